package jp.fenravia.igoan.protocol.domain;

/**
 * 手番返値
 *
 */
public enum Turn {
	/** 不明 */
	UNKNOWN("notFixed"),
	/** 黒 */
	BLACK("black"),
	/** 白 */
	WHITE("white"),
	/** ランダム */
	RANDOM("random"),
	/** なし */
	NONE("none"),
	/**
	 * Unlike the other constants, UNKNOWN's protocol value "notFixed" differs from its name, so
	 * parse with fromProtoValue, not valueOf.
	 */
	RANK("rank");

	/** プロトコル値 */
	private String protoValue;

	/**
	 * デフォルトコンストラクタ
	 * @param protoValue プロトコル値
	 */
	private Turn(String protoValue) {
		this.protoValue = protoValue;
	}

	/**
	 * 引数のプロトコル値に該当する手番を返却する。
	 * 
	 * @param protoValue プロトコル値
	 * @return 手番
	 */
	public static Turn fromProtoValue(String protoValue) {
		for (Turn turn : values()) {
			if (turn.toString().equals(protoValue)) {
				return turn;
			}
		}
		
		throw new IllegalArgumentException("Invalid turn protocol value. " + protoValue);
	}
	
	@Override
	public String toString() {
		return protoValue;
	}
}
