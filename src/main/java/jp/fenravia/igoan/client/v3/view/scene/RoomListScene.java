/*
 * Room list scene built on AbstractListScene. It names two list screens and four summary screens
 * for the parent, and adds black and white player summary screens plus a room list tab. After the
 * parent's layout, it positions the two player screens inside the summary area. update shows
 * either the room list with its summary or the suspended game list with its summary, depending on
 * the current list name in the view model.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;
import jp.fenravia.igoan.client.view.screen.Screen;
import jp.fenravia.igoan.protocol.domain.Turn;

public class RoomListScene extends AbstractListScene {

	private static final int MATCH_STR_WIDTH = 23;

	private static final int PADDING = 20;

	private SummaryUserScreen summaryBlackUserScreen;
	private SummaryUserScreen summaryWhiteUserScreen;

    public RoomListScene() {
    }

    @Override
    protected String[] getListScreenNames() {
        // These names are also looked up directly in setVisibleRoom and setVisibleSuspGame, so a
        // rename must be made in both places.
        String[] names = { "roomList", "suspGameList" };
        return names;
    }

    @Override
    protected String[] getSummaryScreenNames() {
        String[] names = { "roomSummary", "suspGameSummary", "summaryBlackUser", "summaryWhiteUser" };
        return names;
    }

    /**
     * The two player summary screens are added and given their turns before super.init() runs, so
     * they already exist during the parent's initialisation; the list tab is added after it.
     */
    @Override
    public void init() {

        // summaryUser:blackUser

        this.addScreen("summaryBlackUser");
        this.setSummaryBlackUserScreen((SummaryUserScreen)this.getScreen("summaryBlackUser"));
        this.getSummaryBlackUserScreen().setTurn(Turn.BLACK.toString());
        // summaryUser:whiteUser
        this.addScreen("summaryWhiteUser");
        this.setSummaryWhiteUserScreen((SummaryUserScreen)this.getScreen("summaryWhiteUser"));
        this.getSummaryWhiteUserScreen().setTurn(Turn.WHITE.toString());

        super.init();

        // listTab
        this.addScreen("roomListTab");
        this.setListTabScreen((ListTabScreen)this.getScreen("roomListTab"));

    }

    /**
     * The inner area starts 20 pixels in from the scene edge and from the header. insideSummaryX
     * works out to the scene width minus 330; for a 1000-wide scene that is 20 + 960 - 20 - 295 +
     * 5 = 670.
     */
    protected void reboundsSummaryUser() {

        // サマリーから見える内側の領域。
        Rectangle bounds = new Rectangle(
                PADDING, // X
                this.getHeader().getBounds().height + PADDING, // Y
                this.getBounds().width - PADDING * 2, // width
                this.getFooter().getBounds().y - 184 - this.getHeader().getBounds().height - PADDING * 2); // height

        // サマリ内側の左上位置
        int insideSummaryX = bounds.x + bounds.width - PADDING - 295 + 5;
        // This works out to the header height plus 45 (20 + 20 + 5).
        int insideSummaryY = bounds.y + PADDING + 5;
        // This is the width of each player slot: the black slot starts at insideSummaryX and the
        // white slot at insideSummaryX + 285 - 131, which is 154 pixels to the right. side_padding
        // uses integer division, so it drops an odd pixel, and it goes negative if SCREEN_WIDTH
        // exceeds 131.
        int oneUserSpace = 131;

        // 各プレイヤー枠の中でスクリーンを中央に寄せる余白
        int side_padding = (oneUserSpace - SummaryUserScreen.SCREEN_WIDTH) / 2;

        // 黒プレイヤーの配置
        this.getSummaryBlackUserScreen().rebounds(new Rectangle(
                insideSummaryX + side_padding,
                insideSummaryY + 10,
                SummaryUserScreen.SCREEN_WIDTH,
                SummaryUserScreen.SCREEN_HEIGHT));
        // 白プレイヤーの配置
        this.getSummaryWhiteUserScreen().rebounds(new Rectangle(
                insideSummaryX + 285 - oneUserSpace + side_padding,
                insideSummaryY + 10,
                SummaryUserScreen.SCREEN_WIDTH,
                SummaryUserScreen.SCREEN_HEIGHT));

    }

    @Override
    public void rebounds() {
        super.rebounds();
        // This runs after the parent layout, so these placements are applied last.
        this.reboundsSummaryUser();
    }

    /**
     * Toggles the room list and its summary, switching each screen together with its panel.
     */
    private void setVisibleRoom(boolean visibleRoom) {
        Screen roomListScreen = this.getScreen("roomList");
        roomListScreen.setVisible(visibleRoom);
        roomListScreen.getScreenPanel().setVisible(visibleRoom);

        Screen roomSummaryScreen = this.getScreen("roomSummary");
        roomSummaryScreen.setVisible(visibleRoom);
        roomSummaryScreen.getScreenPanel().setVisible(visibleRoom);
    }

    private void setVisibleSuspGame(boolean visibleSuspGame) {
        Screen suspGameListScreen = this.getScreen("suspGameList");
        suspGameListScreen.setVisible(visibleSuspGame);
        suspGameListScreen.getScreenPanel().setVisible(visibleSuspGame);

        Screen suspGameSummaryScreen = this.getScreen("suspGameSummary");
        suspGameSummaryScreen.setVisible(visibleSuspGame);
        suspGameSummaryScreen.getScreenPanel().setVisible(visibleSuspGame);
    }

    @Override
    public void update() {
        super.update();
        // This assumes a current list info exists; a null one throws NullPointerException here.
        ListInfo.Name currentName = this.getModelManager().getViewModelManager().getCurrentListInfo().getName();

        // Any of the four room list names shows rooms; every other name shows suspended games.
        if (ListInfo.Name.ALL_ROOM.equals(currentName)
                || ListInfo.Name.WAIT_OPP_ROOM.equals(currentName)
                || ListInfo.Name.ON_GAME_ROOM.equals(currentName)
                || ListInfo.Name.REPLAY_ROOM.equals(currentName)) {
            this.setVisibleRoom(true);
            this.setVisibleSuspGame(false);
        } else {
            this.setVisibleRoom(false);
            this.setVisibleSuspGame(true);
        }
    }

    public SummaryUserScreen getSummaryBlackUserScreen() {
        return summaryBlackUserScreen;
    }

    public void setSummaryBlackUserScreen(SummaryUserScreen summaryBlackUserScreen) {
        this.summaryBlackUserScreen = summaryBlackUserScreen;
    }

    public SummaryUserScreen getSummaryWhiteUserScreen() {
        return summaryWhiteUserScreen;
    }

    public void setSummaryWhiteUserScreen(SummaryUserScreen summaryWhiteUserScreen) {
        this.summaryWhiteUserScreen = summaryWhiteUserScreen;
    }

}
