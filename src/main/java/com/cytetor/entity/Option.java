/*
 * Serializable holder for one answer option's oid, optionNo, content text and qid. Each value is
 * exposed through plain getters and setters with no checks or defaults.
 */
package com.cytetor.entity;

import java.io.Serializable;

public class Option implements Serializable{
	private Integer oid;
	private String optionNo;
	private String optioncontent;
	private Integer qid;
	public Integer getOid() {
		return oid;
	}
	public void setOid(Integer oid) {
		this.oid = oid;
	}
	public String getOptionNo() {
		return optionNo;
	}
	public void setOptionNo(String optionNo) {
		this.optionNo = optionNo;
	}
	public String getOptioncontent() {
		return optioncontent;
	}
	public void setOptioncontent(String optioncontent) {
		this.optioncontent = optioncontent;
	}
	public Integer getQid() {
		return qid;
	}
	public void setQid(Integer qid) {
		this.qid = qid;
	}
	
}
