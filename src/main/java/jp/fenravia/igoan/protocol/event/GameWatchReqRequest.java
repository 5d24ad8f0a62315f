/*
 * Carries a request to watch a game, targeted by a room ID or a game ID. Both IDs are optional and
 * default to 0, which counts as not given. Output carries at most one of them.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONObject;

/**
 * 観戦申し込みのリクエストを表すクラス
 *
 */
public class GameWatchReqRequest extends AbstractCommRequest {
	/** ルーム ID の JSON 名 */
	public static final String NAME_ROOM_ID = "roomId";
	/** 対局 ID の JSON 名 */
	public static final String NAME_GAME_ID = "gameId";

	/** ルーム ID の指定なし時のデフォルト値 */
	public static final int DEF_ROOM_ID = 0;
	/** 対局 ID の指定なし時のデフォルト値 */
	public static final int DEF_GAME_ID = 0;

	/** ルーム ID による観戦の指定 */
	private int roomId = DEF_ROOM_ID;
	/** 対局 ID による観戦の指定 */
	private int gameId = DEF_GAME_ID;

	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A room ID of 0 is treated as not given, so room 0 cannot be selected; the same applies to
	 * game ID 0.
	 */
	public boolean isRoomSpecified() {
		return getRoomId() != DEF_ROOM_ID;
	}

	public boolean isGameSpecified() {
		return getGameId() != DEF_GAME_ID;
	}


	/**
	 * optInt falls back to 0 for absent or non-numeric keys, so reading never fails on missing
	 * IDs.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));
		setGameId(jsonObj.optInt(NAME_GAME_ID, DEF_GAME_ID));
	}

	/**
	 * The room ID wins when both are set: roomId 4 with gameId 9 writes only roomId 4. When both
	 * are 0, neither key is added.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (isRoomSpecified()) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		} else if (isGameSpecified()) {
			jsonObj.put(NAME_GAME_ID, getGameId());
		}
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}
	public void setRoomId(final int roomId) {
		this.roomId = roomId;
	}
	public int getGameId() {
		return gameId;
	}
	public void setGameId(final int gameId) {
		this.gameId = gameId;
	}
}
