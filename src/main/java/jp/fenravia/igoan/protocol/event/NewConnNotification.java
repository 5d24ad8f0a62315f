package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.domain.User;

/**
 * Notification named "newConn" raised when a connection is made. It has no JSON fields of its own.
 */
public class NewConnNotification extends AbstractCommNotification {

	private Connection connection;
	private User user;

	public NewConnNotification() {
		// The name is fixed; connection and user stay null until set.
		super(OBJ_NEW_CONN);
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
