/*
 * Holds client settings: the current game, default game settings indexed first by board size and
 * then by time method, the set of board sizes that may be edited, and a room entry lock. The
 * constructor starts with empty collections and a new Game, and clean then fills the editable set
 * with all three BoardSize values.
 */
package jp.fenravia.igoan.client.domain;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 各種設定クラス
 */
public abstract class AbstractConfig {

	/** ゲーム設定 */
	private Game game;

	/** 碁盤サイズと時間方式ごとのデフォルトゲーム設定 */
	private Map<Integer, Map<String, Game>> defaultGameConfigs;

	/** 編集可能な碁盤サイズ */
	private Set<BoardSize> editableBoardSize;

	/** ルームへの入室ロック */
	private Room.ClientEnterLock clientEnterLock;

	/**
	 * 碁盤サイズ
	 */
	public enum BoardSize {

		/**
		 * getValue returns the number given here, for example 13 for BOARD_13.
		 */
		BOARD_19 (19),
		BOARD_13 (13),
		BOARD_9 (9);

		private int value;

		private BoardSize(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * コンストラクタ。
	 */
	public AbstractConfig() {
		this.setDefaultGameConfigs(new HashMap<Integer, Map<String, Game>>());
		this.setGame(new Game());
		// The editable set starts empty and holds sizes only after clean runs.
		this.setEditableBoardSize(new HashSet<BoardSize>(3));
	}

	/**
	 * クリーン処理を行う。
	 */
	public void clean() {
		// A Set ignores duplicates, so calling clean repeatedly still leaves exactly three
		// entries.
		this.getEditableBoardSize().add(BoardSize.BOARD_19);
		this.getEditableBoardSize().add(BoardSize.BOARD_13);
		this.getEditableBoardSize().add(BoardSize.BOARD_9);
	}

	/**
	 * gameの取得。
	 *
	 * @return game
	 */
	public Game getGame() {
		return game;
	}

	/**
	 * gameの設定。
	 *
	 * @param game game
	 */
	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * defaultGameConfigsの取得。
	 *
	 * @return defaultGameConfigs
	 */
	public Map<Integer, Map<String, Game>> getDefaultGameConfigs() {
		return defaultGameConfigs;
	}

	/**
	 * defaultGameConfigsの設定。
	 *
	 * @param defaultGameConfigs defaultGameConfigs
	 */
	public void setDefaultGameConfigs(
			Map<Integer, Map<String, Game>> defaultGameConfigs) {
		this.defaultGameConfigs = defaultGameConfigs;
	}

	/**
	 * デフォルトゲーム設定の取得。
	 * @param boardSize
	 * @param timeMethod
	 * @return デフォルトゲーム設定
	 */
	public Game getDefaultGameConfig(int boardSize, String timeMethod) {
		// Returns null both when no settings exist for the board size and when the size exists but
		// has no entry for the time method.
		Map<String, Game> map = this.getDefaultGameConfigs().get(boardSize);
		if (map == null) {
			return null;
		} else {
			return map.get(timeMethod);
		}
	}

	/**
	 * デフォルトゲーム設定の設定。
	 * @param game
	 */
	public void setDefaultGameConfig(Game game) {
		if (game == null) {
			return;
		}
		int boardSize = game.getBoardSize();
		String timeMethod = game.getTimeMethod();
		// The int board size is boxed to an Integer key, and the inner map is created on first
		// use. A second game with the same size and time method replaces the first one.
		Map<String, Game> map = this.getDefaultGameConfigs().get(boardSize);
		if (map == null) {
			map = new HashMap<String, Game>();
			this.getDefaultGameConfigs().put(boardSize, map);
		}
		map.put(timeMethod, game);
	}

	/**
	 * editableBoardSizeの取得。
	 *
	 * @return editableBoardSize
	 */
	public Set<BoardSize> getEditableBoardSize() {
		return editableBoardSize;
	}

	/**
	 * editableBoardSizeの設定。
	 *
	 * @param enableBoardSize editableBoardSize
	 */
	public void setEditableBoardSize(Set<BoardSize> enableBoardSize) {
		this.editableBoardSize = enableBoardSize;
	}

	/**
	 * @return clientEnterLock
	 */
	public Room.ClientEnterLock getClientEnterLock() {
		return clientEnterLock;
	}

	/**
	 * @param clientEnterLock クライアントのエントリーロック
	 */
	public void setClientEnterLock(Room.ClientEnterLock clientEnterLock) {
		this.clientEnterLock = clientEnterLock;
	}
}
