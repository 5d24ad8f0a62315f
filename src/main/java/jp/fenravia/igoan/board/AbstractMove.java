package jp.fenravia.igoan.board;

import jp.fenravia.igoan.timemethod.TimeMethodMove;

/**
 * Abstract move.
 */
public class AbstractMove implements TimeMethodMove {
    /** 経過時間 */
    private int elapsed;

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodMove#getElapsed()
     */
    public int getElapsed() {
        // Returns the value stored by setElapsed, or 0 if it was never set; no unit or range is
        // enforced here.
        return elapsed;
    }

    /**
     * 経過時間
     * 
     * @param elapsed the elapsed to set
     */
    public void setElapsed(final int elapsed) {
        // Any int is accepted, including negatives, because no validation is done at this level.
        this.elapsed = elapsed;
    }

}
