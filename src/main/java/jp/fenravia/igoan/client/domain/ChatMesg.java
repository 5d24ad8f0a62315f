/*
 * One chat message addressed to a room or to a game request, as toType tells, with roomId or
 * gameReqId holding the target's ID. It also carries the speaker, the text, the board type, the
 * links found in the text and the time it was received. Every field is a plain getter and setter
 * pair with no checks, so the int IDs stay 0 and the objects stay null until they are set.
 */
package jp.fenravia.igoan.client.domain;

import java.util.Date;
import java.util.List;

import jp.fenravia.igoan.protocol.domain.BoardType;

/**
 * チャットメッセージ
 */
public class ChatMesg {

	/** 部屋ID */
	private int roomId;

	/** 対局申込ID */
	private int gameReqId;

	/** 宛先の種類("room" / "gameReq") */
	private String toType;

	/** 発言者 */
	private User user;

	/** 本文 */
	private String mesg;

	/** 盤種類 */
	private BoardType boardType;

	/** リンク一覧 */
	private List<Link> linkList;

	/** 受信時刻 */
	private Date receivedTime;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public String getToType() {
		return toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getMesg() {
		return mesg;
	}

	public void setMesg(String mesg) {
		this.mesg = mesg;
	}

	public BoardType getBoardType() {
		return boardType;
	}

	public void setBoardType(BoardType boardType) {
		this.boardType = boardType;
	}

	public List<Link> getLinkList() {
		return linkList;
	}

	/**
	 * The list is kept as passed, not copied.
	 */
	public void setLinkList(List<Link> linkList) {
		this.linkList = linkList;
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

}
