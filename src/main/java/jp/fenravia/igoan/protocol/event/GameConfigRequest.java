/*
 * Converts a game-configuration request between its JSON message form and typed fields: a request
 * id, an optional init flag, an optional Game and an optional QRankGame. fromSourceMessage reads
 * the source message's JSON in order: the request id, then init, then the "game" object, then the
 * "qRankGame" object, each stored through its setter. toJsonObject works the other way, building
 * on the parent's JSON and adding only the parts that are set. An absent section leaves its field
 * null, and the null checks in toJsonObject and isqRankGameSelectable rely on this.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.KomiType;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.QRankGameConfig;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one game-config exchange, parsed from or written to JSON; the fields stay null or zero
 * until a parse or a setter fills them.
 */
public class GameConfigRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(GameConfigRequest.class);

	public static final String NAME_GAME_REQ_ID = "gameReqId";
	public static final String NAME_INIT = "init";
	public static final String NAME_GAME = "game";
	public static final String NAME_Q_RANK_GAME = "qRankGame";

	private int gameReqId;
	/**
	 * Boxed so that "not sent" (null) can be told apart from an explicit false.
	 */
	private Boolean init;
	private Game game;
	private QRankGame qRankGame;

	@Override
	public boolean isValidCommand(String cmd) {
		// Accepts exactly "send", or any command whose text ends in "get".
		if (cmd.equals("send") || cmd.endsWith("get")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		// The cast assumes the message body is a JSON object rather than an array.
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// For "send" the request id is mandatory: the missing-key JSONException is logged and
		// rethrown, so parsing stops before the game sections.
		if (getCmd().equals("send")) {
			try {
				setGameReqId(jsonObj.getInt(NAME_GAME_REQ_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled())
					log.warn("No game req ID found." + " message: " + getSourceMessage().getMessageAsString());
				throw e;
			}
		} else {
			// For any other command a missing id becomes 0 through optInt.
			setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID));
		}
		// init is set only when the key is present, so it stays null otherwise and is then left
		// out of toJsonObject's output.
		if (jsonObj.has(NAME_INIT)) {
			setInit(jsonObj.optBoolean(NAME_INIT));
		}

		convertJsonToGame(jsonObj);
		convertJsonToQRankGame(jsonObj);
	}

	/**
	 * Copies only the keys that are present into a new Game, so absent settings keep Game's own
	 * defaults; a key with a value of the wrong type throws, and the exception is logged and
	 * rethrown.
	 */
	private void convertJsonToGame(JSONObject jsonObj) {
		if (!jsonObj.has(NAME_GAME)) {
			return;
		}
		try {
			JSONObject gameObj = jsonObj.getJSONObject(NAME_GAME);
			Game game = new Game();
			if (gameObj.has("boardSize")) {
				game.setBoardSize(gameObj.getInt("boardSize"));
			}
			if (gameObj.has("handiStones")) {
				game.setHandiStones(gameObj.getInt("handiStones"));
			}
			if (gameObj.has("komiType")) {
				game.setKomiType(gameObj.optString("komiType", KomiType.BLACK_GIVE.toString()));
			}
			if (gameObj.has("komi")) {
				game.setKomi(gameObj.getInt("komi"));
			}
			if (gameObj.has("komiHalf")) {
				game.setKomiHalf(gameObj.getBoolean("komiHalf"));
			}
			if (gameObj.has("timeMethod")) {
				game.setTimeMethod(gameObj.getString("timeMethod"));
			}
			if (gameObj.has("timeLimit")) {
				game.setTimeLimit(gameObj.getInt("timeLimit"));
			}
			if (gameObj.has("extraFreq")) {
				game.setExtraFreq(gameObj.getInt("extraFreq"));
			}
			if (gameObj.has("extraTime")) {
				game.setExtraTime(gameObj.getInt("extraTime"));
			}
			if (gameObj.has("overKomi")) {
				game.setOverKomi(gameObj.getInt("overKomi"));
			}
			if (gameObj.has("overTime")) {
				game.setOverTime(gameObj.getInt("overTime"));
			}
			if (gameObj.has("turn")) {
				game.setTurn(gameObj.getString("turn"));
			}
			if (gameObj.has("rating")) {
				game.setRating(gameObj.getBoolean("rating"));
			}

			// editable is always reset to a fresh list, even when the message has no "editable"
			// object.
			game.setEditable(new ArrayList<String>());
			JSONObject editableObj = gameObj.optJSONObject("editable");
			if (editableObj != null) {
				if (editableObj.has(Game.EditItem.BOARD_SIZE.toString())) {
					JSONArray boardSizeArray = editableObj.getJSONArray(Game.EditItem.BOARD_SIZE.toString());
					game.getEditable().add(Game.EditItem.BOARD_SIZE.toString());
					// Only BOARD_SIZE, Q_RANK_GAME and Q_RANK carry value lists; the other edit
					// items only record that their key is present, and their values are ignored.
					game.setEditableBoardSize(getEditableBoardSize(boardSizeArray));
				} else {
					// The empty board-size list is set only when an editable object exists;
					// without one, editableBoardSize is left as Game had it.
					game.setEditableBoardSize(new ArrayList<>());
				}
				if (editableObj.has(Game.EditItem.Q_RANK_GAME.toString())) {
					game.getEditable().add(Game.EditItem.Q_RANK_GAME.toString());
					JSONArray qRankGameArray = editableObj.getJSONArray(Game.EditItem.Q_RANK_GAME.toString());
					List<Boolean> editableQrankGameList = new ArrayList<Boolean>(qRankGameArray.length());
					// The iterator's element type is not checked here, so a non-boolean entry
					// surfaces later as a ClassCastException when a reader uses the list.
					Iterator<Boolean> iterator = qRankGameArray.iterator();
					while (iterator.hasNext()) {
						editableQrankGameList.add(iterator.next());
					}
					game.setEditableQrankGameList(editableQrankGameList);
				}
				if (editableObj.has(Game.EditItem.Q_RANK.toString())) {
					game.getEditable().add(Game.EditItem.Q_RANK.toString());
					JSONArray qRankArray = editableObj.getJSONArray(Game.EditItem.Q_RANK.toString());
					List<Integer> editableQrankList = new ArrayList<Integer>(qRankArray.length());
					Iterator<Integer> iterator = qRankArray.iterator();
					while (iterator.hasNext()) {
						editableQrankList.add(iterator.next());
					}
					game.setEditableQrankList(editableQrankList);
				}
				if (editableObj.has(Game.EditItem.HANDI_STONES.toString())) {
					game.getEditable().add(Game.EditItem.HANDI_STONES.toString());
				}
				if (editableObj.has(Game.EditItem.KOMI_TYPE.toString())) {
					game.getEditable().add(Game.EditItem.KOMI_TYPE.toString());
				}
				if (editableObj.has(Game.EditItem.KOMI.toString())) {
					game.getEditable().add(Game.EditItem.KOMI.toString());
				}
				if (editableObj.has(Game.EditItem.KOMI_HALF.toString())) {
					game.getEditable().add(Game.EditItem.KOMI_HALF.toString());
				}
				if (editableObj.has(Game.EditItem.TIME_METHOD.toString())) {
					game.getEditable().add(Game.EditItem.TIME_METHOD.toString());
				}
				if (editableObj.has(Game.EditItem.TIME_LIMIT.toString())) {
					game.getEditable().add(Game.EditItem.TIME_LIMIT.toString());
				}
				if (editableObj.has(Game.EditItem.EXTRA_FREQ.toString())) {
					game.getEditable().add(Game.EditItem.EXTRA_FREQ.toString());
				}
				if (editableObj.has(Game.EditItem.EXTRA_TIME.toString())) {
					game.getEditable().add(Game.EditItem.EXTRA_TIME.toString());
				}
				if (editableObj.has(Game.EditItem.OVER_KOMI.toString())) {
					game.getEditable().add(Game.EditItem.OVER_KOMI.toString());
				}
				if (editableObj.has(Game.EditItem.OVER_TIME.toString())) {
					game.getEditable().add(Game.EditItem.OVER_TIME.toString());
				}
				if (editableObj.has(Game.EditItem.MY_TURN.toString())) {
					game.getEditable().add(Game.EditItem.MY_TURN.toString());
				}
				if (editableObj.has(Game.EditItem.RATING.toString())) {
					game.getEditable().add(Game.EditItem.RATING.toString());
				}
			}

			// Missing or non-boolean "qRankGame" inside the game object yields false.
			game.setqRankGame(gameObj.optBoolean(NAME_Q_RANK_GAME));

			setGame(game);
		} catch (JSONException e) {
			if (log.isWarnEnabled())
				log.warn("No game found." + " message: " + getSourceMessage().getMessageAsString());
			throw e;
		}
	}

	/**
	 * Unlike convertJsonToGame, failures here are not logged; a missing or mistyped key throws
	 * straight out of fromSourceMessage.
	 */
	private void convertJsonToQRankGame(JSONObject jsonObj) {
		if (!jsonObj.has(NAME_Q_RANK_GAME)) {
			return;
		}
		JSONObject jsonqRankGame = jsonObj.getJSONObject(NAME_Q_RANK_GAME);
		QRankGame qrankGame = new QRankGame();
		// The new QRankGame is attached before it is filled, so the request already holds it when
		// the config below is parsed.
		setqRankGame(qrankGame);
		// A missing "qRank" becomes 0.
		qrankGame.setqRank(jsonqRankGame.optInt("qRank"));
		if (jsonqRankGame.has("config")) {
			JSONObject jsonQRankGameConfig = jsonqRankGame.getJSONObject("config");
			qrankGame.setQRankGameConfig(new QRankGameConfig());
			// An empty "config" object gives a QRankGameConfig whose map is never set, and
			// convertQRankGameConfigToJsonObject then writes no entries for it.
			if (!jsonQRankGameConfig.isEmpty()) {
				qrankGame.getQRankGameConfig().setConfigMap(new HashMap<String, Game>(jsonQRankGameConfig.length()));
				Iterator keys = jsonQRankGameConfig.keys();
				while (keys.hasNext()) {
					String setKey = (String) keys.next();
					Game game = new Game();
					// Each config entry must have all five keys read below; any missing one throws
					// a JSONException.
					JSONObject jsonConfig = jsonQRankGameConfig.getJSONObject(setKey);
					game.setBoardSize(jsonConfig.getInt("boardSize"));
					game.setHandiStones(jsonConfig.getInt("handiStones"));
					game.setKomi(jsonConfig.getInt("komi"));
					game.setKomiType(jsonConfig.getString("komiType"));
					game.setKomiHalf(jsonConfig.getBoolean("komiHalf"));
					qrankGame.getQRankGameConfig().getConfigMap().put(setKey, game);
				}
			}
		}
	}

	/**
	 * Copies the array's elements in order, e.g. [9, 13, 19] gives [9, 13, 19]; an empty array
	 * returns the shared immutable empty list, which callers must not add to.
	 */
	private List<Integer> getEditableBoardSize(JSONArray boardSizeArray) {
		if (boardSizeArray.isEmpty()) {
			return Collections.emptyList();
		}
		ArrayList<Integer> editableBoardSizeList = new ArrayList<Integer>();
		Iterator<Integer> iterator = boardSizeArray.iterator();
		while (iterator.hasNext()) {
			Integer boardSize = iterator.next();
			editableBoardSizeList.add(boardSize);
		}
		return editableBoardSizeList;
	}

	/**
	 * Writes every scalar setting unconditionally, so fields that were absent at parse time come
	 * out with Game's default values.
	 */
	private JSONObject convertGameToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("timeMethod", getGame().getTimeMethod());
		obj.put("timeLimit", getGame().getTimeLimit());
		obj.put("extraFreq", getGame().getExtraFreq());
		obj.put("extraTime", getGame().getExtraTime());
		obj.put(NAME_Q_RANK_GAME, getGame().isqRankGame());
		obj.put("boardSize", getGame().getBoardSize());
		obj.put("handiStones", getGame().getHandiStones());
		obj.put("komi", getGame().getKomi());
		obj.put("komiHalf", getGame().isKomiHalf());
		obj.put("overKomi", getGame().getOverKomi());
		obj.put("overTime", getGame().getOverTime());
		obj.put("turn", getGame().getTurn());
		obj.put("rating", getGame().isRating());
		// komiType is written only when it differs from Game.DEFAULT_KOMI_TYPE, so a reader must
		// treat a missing komiType as that default.
		if (!Game.DEFAULT_KOMI_TYPE.equals(getGame().getKomiType())) {
			obj.put("komiType", getGame().getKomiType());
		}
		// The "editable" object is emitted only when at least one edit item is recorded.
		if (null != getGame().getEditable() && !getGame().getEditable().isEmpty()) {
			JSONObject editableObj = new JSONObject();
			if (null != getGame().getEditable()) {
				for (String editable : getGame().getEditable()) {
					// Every recorded item first becomes a key with an empty array; the three
					// list-valued items below then append their values into those arrays through
					// getJSONArray.
					editableObj.put(editable, new ArrayList<Object>());
				}
			}
			if (editableObj.has(Game.EditItem.BOARD_SIZE.toString())) {
				JSONArray boardSizeArray = editableObj.getJSONArray(Game.EditItem.BOARD_SIZE.toString());
				if (null != getGame().getEditableBoardSize()) {
					for (Integer size : getGame().getEditableBoardSize()) {
						boardSizeArray.put(size);
					}
				}
			}
			if (editableObj.has(Game.EditItem.Q_RANK_GAME.toString())) {
				JSONArray qRankGameArray = editableObj.getJSONArray(Game.EditItem.Q_RANK_GAME.toString());
				if (null != getGame().getEditableQrankGameList()) {
					for (Boolean b : getGame().getEditableQrankGameList()) {
						qRankGameArray.put(b);
					}
				}
			}
			if (editableObj.has(Game.EditItem.Q_RANK.toString())) {
				JSONArray qRankArray = editableObj.getJSONArray(Game.EditItem.Q_RANK.toString());
				if (null != getGame().getEditableQrankList()) {
					for (Integer size : getGame().getEditableQrankList()) {
						qRankArray.put(size);
					}
				}
			}
			obj.putOpt("editable", editableObj);
		}
		return obj;
	}

	/**
	 * Writes only the five fields that convertJsonToQRankGame reads for each config entry, so one
	 * config entry survives a parse and write unchanged.
	 */
	private JSONObject convertQRankGameConfigQRankToJsonObject(Game game) {
		JSONObject obj = new JSONObject();
		obj.put("boardSize", game.getBoardSize());
		obj.put("handiStones", game.getHandiStones());
		obj.put("komiType", game.getKomiType());
		obj.put("komi", game.getKomi());
		obj.put("komiHalf", game.isKomiHalf());
		return obj;
	}

	/**
	 * Returns null when there is no config, no map or an empty map; otherwise it builds one nested
	 * object per map key.
	 */
	private JSONObject convertQRankGameConfigToJsonObject() {
		if (null != getqRankGame().getQRankGameConfig()
				&& null != getqRankGame().getQRankGameConfig().getConfigMap()
				&& !getqRankGame().getQRankGameConfig().getConfigMap().isEmpty()) {
			JSONObject obj = new JSONObject();
			for (Map.Entry<String, Game> entry : getqRankGame().getQRankGameConfig().getConfigMap().entrySet()) {
				obj.put(entry.getKey(), convertQRankGameConfigQRankToJsonObject(entry.getValue()));
			}
			return obj;
		}
		return null;
	}

	/**
	 * Called only when qRankGame is non-null.
	 */
	private JSONObject convertQRankGameToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("qRank", getqRankGame().getqRank());
		// The config value may be null, as convertQRankGameConfigToJsonObject returns for a
		// missing or empty config.
		obj.put("config", convertQRankGameConfigToJsonObject());

		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		// Starts from the parent's JSON so that its fields come first; the id is always written,
		// even when it is 0.
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		if (null != isInit()) {
			jsonObj.put(NAME_INIT, isInit());
		}
		if (null != getGame()) {
			jsonObj.put(NAME_GAME, convertGameToJsonObject());
		}
		if (null != getqRankGame()) {
			jsonObj.put(NAME_Q_RANK_GAME, convertQRankGameToJsonObject());
		}
		return jsonObj;
	}

	/**
	 * True only when a game exists and its editable qRank-game list is non-null and either empty
	 * or contains true. For example [] gives true, [false, true] gives true, [false] gives false,
	 * and a null list gives false.
	 */
	public boolean isqRankGameSelectable() {
		if (null != getGame()
				&& null != getGame().getEditableQrankGameList()
				&& (getGame().getEditableQrankGameList().isEmpty()
						|| getGame().getEditableQrankGameList().contains(true))) {
			return true;
		} else {
			return false;
		}
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public Boolean isInit() {
		return init;
	}

	public void setInit(Boolean init) {
		this.init = init;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public QRankGame getqRankGame() {
		return qRankGame;
	}

	public void setqRankGame(QRankGame qRankGame) {
		this.qRankGame = qRankGame;
	}

}
