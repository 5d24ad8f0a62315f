/*
 * Describes the reply to a game request, which is either an "ack" or a "notify". Only "notify"
 * carries the game request ID. That ID is required when reading and written when serialising.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 試合申し込みのレスポンスを表すクラス
 *
 */
public class GameReqResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(GameReqResponse.class);
	
	/** 試合申し込みトラン ID の JSON 名 */
	public static final String NAME_GAME_REQ_ID = "gameReqId";
	
	/** 試合申し込みトラン ID  */
	private int gameReqId;
	
	public boolean isValidCommand(final String cmd) {
		if ((cmd.equals("ack")) || (cmd.equals("notify"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For "ack" the JSON is not inspected and gameReqId stays at its current value; getCmd must
	 * already be non-null or equals throws.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		if (getCmd().equals("notify")) {
			try {
				// A missing or non-numeric ID throws JSONException, which is logged with the raw
				// message and rethrown.
				setGameReqId(jsonObj.getInt(NAME_GAME_REQ_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) log.warn("No game req ID found. message: " + getSourceMessage().getMessageAsString());
				throw e;
			}

		}
	}
	
	/**
	 * The "notify" check here mirrors the one in fromSourceMessage, so an "ack" round-trips
	 * without the gameReqId key.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		}
		return jsonObj;
	}

	public int getGameReqId() {
		return gameReqId;
	}
	public void setGameReqId(final int gameReqId) {
		this.gameReqId = gameReqId;
	}

}
