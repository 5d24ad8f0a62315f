package jp.fenravia.igoan.board;

/**
 * Illegal Move Exception.
 * 
 */
public class IllegalMoveException extends RuntimeException {
    /** 直列化連番 */
    private static final long serialVersionUID = 1L;

    /** 着手が許可されない原因 */
    private IllegalMoveReason reason;

    /**
     * Constructs a exception.
     */
    public IllegalMoveException(final IllegalMoveReason reason) {
        // The reason may be null; no default such as UNKNOWN is substituted.
        setReason(reason);
    }

    /**
     * @return the reason
     */
    public IllegalMoveReason getReason() {
        return reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(final IllegalMoveReason reason) {
        // Being mutable, the reason can change after the exception is thrown.
        this.reason = reason;
    }
}
