/*
 * Describes the reply to a game status request, which is either an "ack" or a "notify". Only
 * "notify" carries a game, which is required when reading and written with just its id and status.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Game;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局状態のレスポンスを表すクラス
 *
 */
public class GameStatusResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(GameStatusResponse.class);

	/** 対局の JSON 名 */
	public static final String NAME_GAME = "game";

	/** 対局 */
	private Game game;

	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}

	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// An "ack" skips the JSON entirely, so game may stay null; getCmd must be non-null for
		// equals to work.
		if (getCmd().equals("notify")) {
			try {
				// An absent or non-object "game" makes getJSONObject throw JSONException, which is
				// logged and rethrown.
				JSONObject game = jsonObj.getJSONObject(NAME_GAME);
				setGame((Game)JSONObject.toBean(game, Game.class));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) log.warn("No game found. message: " + getSourceMessage().getMessageAsString());
				throw e;
			}
		}
	}

	/**
	 * Assumes game is non-null; it is called only in the "notify" branch, where fromSourceMessage
	 * or setGame must have supplied it.
	 */
	private JSONObject convertGameToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", getGame().getId());
		obj.put("status", getGame().getStatus());
		return obj;
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_GAME, convertGameToJsonObject());
		}
		return jsonObj;
	}

	public Game getGame() {
		return game;
	}
	public void setGame(final Game game) {
		this.game = game;
	}
}
