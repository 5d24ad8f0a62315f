/*
 * Shows one user's info view: a title block, a back button at top right, black and white player
 * summaries, and the list and tab screens built by the parent list scene. init registers its own
 * screens and tags the two summaries with a turn. It then lets the parent build the list screens
 * before it adds the tab screen. update copies the current game's black and white players into the
 * summaries before the parent update runs. rebounds places the title, runs the parent layout, then
 * places the back button and both summaries.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.screen.BackScreen;
import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserInfoScreen;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 会員情報画面のシーンです。
 * 
 */
public class UserInfoScene extends AbstractListScene {

	// マッチ表示幅
	private static final int MATCH_STR_WIDTH = 23;
	
	// 外周余白
	private static final int PADDING = 20;
	
	public static final int BACK_HGAP = 5;
	public static final int BACK_VGAP = 5;

	private BackScreen backScreen;
	private UserInfoScreen userInfoScreen;
	private SummaryUserScreen summaryBlackUserScreen;
	private SummaryUserScreen summaryWhiteUserScreen;

	@Override
	protected String[] getListScreenNames() {
		return new String[] {"gameList"};
	}

	@Override
	protected String[] getSummaryScreenNames() {
		return new String[] {"gameSummary", "summaryBlackUser", "summaryWhiteUser"};
	}

	@Override
	public void init() {

		// The two player summaries are added before super.init(). Both of their names also appear
		// in getSummaryScreenNames, which the parent scene reads.
		addScreen("back");
		setBackScreen((BackScreen)getScreen("back"));

		addScreen("userInfo");
		setUserInfoScreen((UserInfoScreen)getScreen("userInfo"));

		addScreen("summaryBlackUser");
		setSummaryBlackUserScreen((SummaryUserScreen)getScreen("summaryBlackUser"));
		// This turn string is the same key that update uses to take this screen's player from the
		// game's player map.
		getSummaryBlackUserScreen().setTurn(Turn.BLACK.toString());
		
		addScreen("summaryWhiteUser");
		setSummaryWhiteUserScreen((SummaryUserScreen)getScreen("summaryWhiteUser"));
		getSummaryWhiteUserScreen().setTurn(Turn.WHITE.toString());
		
		// 親クラスの初期化をここで呼ぶ（List系Screenの生成）
		super.init();
		
		// タブ画面の生成
		addScreen("userInfoListTab");
		setListTabScreen((ListTabScreen)getScreen("userInfoListTab"));
	}

	@Override
	public void update() {
		
		Game game = getModelManager().getGameInfo();
		// With no game loaded, the summaries keep the users they last showed. The parent update
		// runs either way.
		if (null != game) {
			User black = game.getPlayers().get(Turn.BLACK.toString());
			getSummaryBlackUserScreen().setUser(black);
			User white = game.getPlayers().get(Turn.WHITE.toString());
			getSummaryWhiteUserScreen().setUser(white);
		}
		super.update();
	}

	/*
	 * サマリ系Screen座標最新化
	 */
	protected void reboundsSummaryUser() {
		
		Rectangle clientBounds = new Rectangle(PADDING, getHeader().getBounds().height+PADDING, getBounds().width-PADDING*2, 
				(getFooter().getBounds().y-184)-(getHeader().getBounds().height)-PADDING*2);
		
		// クライアント領域
		int leftX = clientBounds.x+clientBounds.width-PADDING-295+BACK_HGAP;
		// leftX works out to scene width - 330 and leftY to header height + 45, so a 1024-wide
		// scene with a 60-tall header anchors the block at (694, 105).
		int leftY = clientBounds.y+PADDING+BACK_VGAP;
		// Black
		int blackX = leftX + (131-SummaryUserScreen.SCREEN_WIDTH)/2;
		int blackY = leftY+10;
		// White
		int whiteX = leftX+(285-131) + (131-SummaryUserScreen.SCREEN_WIDTH)/2;
		int whiteY = leftY+10;
		
		getSummaryBlackUserScreen().rebounds(new Rectangle(blackX, blackY, SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));
		getSummaryWhiteUserScreen().rebounds(new Rectangle(whiteX, whiteY, SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));

	}
	
	private void reboundsUserInfoScreen() {
		getUserInfoScreen().rebounds(new Rectangle(40, (getHeader().getBounds().height+40), 624, 180));
	}
	private void reboundsBackScreen() {
		int width = getBackScreen().getWidth();
		int height = getBackScreen().getHeight();
		
		// The back screen keeps its current size and is pinned BACK_HGAP from the right edge and
		// BACK_VGAP below the header.
		getBackScreen().rebounds(new Rectangle(getBounds().width-width-BACK_HGAP, getHeader().getBounds().height+BACK_VGAP, width, height));
	}
	
	@Override
	protected void reboundsTabScreen() {
		// タブ
		Rectangle summaryBounds = getScreen(getSummaryScreenNames()[0]).getBounds();
		Rectangle userInfoBounds = getUserInfoScreen().getBounds();
		int x = 40;
		getListTabScreen().rebounds(new Rectangle(x, (userInfoBounds.y+userInfoBounds.height+20), summaryBounds.x-x-20, 50));
	}

	@Override
	public void rebounds() {
		// タイトル
		reboundsUserInfoScreen();
		// The title bounds are set before the parent layout runs, because reboundsTabScreen reads
		// them.
		super.rebounds();
		// 戻る
		reboundsBackScreen();
		// ユーザ
		reboundsSummaryUser();
    }

	/**
	 * @return the backScreen
	 */
	public BackScreen getBackScreen() {
		return backScreen;
	}
	/**
	 * @param backScreen the backScreen to set
	 */
	public void setBackScreen(BackScreen backScreen) {
		this.backScreen = backScreen;
	}
	/**
	 * @return the userInfoScreen
	 */
	public UserInfoScreen getUserInfoScreen() {
		return userInfoScreen;
	}
	/**
	 * @param userInfoScreen the userInfoScreen to set
	 */
	public void setUserInfoScreen(UserInfoScreen userInfoScreen) {
		this.userInfoScreen = userInfoScreen;
	}
	/**
	 * @return the summaryBlackUserScreen
	 */
	public SummaryUserScreen getSummaryBlackUserScreen() {
		return summaryBlackUserScreen;
	}
	/**
	 * @param summaryBlackUserScreen the summaryBlackUserScreen to set
	 */
	public void setSummaryBlackUserScreen(SummaryUserScreen summaryBlackUserScreen) {
		this.summaryBlackUserScreen = summaryBlackUserScreen;
	}
	/**
	 * @return the summaryWhiteUserScreen
	 */
	public SummaryUserScreen getSummaryWhiteUserScreen() {
		return summaryWhiteUserScreen;
	}
	/**
	 * @param summaryWhiteUserScreen the summaryWhiteUserScreen to set
	 */
	public void setSummaryWhiteUserScreen(SummaryUserScreen summaryWhiteUserScreen) {
		this.summaryWhiteUserScreen = summaryWhiteUserScreen;
	}

}
