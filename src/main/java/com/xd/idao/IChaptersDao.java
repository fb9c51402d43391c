/*
 * Data access contract that returns all chapters as a raw List.
 */
package com.xd.idao;

import java.util.List;

public interface IChaptersDao {
	public List getAllChapters();
}
