/*
 * Adds a board-operation info screen to the shared-board game room scene and lays it out on every
 * bounds change. init registers the screen under "commonBoardInfo" and caches it in boardOpeScreen
 * before the parent init runs, then adds the "commonBoardMenu" menu. rebounds runs the parent
 * layout first, then places the info screen at a fixed 600×68 size, left-aligned with the board
 * navigation screen and top-aligned with the game room panel.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.CommonBoardScene;
import jp.fenravia.igoan.client.v3.view.screen.BoardOpeScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 共有碁盤シーン(NB版)です。
 */
public class CommonBoardSceneNb extends GameSceneNb {

    @Override
    public void init(){

        addScreen("commonBoardInfo");
        // The screen is fetched back from the scene's registry by the same key it was added under,
        // so the cached field and the registry hold the same instance.
        setCommonBoardInfoScreen((BoardOpeScreen) getScreen("commonBoardInfo"));
        super.init();

        addMenu("commonBoardMenu");
    }

    /**
     * The logger is created for CommonBoardScene.class, so these debug messages appear under the
     * parent scene's logger name rather than this class's.
     */
    private static final Logger log = LoggerFactory.getLogger(CommonBoardScene.class);


    /**
     * 共有碁盤情報表示スクリーン
     */
    private BoardOpeScreen boardOpeScreen;

    @Override
    public void rebounds(){
        // The parent layout must run first: reboundsCommonBoardInfo reads the navi and
        // game-room-panel bounds, so calling it earlier would use stale positions.
        super.rebounds();

        if (log.isDebugEnabled()) {
            log.debug("CommonBoard scene change bounds.");
        }

        //共有碁盤情報
        reboundsCommonBoardInfo();
    }

    private void reboundsCommonBoardInfo(){

        Rectangle boardNaveRect = getIgoBoardNaviScreen().getBounds();
        // For example, a navi screen at x=30 and a game room panel at y=67 give the info screen
        // the rectangle (30, 67, 600, 68).
        getCommonBoardInfoScreen().rebounds(new Rectangle(
                boardNaveRect.x,
                getGameRoomPanelScreen().getBounds().y,
                600,
                68
                )
        );
    }


	public BoardOpeScreen getCommonBoardInfoScreen() {
		return boardOpeScreen;
	}


	public void setCommonBoardInfoScreen(BoardOpeScreen commonBoardInfoScreen) {
		this.boardOpeScreen = commonBoardInfoScreen;
	}

}
