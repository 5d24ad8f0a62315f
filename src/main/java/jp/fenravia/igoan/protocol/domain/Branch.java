/*
 * Pairs a branch number with the User it belongs to, as plain fields with no checks.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * 変化図オブジェクト
 * 
 */
public class Branch {

	private int num;
	private User user;

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
