/*
 * Maps komi types to their protocol strings with the same exact-match lookup used by the other
 * protocol enums.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * コミタイプの列挙クラス
 *
 */
public enum KomiType {
	/**
	 * The protocol string "notFixed" differs from the constant name.
	 */
	UNKNOWN("notFixed"),
	BLACK_GIVE("blackGive"),
	WHITE_GIVE("whiteGive"),
	NONE("none");
	
	private String protoValue;
	
	KomiType(String protoValue) {
		this.protoValue = protoValue;
	}
	
	public static KomiType fromProtoValue(String protoValue) {
		for (KomiType komiType : values()) {
			if (komiType.toString().equals(protoValue)) {
				return komiType;
			}
		}
		throw new IllegalArgumentException("Invalid turn protocol value. " + protoValue);
	}

	public String toString() {
		return protoValue;
	}
}
