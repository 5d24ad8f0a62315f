/*
 * Shows a combo box of selectable target ranks, with a board size icon, a handicap label and a
 * komi label for the game config linked to the chosen rank. The screen lifecycle runs init, then
 * initComponent to build the components and register them on the panel by name, then
 * asignComponent to read them back into fields. After that, update syncs everything from the
 * model's GameConfig and rebounds lays components out left to right. numQRanks parallels the combo
 * box items by index. A user selection is sent to the view model as a "changeTargetQRank" event.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 目標級位を表示する画面です.
 */
public class QrankConfigScreen extends ConfigTitleScreen {
	/** スクリーンの幅. */
	public static int SCREEN_WIDTH = 466;
	/** スクリーンの高さ. */
	public static int SCREEN_HEIGHT = 60;
	/** コンポーネントの縦幅. */
	private static final int COMP_HEIGHT = 20;
	/** コンポーネント間の間隔. */
	private static final int PADDING = 10;

	/** ハンデラベルの幅. */
	private static final int HANDI_LABEL_WIDTH = 50;
	/** コミラベルの幅. */
	private static final int KOMI_LABEL_WIDTH = 100;
	/** 最大表示数. */
	private static final int MAX_DISP_NUM = 16;

	/** 目標級位選択コンボボックスが持つ級位一覧. */
	private List<Integer> numQRanks;

	/**
	 * These names are the keys initComponent registers components under and asignComponent looks
	 * them up by, so both must use the same constants.
	 */
	public static final String NAME_Q_RANK_COMBO_BOX = "qRankComboBox";
	public static final String NAME_SIZE_19_LABEL = "size19Label";
	public static final String NAME_SIZE_13_LABEL = "size13Label";
	public static final String NAME_SIZE_9_LABEL = "size9Label";
	public static final String NAME_HANDI_LABEL = "handiLabel";
	public static final String NAME_KOMI_LABEL = "komiLabel";

	/**
	 * Component fields are null until asignComponent runs, and releaseComponent sets them back to
	 * null; update, rebounds and the helpers dereference them without checks.
	 */
	private JComboBox qRankComboBox;
	private ViewResourceManager viewRscMngr;
	private JLabel size19Label;
	private JLabel size13Label;
	private JLabel size9Label;
	private JLabel handiLabel;
	private JLabel komiLabel;

	@Override
	protected String getTitleStrRscName() {
		return ImageResource.Str.TARGET_Q_RANK_TITLE.getResourceName();
	}

	@Override
	public void init() {
		// Must run before initComponent, which loads the board icons through getViewRscMngr.
		setViewRscMngr(getViewManager().getViewResourceManager());
		// Starts empty, so the first update with editable ranks sees a size mismatch and builds
		// the combo model.
		setNumQRanks(new ArrayList<Integer>());

	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// With no layout manager, component positions come only from rebounds.
		panel.setLayout(null);

		// 目標級位コンボボックスの作成
		JComboBox qRankComboBox = new JComboBox();
		qRankComboBox.setMaximumRowCount(MAX_DISP_NUM);
		qRankComboBox.setBackground(Color.WHITE);
		qRankComboBox.addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						// A change of selection fires DESELECTED for the old item and SELECTED for
						// the new one; skipping DESELECTED sends exactly one event per change.
						if (ItemEvent.DESELECTED == e.getStateChange()) {
							return;
						}
						MapValueViewEvent event = new MapValueViewEventImpl();
						event.setName("changeTargetQRank");
						// The selected index maps to a rank through numQRanks, which update fills
						// in the same order as the combo items. Programmatic selections in update
						// also pass through here when they change the item.
						event.setValue("qRank", getNumQRanks().get(getqRankComboBox().getSelectedIndex()));
						// The time method is read from the current game config at the moment of
						// selection, not cached.
						event.setValue("timeMethod", getModelManager().getGameConfig().getGame().getTimeMethod());
						getModelManager().getViewModelManager().addEvent(event);

					}
				});
		panel.addComponent(NAME_Q_RANK_COMBO_BOX, qRankComboBox);

		// 19路ラベルの生成
		JLabel size19Label = new JLabel(new ImageIcon(getViewRscMngr()
				.getImageResource(ImageResource.Image.BORAD_19_CONFIG_ICON.getResourceName()).getImage()));
		// The three board icons are all created here; rebounds places them at the same x, and
		// update shows at most one.
		panel.addComponent(NAME_SIZE_19_LABEL, size19Label);

		// 13路ラベルの生成
		JLabel size13Label = new JLabel(new ImageIcon(getViewRscMngr()
				.getImageResource(ImageResource.Image.BORAD_13_CONFIG_ICON.getResourceName()).getImage()));
		panel.addComponent(NAME_SIZE_13_LABEL, size13Label);

		// 9路ラベルの生成
		JLabel size9Label = new JLabel(new ImageIcon(getViewRscMngr()
				.getImageResource(ImageResource.Image.BORAD_9_CONFIG_ICON.getResourceName()).getImage()));
		panel.addComponent(NAME_SIZE_9_LABEL, size9Label);

		// ハンデラベルの生成
		JLabel handiLabel = new JLabel();
		panel.addComponent(NAME_HANDI_LABEL, handiLabel);

		// コミラベルの生成
		JLabel komiLabel = new JLabel();
		panel.addComponent(NAME_KOMI_LABEL, komiLabel);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		// The superclass assigns its own components first.
		super.asignComponent(panel);
		setqRankComboBox((JComboBox) panel.getComponent(NAME_Q_RANK_COMBO_BOX));
		setSize19Label((JLabel) panel.getComponent(NAME_SIZE_19_LABEL));
		setSize13Label((JLabel) panel.getComponent(NAME_SIZE_13_LABEL));
		setSize9Label((JLabel) panel.getComponent(NAME_SIZE_9_LABEL));
		setHandiLabel((JLabel) panel.getComponent(NAME_HANDI_LABEL));
		setKomiLabel((JLabel) panel.getComponent(NAME_KOMI_LABEL));
	}

	@Override
	public void releaseComponent() {
		super.releaseComponent();
		setqRankComboBox(null);
		setSize19Label(null);
		setSize13Label(null);
		setSize9Label(null);
		setHandiLabel(null);
		setKomiLabel(null);
	}

	@Override
	public void clean() {
	}

	@Override
	public void update() {
		GameConfig config = getModelManager().getGameConfig();
		// With no config or no rank config, the combo is disabled and every label hidden. The
		// method returns before the list is rebuilt, so stale items remain.
		if (null == config || null == config.getQRankConfig()) {
			setEnabledAll(false);
			setVisibleAllLabel(false);
			return;
		}
		// A null editable list leaves the combo, selection and labels as they were.
		if (null == config.getQRankConfig().getEditableQRanks()) {
			return;
		}

		// Rebuilds when counts differ or a displayed rank is no longer editable. Example: shown
		// [5,3] vs editable {5,3,1} differs by size. Shown [5,3,2] vs editable {5,3,1} has equal
		// size but fails containsAll.
		if (config.getQRankConfig().getEditableQRanks().size() != getqRankComboBox().getItemCount()
				|| !config.getQRankConfig().getEditableQRanks().containsAll(getNumQRanks())) {
			// 設定可能な級位と表示中の級位が一致しない場合は、一覧を作り直す

			List<Integer> editableQRanks = new ArrayList<Integer>(config.getQRankConfig().getEditableQRanks());
			// Sorts in descending numeric order, so {1,5,3} becomes [5,3,1] in the combo.
			Collections.sort(editableQRanks, new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return o1 < o2 ? 1 : -1;
				}

			});

			// モデル作成に必要な文字列の一時的なリスト
			List<String> qRanks = new ArrayList<String>(editableQRanks.size());
			// 有効な級位のリストを作り替える
			getNumQRanks().clear();
			// Each rank is formatted through the Q_RANK_UNIT message with the rank as its
			// argument. It is appended to numQRanks in the same pass, keeping index i of both
			// lists aligned.
			for (Integer editableQRank : editableQRanks) {
				// モデル文字列を生成
				qRanks.add(getViewManager().getViewResourceManager()
						.getMessageResource(MessageResource.Message.Q_RANK_UNIT.getName(), editableQRank));
				// 有効な級位を保存
				getNumQRanks().add(editableQRank);
			}

			// コンボボックスのコンポーネントリストを作り替える
			getqRankComboBox().setModel(new DefaultComboBoxModel(qRanks.toArray()));

			// 作り替えたことに伴った再配置
			getModelManager().getViewModelManager().addNoValueEvent("rebounds");
		}
		// 選択中の級位を再選択させる。存在しない場合は未選択
		if (0 < getqRankComboBox().getItemCount()
				&& getNumQRanks().contains(config.getQRankConfig().getTargetQRank())) {
			// Selects the target rank's position. If the list is empty or the rank is not offered,
			// index -1 clears the selection.
			getqRankComboBox().setSelectedIndex(getNumQRanks().indexOf(config.getQRankConfig().getTargetQRank()));
		} else {
			getqRankComboBox().setSelectedIndex(-1);
		}

		// Only when status is 1 can the combo be enabled, and then only if the editable list names
		// "qRank". Any other status disables it.
		if (1 == config.getStatus()) {
			List<String> editableList = config.getEditableList();
			getqRankComboBox().setEnabled(editableList.contains("qRank"));
		} else {
			setEnabledAll(false);
		}

		// Without a linked game config, all five labels are hidden.
		if (null == config.getQRankConfig().getGameConfig()) {
			setVisibleAllLabel(false);
		} else {
			// 対局設定情報を表示する
			if (AbstractConfig.BoardSize.BOARD_19.getValue() == config.getQRankConfig().getGameConfig().getBoardSize()) {
				getSize19Label().setVisible(true);
				getSize13Label().setVisible(false);
				getSize9Label().setVisible(false);
			} else if (AbstractConfig.BoardSize.BOARD_13.getValue() == config.getQRankConfig().getGameConfig().getBoardSize()) {
				getSize19Label().setVisible(false);
				getSize13Label().setVisible(true);
				getSize9Label().setVisible(false);
			} else if (AbstractConfig.BoardSize.BOARD_9.getValue() == config.getQRankConfig().getGameConfig().getBoardSize()) {
				getSize19Label().setVisible(false);
				getSize13Label().setVisible(false);
				getSize9Label().setVisible(true);
			} else {
				getSize19Label().setVisible(false);
				getSize13Label().setVisible(false);
				getSize9Label().setVisible(false);
			}
			// Handicap text comes from ClientUtility.convertHandi and komi text from the resource
			// manager.
			getHandiLabel().setText(ClientUtility.convertHandi(config.getQRankConfig().getGameConfig().getHandiStones()));
			getHandiLabel().setVisible(true);
			getKomiLabel()
					.setText(getViewRscMngr().getKomiName(config.getQRankConfig().getGameConfig().getGameKomi()));
			getKomiLabel().setVisible(true);
		}

	}

	/**
	 * Touches only the five labels, never the combo box.
	 */
	private void setVisibleAllLabel(boolean visible) {
		getSize19Label().setVisible(visible);
		getSize13Label().setVisible(visible);
		getSize9Label().setVisible(visible);
		getHandiLabel().setVisible(visible);
		getKomiLabel().setVisible(visible);
	}

	@Override
	public void rebounds() {
		super.rebounds();
		// x accumulates the left edge of each component in turn.
		int x = 0;
		// Centres vertically in the space below the title bar: y = title + (60 - title - 20) / 2.
		// With a 20-pixel title this gives 20 + 10 = 30. The width follows the preferred size,
		// which changes with the item text.
		getqRankComboBox().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight() - COMP_HEIGHT) / 2,
				getqRankComboBox().getPreferredSize().width, COMP_HEIGHT);
		x += getqRankComboBox().getPreferredSize().width + PADDING;

		// Each icon is centred by its own preferred height, and all three share one x because
		// update shows at most one.
		getSize19Label().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight()
								- getSize19Label().getPreferredSize().height) / 2,
				getSize19Label().getPreferredSize().width, getSize19Label().getPreferredSize().height);
		getSize13Label().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight()
								- getSize13Label().getPreferredSize().height) / 2,
				getSize13Label().getPreferredSize().width, getSize13Label().getPreferredSize().height);
		getSize9Label().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight()
								- getSize9Label().getPreferredSize().height) / 2,
				getSize9Label().getPreferredSize().width, getSize9Label().getPreferredSize().height);
		// Advances by the 19 icon's width whichever icon is visible, so the handicap label's
		// position does not depend on the current board size.
		x += getSize19Label().getBounds().width + PADDING;
		getHandiLabel().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight() - COMP_HEIGHT) / 2,
				HANDI_LABEL_WIDTH, COMP_HEIGHT);
		// Handicap and komi labels use fixed widths, so the komi label's x depends only on the
		// combo and icon widths.
		x += HANDI_LABEL_WIDTH + PADDING;
		getKomiLabel().setBounds(x,
				getTitleBarResource().getImage().getHeight()
						+ (SCREEN_HEIGHT - getTitleBarResource().getImage().getHeight() - COMP_HEIGHT) / 2,
				KOMI_LABEL_WIDTH, COMP_HEIGHT);
	}

	/**
	 * Only the combo box is affected; the labels are hidden separately through setVisibleAllLabel.
	 */
	private void setEnabledAll(boolean enable) {
		getqRankComboBox().setEnabled(enable);
	}

	/**
	 * @return qRankComboBox
	 * @see QrankConfigScreen#qRankComboBox
	 */
	public JComboBox getqRankComboBox() {
		return qRankComboBox;
	}

	/**
	 * @param qRankComboBox セットする qRankComboBox
	 * @see QrankConfigScreen#qRankComboBox
	 */
	public void setqRankComboBox(JComboBox qRankComboBox) {
		this.qRankComboBox = qRankComboBox;
	}

	/**
	 * @return viewRscMngr
	 * @see QrankConfigScreen#viewRscMngr
	 */
	public ViewResourceManager getViewRscMngr() {
		return viewRscMngr;
	}

	/**
	 * @param viewRscMngr セットする viewRscMngr
	 * @see QrankConfigScreen#viewRscMngr
	 */
	public void setViewRscMngr(ViewResourceManager viewRscMngr) {
		this.viewRscMngr = viewRscMngr;
	}

	/**
	 * @return size19Label
	 * @see QrankConfigScreen#size19Label
	 */
	public JLabel getSize19Label() {
		return size19Label;
	}

	/**
	 * @param size19Label セットする size19Label
	 * @see QrankConfigScreen#size19Label
	 */
	public void setSize19Label(JLabel size19Label) {
		this.size19Label = size19Label;
	}

	/**
	 * @return size13Label
	 * @see QrankConfigScreen#size13Label
	 */
	public JLabel getSize13Label() {
		return size13Label;
	}

	/**
	 * @param size13Label セットする size13Label
	 * @see QrankConfigScreen#size13Label
	 */
	public void setSize13Label(JLabel size13Label) {
		this.size13Label = size13Label;
	}

	/**
	 * @return size9Label
	 * @see QrankConfigScreen#size9Label
	 */
	public JLabel getSize9Label() {
		return size9Label;
	}

	/**
	 * @param size9Label セットする size9Label
	 * @see QrankConfigScreen#size9Label
	 */
	public void setSize9Label(JLabel size9Label) {
		this.size9Label = size9Label;
	}

	/**
	 * @return handiLabel
	 * @see QrankConfigScreen#handiLabel
	 */
	public JLabel getHandiLabel() {
		return handiLabel;
	}

	/**
	 * @param handiLabel セットする handiLabel
	 * @see QrankConfigScreen#handiLabel
	 */
	public void setHandiLabel(JLabel handiLabel) {
		this.handiLabel = handiLabel;
	}

	/**
	 * @return komiLabel
	 * @see QrankConfigScreen#komiLabel
	 */
	public JLabel getKomiLabel() {
		return komiLabel;
	}

	/**
	 * @param komiLabel セットする komiLabel
	 * @see QrankConfigScreen#komiLabel
	 */
	public void setKomiLabel(JLabel komiLabel) {
		this.komiLabel = komiLabel;
	}

	/**
	 * @return numQRanks
	 * @see QrankConfigScreen#numQRanks
	 */
	public List<Integer> getNumQRanks() {
		// Returns the live list; update clears and refills it in place rather than replacing it.
		return numQRanks;
	}

	/**
	 * @param numQRanks セットする numQRanks
	 * @see QrankConfigScreen#numQRanks
	 */
	public void setNumQRanks(List<Integer> numQRanks) {
		// A replacement list must stay index-aligned with the combo model, or the selection
		// listener will map indices to the wrong ranks.
		this.numQRanks = numQRanks;
	}

}
