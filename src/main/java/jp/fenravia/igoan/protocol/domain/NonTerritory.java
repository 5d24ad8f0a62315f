/*
 * A mutable holder pairing a board position with a boolean mark, with NAME_ constants as the
 * protocol keys.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * non-territoryオブジェクトリファレンス
 * 
 */
public class NonTerritory {
	public static final String NAME_POS = "pos";
	public static final String NAME_MARK = "mark";
	
	private int pos;
	private boolean mark;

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
