/*
 * A mutable data holder for a game's result: who won, how the game ended, and the score
 * difference, with NAME_ constants as the protocol keys. The nested Type enum converts between
 * Java constants and result-type strings, using the same exact-match lookup as Game's enums.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * game.resultオブジェクトリファレンス
 * 
 */
public class GameResult {
	public static final String NAME_WINNER_TURN = "winnerTurn";
	public static final String NAME_RESULT_TYPE = "resultType";
	public static final String NAME_DIFF = "diff";
	public static final String NAME_DIFF_HALF = "diffHalf";
	
	/**
	 * 結果タイプ
	 */
	public static enum Type {
		GIVE_UP("giveUp"),
		TIME_OUT("timeOut"),
		NO_MATCH("noMatch"),
		TERRITORY("territory"),
		OFFICIAL_JUDGE("officialJudge"),
		INVALID("invalid");
		
		private String protoValue;
		
		Type(String protoValue) {
			this.protoValue = protoValue;
		}
		
		/**
		 * Exact, case-sensitive scan over the protocol strings: "timeOut" gives TIME_OUT, while
		 * "TIME_OUT" or null throws IllegalArgumentException.
		 */
		public static Type fromProtoValue(String protoValue) {
			for (Type type : values()) {
				if (type.toString().equals(protoValue)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		public String toString() {
			return protoValue;
		}
	}
	
	private String winnerTurn;
	/**
	 * Kept as a String, so converting it with Type.fromProtoValue is up to the caller.
	 */
	private String resultType;
	private int diff;
	/**
	 * Stored separately from the int diff and read through isDiffHalf.
	 */
	private boolean diffHalf;
	
	public String getWinnerTurn() {
		return winnerTurn;
	}
	public void setWinnerTurn(String winnerTurn) {
		this.winnerTurn = winnerTurn;
	}
	public String getResultType() {
		return resultType;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public int getDiff() {
		return diff;
	}
	public void setDiff(int diff) {
		this.diff = diff;
	}
	public boolean isDiffHalf() {
		return diffHalf;
	}
	public void setDiffHalf(boolean diffHalf) {
		this.diffHalf = diffHalf;
	}
}
