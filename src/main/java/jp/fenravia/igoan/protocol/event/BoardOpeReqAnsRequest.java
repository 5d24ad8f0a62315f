/*
 * Carries a reply to a board-operation request, made of userId, roomId and an answer string.
 * fromSourceMessage requires all three in the source message's JSON. For any one that is missing
 * or of the wrong type, it logs a warning and rethrows the JSONException. toJsonObject appends the
 * same three keys to the base cmd and objType fields. The source message must be set before
 * fromSourceMessage is called.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 碁盤操作応答要求(Request)クラス
 *
 */
public class BoardOpeReqAnsRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory
			.getLogger(BoardOpeReqAnsRequest.class);

	public static final String NAME_USER_ID = "userId";
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_ANSWER  = "answer";

	public static final int DEF_USER_ID = 0;
	public static final int DEF_ROOM_ID = 0;

	/**
	 * Both IDs start at 0 until they are set or read from a message.
	 */
	private int userId = DEF_USER_ID;
	private int roomId = DEF_ROOM_ID;
	private String answer;

	/**
	 * コマンド文字列の有効性を判定する。
	 * @param cmd 存在性、他チェックする対象コマンド
	 * @return true:有効な値<br />false:無効な値
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		// Only send is accepted; a null cmd would throw.
		if (cmd.equals("send")) {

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

			// Values are read in the order userId, roomId, answer; the first failure stops
			// parsing, and fields read before it stay set.
			setUserId(jsonObj.getInt(NAME_USER_ID));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No game req ID found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}

		try {

			setRoomId(jsonObj.getInt(NAME_ROOM_ID));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No game req ID found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}

		try {

			// getString fails when the key is absent, so an answer is mandatory for this request.
			setAnswer(jsonObj.getString(NAME_ANSWER));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No answer found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}
	}

	/**
	 * 具象オブジェクトの属性をJsonObjectに変換する。
	 * @return JsonObjectに変換された具象オブジェクトの属性
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_USER_ID , getUserId());
		jsonObj.put(NAME_ROOM_ID , getRoomId());
		jsonObj.put(NAME_ANSWER  , getAnswer());

		return jsonObj;
	}

	/**
	 * 回答を取得する。
	 * @return 回答
	 * @see #setAnswer(String)
	 */
	public String getAnswer() {

		return answer;
	}

	/**
	 * 回答を設定する。
	 * @param answer 回答
	 * @see #getAnswer()
	 */
	public void setAnswer(String answer) {

		this.answer = answer;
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
}
