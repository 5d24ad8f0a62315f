package jp.fenravia.igoan.board;

/**
 * One frame of Board's depth-first searches: a grid position, the grid found there and the
 * next direction to try.
 */
class GridSearch {
	/** 位置 */
	private int position;

	/** 石 */
	private Grid grid;

	/** 次に調べる方向 */
	private Direction direction;

	/**
	 * Position, grid and direction stay 0 or null until set; each frame is changed in place.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(final Grid grid) {
		this.grid = grid;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(final Direction direction) {
		this.direction = direction;
	}
}
