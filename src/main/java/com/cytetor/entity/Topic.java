/*
 * Holds no state; its fixed serialVersionUID keeps serialized forms stable.
 */
package com.cytetor.entity;

import java.io.Serializable;

/*
 * 题库文件（.bwk）里的一道题
 */
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
}
