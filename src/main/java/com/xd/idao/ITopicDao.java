/*
 * Data access contract for fetching a single Topic by area and id, or by area, chapter and two
 * numeric arguments.
 */
package com.xd.idao;

import com.xd.po.Topic;

import java.sql.SQLException;

public interface ITopicDao {
	public Topic getRandomTopicById(String area,String topicId) throws SQLException;
	public Topic getTopicByCondition(String area,String chapter,int countTopic,int randomId) throws NumberFormatException, SQLException;

}
