/*
 * Carries one move on the board for a room. fromSourceMessage reads roomId, userId and a nested
 * move object from the source message's JSON. toJsonObject writes the same three fields on top of
 * the base cmd and objType fields. A userId of 0 means no operating user and is sent as the
 * BoardOpe.NONE string instead of a number, so both directions must keep that mapping. The source
 * message must be set before fromSourceMessage runs, and a move must be set before toJsonObject
 * runs.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.BoardOpe;
import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 碁盤操作(着手)要求(Request)クラス
 *
 */
public class BoardOpeMoveRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory
			.getLogger(BoardOpeMoveRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_MOVE	= "move";

	public static final int DEFAULT_USER_ID = 0;

	private int roomId;
	/**
	 * Starts at 0, which isOpeUserNotExists reads as no operating user.
	 */
	private int userId = DEFAULT_USER_ID;

	private Move move;

	/**
	 * コマンド文字列の有効性を判定する。
	 * @param cmd 存在性、他チェックする対象コマンド
	 * @return true:有効な値<br />false:無効な値
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		// Only the notify command is accepted; cmd must not be null, because equals is called on
		// it.
		if (cmd.equals("notify")) {

			return true;
		}

		return false;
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

		try {

			setRoomId(jsonObj.getInt(NAME_ROOM_ID));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No room found. " +
						"message: " + getSourceMessage().getMessageAsString());
			}

			// Rethrows after logging so the caller sees the parse failure; roomId has no fallback
			// value here.
			throw e;
		}

		try {

			setUserId(jsonObj.getInt(NAME_USER_ID));

		} catch (JSONException e) {

			// "userId"が数値でない場合、
			// - 値として"none"が設定された場合、操作者なしとして正常扱い
			// - 上記以外の場合、異常扱い
			// とする。
			//
			if (!jsonObj.getString(NAME_USER_ID).equals(BoardOpe.NONE.toString())) {

				if (log.isWarnEnabled()) {

					log.warn("No user found. " +
							"message: " + getSourceMessage().getMessageAsString());
				}

				throw new JSONException("No user found. ");
			}

			// The "none" token decodes to 0, so a message built by toJsonObject with no operating
			// user reads back with userId 0.
			setUserId(DEFAULT_USER_ID);
		}

		try {

			// A missing move, or a move that is not an object, raises JSONException, which is
			// logged and rethrown below.
			JSONObject moveObj = jsonObj.getJSONObject(NAME_MOVE);

			// 着手オブジェクトの(後続)解析を容易にするため、
			// 明示的に変換しておく。
			//
			setMove((Move) JSONObject.toBean(moveObj, Move.class));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No move found. " +
						"message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}
	}

	/**
	 * Builds the move JSON by hand from num, turn and pos; getMove() must not be null when this
	 * runs.
	 */
	private JSONObject convertMoveToJsonObject() {

		JSONObject obj = new JSONObject();

		obj.put("num", 	getMove().getNum());
		obj.put("turn", getMove().getTurn());
		obj.put("pos" , getMove().getPos());

		return obj;
	}

	/**
	 * 具象オブジェクトの属性をJsonObjectに変換する。
	 * @return JsonObjectに変換された具象オブジェクトの属性
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_ROOM_ID , getRoomId());
		if (isOpeUserNotExists()) {

			// 対局開始前は操作者が特に存在しない。
			// その場合は値としてNoneの文字列を送信する。
			//
			jsonObj.put(NAME_USER_ID , BoardOpe.NONE.toString());

		} else {

			jsonObj.put(NAME_USER_ID , getUserId());
		}
		jsonObj.put(NAME_MOVE    , convertMoveToJsonObject());

		return jsonObj;
	}

	/**
	 * 操作ユーザ(指定なし)か、を取得する。
	 * 対局開始前を想定する。
	 * @return true:操作ユーザなし<br />false:操作ユーザあり
	 */
	public boolean isOpeUserNotExists() {

		return (getUserId() == DEFAULT_USER_ID);
	}

	/**
	 * 部屋IDを取得する。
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
	 * 着手情報を取得する。
	 * @return 着手情報
	 * @see #setMove(Move)
	 */
	public Move getMove() {

		return move;
	}

	/**
	 * 着手情報を設定する。
	 * @param move 着手情報
	 * @see #getMove()
	 */
	public void setMove(Move move) {

		this.move = move;
	}

	/**
	 * ユーザIDを取得する。
	 * @return ユーザID
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * ユーザIDを設定する。
	 * @param userId ユーザID
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

}
