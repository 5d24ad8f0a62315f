/*
 * Fits the game list into the list scene superclass by naming its list and summary screens. It
 * adds black and white player summary screens and, after the superclass layout, places them side
 * by side at the top right of the summary area.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;
import jp.fenravia.igoan.protocol.domain.Turn;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GameListScene extends AbstractListScene {
	protected static final int MATCH_STR_WIDTH = 23;

	/**
	 * Inset used around the summary area and again inside it.
	 */
	protected static final int PADDING = 20;

	@Override
	protected String[] getListScreenNames() {
		return new String[] { "gameList" };
	}

	@Override
	protected String[] getSummaryScreenNames() {
		return new String[] { "gameSummary", "summaryBlackUser", "summaryWhiteUser" };
	}

	private SummaryUserScreen summaryBlackUserScreen;
	private SummaryUserScreen summaryWhiteUserScreen;

	@Override
	public void init() {
		// The two player screens are added and given their turn strings before super.init; the tab
		// screen is added after it.
		addScreen("summaryBlackUser");
		setSummaryBlackUserScreen((SummaryUserScreen) getScreen("summaryBlackUser"));
		getSummaryBlackUserScreen().setTurn(Turn.BLACK.toString());

		addScreen("summaryWhiteUser");
		setSummaryWhiteUserScreen((SummaryUserScreen) getScreen("summaryWhiteUser"));
		getSummaryWhiteUserScreen().setTurn(Turn.WHITE.toString());
		super.init();

		addScreen("gameListTab");
		setListTabScreen((ListTabScreen) getScreen("gameListTab"));
	}

	protected void reboundsSummaryUser() {
		// The summary area is the padded region from the header bottom down to 184 pixels above
		// the footer.
		Rectangle summaryBounds = new Rectangle(PADDING, getHeader().getBounds().height + PADDING,
				getBounds().width - PADDING - PADDING, getFooter().getBounds().y - 184 - PADDING
						- getHeader().getBounds().height - PADDING);
		// summary area is 295 wide
		// one user space = 131
		// padding_other_screen = 5
		int insideSummaryX = summaryBounds.x + summaryBounds.width - PADDING - 295 + 5;
		int insideSummaryY = summaryBounds.y + PADDING + 5;

		int oneUserSpace = 131;
		// Centres each SummaryUserScreen within a 131-pixel slot by splitting the spare width
		// evenly.
		int side_padding = (oneUserSpace - SummaryUserScreen.SCREEN_WIDTH) / 2;

		getSummaryBlackUserScreen().rebounds(new Rectangle(insideSummaryX + side_padding, insideSummaryY + 10,
				SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));
		// The white slot starts 285 - 131 = 154 pixels right of the black slot's start.
		getSummaryWhiteUserScreen().rebounds(new Rectangle(insideSummaryX + 285 - oneUserSpace + side_padding,
				insideSummaryY + 10, SummaryUserScreen.SCREEN_WIDTH,
				SummaryUserScreen.SCREEN_HEIGHT));
	}

	@Override
	public void rebounds() {
		super.rebounds();
		// Player screens are positioned only after the superclass has laid out its own screens.
		reboundsSummaryUser();
	}
}
