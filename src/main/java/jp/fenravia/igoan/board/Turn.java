package jp.fenravia.igoan.board;

import java.util.Arrays;
import java.util.List;

/**
 * Black and white stone turns.
 * 
 */
public enum Turn {
    /** Black turn */
    BLACK ("black"),
    /** White turn */
    WHITE ("white");

    /** Enum name */
    private String name;

    /**
     * Constructs a Turn with a name.
     * 
     * @param name of the Turn. 
     */
    private Turn(final String name) {
        // The label is lowercase, for example "black", and toString returns it.
        this.name = name;
    }

    /**
     * Get all the values in List.
     */
    public static List<Turn> getList() {
        // Returns a fixed-size list; structural changes throw UnsupportedOperationException.
        return Arrays.asList(values());
    }

    /**
     * Get the first value of turn (BLACK).
     */
    public static Turn first() {
        // Depends on BLACK being declared first; reordering would change the starting turn.
        return values()[0];
    }

    /**
     * Get the last value of Turn (WHITE).
     */
    public static Turn last() {
        return values()[values().length - 1];
    }

    /**
     * Get the next turn of the current stone turn.
     * 
     * @return Next Turn
     */
    public Turn next() {
        if (this == Turn.BLACK){
            return Turn.WHITE;
        }
        // Every value other than BLACK maps to BLACK, so next() alternates between the two
        // colours.
        return Turn.BLACK;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Gives "black" or "white"; Turn.valueOf needs "BLACK" or "WHITE", so it cannot parse this
        // output.
        return name;
    }
}
