/*
 * Game-config user screen that decides through an OppoUserDecision.
 */
package jp.fenravia.igoan.client.v3.view.screen;

public class GameConfigOpponentUserScreen extends GameConfigUserScreen
{
	@Override
	protected void defineUserDecision()
	{
		this.setUserDecision(new OppoUserDecision());
	}

}
