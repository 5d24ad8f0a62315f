/*
 * A DialogInfo that also carries a Game; matches still compares keys only.
 */
package jp.fenravia.igoan.client.domain;

/**
 * 対局に紐付くダイアログ情報
 */
public class GameDialogInfo extends DialogInfo {

	/** 対局情報 */
	private Game game;

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

}
