/*
 * A mutable data holder for one move. Moves can nest through a list of child moves and carry
 * branch objects, which forms a tree. The constants hold protocol keys and sentinel values, but
 * the setters store any value as given and never apply them.
 */
package jp.fenravia.igoan.protocol.domain;

import java.util.List;

/**
 * 着手オブジェクト
 * 
 */
public class Move {

	//着手番号1以下のときは盤面位置は-1とする
	public static final int MAX_LOW_MOVE_NUM = 1;
	public static final int MAX_LOW_MOVE_POS = -1;
	//着手番号1以下のときは残り時間は0とする
	public static final int MAX_LOW_MOVE_ELAPSED = 0;
	//着手番号の初期値
	public static final int DEF_NUM = -2;
	//本線へ戻るかどうかの初期値
	public static final boolean DEF_GOTOTRUNK = false;
	
	public static final String NAME_NUM = "num";
	public static final String NAME_TURN = "turn";
	public static final String NAME_POS = "pos";
	public static final String NAME_ELAPSED = "elapsed";
	public static final String NAME_MOVES = "moves";
	public static final String NAME_EFFECT = "effect";
	public static final String NAME_BRANCHES = "branches";
	
	/**
	 * Starts at DEF_NUM, -2, so a Move whose number was never set differs from one numbered 0.
	 */
	private int num = DEF_NUM;
	private String turn;
	private int pos;
	private int elapsed;
	/**
	 * The same type nested, so a Move can hold a whole sequence of further moves.
	 */
	private List<Move> moves;
	/**
	 * Starts as DEF_GOTOTRUNK (false). Its accessors are isGotoTrunk and setGotoTrunk, and unlike
	 * the other fields it has no NAME_ key here.
	 */
	private boolean isGotoTrunk = DEF_GOTOTRUNK;
	private String effect;
	private List<Branch> branches;
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getElapsed() {
		return elapsed;
	}
	public void setElapsed(int elapsed) {
		this.elapsed = elapsed;
	}
	public String getTurn() {
		return turn;
	}
	public void setTurn(String turn) {
		this.turn = turn;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public List<Move> getMoves() {
		return moves;
	}
	public void setMoves(List<Move> moves) {
		this.moves = moves;
	}
	public String getEffect() {
		return effect;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
	public List<Branch> getBranches() {
		return branches;
	}
	public void setBranches(List<Branch> branches) {
		this.branches = branches;
	}
	public boolean isGotoTrunk() {
		return isGotoTrunk;
	}
	public void setGotoTrunk(boolean isGotoTrunk) {
		this.isGotoTrunk = isGotoTrunk;
	}
}
