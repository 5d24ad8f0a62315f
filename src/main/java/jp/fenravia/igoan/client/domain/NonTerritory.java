package jp.fenravia.igoan.client.domain;

/**
 * A board position marked as no territory; holds no logic.
 */
public class NonTerritory {
	/**
	 * pos defaults to 0 until set.
	 */
	private int pos;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

}
