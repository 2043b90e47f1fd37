/*
 * Holds a list of Question items and a list of Answer items, with plain getters and setters for
 * each.
 */
package com.lannotor.intelliparking.washcar;

import java.util.List;

public class FeedData
{

	private List<Question> QUESTION;
	private List<Answer> ANSWER;

	public List<Question> getQUESTION() {
		return QUESTION;
	}

	public void setQUESTION(List<Question> QUESTION) {
		this.QUESTION = QUESTION;
	}

	public List<Answer> getANSWER() {
		return ANSWER;
	}

	public void setANSWER(List<Answer> ANSWER) {
		this.ANSWER = ANSWER;
	}
}
