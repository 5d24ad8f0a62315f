/*
 * Carries a chat message sent either to a room or to a game request, optionally with links and a
 * board type. fromSourceMessage treats userId, roomId, gameReqId, board and links as optional and
 * mesg as mandatory. toJsonObject writes the same data back on top of the base cmd and objType
 * fields. The target is chosen by comparing each ID with its own default, -1 for rooms and 0 for
 * game requests, so a roomId of 0 still counts as a room. The source message must be set before
 * parsing.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Link;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * チャットメッセージ要求(Request)クラス
 *
 */
public class ChatMesgRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory
			.getLogger(ChatMesgRequest.class);

	public static final String NAME_USER_ID      = "userId";
	public static final String NAME_ROOM_ID      = "roomId";
	public static final String NAME_GAME_REQ_ID  = "gameReqId";
	public static final String NAME_MESG         = "mesg";
	public static final String NAME_LINKS        = "links";
	public static final String NAME_BOARD        = "board";

	/**
	 * The board type used when a message has no board value, and the starting value of boardType.
	 */
	public static final BoardType DEFAULT_BOARD  = BoardType.TRUNK;

	/**
	 * The room default is -1, so isRoomSpecified returns true for room 0; the game request default
	 * is 0, so game request 0 counts as unspecified.
	 */
	public static final int DEFAULT_ROOM_ID      = -1;
	public static final int DEFAULT_GAME_REQ_ID  = 0;

	private int userId;
	private int roomId = DEFAULT_ROOM_ID;
	private int gameReqId = DEFAULT_GAME_REQ_ID;
	private String mesg;
	private List<Link> links;
	private BoardType boardType = DEFAULT_BOARD;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		if (cmd.equals("notify")) {

			return true;
		}

		return false;
	}

	/**
	 * 部屋が指定されたか、を判定する。ゲーム要求IDと組み合わせて使用し、
	 * どちらが指定されたかで送信先が異なる。
	 * @return true:指定あり<br />false:指定なし
	 */
	public boolean isRoomSpecified() {

		return (getRoomId() != DEFAULT_ROOM_ID);
	}

	/**
	 * ゲーム要求が指定されたか、を判定する。部屋IDと組み合わせて使用し、
	 * どちらが指定されたかで送信先が異なる。
	 * @return true:指定あり<br />false:指定なし
	 */
	public boolean isGameReqSpecified() {

		return (getGameReqId() != DEFAULT_GAME_REQ_ID);
	}

	/**
	 * <p>由来となる個別メッセージから、具象オブジェクトの属性を導出し、内部状態に反映させる。
	 * 本メッセージからの個別オブジェクト作成に対応するため、送信メッセージオブジェクトからの変換はサポートされない。
	 * メッセージの変換に失敗した際は{@link RuntimeException}派生の例外を送出する。
	 */
	@Override
	public void fromSourceMessage() {

		JSONObject jsonObj =
				(JSONObject) getSourceMessage().getMessageAsJson();

		// A missing userId becomes 0.
		setUserId(jsonObj.optInt(NAME_USER_ID, 0));

		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEFAULT_ROOM_ID));
		setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID, DEFAULT_GAME_REQ_ID));

		try {

			// A missing board falls back to the default's toString before conversion; only a
			// JSONException is caught and logged here.
			setBoardType(BoardType.fromProtoValue(
					jsonObj.optString(NAME_BOARD, DEFAULT_BOARD.toString())));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No board found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}

		try {

			// mesg is the only mandatory field: a missing value is logged and rethrown.
			setMesg(jsonObj.getString(NAME_MESG));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No mesg found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}

		JSONArray links = jsonObj.optJSONArray(NAME_LINKS);

		// Without a links array the previous links value is kept, which is null on a fresh object.
		if (null != links) {

			// リンクの(後続)解析を容易にするため、明示的に変換しておく。
			//
			@SuppressWarnings("unchecked")
			List<Link> linkList = JSONArray.toList(links, Link.class);

			setLinks(linkList);
		}

	}

	private JSONArray convertLinksToJsonArray() {

		// Returning null lets putOpt in toJsonObject leave the links key out entirely.
		if (null == getLinks()) {

			return null;
		}

		JSONArray array = new JSONArray();

		// Each Link becomes an object with label and ref, in list order.
		for (Link link : getLinks()) {

			JSONObject obj = new JSONObject();

			obj.put("label", link.getLabel());
			obj.put("ref", link.getRef());

			array.put(obj);
		}

		return array;
	}

	/**
	 * 具象オブジェクトの属性をJsonObjectに変換する。
	 * @return JsonObjectに変換された具象オブジェクトの属性
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_USER_ID, getUserId());

		// The room takes priority over the game request: roomId 5 with gameReqId 3 writes only
		// roomId 5, and roomId -1 with gameReqId 0 writes neither key.
		if (isRoomSpecified()) {

			jsonObj.put(NAME_ROOM_ID, getRoomId());

		} else if (isGameReqSpecified()) {

			jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		}

		jsonObj.put(NAME_BOARD, getBoardType());
		jsonObj.put(NAME_MESG, getMesg());
		jsonObj.putOpt(NAME_LINKS, convertLinksToJsonArray());

		return jsonObj;
	}

	/**
	 * 使用者（依頼者）のユーザIDを取得する。
	 * チャットにより要求を受けた場合も使用者（依頼者）のユーザIDとなる。
	 * @return ユーザID
	 */
	public int getUserId() {

		return userId;
	}

	/**
	 * 使用者（依頼者）のユーザIDを設定する。
	 * チャットにより要求を受けた場合も使用者（依頼者）のユーザIDとする。
	 * @param userId ユーザID
	 */
	public void setUserId(int userId) {

		this.userId = userId;
	}

	/**
	 * 部屋IDを取得する。
	 * {@link #isRoomSpecified()}と組み合わせて使用し、
	 * 指定されている場合のみ有効な値となる。
	 * 指定されていない場合は{@link #DEFAULT_ROOM_ID}を返す。
	 * @return 部屋ID
	 */
	public int getRoomId() {

		return roomId;
	}

	/**
	 * 部屋IDを設定する。
	 * @param roomId 部屋ID
	 */
	public void setRoomId(int roomId) {

		this.roomId = roomId;
	}

	/**
	 * チャットメッセージ文字列を取得する。
	 * @return チャットメッセージ文字列
	 * @see #setMesg(String)
	 */
	public String getMesg() {

		return mesg;
	}

	/**
	 * チャットメッセージ文字列を設定する。
	 * @param mesg チャットメッセージ文字列
	 * @see #getMesg()
	 */
	public void setMesg(String mesg) {

		this.mesg = mesg;
	}

	/**
	 * リンクリストを取得する。
	 * @return リンクリスト
	 * @see #setLinks(List)
	 */
	public List<Link> getLinks() {

		return links;
	}

	/**
	 * リンクリストを設定する。
	 * @param links リンクリスト
	 * @see #getLinks()
	 */
	public void setLinks(List<Link> links) {

		this.links = links;
	}

	/**
	 * ゲーム要求IDを取得する。
	 * {@link #isGameReqSpecified()}と組み合わせて使用し、
	 * 指定されている場合のみ有効な値となる。
	 * 指定されていない場合は{@link #DEFAULT_GAME_REQ_ID}を返す。
	 * @return ゲーム要求ID
	 */
	public int getGameReqId() {
		return gameReqId;
	}

	/**
	 * ゲーム要求IDを設定する。
	 * @param gameReqId ゲーム要求ID
	 */
	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	/**
	 * <p>ユーザーの盤面の種類を設定する。
	 * @param boardType ユーザーの盤面の種類
	 */
	public void setBoardType(BoardType boardType) {
		this.boardType = boardType;
	}

	/**
	 * <p>ユーザーの盤面の種類を取得する。
	 * @return ユーザーの盤面の種類
	 */
	public BoardType getBoardType() {
		return boardType;
	}
}
