/*
 * Data holder with turn, pos and mark fields and no checks; each NAME_ constant gives the JSON
 * property name of the field it matches.
 */
package jp.fenravia.igoan.protocol.domain;

public class DeadStone {
	public static final String NAME_TURN = "turn";
	public static final String NAME_POS = "pos";
	public static final String NAME_MARK = "mark";

	private String turn;
	private int pos;
	private boolean mark;

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}
}
