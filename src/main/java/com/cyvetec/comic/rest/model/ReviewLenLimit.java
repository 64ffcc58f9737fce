/*
 * Holds the allowed review length bounds, defaulting to a maximum of 2000 and a minimum of 20
 * until other values replace them.
 */
package com.cyvetec.comic.rest.model;

public class ReviewLenLimit extends BaseModel {
	private int max_len = 2000;
	private int min_len = 20;
	public int getMax_len() {
		return max_len;
	}
	public void setMax_len(int max_len) {
		this.max_len = max_len;
	}
	public int getMin_len() {
		return min_len;
	}
	public void setMin_len(int min_len) {
		this.min_len = min_len;
	}
}
