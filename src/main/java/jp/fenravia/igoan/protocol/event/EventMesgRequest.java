/*
 * Carries a notification with a display type, text, optional links and a board type, aimed at a
 * room, at a game request, or at neither. fromSourceMessage treats roomId, gameReqId, board and
 * links as optional and falls back to the defaults, while type and mesg are required. toJsonObject
 * writes at most one target key, preferring roomId, and leaves links out when none are set.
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
 * イベントメッセージ要求<br>
 * 
 * <pre>
 * {
 *    cmd: "notify",
 *    roomId : xxx,
 *    type: "xxx",    // 表示種別
 *    mesg: "xxx",    // メッセージ
 *    links: [{"label": "...", "ref": "..."}] // リンク
 * }
 * </pre>
 */
public class EventMesgRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(EventMesgRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_GAME_REQ_ID = "gameReqId";
	public static final String NAME_TYPE = "type";
	public static final String NAME_MESG = "mesg";
	public static final String NAME_LINKS = "links";
	public static final String NAME_BOARD = "board";
	
	/**
	 * Used when the message has no board key, and as the value before any parsing.
	 */
	public static final BoardType DEFAULT_BOARD = BoardType.TRUNK;

	/**
	 * -2 marks "no room given"; isRoomSpecified compares against it, so every other value,
	 * including 0 and ROOM_ID_ALL, counts as a room.
	 */
	public static final int DEFAULT_ROOM_ID = -2;
	/**
	 * 0 marks "no game request given", so a game request id of 0 cannot be told apart from none.
	 */
	public static final int DEFAULT_GAME_REQ_ID = 0;
	
	public static final int ROOM_ID_ALL = -1;
	
	private int roomId = DEFAULT_ROOM_ID;
	private int gameReqId = DEFAULT_GAME_REQ_ID;
	private String type;
	private String mesg;
	private List<Link> links;
	private BoardType boardType = DEFAULT_BOARD;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("notify")) {
			return true;
		}
		return false;
	}
	
	public boolean isRoomSpecified() {
		return getRoomId() != DEFAULT_ROOM_ID;
	}
	
	public boolean isGameReqSpecified() {
		return getGameReqId() != DEFAULT_GAME_REQ_ID;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

		// Missing keys fall back to the defaults instead of failing; a message with neither key
		// leaves roomId -2 and gameReqId 0.
		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEFAULT_ROOM_ID));
		setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID, DEFAULT_GAME_REQ_ID));
		
		try {
			// When board is absent, the default's toString() is passed to fromProtoValue; only a
			// JSONException from this step is logged and rethrown.
			setBoardType(BoardType.fromProtoValue(jsonObj.optString(NAME_BOARD, DEFAULT_BOARD.toString())));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No board found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		
		try {
			setType(jsonObj.getString(NAME_TYPE));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No type found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		
		try {
			setMesg(jsonObj.getString(NAME_MESG));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No mesg found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// When links is absent the field is left as it was, which is null on a fresh instance.
		JSONArray links = jsonObj.optJSONArray(NAME_LINKS);
		if (null != links) {
			List<Link> linkList = JSONArray.toList(links, Link.class);
			setLinks(linkList);
		}
	}
	
	/**
	 * Returns null when no links are set, so putOpt in toJsonObject leaves the links key out.
	 */
	private JSONArray convertLinksToJsonArray() {
		if (null == getLinks()) {
			return null;
		}
		
		JSONArray array = new JSONArray();
		for (Link link : getLinks()) {
			JSONObject obj = new JSONObject();
			obj.put("label", link.getLabel());
			obj.put("ref", link.getRef());

			array.put(obj);
		}
		return array;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();

		// Only one target is written: with roomId 5 and gameReqId 7 the output has roomId 5 alone,
		// and with neither set it has no target key.
		if(isRoomSpecified()) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		} else if (isGameReqSpecified()) {
			jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		}
		
		jsonObj.put(NAME_BOARD, getBoardType());
		jsonObj.put(NAME_TYPE, getType());
		jsonObj.put(NAME_MESG, getMesg());
		jsonObj.putOpt(NAME_LINKS, convertLinksToJsonArray());

		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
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

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public void setBoardType(BoardType boardType) {
		this.boardType = boardType;
	}

	public BoardType getBoardType() {
		return boardType;
	}
}
