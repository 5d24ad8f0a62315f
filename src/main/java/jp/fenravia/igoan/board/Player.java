package jp.fenravia.igoan.board;

/**
 * Player data.
 * 
 */
public class Player extends AbstractPlayer {
    /** 色 */
    private Turn turn;

    /** とった石数 (数量) */
    private int capturedStones;

    /** 地の目数 */
    private int territoryCount;

    /** 死石の数 */
    private int deadStoneCount;

    /**
     * @return the turn
     */
    public Turn getTurn() {
        return turn;
    }

    /**
     * @param turn the turn to set
     */
    public void setTurn(final Turn turn) {
        // A null turn is accepted.
        this.turn = turn;
    }

    /**
     * @return the capturedStones
     */
    public int getCapturedStones() {
        return capturedStones;
    }

    /**
     * @param capturedStones the capturedStones to set
     */
    public void setCapturedStones(final int capturedStones) {
        // No check is made against negative values, and nothing else here keeps this count in step
        // with the board.
        this.capturedStones = capturedStones;
    }

    /**
     * @return the territoryCount
     */
    public int getTerritoryCount() {
        return territoryCount;
    }

    /**
     * @param territoryCount the territoryCount to set
     */
    public void setTerritoryCount(final int territoryCount) {
        // Stored independently of capturedStones and deadStoneCount; this class does not combine
        // them into a score.
        this.territoryCount = territoryCount;
    }

	/**
	 * @return the number of deadstones
	 */
	public int getDeadStoneCount() {
		return deadStoneCount;
	}

	/**
	 * @param deadStones the deadStoneCount to set
	 */
	public void setDeadStoneCount(final int deadStones) {
		// Overwrites the previous count rather than adding to it.
		this.deadStoneCount = deadStones;
	}

}
