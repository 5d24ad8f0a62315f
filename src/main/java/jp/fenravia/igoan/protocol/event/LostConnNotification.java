/*
 * Notification created with the name lostConn that carries a single User, set through its setter
 * after construction.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

public class LostConnNotification extends AbstractCommNotification {

	private User user;

	public LostConnNotification() {
		super("lostConn");
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
