package jp.fenravia.igoan.board;

import jp.fenravia.igoan.timemethod.TimeMethodPlayer;

/**
 * Abstract player.
 * 
 * This class implements the {@link TimeMethodPlayer}.
 */
public class AbstractPlayer implements TimeMethodPlayer {
    /** 持ち時間 */
    private int timeLimit;

    /** 時間調整 */
    private int handiTime;

    /** 秒読み回数 */
    private int extraFreq;

    /** 秒読み時間 */
    private int extraTime;

    /** 残り持ち時間 */
    private int remainTimeLimit;

    /** 残り秒読み回数 */
    private int remainExtraFreq;

    /** 残り秒読み時間 */
    private int remainExtraTime;

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getTimeLimit()
     */
    public int getTimeLimit() {
        // The configured total is kept apart from remainTimeLimit so that the original setting is
        // still available once the clock has run down.
        return timeLimit;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#setTimeLimit(int)
     */
    public void setTimeLimit(final int timeLimit) {
        // This value is not copied into remainTimeLimit; the remaining time has to be initialised
        // separately.
        this.timeLimit = timeLimit;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getHandiTime()
     */
    public int getHandiTime() {
        return handiTime;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#setHandiTime(int)
     */
    public void setHandiTime(final int handiTime) {
        // Stored unchanged; this class never adds it to timeLimit or the remaining time.
        this.handiTime = handiTime;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getExtraFreq()
     */
    public int getExtraFreq() {
        return extraFreq;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#setExtraFreq(int)
     */
    public void setExtraFreq(final int extraFreq) {
        // This is the configured count only; remainExtraFreq is a separate field and is not reset
        // here.
        this.extraFreq = extraFreq;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getExtraTime()
     */
    public int getExtraTime() {
        return extraTime;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#setExtraTime(int)
     */
    public void setExtraTime(final int extraTime) {
        // This is the configured length per extra period; remainExtraTime tracks the live value
        // independently.
        this.extraTime = extraTime;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getRemainTimeLimit()
     */
    public int getRemainTimeLimit() {
        return remainTimeLimit;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * jp.fenravia.igoan.timemethod.TimeMethodPlayer#setRemainTimeLimit(int)
     */
    public void setRemainTimeLimit(final int remainTimeLimit) {
        // Any int is stored, so a caller can leave this at zero or below without an error.
        this.remainTimeLimit = remainTimeLimit;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getRemainExtraFreq()
     */
    public int getRemainExtraFreq() {
        return remainExtraFreq;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * jp.fenravia.igoan.timemethod.TimeMethodPlayer#setRemainExtraFreq(int)
     */
    public void setRemainExtraFreq(final int remainExtraFreq) {
        // Setting this does not change extraFreq, so the configured count is kept for comparison
        // or for a reset.
        this.remainExtraFreq = remainExtraFreq;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#getRemainExtraTime()
     */
    public int getRemainExtraTime() {
        return remainExtraTime;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.fenravia.igoan.timemethod.TimeMethodPlayer#setRemainExtraTime(int)
     */
    public void setRemainExtraTime(final int remainExtraTime) {
        // All seven fields default to 0 until they are set, and no setter keeps them consistent
        // with each other.
        this.remainExtraTime = remainExtraTime;
    }

}
