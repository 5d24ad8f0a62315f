/*
 * Map-value event contract that adds typed access to a Game kept under the "game" key.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.Game;

public interface GameViewEvent extends MapValueViewEvent
{
    public static final String GAME = "game";
    public void setGame(Game game);
    public Game getGame();
}
