/*
 * Holds a user record with an ID, name, qRank and an optional Certifier. isCertifyUser is true
 * exactly when a Certifier is set, so setting it back to null makes the user a non-certifier
 * again.
 */
package jp.fenravia.igoan.client.domain;

/** 囲碁キッズ情報クラス */
public class ClientIgoKids {

	/** ユーザID */
	private Integer id;

	/** 名前 */
	private String name;

	/** 級位 */
	private Integer qRank;

	/** 認定者情報(認定者でなければ null) */
	private Certifier certifier;

	/**
	 * 認定者かを判定する。
	 *
	 * @return 認定者情報があれば true
	 */
	public boolean isCertifyUser() {
		return null != getCertifier();
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getqRank() {
		return qRank;
	}

	public void setqRank(Integer qRank) {
		this.qRank = qRank;
	}

	public Certifier getCertifier() {
		return certifier;
	}

	public void setCertifier(Certifier certifier) {
		this.certifier = certifier;
	}

}
