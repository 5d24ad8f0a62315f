/*
 * Four constants with no fields or methods.
 */
package jp.fenravia.igoan.client.v3.model;

public enum ViewGrid {
	VOID,
	LAST_MOVE,
	BOARD_POS,
	ASSUMED_MOVE,
}
