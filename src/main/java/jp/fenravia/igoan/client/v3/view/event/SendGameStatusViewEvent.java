package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Game;

/**
 * 対局状態プロトコルイベント
 *
 */
public class SendGameStatusViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> game;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendGameStatusViewEvent() {
		super();
		setName("sendServer");
		setObjType("gameStatus");
		setGame(new HashMap<String, Object>());
		// The game map is shared by reference, so later setGameId and setStatus calls reach the
		// payload.
		setValue("game", getGame());
	}

	/**
	 * オブジェクトの型設定
	 * @param objType オブジェクトの型
	 */
	public void setObjType(String objType) {
		setValue("objType", objType);
	}

	/**
	 * 対局ID設定
	 * @param gameId 対局ID
	 */
	public void setGameId(int gameId) {
		// The game ID goes inside the game map under id, not at the top level.
		getGame().put("id", gameId);
	}

	/**
	 * 対局状態設定
	 * @param status 対局状態
	 */
	public void setStatus(Game.Status status) {
		// The status is sent by its toString form; a null status throws here.
		getGame().put("status", status.toString());
	}

	/**
	 * @return the game
	 */
	public Map<String, Object> getGame() {
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(Map<String, Object> game) {
		this.game = game;
	}

}
