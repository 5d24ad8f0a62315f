/*
 * One move as sent in the protocol: a number, a turn string, a position, elapsed time, the branch
 * numbers it belongs to and an effect string. getBoardMove turns it into a board Move. It uses a
 * static map from the two protocol turn values to board turns, filled once when the class loads.
 */
package jp.fenravia.igoan.client.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 着手を管理するドメイン
 */
public class GameMove {
	
	/**
	 * 強調着手
	 */
	public static final String STRONG_MOVE =  "strong";
	
	/**
	 * 弱い着手
	 */
	public static final String WEAK_MOVE =  "weak";
	
	/**
	 * 通常着手
	 */
	public static final String NORMAL_MOVE =  "normal";
	
	/**
	 * プロトコルの手番値からjp.fenravia.igoan.board.Turnへの変換表
	 */
	private static Map<String, jp.fenravia.igoan.board.Turn> protoValueTurnMap= new HashMap<String, jp.fenravia.igoan.board.Turn>();
	
	static {
    	// Each protocol turn string maps to the board Turn of the same colour.
    	protoValueTurnMap.put(Turn.BLACK.toString(), jp.fenravia.igoan.board.Turn.BLACK);
    	protoValueTurnMap.put(Turn.WHITE.toString(), jp.fenravia.igoan.board.Turn.WHITE);

	}
	
	/**
	 * クライアントのGameMove→ボードのMove変換 
	 */
	public static Move getBoardMove(GameMove move) {

		// The map lookup gives a null turn for any turn string other than the two protocol values.
		Move boardMove = new Move();
		boardMove.setTurn(protoValueTurnMap.get(move.getTurn()));
		boardMove.setPosition(move.getPos());
		boardMove.setElapsed(move.getElapsed());

		return boardMove;
	}

	/**
	 * 着手No
	 */
	private int num;
	
	/**
	 * 手番 
	 */
	private String turn;
	
	/**
	 * 位置
	 */
	private int pos;
	
	/**
	 * 着手にかかった時間
	 */
	private int elapsed;
	
	/**
	 * 分岐番号
	 * 何番目の分岐に存在するか。
	 */
	private List<Integer> branches;
	
	
	/**
	 * 着手の効果
	 */
	private String effect;

	/**
	 * Game.setMoveList places only moves with a nonzero number; number 0 only carries branch
	 * numbers.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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

	public int getElapsed() {
		return elapsed;
	}

	public void setElapsed(int elapsed) {
		this.elapsed = elapsed;
	}

	/**
	 * May be null; Game.setMoveList checks before reading it.
	 */
	public final List<Integer> getBranches() {
		return branches;
	}

	public final void setBranches(List<Integer> branches) {
		this.branches = branches;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getEffect() {
		return effect;
	}

}
