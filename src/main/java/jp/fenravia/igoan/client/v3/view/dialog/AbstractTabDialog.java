/*
 * Builds a settings dialog whose six sub-panels each edit one user setting: screen mode, return
 * target, skip count, replay interval, coordinate display and sound. init creates the panels, and
 * getComponent stacks them in one grid column above the inherited button panel. clean copies the
 * model's UserConfig into the controls. Pressing the button registered under the save key copies
 * the controls back and posts view events. init must run before clean or getComponent, because the
 * getters those methods use return the panels that init stores, and those panels are null until
 * then.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 任意タブのダイアログです。
 */
public abstract class AbstractTabDialog extends AbstractDialog {

	/** シリアルバージョン */
	private static final long serialVersionUID = 1L;
	/** 保存ボタンのキー */
	private static final String SAVE_CONF = "SaveConf";

	/** 環境設定用タブパネル */
	private ScreenPanel tabPanel;
	/** 「表示画面」パネル */
	private DispScreenPanel dispScreenPanel;
	/** 「戻る画面」パネル */
	private ReturnPrevScenePanel returnPrevScenePanel;
	/** 「飛び手数」パネル */
	private SkipMoveNumPanel skipMoveNumPanel;
	/** 「連続再生間隔」パネル */
	private RepeatIntervalPanel repeatIntervalPanel;
	/** 「座標表示」パネル */
	private DispCoordPanel dispCoordPanel;
	/** 「効果音」パネル */
	private PlaySoundPanel playSoundPanel;

	/**
	 * 初期化処理を実行します。
	 */
	public void init() {
		// The parent's initialisation runs before the panels are built. Each panel constructor
		// below calls getViewManager() on this dialog, since the panels are inner classes.
		super.init();

		ScreenPanel tp = new ScreenPanel();
		setTabPanel(tp);
		tp.setLayout(new CardLayout());

		// Each panel starts with its own defaults (window mode, previous screen, skip 5, interval
		// 1.0, coordinates ON, sound ON) until clean overwrites them from UserConfig.
		setDispScreenPanel(new DispScreenPanel());
		setReturnPrevScenePanel(new ReturnPrevScenePanel());
		setSkipMoveNumPanel(new SkipMoveNumPanel());
		setRepeatIntervalPanel(new RepeatIntervalPanel());
		setDispCoordPanel(new DispCoordPanel());
		setPlaySoundPanel(new PlaySoundPanel());
	}
	/**
	 * 画面に表示する安全なタイミングで、内部データをダイアログに反映します。
	 */
	public void clean() {
		// The parent refresh runs first. If the model has no UserConfig, the controls keep
		// whatever selection they currently show.
		super.clean();

		UserConfig userConfig = getModelManager().getUserConfig();
		if (null == userConfig) {
			return;
		}
		// Each two-button setting selects one side: true selects the first button of the pair and
		// false the second. Both buttons are set explicitly, and the ButtonGroup in each panel
		// would also clear the other button on selection.
		if (userConfig.isFullScreen()) {
			getDispScreenPanel().getFullScreenRadio().setSelected(true);
			getDispScreenPanel().getWindowRadio().setSelected(false);
		} else {
			getDispScreenPanel().getFullScreenRadio().setSelected(false);
			getDispScreenPanel().getWindowRadio().setSelected(true);
		}
		//
		if (userConfig.isReturnPrevScreen()) {
			getReturnPrevScenePanel().getPrevRadio().setSelected(true);
			getReturnPrevScenePanel().getHomeRadio().setSelected(false);
		} else {
			getReturnPrevScenePanel().getPrevRadio().setSelected(false);
			getReturnPrevScenePanel().getHomeRadio().setSelected(true);
		}
		//
		int skipMoveNum = userConfig.getSkipMoveNum();
		// The int is boxed to Integer, matching the Integer model built in SkipMoveNumPanel, so
		// the (Integer) cast in addSaveConfigEvent still holds after this call.
		getSkipMoveNumPanel().getSkipNum().setValue(skipMoveNum);
		//
		double intervalTime = userConfig.getIntervalTime();
		// The value is boxed to Double, matching the double model of RepeatIntervalPanel and the
		// (Double) cast used when saving.
		getRepeatIntervalPanel().getInterval().setValue(intervalTime);
		//
		if (userConfig.isDispCoord()) {
			getDispCoordPanel().getOnButton().setSelected(true);
			getDispCoordPanel().getOffButton().setSelected(false);
		} else {
			getDispCoordPanel().getOnButton().setSelected(false);
			getDispCoordPanel().getOffButton().setSelected(true);
		}
		//
		if (userConfig.isMute()) {
			getPlaySoundPanel().getOnButton().setSelected(false);
			getPlaySoundPanel().getOffButton().setSelected(true);
		} else {
			getPlaySoundPanel().getOnButton().setSelected(true);
			getPlaySoundPanel().getOffButton().setSelected(false);
		}
	}
	/**
	 * 渡されたコンポーネントにレイアウトを設定します。
	 * @param component コンポーネント
	 */
	private void setLayout(JComponent component) {
		// This overloads setLayout with a JComponent argument. It adds an AWT Panel holding the
		// grid instead of changing the component's own layout manager.
		Panel gameConfPanel = new Panel();
		component.add(gameConfPanel);

		gameConfPanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		// gridy is post-incremented per row, so the rows come out 0 to 6 in one column: screen,
		// return, skip, interval, coordinates, sound, then the inherited button panel.
		int gridy = 0;

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		// Only the screen-mode row is anchored west and stretched horizontally; every other row is
		// centred at its preferred size.
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = COMPONENT_INSETS;
		gameConfPanel.add(getDispScreenPanel(), c);

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = COMPONENT_INSETS;
		gameConfPanel.add(getReturnPrevScenePanel(), c);

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = COMPONENT_INSETS;
		gameConfPanel.add(getSkipMoveNumPanel(), c);

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = COMPONENT_INSETS;
		gameConfPanel.add(getRepeatIntervalPanel(), c);


		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		// The coordinate row and the button row use zero insets, where the other rows use the
		// inherited COMPONENT_INSETS.
		c.insets = new Insets(0, 0, 0, 0);
		gameConfPanel.add(getDispCoordPanel(), c);

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = COMPONENT_INSETS;
		gameConfPanel.add(getPlaySoundPanel(), c);

		c.gridx = 0;
		c.gridy = gridy++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 0);
		gameConfPanel.add(getButtonPanel(), c);
	}
	/**
	 * コンポーネントを作成し、ダイアログのスーパークラスに登録します。
	 * @return コンポーネント
	 */
	public JComponent getComponent() {
		// createPanel comes from the parent, and the result is filled through
		// setLayout(JComponent), which adds the panels built by init, so init must have run first.
		JPanel panel = createPanel();

		setLayout(panel);
		return panel;
	}


	/**
	 * Every button goes to the parent. Only a button registered under the save key also gets a
	 * listener, and registering under that key twice attaches two listeners.
	 */
	public void addButton(String key, JButton button) {
		super.addButton(key, button);
		if (SAVE_CONF.equals(key)) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 現在ダイアログ表示を内部データに格納
					addSaveConfigEvent();
					// The dialog is removed even when addSaveConfigEvent returned early for a
					// missing UserConfig, so in that case nothing is saved but the dialog still
					// closes.
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}
	/**
	 * 表示画面、戻る画面、飛び手数、連続再生間隔などを保存するイベントを発行します。
	 */
	private void addSaveConfigEvent() {
		// Without a UserConfig, nothing is written and no event is posted.
		UserConfig userConfig = getModelManager().getUserConfig();
		if (null == userConfig) {
			return;
		}
		// Each setter reads the control that clean selects for true, so a save right after clean
		// writes back the same values.
		userConfig.setFullScreen(getDispScreenPanel().getFullScreenRadio().isSelected());

		userConfig.setReturnPrevScreen(getReturnPrevScenePanel().getPrevRadio().isSelected());

		// The casts depend on the model types. SpinnerNumberModel(5, 1, 10, 1) holds Integer
		// values and SpinnerNumberModel(1.0, 0.5, 5.0, 0.5) holds Double values, so changing
		// either model's literals to the other type would raise ClassCastException here.
		userConfig.setSkipMoveNum(((Integer) getSkipMoveNumPanel().getSkipNum().getValue()).intValue());
		userConfig.setIntervalTime(((Double) getRepeatIntervalPanel().getInterval().getValue()).doubleValue());
		userConfig.setDispCoord(getDispCoordPanel().getOnButton().isSelected());

		userConfig.setMute(getPlaySoundPanel().getOffButton().isSelected());

		// Two events are queued in this order: a fullScreen event carrying the saved screen mode
		// under the key fullScreen, then a saveConfig event with no value.
		MapValueViewEventImpl fullScreenEvent = new MapValueViewEventImpl();
		fullScreenEvent.setName("fullScreen");
		fullScreenEvent.setValue("fullScreen", Boolean.valueOf(userConfig.isFullScreen()));
		getViewManager().addEvent(fullScreenEvent);

		NoValueViewEvent viewEvent = new NoValueViewEvent();
		viewEvent.setName("saveConfig");

		getViewManager().addEvent(viewEvent);
	}
	/**
	 * 表示画面設定パネル
	 */
	class DispScreenPanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** ウィンドウ表示 */
		private JRadioButton windowRadio;
		/** フルスクリーン表示 */
		private JRadioButton fullScreenRadio;

		/**
		 * インスタンスを生成します。
		 */
		public DispScreenPanel() {
			// As an inner class, the panel takes its title resource and the view resource manager
			// from the enclosing dialog, so it can only be built on a dialog instance.
			super(ImageResource.Str.DISP_SCREEN, getViewManager().getViewResourceManager());
			JRadioButton windowRadio = new JRadioButton("ウィンドウ表示");
			setWindowRadio(windowRadio);
			windowRadio.setSelected(true);
			windowRadio.setOpaque(false);
			add(getWindowRadio());

			JRadioButton fullScreenRadio = new JRadioButton("フルスクリーン表示");
			setFullScreenRadio(fullScreenRadio);
			fullScreenRadio.setSelected(false);
			fullScreenRadio.setOpaque(false);
			add(getFullScreenRadio());

			// The group keeps at most one of the two buttons selected, so the later selections in
			// clean switch between them.
			ButtonGroup group = new ButtonGroup();
			group.add(windowRadio);
			group.add(fullScreenRadio);

			// Placement runs after both buttons are stored, since setLayout reads them through the
			// getters.
			setLayout();
		}
		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			// Fixed bounds put both buttons on the line at y 35, the first at x 10 and the second
			// at x 200, inside a preferred area of 460 by 55.
			setPreferredSize(new Dimension(460, 55));
			getWindowRadio().setBounds(new Rectangle(10, 35, 200, 20));
			getFullScreenRadio().setBounds(new Rectangle(200, 35, 200, 20));
		}
		/**
		 * @param windowRadio windowRadio を Set.
		 */
		public void setWindowRadio(JRadioButton windowRadio) {
			this.windowRadio = windowRadio;
		}
		/**
		 * @return windowRadio を Get.
		 */
		public JRadioButton getWindowRadio() {
			return this.windowRadio;
		}
		/**
		 * @param fullScreenRadio fullScreenRadio を Set.
		 */
		public void setFullScreenRadio(JRadioButton fullScreenRadio) {
			this.fullScreenRadio = fullScreenRadio;
		}
		/**
		 * @return fullScreenRadio を Get.
		 */
		public JRadioButton getFullScreenRadio() {
			return this.fullScreenRadio;
		}
	}

	/**
	 * This two-button panel holds the return target: prevRadio maps to UserConfig returnPrevScreen
	 * true and homeRadio to false. It is placed with the same bounds as the screen panel.
	 */
	class ReturnPrevScenePanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** 前の画面へ戻る */
		private JRadioButton prevRadio;
		/** ホーム画面へ戻る */
		private JRadioButton homeRadio;

		/**
		 * インスタンスを生成します。
		 */
		public ReturnPrevScenePanel() {
			super(ImageResource.Str.RETURN_SCREEN, getViewManager().getViewResourceManager());

			setPrevRadio(new JRadioButton("前の画面"));
			getPrevRadio().setSelected(true);
			getPrevRadio().setOpaque(false);
			add(getPrevRadio());

			// ラジオボタン
			setHomeRadio(new JRadioButton("ホーム画面"));
			getHomeRadio().setSelected(false);
			getHomeRadio().setOpaque(false);
			add(getHomeRadio());

			ButtonGroup group = new ButtonGroup();
			group.add(getPrevRadio());
			group.add(getHomeRadio());

			setLayout();
		}

		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 55));
			getPrevRadio().setBounds(new Rectangle(10, 35, 200, 20));
			getHomeRadio().setBounds(new Rectangle(200, 35, 200, 20));
		}
		/**
		 * @param prevRadio prevRadio を Set.
		 */
		public void setPrevRadio(JRadioButton prevRadio) {
			this.prevRadio = prevRadio;
		}
		/**
		 * @return prevRadio を Get.
		 */
		public JRadioButton getPrevRadio() {
			return this.prevRadio;
		}
		/**
		 * @param homeRadio homeRadio を Set.
		 */
		public void setHomeRadio(JRadioButton homeRadio) {
			this.homeRadio = homeRadio;
		}
		/**
		 * @return homeRadio を Get.
		 */
		public JRadioButton getHomeRadio() {
			return this.homeRadio;
		}
	}
	/**
	 * 「飛び手数」パネルです。
	 */
	class SkipMoveNumPanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** 飛び手数の数 */
		private JSpinner skipNum;
		/** 単位 */
		private JLabel unit;

		/**
		 * インスタンスを生成します。
		 */
		public SkipMoveNumPanel() {
			super(ImageResource.Str.SKIP_MOVE_NUM, getViewManager().getViewResourceManager());

			// The spinner starts at 5 and steps by 1 between 1 and 10. Its values are Integer,
			// which addSaveConfigEvent relies on.
			setSkipNum(new JSpinner(new SpinnerNumberModel(5, 1, 10, 1)));
			getSkipNum().setOpaque(false);

			add(getSkipNum());

			setUnit(new JLabel("手"));
			add(getUnit());

			setLayout();
		}
		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 60));
			// The spinner sits at x 10, y 40 and is 50 wide. The label is placed 5 pixels to its
			// right, at 10 + 50 + 5 = x 65, so moving or resizing the spinner moves the label too.
			getSkipNum().setBounds(new Rectangle(10, 40, 50, 20));
			getUnit().setBounds(new Rectangle((int) getSkipNum().getBounds().getX() + (int)getSkipNum().getBounds().getWidth() + 5, 40, 100, 20));
		}
		/**
		 * @param skipNum skipNum を Set.
		 */
		public void setSkipNum(JSpinner skipNum) {
			this.skipNum = skipNum;
		}
		/**
		 * @return skipNum を Get.
		 */
		public JSpinner getSkipNum() {
			return this.skipNum;
		}
		/**
		 * @param label unit を Set.
		 */
		public void setUnit(JLabel label) {
			this.unit = label;
		}
		/**
		 * @return unit を Get.
		 */
		public JLabel getUnit() {
			return this.unit;
		}
	}
	/**
	 * 「連続再生間隔」パネルです。
	 */
	class RepeatIntervalPanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** 連続再生間隔 */
		private JSpinner interval;
		/** 単位 */
		private JLabel unit;

		/**
		 * インスタンスを生成します。
		 */
		public RepeatIntervalPanel() {
			super(ImageResource.Str.REPEAT_INTERVAL, getViewManager().getViewResourceManager());

			// The interval starts at 1.0 and steps by 0.5 between 0.5 and 5.0. All four arguments
			// are double, so the model holds Double values.
			setInterval(new JSpinner(new SpinnerNumberModel(1.0, 0.5, 5.0, 0.5)));
			getInterval().setOpaque(false);
			add(getInterval());

			setUnit(new JLabel("秒/着手"));
			add(getUnit());

			setLayout();
		}
		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 70));
			getInterval().setBounds(new Rectangle(10, 40, 50, 20));
			// The label uses the same rule as the skip panel: x 10 + width 50 + 5 = 65, on the y
			// 40 line.
			getUnit().setBounds(new Rectangle((int) getInterval().getBounds().getX() + (int)getInterval().getBounds().getWidth() + 5, 40, 100, 20));
		}
		/**
		 * @param repeatSpeed interval を Set.
		 */
		public void setInterval(JSpinner repeatSpeed) {
			this.interval = repeatSpeed;
		}
		/**
		 * @return interval を Get.
		 */
		public JSpinner getInterval() {
			return this.interval;
		}
		/**
		 * @param unit unit を Set.
		 */
		public void setUnit(JLabel unit) {
			this.unit = unit;
		}
		/**
		 * @return unit を Get.
		 */
		public JLabel getUnit() {
			return this.unit;
		}
	}
	/**
	 * 「座標表示」パネルです。
	 */
	class DispCoordPanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** 表示 */
		private JRadioButton onButton;
		/** 非表示 */
		private JRadioButton offButton;

		/**
		 * インスタンスを生成します。
		 */
		public DispCoordPanel() {
			super(ImageResource.Str.DISP_COORD, getViewManager().getViewResourceManager());

			// ON maps to UserConfig dispCoord true and OFF to false, in both clean and
			// addSaveConfigEvent.
			setOnButton(new JRadioButton("ON"));
			getOnButton().setSelected(true);
			getOnButton().setOpaque(false);
			add(getOnButton());

			setOffButton(new JRadioButton("OFF"));
			getOffButton().setSelected(false);
			getOffButton().setOpaque(false);
			add(getOffButton());

			ButtonGroup group = new ButtonGroup();
			group.add(getOnButton());
			group.add(getOffButton());

			setLayout();
		}

		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 55));
			getOnButton().setBounds(new Rectangle(10, 35, 200, 20));
			getOffButton().setBounds(new Rectangle(200, 35, 200, 20));
		}
		/**
		 * @param onButton onButton を Set.
		 */
		public void setOnButton(JRadioButton onButton) {
			this.onButton = onButton;
		}
		/**
		 * @return onButton を Get.
		 */
		public JRadioButton getOnButton() {
			return this.onButton;
		}
		/**
		 * @param offButton offButton を Set.
		 */
		public void setOffButton(JRadioButton offButton) {
			this.offButton = offButton;
		}
		/**
		 * @return offButton を Get.
		 */
		public JRadioButton getOffButton() {
			return this.offButton;
		}
	}
	/**
	 * 「効果音」パネルです。
	 */
	class PlaySoundPanel extends AbstractConfPanel {
		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** ON */
		private JRadioButton onButton;
		/** OFF */
		private JRadioButton offButton;

		/**
		 * インスタンスを生成します。
		 */
		public PlaySoundPanel() {
			super(ImageResource.Str.PLAY_SOUND, getViewManager().getViewResourceManager());

			// Unlike the coordinate panel, ON here means the mute flag is false, and OFF selected
			// is saved as mute true.
			setOnButton(new JRadioButton("ON"));
			getOnButton().setSelected(true);
			getOnButton().setOpaque(false);
			add(getOnButton());

			setOffButton(new JRadioButton("OFF"));
			getOffButton().setSelected(false);
			getOffButton().setOpaque(false);
			add(getOffButton());

			ButtonGroup group = new ButtonGroup();
			group.add(getOnButton());
			group.add(getOffButton());

			setLayout();
		}

		/**
		 * コンポーネントを配置します。
		 */
		private void setLayout() {
			setPreferredSize(new Dimension(460, 55));
			getOnButton().setBounds(new Rectangle(10, 35, 200, 20));
			getOffButton().setBounds(new Rectangle(200, 35, 200, 20));
		}
		/**
		 * @param prevRadio onButton を Set.
		 */
		public void setOnButton(JRadioButton prevRadio) {
			this.onButton = prevRadio;
		}
		/**
		 * @return onButton を Get.
		 */
		public JRadioButton getOnButton() {
			return this.onButton;
		}
		/**
		 * @param  homeRadio offButton を Set.
		 */
		public void setOffButton(JRadioButton homeRadio) {
			this.offButton = homeRadio;
		}
		/**
		 * @return offButton を Get.
		 */
		public JRadioButton getOffButton() {
			return this.offButton;
		}
	}

	/**
	 * @return repeatIntervalPanel を取得します。
	 */
	public RepeatIntervalPanel getRepeatIntervalPanel() {
		return repeatIntervalPanel;
	}

	/**
	 * @param repeatIntervalPanel repeatIntervalPanel を設定します。
	 */
	public void setRepeatIntervalPanel(RepeatIntervalPanel repeatIntervalPanel) {
		this.repeatIntervalPanel = repeatIntervalPanel;
	}

	/**
	 * @return dispCoordPanel を取得します。
	 */
	public DispCoordPanel getDispCoordPanel() {
		return dispCoordPanel;
	}

	/**
	 * @param dispCoordPanel dispCoordPanel を設定します。
	 */
	public void setDispCoordPanel(DispCoordPanel dispCoordPanel) {
		this.dispCoordPanel = dispCoordPanel;
	}

	/**
	 * @return playSoundPanel を取得します。
	 */
	public PlaySoundPanel getPlaySoundPanel() {
		return playSoundPanel;
	}

	/**
	 * @param playSoundPanel playSoundPanel を設定します。
	 */
	public void setPlaySoundPanel(PlaySoundPanel playSoundPanel) {
		this.playSoundPanel = playSoundPanel;
	}
	/**
	 * @param dispScreenPanel dispScreenPanel を Set.
	 */
	public void setDispScreenPanel(DispScreenPanel dispScreenPanel) {
		this.dispScreenPanel = dispScreenPanel;
	}
	/**
	 * @return tabPanel を Get.
	 */
	public ScreenPanel getTabPanel() {
		// Returns the CardLayout panel created in init, or null before init runs.
		return tabPanel;
	}
	/**
	 * @param tabPanel tabPanel を Set.
	 */
	public void setTabPanel(ScreenPanel tabPanel) {
		this.tabPanel = tabPanel;
	}
	/**
	 * @return dispScreenPanel を Get.
	 */
	public DispScreenPanel getDispScreenPanel() {
		return dispScreenPanel;
	}
	/**
	 * @param returnScreenPanel returnPrevScenePanel を Set.
	 */
	public void setReturnPrevScenePanel(ReturnPrevScenePanel returnScreenPanel) {
		this.returnPrevScenePanel = returnScreenPanel;
	}
	/**
	 * @return returnPrevScenePanel を Get.
	 */
	public ReturnPrevScenePanel getReturnPrevScenePanel() {
		return returnPrevScenePanel;
	}
	/**
	 * @param skipMoveNumPanel skipMoveNumPanel を Set.
	 */
	public void setSkipMoveNumPanel(SkipMoveNumPanel skipMoveNumPanel) {
		this.skipMoveNumPanel = skipMoveNumPanel;
	}

	/**
	 * @return skipMoveNumPanel を Get.
	 */
	public SkipMoveNumPanel getSkipMoveNumPanel() {
		return skipMoveNumPanel;
	}
}
