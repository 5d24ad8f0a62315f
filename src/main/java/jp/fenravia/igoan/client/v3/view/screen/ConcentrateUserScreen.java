/*
 * Shows the two players of the game in the current tab as a wide strip, with a black-side panel at
 * the left edge, a white-side panel at the right edge, a frame marking whose turn is next and a
 * mark on the winner. The screen is driven in order: init sets its size, initComponent builds
 * components and registers them by name, asignComponent fetches them back and subscribes both
 * panels to the shared GameTimer, rebounds lays them out, and releaseComponent unsubscribes and
 * drops the references. update reads the entered room for the current tab and pushes users, time
 * method and room into the panels and the timer. Each PlayerPanel redraws captured stones and
 * remaining time in its update(Player) callback.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.GameTimer;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class ConcentrateUserScreen extends AbstractScreen{
	
	// サイズ
	public static int SCREEN_HEIGHT = 273;
	/**
	 * Full strip size in pixels; init copies it into the screen bounds, and the right-hand
	 * positions below are measured back from this width.
	 */
	public static int SCREEN_WIDTH = 1004;
	
	// 表示位置
	public static final int LEFT_SIDE = 11;
	/**
	 * Two text rows used as baselines: DANRAKU1 carries the remaining-time text and DANRAKU2 the
	 * count-down label and count; the win mark sits just below DANRAKU2.
	 */
	public static final int DANRAKU1 = 116;
	public static final int DANRAKU2 = 142;
	public static final int PADDING_S = 5;
	public static final int PADDING_SIDE = 1;
	public static final int PADDING_BOTTOM = 2;
	/**
	 * The black turn frame is placed at this absolute x, while the white one is placed
	 * WHITE_TURN_FRAME_POS_X pixels in from the right edge (1004 - 127 = 877 at the default
	 * width).
	 */
	public static final int BLACK_TURN_FRAME_POS_X = 31;
	public static final int BLACK_TURN_FRAME_POS_Y = 160;
	public static final int WHITE_TURN_FRAME_POS_X = 127;
	public static final int WHITE_TURN_FRAME_POS_Y = 160;
	
	// アイコンのサイズ
	private static final int IMAGE_SIZE = 96; // アイコン幅

	// 登録名
	public static final String NAME_TURN_FRAME_LABEL = "turnFrameLabel";
	/**
	 * Keys shared by initComponent, which registers each component under them, and asignComponent,
	 * which looks the same components up again; both sides must use the same names.
	 */
	public static final String NAME_WIN_MARK_LABEL = "winMarkLabel";
	public static final String NAME_BLACK_PLAYER_PANEL = "blackPlayerPanel";
	public static final String NAME_WHITE_PLAYER_PANEL = "whitePlayerPanel";
	
	/**
	 * The black-stone icon is drawn in the white player's panel and the white-stone icon in the
	 * black player's panel.
	 */
	private ImageIcon blackStoneIcon; //! アゲハマ（黒）画像
	private ImageIcon whiteStoneIcon; //! アゲハマ（白）画像

	//! 手番枠画像
	private JLabel turnFrameLabel;
	
	/**
	 * Hidden while the game has no winner; updateWinMark moves it under the winning side.
	 */
	private JLabel winMarkLabel;
	
	/**
	 * Set in asignComponent and cleared in releaseComponent, so any call between those two can
	 * dereference them; clean and update do so without checks.
	 */
	private PlayerPanel blackPlayerPanel;
	private PlayerPanel whitePlayerPanel;
	
	@Override
	public void init() {
		
		//サイズ設定
		this.setBounds(new Rectangle(0,0,SCREEN_WIDTH,SCREEN_HEIGHT));
	}

	@Override
	public void initComponent(ScreenPanel screenPanel) {
		
		// screenPanelにnullLayoutを設定
		screenPanel.setLayout(null);
		
		// The PlayerPanel constructor also reaches the view manager through the outer instance, so
		// it must already be available when this runs.
		ViewResourceManager viewResourceManager = this.getViewManager().getViewResourceManager();
		ImageResource turnFrameImageR = viewResourceManager.getImageResource(ImageResource.BackGround.CONC_PLAYERS_TURN_FRAME.getResourceName());
		ImageResource winImageR = viewResourceManager.getImageResource(ImageResource.Icon.WIN_GAME_USER.getResourceName());
		ImageResource blackImageR = viewResourceManager.getImageResource(ImageResource.BackGround.CONC_BLACK.getResourceName());
		ImageResource whiteImageR = viewResourceManager.getImageResource(ImageResource.BackGround.CONC_WHITE.getResourceName());
		
		//勝敗マーク
		JLabel winMarkLabel = new JLabel(new ImageIcon(winImageR.getImage()));
		screenPanel.addComponent(NAME_WIN_MARK_LABEL,winMarkLabel);
		//手番枠インスタンス作成
		JLabel turnFrameLabel = new JLabel(new ImageIcon(turnFrameImageR.getImage()));
		screenPanel.addComponent(NAME_TURN_FRAME_LABEL,turnFrameLabel);
		
		// 黒側のプレイヤーパネル生成
		PlayerPanel blackPlayerPanel = new PlayerPanel(Color.BLACK,blackImageR);
		// The panel bounds are not set here; setLayout sizes each panel to its background image
		// later, from rebounds.
		screenPanel.addComponent(NAME_BLACK_PLAYER_PANEL,blackPlayerPanel);
		
		// 白側のプレイヤーパネル生成
		PlayerPanel whitePlayerPanel = new PlayerPanel(Color.WHITE,whiteImageR);
		screenPanel.addComponent(NAME_WHITE_PLAYER_PANEL,whitePlayerPanel);
	}

	@Override
	public void asignComponent(ScreenPanel screenPanel) {
		// 手番枠画像設定
		this.setTurnFrameLabel((JLabel)screenPanel.getComponent(NAME_TURN_FRAME_LABEL));
		this.setWinMarkLabel((JLabel)screenPanel.getComponent(NAME_WIN_MARK_LABEL));
		this.setBlackPlayerPanel((PlayerPanel)screenPanel.getComponent(NAME_BLACK_PLAYER_PANEL));
		this.setWhitePlayerPanel((PlayerPanel)screenPanel.getComponent(NAME_WHITE_PLAYER_PANEL));

		// GameTimer is a process-wide singleton, so registering here must be matched by the
		// removals in releaseComponent, or the timer keeps calling panels of a released screen.
		GameTimer timer = GameTimer.getInstance();
		timer.setModelManager(this.getModelManager());
		timer.addBlackPlayerObserver(this.getBlackPlayerPanel());
		timer.addWhitePlayerObserver(this.getWhitePlayerPanel());
		
		ViewResourceManager viewResourceManager = this.getViewManager().getViewResourceManager();
		
		// 黒のアゲハマ画像設定
		ImageResource blackStoneImageResource = viewResourceManager.getImageResource(ImageResource.Icon.AGEHAMA_BLACK.getResourceName());
		// The stone icons are stored on the outer screen and read by setCapteredStones in each
		// panel, so they must be set before the first timer update reaches a panel.
		this.setBlackStoneIcon(new ImageIcon(blackStoneImageResource.getImage()));
		
		// 白のアゲハマ画像設定
		ImageResource whiteStoneImageResource = viewResourceManager.getImageResource(ImageResource.Icon.AGEHAMA_WHITE.getResourceName());
		this.setWhiteStoneIcon(new ImageIcon(whiteStoneImageResource.getImage()));
	}

	@Override
	public void releaseComponent() {
		GameTimer timer = GameTimer.getInstance();
		// The null checks let release run even if asignComponent never ran or release is called
		// twice.
		if (this.getBlackPlayerPanel() != null) {
			timer.removeBlackPlayerObserver(this.getBlackPlayerPanel());
		}
		if (this.getWhitePlayerPanel() != null) {
			timer.removeWhitePlayerObserver(this.getWhitePlayerPanel());
		}
		this.setTurnFrameLabel(null);
		this.setWinMarkLabel(null);
		this.setBlackPlayerPanel(null);
		this.setWhitePlayerPanel(null);
		this.setBlackStoneIcon(null);
		this.setWhiteStoneIcon(null);
	}

	public JLabel getTurnFrameLabel() {
		return turnFrameLabel;
	}

	public void setTurnFrameLabel(JLabel turnFrameLabel) {
		this.turnFrameLabel = turnFrameLabel;
	}
	
	@Override
	public void clean() {
		// A null user makes setUser return at once, so the name, rank and image already shown stay
		// as they are; only the stored time method is cleared.
		this.getBlackPlayerPanel().setUser(null);
		this.getBlackPlayerPanel().setTimeMethod(null);
		this.getWhitePlayerPanel().setUser(null);
		this.getWhitePlayerPanel().setTimeMethod(null);
		GameTimer.getInstance().setRoom(null);
	}
	
	/**
	 * Sizes each panel to its background image: black at the origin, white flush with the right
	 * edge. For a 158-pixel-wide image on the 1004-pixel screen the white panel starts at x 846.
	 */
	private void setLayout() {
		// 状態表示枠の大きさとラベルの位置を計算
		ViewResourceManager viewResourceManager = this.getViewManager().getViewResourceManager();
		ImageResource blackImageR = viewResourceManager.getImageResource(ImageResource.BackGround.CONC_BLACK.getResourceName());
		ImageResource whiteImageR = viewResourceManager.getImageResource(ImageResource.BackGround.CONC_WHITE.getResourceName());
		
		this.getBlackPlayerPanel().setBounds(0,0,blackImageR.getImage().getWidth(),blackImageR.getImage().getHeight());
		this.getWhitePlayerPanel().setBounds((int)this.getBounds().getWidth()-whiteImageR.getImage().getWidth(),0,whiteImageR.getImage().getWidth(),whiteImageR.getImage().getHeight());
	}
	
	@Override
	public void rebounds() {
		
		// The screen panel must get the new bounds first, because setLayout reads this screen's
		// width to place the white panel.
		this.getScreenPanel().setBounds(this.getBounds());
		this.setLayout();
	}

	@Override
	public void draw(Graphics2D g2) {
		
		
	}

	@Override
	public void update() {
		
		// Nothing is shown until the current tab has an entered room with a game; either being
		// null returns before any label is touched.
		int location = this.getModelManager().getTabId();
		Room room = this.getModelManager().getEnteredRoomByTabId(location);
		if( null == room ){
			return;
		}
		
		Game game = room.getGame();
		if( null == game ){
			return;
		}

		//手番に従い表示変更
		if (Turn.BLACK.equals(game.getIgoBoard().getNextTurn())) {
			this.getTurnFrameLabel().setBounds(BLACK_TURN_FRAME_POS_X, BLACK_TURN_FRAME_POS_Y,this.getTurnFrameLabel().getIcon().getIconWidth(),this.getTurnFrameLabel().getIcon().getIconHeight());
		} else {
			this.getTurnFrameLabel().setBounds(this.getBounds().width - WHITE_TURN_FRAME_POS_X, WHITE_TURN_FRAME_POS_Y,this.getTurnFrameLabel().getIcon().getIconWidth(),this.getTurnFrameLabel().getIcon().getIconHeight());
		}
		this.updateWinMark(room);

		// Players are looked up by the protocol turn's string form, which is the key the room's
		// map is expected to use; a missing entry gives null and setUser then leaves that panel
		// unchanged.
		this.getBlackPlayerPanel().setUser(room.getPlayers().get(jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString()));
		this.getWhitePlayerPanel().setUser(room.getPlayers().get(jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString()));
		
		// setTimeMethod returns early when the value is unchanged, so repeating this on every
		// update does not relayout the count-down label.
		this.getBlackPlayerPanel().setTimeMethod(game.getTimeMethod());
		this.getWhitePlayerPanel().setTimeMethod(game.getTimeMethod());
		
		// Handing the room to the timer is what lets it call each panel's update(Player) with the
		// current player state.
		GameTimer.getInstance().setRoom(room);
		
	}
	
	private void updateWinMark(Room room) {
		
		// The winner turn is compared as a string with the protocol turn names; any other value,
		// including null, hides the mark. A black win puts the mark at x 111, y 142 + 2 = 144.
		if (jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString().equals(room.getGame().getWinnerTurn())) {
			// 黒勝利
			this.getWinMarkLabel().setVisible(true);
			this.getWinMarkLabel().setBounds(111, DANRAKU2 + PADDING_BOTTOM, this.getWinMarkLabel().getIcon().getIconWidth(), this.getWinMarkLabel().getIcon().getIconHeight());
		} else if (jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString().equals(room.getGame().getWinnerTurn())) {
			// 白勝利
			this.getWinMarkLabel().setVisible(true);
			// On the default 1004-pixel width a white win puts the mark at x 957, measured from
			// the right edge.
			this.getWinMarkLabel().setBounds(this.getBounds().width - 47, DANRAKU2 + PADDING_BOTTOM, this.getWinMarkLabel().getIcon().getIconWidth(), this.getWinMarkLabel().getIcon().getIconHeight());
		} else {
			// 対局中
			this.getWinMarkLabel().setVisible(false);
		}
		
	}
	
	/**
	 * One side's display: name, rank, user image, captured-stone count and images, remaining time,
	 * count-down label and count, and a clock icon, all laid out by absolute positions over a
	 * background image. Its text colour comes from the side colour passed in.
	 */
	public class PlayerPanel extends JPanel implements GameTimer.GameTimeObserver {
		
		private static final int AGEHAMA_X = 15;
		private static final int AGEHAMA_Y = 62;
		
		/**
		 * Used only when the time method is "unlimited", paired with the UNLIMITED_TIME
		 * placeholder text.
		 */
		private final Font FONT_NOLIMIT = new Font(Font.MONOSPACED, Font.BOLD, 16);
		
		private static final String TIME_FORMAT = "%02d:%02d:%02d"; // 形式
		private static final String UNLIMITED_TIME = "--:--:--"; // 画面表示文字(無限用)
		
		/**
		 * FONT_SANS_SERIF is a compile-time constant, so using it here before its declaration is
		 * allowed.
		 */
		private final Font FONT_REMAIN_TIME = new Font(FONT_SANS_SERIF, Font.BOLD, 16);
		
		

		private static final int SPACE = 5; // 余白
		
		private static final String FONT_SANS_SERIF = "SansSerif";
		
		/**
		 * Each stone image is offset by 35% of its width from the previous one, so the images
		 * overlap. With a 20-pixel icon the fourth stone (i = 3) starts at 15 + 3 * 20 * 0.35 =
		 * 36.
		 */
		private static final double AGEHAMA_X_RATIO = 0.35; //アゲハマを並べるときの横方向の割合
		/**
		 * Only this many stone images are built and shown; the numeric label still shows the full
		 * count.
		 */
		private static final int MAX_AGEHAMA_NUM = 30; //画像を描画するアゲハマの最大数 
		

		private static final long serialVersionUID = 1L;

		/**
		 * Size given to the background label; the user image is centred on this label's width.
		 */
		private static final int WIDTH = 158;
		private static final int HEIGHT = 273;
		
		/**
		 * Stored by setTimeMethod and read by setRemainTime and setRemainFreq to choose text, font
		 * and suffix; null until a method is set.
		 */
		private String timeMethod;
		
		private Color color;
		
		private JLabel bgLabel;
		//ユーザ名
		private JLabel nameLabel;
		//ランク
		private JLabel rankLabel;
		//アイコンラベル
		private JLabel imageLabel;
		
		//アゲハマの個数
		private JLabel capturedLabel;
		//アゲハマの個数分のラベル
		private List<JLabel> capturedImgLabels;

		//持ち時間
		private JLabel remainTimeLabel;
		
		//秒読み時間
		private JLabel remainFreqPreLabel;
		
		//秒読み回数
		private JLabel remainFreqLabel;
		
		//時間アイコン
		private JLabel timeLabel;
		
		
		public PlayerPanel(Color color, ImageResource bgImage) {
			super(true);
			
			this.setLayout(null);
			
			// Non-opaque so the background label's image shows instead of the panel's own fill.
			this.setOpaque(false);
			
			this.setColor(color);
			
			// アイコン定義
			JLabel imageLabel = new JLabel();
			// Swing paints earlier-added children on top, so the components added here stay above
			// bgLabel, which is added last.
			this.add(imageLabel);
			this.setImageLabel(imageLabel);
				
			// 名前
			JLabel nameLabel = new JLabel();
			nameLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 15));
			nameLabel.setOpaque(false);
			nameLabel.setForeground(color);
			this.add(nameLabel);
			this.setNameLabel(nameLabel);
			
			// ランク
			JLabel rankLabel = new JLabel();
			rankLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 15));
			rankLabel.setOpaque(false);
			rankLabel.setForeground(color);
			this.add(rankLabel);
			this.setRankLabel(rankLabel);
			
			// アゲハマ数（文字による表示）
			JLabel capturedLabel = new JLabel();
			capturedLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 12));
			capturedLabel.setOpaque(false);
			capturedLabel.setForeground(color);
			this.add(capturedLabel);
			this.setCapturedLabel(capturedLabel);
			
			// アゲハマ数（画像による表示）
			this.setCapturedImgLabels(new ArrayList<JLabel>(MAX_AGEHAMA_NUM));
			for (int i = 0; i < MAX_AGEHAMA_NUM; i++) {
				JLabel jLabel = new JLabel();
				this.getCapturedImgLabels().add(jLabel);
				jLabel.setOpaque(false);
			}
			// ラベルを添字順に表示したいので逆順ループで追加
			for (int i = MAX_AGEHAMA_NUM - 1; i > -1; i--) {
				this.add((Component) this.getCapturedImgLabels().get(i));
			}
			
			// 制限時間
			JLabel timeLimitLabel = new JLabel();
			timeLimitLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 18));
			timeLimitLabel.setOpaque(false);
			timeLimitLabel.setForeground(color);
			this.add(timeLimitLabel);
			this.setRemainTimeLabel(timeLimitLabel);
			
			// 秒読み表示(回数)
			JLabel extraFreqPreLabel = new JLabel();
			extraFreqPreLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 12));
			extraFreqPreLabel.setOpaque(false);
			extraFreqPreLabel.setForeground(color);
			this.add(extraFreqPreLabel);
			this.setRemainFreqPreLabel(extraFreqPreLabel);
			
			JLabel extraFreqLabel = new JLabel();
			extraFreqLabel.setFont(new Font(FONT_SANS_SERIF, Font.BOLD, 12));
			extraFreqLabel.setOpaque(false);
			extraFreqLabel.setForeground(color);
			this.add(extraFreqLabel);
			this.setRemainFreqLabel(extraFreqLabel);
			
			// 時計
			ViewResourceManager viewResourceManager = ConcentrateUserScreen.this.getViewManager().getViewResourceManager(); 
			ImageResource timeResource = viewResourceManager.getImageResource(ImageResource.Icon.TIME.getResourceName());
			ImageIcon icon = new ImageIcon(timeResource.getImage());
			JLabel timeLabel = new JLabel(icon);
			
			FontMetrics fm = timeLabel.getFontMetrics(timeLimitLabel.getFont());
			// The remaining-time label has no size yet, so this first x is only provisional;
			// setRemainTime moves the clock icon next to the time text whenever it is shown.
			timeLabel.setBounds(LEFT_SIDE+PADDING_SIDE+getRemainTimeLabel().getWidth(),DANRAKU1-PADDING_BOTTOM-(fm.getHeight()-timeLabel.getIcon().getIconHeight())/2,icon.getIconWidth(),icon.getIconHeight());
			timeLabel.setVisible(false);
			this.add(timeLabel);
			this.setTimeLabel(timeLabel);

			// bgLabel
			JLabel bgLabel = new JLabel();
			bgLabel.setIcon(new ImageIcon(bgImage.getImage()));
			// Added last so that it is painted beneath every other child.
			bgLabel.setBounds(0, 0, WIDTH, HEIGHT);
			this.add(bgLabel);
			this.setBgLabel(bgLabel);
			
		}
		
		private String getNameText(User user) {
			return user.getName();
		}
		
		private String getRankText(User user) {
			return ClientUtility.convertIgoRank(user.getIgoRank());
		}
		
		/**
		 * Queues a request for the user's image at IMAGE_SIZE through the web model manager; the
		 * result is read from the same manager by a later setUser call.
		 */
		private void addGetUserImageWebEvent(User user) {
			GetUserImageWebEvent event = new GetUserImageWebEvent();
			event.addUser(user, IMAGE_SIZE);
			ConcentrateUserScreen.this.getModelManager().getWebModelManager().addEvent(event);
		}

		/**
		 * 対局者の表示を設定する
		 * @param user
		 */
		public void setUser(User user){
			
			// A null user leaves the current display unchanged.
			if( null == user ){
				return;
			}
			
			ImageIcon userImageIcon =  ConcentrateUserScreen.this.getModelManager().getWebModelManager().getUserImage(user.getId(), IMAGE_SIZE);
			// Without a cached image a placeholder is shown and a fetch is queued, so the real
			// image can appear on a later update, which calls setUser again.
			if( null == userImageIcon ){
				// アイコン画像無い場合
				ViewResourceManager viewResourceManager = ConcentrateUserScreen.this.getViewManager().getViewResourceManager();
				userImageIcon = viewResourceManager.getNoUserImageIcon(IMAGE_SIZE);
				this.addGetUserImageWebEvent(user);
			}
			
			// アイコンのセット
			getImageLabel().setIcon(userImageIcon);
			// アイコンの配置
			getImageLabel().setBounds((int)(getBgLabel().getBounds().getWidth()/2.0)-userImageIcon.getIconWidth()/2,160+(IMAGE_SIZE-userImageIcon.getIconHeight())/2,userImageIcon.getIconWidth(),userImageIcon.getIconHeight());
			
			// ユーザー名設定
			getNameLabel().setText(this.getNameText(user));
			// 段位設定
			getRankLabel().setText(this.getRankText(user));
			Dimension nameLabelRect=getNameLabel().getPreferredSize();
			Dimension rankLabelRect=getRankLabel().getPreferredSize();
			// The name's width is capped at 85 pixels and the rank follows 3 pixels after it. A
			// name 120 pixels wide is cut to 85, so the rank starts at x 35 + 85 + 3 = 123.
			int maxWidth = 85;
			// 名前の長さで配置換え
			if(nameLabelRect.width>maxWidth){
				nameLabelRect.width=maxWidth;
			}
			getNameLabel().setBounds(35, 7, nameLabelRect.width, nameLabelRect.height);
			getRankLabel().setBounds(3+getNameLabel().getX()+nameLabelRect.width, 7, rankLabelRect.width, rankLabelRect.height);
			
		}
		
		/**
		 * 持ち時間のみを設定する
		 * @param timeMethod
		 */
		public void setTimeMethod(String timeMethod) {
			
			// Null clears the stored method so the next non-null value is always applied.
			if( null == timeMethod ){
				this.timeMethod = null;
				return;
			}
			// An unchanged method returns before the label is relaid.
			if( timeMethod.equals(this.getTimeMethod()) ){
				return;
			}
			
			// 時間制度表示文字列
			this.timeMethod = timeMethod;
			
			String text = null;

			if ("noExtraTime".equals(timeMethod)) {
				// 秒読み
				text = "\u79d2\u8aad\u307f\u6b8b\u308a";
			} else if ("extraCount".equals(timeMethod)) {
				// ストアカナダ式
				text = "\u79d2\u8aad\u307f\u6b8b\u308a";
			} else if ("canadian".equals(timeMethod)) {
				// カナダ式
				text = "\u7740\u624b\u6b8b\u308a";
			} else if ("nhk".equals(timeMethod)) {
				// NHK式
				text = "\u8003\u616e\u6642\u9593\u6b8b\u308a";
			} else if ("unlimited".equals(timeMethod)) {
				// 無限対局
				text = "";
			} else {
				return;
			}
			
			getRemainFreqPreLabel().setText(text);
			Dimension remainFreqPreLabelRect=getRemainFreqPreLabel().getPreferredSize();
			// Placed so its bottom sits PADDING_BOTTOM above the DANRAKU2 row; setRemainFreq
			// places the count right after this label, so this must run first.
			getRemainFreqPreLabel().setBounds(LEFT_SIDE+PADDING_SIDE, DANRAKU2-remainFreqPreLabelRect.height-PADDING_BOTTOM, remainFreqPreLabelRect.width, remainFreqPreLabelRect.height);
			
		}
		
		/**
		 * Shows the count as text at (60, 36) and up to MAX_AGEHAMA_NUM stone images. With 45
		 * stones the text reads 45 and 30 images are shown; zero or a negative count shows none.
		 */
		private void setCapteredStones(int capturedStones) {

			// 数値設定表示
			this.getCapturedLabel().setText(String.valueOf(capturedStones));
			Dimension capturedLabelRect=this.getCapturedLabel().getPreferredSize();
			this.getCapturedLabel().setBounds(60, 36, capturedLabelRect.width, capturedLabelRect.height);
			
			//アゲハマを表示
			
			//表示する石数を取得
			int agehamaCnt = capturedStones;
			if (MAX_AGEHAMA_NUM < agehamaCnt) {
				agehamaCnt = MAX_AGEHAMA_NUM;
			}
			
			//アゲハマラベルの画像、表示変更
			Icon icon;
			// All labels are hidden first so a smaller count removes images left over from a
			// larger one.
			for (JLabel label : this.getCapturedImgLabels()) {
				label.setVisible(false);
			}
			//石の色によって、表示画像を変更
			if (this.getColor() == Color.BLACK) {
				
				icon = ConcentrateUserScreen.this.getWhiteStoneIcon();
				
			} else {
				
				icon = ConcentrateUserScreen.this.getBlackStoneIcon();
				
			}
			
			for (int i = 0; i < agehamaCnt; i++) {
				
				JLabel agehamaImg = this.getCapturedImgLabels().get(i);
				agehamaImg.setVisible(true);
				agehamaImg.setIcon(icon);
				Dimension imgSize = agehamaImg.getPreferredSize();
				agehamaImg.setBounds((int) (AGEHAMA_X + i * imgSize.width * AGEHAMA_X_RATIO), AGEHAMA_Y, imgSize.width, imgSize.height);

			}
			
		}
		
		/**
		 * Formats seconds as hours, minutes and seconds, unless the method is "unlimited". extra
		 * marks count-down time, which turns the text red and shows the clock icon.
		 */
		private void setRemainTime(int remainTime, boolean extra) {
			Color color = this.getColor();
			// 残り時間
			String time;
			Font font;
			int y;
			
			if ("unlimited".equals(this.getTimeMethod())) {// unlimited
				
				font = FONT_NOLIMIT;
				time = UNLIMITED_TIME;
				
				y = DANRAKU1 - PADDING_BOTTOM;
				
				getTimeLabel().setVisible(false);
				
			} else {
				font = FONT_REMAIN_TIME;
				
				// For 3725 seconds: 3725 / 3600 = 1, 125 / 60 = 2, 125 % 60 = 5, giving
				// "01:02:05".
				time = String.format(TIME_FORMAT, remainTime / 3600, (remainTime % 3600) / 60, (remainTime % 3600) % 60);
				
				y = DANRAKU1 - PADDING_BOTTOM;
				
				if (extra) {
					color = Color.RED;
				}
			}

			getRemainTimeLabel().setForeground(color);
			getRemainTimeLabel().setFont(font);
			getRemainTimeLabel().setText(time);
			
			FontMetrics fm = getRemainTimeLabel().getFontMetrics(font);
			
			// The label's top is the row baseline minus the font ascent, and its height is only
			// the ascent; with a 15-pixel ascent on baseline 116 - 2 = 114 the top is 99.
			getRemainTimeLabel().setBounds(LEFT_SIDE+PADDING_SIDE, y-fm.getAscent(), fm.stringWidth(time), fm.getAscent());
			
			if (!"unlimited".equals(this.getTimeMethod())) {//unlimited以外の時
				getTimeLabel().setVisible(extra);
				if (extra) {
					
					Rectangle remainTimeBounds = getRemainTimeLabel().getBounds();
					
					// The clock icon keeps the size set in the constructor and is centred
					// vertically on the text, SPACE pixels to its right.
					getTimeLabel().setBounds(remainTimeBounds.x + remainTimeBounds.width + SPACE, remainTimeBounds.y + (fm.getAscent() - getTimeLabel().getBounds().height)/2, getTimeLabel().getBounds().width, getTimeLabel().getBounds().height);
				}
			}
			
		}
		
		/**
		 * "unlimited" shows no count, "canadian" and every other method append different suffixes;
		 * red marks the count-down phase, as in setRemainTime.
		 */
		private void setRemainFreq(int remainFreq, boolean extra) {
			
			String freq;
			
			if ("unlimited".equals(this.getTimeMethod())) {
				
				freq = "";
				
			} else if ("canadian".equals(this.getTimeMethod())) {
				
				freq = remainFreq + "\u624b";
				
			} else {
				
				freq = remainFreq + "\u56de";
				
			}
			
			getRemainFreqLabel().setText(freq);
			
			if (extra) {
				getRemainFreqLabel().setForeground(Color.RED);
			} else {
				getRemainFreqLabel().setForeground(this.getColor());
			}
			
			Dimension remainFreqRect = getRemainFreqLabel().getPreferredSize();
			
			// Positioned right after the count-down label, so it depends on setTimeMethod having
			// laid that label out; until then that label's x and width are zero.
			getRemainFreqLabel().setBounds(getRemainFreqPreLabel().getX() + getRemainFreqPreLabel().getWidth(), DANRAKU2 - PADDING_BOTTOM - remainFreqRect.height, remainFreqRect.width, remainFreqRect.height);
		}

		/**
		 * Observer callback registered with GameTimer in asignComponent. A positive main time
		 * shows main time in normal colour; zero or below switches both displays to the count-down
		 * values in red.
		 */
		@Override
		public void update(Player player) {
			
			this.setCapteredStones(player.getCapturedStones());
			
			if (0 < player.getRemainTimeLimit()) {
				this.setRemainTime(player.getRemainTimeLimit(), false);
				this.setRemainFreq(player.getRemainExtraFreq(), false);
			} else {
				this.setRemainTime(player.getRemainExtraTime(), true);
				this.setRemainFreq(player.getRemainExtraFreq(), true);
			}
		
			
		}
		
		public JLabel getNameLabel() {
			return nameLabel;
		}

		public void setNameLabel(JLabel nameLabel) {
			this.nameLabel = nameLabel;
		}

		

		public JLabel getImageLabel() {
			return imageLabel;
		}

		public void setImageLabel(JLabel iconLabel) {
			this.imageLabel = iconLabel;
		}


		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public JLabel getRankLabel() {
			return rankLabel;
		}

		public void setRankLabel(JLabel rankLabel) {
			this.rankLabel = rankLabel;
		}

		public JLabel getCapturedLabel() {
			return capturedLabel;
		}

		public void setCapturedLabel(JLabel capturedLabel) {
			this.capturedLabel = capturedLabel;
		}

		public JLabel getRemainTimeLabel() {
			return remainTimeLabel;
		}

		public void setRemainTimeLabel(JLabel remainTimeLabel) {
			this.remainTimeLabel = remainTimeLabel;
		}

		public JLabel getRemainFreqPreLabel() {
			return remainFreqPreLabel;
		}

		public void setRemainFreqPreLabel(JLabel remainFreqPreLabel) {
			this.remainFreqPreLabel = remainFreqPreLabel;
		}

		public JLabel getRemainFreqLabel() {
			return remainFreqLabel;
		}

		public void setRemainFreqLabel(JLabel remainFreqLabel) {
			this.remainFreqLabel = remainFreqLabel;
		}


		public String getTimeMethod() {
			return timeMethod;
		}



		public JLabel getTimeLabel() {
			return timeLabel;
		}

		public void setTimeLabel(JLabel timeLabel) {
			this.timeLabel = timeLabel;
		}

		public JLabel getBgLabel() {
			return bgLabel;
		}

		public void setBgLabel(JLabel bgLabel) {
			this.bgLabel = bgLabel;
		}

		public void setCapturedImgLabels(List<JLabel> capturedImgLabels) {
			this.capturedImgLabels = capturedImgLabels;
		}

		public List<JLabel> getCapturedImgLabels() {
			return capturedImgLabels;
		}
		
	}

	public PlayerPanel getBlackPlayerPanel() {
		return blackPlayerPanel;
	}

	public void setBlackPlayerPanel(PlayerPanel blackPlayerPanel) {
		this.blackPlayerPanel = blackPlayerPanel;
	}

	public PlayerPanel getWhitePlayerPanel() {
		return whitePlayerPanel;
	}

	public void setWhitePlayerPanel(PlayerPanel whitePlayerPanel) {
		this.whitePlayerPanel = whitePlayerPanel;
	}

	public void setBlackStoneIcon(ImageIcon blackStoneIcon) {
		this.blackStoneIcon = blackStoneIcon;
	}

	public ImageIcon getBlackStoneIcon() {
		return blackStoneIcon;
	}

	public void setWhiteStoneIcon(ImageIcon whiteStoneIcon) {
		this.whiteStoneIcon = whiteStoneIcon;
	}

	public ImageIcon getWhiteStoneIcon() {
		return whiteStoneIcon;
	}

	public JLabel getWinMarkLabel() {
		return winMarkLabel;
	}

	public void setWinMarkLabel(JLabel winMarkLabel) {
		this.winMarkLabel = winMarkLabel;
	}

}
