/*
 * Lists the question banks, each constant holding the name of its .bwk file.
 */
package com.lanritec.Tenum;

public enum TopicEnum {
	
	/*
	 * 题库枚举类型
	 */
	China("china.bwk"),
	BeiJin("beijing.bwk"),
	SiChuan("sichuan.bwk"),
	ShangHai("shanghai.bwk"),
	ShenZhen("shenzhen.bwk"),
	FuJia("fujia.bwk"),
	AnHui("anhui.bwk"),
	ShanDong("shandong.bwk");

	private String _fileName;

	public String get_fileName() {
		return _fileName;
	}

	/**
	 * Changes the one shared enum constant, so every user of that constant sees the new name.
	 */
	public void set_fileName(String _fileName) {
		this._fileName = _fileName;
	}

	TopicEnum(String fileName) {
		this._fileName = fileName;
	}

}
