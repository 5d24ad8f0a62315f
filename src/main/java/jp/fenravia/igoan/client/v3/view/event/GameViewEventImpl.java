/*
 * Implements GameViewEvent by writing and reading the Game through the inherited value map under
 * GAME; no event name is set here.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.Game;

public class GameViewEventImpl extends MapValueViewEventImpl implements
	GameViewEvent 
{
    @Override
    public Game getGame() 
    {
	// Returns null when no game has been set.
	return (Game)getValue(GAME);
    }
    
    @Override
    public void setGame(Game game) 
    {
	setValue(GAME,game);
    }
}
