package jp.fenravia.igoan.board;

import java.util.Arrays;
import java.util.List;

/**
 * Four directions enum.
 * 
 */
public enum Direction {
    /** UP. */
    UP,
    /** RIGHT. */
    RIGHT,
    /** DOWN. */
    DOWN,
    /** LEFT. */
    LEFT;

    /**
     * Get all the values in List.
     */
    public static List<Direction> getList() {
        // Arrays.asList gives a fixed-size list over a fresh copy of values(), so add or remove
        // throws UnsupportedOperationException.
        return Arrays.asList(values());
    }

    /**
     * Get the first value of direction (UP).
     */
    public static Direction first() {
        // Relies on declaration order; reordering the constants changes the result of first().
        return values()[0];
    }

    /**
     * Get the last value of direction (LEFT).
     */
    public static Direction last() {
        // values() is cloned on each call, so this allocates two arrays.
        return values()[values().length - 1];
    }

    /**
     * Get the next direction of the current direction.
     * 
     * @return Next Direction
     */
    public Direction next() {
        // This steps clockwise: UP to RIGHT to DOWN to LEFT and back to UP.
        if (this == Direction.UP) {
            return Direction.RIGHT;
        } else if (this == Direction.RIGHT) {
            return Direction.DOWN;
        } else if (this == Direction.DOWN) {
            return Direction.LEFT;
        }
        // Only LEFT reaches this line, so adding a new constant would silently map it to UP as
        // well.
        return Direction.UP;
    }
}
