package jp.fenravia.igoan.client.domain;

import java.util.Date;
import java.util.List;

/**
 * イベントメッセージ
 */
public class EventMesg {

	/**
	 * 部屋ID
	 * 
	 * <pre>
	 * -1 は全体向けのメッセージ。
	 * </pre>
	 */
	// The default is 0, not -1: ClientModelManager.addEventMesg sends roomId -1 to the global
	// queue before looking at toType, and EventMesgController sets roomId only for room events, so
	// a game-request event must keep 0 to reach its request's queue (shown by GameReqChatScreen).
	private int roomId;

	/** 対局申込ID */
	private int gameReqId;

	/** 宛先の種類("room" / "gameReq") */
	private String toType;

	/** イベントの種類 */
	private String type;

	/** 本文 */
	private String mesg;

	/** 盤種類 */
	private IgoBoard.TYPE boardType;

	/** リンク一覧 */
	private List<Link> linkList;

	/** 発生時刻 */
	private Date occuredTime;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * gameReqId defaults to 0; it only names a request when toType is "gameReq".
	 */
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMesg() {
		return mesg;
	}

	public void setMesg(String mesg) {
		this.mesg = mesg;
	}

	/**
	 * This boardType is IgoBoard.TYPE, unlike ChatMesg, which uses the protocol's BoardType.
	 */
	public IgoBoard.TYPE getBoardType() {
		return boardType;
	}

	public void setBoardType(IgoBoard.TYPE boardType) {
		this.boardType = boardType;
	}

	public List<Link> getLinkList() {
		return linkList;
	}

	public void setLinkList(List<Link> linkList) {
		this.linkList = linkList;
	}

	public Date getOccuredTime() {
		return occuredTime;
	}

	public void setOccuredTime(Date occuredTime) {
		this.occuredTime = occuredTime;
	}

}
