/*
 * Draws a Go board screen and turns mouse releases on it into game actions. Drawing goes in
 * layers: the board image, then grid lines and star points, then stones and marks. It uses sizes
 * and scaled images that rebounds recomputes whenever the stone radius changes. Each mouse release
 * picks a click-state object from the room type, the game status and the user's click method. It
 * converts the pixel to a board index, mirrored when the room is not viewed from Black's side, and
 * passes it to that state's left- or right-click handler. Handlers queue view events or server
 * requests, or change the local IgoBoard directly for replay and variation rooms.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.event.MouseInputAdapter;

import jp.fenravia.commons.swingutils.DropShadowBorder;
import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.ViewGrid;
import jp.fenravia.igoan.client.v3.view.ViewResourceManagerImpl;
import jp.fenravia.igoan.client.v3.view.event.PosViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendDeadStoneViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendGameMoveViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendNonTerritoryViewEvent;
import jp.fenravia.igoan.client.v3.view.menu.PlayerPopupMenu;
import jp.fenravia.igoan.client.v3.view.menu.WatcherPopupMenu;
import jp.fenravia.igoan.client.v3.view.scene.ConcentrateScene;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;
import jp.fenravia.igoan.protocol.v3.ProtocolUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * asignComponent loads the image resources that rebounds scales, so it has to run before rebounds.
 * rebounds, through setRoomInfo, fills room, igoBoard, totalGridsSize, stoneDia, gridPoints and
 * the scaled images. draw and the mouse listener read all of these, so both expect rebounds to
 * have run with a nonzero stone radius.
 */
public class IgoBoardScreen extends AbstractScreen {

	private static final Logger log = LoggerFactory.getLogger(IgoBoardScreen.class);

	/** 碁盤の縦横比 */
	public static final float ASPECT_RATIO = 1.03f;

	/** 碁盤側面の高さ比率 */
	public static final float ASPECT_RATIO_SIDE = 0.04f;

	// 影の大きさ比率
	private static final float SHADOW_SCALE = 1.1f;

	// 星目の大きさ比率
	private final static float STAR_SCALE = 0.18f;

	// 分岐数字の大きさ比率
	private final static float BRANCH_STR_SCALE = 1.0f;

	/** 白石パターン数 */
	public static final int WHITE_COLOR_PATTERN_NUM = 3;

	/** 線の色 */
	private static final Color LINE_COLOR = new Color(0.0f, 0.0f, 0.0f, 1.0f);

	/** 線のハイライト色 */
	private static final Color LINE_LIGHT_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.1f);

	/** 線の影の色 */
	private static final Color LINE_SHADOW_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.2f);

	/** 黒石上手数文字色 */
	private final static Color FONT_COLOR_ON_BLACK_STONE = Color.WHITE;

	/** 白石上手数文字色 */
	private final static Color FONT_COLOR_ON_WHITE_STONE = Color.BLACK;
	
	/** 最終手上手数文字色 */
	private final static Color FONT_COLOR_ON_LAST_MOVE_STONE = Color.RED;

	// 着手送信時の最終着手時刻加算値(ms)
	private static final int MOVE_AFTER_BACK_MS = 1000;
	
	// イメージ
	
	// 碁盤
	private ImageResource boardImage;

	// 碁盤側面
	private ImageResource boardSideImage;

	// 星目
	private ImageResource boardStarImageRsc;
	/**
	 * Star point image scaled by rebounds to a square of starRadius*2+1 pixels; the unscaled
	 * source stays in boardStarImageRsc.
	 */
	private Image boardStarImage;

	// 黒石
	private ImageResource blackStoneImageRsc;
	// 白石
	private List<ImageResource> whiteStoneImageRscs;
	/**
	 * Black stone scaled by rebounds to a stoneDia square. drawStones draws it at the top-left
	 * corner of a cell.
	 */
	private Image blackStoneImage;
	/**
	 * Scaled white stone variants, in the same order as whiteStoneImageRscs. A value in
	 * whiteStonePatterns selects one of them by index.
	 */
	private List<Image> whiteStoneImages;

	// 影イメージ
	private ImageResource stoneEffectImageRsc;
	/**
	 * Shadow scaled to shadowDia, which is 1.1 times the stone diameter. It is drawn at the same
	 * top-left corner as the stone and before it, so the extra size shows only to the right of and
	 * below the stone.
	 */
	private Image stoneEffectImage;

	// 死石イメージ
	private ImageResource deadStoneImageRsc;
	/**
	 * Scaled to markDia. It marks dead stones and is also drawn over territory marks to show
	 * non-territory points.
	 */
	private Image deadStoneImage;

	// 黒地イメージ
	private ImageResource blackJjImageRsc;
	// 白地イメージ
	private ImageResource whiteJiImageRsc;
	/**
	 * Territory markers, scaled to markDia with SCALE_FAST, unlike the stone marks which use
	 * SCALE_AREA_AVERAGING.
	 */
	private Image blackJjImage;
	private Image whiteJiImage;

	// 仮打ち手イメージ
	private ImageResource assumedMoveImageRsc;
	/**
	 * Mark drawn over a stone placed as an assumed (provisional) move.
	 */
	private Image assumedMoveImage;

	// 最終手イメージ
	private ImageResource lastMoveImageRsc;
	/**
	 * Last-move mark. drawStones draws it only while move numbers are hidden.
	 */
	private Image lastMoveImage;

	// 検討位置イメージ
	private ImageResource movePositionImageRsc;
	/**
	 * Mark drawn over the cell whose index matches the board position held by the room game's
	 * IgoBoard.
	 */
	private Image movePositionImage;

	// 石半径
	float stoneRadius;
	
	// 石直径
	float stoneDia;
	
	// 星の半径
	int starRadius;

	// 前石半径(更新確認用)
	private float prevStoneRadius;

	// 石白色パターン
	private List<Integer> whiteStonePatterns;
	
	// ルーム
	private Room room;

	// 碁盤
	private IgoBoard igoBoard;

	// 分岐数字用フォント
	private Font variationNumFont;

	/**
	 * Top-left pixel of each on-screen cell, indexed by screen index rather than board index;
	 * rebounds fills size*size entries.
	 */
	private List<Point2D.Float> gridPoints;

	// 影直径
	private int shadowDia;

	/**
	 * drawing never reads this. The click states test it with instanceof ConcentrateScene to
	 * decide which menus appear, and the insert-position handlers cast it to GameScene.
	 */
	private Scene scene;

	/**
	 * Board size squared, set by setRoomInfo. It bounds the draw loop and anchors the index
	 * mirroring in getPositionByViewing.
	 */
	private int totalGridsSize;

	/** 着手イベント送信 */
	private void sendAddMoveEvent(int position, String effect) {

		// Reads the room game's own IgoBoard and not the igoBoard field, which can point at the
		// common board instead.
		IgoBoard igoBoard = this.getRoom().getGame().getIgoBoard();

		SendGameMoveViewEvent event = new SendGameMoveViewEvent();
		event.setName("sendServer");
		event.setRoomId(this.getRoom().getId());
		// The move number is one past the moves already in getBoard()'s list; with 37 moves
		// recorded, the event carries 38.
		event.setNum(this.getBoard().getMoveList().size() + 1);
		event.setElapsed(igoBoard.getElapsed());
		event.setPos(position);
		event.setTurn(this.getRoom().getGame().getMyTurn());
		event.setEffect(effect);
		getViewManager().addEvent(event);

		// After the event is queued, the stored last-move time is moved forward by
		// MOVE_AFTER_BACK_MS, one second per sent move.
		igoBoard.setLastMoveTimeMills(igoBoard.getLastMoveTimeMills() + MOVE_AFTER_BACK_MS);

		// 着手の強さによる効果音
		String soundName = "SelfMove";
		// Any effect other than "strong" or "weak", including null, plays the plain self-move
		// sound.
		if ("strong".equals(effect)) {
			soundName = "StrongMove";
		} else if ("weak".equals(effect)) {
			soundName = "WeakMove";
		}
		getViewManager().playSound(soundName);
		// Only queues a repaint; the board itself is not changed here, and the move reaches the
		// board through whatever handles the queued event.
		getViewManager().addRepaintEvent();
	}

	/** 封じ手イベント送信 */
	private void sendSealMoveEvent(int position, String effect) {

		// Unlike a normal move, this event is marked by the object type "sealMove" and no name is
		// set. The effect is used only to pick the sound and is not placed on the event.
		SendGameMoveViewEvent event = new SendGameMoveViewEvent();
		event.setObjType("sealMove");
		event.setRoomId(this.getRoom().getId());
		event.setNum(this.getBoard().getMoveList().size() + 1);
		event.setElapsed(this.getRoom().getGame().getIgoBoard().getElapsed());
		event.setPos(position);
		event.setTurn(this.getRoom().getGame().getMyTurn());
		getViewManager().addEvent(event);

		// 着手の強さによる効果音
		String soundName = "SelfMove";
		if ("strong".equals(effect)) {
			soundName = "StrongMove";
		} else if ("weak".equals(effect)) {
			soundName = "WeakMove";
		}
		getViewManager().playSound(soundName);
		getViewManager().addRepaintEvent();
	}

	/** 死石イベント送信 */
	private void sendDeadStoneEvent(int position, boolean isMark) {

		SendDeadStoneViewEvent event = new SendDeadStoneViewEvent();
		event.setName("sendServer");
		event.setRoomId(this.getRoom().getId());
		event.setPos(position);

		String turn = null;
		// The turn is taken from the stone's colour: black live or dead stones give BLACK, and
		// every other grid value gives WHITE.
		Grid grid = this.getRoom().getGame().getIgoBoard().getBoard().getGrid(position);
		if (!Grid.BLACK_STONE.equals(grid) && !Grid.BLACK_DEAD_STONE.equals(grid)) {
			turn = Turn.WHITE.toString();
		} else {
			turn = Turn.BLACK.toString();
		}
		event.setTurn(turn);
		event.setMark(isMark);
		getViewManager().addEvent(event);
	}

	/** 非地イベント送信 */
	private void sendNonTerritoryEvent(int position, boolean isMark) {

		// isMark follows CalcStat's rule: true when the point is ordinary territory, false when it
		// is already marked as non-territory.
		SendNonTerritoryViewEvent event = new SendNonTerritoryViewEvent();
		event.setName("sendServer");
		event.setRoomId(this.getRoom().getId());
		event.setPos(position);
		event.setMark(isMark);
		getViewManager().addEvent(event);
	}

	/**
	 * 対局の打ち手動作（ステート）の基底インターフェース
	 */
	interface IgoGameStat {

		/**
		 * Keys of the listener's state map. Each value names one kind of click handling, and
		 * updateStat picks one per click.
		 */
		enum TYPE {
			/** 対局 */
			GAME,
			/** 計算 */
			CULC,
			/** 仮想計算 */
			LOCAL_CULC,
			/** 封じ手 */
			SEAL_MOVE,
			/** 再生 */
			REPLAY,
			/** 変化 */
			VARIATION,
			/** 共有碁盤 */
			COMMMON,
		}

		/**
		 * The three popup constants are passed to DropShadowBorder as shadow width, corner radius
		 * and shadow opacity for both popup menus.
		 */
		int POPUP_SHADOW_WIDTH = 8; // ポップアップメニュー影幅

		int POPUP_ARC_WIDTH = 5; // ポップアップメニュー角丸半径

		float POPUP_SHADOW_THICKNESS = 0.1f; // ポップアップメニュー影濃度

		/**
		 * Called by mouseReleased after pos and clickedPoint have been set for the current click,
		 * so handlers read the clicked point through getPos.
		 */
		void leftClick(MouseEvent mouseEvent);

		void rightClick(MouseEvent mouseEvent);
	}

	/**
	 * 対局の打ち手動作（ステート）の抽象クラス
	 */
	abstract class AbstractIgoGameStat implements IgoGameStat {

		/** クリックした碁盤の交点を表す位置 */
		private int pos;

		/** クリックした碁盤の位置 */
		private Point clickedPoint;

		/** 観戦者用ポップアップメニュー */
		private WatcherPopupMenu watcherPopupMenu;

		/**
		 * init is overridable, so a subclass's init override already runs from this constructor,
		 * before the subclass constructor body.
		 */
		public AbstractIgoGameStat() {
			init();
		}

		protected void init() {

			// Keeps the existing Point when init runs again. mouseReleased updates this same
			// object in place with setLocation.
			if (null == this.getClickedPoint()) {
				this.setClickedPoint(new Point());
			}

			// Each init builds a new watcher menu, so a menu and the listener attached to it
			// belong to one init call.
			WatcherPopupMenu watcherMenu = new WatcherPopupMenu(getViewManager());
			this.setWatcherPopupMenu(watcherMenu);

			// Inserts the position text at the chat input's caret. getPos is read when the item is
			// chosen, so it reflects the last right-clicked point.
			watcherMenu.getInsertPositionMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {

					GameScene scene = null;

					// If the scene is not a GameScene the cast throws; the exception is caught and
					// nothing is inserted.
					try {
						scene = (GameScene) IgoBoardScreen.this.getScene();
					} catch (Exception e) {
						return;
					}

					RoomChatScreen screen = scene.getRoomChatScreen();

					// A game scene without a chat screen also leaves the input untouched.
					if (null == screen) {
						return;
					}

					screen.getInputArea().insert(
						ProtocolUtility.getPositionString(getPos(), IgoBoardScreen.this.getRoom().getGame().getBoardSize()),
							screen.getInputArea().getCaretPosition());
				}
			});

		}

		/**
		 * 観戦者用ポップアップの表示
		 */
		protected void showWatcherPopupMenu(MouseEvent mouseEvent) {

			// The menu label is rebuilt on every display so it names the point just clicked, using
			// the board size to format the coordinate.
			ViewResourceManager resourceManager = IgoBoardScreen.this.getViewManager().getViewResourceManager();

			String text = resourceManager.getMessageResource(MessageResource.Message.INSERT_POSITION.getName(), ProtocolUtility.getPositionString(
					getPos(),
					IgoBoardScreen.this.getRoom().getGame().getBoardSize()));
			this.getWatcherPopupMenu().getInsertPositionMenuItem().setText(text);

			// The drop-shadow border is applied everywhere except macOS. If building it throws
			// AWTException, the menu still opens without the border and the failure is logged at
			// info level.
			if (!ClientUtility.isMacOs()) {
				try {
					this.getWatcherPopupMenu().setBorder(
						new DropShadowBorder(IgoGameStat.POPUP_SHADOW_WIDTH, IgoGameStat.POPUP_SHADOW_WIDTH,
							IgoGameStat.POPUP_ARC_WIDTH,
							IgoGameStat.POPUP_ARC_WIDTH, IgoGameStat.POPUP_SHADOW_THICKNESS, this.getWatcherPopupMenu(), mouseEvent
									.getLocationOnScreen()));
				} catch (AWTException e) {
					StringBuilder logSb = null;
					if (log.isInfoEnabled()) {
						logSb = new StringBuilder();
						logSb.append("Failed to set pop up menu shadow border.");
						log.info(logSb.toString());
					}
				}
			}

			// clickedPoint is in panel coordinates, so the menu opens where the mouse was
			// released.
			this.getWatcherPopupMenu().show(IgoBoardScreen.this.getPanel(), (int) getClickedPoint().getX(),
					(int) getClickedPoint().getY());

		}

		/**
		 * Default no-op, so a state that overrides only one button ignores the other.
		 */
		@Override
		public void leftClick(MouseEvent mouseEvent) {
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}

		public Point getClickedPoint() {
			return clickedPoint;
		}

		public void setClickedPoint(Point clickedPoint) {
			this.clickedPoint = clickedPoint;
		}

		public WatcherPopupMenu getWatcherPopupMenu() {
			return watcherPopupMenu;
		}

		public void setWatcherPopupMenu(WatcherPopupMenu watcherPopupMenu) {
			this.watcherPopupMenu = watcherPopupMenu;
		}
	}

	/**
	 * 対局の打ち手動作（ステート）の抽象クラス(対局者用)
	 */
	abstract class AbstractOnGameStat extends AbstractIgoGameStat {

		/**
		 * MODE_NORMAL and MODE_CONCENTRATE record which kind of scene the last init saw.
		 * showPlayerPopupMenu re-runs init when the scene kind no longer matches.
		 */
		public static final int MODE_NORMAL = 0;

		public static final int MODE_CONCENTRATE = 1;
		/** 初期化モード */
		private int initMode;

		/** 対局者用ポップアップメニュー */
		private PlayerPopupMenu playerPopupMenu;

		private int assumedPos;

		AbstractOnGameStat() {
			super();
		}

		/**
		 * Builds the player menu for the current scene. The insert-position item gets its listener
		 * only outside a ConcentrateScene, matching the label update in showPlayerPopupMenu.
		 */
		@Override
		protected void init() {

			super.init();
			final PlayerPopupMenu playerMenu = new PlayerPopupMenu(getViewManager());
			playerMenu.init(getScene());
			this.setPlayerPopupMenu(playerMenu);

			// The scene type is recorded now so a later switch between concentrate and normal
			// scenes can be detected.
			if (getScene() instanceof ConcentrateScene) {
				this.setInitMode(MODE_CONCENTRATE);
			} else {
				this.setInitMode(MODE_NORMAL);

				playerMenu.getInsertPositionMenuItem().addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent event) {

						GameScene scene = null;

						try {
							scene = (GameScene) IgoBoardScreen.this.getScene();
						} catch (Exception e) {
							return;
						}

						RoomChatScreen screen = scene.getRoomChatScreen();

						if (null == screen) {
							return;
						}

						screen.getInputArea().insert(
							ProtocolUtility.getPositionString(getPos(), IgoBoardScreen.this.getRoom().getGame().getBoardSize()),
								screen.getInputArea().getCaretPosition());
					}
				});
			}

		}

		/** 自分のターンか確認 */
		protected boolean isMyTurn() {
			// Compares the user's colour with the board's next turn ignoring case, so "black"
			// matches a BLACK turn value.
			return IgoBoardScreen.this.getRoom().getGame().getMyTurn().equalsIgnoreCase(
				IgoBoardScreen.this.getRoom().getGame().getIgoBoard().getNextTurn().toString());
		}

		/**
		 * 手番と使用中機能を確認
		 */
		protected boolean validateRoom(InUseFunc inUseFunc) {

			// A click out of turn fails before the in-use check is consulted.
			if (!isMyTurn()) {
				return false;
			}

			// The in-use decision belongs to ClientUtility and the model manager. Callers add the
			// same InUseFunc to the timer list only after a move is sent.
			return ClientUtility.validateInUse(inUseFunc, IgoBoardScreen.this.getModelManager());
		}

		/** 打ち手バリデーション */
		protected boolean validateMove(int pos) {
			// The candidate move carries the user's colour, converted to a board Turn. Legality is
			// judged by Board.validateMove on getBoard(), not on the displayed current board.
			Move move = new Move();
			move.setPosition(pos);
			move.setTurn(ClientUtility.convertToBoardTurn(IgoBoardScreen.this.getRoom().getGame().getMyTurn()));
			return IgoBoardScreen.this.getBoard().validateMove(move);
		}

		/** 仮打ち手処理 */
		protected void doAssumedMove(int pos) {
			// Records the assumed point on the room game's IgoBoard and repaints, so drawStones
			// shows a provisional stone there.
			IgoBoardScreen.this.getRoom().getGame().getIgoBoard().addAssumedMove(pos);
			IgoBoardScreen.this.getViewManager().addRepaintEvent();
		}

		/** 打ち手処理 */
		protected void doMove(int pos, String effect) {

			// Seal-move states override this to send a sealed move instead.
			IgoBoardScreen.this.sendAddMoveEvent(pos, effect);
		}

		/**
		 * 対局者用ポップアップメニューの表示
		 */
		protected void showPlayerPopupMenu(MouseEvent mouseEvent) {

			// 初期化モードが変化している場合は表示項目再度初期化
			if (getScene() instanceof ConcentrateScene) {

				// A changed scene kind rebuilds the menus through init before showing them, so
				// items match the scene they appear in.
				if (this.getInitMode() != MODE_CONCENTRATE) {
					init();
				}

			} else {

				if (this.getInitMode() != MODE_NORMAL) {
					init();
				}

				// Outside concentrate scenes the insert-position label is refreshed with the
				// current point, like the watcher menu.
				ViewResourceManager resourceManager = IgoBoardScreen.this.getViewManager().getViewResourceManager();

				String text = resourceManager.getMessageResource(MessageResource.Message.INSERT_POSITION.getName(), ProtocolUtility.getPositionString(
						getPos(), IgoBoardScreen.this.getRoom().getGame().getBoardSize()));
				this.getPlayerPopupMenu().getInsertPositionMenuItem().setText(text);
			}

			// Same shadow handling as the watcher menu: macOS is skipped, and AWTException is
			// logged and ignored.
			if (!ClientUtility.isMacOs()) {
				try {
					this.getPlayerPopupMenu().setBorder(
						new DropShadowBorder(IgoGameStat.POPUP_SHADOW_WIDTH, IgoGameStat.POPUP_SHADOW_WIDTH,
							IgoGameStat.POPUP_ARC_WIDTH,
							IgoGameStat.POPUP_ARC_WIDTH, IgoGameStat.POPUP_SHADOW_THICKNESS, this.getPlayerPopupMenu(), mouseEvent
									.getLocationOnScreen()));
				} catch (AWTException e) {
					StringBuilder logSb = null;
					if (log.isInfoEnabled()) {
						logSb = new StringBuilder();
						logSb.append("Failed to set pop up menu shadow border.");
						log.info(logSb.toString());
					}
				}
			}

			// Opens at the release point in panel coordinates.
			this.getPlayerPopupMenu().show(IgoBoardScreen.this.getPanel(), (int) getClickedPoint().getX(),
					(int) getClickedPoint().getY());
		}

		public int getInitMode() {
			return initMode;
		}

		public void setInitMode(int initMode) {
			this.initMode = initMode;
		}

		public PlayerPopupMenu getPlayerPopupMenu() {
			return playerPopupMenu;
		}

		public void setPlayerPopupMenu(PlayerPopupMenu playerPopupMenu) {
			this.playerPopupMenu = playerPopupMenu;
		}

		public void setAssumedPos(int assumedPos) {
			this.assumedPos = assumedPos;
		}

		public int getAssumedPos() {
			return assumedPos;
		}
	}

	/**
	 * 対局時のクリックステート(一クリック制)
	 */
	class OnGameStatOneClick extends AbstractOnGameStat {

		public OnGameStatOneClick() {
			super();
			init();
		}

		@Override
		protected void init() {

			super.init();

			// The strong, normal and weak items differ only in the effect string. Each checks turn
			// and in-use, then move legality, sends the move, and registers the in-use function in
			// the timer list only after a successful send.
			getPlayerPopupMenu().getStrongMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "strong");
						// Registered only after doMove has queued the event; an illegal move plays
						// the invalid sound and registers nothing.
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});

			getPlayerPopupMenu().getNormalMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "normal");
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});

			getPlayerPopupMenu().getWeakMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "weak");
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});
		}

		/**
		 * With one-click play a legal left click sends a normal-strength move at once. It then
		 * also marks the point as an assumed move so the stone appears before any server reply.
		 */
		@Override
		public void leftClick(MouseEvent mouseEvent) {

			InUseFunc inUseFunc = new InUseFunc();
			inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
			inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

			if (!validateRoom(inUseFunc)) {
				return;
			}

			if (validateMove(getPos())) {
				// 一クリック制は通常の強さで着手を確定
				doMove(getPos(), "normal");
				doAssumedMove(getPos());
				IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
			} else {
				getViewManager().playSound("invalidMove");
			}
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {

			/*** 対局者の手番以外は観戦者用メニュー **/
			if (!isMyTurn()) {

				if (!(getScene() instanceof ConcentrateScene)) {
					showWatcherPopupMenu(mouseEvent);
				}

				return;
			}

			InUseFunc inUseFunc = new InUseFunc();
			inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
			inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

			if (!validateRoom(inUseFunc)) {
				return;
			}

			// An illegal point still opens the player menu, but no provisional stone is shown for
			// it.
			if (validateMove(getPos())) {
				doAssumedMove(getPos());
			}

			showPlayerPopupMenu(mouseEvent);

		}
	}

	/**
	 * 対局時のクリックステート(二クリック制)
	 */
	class OnGameStatTwoClick extends AbstractOnGameStat {

		public OnGameStatTwoClick() {
			super();
			init();
		}

		@Override
		protected void init() {

			super.init();

			getPlayerPopupMenu().getStrongMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "strong");
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});

			getPlayerPopupMenu().getNormalMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "normal");
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});

			getPlayerPopupMenu().getWeakMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					InUseFunc inUseFunc = new InUseFunc();
					inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
					inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

					if (!validateRoom(inUseFunc)) {
						return;
					}

					if (validateMove(getPos())) {
						doMove(getPos(), "weak");
						IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
					} else {
						getViewManager().playSound("invalidMove");
					}
				}
			});

			// 仮打ちアイコン
			User blackPlayer = IgoBoardScreen.this.getRoom().getPlayers().get(Turn.BLACK.toString());
			// The assumed-move item gets the black icon only when the room's black player is the
			// current user; otherwise, including when no black player is recorded, it gets the
			// white icon.
			if ((null != blackPlayer) && (blackPlayer.getId() == IgoBoardScreen.this.getModelManager().getUser().getId())) {
				this.getPlayerPopupMenu().getAssumedMoveMenuItem().setIcon(this.getPlayerPopupMenu().getAssumedStoneBlackIcon());
			} else {
				this.getPlayerPopupMenu().getAssumedMoveMenuItem().setIcon(this.getPlayerPopupMenu().getAssumedStoneWhiteIcon());
			}

			// 仮打ち取消
			this.getPlayerPopupMenu().getAssumedMoveMenuItem().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Removes the provisional stone and repaints; nothing is sent.
					getRoom().getGame().getIgoBoard().clearAssumedMove();
					getViewManager().addRepaintEvent();
				}
			});
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {

			/*** 対局者の手番以外は観戦者用メニュー **/
			if (!isMyTurn()) {

				if (!(getScene() instanceof ConcentrateScene)) {
					showWatcherPopupMenu(mouseEvent);
				}

				return;
			}

			InUseFunc inUseFunc = new InUseFunc();
			inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
			inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

			if (!validateRoom(inUseFunc)) {
				return;
			}

			if (validateMove(getPos())) {
				doAssumedMove(getPos());
			}

			showPlayerPopupMenu(mouseEvent);

		}

		@Override
		public void leftClick(MouseEvent mouseEvent) {

			/*** 対局者の手番以外は無視 **/
			if (!isMyTurn()) {
				return;
			}

			InUseFunc inUseFunc = new InUseFunc();
			inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
			inUseFunc.setRoom(IgoBoardScreen.this.getRoom());

			if (!validateRoom(inUseFunc)) {
				return;
			}

			// 仮打ち位置確認
			int assumedPos = IgoBoardScreen.this.getRoom().getGame().getIgoBoard().getAssumedPos();

			// 同じ位置に仮打ち済みなら通常の強さで着手確定
			if (validateMove(getPos())) {

				// The first legal click places a provisional stone. A second click on the same
				// point sends it, and a click elsewhere moves the provisional stone. With an
				// assumed move at 40, clicking 40 sends move 40 and clicking 41 moves the mark to
				// 41.
				if (assumedPos == -1) {
					doAssumedMove(getPos());
				} else if (assumedPos == getPos()) {
					doMove(getPos(), "normal");
					IgoBoardScreen.this.getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
				} else {
					doAssumedMove(getPos());
				}

			} else {
				// Illegal points only play the invalid-move sound, and any existing provisional
				// stone stays where it was.
				getViewManager().playSound("invalidMove");
			}

		}
	}

	/**
	 * 計算時のクリックステート
	 */
	class CalcStat extends AbstractIgoGameStat {

		CalcStat() {
			super();
		}

		/** 死石処理(送信) */
		@Override
		public void leftClick(MouseEvent mouseEvent) {

			Board board = getBoard();
			// During scoring a click toggles marks. A live stone is sent with mark=true and an
			// already dead stone with mark=false. Ordinary territory gets mark=true and a point
			// already marked non-territory gets false. Empty points send nothing.
			Grid grid = board.getGrid(getPos());

			// 石の場合
			if (isStone(grid)) {
				// 死石処理
				sendDeadStoneEvent(getPos(), isNonDeadStone(grid));

				// 地の場合、非死地
			} else if (isTerritory(grid)) {
				// 死地処理
				sendNonTerritoryEvent(getPos(), isVaridTerritory(grid));
			}
		}

		/**
		 * True only for unmarked territory. The non-territory variants return false, which
		 * un-marks them.
		 */
		protected boolean isVaridTerritory(Grid grid) {
			return Grid.BLACK_TERRITORY.equals(grid) || Grid.WHITE_TERRITORY.equals(grid);
		}

		protected boolean isNonDeadStone(Grid grid) {
			return Grid.BLACK_STONE.equals(grid) || Grid.WHITE_STONE.equals(grid);
		}

		/** 地の位置か確認 */
		protected boolean isTerritory(Grid grid) {
			// Covers both colours of territory, marked or not, so any territory point can be
			// toggled.
			return Grid.BLACK_TERRITORY.equals(grid) || Grid.BLACK_NON_TERRITORY.equals(grid) || Grid.WHITE_TERRITORY.equals(grid)
					|| Grid.WHITE_NON_TERRITORY.equals(grid);
		}

		/** 石位置か確認 */
		protected boolean isStone(Grid grid) {
			// Covers live and dead stones of both colours, so dead stones can be clicked again.
			return Grid.BLACK_STONE.equals(grid) || Grid.BLACK_DEAD_STONE.equals(grid) || Grid.WHITE_STONE.equals(grid)
					|| Grid.WHITE_DEAD_STONE.equals(grid);
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {
			// Right clicks only show the watcher menu; scoring marks are never changed by the
			// right button.
			if (!(getScene() instanceof ConcentrateScene)) {
				showWatcherPopupMenu(mouseEvent);
			}
		}
	}

	/**
	 * ローカル計算時のクリックステート
	 */
	class LocalCalcStat extends CalcStat {

		LocalCalcStat() {
			super();
		}

		/** 死石処理 */
		@Override
		public void leftClick(MouseEvent mouseEvent) {

			// Local scoring sends no mark flag. It queues a named position event carrying the
			// room, so marking is decided wherever "markDeadStone" and "nonTerritory" events are
			// handled.
			Board board = getBoard();
			Grid grid = board.getGrid(getPos());

			// 石の場合
			if (isStone(grid)) {
				// 死石処理
				PosViewEvent event = new PosViewEvent();
				event.setPos(getPos());
				event.setRoom(IgoBoardScreen.this.getRoom());
				event.setName("markDeadStone");
				getViewManager().addEvent(event);

				// 地の場合、非死地
			} else if (isTerritory(grid)) {
				// 死地処理
				PosViewEvent event = new PosViewEvent();
				event.setPos(getPos());
				event.setRoom(IgoBoardScreen.this.getRoom());
				event.setName("nonTerritory");
				getViewManager().addEvent(event);
			}
		}
	}

	/**
	 * 封じ手時のクリックステート(一クリック制)
	 */
	class OnSealMoveStatOneClick extends OnGameStatOneClick {

		OnSealMoveStatOneClick() {
			super();
		}

		/**
		 * Only how the move is sent changes; one-click sealing still places the assumed stone
		 * after sending, through the inherited leftClick.
		 */
		@Override
		protected void doMove(int pos, String effect) {
			IgoBoardScreen.this.sendSealMoveEvent(pos, effect);
		}

	}

	/**
	 * 封じ手時のクリックステート(二クリック制)
	 */
	class OnSealMoveStatTwoClick extends OnGameStatTwoClick {

		OnSealMoveStatTwoClick() {
			super();
		}

		@Override
		protected void doMove(int pos, String effect) {
			// The provisional stone is cleared right after the sealed move is queued, so the
			// two-click sequence starts over afterwards.
			IgoBoardScreen.this.sendSealMoveEvent(pos, effect);
			IgoBoardScreen.this.getRoom().getGame().getIgoBoard().clearAssumedMove();
		}

	}

	/** クリック石戻り処理 */
	private void moveClickedStone(int pos) {

		// Works on the displayed current board. Clicks on empty or territory points are ignored,
		// and only live or dead stones lead back through the move list.
		Board currentBoard = igoBoard.getCurrentBoard();
		Grid grid = currentBoard.getGrid(pos);

		if ((!grid.equals(Grid.BLACK_DEAD_STONE) && !grid.equals(Grid.BLACK_STONE))
				&& (!grid.equals(Grid.WHITE_DEAD_STONE) && !grid.equals(Grid.WHITE_STONE))) {
			return;
		}

		// 石位置番号検索(最大番号が一致する場合該当)
		int currentMoveNum = searchLastMoveNum(pos);

		// 0 means no recorded move was played at this point, so the view stays where it is.
		if (0 == currentMoveNum) {
			return;
		}

		// Jumps the view to the move that last placed a stone here and marks that point as the
		// last move.
		igoBoard.setCurrentMoveNum(currentMoveNum);
		igoBoard.addLastMove(pos);
		getViewManager().addRepaintEvent();
	}

	/**
	 * 石位置番号検索(最大番号が一致する場合該当)
	 * 
	 * @param pos
	 * @return 該当手数、無ければ0
	 */
	private int searchLastMoveNum(int pos) {
		// Scans the current board's move list from the end and returns the one-based number of the
		// latest move at pos. For positions [40, 60, 40], pos 40 gives 3, pos 60 gives 2 and pos 5
		// gives 0.
		int currentMoveNum = 0;
		List<Move> moveList = igoBoard.getCurrentBoard().getMoveList();
		for (int i = moveList.size() - 1; -1 < i; i--) {

			Move move = moveList.get(i);

			if (move.getPosition() == pos) {
				currentMoveNum = i + 1;
				break;
			}
		}
		return currentMoveNum;
	}

	/**
	 * 再生時のクリックステート
	 */
	class ReplayStat extends AbstractIgoGameStat {

		/**
		 * Replay clicks only navigate. A stone jumps back to its move, and clicks on other points
		 * do nothing.
		 */
		ReplayStat() {
			super();
		}

		/** 石に石戻り処理 */
		@Override
		public void leftClick(MouseEvent mouseEvent) {

			// 石戻り
			moveClickedStone(getPos());
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {
			if (!(getScene() instanceof ConcentrateScene)) {
				showWatcherPopupMenu(mouseEvent);
			}
		}
	}

	/**
	 * 共有碁盤クリックステート
	 */
	class CommonBoardStat extends AbstractIgoGameStat {

		CommonBoardStat() {
			super();
		}

		/**
		 * 石の無い位置なら着手要求、石の位置ならその手への移動要求を送信
		 */
		@Override
		public void leftClick(MouseEvent mouseEvent) {
			// 石戻りか着手か判断
			Grid grid = igoBoard.getCurrentBoard().getGrid(getPos());
			// Points without a stone request a new move on the shared board; points with a stone
			// request a jump to the move that placed it.
			if ((!grid.equals(Grid.BLACK_DEAD_STONE) && !grid
					.equals(Grid.BLACK_STONE))
					&& (!grid.equals(Grid.WHITE_DEAD_STONE) && !grid.equals(Grid.WHITE_STONE))) {
				sendGameMoveReq(getPos());
			} else {
				sendGotoMoveReq(getPos());
			}
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {
			if (!(getScene() instanceof ConcentrateScene)) {
				showWatcherPopupMenu(mouseEvent);
			}
		}

		/**
		 * Builds a common-board game move request and hands it to the communication model manager,
		 * without changing the local board.
		 */
		private void sendGameMoveReq(int pos) {

			GameMoveRequest request = new GameMoveRequest();
			request.setObjectType("gameMove");
			request.setCmd("send");
			request.setBoardType(BoardType.COMMON);

			request.setRoomId(getRoom().getId());

			int currentMoveNum = igoBoard.getCurrentMoveNum();

			jp.fenravia.igoan.protocol.domain.Move move = new jp.fenravia.igoan.protocol.domain.Move();
			// With currentMoveNum 5 the fifth move (index 4) is read, and the request is for move
			// 6 with the turn after that move's, lower-cased. At move 0 the request is move 1,
			// with the next turn of the initial board position.
			if (0 < currentMoveNum) {
				// 前手有り: 前手番の次のターン、前手+1
				Move prevMove = igoBoard.getBoard().getMoveList().get(currentMoveNum - 1);
				move.setNum(currentMoveNum + 1);
				move.setTurn(prevMove.getTurn().next().toString().toLowerCase());
			} else {
				// 前手無し: 初期盤面の次ターン、手数1
				move.setNum(1);
				Turn firstTurn = igoBoard.getNextTurn(igoBoard.getBoard().getMoveNumBoard(0));
				move.setTurn(firstTurn.toString().toLowerCase());
			}
			move.setPos(pos);

			request.setMove(move);

			getModelManager().getCommModelManager().addEvent(request);
		}

		private void sendGotoMoveReq(int pos) {

			// The target is found in the current board's move list, while turn and position are
			// copied from the IgoBoard's own GameMove list at the same index.
			int currentMoveNum = searchLastMoveNum(pos);

			// A jump to the move already shown is not sent.
			if (currentMoveNum == igoBoard.getCurrentMoveNum()) {
				return;
			}

			GotoMoveRequest request = new GotoMoveRequest();
			request.setObjectType("gotoMove");
			request.setCmd("send");

			request.setRoomId(getRoom().getId());

			jp.fenravia.igoan.protocol.domain.Move move = new jp.fenravia.igoan.protocol.domain.Move();

			move.setNum(currentMoveNum);

			// When the stone matches no move the number is 0, and the request goes out without
			// turn or position.
			if (0 < currentMoveNum) {
				GameMove gameMove = igoBoard.getMoveList().get(currentMoveNum - 1);
				move.setTurn(gameMove.getTurn());
				move.setPos(gameMove.getPos());
			}

			request.setMove(move);

			getModelManager().getCommModelManager().addEvent(request);
		}
	}

	/**
	 * 分岐手追加
	 */
	private void addVariationMove(int pos) {

		// Adds a move to the displayed board for the next turn after the current move number, with
		// zero elapsed time.
		Board board = igoBoard.getCurrentBoard();

		Move move = new Move();
		move.setPosition(pos);
		move.setTurn(igoBoard.getNextTurnFromCurMoveNum());
		move.setElapsed(0);

		// Board.addMove rejects illegal moves by throwing. The catch turns a click on a stone into
		// navigation and anything else into the invalid-move sound.
		try {
			board.addMove(move);
		} catch (IllegalMoveException e1) {

			// 石の位置なら石戻り、それ以外は着手不可
			Grid grid = board.getGrid(pos);
			if ((!grid.equals(Grid.BLACK_DEAD_STONE) && !grid.equals(Grid.BLACK_STONE))
					&& (!grid.equals(Grid.WHITE_DEAD_STONE) && !grid.equals(Grid.WHITE_STONE))) {
				getViewManager().playSound("invalidMove");
			} else {
				moveClickedStone(pos);
			}
			return;
		}

		// After a successful add, the changed board is stored back, the move number refreshed, and
		// the point marked as the last move before repainting.
		igoBoard.setBoard(board);
		igoBoard.updateCurrentMoveNum();

		igoBoard.addLastMove(pos);
		getViewManager().addRepaintEvent();
	}

	/**
	 * Variation clicks add branch moves locally through addVariationMove; right clicks behave as
	 * in the other non-game states.
	 */
	class VariationStat extends AbstractIgoGameStat {

		VariationStat() {
			super();
		}

		@Override
		public void leftClick(MouseEvent mouseEvent) {

			// ローカルによるの分岐の処理
			addVariationMove(getPos());
		}

		@Override
		public void rightClick(MouseEvent mouseEvent) {
			if (!(getScene() instanceof ConcentrateScene)) {
				showWatcherPopupMenu(mouseEvent);
			}
		}
	}

	/**
	 * One instance is attached to the screen panel. It keeps every state object in statMap and
	 * re-selects the active one on each mouse release.
	 */
	class BoardMouseListner extends MouseInputAdapter {

		private AbstractIgoGameStat gameStat;

		private Map<IgoGameStat.TYPE, AbstractIgoGameStat> statMap;

		public BoardMouseListner() {
			init();
		}

		private void init() {

			// Scoring, local scoring, replay, variation and common-board states are built once
			// here. Game and seal-move states are added per release by updateStat.
			Map<IgoGameStat.TYPE, AbstractIgoGameStat> localStatMap = new EnumMap<IgoGameStat.TYPE, AbstractIgoGameStat>(IgoGameStat.TYPE.class);
			localStatMap.put(IgoGameStat.TYPE.CULC, new CalcStat());
			localStatMap.put(IgoGameStat.TYPE.LOCAL_CULC, new LocalCalcStat());
			localStatMap.put(IgoGameStat.TYPE.REPLAY, new ReplayStat());
			localStatMap.put(IgoGameStat.TYPE.VARIATION, new VariationStat());

			localStatMap.put(IgoGameStat.TYPE.COMMMON, new CommonBoardStat());
			setStatMap(localStatMap);
		}

		// 動作更新
		private void updateStat() {

			Map<IgoGameStat.TYPE, AbstractIgoGameStat> statMap = this.getStatMap();

			// New game and seal-move states are built on every release, so a change of click
			// method in the user config applies to the next click. Each new state also builds new
			// popup menus.
			if (UserConfig.ClickMethod.ONE.equals(getModelManager().getUserConfig().getClickMethod())) {
				// ステート: 一クリック制ゲーム
				statMap.put(IgoGameStat.TYPE.GAME, new OnGameStatOneClick());
				// ステート: 一クリック制封じ手
				statMap.put(IgoGameStat.TYPE.SEAL_MOVE, new OnSealMoveStatOneClick());
			} else {
				// ステート: 二クリック制ゲーム
				statMap.put(IgoGameStat.TYPE.GAME, new OnGameStatTwoClick());
				// ステート: 二クリック制封じ手
				statMap.put(IgoGameStat.TYPE.SEAL_MOVE, new OnSealMoveStatTwoClick());
			}

			// Common-board view overrides everything. In game rooms, players get game, scoring or
			// seal state by status and anyone else gets replay. Variation rooms use local scoring
			// in calc mode and branching otherwise, and replay rooms use replay.
			if (getRoom().getRoomEnvConfig().isCommonBoardView()) {
				this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.COMMMON));
			} else {

				if ("game".equals(getRoom().getType())) {

					// 対局者か観戦者かによる選択
					if (room.isPlayer(getModelManager().getUser().getId())) {

						// Any player status other than onGame, onCalc or onSealMove, such as a
						// finished game, falls back to replay clicks.
						String status = getRoom().getGame().getStatus();

						if ("onGame".equals(status)) {
							this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.GAME));
						} else if ("onCalc".equals(status)) {
							this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.CULC));
						} else if ("onSealMove".equals(status)) {
							this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.SEAL_MOVE));
						} else {
							this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.REPLAY));
						}
					} else {
						this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.REPLAY));
					}

				} else if ("variation".equals(getRoom().getType())) {

					// ローカルによる仮想計算
					if (getRoom().getRoomEnvConfig().isCalcMode()) {
						this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.LOCAL_CULC));
					} else {
						this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.VARIATION));
					}

				} else if ("replay".equals(getRoom().getType())) {

					this.setGameStat(this.getStatMap().get(IgoGameStat.TYPE.REPLAY));

				} else {
					// Unknown room types leave no state, and mouseReleased then ignores the click.
					this.setGameStat(null);
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent mouseEvent) {

			// Selection runs before each click so state reflects the room and game status at that
			// moment.
			updateStat();

			if (null == this.getGameStat()) {
				return;
			}

			// Releases outside the panel's width and height, such as after a drag off the board,
			// are dropped.
			if (mouseEvent.getX() < 0 || getScreenPanel().getBounds().getWidth() < mouseEvent.getX() || mouseEvent.getY() < 0
					|| getScreenPanel().getBounds().getHeight() < mouseEvent.getY()) {
				return;
			}

			// 位置取得
			Point mousePos = new Point(mouseEvent.getX(), mouseEvent.getY());
			// Column is x over stoneDia, row is y over stoneDia*ASPECT_RATIO truncated, index =
			// row*size+column. With stoneDia 20 on 19x19, (45,50) gives 2.25 + 2*19 → 40, row 2
			// column 2.
			int pos = (int) ((mousePos.x / getStoneDia()) + (int) (mousePos.y / (getStoneDia() * ASPECT_RATIO)) * getBoard().getSize());

			// Only indexes inside the size*size range reach a state; larger values from the bottom
			// margin are ignored.
			if (-1 < pos && getBoard().getSize() * getBoard().getSize() > pos) {

				getGameStat().getClickedPoint().setLocation(mouseEvent.getX(), mouseEvent.getY());

				// States receive the board index, so on a board viewed from White the click is
				// mirrored before validation and sending.
				getGameStat().setPos(getPositionByViewing(pos));

				// BUTTON1 is a left click, and both BUTTON2 and BUTTON3 count as a right click.
				if (MouseEvent.BUTTON1 == mouseEvent.getButton()) {
					getGameStat().leftClick(mouseEvent);
				} else if (MouseEvent.BUTTON3 == mouseEvent.getButton() || MouseEvent.BUTTON2 == mouseEvent.getButton()) {
					getGameStat().rightClick(mouseEvent);
				}
			}
		}

		public void setGameStat(AbstractIgoGameStat gameStat) {
			this.gameStat = gameStat;
		}

		public Map<IgoGameStat.TYPE, AbstractIgoGameStat> getStatMap() {
			return statMap;
		}

		public void setStatMap(Map<IgoGameStat.TYPE, AbstractIgoGameStat> statMap) {
			this.statMap = statMap;
		}

		public AbstractIgoGameStat getGameStat() {
			return this.gameStat;
		}
	}

	/**
	 * Fetches unscaled image resources by name; the scaled copies are made later in rebounds.
	 */
	private void readResources() {

		ViewResourceManagerImpl resManager = (ViewResourceManagerImpl) getViewManager().getViewResourceManager();

		// 碁盤
		this.setBoardImage(resManager.getImageResource(ImageResource.Image.IGO_BOARD.getResourceName()));
		// 碁盤側面
		this.setBoardSideImage(resManager.getImageResource(ImageResource.Image.IGO_BOARD_SIDE.getResourceName()));
		// 星目
		this.setBoardStarImageRsc(resManager.getImageResource(ImageResource.Image.IGO_BOARD_STAR.getResourceName()));

		// 黒石
		this.setBlackStoneImageRsc(resManager.getImageResource(ImageResource.Image.BLACK_STONE.getResourceName()));
		// 白石
		List<ImageResource> whiteStones = new ArrayList<ImageResource>(3);
		// Three white stone variants, matching WHITE_COLOR_PATTERN_NUM, which bounds the random
		// pattern values.
		whiteStones.add(resManager.getImageResource(ImageResource.Image.WHITE_STONE_1.getResourceName()));
		whiteStones.add(resManager.getImageResource(ImageResource.Image.WHITE_STONE_2.getResourceName()));
		whiteStones.add(resManager.getImageResource(ImageResource.Image.WHITE_STONE_3.getResourceName()));
		this.setWhiteStoneImageRscs(whiteStones);

		// 影
		this.setStoneEffectImageRsc(resManager.getImageResource(ImageResource.Image.STONE_EFFECT.getResourceName()));
		// 影
		this.setStoneEffectImageRsc(resManager.getImageResource(ImageResource.Image.STONE_EFFECT.getResourceName()));

		// 仮打ち手
		this.setAssumedMoveImageRsc(resManager.getImageResource(ImageResource.Icon.ASSUMED_MOVE.getResourceName()));
		// 黒地
		this.setBlackJjImageRsc(resManager.getImageResource(ImageResource.Icon.BLACK_JI.getResourceName()));
		// 白地
		this.setWhiteJiImageRsc(resManager.getImageResource(ImageResource.Icon.WHITE_JI.getResourceName()));
		// 死石
		this.setDeadStoneImageRsc(resManager.getImageResource(ImageResource.Icon.DEAD_STONE.getResourceName()));
		// 最終手
		this.setLastMoveImageRsc(resManager.getImageResource(ImageResource.Icon.LAST_MOVE.getResourceName()));
		this.setMovePositionImageRsc(resManager.getImageResource(ImageResource.Icon.MOVE_POSITON.getResourceName()));
	}

	@Override
	public void init() {

		// 白石パターンをランダム選定
		Random random = new Random(new Date().getTime());
		// One random variant (0 to 2) per point of a 19x19 board. The time-based seed gives a
		// different mix each run, and getting the pattern by board index keeps each stone's look
		// fixed while it stays.
		this.setWhiteStonePatterns(new ArrayList<Integer>(361));
		for (int i = 0; i < 361; i++) {
			this.getWhiteStonePatterns().add(random.nextInt(WHITE_COLOR_PATTERN_NUM));
		}
	}


	@Override
	public void initComponent(ScreenPanel panel) {
		// A null layout lets the screen place things by pixel; the listener is added once per
		// call.
		panel.setLayout(null);
		panel.addMouseListener(new BoardMouseListner());
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		// Bounds are set from the unscaled board image's pixel size, so readResources must succeed
		// before this.
		readResources();
		
		// ベースサイズ設定
		this.setBounds(new Rectangle(0, 0, this.getBoardImage().getImage().getWidth(), this.getBoardImage().getImage().getHeight()));
	}

	@Override
	public void releaseComponent() {

		// Drops the resource references. The scaled images made by rebounds are left as they are.
		this.setBoardImage(null);
		this.setBoardSideImage(null);
		this.setBoardStarImageRsc(null);

		this.setBlackStoneImageRsc(null);
		this.setWhiteStoneImageRscs(null);

		this.setStoneEffectImageRsc(null);
		this.setStoneEffectImageRsc(null);

		this.setAssumedMoveImageRsc(null);
		this.setBlackJjImageRsc(null);
		this.setWhiteJiImageRsc(null);
		this.setDeadStoneImageRsc(null);
		this.setLastMoveImageRsc(null);
		this.setMovePositionImageRsc(null);

	}

	private void setRoomInfo() {
		// The room comes from the model manager by the current tab id.
		int tabId = getModelManager().getTabId();

		Room room = getModelManager().getEnteredRoomByTabId(tabId);

		// Without a room or game only a warning is logged, and every earlier room and board value
		// stays in place.
		if ((null == room) || (null == room.getGame())) {
			if (log.isWarnEnabled()) {
				StringBuffer logSb = null;
				logSb = new StringBuffer();
				logSb.append("Game or Room is null.");
				log.warn(logSb.toString());
			}
		} else {

			this.setRoom(room);

			// In common-board view every drawing and click method works on the game's shared
			// IgoBoard.
			if (getRoom().getRoomEnvConfig().isCommonBoardView()) {
				igoBoard = this.getRoom().getGame().getCommonIgoBoard();
			} else {
				igoBoard = this.getRoom().getGame().getIgoBoard();
			}

			// 19x19 gives 361; drawing, mirroring and the grid-point list all use this count.
			totalGridsSize = (getRoom().getGame().getBoardSize() * getRoom().getGame().getBoardSize());

		}
	}

	@Override
	public void clean() {
		// ルーム情報設定
		this.setRoomInfo();
	}

	@Override
	public void rebounds() {

		// Room and board are refreshed on every call, even when the radius has not changed.
		this.setRoomInfo();

		// The size-dependent work below runs only when the radius differs from the one last used.
		// prevStoneRadius starts at 0, so the first call with a real radius builds everything.
		this.getScreenPanel().setBounds(this.getBounds());

		// 前石半径と比較し不一致の場合、石位置や画像をすべて更新
		if (getStoneRadius() != getPrevStoneRadius()) {

			// 分岐数字用フォントを設定
			this.setVariationNumFont(new Font("SansSerif", Font.PLAIN, (int) (getStoneRadius() * BRANCH_STR_SCALE)));

			// 石直径を設定
			this.setStoneDia((getStoneRadius() * 2.0f));

			// 格子点位置を設定
			this.setGridPoints(new ArrayList<Point2D.Float>(getTotalGridsSize()));
			// Each entry is the cell's top-left corner: x = stoneDia*column, y =
			// stoneDia*row*1.03. With stoneDia 20, index 40 on 19x19 maps to (40.0, 41.2).
			for (int pos = 0; pos < this.getTotalGridsSize(); pos++) {
				this.getGridPoints().add(pos,
					new Point2D.Float(getStoneDia() * (pos % this.getBoard().getSize()),
							getStoneDia() * (pos / this.getBoard().getSize()) * ASPECT_RATIO));
			}// end for

			// 石イメージ直径計算
			int markDia = (int) (this.getStoneRadius()) * 2 + 1;
			// Shadow size is truncated from 1.1 times the diameter, so a 20-pixel stone gets a
			// 22-pixel shadow.
			this.setShadowDia((int) (getStoneDia() * SHADOW_SCALE));

			// 石イメージを生成
			this.setBlackStoneImage(this.getBlackStoneImageRsc().getImage()
					.getScaledInstance((int) getStoneDia(), (int) getStoneDia(), Image.SCALE_AREA_AVERAGING));

			// 白石イメージを生成(リサイズ)
			List<Image> whiteStones = new ArrayList<Image>(3);
			// Rescales each white variant in the same order as its resource, keeping pattern
			// indexes valid.
			for (ImageResource resource : this.getWhiteStoneImageRscs()) {
				whiteStones.add(resource.getImage()
						.getScaledInstance((int) getStoneDia(), (int) getStoneDia(), Image.SCALE_AREA_AVERAGING));
			}
			this.setWhiteStoneImages(whiteStones);

			// 死石イメージリサイズ
			this.setDeadStoneImage(getDeadStoneImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_AREA_AVERAGING));

			// 地イメージリサイズ
			this.setBlackJjImage(getBlackJjImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_FAST));

			this.setWhiteJiImage(getWhiteJiImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_FAST));

			// 影
			this.setStoneEffectImage(getStoneEffectImageRsc().getImage()
					.getScaledInstance(getShadowDia(), getShadowDia(), Image.SCALE_FAST));

			// 仮打ちイメージ
			this.setAssumedMoveImage(getAssumedMoveImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_AREA_AVERAGING));

			// 最終手イメージ
			this.setLastMoveImage(getLastMoveImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_AREA_AVERAGING));
			// Position-marker image, scaled the same way as the other marks.
			this.setMovePositionImage(getMovePositionImageRsc().getImage().getScaledInstance(markDia, markDia, Image.SCALE_AREA_AVERAGING));

			// 星目半径を設定
			this.setStarRadius(Math.round(stoneRadius * STAR_SCALE));

			// 星イメージを生成
			final int starDia = this.getStarRadius() * 2 + 1;

			// The star radius is 0.18 times the stone radius, rounded; radius 10 gives 2, so the
			// star image is 5 pixels.
			if (log.isTraceEnabled()) {
				log.trace("starRadius:" + this.getStarRadius() + " starDia:" + starDia);
			}
			this.setBoardStarImage(this.getBoardStarImageRsc().getImage().getScaledInstance(starDia, starDia, Image.SCALE_AREA_AVERAGING));

			// Recording the radius last keeps the next call from rebuilding unless the radius
			// changes again.
			this.setPrevStoneRadius(getStoneRadius());
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void draw(Graphics2D g2) {

		// The quality hints apply to everything drawn afterwards on this Graphics2D, including
		// scaled drawImage calls and number text.
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		// Order sets layering: board, then lines and stars, then stones and marks on top.
		drawBoard(g2);
		drawLineAndStar(g2);
		drawStones(g2);

		// The capture count is reset as the sound plays, so one capture sounds once and not on
		// every repaint.
		if (0 < igoBoard.getCaptured()) {
			igoBoard.setCaptured(0);
			getViewManager().playSound("GetStones");
		}

	}

	/** 碁盤表示 */
	private void drawBoard(Graphics2D g2) {

		// 碁盤イメージ
		float boardWidth = this.getStoneDia() * getBoard().getSize();
		// For 19x19 with stoneDia 20 the board is 380 wide and 391 high. The side strip below it
		// is 15 pixels, 4 percent of the width.
		float boardHeight = boardWidth * ASPECT_RATIO;

		Image imageBoard = getBoardImage().getImage();
		g2.drawImage(imageBoard, 0, 0, (int) boardWidth, (int) boardHeight, null);

		// 碁盤側面イメージ
		Image imageBoardSide = this.getBoardSideImage().getImage();
		g2.drawImage(imageBoardSide, 0, (int) boardHeight, (int) boardWidth, (int) (boardWidth * ASPECT_RATIO_SIDE), null);
	}

	private void drawStones(Graphics2D g2) {

		// 表示グリッドと現在盤面を取得
		ViewGrid[] viewGrids = igoBoard.getViewGrids();
		Board currentBoard = igoBoard.getCurrentBoard();

		// When no current board is held, the full board is drawn instead.
		if (null == currentBoard) {
			currentBoard = getBoard();
		}

		g2.setFont(getVariationNumFont());

		// Holds the board's monitor while grids and the move list are read, so other code locking
		// the same board can't change it mid-draw.
		synchronized (currentBoard) {

			for (int pos = 0; pos < getTotalGridsSize(); pos++) {
				// pos is the screen cell and posByViewing is the board point drawn there; the grid
				// point is taken by screen cell and the grid value by board point.
				int posByViewing = getPositionByViewing(pos);
				Grid grid = currentBoard.getGrid(posByViewing);
				// Empty and ko points draw nothing, except that an assumed move on one draws a
				// provisional stone.
				ViewGrid viewGrid = viewGrids[posByViewing];

				// 空交点は石・地を描画しない
				if (!(Grid.EMPTY.equals(grid) || Grid.KOU.equals(grid)) || (ViewGrid.ASSUMED_MOVE == viewGrids[posByViewing])) {

					Point2D.Float point = getGridPoints().get(pos);
					Point pointInt = new Point((int) Math.round(point.getX()), (int) Math.round(point.getY()));
					Image image = null;

					// 黒石か白石
					if (Grid.BLACK_STONE.equals(grid) || Grid.WHITE_STONE.equals(grid) || ViewGrid.ASSUMED_MOVE == viewGrid
							|| Grid.BLACK_DEAD_STONE.equals(grid) || Grid.WHITE_DEAD_STONE.equals(grid)) {

						// ****石イメージ選定****
						if (Grid.BLACK_STONE.equals(grid) || Grid.BLACK_DEAD_STONE.equals(grid)
								|| ((ViewGrid.ASSUMED_MOVE == viewGrid) && ("black".equals(this.getRoom().getGame().getMyTurn())))) {
							// Black and dead black stones use the black image. An assumed stone is
							// black only when the user's turn is the lower-case string "black".
							image = blackStoneImage;
						} else {
							// The white variant is chosen by board point, not screen cell, so
							// flipping the view keeps each stone's look.
							image = this.getWhiteStoneImages().get(this.getWhiteStonePatterns().get(posByViewing));
						}// end if

						// 影
						g2.drawImage(getStoneEffectImage(), pointInt.x, pointInt.y, null);

						// 石
						g2.drawImage(image, pointInt.x, pointInt.y, null);

						// マークイメージ描画の場合
						if (ViewGrid.VOID != viewGrid) {
							// 仮打ち手
							if (ViewGrid.ASSUMED_MOVE == viewGrid) {
								// The assumed-move mark takes precedence; the last-move mark is
								// considered only when the point is not an assumed move.
								g2.drawImage(this.getAssumedMoveImage(), pointInt.x, pointInt.y, null);
							} else if (ViewGrid.LAST_MOVE == viewGrid) {

								// 手数表示しない場合のみ最終手マーク
								if (!getRoom().getRoomEnvConfig().isDispMoveNumber()) {
									// When move numbers are shown, the red number marks the last
									// move instead of this image.
									g2.drawImage(this.getLastMoveImage(), pointInt.x, pointInt.y, null);
								}
							}
						}

						// 死石描画
						if (Grid.BLACK_DEAD_STONE.equals(grid) || Grid.WHITE_DEAD_STONE.equals(grid)) {
							// The dead-stone mark is drawn over the stone, after any assumed or
							// last-move mark.
							g2.drawImage(getDeadStoneImage(), pointInt.x, pointInt.y, null);
						}

						// 手数表示
						if (getRoom().getRoomEnvConfig().isDispMoveNumber()) {

							// Searches from the end, so a point played more than once shows its
							// latest move number.
							List<Move> moveList = currentBoard.getMoveList();
							for (int i = moveList.size() - 1; -1 < i; i--) {

								Move move = moveList.get(i);

								// 対象の石の順序を探す
								if (move.getPosition() == posByViewing) {

									if (ViewGrid.LAST_MOVE == viewGrid) {

										// 最終手は赤字
										g2.setColor(FONT_COLOR_ON_LAST_MOVE_STONE);

									} else {
										if (Turn.BLACK == move.getTurn()) {
											g2.setColor(FONT_COLOR_ON_BLACK_STONE);
										} else {
											g2.setColor(FONT_COLOR_ON_WHITE_STONE);
										}
									}

									// Move numbers are one-based: list index i is move i+1.
									String numStr = Integer.toString(i + 1);

									FontMetrics fontMetrics = g2.getFontMetrics();

									// Centres the number on the stone: x is the cell left plus the
									// radius minus half the text width, and y is the cell top plus
									// the radius plus half of ascent minus descent.
									g2.drawString(numStr, pointInt.x + this.getStoneRadius() - fontMetrics.stringWidth(numStr) / 2,
										pointInt.y + getStoneRadius()
												+ (fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
									break;
								}
							}
						}
					} else {

						// 地のイメージ
						if (Grid.BLACK_TERRITORY.equals(grid) || Grid.BLACK_NON_TERRITORY.equals(grid)) {
							// Marked and unmarked territory use the same colour marker;
							// non-territory gets the dead-stone mark on top.
							image = this.getBlackJjImage();

						} else if (Grid.WHITE_TERRITORY.equals(grid) || Grid.WHITE_NON_TERRITORY.equals(grid)) {
							image = this.getWhiteJiImage();
						}

						if (null != image) {
							g2.drawImage(image, pointInt.x, pointInt.y, null);

							// 非地マーク描画
							if (Grid.WHITE_NON_TERRITORY.equals(grid) || Grid.BLACK_NON_TERRITORY.equals(grid)) {
								g2.drawImage(this.getDeadStoneImage(), pointInt.x, pointInt.y, null);
							}
						}//end if
					}
				}

				// 検討位置表示
				if (this.getRoom().getGame().getIgoBoard().getBoardPos() == pos) {
					// Compared against the screen cell index; the marker uses the same cell corner
					// as stones.
					Point2D.Float pt = getGridPoints().get(pos);
					Point ptInt = new Point((int) Math.round(pt.getX()), (int) Math.round(pt.getY()));
					g2.drawImage(this.getMovePositionImage(), ptInt.x, ptInt.y, null);
				}
			}// end for
		}
	}

	/**
	 * 表示向きによる位置取得
	 * 
	 * @param pos
	 * @return 表示向きに応じた位置
	 */
	public int getPositionByViewing(int pos) {
		// From Black's side the index is unchanged. Otherwise the board is rotated 180 degrees: on
		// 19x19, 0 becomes 360 and 40 becomes 320.
		int ret;
		if (getRoom().getRoomEnvConfig().isBlackViewing()) {
			ret = pos;
		} else {
			ret = getTotalGridsSize() - pos - 1;
		}
		return ret;
	}

	/** 線と星目を表示 */
	private void drawLineAndStar(Graphics2D g2) {

		// Lines pass through cell centres: the first is at the radius, and each next one is one
		// cell width or cell height further.
		float cellWidth = stoneRadius * 2f;
		float cellHeight = cellWidth * ASPECT_RATIO;

		Graphics grayGrapth = g2.create();
		Graphics lightGrayGrapth = g2.create();
		g2.setColor(LINE_COLOR);
		grayGrapth.setColor(LINE_SHADOW_COLOR);
		lightGrayGrapth.setColor(LINE_LIGHT_COLOR);

		for (int i = 0; i < getBoard().getSize(); i++) {
			int horizonX1 = Math.round(stoneRadius);
			int horizonY1 = Math.round(stoneRadius + (cellHeight * i));
			int horizonX2 = Math.round(stoneRadius + (cellWidth * (getBoard().getSize() - 1)));
			int horizonY2 = horizonY1;

			// Each line is drawn three times: a faint line one pixel above or left, the black
			// line, and a darker shadow one pixel below or right.
			lightGrayGrapth.drawLine(horizonX1, horizonY1 - 1, horizonX2, horizonY2 - 1);
			g2.drawLine(horizonX1, horizonY1, horizonX2, horizonY2);
			grayGrapth.drawLine(horizonX1, horizonY1 + 1, horizonX2, horizonY2 + 1);

			int verticalX1 = Math.round(stoneRadius + (cellWidth * i));
			int verticalY1 = Math.round(stoneRadius);
			int verticalX2 = verticalX1;
			int verticalY2 = Math.round(stoneRadius + (cellHeight * (getBoard().getSize() - 1)));

			lightGrayGrapth.drawLine(verticalX1 - 1, verticalY1 - 1, verticalX2 - 1, verticalY2);
			g2.drawLine(verticalX1, verticalY1, verticalX2, verticalY2);
			grayGrapth.drawLine(verticalX1 + 1, verticalY1, verticalX2 + 1, verticalY2);
		}

		// Stars are drawn only for 19, 13 and 9 boards; other sizes get none.
		if (getBoard().getSize() == 19) {

			// 星目を表示
			for (int x = 0; x < 3; x++) {
				for (int y = 0; y < 3; y++) {
					// 3 + 6x gives the points 3, 9 and 15, nine stars in all.
					int starX = Math.round(stoneRadius + (cellWidth * (3 + 6 * x))) - starRadius;
					int starY = Math.round(stoneRadius + (cellHeight * (3 + 6 * y))) - starRadius;
					g2.drawImage(getBoardStarImage(), starX, starY, null);

				}
			}

		} else if (getBoard().getSize() == 9) {
			// 星目を表示
			if (getModelManager().getUserConfig().isSingleStar()) {
				// On 9x9 the centre star and the four stars at 2 and 6 are separate user options,
				// so either, both or none can appear.
				int starX = Math.round(stoneRadius + (cellWidth * 4)) - starRadius;
				int starY = Math.round(stoneRadius + (cellHeight * 4)) - starRadius;
				g2.drawImage(getBoardStarImage(), starX, starY, null);
			}
			if (getModelManager().getUserConfig().isMultipleStar()) {
				for (int x = 0; x < 2; x++) {
					for (int y = 0; y < 2; y++) {
						int starX = Math.round(stoneRadius + (cellWidth * (2 + 4 * x))) - starRadius;
						int starY = Math.round(stoneRadius + (cellHeight * (2 + 4 * y))) - starRadius;
						g2.drawImage(getBoardStarImage(), starX, starY, null);
					}
				}
			}
		} else if (getBoard().getSize() == 13) {
			// 星目を表示
			for (int x = 0; x < 2; x++) {
				for (int y = 0; y < 2; y++) {
					// On 13x13 the corners use points 3 and 9.
					int starX = Math.round(stoneRadius + (cellWidth * (3 + 6 * x))) - starRadius;
					int starY = Math.round(stoneRadius + (cellHeight * (3 + 6 * y))) - starRadius;
					g2.drawImage(getBoardStarImage(), starX, starY, null);
				}
			}

			// The centre star is placed from 13 times the radius, which on the x axis equals the
			// radius plus six cell widths.
			int starX = Math.round((stoneRadius * 13) - starRadius);
			int starY = Math.round((stoneRadius * 13 * ASPECT_RATIO) - starRadius);
			g2.drawImage(getBoardStarImage(), starX, starY, null);
		}

	}

	public ImageResource getBoardImage() {
		return boardImage;
	}
	
	public void setBoardImage(ImageResource boardImage) {
		this.boardImage = boardImage;
	}

	public float getStoneRadius() {
		return stoneRadius;
	}

	/**
	 * Changing the radius has no effect on layout until rebounds runs and notices it differs from
	 * prevStoneRadius.
	 */
	public void setStoneRadius(float stoneRadius) {
		this.stoneRadius = stoneRadius;
	}

	public ImageResource getBlackStoneImageRsc() {
		return blackStoneImageRsc;
	}
	
	public void setBlackStoneImageRsc(ImageResource blackStoneImage) {
		this.blackStoneImageRsc = blackStoneImage;
	}

	public List<ImageResource> getWhiteStoneImageRscs() {
		return whiteStoneImageRscs;
	}
	
	public void setWhiteStoneImageRscs(List<ImageResource> whiteStoneImages) {
		this.whiteStoneImageRscs = whiteStoneImages;
	}

	public ImageResource getStoneEffectImageRsc() {
		return stoneEffectImageRsc;
	}
	
	public void setStoneEffectImageRsc(ImageResource stoneEffectImage) {
		this.stoneEffectImageRsc = stoneEffectImage;
	}

	public ImageResource getBoardSideImage() {
		return boardSideImage;
	}
	
	public void setBoardSideImage(ImageResource boardSideImage) {
		this.boardSideImage = boardSideImage;
	}

	public ImageResource getBoardStarImageRsc() {
		return boardStarImageRsc;
	}
	
	public void setBoardStarImageRsc(ImageResource boardStarImage) {
		this.boardStarImageRsc = boardStarImage;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public ImageResource getDeadStoneImageRsc() {
		return deadStoneImageRsc;
	}
	
	public void setDeadStoneImageRsc(ImageResource deadStoneImage) {
		this.deadStoneImageRsc = deadStoneImage;
	}

	public ImageResource getBlackJjImageRsc() {
		return blackJjImageRsc;
	}
	
	public void setBlackJjImageRsc(ImageResource blackJjImage) {
		this.blackJjImageRsc = blackJjImage;
	}

	public ImageResource getWhiteJiImageRsc() {
		return whiteJiImageRsc;
	}

	public void setWhiteJiImageRsc(ImageResource whiteJiImage) {
		this.whiteJiImageRsc = whiteJiImage;
	}

	public ImageResource getAssumedMoveImageRsc() {
		return assumedMoveImageRsc;
	}
	
	public void setAssumedMoveImageRsc(ImageResource assumedMoveImage) {
		this.assumedMoveImageRsc = assumedMoveImage;
	}

	public ImageResource getLastMoveImageRsc() {
		return lastMoveImageRsc;
	}
	
	public void setLastMoveImageRsc(ImageResource lastMoveImage) {
		this.lastMoveImageRsc = lastMoveImage;
	}

	public ImageResource getMovePositionImageRsc() {
		return movePositionImageRsc;
	}
	
	public void setMovePositionImageRsc(ImageResource movePositionImage) {
		this.movePositionImageRsc = movePositionImage;
	}

	public Image getBlackStoneImage() {
		return blackStoneImage;
	}

	public void setBlackStoneImage(Image blackStoneImage) {
		this.blackStoneImage = blackStoneImage;
	}

	public List<Image> getWhiteStoneImages() {
		return whiteStoneImages;
	}

	public void setWhiteStoneImages(List<Image> whiteStoneImages) {
		this.whiteStoneImages = whiteStoneImages;
	}

	public Image getStoneEffectImage() {
		return stoneEffectImage;
	}

	public void setStoneEffectImage(Image stoneEffectImage) {
		this.stoneEffectImage = stoneEffectImage;
	}

	public Image getDeadStoneImage() {
		return deadStoneImage;
	}

	public void setDeadStoneImage(Image deadStoneImage) {
		this.deadStoneImage = deadStoneImage;
	}

	public Image getBlackJjImage() {
		return blackJjImage;
	}

	public void setBlackJjImage(Image blackJjImage) {
		this.blackJjImage = blackJjImage;
	}

	public Image getWhiteJiImage() {
		return whiteJiImage;
	}

	public void setWhiteJiImage(Image whiteJiImage) {
		this.whiteJiImage = whiteJiImage;
	}

	public Image getAssumedMoveImage() {
		return assumedMoveImage;
	}

	public void setAssumedMoveImage(Image assumedMoveImage) {
		this.assumedMoveImage = assumedMoveImage;
	}

	public Image getLastMoveImage() {
		return lastMoveImage;
	}

	public void setLastMoveImage(Image lastMoveImage) {
		this.lastMoveImage = lastMoveImage;
	}

	public Image getMovePositionImage() {
		return movePositionImage;
	}

	public void setMovePositionImage(Image movePositionImage) {
		this.movePositionImage = movePositionImage;
	}

	public float getStoneDia() {
		return stoneDia;
	}

	public void setStoneDia(float dia) {
		this.stoneDia = dia;
	}

	public List<Integer> getWhiteStonePatterns() {
		return whiteStonePatterns;
	}

	public void setWhiteStonePatterns(List<Integer> whiteStonePatterns) {
		this.whiteStonePatterns = whiteStonePatterns;
	}

	public Image getBoardStarImage() {
		return boardStarImage;
	}

	public void setBoardStarImage(Image boardStarImage) {
		this.boardStarImage = boardStarImage;
	}

	public int getStarRadius() {
		return starRadius;
	}

	public void setStarRadius(int starRadius) {
		this.starRadius = starRadius;
	}

	/**
	 * Returns IgoBoard's full board, used for sizes, move numbering and legality; drawing and
	 * navigation use getCurrentBoard.
	 */
	public Board getBoard() {
		return igoBoard.getBoard();
	}

	public void setVariationNumFont(Font variationNumFont) {
		this.variationNumFont = variationNumFont;
	}

	public IgoBoard getIgoBoard() {
		return igoBoard;
	}

	public void setIgoBoard(IgoBoard igoBoard) {
		this.igoBoard = igoBoard;
	}

	public Font getVariationNumFont() {
		return variationNumFont;
	}

	public void setGridPoints(List<Point2D.Float> gridPoints) {
		this.gridPoints = gridPoints;
	}

	public List<Point2D.Float> getGridPoints() {
		return gridPoints;
	}

	public void setShadowDia(int shadowDia) {
		this.shadowDia = shadowDia;
	}

	public int getShadowDia() {
		return shadowDia;
	}

	/**
	 * Holds the radius rebounds last built images for; it is compared exactly as a float.
	 */
	public void setPrevStoneRadius(float prevStoneRadius) {
		this.prevStoneRadius = prevStoneRadius;
	}

	public float getPrevStoneRadius() {
		return prevStoneRadius;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public int getTotalGridsSize() {
		return totalGridsSize;
	}

	public void setTotalGridsSize(int totalGridsSize) {
		this.totalGridsSize = totalGridsSize;
	}
}
