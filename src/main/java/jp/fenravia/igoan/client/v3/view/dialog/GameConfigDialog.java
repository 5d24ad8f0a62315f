/*
 * Shows a read-only summary of a game's settings in a dialog: board size, time control, handicap
 * with komi and colour, whether rating is used, and a target q-rank row for q-rank games. init()
 * builds one panel per section. clean() copies values from the model manager's current GameConfig
 * into the panels' labels and keeps that config. getComponent() stacks the panels into a grid only
 * once a config has been kept. The panels are inner classes that draw a shared title bar and use
 * the dialog's resource manager and FONT, so init() must run before clean() or getComponent().
 * getAnswerViewEvent() replies with the kept config's request id.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.event.SendAnswerViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.protocol.domain.Turn;

public class GameConfigDialog extends AbstractDialog {

	/**
	 * Holds the target q-rank text that clean() writes. The label starts empty and stays empty
	 * when the model's config carries no q-rank settings.
	 */
	class QRankConfPanel extends AbstractConfPanel {

		private JLabel qRankLabel;

		public QRankConfPanel() {
			super(ImageResource.Str.TARGET_Q_RANK_TITLE);
			// The label is added without constraints because AbstractConfPanel sets a null layout,
			// so it appears only at the bounds fixed in setLayout().
			setqRankLabel(new JLabel());
			getqRankLabel().setFont(FONT);
			add(getqRankLabel());
			setLayout();
		}

		/**
		 * Gives the dialog's grid a 460 by 80 preferred size and places the label at y 40, under
		 * the title that paintComponent draws at the top.
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 80));
			getqRankLabel().setBounds(20, 40, 90, 30);
		}

		public JLabel getqRankLabel() {
			return qRankLabel;
		}

		public void setqRankLabel(JLabel qRankLabel) {
			this.qRankLabel = qRankLabel;
		}

	}

	/** 碁盤の大きさ（9路、13路、19路）を示すパネル */
	class BoardSizeConfPanel extends AbstractConfPanel {

		private static final long serialVersionUID = 1L;

		/** 19路であることを示すラベル */
		private JLabel size19Label;

		/** 13路であることを示すラベル */
		private JLabel size13Label;

		/** 9路であることを示すラベル */
		private JLabel size9Label;

		/** 表示しているラベル */
		private JLabel visibleLabel;

		/** 碁盤の大きさ */
		private int boardSize;

		/**
		 * Builds one image label per supported size, all hidden and stacked at the same bounds, so
		 * at most one is seen at a time. It then marks the 19 label as current and calls
		 * setBoardSize(19). Since boardSize starts at 0, the change check passes and the 19 label
		 * is shown, giving a visible default before clean() runs.
		 */
		public BoardSizeConfPanel() {
			super(ImageResource.Str.BOARD_SIZE_TITLE);

			ViewResourceManager resManager = getViewManager().getViewResourceManager();

			ImageResource size19Resource = resManager.getImageResource(
					ImageResource.Image.BORAD_19_CONFIG_ICON.getResourceName());
			JLabel size19Label = new JLabel(new ImageIcon(size19Resource.getImage()));
			size19Label.setVisible(false);
			add(size19Label);
			setSize19Label(size19Label);

			ImageResource size13Resource = resManager.getImageResource(
					ImageResource.Image.BORAD_13_CONFIG_ICON.getResourceName());
			JLabel size13Label = new JLabel(new ImageIcon(size13Resource.getImage()));
			size13Label.setVisible(false);
			add(size13Label);
			setSize13Label(size13Label);

			ImageResource size9Resource = resManager.getImageResource(
					ImageResource.Image.BORAD_9_CONFIG_ICON.getResourceName());
			JLabel size9Label = new JLabel(new ImageIcon(size9Resource.getImage()));
			size9Label.setVisible(false);
			add(size9Label);
			setSize9Label(size9Label);

			setLayout();
			// visibleLabel must be non-null before setBoardSize runs, because that method hides
			// the current label first.
			setVisibleLabel(size19Label);
			setBoardSize(19);
		}

		private void setLayout() {
			setPreferredSize(new Dimension(460, 80));
			getSize19Label().setBounds(20, 40, 90, 30);
			getSize13Label().setBounds(20, 40, 90, 30);
			getSize9Label().setBounds(20, 40, 90, 30);
		}

		/**
		 * @param size 碁盤の大きさを設定します。
		 */
		public void setBoardSize(int size) {
			// 既存のデータと変化がないときは何もしない
			if (getBoardSize() == size)
				return;

			// The size is stored even when it is not 19, 13 or 9. In that case no case matches, so
			// the current label is hidden, then shown again, and stays on screen. For example,
			// going from 13 to 7 keeps the 13 image while getBoardSize() returns 7.
			boardSize = size;
			getVisibleLabel().setVisible(false);
			switch (size) {
			case 19:
				setVisibleLabel(getSize19Label());
				break;
			case 13:
				setVisibleLabel(getSize13Label());
				break;
			case 9:
				setVisibleLabel(getSize9Label());
				break;
			}
			getVisibleLabel().setVisible(true);
		}

		/**
		 * @return 19路であることを示すラベルを取得します。
		 */
		public JLabel getSize19Label() {
			return size19Label;
		}

		/**
		 * @param size19Label 19路であることを示すラベルを設定します。
		 */
		public void setSize19Label(JLabel size19Label) {
			this.size19Label = size19Label;
		}

		/**
		 * @return 13路であることを示すラベルを取得します。
		 */
		public JLabel getSize13Label() {
			return size13Label;
		}

		/**
		 * @param size13Label 13路であることを示すラベルを設定します。
		 */
		public void setSize13Label(JLabel size13Label) {
			this.size13Label = size13Label;
		}

		/**
		 * @return 9路であることを示すラベルを取得します。
		 */
		public JLabel getSize9Label() {
			return size9Label;
		}

		/**
		 * @param size9Label 9路であることを示すラベルを設定します。
		 */
		public void setSize9Label(JLabel size9Label) {
			this.size9Label = size9Label;
		}

		/**
		 * @return visibleLabelを取得します。
		 */
		public JLabel getVisibleLabel() {
			return visibleLabel;
		}

		/**
		 * @param visibleLabel visibleLabelを設定します。
		 */
		public void setVisibleLabel(JLabel visibleLabel) {
			this.visibleLabel = visibleLabel;
		}

		/**
		 * @return boardSizeを取得します。
		 */
		public int getBoardSize() {
			return boardSize;
		}
	}

	/**
	 * 対局時間のパネル
	 */
	class LimitTimeConfPanel extends AbstractConfPanel {

		private static final long serialVersionUID = 1L;

		private JLabel timeMethodLabel;

		private JLabel limitTimeLabel;

		/**
		 * Two text labels: the method name on the upper row and the detail line below it, which is
		 * why this panel is 120 high rather than 80.
		 */
		public LimitTimeConfPanel() {
			super(ImageResource.Str.LIMIT_TIME_TITLE);

			JLabel timeMethodLabel = new JLabel();
			timeMethodLabel.setFont(FONT);
			add(timeMethodLabel);
			setTimeMethodLabel(timeMethodLabel);

			JLabel limitTimeLabel = new JLabel();
			limitTimeLabel.setFont(FONT);
			add(limitTimeLabel);
			setLimitTimeLabel(limitTimeLabel);

			setLayout();
		}

		private void setLayout() {
			setPreferredSize(new Dimension(460, 120));
			getTimeMethodLabel().setBounds(20, 40, 200, 20);
			// The detail label spans the full 460-pixel width to fit longer formatted text.
			getLimitTimeLabel().setBounds(20, 80, 460, 20);
		}

		/**
		 * Passes only limitTime divided by 60, using integer division, so 1830 gives 30. extraTime
		 * and extraFreq are not used here.
		 */
		private void setNoExraTimeText(int limitTime, int extraTime, int extraFreq) {
			getLimitTimeLabel().setText(getViewRscMngr().getMessageResource(
					MessageResource.Message.NO_EXTRA_TIME_TEXT.getName(),
					limitTime / 60));
		}

		/**
		 * Arguments go in the order limitTime/60, extraTime, extraFreq, the last two unscaled. For
		 * example, 600, 30, 3 gives 10, 30, 3.
		 */
		private void setExtraCountText(int limitTime, int extraTime, int extraFreq) {
			getLimitTimeLabel().setText(getViewRscMngr().getMessageResource(
					MessageResource.Message.EXTRA_COUNT_TEXT.getName(),
					limitTime / 60, extraTime, extraFreq));
		}

		/**
		 * Here extraFreq comes before extraTime, and extraTime is also divided by 60. For example,
		 * 1200, 300, 25 gives 20, 25, 5.
		 */
		private void setCanadianText(int limitTime, int extraTime, int extraFreq) {
			getLimitTimeLabel().setText(getViewRscMngr().getMessageResource(
					MessageResource.Message.CANADIAN_TEXT.getName(),
					limitTime / 60, extraFreq, extraTime / 60));
		}

		/**
		 * limitTime is passed unscaled while extraTime is divided by 60. For example, 30, 600, 5
		 * gives 30, 10, 5.
		 */
		private void setNhkText(int limitTime, int extraTime, int extraFreq) {
			getLimitTimeLabel().setText(getViewRscMngr().getMessageResource(
					MessageResource.Message.NHK_TEXT.getName(),
					limitTime, extraTime / 60, extraFreq));
		}

		private void setUnlimitedText(int limitTime, int extraTime, int extraFreq) {
			// Clears the detail line so text left by an earlier time method does not remain.
			getLimitTimeLabel().setText("");
		}

		/**
		 * Picks the method-name message and the matching detail helper by exact string match on
		 * timeMethod. A value that matches none of the five names, null included, changes neither
		 * label, so both keep their previous text.
		 */
		public void setLimitTime(String timeMethod, int limitTime, int extraTime, int extraFreq) {
			if ("noExtraTime".equals(timeMethod)) {
				getTimeMethodLabel().setText(getViewRscMngr().getMessageResource(
						MessageResource.Message.NO_EXTRA_TIME.getName()));
				setNoExraTimeText(limitTime, extraTime, extraFreq);
			} else if ("extraCount".equals(timeMethod)) {
				getTimeMethodLabel().setText(getViewRscMngr().getMessageResource(
						MessageResource.Message.EXTRA_COUNT_TIME.getName()));
				setExtraCountText(limitTime, extraTime, extraFreq);
			} else if ("canadian".equals(timeMethod)) {
				getTimeMethodLabel().setText(getViewRscMngr().getMessageResource(
						MessageResource.Message.CANADIAN_TIME.getName()));
				setCanadianText(limitTime, extraTime, extraFreq);
			} else if ("nhk".equals(timeMethod)) {
				getTimeMethodLabel().setText(getViewRscMngr().getMessageResource(
						MessageResource.Message.NHK_TIME.getName()));
				setNhkText(limitTime, extraTime, extraFreq);
			} else if ("unlimited".equals(timeMethod)) {
				getTimeMethodLabel().setText(getViewRscMngr().getMessageResource(
						MessageResource.Message.UNLIMITED_TIME.getName()));
				setUnlimitedText(limitTime, extraTime, extraFreq);
			}
		}

		public JLabel getTimeMethodLabel() {
			return timeMethodLabel;
		}

		public void setTimeMethodLabel(JLabel timeMethodLabel) {
			this.timeMethodLabel = timeMethodLabel;
		}

		public JLabel getLimitTimeLabel() {
			return limitTimeLabel;
		}

		public void setLimitTimeLabel(JLabel limitTimeLabel) {
			this.limitTimeLabel = limitTimeLabel;
		}
	}

	/** 置き石と白黒の設定を行うパネル */
	class HandiConfPanel extends AbstractConfPanel {

		private static final long serialVersionUID = 1L;

		private List<String> handicaps;

		private JLabel handiLabel;

		private JLabel komiLabel;

		private JLabel myTurnLabel;

		/**
		 * Three labels share one row: handicap, komi and the player's colour. The handicap texts
		 * are loaded once into a list whose index equals the stone count, 0 through 9, so setHandi
		 * can look them up by index.
		 */
		public HandiConfPanel() {
			super(ImageResource.Str.HANDICAP_TITLE);

			JLabel handiLabel = new JLabel();
			handiLabel.setFont(FONT);
			add(handiLabel);
			setHandiLabel(handiLabel);

			JLabel komiLabel = new JLabel();
			komiLabel.setFont(FONT);
			add(komiLabel);
			setKomiLabel(komiLabel);

			JLabel myTurnLabel = new JLabel();
			myTurnLabel.setFont(FONT);
			add(myTurnLabel);
			setMyTurnLabel(myTurnLabel);

			// getViewRscMngr() is the outer dialog's manager. init() must set it before this panel
			// is built, or these calls throw NullPointerException.
			setHandicaps(new ArrayList<String>());
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_0.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_1.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_2.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_3.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_4.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_5.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_6.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_7.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_8.getName()));
			getHandicaps().add(getViewRscMngr().getMessageResource(
					MessageResource.Message.HANDI_9.getName()));

			setLayout();
		}

		private void setLayout() {
			setPreferredSize(new Dimension(460, 80));
			getHandiLabel().setBounds(20, 40, 80, 20);
			// The komi label has no helper method of its own; clean() writes its text directly.
			getKomiLabel().setBounds(150, 40, 140, 20);
			getMyTurnLabel().setBounds(315, 40, 100, 20);
		}

		/**
		 * Clamps the count into the list's 0 to 9 range: -1 shows entry 0, 12 shows entry 9, and 3
		 * shows entry 3.
		 */
		public void setHandi(int handi) {
			if(handi < 0) {
				getHandiLabel().setText(getHandicaps().get(0));
			}else if(9 < handi) {
				getHandiLabel().setText(getHandicaps().get(9));
			} else {
				getHandiLabel().setText(getHandicaps().get(handi));
			}
		}

		/**
		 * Compares the argument against the string form of each Turn constant. Any other value,
		 * null included, clears the label instead of keeping the old text.
		 */
		public void setMyTurn(String myTurn) {
			String labelText;
			if(Turn.BLACK.toString().equals(myTurn)) {
				labelText = getViewRscMngr().getMessageResource(
						MessageResource.Message.MY_TURN_IS_BLACK.getName());
			} else if(Turn.WHITE.toString().equals(myTurn)) {
				labelText = getViewRscMngr().getMessageResource(
						MessageResource.Message.MY_TURN_IS_WHITE.getName());
			} else if(Turn.RANK.toString().equals(myTurn)) {
				labelText = getViewRscMngr().getMessageResource(
						MessageResource.Message.BY_RATING.getName());
			} else if(Turn.RANDOM.toString().equals(myTurn)) {
				labelText = getViewRscMngr().getMessageResource(
						MessageResource.Message.NIGIRI.getName());
			} else {
				labelText = "";
			}
			getMyTurnLabel().setText(labelText);
		}

		public JLabel getHandiLabel() {
			return handiLabel;
		}

		public void setHandiLabel(JLabel handiLabel) {
			this.handiLabel = handiLabel;
		}

		public JLabel getKomiLabel() {
			return komiLabel;
		}

		public void setKomiLabel(JLabel komiLabel) {
			this.komiLabel = komiLabel;
		}

		public JLabel getMyTurnLabel() {
			return myTurnLabel;
		}

		public void setMyTurnLabel(JLabel myTurnLabel) {
			this.myTurnLabel = myTurnLabel;
		}

		/**
		 * @param handies 置き石を設定します。
		 */
		public void setHandicaps(List<String> handies) {
			handicaps = handies;
		}

		/**
		 * @return handicapsを取得します。
		 */
		public List<String> getHandicaps() {
			return handicaps;
		}
	}

	/** レーティングのタイトルパネル */
	class RatingPanel extends AbstractConfPanel {

		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		private static final int WIDTH = 460;

		private static final int HEIGHT = 80;

		private JLabel ratingLabel;

		public RatingPanel() {
			super(ImageResource.Str.RATING_TITLE);

			JLabel ratingLabel = new JLabel();
			ratingLabel.setFont(FONT);
			add(ratingLabel);
			setRatingLabel(ratingLabel);

			setLayout();
		}

		private void setLayout() {
			setPreferredSize(new Dimension(WIDTH, HEIGHT));
			getRatingLabel().setBounds(20, 40, 80, 20);
		}

		/**
		 * Reads the rating flag from the model manager's current config, not from the dialog's
		 * kept one. It needs both that config and its Game to be non-null, which clean() checks
		 * before calling.
		 */
		public void setRatingText() {
			GameConfig gameConfig = getModelManager().getGameConfig();

			String labelTest;
			if(gameConfig.getGame().isRating()) {
				labelTest = getViewRscMngr().getMessageResource(
						MessageResource.Message.CONFIG_VALID.getName());
			} else {
				labelTest = getViewRscMngr().getMessageResource(
						MessageResource.Message.CONFIG_INVALID.getName());
			}
			getRatingLabel().setText(labelTest);
		}

		public void setRatingLabel(JLabel ratingLabel) {
			this.ratingLabel = ratingLabel;
		}

		public JLabel getRatingLabel() {
			return ratingLabel;
		}
	}

	/**
	 * Built in init() for every dialog, but added to the layout only for QRANK configs.
	 */
	private QRankConfPanel qRankConfPanel;

	/** 碁盤の大きさを設定するパネル */
	private BoardSizeConfPanel boardSizeConfPanel;

	/** 対局時間のパネル */
	private LimitTimeConfPanel limitTimeConfPanel;

	/** 置き石とどちらが黒石を持つかの設定をするパネル */
	private HandiConfPanel handiConfPanel;

	/** レーティング設定のパネル */
	private RatingPanel ratingPanel;

	/** コンフィギュレーション */
	private GameConfig gameConfig;

	/**
	 * Set in init() before any panel is built; the panels read it through the outer instance.
	 */
	private ViewResourceManager viewRscMngr;

	/**
	 * Order matters here: the resource manager is stored first because HandiConfPanel's
	 * constructor reads message texts through it. The panels are created once per init() and then
	 * reused by each later clean() and getComponent().
	 */
	@Override
	public void init() {
		super.init();
		// リソースマネージャを取得
		setViewRscMngr(getViewManager().getViewResourceManager());
		setqRankConfPanel(new QRankConfPanel());
		// 碁盤の大きさ
		setBoardSizeConfPanel(new BoardSizeConfPanel());
		// 対局時間
		setLimitTimeConfPanel(new LimitTimeConfPanel());
		// 置き石とどちらが黒石を持つか
		setHandiConfPanel(new HandiConfPanel());
		// レーティング設定OKかどうか
		setRatingPanel(new RatingPanel());
	}

	/**
	 * Resets the kept config to null first. If the model has no config or no Game, the dialog
	 * stays empty and both getComponent() and getAnswerViewEvent() return null. Otherwise each
	 * panel is filled from the Game, the config is kept, and the rating and q-rank texts are set.
	 */
	@Override
	public void clean() {
		super.clean();
		setGameConfig(null);
		GameConfig gameConfig = getModelManager().getGameConfig();
		if (null == gameConfig || null == gameConfig.getGame()) {
			return;
		}
		Game game = gameConfig.getGame();

		// 碁盤のサイズ
		getBoardSizeConfPanel().setBoardSize(game.getBoardSize());
		// 制限時間の方式と、制限時間、秒読み
		getLimitTimeConfPanel().setLimitTime(game.getTimeMethod(), game.getTimeLimit(),
				game.getExtraTime(), game.getExtraFreq());
		// 置き石
		getHandiConfPanel().setHandi(game.getHandiStones());
		//コミ
		getHandiConfPanel().getKomiLabel().setText(
				getViewRscMngr().getKomiName(game.getGameKomi()));
		// 黒、白は何か
		getHandiConfPanel().setMyTurn(game.getMyTurn());
		// The config is kept only after all Game fields have been applied, and before
		// setRatingText, which reads the model's config.
		setGameConfig(gameConfig);
		// レーティング
		getRatingPanel().setRatingText();

		// The q-rank label is updated only when settings are present; otherwise it keeps whatever
		// text an earlier clean() left in it.
		if(null != getModelManager().getGameConfig().getQRankConfig()) {
			String targetQRankText = getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.Q_RANK_UNIT.getName(),
				getModelManager().getGameConfig().getQRankConfig().getTargetQRank());
			getqRankConfPanel().getqRankLabel().setText(targetQRankText);
		}
	}

	/**
	 * Stacks the message label, the section panels and the button panel in one GridBagLayout
	 * column, one row per component, with gridY counting up. The q-rank panel takes a row only for
	 * QRANK configs and shifts every later row down by one, so board size lands on row 2 instead
	 * of 1.
	 */
	private void setLayout(JComponent jComponent) {
		jComponent.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		int gridY = 0;

		// メッセージ部
		c.gridx = 0;
		c.gridy = gridY++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = COMPONENT_INSETS;

		jComponent.add(getMesgLabel(), c);

		// Section panels keep their preferred 460-pixel width (fill NONE) and are centred with
		// 10-pixel side insets, while the message row above fills horizontally.
		c.insets = new Insets(0, 10, 0, 10);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;

		if(GameConfig.Type.QRANK == getModelManager().getGameConfig().getType()) {
			c.gridy = gridY++;//1
			jComponent.add(getqRankConfPanel(), c);
		}

		// 碁盤の大きさ
		c.gridy = gridY++;
		jComponent.add(getBoardSizeConfPanel(), c);

		// 対局時間
		c.gridy = gridY++;
		jComponent.add(getLimitTimeConfPanel(), c);

		// 置き石
		c.gridy = gridY++;
		jComponent.add(getHandiConfPanel(), c);

		// レーティングを利用するかの設定
		c.gridy = gridY++;
		jComponent.add(getRatingPanel(), c);

		// ボタン部
		c.gridy = gridY++;
		// Only the button row fills in both directions, and it drops the side insets.
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		jComponent.add(getButtonPanel(), c);
	}

	/**
	 * Returns null until clean() has kept a config. Otherwise it builds a new panel on each call
	 * and re-adds the same section panels to it; Swing removes a component from its old parent
	 * when it is added to a new one.
	 */
	@Override
	public JComponent getComponent() {
		if(null == getGameConfig()) {
			return null;
		}
		JPanel panel = createPanel();
		setLayout(panel);

		return panel;
	}

	/**
	 * Without a kept config there is nothing to answer. Otherwise the event carries the fixed type
	 * "gameConfig" and the kept config's request id.
	 */
	@Override
	public ViewEvent getAnswerViewEvent() {
		if(null == getGameConfig()) {
			return null;
		}
		SendAnswerViewEvent e = new SendAnswerViewEvent();
		e.setGameReqType("gameConfig");
		e.setGameReqId(getGameConfig().getGameReqId());
		return e;
	}

	/**
	 * Base for every section: a double-buffered, non-opaque panel with a null layout, so children
	 * sit at the bounds their subclass sets. The title-bar and title-text images are looked up
	 * once, in the constructor.
	 */
	abstract class AbstractConfPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		private ImageResource titleStrResource;

		private ImageResource titleBarResource;

		public AbstractConfPanel(ImageResource.Str titleResource) {
			super(true);
			setLayout(null);
			setOpaque(false);
			ViewResourceManager resManager = getViewManager().getViewResourceManager();
			ImageResource titleStrResource = resManager.getImageResource(titleResource.getResourceName());
			ImageResource titleBarResource = resManager.getImageResource(ImageResource.Image.TITLE_BAR_3.getResourceName());
			setTitleStrResource(titleStrResource);
			setTitleBarResource(titleBarResource);
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws the title bar stretched to the panel's current width at the image's own
			// height, then the title text at (10, 6), before normal painting. Because the panel is
			// non-opaque, super.paintComponent does not fill the background over them.
			Graphics2D g2 = (Graphics2D) g;
			g2.drawImage(getTitleBarResource().getImage(), 0, 0,
					(int)getBounds().getWidth(), getTitleBarResource().getImage().getHeight(), null);
			g2.drawImage(getTitleStrResource().getImage(), 10, 6, null);
			super.paintComponent(g);
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			// Revalidates after every move or resize, including those made by the dialog's
			// GridBagLayout. The Rectangle overload delegates here, so both paths revalidate.
			super.setBounds(x, y, width, height);
			revalidate();
		}

		@Override
		public void setBounds(Rectangle r) {
			setBounds(r.x, r.y, r.width, r.height);
		}

		/**
		 * @return titleStrResourceを取得します。
		 */
		public ImageResource getTitleStrResource() {
			return titleStrResource;
		}

		/**
		 * @param titleStrResource titleStrResourceを設定します。
		 */
		public void setTitleStrResource(ImageResource titleStrResource) {
			this.titleStrResource = titleStrResource;
		}

		/**
		 * @return titleBarResourceを取得します。
		 */
		public ImageResource getTitleBarResource() {
			return titleBarResource;
		}

		/**
		 * @param titleBarResource titleBarResourceを設定します。
		 */
		public void setTitleBarResource(ImageResource titleBarResource) {
			this.titleBarResource = titleBarResource;
		}

	}

	public RatingPanel getRatingPanel() {
		return ratingPanel;
	}

	/**
	 * @param ratingPanel The ratingPanel to set.
	 */
	public void setRatingPanel(RatingPanel ratingPanel) {
		this.ratingPanel = ratingPanel;
	}

	/**
	 * @return gameConfigを取得します。
	 */
	public GameConfig getGameConfig() {
		return gameConfig;
	}

	/**
	 * @param gameConfig gameConfigを設定します。
	 */
	public void setGameConfig(GameConfig gameConfig) {
		this.gameConfig = gameConfig;
	}

	/**
	 * @return boardSizeConfPanelを取得します。
	 */
	public BoardSizeConfPanel getBoardSizeConfPanel() {
		return boardSizeConfPanel;
	}

	/**
	 * @param boardSizeConfPanel boardSizeConfPanelを設定します。
	 */
	public void setBoardSizeConfPanel(BoardSizeConfPanel boardSizeConfPanel) {
		this.boardSizeConfPanel = boardSizeConfPanel;
	}

	/**
	 * @return limitTimeConfPanelを取得します。
	 */
	public LimitTimeConfPanel getLimitTimeConfPanel() {
		return limitTimeConfPanel;
	}

	/**
	 * @param limitTimeConfPanel limitTimeConfPanelを設定します。
	 */
	public void setLimitTimeConfPanel(LimitTimeConfPanel limitTimeConfPanel) {
		this.limitTimeConfPanel = limitTimeConfPanel;
	}

	/**
	 * @return handiConfPanelを取得します。
	 */
	public HandiConfPanel getHandiConfPanel() {
		return handiConfPanel;
	}

	/**
	 * @param handiConfPanel handiConfPanelを設定します。
	 */
	public void setHandiConfPanel(HandiConfPanel handiConfPanel) {
		this.handiConfPanel = handiConfPanel;
	}

	/**
	 * @return viewRscMngrを取得します。
	 */
	public ViewResourceManager getViewRscMngr() {
		return viewRscMngr;
	}

	/**
	 * @param viewRscMngr viewRscMngrを設定します。
	 */
	public void setViewRscMngr(ViewResourceManager viewRscMngr) {
		this.viewRscMngr = viewRscMngr;
	}

	/**
	 * @return qRankConfPanelを取得します。
	 */
	public QRankConfPanel getqRankConfPanel() {
		return qRankConfPanel;
	}

	/**
	 * @param qRankConfPanel qRankConfPanelを設定します。
	 */
	public void setqRankConfPanel(QRankConfPanel qRankConfPanel) {
		this.qRankConfPanel = qRankConfPanel;
	}

}
