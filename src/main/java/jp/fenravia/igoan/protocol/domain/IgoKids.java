/*
 * A mutable data holder for a user's record: id, name, certification class and two ranks. NAME_
 * constants give the protocol keys, and CERTIFY_CLASS_ constants list the class strings.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * igoKidsオブジェクトリファレンス
 * 
 */
public class IgoKids {
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_NAME = "name";
	public static final String NAME_CERTIFY_CLASS = "certifyClass";
	public static final String NAME_Q_RANK = "qRank";
	public static final String NAME_DAN_RANK = "danRank";
	
	/**
	 * Plain string constants, not an enum: nothing in this class checks that certifyClass holds
	 * one of them. Note that "C+" carries a plus sign.
	 */
	public static final String CERTIFY_CLASS_S = "S";
	public static final String CERTIFY_CLASS_A = "A";
	public static final String CERTIFY_CLASS_B = "B";
	public static final String CERTIFY_CLASS_C = "C";
	public static final String CERTIFY_CLASS_C_PLUS = "C+";
	public static final String CERTIFY_CLASS_D = "D";
	
	/**
	 * Wrapper types, so each of these can be null; assigning a getter's null result to an int
	 * throws NullPointerException.
	 */
	private Integer userId;
	private String name;
	private String certifyClass;
	private Integer qRank;
	private Integer danRank;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCertifyClass() {
		return certifyClass;
	}

	public void setCertifyClass(String certifyClass) {
		this.certifyClass = certifyClass;
	}

	public Integer getqRank() {
		return qRank;
	}

	public void setqRank(Integer qRank) {
		this.qRank = qRank;
	}

	public Integer getDanRank() {
		return danRank;
	}

	public void setDanRank(Integer danRank) {
		this.danRank = danRank;
	}
}
