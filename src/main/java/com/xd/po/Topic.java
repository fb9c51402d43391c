/*
 * Serializable question record: ids, chapter, text, image URL, date, area, correct option, a raw
 * option list and a topicSize count, all plain fields behind getters and setters. The fixed
 * serialVersionUID keeps serialized instances readable while the field layout stays compatible.
 */
package com.xd.po;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * description of field:id 问题id
	 */
	private int id;

	// 题目id (分的)
	private int qId;

	/*
	 * description of field:chapter;章节
	 */
	private int chapterId;

	/*
	 * description of field:content;题目内容
	 */
	private String content;

	/*
	 * description of field: 问题图片
	 */
	private String contentImageUrl;
	/*
	 * description of field:date;加入数据库日期
	 */
	private String date;

	/*
	 * description of field:area;地区
	 */
	private String area;
	/*
	 * description of field:正确选项
	 */
	private String correctOption;

	/**
	 * Raw List. ErrTopicServer reads its elements through toString and expects at least two of
	 * them.
	 */
	private List OptionList;

	/**
	 * Only stored here; nothing in this class ties it to the option list's size.
	 */
	private int topicSize;

	public int getTopicSize() {
		return topicSize;
	}

	public void setTopicSize(int topicSize) {
		this.topicSize = topicSize;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getQId() {
		return qId;
	}

	public void setQId(int id) {
		this.qId = id;
	}

	/**
	 * getChapter and getChapterId read the same chapterId field, and both setters write it.
	 */
	public int getChapter() {
		return chapterId;
	}

	public void setChapter(int chapter) {
		this.chapterId = chapter;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentImageUrl() {
		return contentImageUrl;
	}

	public void setContentImageUrl(String contentImageUrl) {
		this.contentImageUrl = contentImageUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCorrectOption() {
		return correctOption;
	}

	public void setCorrectOption(String correctOption) {
		this.correctOption = correctOption;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public List getOptionList() {
		return OptionList;
	}

	public void setOptionList(List optionList) {
		this.OptionList = optionList;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
