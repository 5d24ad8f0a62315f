/*
 * Board type enum whose toString gives the wire string; fromProtoValue turns "trunk" or "common"
 * back into a constant and throws IllegalArgumentException on anything else.
 */
package jp.fenravia.igoan.protocol.domain;

public enum BoardType {
	TRUNK("trunk"), COMMON("common");

	private String protoValue;

	private BoardType(String protoValue) {
		this.protoValue = protoValue;
	}

	public static BoardType fromProtoValue(String protoValue) {
		for (BoardType type : BoardType.values()) {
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
