/*
 * Draws the letter and number labels along the edges of the Go board, one scaled image per board
 * line. asignComponent picks the white or black label set from the user's game background setting
 * and fills two 19-entry resource lists. clean looks up the board screen named "igoBoard".
 * rebounds copies that screen's stone diameter and scales the first board-size entries of each
 * list into two index-keyed maps, and draw places those scaled images beside the board screen's
 * grid points. draw reads only what the latest rebounds stored, so rebounds must run after both
 * clean and asignComponent, and again whenever the board size or stone diameter changes.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomEnvConfig;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class IgoBoardCoordScreen extends AbstractScreen {

	//Domain
	private static final int MAX_BOARD_SIZE = 19;
	/*
	 * View
	 */
	//イメージリソース
	private List<ImageResource> coordNumImageRsc;
	/**
	 * Number labels already scaled to the stone diameter, keyed by 0-based line index; only
	 * rebounds fills it, and only for indices below the board size at that time.
	 */
	private Map<Integer, Image> coordNumImage;
	/**
	 * Letter label resources in board order, index 0 for A through index 18 for S; the whole list
	 * is replaced each time a colour set is loaded.
	 */
	private List<ImageResource> coordAlpImageRsc;
	/**
	 * Letter labels scaled to the stone diameter, keyed the same way as coordNumImage.
	 */
	private Map<Integer, Image> coordAlpImage;
	/**
	 * Board screen whose grid points and stone diameter position and size the labels; it is set in
	 * clean, so rebounds and draw depend on clean having run first.
	 */
	private IgoBoardScreen igoBoardScr;
	/**
	 * Stone diameter in whole pixels, truncated from the board screen's value; used both as the
	 * square label size and as the offset from a grid point.
	 */
	private int stoneDia;
	
	@Override
	public void init() {
		// The capacity is only a sizing hint; both maps stay empty until rebounds fills them.
		this.setCoordNumImage(new HashMap<Integer, Image>(MAX_BOARD_SIZE));
		this.setCoordAlpImage(new HashMap<Integer, Image>(MAX_BOARD_SIZE));
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// With no layout manager, the panel is placed only by the setBounds call in rebounds.
		panel.setLayout(null);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {

		//座標画像読み込み
		if(0 == this.getModelManager().getUserConfig().getGameBg()) {
			this.setWhiteCoordImg();		
		} else {
			this.setBlackCoordImg();		
		}
	}
	
	/**
	 * Replaces both resource lists with the white set: numbers 01 to 19 at indices 0 to 18, and
	 * letters A to S at the same indices. The scaled maps are left as they are, so the new colours
	 * appear only after the next rebounds.
	 */
	public void setWhiteCoordImg() {

		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		//座標画像読み込み
		this.setCoordNumImageRsc(new ArrayList<ImageResource>(MAX_BOARD_SIZE));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_01.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_02.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_03.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_04.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_05.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_06.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_07.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_08.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_09.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_10.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_11.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_12.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_13.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_14.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_15.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_16.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_17.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_18.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_19.getResourceName()));	
		
		this.setCoordAlpImageRsc(new ArrayList<ImageResource>(MAX_BOARD_SIZE));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_A.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_B.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_C.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_D.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_E.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_F.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_G.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_H.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_I.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_J.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_K.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_L.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_M.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_N.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_O.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_P.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_Q.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_R.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_WHITE_S.getResourceName()));		
	}
	
	/**
	 * Same as setWhiteCoordImg but loads the black set; the index order must match the white set,
	 * because rebounds and draw address both sets by the same index.
	 */
	public void setBlackCoordImg() {

		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		//座標画像読み込み
		this.setCoordNumImageRsc(new ArrayList<ImageResource>(MAX_BOARD_SIZE));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_01.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_02.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_03.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_04.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_05.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_06.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_07.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_08.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_09.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_10.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_11.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_12.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_13.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_14.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_15.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_16.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_17.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_18.getResourceName()));
		this.getCoordNumImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_19.getResourceName()));	
		
		this.setCoordAlpImageRsc(new ArrayList<ImageResource>(MAX_BOARD_SIZE));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_A.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_B.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_C.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_D.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_E.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_F.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_G.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_H.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_I.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_J.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_K.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_L.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_M.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_N.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_O.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_P.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_Q.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_R.getResourceName()));
		this.getCoordAlpImageRsc().add(resManager.getImageResource(ImageResource.Str.COORD_BLACK_S.getResourceName()));		
	}

	/**
	 * Empties the resource lists and scaled maps in place. The lists exist only after
	 * asignComponent, so this expects that call to have happened, and rebounds needs a fresh
	 * asignComponent before it can scale again.
	 */
	@Override
	public void releaseComponent() {
		this.getCoordNumImageRsc().clear();
		this.getCoordAlpImageRsc().clear();
		this.getCoordNumImage().clear();
		this.getCoordAlpImage().clear();
	}

	/**
	 * Looks up the board screen by the name "igoBoard" and keeps it; the cast assumes the view
	 * manager returns an IgoBoardScreen for that name.
	 */
	@Override
	public void clean() {
		//IgoBoardScreenインスタンス取得
		this.setIgoBoardScr((IgoBoardScreen) this.getViewManager().getScreen("igoBoard"));
	}

	@Override
	public void rebounds() {
		this.getScreenPanel().setBounds(super.getBounds());
		// Syncs the cached diameter with the board screen, truncating toward zero, so 23.8 becomes
		// 23; the comparison only avoids a redundant set.
		if(this.getStoneDia() != (int)this.getIgoBoardScr().getStoneDia()) {
			this.setStoneDia((int)this.getIgoBoardScr().getStoneDia());
		}
		//リサイズ
		for(int i=0; i<this.getBoardSize(); i++) {
			// Every label from index 0 to boardSize-1 is rescaled on each call, even if the
			// diameter is unchanged, so a 13-line board gets 13 letters and 13 numbers of stoneDia
			// by stoneDia pixels. Board sizes beyond the 19 loaded labels fall outside the lists'
			// range.
			this.getCoordNumImage().put(i, 
					this.getCoordNumImageRsc().get(i).getImage().getScaledInstance(this.getStoneDia(), this.getStoneDia(), Image.SCALE_AREA_AVERAGING));
			this.getCoordAlpImage().put(i, 
					this.getCoordAlpImageRsc().get(i).getImage().getScaledInstance(this.getStoneDia(), this.getStoneDia(), Image.SCALE_AREA_AVERAGING));
		}
	}

	@Override
	public void draw(Graphics2D g2) {
		//盤面座標描画
		Room room = this.getModelManager().getEnteredRoomByTabId(this.getModelManager().getTabId());
		// With no room for the current tab, or no environment config, there is nothing to label.
		if((null==room)||(null==room.getRoomEnvConfig())) {
			return;
		}
		RoomEnvConfig roomEnvConfig = room.getRoomEnvConfig();
		/*
		 * 座標表示チェック
		 */
		if(!roomEnvConfig.isDispBoardCoord()) {
			return ;
		}
		//小さすぎたら描画しない
		if((this.getBoardSize()<1)||
		(this.getIgoBoardScr().getGridPoints().size()<(this.getBoardSize()*this.getBoardSize()))) {
			// Skips drawing when there is no game (board size 0), or when the board screen has
			// fewer than size*size grid points, because the loop below reads grid points up to
			// index (size-1)*size.
			return ;
		}

		// These hints favour speed; the labels were already scaled to stoneDia in rebounds, and
		// drawImage with no target size draws them at that size.
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		//黒視点は最初から、白視点は最後から
		int blackView = (roomEnvConfig.isBlackViewing())? 0 : this.getBoardSize()-1;
		// The label index runs forward for black's view and backward for white's. On a 9-line
		// board with white viewing, blackView is 8, so i=0 draws index 8 (number 09, letter I) and
		// i=8 draws index 0 (number 01, letter A).
		for(int i=0; i<this.getBoardSize(); i++) {
			//最初の縦線の座標と対応させる
			Point2D.Float point = this.getIgoBoardScr().getGridPoints().get(i);
			int num = Math.abs(blackView-i);
			// The letter label goes stoneDia pixels to the right of grid point i.
			g2.drawImage(this.getCoordAlpImage().get(num), 
			(int) (point.getX()+this.getStoneDia()), (int) point.getY(), null);
			//最初の横線の座標と対応させる
			point = this.getIgoBoardScr().getGridPoints().get(i*this.getBoardSize());
			// The number label goes stoneDia pixels below grid point i*size; on a 9-line board,
			// i=2 uses grid point 18.
			g2.drawImage(this.getCoordNumImage().get(num), 
			(int) point.getX(), (int) (point.getY()+this.getStoneDia()), null);
		}
	}

	/**
	 * Does nothing; the labels change only through asignComponent, rebounds and draw.
	 */
	@Override
	public void update() {
	}

	public List<ImageResource> getCoordNumImageRsc() {
		return coordNumImageRsc;
	}

	public void setCoordNumImageRsc(List<ImageResource> coordImageRsc) {
		this.coordNumImageRsc = coordImageRsc;
	}

	public void setCoordAlpImageRsc(List<ImageResource> coordAlpImageRsc) {
		this.coordAlpImageRsc = coordAlpImageRsc;
	}

	public List<ImageResource> getCoordAlpImageRsc() {
		return coordAlpImageRsc;
	}

	public void setIgoBoardScr(IgoBoardScreen scr) {
		this.igoBoardScr = scr;
	}

	public IgoBoardScreen getIgoBoardScr() {
		return igoBoardScr;
	}
	
	/**
	 * Looks up the room for the current tab on every call. It returns 0 when there is no room or
	 * no game, which makes rebounds scale nothing and draw return early; otherwise it returns the
	 * size of the game's board.
	 */
	public int getBoardSize() {
		
		Room room = this.getModelManager().getEnteredRoomByTabId(this.getModelManager().getTabId());
		if(null == room) {
			return 0;
		}
		Game game = room.getGame();
		if(null == game) {
			return 0;
		}
		return game.getIgoBoard().getBoard().getSize();
	}

	public Map<Integer, Image> getCoordNumImage() {
		return coordNumImage;
	}

	public void setCoordNumImage(Map<Integer, Image> coordNumImage) {
		this.coordNumImage = coordNumImage;
	}

	public Map<Integer, Image> getCoordAlpImage() {
		return coordAlpImage;
	}

	public void setCoordAlpImage(Map<Integer, Image> coordAlpImage) {
		this.coordAlpImage = coordAlpImage;
	}

	public int getStoneDia() {
		return stoneDia;
	}

	public void setStoneDia(int stoneDia) {
		this.stoneDia = stoneDia;
	}
	
}
