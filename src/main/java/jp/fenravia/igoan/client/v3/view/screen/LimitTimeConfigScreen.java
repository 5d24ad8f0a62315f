/*
 * Builds and drives the time-control part of a configuration screen: a combo box of five timing
 * modes above five overlapping rows of spinners, with only one row shown at a time. The lifecycle
 * expects init to fetch the resource manager first, because initComponent and the panel
 * constructors read label texts through it. initComponent then registers the components by name,
 * asignComponent looks them up into fields and shows the first panel, and rebounds positions
 * everything. Spinner change listeners write edits straight into the game returned by
 * getGameForConfig, while picking a mode in the combo posts a defaultGameConfig event to the view
 * model manager instead. updateByGameConfig and updateByRoomConfig copy a stored configuration
 * back into the widgets and decide which of them can be edited.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.view.controller.SetDefaultGameConfigController;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 持ち時間設定画面
 * 
 */
public class LimitTimeConfigScreen extends AbstractConfigScreen {

	//-------------------------------------------------------------------------
	// レイアウト関係の定数・変数
	//-------------------------------------------------------------------------
	public static int SCREEN_WIDTH = 466;
	/**
	 * Reported through getScreenHeight; with the combo at y 40 and the panel row at y 80, each 20
	 * high, the content ends at 100, inside this height of 105.
	 */
	public static int SCREEN_HEIGHT = 105;
	/**
	 * Returned by getTimeMethodY, which is protected so a subclass can move the combo box without
	 * touching rebounds.
	 */
	private static final int TIME_METHIOD_Y = 40;
	private static final int TIME_METHOD_HEIGHT = 20;
	/**
	 * Every mode panel gets the same bounds at this y, so all five sit on one spot and visibility
	 * alone decides which one is seen.
	 */
	private static final int VISIBLE_PANEL_Y = 80;
	private static final int VISIBLE_PANEL_WIDTH = 466;
	private static final int VISIBLE_PANEL_HEIGHT = 20;

	//-------------------------------------------------------------------------
	// パネルやコンポーネントの名前
	//-------------------------------------------------------------------------
	/** 時間制の持ち時計 */
	public static final String NAME_TIME_METHOD_COMBO_BOX = "timeMethodComboBox";
	/** 切れ負け（秒読みなし） */
	public static final String NAME_NO_EXTRA_TIME_PANEL = "noExtraTimePanel";
	/** 秒読み回数制 */
	public static final String NAME_EXTRA_COUNT_PANEL = "extraCountPanel";
	/** カナディアン */
	public static final String NAME_CANADIAN_PANEL = "canadianPanel";
	/** NHK */
	public static final String NAME_NHK_PANEL = "nhkPanel";
	/** 無制限 */
	public static final String NAME_UNLIMITED_PANEL = "unlimitedPanel";
	
	//-------------------------------------------------------------------------
	// 持ち時間制のコード値
	//-------------------------------------------------------------------------
	private static final String[] TIME_METHODS = {
		"noExtraTime",
		"extraCount",
		"canadian",
		"nhk",
		"unlimited",
	};
	//-------------------------------------------------------------------------
	// コンポーネント
	//-------------------------------------------------------------------------
	/** 持ち時間（持ち時間制）コンボボックス */
	private JComboBox timeMethodComboBox;
	/** visible panel index */
	private int visiblePanelIndex;
	/** visible panel */
	private TimePanel visiblePanel;
	/** No Extra time panel */
	private TimePanel noExtraTimePanel;
	/** Extra Count Panel */
	private TimePanel extraCountPanel;
	/** Canadian Panel */
	private TimePanel canadianPanel;
	/** NHK Panel */
	private TimePanel nhkPanel;
	/** Unlimited Panel */
	private TimePanel unlimitedPanel;

	/** ViewResourceManager */
	private ViewResourceManager viewRscMngr;

	/**
	 * Gives the resource name of the limit-time title string for this screen.
	 */
	protected String getTitleStrRscName() {
		return ImageResource.Str.LIMIT_TIME_TITLE.getResourceName();
	}



	//-------------------------------------------------------------------------
	// 共通処理
	//-------------------------------------------------------------------------
	/**
	 * 初期化処理.
	 * 
	 */
	public void init() {

		// ViewResourceManagerを初期化
		setViewRscMngr(getViewManager().getViewResourceManager());

	}

	//-------------------------------------------------------------------------
	// ScreenPanelに組み込まれるタイミングで呼び出されるメソッド群
	//-------------------------------------------------------------------------
	/**
	 * コンポーネントの初期化処理.
	 * 
	 * @param コンテナ
	 */
	public void initComponent(ScreenPanel panel) {

		// A null layout means every component is placed only by the explicit setBounds calls in
		// rebounds; nothing has a position until that runs.
		panel.setLayout(null);

		// 持ち時間の制限時間
		List<String> timeMethods = new ArrayList<String>();
		// The five labels are added in the same order as TIME_METHODS and as the cases of
		// updateVisiblePanel, so one index names the same mode in all three places; reordering one
		// without the others would show the wrong panel or send the wrong code.
		timeMethods.add(
			getViewRscMngr().getMessageResource(
					MessageResource.Message.NO_EXTRA_TIME.getName()));
		timeMethods.add(
			getViewRscMngr().getMessageResource(
					MessageResource.Message.EXTRA_COUNT_TIME.getName()));
		timeMethods.add(
			getViewRscMngr().getMessageResource(
					MessageResource.Message.CANADIAN_TIME.getName()));
		timeMethods.add(
			getViewRscMngr().getMessageResource(
					MessageResource.Message.NHK_TIME.getName()));
		timeMethods.add(
			getViewRscMngr().getMessageResource(
					MessageResource.Message.UNLIMITED_TIME.getName()));
		// Created as a local and registered by name; the field is filled only later in
		// asignComponent, which is why the listener reads the box through getTimeMethodComboBox.
		JComboBox timeMethodComboBox = new JComboBox(timeMethods.toArray());
		timeMethodComboBox.setBackground(Color.WHITE);
		// Fires on user selection and also on the setSelectedIndex calls in the updateBy methods;
		// those call updateVisiblePanel first, so the index check below returns early and loading
		// a config posts no event.
		timeMethodComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// ゲームオブジェクトを取得.
				Game game = getGameForConfig();
				// Without a game there is no board size to send, so the change is ignored and the
				// visible panel is not switched either.
				if (null == game) {
					return;
				}
				int index = getTimeMethodComboBox().getSelectedIndex();
				// Reselecting the mode already shown does nothing. This also covers
				// setSelectedIndex(-1) after an unknown code was loaded, since visiblePanelIndex
				// is then -1 too.
				if (index == getVisiblePanelIndex()) {
					return;
				}
				// 切り替わるパネルを表示
				updateVisiblePanel(index);
				// 対局設定、または、部屋設定が変更された場合、イベントを構築
				MapValueViewEvent event = new MapValueViewEventImpl();
				// The event carries only the context, board size and mode code; the spinner values
				// of the newly shown panel are not sent.
				event.setName("defaultGameConfig");
				// The parent scene decides the target. The game-config scene also adds its request
				// id, taken from the config cast to GameConfig. Any other parent is treated as
				// room configuration.
				if ("gameConfig".equals(getParentScene())) {
					event.getValue().put(
						SetDefaultGameConfigController.CONFIG_TYPE,
						SetDefaultGameConfigController.GAME_CONFIG);
					event.getValue().put(
						SetDefaultGameConfigController.GAME_REQ_ID,
						((GameConfig) getConfig()).getGameReqId());
				} else {
					event.getValue().put(
						SetDefaultGameConfigController.CONFIG_TYPE,
						SetDefaultGameConfigController.ROOM_CONFIG);
				}
				event.getValue().put(
					SetDefaultGameConfigController.SIZE,
					game.getBoardSize());
				// Sends the code string rather than the display label, e.g. index 2 sends
				// canadian.
				event.getValue().put(
					SetDefaultGameConfigController.TIME_METHOD,
					TIME_METHODS[index]);
				// Queued on the view model manager rather than applied here; this listener does
				// not change the game's time method itself.
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		// The name must match the one asignComponent looks up.
		panel.addComponent(NAME_TIME_METHOD_COMBO_BOX, timeMethodComboBox);

		// 切れ負け（秒読み無し）
		TimePanel noExtraTimePanel = new NoExtraTimePanel();
		// All panels start hidden; asignComponent makes the first one visible.
		noExtraTimePanel.setVisible(false);
		panel.addComponent(NAME_NO_EXTRA_TIME_PANEL, noExtraTimePanel);

		// 秒読み回数制
		TimePanel extraCountPanel = new ExtraCountPanel();
		extraCountPanel.setVisible(false);
		panel.addComponent(NAME_EXTRA_COUNT_PANEL, extraCountPanel);

		// カナディアン
		TimePanel canadianPanel = new CanadianPanel();
		canadianPanel.setVisible(false);
		panel.addComponent(NAME_CANADIAN_PANEL, canadianPanel);

		// NHK
		TimePanel nhkPanel = new NhkPanel();
		nhkPanel.setVisible(false);
		panel.addComponent(NAME_NHK_PANEL, nhkPanel);

		// 無制限
		TimePanel unlimitedPanel = new UnlimitedPanel();
		unlimitedPanel.setVisible(false);
		panel.addComponent(NAME_UNLIMITED_PANEL, unlimitedPanel);

	}

	/**
	 * コンポーネントの割り当て処理.
	 * 
	 * @param コンテナ
	 */
	public void asignComponent(ScreenPanel panel) {

		// The superclass assignment runs first. Then the names registered in initComponent are
		// resolved; a missing name would leave a null field that rebounds would dereference.
		super.asignComponent(panel);

		setTimeMethodComboBox((JComboBox) panel.getComponent(NAME_TIME_METHOD_COMBO_BOX));
		setNoExtraTimePanel((TimePanel) panel.getComponent(NAME_NO_EXTRA_TIME_PANEL));
		setExtraCountPanel((TimePanel) panel.getComponent(NAME_EXTRA_COUNT_PANEL));
		setCanadianPanel((TimePanel) panel.getComponent(NAME_CANADIAN_PANEL));
		setNhkPanel((TimePanel) panel.getComponent(NAME_NHK_PANEL));
		setUnlimitedPanel((TimePanel) panel.getComponent(NAME_UNLIMITED_PANEL));

		// 表示するパネルを初期値に設定
		setVisiblePanel(getNoExtraTimePanel());
		setVisiblePanelIndex(0);
		getVisiblePanel().setVisible(true);

	}

	/**
	 * コンポーネントの解放処理.
	 */
	public void releaseComponent() {

		super.releaseComponent();
		// The guard lets release run even when no panel is set. Afterwards visiblePanel is null,
		// so asignComponent must run again before updateVisiblePanel or either updateBy method,
		// since they dereference it.
		if (null != getVisiblePanel()) {
			getVisiblePanel().setVisible(false);
		}
		setVisiblePanel(null);

	}

	
	/**
	 * コンポーネントの再配置.
	 * 
	 */
	public void rebounds() {

		super.rebounds();

		// The combo width follows its preferred size, so it fits the longest mode label; the
		// height is fixed at 20.
		getTimeMethodComboBox().setBounds(
				0, getTimeMethodY(),
				getTimeMethodComboBox().getPreferredSize().width, TIME_METHOD_HEIGHT);
		getNoExtraTimePanel().setBounds(
				0, getVisiblePanelY(),
				VISIBLE_PANEL_WIDTH, VISIBLE_PANEL_HEIGHT);
		// The other four panels copy the first panel's rectangle, so they occupy the same area;
		// each setBounds call also triggers that panel's own child layout.
		getExtraCountPanel().setBounds(getNoExtraTimePanel().getBounds());
		getCanadianPanel().setBounds(getNoExtraTimePanel().getBounds());
		getNhkPanel().setBounds(getNoExtraTimePanel().getBounds());
		getUnlimitedPanel().setBounds(getNoExtraTimePanel().getBounds());
		
	}

	/**
	 * タイム設定メソッド選択のY座標を取得.
	 *
	 */
	protected int getTimeMethodY() {
		return TIME_METHIOD_Y;
	}

	/**
	 * 持ち時間設定パネルY座標を取得.
	 *
	 */
	protected int getVisiblePanelY() {
		return VISIBLE_PANEL_Y;
	}

	public int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public int getScreenHeight() {
		return SCREEN_HEIGHT;
	}
	
	// method ----------------------------------------------------
	/**
	 * 選択されたインデックスに対応する持ち時間設定パネルを表示.
	 * 
	 * @param 時間設定メソッドのインデックス
	 */
	private void updateVisiblePanel(int index) {
		// Requires visiblePanel to be non-null; the old panel is hidden before the new one is
		// chosen.
		getVisiblePanel().setVisible(false);
		switch (index) {
		case 0:	// 切れ負け（秒読み無し）
			setVisiblePanel(getNoExtraTimePanel());
			break;
		case 1:	// 秒読み回数制
			setVisiblePanel(getExtraCountPanel());
			break;
		case 2:	// カナディアン
			setVisiblePanel(getCanadianPanel());
			break;
		case 3:	// NHK
			setVisiblePanel(getNhkPanel());
			break;
		case 4:	// 無制限
			setVisiblePanel(getUnlimitedPanel());
			break;
		// An index outside 0 to 4, such as -1 from indexOfTimeMethod for an unknown code, keeps
		// the current panel and shows it again, while the index below is still stored.
		default:
			break;
		}
		getVisiblePanel().setVisible(true);
		// Stored after the switch, so the combo listener sees the new index when setSelectedIndex
		// fires it and compares against it.
		setVisiblePanelIndex(index);
	}
	
	/**
	 * 時間設定メソッドのコード値に対応するインデックスを取得.
	 * 
	 * @param 時間設定メソッドのコード値
	 * 
	 * @return 時間設定メソッドのインデックス
	 */
	private int indexOfTimeMethod(String timeMethod) {
		// Linear search over the five codes; a code not among them, including null, gives -1.
		List<?> list = Arrays.asList(TIME_METHODS);
		return list.indexOf(timeMethod);
	}
	
	/**
	 * 対局設定をコンポーネントに反映.
	 * 
	 */
	protected void updateByGameConfig() {
		GameConfig config = getModelManager().getGameConfig();
		// A missing config or game counts as an invalid state: every control is disabled, but the
		// values shown are left as they were.
		if (null == config || null == config.getGame()) {
			// 不正な状態
			getTimeMethodComboBox().setEnabled(false);
			getVisiblePanel().setTimeLimitEnabled(false);
			getVisiblePanel().setExtraTimeEnabled(false);
			getVisiblePanel().setExtraFreqEnabled(false);
			return;
		}
		// 持ち時間制と持ち時間設定パネルを表示
		int index = indexOfTimeMethod(config.getGame().getTimeMethod());
		// Panel first, then combo: visiblePanelIndex is already updated, so the combo's action
		// listener sees an unchanged index and returns before building an event.
		updateVisiblePanel(index);
		getTimeMethodComboBox().setSelectedIndex(index);
		// 持ち時間設定
		getVisiblePanel().setTimeLimit(config.getGame().getTimeLimit());
		getVisiblePanel().setExtraTime(config.getGame().getExtraTime());
		getVisiblePanel().setExtraFreq(config.getGame().getExtraFreq());
		// 状態により編集可否を変更
		if (1 == config.getStatus()) {
			// 状態が編集可能の場合、編集可能フィールドと比較し、編集可否を変更
			getTimeMethodComboBox().setEnabled(
				config.getEditableList().contains("timeMethod"));
			getVisiblePanel().setTimeLimitEnabled(
				config.getEditableList().contains("timeLimit"));
			getVisiblePanel().setExtraTimeEnabled(
				config.getEditableList().contains("extraTime"));
			getVisiblePanel().setExtraFreqEnabled(
				config.getEditableList().contains("extraFreq"));
		} else {
			// 状態が編集不可能の場合、すべて編集不可とする
			getTimeMethodComboBox().setEnabled(false);
			getVisiblePanel().setTimeLimitEnabled(false);
			getVisiblePanel().setExtraTimeEnabled(false);
			getVisiblePanel().setExtraFreqEnabled(false);
		}
	}
	
	/**
	 * 部屋設定をコンポーネントに反映.
	 * 
	 */
	protected void updateByRoomConfig() {
		// Same flow as updateByGameConfig, but for the room configuration and without any status
		// or editable-list checks.
		RoomConfig config = getModelManager().getRoomConfig();
		if (null == config || null == config.getGame()) {
			// 不正な状態
			getTimeMethodComboBox().setEnabled(false);
			getVisiblePanel().setTimeLimitEnabled(false);
			getVisiblePanel().setExtraTimeEnabled(false);
			getVisiblePanel().setExtraFreqEnabled(false);
			return;
		}
		// 持ち時間制と持ち時間設定パネルを表示
		int index = indexOfTimeMethod(config.getGame().getTimeMethod());
		updateVisiblePanel(index);
		getTimeMethodComboBox().setSelectedIndex(index);
		// 持ち時間設定
		getVisiblePanel().setTimeLimit(config.getGame().getTimeLimit());
		getVisiblePanel().setExtraTime(config.getGame().getExtraTime());
		getVisiblePanel().setExtraFreq(config.getGame().getExtraFreq());
		// 常に編集可とする
		getTimeMethodComboBox().setEnabled(true);
		getVisiblePanel().setTimeLimitEnabled(true);
		getVisiblePanel().setExtraTimeEnabled(true);
		getVisiblePanel().setExtraFreqEnabled(true);
	}

	

	/**
	 * Time panel.
	 * 
	 */
	protected abstract class TimePanel extends JPanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** 持ち時間スピナ */
		private JSpinner timeLimitSpinner;
		/** 秒読み時間スピナ */
		private JSpinner extraTimeSpinner;
		/** 秒読み世代スピナ */
		private JSpinner extraFreqSpinner;

		// method ----------------------------------------------------------------------
		/**
		 * コンストラクタ.
		 * 
		 */
		public TimePanel() {
			// Double-buffered, null layout and transparent so the screen background shows through;
			// children are placed by setLayout() each time the bounds change.
			super(true);
			setLayout(null);
			setOpaque(false);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected abstract void setLayout();
		
		/**
		 * Each mode writes its own code and default values into the given game; the units differ
		 * per mode, as the subclasses show.
		 */
		public abstract void init(Game game);
		
		/**
		 * 座標を設定.
		 * 
		 * @param 既存領域
		 */
		public void setBounds(Rectangle r) {
			// Routes through the four-argument overload, so the child layout is refreshed as well.
			setBounds(r.x, r.y, r.width, r.height);
		}
		
		/**
		 * 座標（幅、高さ）を設定.
		 * 
		 * @param x座標
		 * @param y座標
		 * @param 幅
		 * @param 高さ
		 */
		public void setBounds(int x, int y, int width, int height) {
			// Children are laid out after every bounds change. The subclass setLayout() reads
			// label and spinner fields, so it must not run before the subclass constructor has
			// filled them.
			super.setBounds(x, y, width, height);
			setLayout();
		}

		/**
		 * Listener for time limit.
		 * 
		 */
		protected ChangeListener getTimiLimitListener() {
			// A new listener is built on each call. The spinner shows minutes and the game stores
			// seconds, e.g. 45 becomes 2700.
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					int value = ((Number) getTimeLimitSpinner().getValue()).intValue();
					game.setTimeLimit(value * 60);
				}
			};
		}
		
		/**
		 * Listener for extra time.
		 * 
		 */
		protected ChangeListener getExtraTimeListener() {
			// The spinner value is stored unchanged here; the Canadian and NHK panels override
			// this to scale minutes to seconds.
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					int value = ((Number) getExtraTimeSpinner().getValue()).intValue();
					game.setExtraTime(value);
				}
			};
		}
		
		/**
		 * Listener for extra freq.
		 * 
		 */
		protected ChangeListener getExtraFreqListener() {
			// No panel converts the frequency; the count goes to the game as shown.
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					int value = ((Number) getExtraFreqSpinner().getValue()).intValue();
					game.setExtraFreq(value);
				}
			};
		}

		/**
		 * Inverse of the time limit listener: stored seconds are divided by 60 with truncation,
		 * e.g. 90 shows as 1. The null check covers panels without this spinner, such as the
		 * unlimited panel.
		 */
		public void setTimeLimit(int timeLimit) {
			if (null != getTimeLimitSpinner()) {
				getTimeLimitSpinner().setValue(timeLimit / 60);
			}
		}

		/**
		 * No conversion; the null guard covers panels that lack an extra time spinner, such as the
		 * no-extra-time panel.
		 */
		public void setExtraTime(int extraTime) {
			if (null != getExtraTimeSpinner()) {
				getExtraTimeSpinner().setValue(extraTime);
			}
		}

		public void setExtraFreq(int extraFreq) {
			if (null != getExtraFreqSpinner()) {
				getExtraFreqSpinner().setValue(extraFreq);
			}
		}

		/**
		 * Each enable setter does nothing when the panel lacks that spinner, so callers can treat
		 * all five panels alike.
		 */
		public void setTimeLimitEnabled(boolean enabled) {
			if (null != getTimeLimitSpinner()) {
				getTimeLimitSpinner().setEnabled(enabled);
			}
		}

		public void setExtraTimeEnabled(boolean enabled) {
			if (null != getExtraTimeSpinner()) {
				getExtraTimeSpinner().setEnabled(enabled);
			}
		}

		public void setExtraFreqEnabled(boolean enabled) {
			if (null != getExtraFreqSpinner()) {
				getExtraFreqSpinner().setEnabled(enabled);
			}
		}

		public JSpinner getTimeLimitSpinner() {
			return timeLimitSpinner;
		}

		public void setTimeLimitSpinner(JSpinner timeLimitSpinner) {
			this.timeLimitSpinner = timeLimitSpinner;
		}

		public JSpinner getExtraTimeSpinner() {
			return extraTimeSpinner;
		}

		public void setExtraTimeSpinner(JSpinner extraTimeSpinner) {
			this.extraTimeSpinner = extraTimeSpinner;
		}

		public JSpinner getExtraFreqSpinner() {
			return extraFreqSpinner;
		}

		public void setExtraFreqSpinner(JSpinner extraFreqSpinner) {
			this.extraFreqSpinner = extraFreqSpinner;
		}

	}

	/**
	 * No Extra Time Panel.
	 * 
	 */
	class NoExtraTimePanel extends TimePanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** デフォルトの持ち時間 */
		private static final int DEF_TIME_LIMIT = 40;

		/** 持ち時間 最小値 */
		private static final int MIN_TIME_LIMIT = 1;

		/** 持ち時間 最大値 */
		private static final int MAX_TIME_LIMIT = 999;

		/** 持ち時間 ステップ */
		private static final int STEP_TIME_LIMIT = 5;

		/** 持ち時間ラベル */
		private JLabel timeLimitLabel;

		/** 持ち時間単位ラベル */
		private JLabel timeLimitUnitLabel;

		/**
		 * Constructor.
		 * 
		 */
		public NoExtraTimePanel() {
			// Only a time limit spinner is created; the extra time and frequency spinners stay
			// null, so their setters and enable setters do nothing in this mode.
			super();

			// 持ち時間設定
			JLabel timeLimitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.LIMIT_TIME
							.getName()));
			add(timeLimitLabel);
			setTimeLimitLabel(timeLimitLabel);

			// Minutes from 1 to 999 in steps of 5, starting at 40. SpinnerNumberModel rejects a
			// starting value outside its range, so the default must stay inside these bounds.
			JSpinner timeLimitSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_TIME_LIMIT, MIN_TIME_LIMIT, MAX_TIME_LIMIT,
					STEP_TIME_LIMIT));
			timeLimitSpinner.addChangeListener(getTimiLimitListener());
			add(timeLimitSpinner);
			setTimeLimitSpinner(timeLimitSpinner);

			JLabel timeLimitUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.MINUTES
							.getName()));
			add(timeLimitUnitLabel);
			setTimeLimitUnitLabel(timeLimitUnitLabel);

		}

		/**
		 * 対局情報を組み立てる.
		 * 
		 * @param ゲーム
		 */
		public void init(Game game) {
			// Defaults: 40 minutes stored as 2400 seconds, with no extra time and no periods.
			game.setTimeMethod("noExtraTime");
			game.setTimeLimit(DEF_TIME_LIMIT * 60);
			game.setExtraTime(0);
			game.setExtraFreq(0);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected void setLayout() {
			// Fixed pixel positions in one row 20 high: label from 0 to 70, spinner from 70 to
			// 120, unit label at 125.
			getTimeLimitLabel().setBounds(0, 0, 70, 20);
			getTimeLimitSpinner().setBounds(70, 0, 50, 20);
			getTimeLimitUnitLabel().setBounds(125, 0, 20, 20);
		}

		// 持ち時間ラベル ------------------------------------------------
		public JLabel getTimeLimitLabel() {
			return timeLimitLabel;
		}

		public void setTimeLimitLabel(JLabel timeLimitLabel) {
			this.timeLimitLabel = timeLimitLabel;
		}

		// 持ち時間単位ラベル ------------------------------------------------
		public JLabel getTimeLimitUnitLabel() {
			return timeLimitUnitLabel;
		}

		public void setTimeLimitUnitLabel(JLabel timeLimitUnitLabel) {
			this.timeLimitUnitLabel = timeLimitUnitLabel;
		}

	}

	/**
	 * Extra Count Panel.
	 * 
	 */
	class ExtraCountPanel extends TimePanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** デフォルトの持ち時間 */
		private static final int DEF_TIME_LIMIT = 40;

		/** 持ち時間 最小値 */
		private static final int MIN_TIME_LIMIT = 0;

		/** 持ち時間 最大値 */
		private static final int MAX_TIME_LIMIT = 999;

		/** 持ち時間 ステップ */
		private static final int STEP_TIME_LIMIT = 5;

		/** デフォルトの秒読みタイム */
		private static final int DEF_EXTRA_TIME = 30;

		/** 秒読みタイム 最小値 */
		private static final int MIN_EXTRA_TIME = 1;

		/** 秒読みタイム 最大値 */
		private static final int MAX_EXTRA_TIME = 99;

		/** 秒読みタイム ステップ */
		private static final int STEP_EXTRA_TIME = 5;

		/** デフォルトの秒読み世代 */
		private static final int DEF_EXTRA_FREQ = 3;

		/** 秒読み世代 最小値 */
		private static final int MIN_EXTRA_FREQ = 1;

		/** 秒読み世代 最大値 */
		private static final int MAX_EXTRA_FREQ = 99;

		/** 秒読み世代 ステップ */
		private static final int STEP_EXTRA_FREQ = 1;

		/** 持ち時間ラベル */
		private JLabel timeLimitLabel;
		
		/** 持ち時間単位ラベル */
		private JLabel timeLimitUnitLabel;
		/** 秒読みラベル */
		private JLabel extraTimeLabel;
		/** 秒読み時間単位ラベル */
		private JLabel extraTimeUnitLabel;
		/** 秒読み世代単位ラベル */
		private JLabel extraFreqUnitLabel;

		/**
		 * Constructor.
		 * 
		 */
		public ExtraCountPanel() {
			// Builds the time limit, extra time and frequency controls in that order. The time
			// limit label text is a literal here, while the other labels come from the message
			// resource.
			super();

			// 持ち時間設定
			JLabel timeLimitLabel = new JLabel("持ち時間");
			add(timeLimitLabel);
			setTimeLimitLabel(timeLimitLabel);

			// The minimum here is 0 minutes, unlike 1 in the no-extra-time panel, so zero main
			// time can be chosen.
			JSpinner timeLimitSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_TIME_LIMIT, MIN_TIME_LIMIT, MAX_TIME_LIMIT,
					STEP_TIME_LIMIT));
			timeLimitSpinner.addChangeListener(getTimiLimitListener());
			add(timeLimitSpinner);
			setTimeLimitSpinner(timeLimitSpinner);

			JLabel timeLimitUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.MINUTES
							.getName()));
			add(timeLimitUnitLabel);
			setTimeLimitUnitLabel(timeLimitUnitLabel);

			// 秒読み時間設定
			JLabel extraTimeLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.COUNTDOWN
							.getName()));
			add(extraTimeLabel);
			setExtraTimeLabel(extraTimeLabel);

			// Extra time in seconds, 1 to 99 in steps of 5, default 30; the inherited listener
			// stores it as is.
			JSpinner extraTimeSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_TIME, MIN_EXTRA_TIME, MAX_EXTRA_TIME,
					STEP_EXTRA_TIME));
			extraTimeSpinner.addChangeListener(getExtraTimeListener());
			add(extraTimeSpinner);
			setExtraTimeSpinner(extraTimeSpinner);

			JLabel extraTimeUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.SECONDS
							.getName()));
			add(extraTimeUnitLabel);
			setExtraTimeUnitLabel(extraTimeUnitLabel);

			// 秒読み世代設定
			JSpinner extraFreqSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_FREQ, MIN_EXTRA_FREQ, MAX_EXTRA_FREQ,
					STEP_EXTRA_FREQ));
			// The frequency count runs from 1 to 99 in steps of 1, default 3.
			extraFreqSpinner.addChangeListener(getExtraFreqListener());
			add(extraFreqSpinner);
			setExtraFreqSpinner(extraFreqSpinner);

			JLabel extraFreqUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.FREQ.getName()));
			add(extraFreqUnitLabel);
			setExtraFreqUnitLabel(extraFreqUnitLabel);
		}

		/**
		 * 対局情報を組み立てる.
		 * 
		 * @param ゲーム
		 */
		public void init(Game game) {
			// Defaults: 2400 seconds of main time, 30 seconds of extra time, 3 as frequency.
			game.setTimeMethod("extraCount");
			game.setTimeLimit(DEF_TIME_LIMIT * 60);
			game.setExtraTime(DEF_EXTRA_TIME);
			game.setExtraFreq(DEF_EXTRA_FREQ);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected void setLayout() {
			// The frequency spinner at x 300 has no label of its own, only the unit label after
			// it.
			getTimeLimitLabel().setBounds(0, 0, 70, 20);
			getTimeLimitSpinner().setBounds(70, 0, 50, 20);
			getTimeLimitUnitLabel().setBounds(125, 0, 20, 20);
			getExtraTimeLabel().setBounds(150, 0, 40, 20);
			getExtraTimeSpinner().setBounds(190, 0, 50, 20);
			getExtraTimeUnitLabel().setBounds(245, 0, 20, 20);
			getExtraFreqSpinner().setBounds(300, 0, 50, 20);
			getExtraFreqUnitLabel().setBounds(355, 0, 20, 20);
		}

		// 持ち時間ラベル ------------------------------------------------
		public JLabel getTimeLimitLabel() {
			return timeLimitLabel;
		}

		public void setTimeLimitLabel(JLabel timeLimitLabel) {
			this.timeLimitLabel = timeLimitLabel;
		}

		// 持ち時間単位ラベル ------------------------------------------------
		public JLabel getTimeLimitUnitLabel() {
			return timeLimitUnitLabel;
		}

		public void setTimeLimitUnitLabel(JLabel timeLimitUnitLabel) {
			this.timeLimitUnitLabel = timeLimitUnitLabel;
		}

		// 秒読みラベル ------------------------------------------------
		public JLabel getExtraTimeLabel() {
			return extraTimeLabel;
		}

		public void setExtraTimeLabel(JLabel extraTimeLabel) {
			this.extraTimeLabel = extraTimeLabel;
		}

		// 秒読み時間単位ラベル ------------------------------------------------
		public JLabel getExtraTimeUnitLabel() {
			return extraTimeUnitLabel;
		}

		public void setExtraTimeUnitLabel(JLabel extraTimeUnitLabel) {
			this.extraTimeUnitLabel = extraTimeUnitLabel;
		}

		// 秒読み世代単位ラベル ------------------------------------------------
		public JLabel getExtraFreqUnitLabel() {
			return extraFreqUnitLabel;
		}

		public void setExtraFreqUnitLabel(JLabel extraFreqUnitLabel) {
			this.extraFreqUnitLabel = extraFreqUnitLabel;
		}

	}

	/**
	 * Canadian Panel.
	 * 
	 */
	class CanadianPanel extends TimePanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** デフォルトの持ち時間 */
		private static final int DEF_TIME_LIMIT = 40;

		/** 持ち時間 最小値 */
		private static final int MIN_TIME_LIMIT = 0;

		/** 持ち時間 最大値 */
		private static final int MAX_TIME_LIMIT = 999;

		/** 持ち時間 ステップ */
		private static final int STEP_TIME_LIMIT = 5;

		/** デフォルトの秒読みタイム */
		private static final int DEF_EXTRA_TIME = 10;

		/** 秒読みタイム 最小値 */
		private static final int MIN_EXTRA_TIME = 1;

		/** 秒読みタイム 最大値 */
		private static final int MAX_EXTRA_TIME = 99;

		/** 秒読みタイム ステップ */
		private static final int STEP_EXTRA_TIME = 1;

		/** デフォルトの秒読み世代 */
		private static final int DEF_EXTRA_FREQ = 3;

		/** 秒読み世代 最小値 */
		private static final int MIN_EXTRA_FREQ = 1;

		/** 秒読み世代 最大値 */
		private static final int MAX_EXTRA_FREQ = 99;

		/** 秒読み世代 ステップ */
		private static final int STEP_EXTRA_FREQ = 1;

		/** 持ち時間ラベル */
		private JLabel timeLimitLabel;
		
		/** 持ち時間単位ラベル */
		private JLabel timeLimitUnitLabel;
		/** 秒読み世代単位ラベル */
		private JLabel extraFreqUnitLabel;
		/** 秒読み時間単位ラベル */
		private JLabel extraTimeUnitLabel;

		/**
		 * Constructor.
		 * 
		 */
		public CanadianPanel() {
			// Holds the same three values, but the extra time spinner is in minutes; the
			// overridden listener and setExtraTime convert to and from seconds.
			super();

			// 持ち時間設定
			JLabel timeLimitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.LIMIT_TIME
							.getName()));
			add(timeLimitLabel);
			setTimeLimitLabel(timeLimitLabel);

			JSpinner timeLimitSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_TIME_LIMIT, MIN_TIME_LIMIT, MAX_TIME_LIMIT,
					STEP_TIME_LIMIT));
			timeLimitSpinner.addChangeListener(getTimiLimitListener());
			add(timeLimitSpinner);
			setTimeLimitSpinner(timeLimitSpinner);

			JLabel timeLimitUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.MINUTES
							.getName()));
			add(timeLimitUnitLabel);
			setTimeLimitUnitLabel(timeLimitUnitLabel);

			// 秒読み世代設定
			JSpinner extraFreqSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_TIME, MIN_EXTRA_FREQ, MAX_EXTRA_FREQ,
					STEP_EXTRA_FREQ));
			// This spinner starts at DEF_EXTRA_TIME, 10, inside the 1 to 99 frequency range. It is
			// added before the extra time spinner, matching the left-to-right order in setLayout.
			extraFreqSpinner.addChangeListener(getExtraFreqListener());
			add(extraFreqSpinner);
			setExtraFreqSpinner(extraFreqSpinner);

			JLabel extraFreqUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.HAND.getName()));
			add(extraFreqUnitLabel);
			setExtraFreqUnitLabel(extraFreqUnitLabel);

			// 秒読み時間設定
			JSpinner extraTimeSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_FREQ, MIN_EXTRA_TIME, MAX_EXTRA_TIME,
					STEP_EXTRA_TIME));
			// This spinner starts at DEF_EXTRA_FREQ, 3, inside the 1 to 99 range, with the value
			// read as minutes.
			extraTimeSpinner.addChangeListener(getExtraTimeListener());
			add(extraTimeSpinner);
			setExtraTimeSpinner(extraTimeSpinner);

			JLabel extraTimeUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.ITERATION_MINUTES.getName()));
			add(extraTimeUnitLabel);
			setExtraTimeUnitLabel(extraTimeUnitLabel);

		}

		/**
		 * 対局情報を組み立てる.
		 * 
		 * @param ゲーム
		 */
		public void init(Game game) {
			// Defaults: 2400 seconds of main time, extra time 10 minutes stored as 600 seconds, 3
			// as frequency.
			game.setTimeMethod("canadian");
			game.setTimeLimit(DEF_TIME_LIMIT * 60);
			game.setExtraTime(DEF_EXTRA_TIME * 60);
			game.setExtraFreq(DEF_EXTRA_FREQ);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected void setLayout() {
			// In this row the frequency sits before the extra time; the last unit label gets 100
			// pixels for its longer text.
			getTimeLimitLabel().setBounds(0, 0, 70, 20);
			getTimeLimitSpinner().setBounds(70, 0, 50, 20);
			getTimeLimitUnitLabel().setBounds(125, 0, 20, 20);
			getExtraFreqSpinner().setBounds(150, 0, 50, 20);
			getExtraFreqUnitLabel().setBounds(205, 0, 20, 20);
			getExtraTimeSpinner().setBounds(240, 0, 50, 20);
			getExtraTimeUnitLabel().setBounds(295, 0, 100, 20);
		}

		/**
		 * Listener for extra time.
		 * 
		 */
		protected ChangeListener getExtraTimeListener() {
			// Overrides the base listener: the spinner holds minutes, so 5 is stored as 300
			// seconds.
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					int value = ((Number) getExtraTimeSpinner().getValue()).intValue();
					game.setExtraTime(value * 60);
				}
			};
		}
		
		/**
		 * Converts stored seconds back to minutes with truncation, e.g. 600 shows as 10, then uses
		 * the base null-checked setter.
		 */
		public void setExtraTime(int extraTime) {
			super.setExtraTime(extraTime / 60);
		}

		// 持ち時間ラベル ------------------------------------------------
		public JLabel getTimeLimitLabel() {
			return timeLimitLabel;
		}

		public void setTimeLimitLabel(JLabel timeLimitLabel) {
			this.timeLimitLabel = timeLimitLabel;
		}

		// 持ち時間単位ラベル ------------------------------------------------
		public JLabel getTimeLimitUnitLabel() {
			return timeLimitUnitLabel;
		}

		public void setTimeLimitUnitLabel(JLabel timeLimitUnitLabel) {
			this.timeLimitUnitLabel = timeLimitUnitLabel;
		}

		// 秒読み時間単位ラベル ------------------------------------------------
		public JLabel getExtraTimeUnitLabel() {
			return extraTimeUnitLabel;
		}

		public void setExtraTimeUnitLabel(JLabel extraTimeUnitLabel) {
			this.extraTimeUnitLabel = extraTimeUnitLabel;
		}

		// 秒読み世代単位ラベル ------------------------------------------------
		public JLabel getExtraFreqUnitLabel() {
			return extraFreqUnitLabel;
		}

		public void setExtraFreqUnitLabel(JLabel extraFreqUnitLabel) {
			this.extraFreqUnitLabel = extraFreqUnitLabel;
		}

	}

	/**
	 * NHK Panel.
	 * 
	 */
	class NhkPanel extends TimePanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** デフォルトの持ち時間 */
		private static final int DEF_TIME_LIMIT = 30;

		/** 持ち時間 最小値 */
		private static final int MIN_TIME_LIMIT = 0;

		/** 持ち時間 最大値 */
		private static final int MAX_TIME_LIMIT = 99;

		/** 持ち時間 ステップ */
		private static final int STEP_TIME_LIMIT = 5;

		/** デフォルトの秒読みタイム */
		private static final int DEF_EXTRA_TIME = 1;

		/** 秒読みタイム 最小値 */
		private static final int MIN_EXTRA_TIME = 1;

		/** 秒読みタイム 最大値 */
		private static final int MAX_EXTRA_TIME = 999;

		/** 秒読みタイム ステップ */
		private static final int STEP_EXTRA_TIME = 1;

		/** デフォルトの秒読み世代 */
		private static final int DEF_EXTRA_FREQ = 10;

		/** 秒読み世代 最小値 */
		private static final int MIN_EXTRA_FREQ = 1;

		/** 秒読み世代 最大値 */
		private static final int MAX_EXTRA_FREQ = 99;

		/** 秒読み世代 ステップ */
		private static final int STEP_EXTRA_FREQ = 1;

		/** 持ち時間ラベル */
		private JLabel timeLimitLabel;
		
		/** 持ち時間単位ラベル */
		private JLabel timeLimitUnitLabel;
		/** 秒読み時間単位ラベル */
		private JLabel extraTimeUnitLabel;
		/** 秒読み世代単位ラベル */
		private JLabel extraFreqUnitLabel;
		/** 秒読みラベル */
		private JLabel extraTimeLabel;

		/**
		 * Constructor.
		 * 
		 */
		public NhkPanel() {
			// In this mode the time limit field holds seconds with no conversion, while extra time
			// is in minutes; the listeners and setters for both are overridden to match.
			super();

			// 持ち時間設定
			JLabel timeLimitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.COUNTDOWN
							.getName()));
			add(timeLimitLabel);
			setTimeLimitLabel(timeLimitLabel);

			// 0 to 99 seconds in steps of 5, default 30. The label above uses the countdown
			// message and the unit label below uses the seconds message.
			JSpinner timeLimitSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_TIME_LIMIT, MIN_TIME_LIMIT, MAX_TIME_LIMIT,
					STEP_TIME_LIMIT));
			timeLimitSpinner.addChangeListener(getTimiLimitListener());
			add(timeLimitSpinner);
			setTimeLimitSpinner(timeLimitSpinner);

			JLabel timeLimitUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.SECONDS
							.getName()));
			add(timeLimitUnitLabel);
			setTimeLimitUnitLabel(timeLimitUnitLabel);

			// 秒読み時間設定
			JLabel extraTimeLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.EXTRA_TIME
							.getName()));
			add(extraTimeLabel);
			setExtraTimeLabel(extraTimeLabel);

			// Extra time in minutes, 1 to 999 in steps of 1, default 1.
			JSpinner extraTimeSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_TIME, MIN_EXTRA_TIME, MAX_EXTRA_TIME,
					STEP_EXTRA_TIME));
			extraTimeSpinner.addChangeListener(getExtraTimeListener());
			add(extraTimeSpinner);
			setExtraTimeSpinner(extraTimeSpinner);

			JLabel extraTimeUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.MINUTES
							.getName()));
			add(extraTimeUnitLabel);
			setExtraTimeUnitLabel(extraTimeUnitLabel);

			// 秒読み世代設定
			JSpinner extraFreqSpinner = new JSpinner(new SpinnerNumberModel(
					DEF_EXTRA_FREQ, MIN_EXTRA_FREQ, MAX_EXTRA_FREQ,
					STEP_EXTRA_FREQ));
			// The frequency runs from 1 to 99, default 10, stored unchanged by the inherited
			// listener.
			extraFreqSpinner.addChangeListener(getExtraFreqListener());
			add(extraFreqSpinner);
			setExtraFreqSpinner(extraFreqSpinner);

			JLabel extraFreqUnitLabel = new JLabel(getViewRscMngr()
					.getMessageResource(MessageResource.Message.FREQ.getName()));
			add(extraFreqUnitLabel);
			setExtraFreqUnitLabel(extraFreqUnitLabel);

		}

		/**
		 * 対局情報を組み立てる.
		 * 
		 * @param ゲーム
		 */
		public void init(Game game) {
			// Defaults: time limit 30 stored as is, extra time 1 minute stored as 60 seconds,
			// frequency 10.
			game.setTimeMethod("nhk");
			game.setTimeLimit(DEF_TIME_LIMIT);
			game.setExtraTime(DEF_EXTRA_TIME * 60);
			game.setExtraFreq(DEF_EXTRA_FREQ);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected void setLayout() {
			// The label widths are narrower than in the other panels, with the row starting with a
			// 40-pixel label.
			getTimeLimitLabel().setBounds(0, 0, 40, 20);
			getTimeLimitSpinner().setBounds(40, 0, 50, 20);
			getTimeLimitUnitLabel().setBounds(95, 0, 20, 20);
			getExtraTimeLabel().setBounds(130, 0, 70, 20);
			getExtraTimeSpinner().setBounds(200, 0, 50, 20);
			getExtraTimeUnitLabel().setBounds(255, 0, 20, 20);
			getExtraFreqSpinner().setBounds(300, 0, 50, 20);
			getExtraFreqUnitLabel().setBounds(355, 0, 20, 20);
		}

		/**
		 * Listener for time limit.
		 * 
		 */
		protected ChangeListener getTimiLimitListener() {
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					// Stored without multiplying by 60, matching the seconds unit of this mode.
					int value = ((Number) getTimeLimitSpinner().getValue()).intValue();
					game.setTimeLimit(value);
				}
			};
		}
		
		/**
		 * Listener for extra time.
		 * 
		 */
		protected ChangeListener getExtraTimeListener() {
			return new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// ゲームオブジェクトを取得.
					Game game = getGameForConfig();
					if (null == game) {
						return;
					}
					int value = ((Number) getExtraTimeSpinner().getValue()).intValue();
					// Minutes to seconds, e.g. 2 is stored as 120.
					game.setExtraTime(value * 60);
				}
			};
		}
		
		/**
		 * Replaces the base conversion: the stored value goes to the spinner unchanged, e.g. 30
		 * shows as 30.
		 */
		public void setTimeLimit(int timeLimit) {
			if (null != getTimeLimitSpinner()) {
				getTimeLimitSpinner().setValue(timeLimit);
			}
		}

		/**
		 * Seconds back to minutes with truncation, e.g. 60 shows as 1.
		 */
		public void setExtraTime(int extraTime) {
			super.setExtraTime(extraTime / 60);
		}

		// 持ち時間ラベル ------------------------------------------------
		public JLabel getTimeLimitLabel() {
			return timeLimitLabel;
		}

		public void setTimeLimitLabel(JLabel timeLimitLabel) {
			this.timeLimitLabel = timeLimitLabel;
		}

		// 持ち時間単位ラベル ------------------------------------------------
		public JLabel getTimeLimitUnitLabel() {
			return timeLimitUnitLabel;
		}

		public void setTimeLimitUnitLabel(JLabel timeLimitUnitLabel) {
			this.timeLimitUnitLabel = timeLimitUnitLabel;
		}

		// 秒読みラベル ------------------------------------------------
		public JLabel getExtraTimeLabel() {
			return extraTimeLabel;
		}

		public void setExtraTimeLabel(JLabel extraTimeLabel) {
			this.extraTimeLabel = extraTimeLabel;
		}

		// 秒読み時間単位ラベル ------------------------------------------------
		public JLabel getExtraTimeUnitLabel() {
			return extraTimeUnitLabel;
		}

		public void setExtraTimeUnitLabel(JLabel extraTimeUnitLabel) {
			this.extraTimeUnitLabel = extraTimeUnitLabel;
		}

		// 秒読み世代単位ラベル ------------------------------------------------
		public JLabel getExtraFreqUnitLabel() {
			return extraFreqUnitLabel;
		}

		public void setExtraFreqUnitLabel(JLabel extraFreqUnitLabel) {
			this.extraFreqUnitLabel = extraFreqUnitLabel;
		}

	}

	/**
	 * Unlimited Panel.
	 * 
	 */
	class UnlimitedPanel extends TimePanel {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor.
		 * 
		 */
		public UnlimitedPanel() {
			// No spinners are created, so every value and enable setter of the base class does
			// nothing, and setLayout has nothing to place.
			super();
		}

		/**
		 * 対局情報を組み立てる.
		 * 
		 * @param ゲーム
		 */
		public void init(Game game) {
			// All three values are zeroed for this mode.
			game.setTimeMethod("unlimited");
			game.setTimeLimit(0);
			game.setExtraTime(0);
			game.setExtraFreq(0);
		}

		/**
		 * Layoutを設定する.
		 * 
		 */
		protected void setLayout() {
		}

	}
	
	
	/** 持ち時間（持ち時間制）コンボボックスを取得 */
	public JComboBox getTimeMethodComboBox() {
		return timeMethodComboBox;
	}

	/** 持ち時間（持ち時間制）コンボボックスを設定 */
	public void setTimeMethodComboBox(JComboBox timeMethodComboBox) {
		this.timeMethodComboBox = timeMethodComboBox;
	}


	/**
	 * Get visible panel.
	 * 
	 */
	public TimePanel getVisiblePanel() {
		// Null before asignComponent and after releaseComponent; updateVisiblePanel and the
		// updateBy methods need it set.
		return visiblePanel;
	}

	/**
	 * Set visible panel.
	 * 
	 */
	public void setVisiblePanel(TimePanel visiblePanel) {
		this.visiblePanel = visiblePanel;
	}


	/**
	 * No Extra Time Panel.
	 * 
	 */
	public TimePanel getNoExtraTimePanel() {
		return noExtraTimePanel;
	}

	/**
	 * Set No Extra Time Panel.
	 * 
	 */
	public void setNoExtraTimePanel(TimePanel noExtraTimePanel) {
		this.noExtraTimePanel = noExtraTimePanel;
	}

	/**
	 * Extra Count Panel.
	 * 
	 */
	public TimePanel getExtraCountPanel() {
		return extraCountPanel;
	}

	/**
	 * Set Extra Count Panel.
	 * 
	 */
	public void setExtraCountPanel(TimePanel extraCountPanel) {
		this.extraCountPanel = extraCountPanel;
	}

	/**
	 * Unlimited Panel.
	 * 
	 */
	public TimePanel getUnlimitedPanel() {
		return unlimitedPanel;
	}

	/**
	 * Set Unlimited Panel.
	 * 
	 */
	public void setUnlimitedPanel(TimePanel unlimitedPanel) {
		this.unlimitedPanel = unlimitedPanel;
	}

	/**
	 * Get Canadian Panel.
	 * 
	 */
	public TimePanel getCanadianPanel() {
		return canadianPanel;
	}
	/**
	 * Set Canadian Panel.
	 * 
	 */
	public void setCanadianPanel(TimePanel canadianPanel) {
		this.canadianPanel = canadianPanel;
	}

	/**
	 * Get NHK Panel.
	 * 
	 */
	public TimePanel getNhkPanel() {
		return nhkPanel;
	}
	/**
	 * Set NHK Panel.
	 * 
	 */
	public void setNhkPanel(TimePanel nhkPanel) {
		this.nhkPanel = nhkPanel;
	}

	/**
	 * Get visible panel index.
	 * 
	 */
	public int getVisiblePanelIndex() {
		// The index into TIME_METHODS of the shown panel. The combo listener compares against it
		// to skip unchanged selections; it can be -1 after an unknown code is loaded.
		return visiblePanelIndex;
	}
	
	/**
	 * Set visible panel index.
	 * 
	 */
	public void setVisiblePanelIndex(int visiblePanelIndex) {
		this.visiblePanelIndex = visiblePanelIndex;
	}

	/**
	 * Get ViewResourceManager.
	 * 
	 */
	public ViewResourceManager getViewRscMngr() {
		// Null until init runs; the panel constructors called from initComponent depend on it.
		return viewRscMngr;
	}

	/**
	 * Set ViewResourceManager.
	 * 
	 */
	public void setViewRscMngr(ViewResourceManager viewRscMngr) {
		this.viewRscMngr = viewRscMngr;
	}
	

}
