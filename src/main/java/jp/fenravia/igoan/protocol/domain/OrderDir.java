/*
 * Maps sort direction to the protocol strings "asc" and "desc".
 */
package jp.fenravia.igoan.protocol.domain;

public enum OrderDir {
	ASC("asc"), DESC("desc");
	
	private String protoValue;

	OrderDir(String protoValue) {
		this.protoValue = protoValue;
	}
	
	/**
	 * Exact match only: "ASC" or null throws IllegalArgumentException.
	 */
	public static OrderDir fromProtoValue(String protoValue) {
		for (OrderDir orderDir : values()) {
			if (orderDir.toString().equals(protoValue)) {
				return orderDir;
			}
		}
		throw new IllegalArgumentException("Invalid user order dir value. " + protoValue);
	}
	
	public String toString() {
		return protoValue;
	}
	
}
