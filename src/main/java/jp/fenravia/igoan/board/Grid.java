package jp.fenravia.igoan.board;

/**
 * Grid status list.
 * 
 */
public enum Grid {

    /** 盤面の外 */
    OUT_OF_BOARD ("oob"),
    /** 劫の場所 */
    KOU ("kou"),
    /** 何も無し (空点) */
    EMPTY ("empty"),
    /** 黒石 */
    BLACK_STONE ("black_stone"),
    /** 白石 */
    WHITE_STONE ("white_stone"),
    /** 黒の死石 */
    BLACK_DEAD_STONE ("black_dead_stone"),
    /** 白の死石 */
    WHITE_DEAD_STONE ("white_dead_stone"),
    /** 黒の地 */
    BLACK_TERRITORY ("black_territory"),
    /** 白の地 */
    WHITE_TERRITORY ("white_territory"),
    /** 地として認められない黒点 */
    BLACK_NON_TERRITORY ("black_non_territory"),
    /** 地として認められない白点 */
    WHITE_NON_TERRITORY ("white_non_territory");

    /** 文字列 */
    private String name;

    /**
     * Constructs a Status.
     * 
     * @param name of the Status.
     */
    private Grid (final String name) {
        // This field shadows Enum.name() in meaning only; name() still returns the constant
        // identifier, such as OUT_OF_BOARD.
        this.name = name;
    }

    /**
     * Get the string of the Status.
     * 
     * @return string of the status
     */
    public String toString() {
        // Returns the lowercase label, for example "oob", not the constant name, so parsing with
        // valueOf(toString()) fails.
        return name;
    }

}
