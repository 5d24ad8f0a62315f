/*
 * Mirrors the board-operation request on the response side. fromSourceMessage reads roomId and
 * userId with optInt and defaults each to 0 when it is absent. toJsonObject appends them after the
 * base reqId, cmd, objType and statCode fields. Both ack and notify commands are accepted and
 * handled the same way.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONObject;

/**
 * 碁盤操作要求応答(Response)クラス
 *
 */
public class BoardOpeReqResponse extends AbstractCommResponse {

	/**
	 * ユーザID属性名
	 */
	public static final String NAME_USER_ID = "userId";

	/**
	 * 部屋ID属性名
	 */
	public static final String NAME_ROOM_ID = "roomId";

	/**
	 * デフォルトのユーザID
	 */
	public static final int DEF_USER_ID = 0;

	/**
	 * デフォルトの部屋ID
	 */
	public static final int DEF_ROOM_ID = 0;

	private int userId = DEF_USER_ID;
	private int roomId = DEF_ROOM_ID;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		// Both sides of the single | are evaluated, so cmd must be non-null; either ack or notify
		// passes.
		if (cmd.equals("ack") | cmd.equals("notify")) {

			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromSourceMessage() {

		JSONObject jsonObj =
				(JSONObject) getSourceMessage().getMessageAsJson();

		// A message without roomId decodes to roomId 0, which cannot be told apart here from an
		// explicit 0.
		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));
		setUserId(jsonObj.optInt(NAME_USER_ID, DEF_USER_ID));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_USER_ID, getUserId());

		return jsonObj;
	}

	/**
	 * 部屋IDを取得する。<br />
	 * 要求時に部屋IDの指定がなかった場合、デフォルトの部屋IDが返される<br />
	 * @return 要求に含まれた部屋ID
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
	 * ユーザIDを取得する。<br />
	 * 要求時にユーザIDの指定がなかった場合、デフォルトのユーザIDが返される。<br />
	 * 
	 * @return 要求に含まれたユーザID
	 */
	public int getUserId() {

		return userId;
	}

	/**
	 * ユーザIDを設定する。<br />
	 * @param userId ユーザID
	 */
	public void setUserId(int userId) {

		this.userId = userId;
	}

}
