package jp.fenravia.igoan.board;

/**
 * Move data.
 * 
 */
public class Move extends AbstractMove {
    /** 色 */
    private Turn turn;

    /** 位置 (パスは -1) */
    private int position;

    /**
     * @return the turn
     */
    public Turn getTurn() {
        // turn is null until set. position defaults to 0, so a pass must set -1 explicitly.
        return turn;
    }

    /**
     * @param turn the turn to set
     */
    public void setTurn(final Turn turn) {
        this.turn = turn;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(final int position) {
        this.position = position;
    }

}
