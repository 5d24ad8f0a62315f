/*
 * Shows both players of a Go game side by side in a fixed 350x111 area: a black panel on the left
 * half, a white panel on the right, a turn frame over the side to move and a win mark once a
 * winner is known. The screen runs init to cache the resource manager, then initComponent to
 * create and register named components, then asignComponent to fetch them back, register the
 * panels as GameTimer observers and load the captured-stone icons. clean binds the room, game and
 * board for the current tab, which update then reads to fill in users, time method, captured
 * counts and, outside live play, remaining time. releaseComponent unregisters the panels from the
 * timer and drops every reference.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.GameTimer;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.apache.commons.lang.StringUtils;

/**
 * 対局ユーザースクリーン
 *
 */
public class GameUserScreen extends AbstractScreen {

	/** 画面高さ */
	public static int SCREEN_HEIGHT = 111;
	/** 画面幅 */
	public static int SCREEN_WIDTH = 350;

	/** 画像サイズ */
	private static final int IMAGE_SIZE = 64;
	/** 余白サイズ */
	private static final int SPACE = 5;

	/** 勝敗マークX座標(BLACK) */
	private static final int WIN_MARK_X_BLACK = 129;

	/** 勝敗マークX座標(WHITE) */
	private static final int WIN_MARK_X_WHITE = SCREEN_WIDTH / 2 + WIN_MARK_X_BLACK;
	/** 勝敗マークY座標 */
	private static final int WIN_MARK_Y = 24;

	/** ターンラベル枠ラベル名 */
	public static final String NAME_TURN_FRAME_LABEL = "turnFrameLabel";
	/** 勝敗マークラベル名 */
	public static final String NAME_WIN_MARK_LABEL = "winMarkLabel";
	/** BLACKユーザーパネル名 */
	public static final String NAME_BLACK_PLAYER_PANEL = "blackPlayerPanel";
	/** WHITEユーザーパネル名 */
	public static final String NAME_WHITE_PLAYER_PANEL = "whitePlayerPanel";

	/** アゲハマ黒石アイコン */
	private ImageIcon blackStoneIcon;
	/** アゲハマ白石アイコン */
	private ImageIcon whiteStoneIcon;

	/** ターン表示ラベル */
	private JLabel turnFrameLabel;
	/** 勝敗マークラベル */
	private JLabel winMarkLabel;

	/** BLACKユーザーパネル */
	private PlayerPanel blackPlayerPanel;
	/** WHITEユーザーパネル */
	private PlayerPanel whitePlayerPanel;

	/** 表示管理クラス */
	private ViewResourceManager viewRscMngr;

	/** 入室中の部屋情報 */
	private Room room;

	/** 対局情報 */
	private Game game;

	/** 碁盤画面用情報 */
	private IgoBoard igoBoard;

	/**
	 * プレイヤーパネル
	 *
	 */
	class PlayerPanel extends JPanel implements GameTimer.GameTimeObserver{

		/** 配置座標 */
		private static final int AGEHAMA_X = 11;
		/**
		 * Pixel positions inside one 175-wide panel: stone icons start at (11,54), the count label
		 * sits at y 36, remaining time at y 70 (67 when unlimited), and the time-method prefix and
		 * count text at x 7, y 93.
		 */
		private static final int AGEHAMA_Y = 54;
		private static final int CAPTURED_LABEL_Y = 36;
		private static final int REMAIN_TIME_Y = 70;
		private static final int UNLIMITED_TIME_Y = 67;
		private static final int TIME_METHOD_X = 7;
		private static final int TIME_METHOD_Y = 93;

		/** 残時間フォント */
		private final Font FONT_REMAIN_TIME = new Font("SansSerif", Font.BOLD, 16);
		/** 時間方式フォント */
		private final Font FONT_TIME_METHOD = new Font("SansSerif", Font.BOLD, 12);
		/** 持ち時間無制限フォント */
		private final Font FONT_NOLIMIT = new Font("Monospaced", Font.BOLD, 16);
		/** 名前フォント */
		private final Font FONT_NAME = new Font("SansSerif", Font.BOLD, 15);
		/** アゲハマ枚数フォント */
		private final Font FONT_CAPTURED_STONE = new Font("SansSerif", Font.BOLD, 12);

		/** 時間フォーマット */
		private static final String TIME_FORMAT = "%02d:%02d:%02d";
		/** 持ち時間無制限 */
		private static final String UNLIMITED_TIME = "--:--:--";

		/** アゲハマアイコン間隔 */
		private static final double AGEHAMA_CLEARANCE_RATIO = 3.65;
		/** アゲハマを画像で表示する最大枚数 */
		private static final int MAX_AGEHAMA_NUM = 20;
		/** アゲハマを画像で表示する枚数 */
		private int pictAgehamaCnt;

		private static final long serialVersionUID = 1L;

		/** 時間方式 */
		private String timeMethod;

		/** 色 */
		private Color color;

		/** 名前、プロ段/アマ級ラベル */
		private JLabel nameLabel, rankLabel;

		/** アゲハマラベル */
		private JLabel capturedLabel;
		/** アゲハマ表示用画像ラベルリスト */
		private List<JLabel> capturedImgLabels;

		/** 残時間ラベル */
		private JLabel remainTimeLabel;
		/** 残り回数テキストラベル */
		private JLabel remainFreqPreLabel;
		/** 残り回数ラベル */
		private JLabel remainFreqLabel;
		/** 残り時間アイコンラベル */
		private JLabel timeLabel;

		/**
		 * Holds the user picture, centred by setUser inside a 64x64 area whose corner is (103,40).
		 */
		private JLabel imageLabel;

		/**
		 * The layout is null, so every child is placed only by setBounds; the labels added here
		 * have no size until setUser, setRemainTime, setTimeMethod or setAllCapturedStones place
		 * them.
		 */
		public PlayerPanel(Color color) {
			super(true);
			setLayout(null);
			setOpaque(false);
			setColor(color);

			// ユーザー画像ラベル
			JLabel imageLabel = new JLabel();
			add(imageLabel);
			setImageLabel(imageLabel);

			JLabel nameLabel = new JLabel();
			nameLabel.setFont(FONT_NAME);
			nameLabel.setOpaque(false);
			nameLabel.setForeground(color);
			add(nameLabel);
			setNameLabel(nameLabel);


			JLabel rankLabel = new JLabel();
			rankLabel.setFont(FONT_NAME);
			rankLabel.setOpaque(false);
			rankLabel.setForeground(color);
			add(rankLabel);
			setRankLabel(rankLabel);

			// アゲハマ枚数ラベル
			JLabel capturedLabel = new JLabel();
			capturedLabel.setFont(FONT_CAPTURED_STONE);
			capturedLabel.setOpaque(false);
			capturedLabel.setForeground(color);
			add(capturedLabel);
			setCapturedLabel(capturedLabel);

			// アゲハマ表示用画像ラベル作成
			setCapturedImgLabels(new ArrayList<JLabel>(MAX_AGEHAMA_NUM));
			// All 20 stone labels are created once and reused; setAllCapturedStones only toggles
			// visibility, icon and bounds, so no labels are added or removed later.
			for (int i = 0; i < MAX_AGEHAMA_NUM; i++) {
				JLabel jLabel = new JLabel();
				getCapturedImgLabels().add(jLabel);
				jLabel.setOpaque(false);
			}

			// 配置順序重要
			// 配置は逆順でする。
			for (int i = MAX_AGEHAMA_NUM - 1; -1 < i; i--) {
				// Swing paints a lower child index on top, so adding label 19 first and label 0
				// last makes each stone further right overlap the one to its left, since the 3.65
				// px step is narrower than an icon.
				add(getCapturedImgLabels().get(i));
			}

			// 持時間ラベル
			JLabel timeLimitLabel = new JLabel();
			timeLimitLabel.setFont(FONT_REMAIN_TIME);
			timeLimitLabel.setOpaque(false);
			timeLimitLabel.setForeground(color);
			add(timeLimitLabel);
			setRemainTimeLabel(timeLimitLabel);

			// 時間方式に応じた残り回数の接頭語ラベル
			JLabel extraFreqPreLabel = new JLabel();
			extraFreqPreLabel.setFont(FONT_TIME_METHOD);
			extraFreqPreLabel.setOpaque(false);
			extraFreqPreLabel.setForeground(color);
			add(extraFreqPreLabel);
			setRemainFreqPreLabel(extraFreqPreLabel);

			// 残秒読み回数ラベル
			JLabel extraFreqLabel = new JLabel();
			extraFreqLabel.setFont(FONT_TIME_METHOD);
			extraFreqLabel.setOpaque(false);
			extraFreqLabel.setForeground(color);
			add(extraFreqLabel);
			setRemainFreqLabel(extraFreqLabel);

			// getViewManager belongs to the enclosing screen; the clock icon stays hidden until
			// setRemainTime enters extra time.
			ImageResource timeResource = getViewManager().getViewResourceManager().getImageResource(ImageResource.Icon.TIME.getResourceName());
			ImageIcon icon = new ImageIcon(timeResource.getImage());

			JLabel timeLabel = new JLabel(icon);
			timeLabel.setVisible(false);
			// Sized from the icon because setRemainTime reads this label's bounds width and height
			// to place it beside the time text.
			timeLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
			add(timeLabel);
			setTimeLabel(timeLabel);
		}

		/**
		 * Clearing timeMethod matters because setTimeMethod skips a value equal to the stored one;
		 * without the reset the prefix label text cleared here would not be restored on the next
		 * update.
		 */
		public void clean() {
			setUser(null);
			setTimeMethod(null);
			getImageLabel().setIcon(null);
			getNameLabel().setText(null);
			getRankLabel().setText(null);
			setTimeMethod(null);
			getCapturedLabel().setText(null);
			getRemainTimeLabel().setText(null);
			getRemainFreqPreLabel().setText(null);
			getRemainFreqLabel().setText(null);

			setPictAgehamaCnt(0);
		}

		/**
		 * ユーザー名文字列設定
		 *
		 * @param user       ユーザー情報
		 * @return ユーザー名文字列
		 */
		private String getNameText(User user) {
			return user.getName();
		}

		/**
		 * ランク文字列設定(アマ級やプロ段表記)
		 *
		 * @param user     ユーザー情報
		 * @return ユーザーのランク
		 */
		private String getRankText(User user) {
			return ClientUtility.convertIgoRank(user.getIgoRank());
		}

		// サーバからユーザー画像を取得するイベントを発行。
		private void addGetUserImageWebEvent(User user) {
			// Queues a request for this user's 64 px picture on the web model manager; update
			// calls setUser on every refresh, so the cache lookup in setUser is repeated each
			// time.
			GetUserImageWebEvent event = new GetUserImageWebEvent();
			event.addUser(user, IMAGE_SIZE);
			getModelManager().getWebModelManager().addEvent(event);
		}

		/**
		 * ユーザー情報設定
		 *
		 * @param user ユーザー情報
		 */
		public void setUser(User user) {
			// A missing player (for example no entry in the room's player map) leaves whatever the
			// panel already shows.
			if (null == user) {
				return;
			}

			// When no picture is cached yet, the placeholder image is shown and a fetch is queued
			// through addGetUserImageWebEvent.
			ImageIcon userImageIcon = getModelManager().getWebModelManager().getUserImage(user.getId(), IMAGE_SIZE);
			if (null == userImageIcon) {
				// 保持していない場合はNoUser(ユーザーなし)の画像を利用。それから後程画像取得をリクエストする。
				ViewResourceManager resManager = getViewManager().getViewResourceManager();
				userImageIcon = resManager.getNoUserImageIcon(IMAGE_SIZE);
				addGetUserImageWebEvent(user);
			}

			// ユーザ画像パネル位置設定
			getImageLabel().setIcon(userImageIcon);
			// Centering example: a 48x48 icon gets x = 103 + (64 - 48) / 2 = 111 and y = 40 + 8 =
			// 48, while a 64x64 icon sits exactly at (103,40).
			getImageLabel().setBounds(
					// 画像領域のX座標＋画像中心寄せ
					103 + (IMAGE_SIZE - userImageIcon.getIconWidth()) / 2,
					// 画像領域のY座標＋画像中心寄せ
					(40)  + (IMAGE_SIZE - userImageIcon.getIconHeight()) / 2,
					userImageIcon.getIconWidth(),
					userImageIcon.getIconHeight());

			// プレイヤー名・プロ段／アマ級
			getNameLabel().setText(getNameText(user));
			getRankLabel().setText(getRankText(user));

			// ユーザー名位置設定(名前が長い場合は幅を制限)
			Dimension nameDim = getNameLabel().getPreferredSize();
			Dimension rankDim = getRankLabel().getPreferredSize();

			// The name is capped at 95 px so the rank stays inside the panel: a 120 px name is cut
			// to 95 and the rank starts at 35 + 95 + 5 = 135; a 60 px name puts the rank at 100.
			int nameWidth = ( nameDim.width > 95 ) ? 95 : nameDim.width;
			getNameLabel().setBounds(
					35,
					6,
					nameWidth,
					nameDim.height );
			getRankLabel().setBounds(
					getNameLabel().getX() + nameWidth + SPACE,
					6,
					rankDim.width,
					rankDim.height );
		}

		/**
		 * 残時間設定
		 *
		 * @param remainTime 残時間
		 * @param extra 秒読みか否か
		 */
		private void setRemainTime(int remainTime, boolean extra) {
			// Converts seconds to h:mm:ss, e.g. 3725 gives 3725/3600 = 1, (125)/60 = 2, 125%60 =
			// 5, shown as 01:02:05; hours are not capped, so 360000 shows 100:00:00 and the label
			// simply grows wider.
			Color color = getColor();
			Font font;
			String text;
			int y;
			// Time seconds to time strings(14400(4h) -> 04:00:00)
			if ("unlimited".equals(getTimeMethod())) {
				font = FONT_NOLIMIT;
				text = UNLIMITED_TIME;
				y = UNLIMITED_TIME_Y;
				// 読み秒数の時計アイコンは非表示
				getTimeLabel().setVisible(false);
			} else {
				font = FONT_REMAIN_TIME;
				text = String.format(TIME_FORMAT, remainTime / 3600,
						(remainTime % 3600) / 60, (remainTime % 3600) % 60);
				y = REMAIN_TIME_Y;
				if (extra) {
					// Extra time (byo-yomi) is shown in red; the unlimited branch never turns red.
					color = Color.RED;
				}
			}
			// 秒読時は指定した色にする
			getRemainTimeLabel().setForeground(color);
			getRemainTimeLabel().setFont(font);
			getRemainTimeLabel().setText(text);
			// The label is sized to the exact text width and font ascent at x 9, which is where
			// the clock icon is placed relative to.
			FontMetrics fm = getRemainTimeLabel().getFontMetrics(font);
			getRemainTimeLabel().setBounds(TIME_METHOD_X + 2, y,
					fm.stringWidth(text), fm.getAscent());

			if (!"unlimited".equals(getTimeMethod())) {
				// 読み秒数の場合のみ文字の後に時計アイコンを付ける
				getTimeLabel().setVisible(extra);
				if (extra) {
					Rectangle remainTimeBounds = getRemainTimeLabel()
							.getBounds();
					// 秒読みの縦サイズと時計アイコンの縦サイズの差分を時計アイコンのY座標に設定する
					getTimeLabel().setBounds(
							remainTimeBounds.x + remainTimeBounds.width + 5,
							remainTimeBounds.y + (fm.getAscent() - getTimeLabel().getBounds().height) / 2,
							getTimeLabel().getBounds().width,
							getTimeLabel().getBounds().height);
				}
			}
		}
		/**
		 * 時間方式設定
		 *
		 * @param timeMethod 時間方式
		 */
		public void setTimeMethod(String timeMethod) {

			// A null method forgets the stored one so the next non-null value is applied; an equal
			// value returns early, since update calls this on every refresh.
			if (null == timeMethod) {
				this.timeMethod = null;
				return;
			} else if (timeMethod.equals(getTimeMethod()) ) {
				return;
			}

			this.timeMethod = timeMethod;

			// Any method not matched below leaves text null, which clears the prefix label while
			// its bounds stay as they were.
			String text = null;

			// 時間方式による残り回数テキスト変更と表示非表示
			if ("extraCount".equals(timeMethod) || "noExtraTime".equals(timeMethod)) {
				// 残回数
				text = getViewRscMngr().getMessageResource(MessageResource.Message.REMAIN_EXTRA_COUNT_TIME.getName());
			} else if ("canadian".equals(timeMethod)) {
				// カナディアン方式
				text = getViewRscMngr().getMessageResource(MessageResource.Message.REMAIN_MOVE.getName());
			} else if ("nhk".equals(timeMethod)) {
				// 段階式
				text = getViewRscMngr().getMessageResource(MessageResource.Message.REMAIN_EXTRA_TIME.getName());
			} else if ("unlimited".equals(timeMethod)) {
				// 持ち時間無制限
				text = getViewRscMngr().getMessageResource(MessageResource.Message.UNLIMITED_TIME.getName());
			}

			getRemainFreqPreLabel().setText(text);
			// Only non-empty text is measured and placed at (7,93); for empty text the cleared
			// label keeps its old bounds.
			if (StringUtils.isEmpty(text)) {
				// 非表示
			} else {
				// 表示文字
				FontMetrics fm = getRemainFreqPreLabel().getFontMetrics(getRemainFreqPreLabel().getFont());
				getRemainFreqPreLabel().setBounds(TIME_METHOD_X, TIME_METHOD_Y, fm.stringWidth(text), fm.getAscent());
			}
		}


		/**
		 * 残り回数設定
		 *
		 * @param remainFreq 残り回数
		 * @param extra 読み秒数か否か
		 */
		private void setRemainFreq(int remainFreq, boolean extra) {
			// Canadian timing appends the HAND message and every other limited method the FREQ
			// message, e.g. 3 followed by that suffix; unlimited yields empty text, so the label
			// is left untouched.
			String text = null;
			Color color = getColor();

			// 時間方式による残り回数表示
			if ("unlimited".equals(getTimeMethod())) {
				// 持ち時間なし
				text = "";
			} else if ("canadian".equals(getTimeMethod())) {
				text = remainFreq + getViewRscMngr().getMessageResource(MessageResource.Message.HAND.getName());
			} else {
				text = remainFreq + getViewRscMngr().getMessageResource(MessageResource.Message.FREQ.getName());
			}

			// 秒読時は指定した色にする
			if (extra) {
				color = Color.RED;
			}

			// 表示文字
			if (StringUtils.isEmpty(text)) {
				// 非表示
			} else {
				getRemainFreqLabel().setForeground(color);
				getRemainFreqLabel().setText(text);

				// The count starts right after the prefix label's preferred width, so
				// setTimeMethod must have set the prefix text first for the two to line up.
				Dimension freqPreDim = getRemainFreqPreLabel().getPreferredSize();
				FontMetrics fm = getRemainFreqLabel().getFontMetrics(getRemainFreqLabel().getFont());
				getRemainFreqLabel().setBounds(TIME_METHOD_X + freqPreDim.width, TIME_METHOD_Y, fm.stringWidth(text), fm.getAscent());
			}
		}

		/**
		 * アゲハマ枚数設定
		 * 画像で表示するのは最大枚数まで
		 *
		 * @param capturedStones アゲハマ枚数
		 */
		public void setAllCapturedStones(int capturedStones) {

			// The number is always shown in full at x 60, while at most 20 stone icons are drawn
			// beside it.
			getCapturedLabel().setText(String.valueOf(capturedStones));
			FontMetrics fm = getCapturedLabel().getFontMetrics(getCapturedLabel().getFont());
			// アゲハマ枚数位置設定
			getCapturedLabel().setBounds(40 + 20, CAPTURED_LABEL_Y, fm.stringWidth(getCapturedLabel().getText()), fm.getAscent());

			// Stored through the clamping setter, so e.g. 25 stones show 25 as text but only 20
			// icons.
			setPictAgehamaCnt(capturedStones);

			// 全てのアゲハマラベルを非表示
			for (JLabel label: getCapturedImgLabels()) {
				label.setVisible(false);
			}

			// 画像リソース設定
			Icon icon = null;
			// Identity comparison works because panels are built with the Color.BLACK and
			// Color.WHITE constants; the black panel shows white stones and vice versa, using
			// icons loaded in asignComponent.
			if (getColor() == Color.BLACK) {
				// 黒パネルは白石のアゲハマ
				icon = getWhiteStoneIcon();
			} else {
				// 白パネルは黒石のアゲハマ
				icon = getBlackStoneIcon();
			}
			for (int i=0; i < getPictAgehamaCnt(); i++) {
				// ラベル取り出し
				JLabel agehamaImg = getCapturedImgLabels().get(i);
				agehamaImg.setVisible(true);

				// 画像表示
				agehamaImg.setIcon(icon);

				// 座標の設定
				Dimension imgSize = agehamaImg.getPreferredSize();
				// x is truncated after the multiply: i = 0, 1, 2, 3 give 11, 14, 18, 21, and the
				// 20th icon sits at 11 + 19 * 3.65 = 80.35, drawn at 80.
				agehamaImg.setBounds((int) (AGEHAMA_X + i * AGEHAMA_CLEARANCE_RATIO), AGEHAMA_Y, imgSize.width, imgSize.height);
			}


		}

		/** {@inheritDoc} */
		@Override
		public void update(Player player) {
			// While main time is above zero it is shown in the normal colour; at zero or below the
			// panel switches to extra time and remaining periods, both in red.
			if (0 < player.getRemainTimeLimit()) {
				// まず持ち時間でリミットが決まる
				setRemainTime(player.getRemainTimeLimit(), false);
				setRemainFreq(player.getRemainExtraFreq(), false);
			} else {
				// 持ち時間がなくなると読み秒数でのリミット判定となる
				setRemainTime(player.getRemainExtraTime(), true);
				setRemainFreq(player.getRemainExtraFreq(), true);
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

		public void setImageLabel(JLabel imageLabel) {
			this.imageLabel = imageLabel;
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

		public void setCapturedImgLabels(List<JLabel> capturedImgLabels) {
			this.capturedImgLabels = capturedImgLabels;
		}

		public List<JLabel> getCapturedImgLabels() {
			return capturedImgLabels;
		}

		/**
		 * Clamps to MAX_AGEHAMA_NUM, e.g. 7 stays 7 and 25 becomes 20; a negative value passes
		 * through and the drawing loop then shows no icons.
		 */
		public void setPictAgehamaCnt(int agehamaCnt) {
			pictAgehamaCnt = (agehamaCnt < MAX_AGEHAMA_NUM) ? agehamaCnt : MAX_AGEHAMA_NUM;
		}

		public int getPictAgehamaCnt() {
			return pictAgehamaCnt;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void init() {
		// The cached manager is used by draw and by PlayerPanel when it looks up message texts, so
		// init must run before either.
		setViewRscMngr(getViewManager().getViewResourceManager());
	}

	/** {@inheritDoc} */
	@Override
	public void initComponent(ScreenPanel panel) {

		// The screen panel also uses a null layout; none of these components gets bounds here, as
		// update and setLayout place them later.
		panel.setLayout(null);

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// 画像取得
		ImageResource turnFrameImage = resManager.getImageResource(ImageResource.BackGround.PLAYERS_TURN_FRAME.getResourceName());
		ImageResource winImage = resManager.getImageResource(ImageResource.Icon.WIN_GAME_USER.getResourceName());

		// 勝敗マークラベル
		JLabel winMarkLabel = new JLabel(new ImageIcon(winImage.getImage()));
		panel.addComponent(NAME_WIN_MARK_LABEL, winMarkLabel);

		// ターン枠ラベル
		JLabel turnFrameLabel =  new JLabel(new ImageIcon(turnFrameImage.getImage()));
		panel.addComponent(NAME_TURN_FRAME_LABEL, turnFrameLabel);

		// 黒白のプレイヤーパネル
		PlayerPanel blackPlayerPanel = new PlayerPanel(Color.BLACK);
		panel.addComponent(NAME_BLACK_PLAYER_PANEL, blackPlayerPanel);
		PlayerPanel whitePlayerPanel = new PlayerPanel(Color.WHITE);
		panel.addComponent(NAME_WHITE_PLAYER_PANEL, whitePlayerPanel);
	}

	/** {@inheritDoc} */
	@Override
	public void asignComponent(ScreenPanel panel) {
		// Components are fetched back by the same names used in initComponent, and the casts hold
		// only while those names map to the types registered there.
		setTurnFrameLabel((JLabel) panel.getComponent(NAME_TURN_FRAME_LABEL));
		setWinMarkLabel((JLabel) panel.getComponent(NAME_WIN_MARK_LABEL));

		setBlackPlayerPanel((PlayerPanel) panel.getComponent(NAME_BLACK_PLAYER_PANEL));
		setWhitePlayerPanel((PlayerPanel) panel.getComponent(NAME_WHITE_PLAYER_PANEL));

		// 残時間監視と更新
		GameTimer timer = GameTimer.getInstance();
		// GameTimer is a shared singleton; each panel registered here stays referenced by it until
		// releaseComponent removes it.
		timer.setModelManager(getModelManager());

		timer.addBlackPlayerObserver(getBlackPlayerPanel());
		timer.addWhitePlayerObserver(getWhitePlayerPanel());

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// アゲハマアイコン
		ImageResource blackStoneImageResource = resManager.getImageResource(ImageResource.Icon.AGEHAMA_BLACK.getResourceName());
		setBlackStoneIcon(new ImageIcon(blackStoneImageResource.getImage()));
		ImageResource whiteStoneImageResource = resManager.getImageResource(ImageResource.Icon.AGEHAMA_WHITE.getResourceName());
		setWhiteStoneIcon(new ImageIcon(whiteStoneImageResource.getImage()));
	}

	/** {@inheritDoc} */
	@Override
	public void releaseComponent() {
		// The null checks let release run even if asignComponent never assigned the panels.
		GameTimer timer = GameTimer.getInstance();
		if (null != getBlackPlayerPanel()) {
			timer.removeBlackPlayerObserver(getBlackPlayerPanel());
		}
		if (null != getWhitePlayerPanel()) {
			timer.removeWhitePlayerObserver(getWhitePlayerPanel());
		}

		setTurnFrameLabel(null);
		setWinMarkLabel(null);

		setBlackPlayerPanel(null);
		setWhitePlayerPanel(null);

		// アゲハマ画像
		setBlackStoneIcon(null);
		setWhiteStoneIcon(null);
	}

	@Override
	public void clean() {
		// Both panels must already exist, so clean assumes asignComponent has run.
		getBlackPlayerPanel().clean();
		getWhitePlayerPanel().clean();

		// タイマーの部屋をクリア
		GameTimer.getInstance().setRoom(null);

		// 勝敗マーク非表示
		getWinMarkLabel().setVisible(false);

		// Room, game and board are bound here for the current tab; update dereferences all three,
		// so clean has to precede it.
		setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
		setGame(getRoom().getGame());

		// With the common-board view the shared board is shown instead of this client's own board,
		// and update then derives the turn from the move number.
		if (getRoom().getRoomEnvConfig().isCommonBoardView()) {
			setIgoBoard(getGame().getCommonIgoBoard());
		} else {
			setIgoBoard(getGame().getIgoBoard());
		}
	}

	/**
	 * 各Panelをレイアウトに沿って設定する
	 */
	private void setLayout() {

		// 幅を半分にして黒白のパネルを左右に並べる
		int width = SCREEN_WIDTH / 2;
		// Black takes x 0 to 174 and white starts at 176, each 175 wide and 111 high, leaving a 1
		// px gap at x 175.
		int height = SCREEN_HEIGHT;

		// 各パネルをセットしていく
		getBlackPlayerPanel().setBounds(0, 0, width, height);
		getWhitePlayerPanel().setBounds(width + 1, 0, width, height);
	}

	/** {@inheritDoc} */
	@Override
	public void rebounds() {
		// The screen panel takes the screen's bounds first, then the player panels are laid out
		// inside it.
		getScreenPanel().setBounds(getBounds());
		setLayout();
	}

	/** {@inheritDoc} */
	@Override
	public void draw(Graphics2D g2) {

		BufferedImage bgImage = getViewRscMngr().getImageResource(ImageResource.BackGround.PLAYERS.getResourceName()).getImage();
		AffineTransform transform = new AffineTransform();
		// Stretches the background to the panel independently on each axis; e.g. a 700x222 image
		// drawn into 350x111 is scaled by 0.5 both ways.
		transform.scale(getPanel().getWidth() * 1.0f / bgImage.getWidth(), getPanel().getHeight() * 1.0f / bgImage.getHeight());
		transform.translate(0, 0);
		g2.drawImage(bgImage, transform, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		// 次の手番
		Turn nextTurn = null;

		// Only a game room showing its own board asks the board for the next turn; any other case
		// derives it from the current move number.
		if ("game".equals(getRoom().getType()) && !getRoom().getRoomEnvConfig().isCommonBoardView()) {
			nextTurn = getIgoBoard().getNextTurn();
		} else {
			// 手数から手番を求める
			nextTurn = getIgoBoard().getNextTurnFromCurMoveNum();
		}

		// Anything other than BLACK, including a null turn, puts the frame over the white half at
		// x 176.
		if (Turn.BLACK.equals(nextTurn)) {
			// 黒のターン枠
			getTurnFrameLabel().setBounds(0, 0, getTurnFrameLabel().getIcon().getIconWidth(), getTurnFrameLabel().getIcon().getIconHeight());
		} else {
			// 白のターン枠
			getTurnFrameLabel().setBounds(SCREEN_WIDTH / 2 + 1, 0, getTurnFrameLabel().getIcon().getIconWidth(), getTurnFrameLabel().getIcon().getIconHeight());
		}

		//  勝敗マーク
		updateWinMark();

		// Players are looked up by the protocol Turn name; an empty seat yields null, which
		// setUser ignores.
		getBlackPlayerPanel().setUser(getRoom().getPlayers().get(jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString()));
		getWhitePlayerPanel().setUser(getRoom().getPlayers().get(jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString()));

		// 持ち時間制限種別
		String timeMethod = getGame().getTimeMethod();
		// Both sides share the game's time method; repeated values are ignored by setTimeMethod.
		getBlackPlayerPanel().setTimeMethod(timeMethod);
		getWhitePlayerPanel().setTimeMethod(timeMethod);

		// 残時間更新
		GameTimer.getInstance().setRoom(getRoom());

		// アゲハマ数
		Map<Turn, Player> playerMap = getIgoBoard().getCurrentBoard().getPlayerMap();

		Map<Turn, Integer> initCapturedStones = getIgoBoard().getInitCapturedStones();

		// Each turn in the player map needs an entry in initCapturedStones, since the Integer is
		// unboxed into the int parameter.
		for (Player player : playerMap.values()) {
			setCapturedStones(player, initCapturedStones.get(player.getTurn()));
		}

		// 対局ルームの対局中と封じ手中以外はここで残時間を更新する
		if ((!"game".equals(getRoom().getType()) || !"onGame".equals(getGame().getStatus()))
				&& !"onSealMove".equals(getGame().getStatus())) {
			getBlackPlayerPanel().update(playerMap.get(Turn.BLACK));
			getWhitePlayerPanel().update(playerMap.get(Turn.WHITE));
		}
	}

	/**
	 * アゲハマ数を更新します。
	 *
	 * @param player プレイヤー
	 * @param initCapturedStones 初期値の個数
	 */
	private void setCapturedStones(Player player, int initCapturedStones) {

		// Playerの死んでいる石（アゲハマ）の個数をPanelにセット
		if (null == player) {
			return;
		}

		// Adds the stones counted before play to those captured on the board, e.g. 2 + 5 gives 7.
		int total = initCapturedStones + player.getCapturedStones();

		// プレイヤーの色のパネルに設定
		if (Turn.BLACK.equals(player.getTurn())) {
			getBlackPlayerPanel().setAllCapturedStones(total);
		} else {
			getWhitePlayerPanel().setAllCapturedStones(total);
		}
	}

	/**
	 * 勝敗マークを設定・表示
	 */
	private void updateWinMark() {

		// 表示済みなら更新しない
		if (getWinMarkLabel().isVisible()) {
			return;
		}

		boolean visible = false;
		int x = 0;

		// 対局に勝ちが入れば
		if (jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString().equals(getGame().getWinnerTurn())) {
			visible = true;
			x = WIN_MARK_X_BLACK;
		} else if (jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString().equals(getGame().getWinnerTurn())) {
			visible = true;
			x = WIN_MARK_X_WHITE;
		}

		// アイコンのサイズで表示
		if (visible) {
			getWinMarkLabel().setBounds(x, WIN_MARK_Y,
					getWinMarkLabel().getIcon().getIconWidth(),
					getWinMarkLabel().getIcon().getIconHeight());
			getWinMarkLabel().setVisible(true);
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

	public JLabel getTurnFrameLabel() {
		return turnFrameLabel;
	}

	public void setTurnFrameLabel(JLabel turnFrameLabel) {
		this.turnFrameLabel = turnFrameLabel;
	}

	/**
	 * @param blackStoneIcon セットする blackStoneIcon
	 */
	public void setBlackStoneIcon(ImageIcon blackStoneIcon) {
		this.blackStoneIcon = blackStoneIcon;
	}

	/**
	 * @return blackStoneIcon
	 */
	public ImageIcon getBlackStoneIcon() {
		return blackStoneIcon;
	}

	/**
	 * @param whiteStoneIcon セットする whiteStoneIcon
	 */
	public void setWhiteStoneIcon(ImageIcon whiteStoneIcon) {
		this.whiteStoneIcon = whiteStoneIcon;
	}

	/**
	 * @return whiteStoneIcon
	 */
	public ImageIcon getWhiteStoneIcon() {
		return whiteStoneIcon;
	}

	public JLabel getWinMarkLabel() {
		return winMarkLabel;
	}

	public void setWinMarkLabel(JLabel winMarkLabel) {
		this.winMarkLabel = winMarkLabel;
	}

	public ViewResourceManager getViewRscMngr() {
		return viewRscMngr;
	}

	public void setViewRscMngr(ViewResourceManager viewRscMngr) {
		this.viewRscMngr = viewRscMngr;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Room getRoom() {
		return room;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Game getGame() {
		return game;
	}

	public void setIgoBoard(IgoBoard igoBoard) {
		this.igoBoard = igoBoard;
	}

	public IgoBoard getIgoBoard() {
		return igoBoard;
	}

}
