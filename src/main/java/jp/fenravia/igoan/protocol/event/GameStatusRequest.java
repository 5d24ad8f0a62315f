/*
 * Carries a game status request. Reading requires a "game" object, which is mapped to a Game bean.
 * Writing sends back only the game's id and status.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Game;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局状態のリクエストを表すクラス
 *
 */
public class GameStatusRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(GameStatusRequest.class);

	/** 対局の JSON 名 */
	public static final String NAME_GAME = "game";

	/** 対局 */
	private Game game;

	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		try {
			// getJSONObject throws JSONException when the key is absent or not an object; it is
			// logged and rethrown, leaving game unchanged.
			JSONObject game = jsonObj.getJSONObject(NAME_GAME);
			setGame((Game)JSONObject.toBean(game, Game.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) log.warn("No game found. message: " + getSourceMessage().getMessageAsString());
			throw e;
		}
	}

	/**
	 * Requires game to be set beforehand, through fromSourceMessage or setGame; with a null game,
	 * toJsonObject throws NullPointerException.
	 */
	private JSONObject convertGameToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", getGame().getId());
		obj.put("status", getGame().getStatus());
		return obj;
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME, convertGameToJsonObject());
		return jsonObj;
	}

	public Game getGame() {
		return game;
	}
	public void setGame(final Game game) {
		this.game = game;
	}
}
