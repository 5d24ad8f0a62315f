package jp.fenravia.igoan.client.domain;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * RoomReq クラス
 *
 */
public class RoomReq {

	/**
	 * Starts at 0 and is never checked; the caller assigns it along with roomId, opponent and
	 * role.
	 */
	private int roomReqId;
	private int roomId;
	private User opponent;
	private ClientRole role;
	/**
	 * Defaults to false until setEnter is called.
	 */
	private boolean isEnter;

	private Queue<ChatMesg> chatMesgQueue;	// チャットメッセージキュー
	private Queue<EventMesg> eventMesgQueue; // イベントメッセージキュー

	/**
	 * コンストラクタ
	 */
	public RoomReq(){
		// Both queues are LinkedBlockingQueue, so they are unbounded and safe to offer and poll
		// from different threads; a queue passed to the setters replaces these and may not keep
		// that property.
		setChatMesgQueue(new LinkedBlockingQueue<ChatMesg>());
	    setEventMesgQueue(new LinkedBlockingQueue<EventMesg>());
	}


	/**
	 * チャットメッセージキューの取得
	 * @return チャットメッセージキュー
	 */
	public Queue<ChatMesg> getChatMesgQueue() {
	    return chatMesgQueue;
	}


	/**
	 * チャットメッセージキューの設定
	 * @param chatMesgQueue チャットメッセージキュー
	 */
	public void setChatMesgQueue(Queue<ChatMesg> chatMesgQueue) {
	    this.chatMesgQueue = chatMesgQueue;
	}


	/**
	 * イベントメッセージキューの取得
	 * @return イベントメッセージキュー
	 */
	public Queue<EventMesg> getEventMesgQueue() {
	    return eventMesgQueue;
	}


	/**
	 * イベントメッセージキューの設定
	 * @param eventMesgQueue イベントメッセージキュー
	 */
	public void setEventMesgQueue(Queue<EventMesg> eventMesgQueue) {
	    this.eventMesgQueue = eventMesgQueue;
	}

	/**
	 * @return isEnter
	 */
	public boolean isEnter() {
	    return isEnter;
	}


	/**
	 * @param isEnter セットする isEnter
	 */
	public void setEnter(boolean isEnter) {
	    this.isEnter = isEnter;
	}

	/**
	 * @return roleを取得します。
	 */
	public ClientRole getRole() {
		return role;
	}

	/**
	 * @param role セットする role
	 */
	public void setRole(ClientRole role) {
		this.role = role;
	}

	/**
	 * @return opponentを取得します。
	 */
	public User getOpponent() {
		return opponent;
	}

	/**
	 * @param opponent セットする opponent
	 */
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}

	/**
	 * @return roomIdを取得します。
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * @param roomId セットする roomId
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * @return roomReqIdを取得します。
	 */
	public int getRoomReqId() {
		return roomReqId;
	}

	/**
	 * @param roomReqId セットする roomReqId
	 */
	public void setRoomReqId(int roomReqId) {
		this.roomReqId = roomReqId;
	}
	/**
	 * Only two roles exist; any role check falls into one of these two.
	 */
	public enum ClientRole{
		PLAYER,
		WATCHER
	}
}
