/*
 * Result of a game list request, with null-tolerant lookup by index and by game id.
 */
package jp.fenravia.igoan.client.domain;

import java.util.List;

/**
 * ゲーム一覧取得結果ドメイン
 */
public class GameListInfo extends ListInfo {

	private List<Game> gameList;

	/**
	 * A null list gives null; an index outside the list makes List.get throw.
	 */
	public Game getGame(int index) {
		if (null == getGameList()) {
			return null;
		} else {
			return getGameList().get(index);
		}
	}

	/**
	 * idを指定してgameListのインデックスを取得する
	 * 
	 * @param gameId
	 * @return インデックス(見つからなければ-1)
	 */
	public int indexOf(int gameId) {
		if (null == getGameList()) {
			return -1;
		}
		for (int index = 0; index < getGameList().size(); index++) {
			Game game = getGame(index);
			if (game.getId() == gameId) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * gameを指定してgameListのインデックスを取得する
	 * 
	 * @param game
	 * @return インデックス(見つからなければ-1)
	 */
	public int indexOf(Game game) {
		if (null == game) {
			return -1;
		}
		return indexOf(game.getId());
	}

	/**
	 * A null list counts as empty.
	 */
	public boolean isEmpty() {
		if (null == getGameList()) {
			return true;
		}
		return getGameList().isEmpty();
	}

	public List<Game> getGameList() {
		return gameList;
	}

	public void setGameList(List<Game> gameList) {
		this.gameList = gameList;
	}

}
