/*
 * A plain holder for one notice: its type, subject, open time and URL. Each is stored exactly as
 * given through a getter and setter pair, so any field may be null.
 */
package jp.fenravia.igoan.client.domain;

import java.util.Date;

/**
 * お知らせ
 */
public class Announce {

	/** 種類(info / warning / important / maintPlan / maintEnd / trouble / recover) */
	private String type;

	/** 件名 */
	private String subject;

	/** 公開日時 */
	private Date openTime;

	/** お知らせのURL */
	private String url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
