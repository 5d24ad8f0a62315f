/*
 * A game schedule entry identified by a string ID, with its start time kept as a Date.
 */
package jp.fenravia.igoan.client.domain;

import java.util.Date;

/**
 * 対局予定
 */
public class Schedule {

	/** 予定ID */
	private String id;

	/** 開始日時 */
	private Date startTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
