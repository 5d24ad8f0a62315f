/*
 * Maps each user status to its protocol string and back: toString yields the wire value, and
 * fromProtoValue reverses it by scanning all constants for an exact, case-sensitive match.
 */
package jp.fenravia.igoan.protocol.domain;

public enum UserStatus {
	OFFLINE ("offline"),
	ONLINE ("online"),
	ON_GAME ("onGame"),
	WATCH_GAME("watchGame"),
	REPLAY_GAME("replayGame"),
	BAN("ban"),
	ALLOW("allow");
	
	private String protoValue;

	private UserStatus(String protoValue) {
		this.protoValue = protoValue;
	}
	
	/**
	 * 引数のプロトコル値に対するユーザー状態を返却する。
	 * 
	 * @param protoValue プロトコル値
	 * @return ユーザー状態
	 */
	public static UserStatus fromProtoValue(String protoValue) {
		for (UserStatus status : values()) {
			if (status.toString().equals(protoValue)) {
				return status;
			}
		}
		
		// Any unmatched string, null included, throws instead of falling back to a default status.
		throw new IllegalArgumentException("Invalid user status protocol value. " + protoValue);
	}
	
	@Override
	public String toString() {
		return protoValue;
	}
}
