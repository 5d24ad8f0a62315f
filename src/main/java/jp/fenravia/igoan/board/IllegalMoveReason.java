package jp.fenravia.igoan.board;

/**
 * Illegal move reason enum.
 * 
 */
public enum IllegalMoveReason {
    /** 不明 */
    UNKNOWN ("Unknown"),

    /** 盤面外 */
    OUT_OF_BOARD ("Out of board"),

    /** 既に石が置いてある */
    STONE_EXISTS ("Stone exists"),

    /** ダメがない */
    NO_DAME ("No dame"),

    /** コウ */
    KOU ("Kou"),

    /** 持ち時間切れ */
    TIMEOUT ("Timeout");

    /** 文字列 */
    private String string;

    /**
     * Constructs a Reason.
     * 
     * @param string of the Reason
     */
    private IllegalMoveReason(final String string) {
        // Sets the display text that toString returns; this text differs from the constant name.
        setString(string);
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returns text such as "Out of board", so valueOf cannot parse this output back.
        return getString();
    }

    /**
     * @return the string
     */
    private String getString() {
        return string;
    }

    /**
     * @param string the string to set
     */
    private void setString(final String string) {
        this.string = string;
    }
}
