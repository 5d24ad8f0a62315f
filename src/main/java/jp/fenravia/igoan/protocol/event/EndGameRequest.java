/*
 * Carries an end-of-game notice for one room: the komi settings, the result, and the players with
 * their territory and stone counts. fromSourceMessage parses the four keys in turn, mapping the
 * nested objects onto Game, GameResult and User beans, and logs and rethrows the JSONException for
 * the first key that is missing. toJsonObject rebuilds the same shape through three private
 * converters that copy bean fields by hand, so game, gameResult and players must all be set before
 * it is called.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 終局連絡要求<br>
 * 
 * <pre>
 * {
 *    cmd: "send",
 *    roomId: xxx,
 *    game: {
 *      komi: 6.5,
 *      komiHalf: false
 *    },
 *    gameResult: { // 終局結果
 *      winnerTurn: "white",
 *      resultType: 1,
 *      diff: 3,
 *      diffHalf: false
 *    },
 *    players: [ // 対局者
 *      {
 *      turn: "black",
 *      id: "xxx",
 *      name: "xxx",
 *      igoRank:  "1d",
 *      territory: xxx,
 *      captured: xxx,
 *      dead: xxx
 *      },
 *      {
 *          ...
 *      }
 *    ]
 * }
 * </pre>
 */
public class EndGameRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(EndGameRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_GAME = "game";
	public static final String NAME_GAME_RESULT = "gameResult";
	public static final String NAME_PLAYERS = "players";

	private int roomId;
	private Game game;
	private GameResult gameResult;
	private List<User> players;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

		// roomId
		try {
			// Keys are read in the order roomId, game, gameResult, players, and a failure stops
			// parsing there, so the fields set before it keep their new values.
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// game
		try {
			JSONObject gameObj = jsonObj.getJSONObject(NAME_GAME);
			// json-lib copies the object's keys onto Game bean properties, for example komi 6.5
			// and komiHalf false from the class example.
			setGame((Game) JSONObject.toBean(gameObj, Game.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No game found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// gameResult
		try {
			JSONObject gameResultObj = jsonObj.getJSONObject(NAME_GAME_RESULT);
			setGameResult((GameResult) JSONObject.toBean(gameResultObj,
					GameResult.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No game result found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// players
		try {
			JSONArray playersArray = jsonObj.getJSONArray(NAME_PLAYERS);
			// Each array element becomes a User bean; an empty array gives an empty list, which
			// later serialises back to an empty players array.
			setPlayers(JSONArray.toList(playersArray, User.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No players found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	/**
	 * Writes only komi and komiHalf, so any other Game property is not sent.
	 */
	private JSONObject convertGameToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("komi", getGame().getKomi());
		obj.put("komiHalf", getGame().isKomiHalf());

		return obj;
	}

	/**
	 * Copies the four result fields shown in the class example, winnerTurn through diffHalf.
	 */
	private JSONObject convertGameResultToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("winnerTurn", getGameResult().getWinnerTurn());
		obj.put("resultType", getGameResult().getResultType());
		obj.put("diff", getGameResult().getDiff());
		obj.put("diffHalf", getGameResult().isDiffHalf());

		return obj;
	}

	/**
	 * Keeps the list order, so players go out in the same order they were parsed or set.
	 */
	private JSONArray convertPlayersToJsonArray() {
		JSONArray array = new JSONArray();
		for (User player : getPlayers()) {
			JSONObject obj = new JSONObject();
			obj.put("turn", player.getTurn());
			obj.put("id", player.getId());
			obj.put("name", player.getName());
			obj.put("igoRank", player.getIgoRank());
			obj.put("territory", player.getTerritory());
			obj.put("captured", player.getCaptured());
			obj.put("dead", player.getDead());

			array.put(obj);
		}
		return array;
	}

	@Override
	public JSONObject toJsonObject() {
		// Adds to the object the parent builds, so a key the parent already put under one of these
		// names would be replaced.
		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_GAME, convertGameToJsonObject());
		jsonObj.put(NAME_GAME_RESULT, convertGameResultToJsonObject());
		jsonObj.put(NAME_PLAYERS, convertPlayersToJsonArray());

		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public List<User> getPlayers() {
		return players;
	}

	public void setPlayers(List<User> players) {
		this.players = players;
	}

	public GameResult getGameResult() {
		return gameResult;
	}

	public void setGameResult(GameResult gameResult) {
		this.gameResult = gameResult;
	}

}
