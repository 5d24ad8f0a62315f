/*
 * Common-board game scene that adds a board operation screen and two menus, and repositions that
 * screen after each layout pass.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.screen.BoardOpeScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonBoardScene extends GameScene {

    /** logger */
    private static final Logger log = LoggerFactory.getLogger(CommonBoardScene.class);

    // 専用Screen。
    private BoardOpeScreen boardOpeScreen;

    public CommonBoardScene() {
    }

    /**
     * 
     * @see jp.fenravia.igoan.client.v3.view.scene.AbstractScene#init()
     */
    public void init() {

        // Added before super.init so it comes ahead of the dialog in the screen order; the cast
        // needs the view manager to return a BoardOpeScreen for this name.
        addScreen("commonBoardInfo");
        setCommonBoardInfoScreen((BoardOpeScreen)getScreen("commonBoardInfo"));
        super.init();

        addMenu("commonBoardMenu");
        addMenu("invalidGameMenu");

    }

    /**
     * The inherited layout runs first, then the info screen is placed from other screens' bounds.
     */
    public void rebounds() {
        super.rebounds();

        if (log.isDebugEnabled()) {
            log.debug("CommonBoard scene change bounds.");
        }

        reboundsCommonBoardInfo();

    }
    
    private void reboundsCommonBoardInfo() {

        Rectangle boardNaveRect = getIgoBoardNaviScreen().getBounds();
        
        // Aligned to the navi screen's x and the game room panel's top, with a fixed 600x68 size.
        getCommonBoardInfoScreen().rebounds(new Rectangle(
            boardNaveRect.x, 
            getGameRoomPanelScreen().getBounds().y,
            600,
            68
        ));

    }

    public BoardOpeScreen getCommonBoardInfoScreen() {
        return this.boardOpeScreen;
    }

    public void setCommonBoardInfoScreen(BoardOpeScreen commonBoardInfoScreen) {
        this.boardOpeScreen = commonBoardInfoScreen;
    }

}
