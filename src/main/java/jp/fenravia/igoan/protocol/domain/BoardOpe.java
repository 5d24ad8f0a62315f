/*
 * Board operation enum with NONE as its only constant; fromProtoValue accepts exactly "none" and
 * throws IllegalArgumentException otherwise.
 */
package jp.fenravia.igoan.protocol.domain;

public enum BoardOpe {
	NONE("none");

	private String protoValue;

	private BoardOpe(String protoValue) {
		this.protoValue = protoValue;
	}

	public static BoardOpe fromProtoValue(String protoValue) {
		for (BoardOpe type : BoardOpe.values()) {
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
