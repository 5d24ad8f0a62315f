/*
 * Answer constants with their wire strings; fromProtoValue maps "accept" or "cancel" back and
 * throws IllegalArgumentException for anything else, including "ACCEPT" or null.
 */
package jp.fenravia.igoan.protocol.domain;

public enum Answer {
	ACCEPT("accept"), CANCEL("cancel");

	private String protoValue;

	private Answer(String protoValue) {
		this.protoValue = protoValue;
	}

	public static Answer fromProtoValue(String protoValue) {
		for (Answer answer : Answer.values()) {
			if (answer.toString().equals(protoValue)) {
				return answer;
			}
		}
		throw new IllegalArgumentException("Invalid answer protocol value. " + protoValue);
	}

	@Override
	public String toString() {
		return protoValue;
	}
}
