/*
 * Holds a pinyin string and a sort letter for one item, through plain setters and getters with no
 * checks.
 */
package com.valvivio.video.bean;

public class BaseSortModel {


	private String pinyin;
	private String sortLetter;


	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}


	public void setSortLetter(String sortName) {
		this.sortLetter = sortName;
	}


	public String getSortLetter() {
		return sortLetter;
	}

}
