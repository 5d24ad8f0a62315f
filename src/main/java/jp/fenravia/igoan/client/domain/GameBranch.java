/*
 * One variation: moves that start at a trunk move number, identified together with a branch
 * number. Game uses that pair as the branch key.
 */
package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 変化手順を管理するドメイン
 */
public class GameBranch {
	
	/**
	 * 検討中の手順が始まる手順番号
	 */
	private int moveNum;
	
	/**
	 * 検討中の手順番号
	 */
	private int branchNum;
	
	/**
	 * コメント
	 */
	private String comment;
	
	/**
	 * 変化手順を構成する手順リスト
	 */
	private List<GameMove> gameMoveList = new ArrayList<GameMove>();
	
	/**
	 * 作者
	 */
	private User auther;
	
	public int getMoveNum() {
		return moveNum;
	}
	public void setMoveNum(int moveNum) {
		this.moveNum = moveNum;
	}
	public int getBranchNum() {
		return branchNum;
	}
	public void setBranchNum(int branchNum) {
		this.branchNum = branchNum;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Returns the live list; Game.addBranch clears it and refills it through addMove.
	 */
	public List<GameMove> getGameMoveList() {
		return gameMoveList;
	}
	public void addMove(GameMove move) {
		gameMoveList.add(move);
	}
	public User getAuther() {
		return auther;
	}
	public void setAuther(User auther) {
		this.auther = auther;
	}

}
