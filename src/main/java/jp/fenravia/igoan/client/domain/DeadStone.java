/*
 * Holds a turn string and an integer position as a plain bean with no logic of its own.
 */
package jp.fenravia.igoan.client.domain;

public class DeadStone {
	private String turn;
	private int pos;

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

}
