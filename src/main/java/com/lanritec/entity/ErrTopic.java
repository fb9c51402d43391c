/*
 * Plain data holder for one kept wrong question: its stem, up to four option texts, the letter of
 * the right option and an image reference. Getters and setters do no checks.
 */
package com.lanritec.entity;

/*
 * 错题：错题库表 optionErr 的一行
 */
public class ErrTopic {

	/* 错题的分类，存在 otype 列 */
	public static final int DEFAULT = 0;
	/**
	 * The tests write and read each category as a separate list through
	 * ErrTopicServer.writeTopicDB and readTopicDB, keyed by these values.
	 */
	public static final int MEMORY = 1;
	public static final int UNDERSTAND = 2;

	private String context;
	private String optionA;
	private String optionB;
	/**
	 * In the tests this is null for a two-option true/false question.
	 */
	private String optionC;
	private String optionD;
	/**
	 * Holds the letter of the right option, for example "B".
	 */
	private String optionOK;
	/**
	 * In the tests this ends with the server path of the question's picture.
	 */
	private String oimage;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionOK() {
		return optionOK;
	}

	public void setOptionOK(String optionOK) {
		this.optionOK = optionOK;
	}

	public String getOimage() {
		return oimage;
	}

	public void setOimage(String oimage) {
		this.oimage = oimage;
	}

}
