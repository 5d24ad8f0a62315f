/*
 * Event kinds with their wire strings. toString returns the wire string, so fromProtoValue matches
 * on it case-sensitively and throws IllegalArgumentException for any unmatched value, null
 * included.
 */
package jp.fenravia.igoan.protocol.domain;

public enum EventType {
	LOGIN("login"),
	LOGOUT("logout"),
	NEW_ROOM("newRoom"),
	CLOSE_ROOM("closeRoom"),
	ENTER_ROOM("enterRoom"),
	LEAVE_ROOM("leaveRoom"),
	START_GAME("startGame"),
	ANNOUNCE("announce"),
	/**
	 * The wire string does not follow the constant name here: PLAYER_LOST maps to
	 * "playerLostConn".
	 */
	PLAYER_LOST("playerLostConn"),
	RESTART_GAME("restartGame"),
	EFFECT("effect"),
	CHAT_INPUT("chatInput"),
	CANCEL_GAME("cancelGame"),
	NEW_LETTER("newLetter");

	private String protoValue;

	private EventType(String protoValue) {
		this.protoValue = protoValue;
	}

	public static EventType fromProtoValue(String protoValue) {
		for (EventType type : EventType.values()) {
			if (type.toString().equals(protoValue)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Invalid event type protocol value. " + protoValue);
	}

	@Override
	public String toString() {
		return protoValue;
	}
}
