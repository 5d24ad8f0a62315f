/*
 * Lets the user limit the opponent's Go rank in the room configuration to a range with an upper
 * and a lower bound. init() builds one array of 44 rank items, strongest first: 9d down to 1d,
 * then 1k down to 35k. Both combo boxes show the labels of that array, so a combo index is also an
 * index into it. The check box and the three preset buttons write max and min rank codes into the
 * room config's opponent and then call update(), and updateByRoomConfig maps the stored codes back
 * to combo indices. init() must fill the items before initComponent builds the combo boxes, and
 * asignComponent must store the components before any listener or layout runs, because both reach
 * them only through the getters.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * ランク設定画面クラス。
 * <p/>
 */
public class RankConfigScreen extends AbstractConfigScreen {
    public static final int SCREEN_WIDTH = 466;
    public static final int SCREEN_HEIGHT = 125;

    // 各コントローラの高さ（垂直方向の間隔）
    protected static int INTERVAL_HEIGHT = 10;
    // コンボボックス高さ。
    protected static final int COMBO_HEIGHT = 20;

    // パディングを入れるときのデフォルトの値。
    protected static final int PADDING_SIZE_L = 15;
    protected static final int PADDING_SIZE_M = 10;

    /**
     * Number of ranks above and below the user's own rank that the same-rank button includes. It
     * counts item indices, so the range can cross from dan into kyu.
     */
    public static final int SAME_RANK_RANGE = 2;

    /**
     * Kyu bounds run the other way from dan: 35 kyu is the weakest and 1 kyu the strongest, which
     * is why the kyu loop in init() counts up from MAX_KYU to MIN_KYU.
     */
    private static final int MIN_KYU = 35;      // 35級
    private static final int MAX_KYU = 1;       // 1級
    private static final int MIN_DAN = 1;       // 1段
    private static final int MAX_DAN = 9;       // 9段

    /**
     * Suffixes appended to the number to form the rank codes stored in the room config, such as
     * "9d" or "35k". getRankIndex matches these codes exactly.
     */
    private static final String KYU_SUFFIX = "k";
    private static final String DAN_SUFFIX = "d";


    // コンポーネント名（リソース用）
    public static final String NAME_ANYONE_CHECK_BOX = "anyoneChechBox";
    public static final String NAME_HIGH_RANK_BUTTON = "highRankButton";
    public static final String NAME_SAME_RANK_BUTTON = "sameRankButton";
    public static final String NAME_LOW_RANK_BUTTON = "lowRankButton";
    public static final String NAME_MAX_COMBO_BOX = "maxComboBox";
    public static final String NAME_MIN_COMBO_BOX = "minComboBox";
    public static final String NAME_MAX_LABEL = "maxLabel";
    public static final String NAME_MIN_LABEL = "minLabel";
    public static final String NAME_SEPARATOR_LABEL = "separatorLabel";


    // ここがローカルメンバ変数。
    // 本来ならメモリ節約のためにはここは最終的に null にして GC の対象にするべき
    private JCheckBox anyoneChechBox;
    private JButton highRankButton;
    private JButton sameRankButton;
    private JButton lowRankButton;
    private JComboBox maxComboBox;
    private JComboBox minComboBox;
    private JLabel maxLabel;
    private JLabel minLabel;
    private JLabel separatorLabel;
    /**
     * Rank items shared by both combo boxes, with index 0 being 9d and the last index 35k. It
     * stays null until init() runs.
     */
    private ComboBoxItem[] items;

    protected int getIntervalHeight() {
        return INTERVAL_HEIGHT;
    }

    @Override
    protected String getTitleStrRscName() {
        return ImageResource.Str.OPP_RANK_TITLE.getResourceName();
    }

    /**
     * Builds the labels in the same order as the items, so the selected index of either combo box
     * can be used directly on getItems(). It needs init() to have run, because it reads
     * getItems().length.
     */
    private String[] getItemLabels() {
        String[] labels = new String[getItems().length];
        for (int i = 0; i < getItems().length; i++) {
            labels[i] = getItems()[i].getLabel();
        }
        return labels;
    }

    /**
     * Searches the items in order for one whose value equals the rank code. It returns
     * defaultIndex when the code is null or matches no item. With the items from init(), "1d"
     * gives 8 and "1k" gives 9.
     */
    private int getRankIndex(String value, int defaultIndex) {

        if (null == value) {
            return defaultIndex;
        }

        for (int i = 0; i < getItems().length; i++) {
            ComboBoxItem item = getItems()[i];
            if (item.getValue().equals(value)) {
                return i;
            }
        }

        return defaultIndex;
    }

    /**
     * 初期化処理。
     */
    @Override
    public void init() {

        // コンボボックスにセットする項目を作成する。
        int count = 0;
        // The size is (9 - 1 + 1) dan plus (35 - 1 + 1) kyu, which is 44. count is the next free
        // slot and reaches exactly 44 after both loops.
        ComboBoxItem[] items = new ComboBoxItem[MAX_DAN - MIN_DAN + 1 + MIN_KYU - MAX_KYU + 1];

        // 9段～1段のアイテム生成
        for (int i = MAX_DAN; i >= MIN_DAN; i--) {
            String value = i + DAN_SUFFIX;
            // The stored value stays the raw rank code; only the label shown to the user is
            // converted.
            String label = ClientUtility.convertIgoRank(value);
            ComboBoxItem item = new ComboBoxItem();
            item.setValue(value);
            item.setLabel(label);
            items[count++] = item;
        }

        // 1級～35級のアイテム生成
        for (int i = MAX_KYU; i <= MIN_KYU; i++) {
            String value = i + KYU_SUFFIX;
            String label = ClientUtility.convertIgoRank(value);
            ComboBoxItem item = new ComboBoxItem();
            item.setValue(value);
            item.setLabel(label);
            items[count++] = item;
        }

        setItems(items);
    }

    /**
     * コンポーネントの初期化処理。
     */
    @Override
    public void initComponent(ScreenPanel panel) {

        // The components are created as locals and registered on the panel by name, so the fields
        // stay unset until asignComponent reads them back. The null layout means every position
        // comes from rebounds().
        panel.setLayout(null);

        // 誰でも可チェックボックス
        JCheckBox anyoneChechBox = new JCheckBox("誰でも可", false);
        // Selecting the check box disables both combo boxes and clears both bounds to null,
        // meaning no rank limit. Unselecting only re-enables the combo boxes and leaves the stored
        // bounds as they are. Without a room config or game, the early return also skips update(),
        // although the combo boxes have already been disabled.
        anyoneChechBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getAnyoneChechBox().isSelected()) {
                    getMaxComboBox().setEnabled(false);
                    getMinComboBox().setEnabled(false);

                    // 部屋設定を更新する。
                    RoomConfig config = getModelManager().getRoomConfig();
                    if (null == config || null == config.getGame()) {
                        // 部屋設定を更新できる状態ではない。
                        return;
                    }
                    config.getOpponent().setMaxIgoRank(null);
                    config.getOpponent().setMinIgoRank(null);

                } else {
                    getMaxComboBox().setEnabled(true);
                    getMinComboBox().setEnabled(true);
                }

                update();
            }
        });
        anyoneChechBox.setOpaque(false);
        anyoneChechBox.setFocusPainted(false);
        panel.addComponent(NAME_ANYONE_CHECK_BOX, anyoneChechBox);

        // ハイランクボタン
        JButton highRankButton = new JButton();
        getViewManager().setButtonConfig(highRankButton, ImageResource.Button.HIGH_RANK, "ClickSucc");
        highRankButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The preset buttons do nothing while the no-limit check box is selected, so the
                // bounds it cleared stay cleared.
                if (getAnyoneChechBox().isSelected()) {
                    // 棋力指定なし の場合は何も実施しない
                    return;
                }

                // 上位リンクボタンを押すことによって上限、下限のランク指定が自動的に設定できる。
                // 上限は“9段”で、下限は自分と同じランクとする

                // ログイン済みであることが前提
                User user = getModelManager().getUser();
                // Without a logged-in user there is no own rank to base the range on, so nothing
                // changes.
                if (null == user) {
                    return;
                }

                // 部屋設定を更新する。
                RoomConfig config = getModelManager().getRoomConfig();
                if (null == config || null == config.getGame()) {
                    // 部屋設定を更新できる状態ではない。
                    return;
                }

                // The upper bound is the first item, 9d. The lower bound is the user's rank code
                // stored as it is, even if it is not among the items; in that case
                // updateByRoomConfig shows the last item for it.
                config.getOpponent().setMaxIgoRank(getItems()[0].getValue());
                config.getOpponent().setMinIgoRank(user.getIgoRank());

                update();
            }
        });
        panel.addComponent(NAME_HIGH_RANK_BUTTON, highRankButton);

        // 同レートボタン
        JButton sameRankButton = new JButton();
        getViewManager().setButtonConfig(sameRankButton, ImageResource.Button.SAME_RANK, "ClickSucc");
        sameRankButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (getAnyoneChechBox().isSelected()) {
                    // 棋力指定なし の場合は何も実施しない
                    return;
                }

                // 上位リンクボタンを押すことによって上限、下限のランク指定が自動的に設定できる。
                // 上限および下限は自分のランク ±2 を指定する。
                // ±2を超える場合(=9段や35級など)は、存在しないものではなく
                // それぞれ9段や35級として扱う。

                // ログイン済みであることが前提
                User user = getModelManager().getUser();
                if (null == user) {
                    return;
                }

                // 部屋設定を更新する。
                RoomConfig config = getModelManager().getRoomConfig();
                if (null == config || null == config.getGame()) {
                    // 部屋設定を更新できる状態ではない。
                    return;
                }

                // The user's rank must be one of the items; otherwise the bounds are left
                // unchanged.
                int index = getRankIndex(user.getIgoRank(), -1);
                if (index == -1) {
                    return;
                }

                // Both bounds are clamped to the list. For 1k (index 9) the range is index 7 to
                // 11, which is 2d to 3k. For 8d (index 1) the upper bound clamps to index 0, 9d.
                // For 34k (index 42) index 44 would be past the end, so the lower bound becomes
                // index 43, 35k.
                int maxIndex = (0 < index - SAME_RANK_RANGE ? index - SAME_RANK_RANGE : 0);
                int minIndex = (getItems().length <= index + SAME_RANK_RANGE ? getItems().length - 1 : index + SAME_RANK_RANGE);
                config.getOpponent().setMaxIgoRank(getItems()[maxIndex].getValue());
                config.getOpponent().setMinIgoRank(getItems()[minIndex].getValue());

                update();
            }
        });
        panel.addComponent(NAME_SAME_RANK_BUTTON, sameRankButton);

        // ローランクボタン
        JButton lowRankButton = new JButton();
        getViewManager().setButtonConfig(lowRankButton, ImageResource.Button.LOW_RANK, "ClickSucc");
        lowRankButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (getAnyoneChechBox().isSelected()) {
                    // 棋力指定なし の場合は何も実施しない
                    return;
                }

                // 上位リンクボタンを押すことによって上限、下限のランク指定が自動的に設定できる。
                // 上限は自分で、下限は35級とする。

                // ログイン済みであることが前提
                User user = getModelManager().getUser();
                if (null == user) {
                    return;
                }

                // 部屋設定を更新する。
                RoomConfig config = getModelManager().getRoomConfig();
                if (null == config || null == config.getGame()) {
                    // 部屋設定を更新できる状態ではない。
                    return;
                }

                // The upper bound is the user's own rank code and the lower bound is the last
                // item, 35k.
                config.getOpponent().setMaxIgoRank(user.getIgoRank());
                config.getOpponent().setMinIgoRank(getItems()[getItems().length - 1].getValue());

                update();
            }
        });
        panel.addComponent(NAME_LOW_RANK_BUTTON, lowRankButton);

        // 上限コンボボックス
        JComboBox maxComboBox = new JComboBox(getItemLabels());
        maxComboBox.setBackground(Color.WHITE);
        // Writes the code of the item at the selected index as the upper bound. Unlike the
        // buttons, it does not call update().
        maxComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 部屋設定を更新する。
                RoomConfig config = getModelManager().getRoomConfig();
                if (null == config || null == config.getGame()) {
                    // 部屋設定を更新できる状態ではない。
                    return;
                }
                int index = getMaxComboBox().getSelectedIndex();
                ComboBoxItem item = getItems()[index];
                config.getOpponent().setMaxIgoRank(item.getValue());
            }
        });
        panel.addComponent(NAME_MAX_COMBO_BOX, maxComboBox);

        // 下限コンボボックス
        JComboBox minComboBox = new JComboBox(getItemLabels());
        minComboBox.setBackground(Color.WHITE);
        // Works like the upper-bound listener but writes the lower bound.
        minComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 部屋設定を更新する。
                RoomConfig config = getModelManager().getRoomConfig();
                if (null == config || null == config.getGame()) {
                    // 部屋設定を更新できる状態ではない。
                    return;
                }
                int index = getMinComboBox().getSelectedIndex();
                ComboBoxItem item = getItems()[index];
                config.getOpponent().setMinIgoRank(item.getValue());
            }
        });
        panel.addComponent(NAME_MIN_COMBO_BOX, minComboBox);

        // 上限ラベル
        JLabel maxLabel = new JLabel("上限");
        panel.addComponent(NAME_MAX_LABEL, maxLabel);

        // 下限ラベル
        JLabel minLabel = new JLabel("下限");
        panel.addComponent(NAME_MIN_LABEL, minLabel);

        // 「範囲～」を表すラベル
        JLabel separatorLabel = new JLabel("～");
        panel.addComponent(NAME_SEPARATOR_LABEL, separatorLabel);

    }

    @Override
    public void asignComponent(ScreenPanel panel) {

        // The superclass assignment runs first, then each component is looked up by the name it
        // was registered under in initComponent. The casts rely on each name being bound to the
        // component type created there.
        super.asignComponent(panel);

        setAnyoneChechBox((JCheckBox) panel.getComponent(NAME_ANYONE_CHECK_BOX));
        setHighRankButton((JButton) panel.getComponent(NAME_HIGH_RANK_BUTTON));
        setSameRankButton((JButton) panel.getComponent(NAME_SAME_RANK_BUTTON));
        setLowRankButton((JButton) panel.getComponent(NAME_LOW_RANK_BUTTON));
        setMaxComboBox((JComboBox) panel.getComponent(NAME_MAX_COMBO_BOX));
        setMinComboBox((JComboBox) panel.getComponent(NAME_MIN_COMBO_BOX));
        setMaxLabel((JLabel) panel.getComponent(NAME_MAX_LABEL));
        setMinLabel((JLabel) panel.getComponent(NAME_MIN_LABEL));
        setSeparatorLabel((JLabel) panel.getComponent(NAME_SEPARATOR_LABEL));
    }

    @Override
    public void releaseComponent() {

        // Drops the references taken in asignComponent. After this the listeners and rebounds()
        // would get null from the getters, so they must not run.
        super.releaseComponent();

        setAnyoneChechBox(null);
        setHighRankButton(null);
        setSameRankButton(null);
        setLowRankButton(null);
        setMaxComboBox(null);
        setMinComboBox(null);
        setMaxLabel(null);
        setMinLabel(null);
        setSeparatorLabel(null);
    }

    /**
     * 各コンポーネントの位置を再設定する。<br>
     * 注意：ここでの処理はWIN枠以外のコンポーネントについてのみ記述すべきである。
     */
    @Override
    public void rebounds() {

        // The layout has two rows: the check box and the three buttons, then the bound labels,
        // combo boxes and separator. Each component is placed to the right of the previous one at
        // its preferred size plus a fixed padding.
        super.rebounds();

        // コンポーネントを並べる処理に関しては、以下の方針を守る。
        // ・基本ボタン等は固定サイズのものとし、自動調整は行わない。
        // ・パディングに関しては5/10/15の三種類のみ。それ以上は並んでいるコンポーネントの大きさで吸収させることとする。
        // ・配置場所に関しては自動的に指定するのではなく、基本的に相対的位置関係はパディングで解決し、特殊な場所
        // ・のみ明示で指定。

        int y = getTitleBarResource().getImage().getHeight() + getIntervalHeight();

        // 誰でも可
        Dimension anyoneChechBoxSize = getAnyoneChechBox().getPreferredSize();
        // The first row starts below the title bar image plus the interval; with a title bar 25
        // pixels high, y is 35.
        getAnyoneChechBox().setBounds(
            0,
            y,
            getAnyoneChechBox().getPreferredSize().width,
            getAnyoneChechBox().getPreferredSize().height
        );

        // ハイランクボタン
        Dimension hightRankButtonSize = getHighRankButton().getPreferredSize();
        // Each button starts PADDING_SIZE_L (15) pixels to the right of the previous component's
        // right edge.
        getHighRankButton().setBounds(
            getAnyoneChechBox().getX() + anyoneChechBoxSize.width + PADDING_SIZE_L,
            y,
            getHighRankButton().getPreferredSize().width,
            getHighRankButton().getPreferredSize().height
        );

        // 同レートボタン
        Dimension sameRankButtonSize = getSameRankButton().getPreferredSize();
        getSameRankButton().setBounds(
            getHighRankButton().getX() + hightRankButtonSize.width + PADDING_SIZE_L,
            y,
            getSameRankButton().getPreferredSize().width,
            getSameRankButton().getPreferredSize().height
        );

        // ローランクボタン
        getLowRankButton().setBounds(
            getSameRankButton().getX() + sameRankButtonSize.width + PADDING_SIZE_L,
            y,
            getLowRankButton().getPreferredSize().width,
            getLowRankButton().getPreferredSize().height
        );

        // The second row starts below the first by the high-rank button's preferred height plus
        // the interval. The check box height is not taken into account.
        y += getHighRankButton().getPreferredSize().height + getIntervalHeight();

        // 上限ラベル
        Dimension maxLabelSize = getMaxLabel().getPreferredSize();
        // The upper-bound label lines up with the high-rank button, not with the check box at x 0.
        getMaxLabel().setBounds(
            getHighRankButton().getBounds().x,
            y,
            getMaxLabel().getPreferredSize().width,
            getMaxLabel().getPreferredSize().height
        );

        //  上限コンボボックス
        Dimension maxComboBoxSize = getMaxComboBox().getPreferredSize();
        // The combo boxes use their preferred width but the fixed height COMBO_HEIGHT (20). Labels
        // sit PADDING_SIZE_M (10) before their combo box, and the separator has PADDING_SIZE_L on
        // both sides.
        getMaxComboBox().setBounds(
            getMaxLabel().getX() + maxLabelSize.width + PADDING_SIZE_M,
            y,
            getMaxComboBox().getPreferredSize().width,
            COMBO_HEIGHT
        );

        // 区切り文字ラベル
        Dimension separatorLabelSize = getSeparatorLabel().getPreferredSize();
        getSeparatorLabel().setBounds(
            getMaxComboBox().getX() + maxComboBoxSize.width + PADDING_SIZE_L,
            y,
            getSeparatorLabel().getPreferredSize().width,
            getSeparatorLabel().getPreferredSize().height
        );

        // 下限ラベル
        Dimension minLabelSize = getMinLabel().getPreferredSize();
        getMinLabel().setBounds(
            getSeparatorLabel().getX() + separatorLabelSize.width + PADDING_SIZE_L,
            y,
            getMinLabel().getPreferredSize().width,
            getMinLabel().getPreferredSize().height
        );

        // 下限コンボボックス
        getMinComboBox().setBounds(
            getMinLabel().getX() + minLabelSize.width + PADDING_SIZE_M,
            y,
            getMinComboBox().getPreferredSize().width,
            COMBO_HEIGHT
        );

    }

    /**
     * Left empty, because the rank range is only reflected from the room config.
     */
    @Override
    protected void updateByGameConfig() {
    }

    @Override
    protected void updateByRoomConfig() {

        // 部屋設定から取得し、各コンポーネントへおよび内部変数へのセットを行う。
        RoomConfig config = getModelManager().getRoomConfig();

        if (null == config
            || null == config.getGame()) {
            return;
        }

        // 上限
        String max = config.getOpponent().getMaxIgoRank();
        // A missing or unknown upper bound shows the first item (9d), and a missing or unknown
        // lower bound shows the last item (35k), which is the widest range. The check box state is
        // not set here.
        int maxIndex = getRankIndex(max, 0);
        getMaxComboBox().setSelectedIndex(maxIndex);

        // 下限
        String min = config.getOpponent().getMinIgoRank();
        int minIndex = getRankIndex(min, getItems().length - 1);
        getMinComboBox().setSelectedIndex(minIndex);

    }

    public JCheckBox getAnyoneChechBox() {
        return anyoneChechBox;
    }

    public void setAnyoneChechBox(JCheckBox anyoneChechBox) {
        this.anyoneChechBox = anyoneChechBox;
    }

    public JButton getHighRankButton() {
        return highRankButton;
    }

    public void setHighRankButton(JButton highRankButton) {
        this.highRankButton = highRankButton;
    }

    public JButton getSameRankButton() {
        return sameRankButton;
    }

    public void setSameRankButton(JButton sameRankButton) {
        this.sameRankButton = sameRankButton;
    }

    public JButton getLowRankButton() {
        return lowRankButton;
    }

    public void setLowRankButton(JButton lowRankButton) {
        this.lowRankButton = lowRankButton;
    }

    public JComboBox getMaxComboBox() {
        return maxComboBox;
    }

    public void setMaxComboBox(JComboBox maxComboBox) {
        this.maxComboBox = maxComboBox;
    }

    public JComboBox getMinComboBox() {
        return minComboBox;
    }

    public void setMinComboBox(JComboBox minComboBox) {
        this.minComboBox = minComboBox;
    }

    public JLabel getSeparatorLabel() {
        return separatorLabel;
    }

    public void setSeparatorLabel(JLabel separatorLabel) {
        this.separatorLabel = separatorLabel;
    }

    public JLabel getMaxLabel() {
        return maxLabel;
    }

    public void setMaxLabel(JLabel maxLabel) {
        this.maxLabel = maxLabel;
    }

    public JLabel getMinLabel() {
        return minLabel;
    }

    public void setMinLabel(JLabel minLabel) {
        this.minLabel = minLabel;
    }

    public ComboBoxItem[] getItems() {
        return items;
    }

    public void setItems(ComboBoxItem[] items) {
        this.items = items;
    }


    /**
     * プライベートなインナークラス。<br>
     *
     */
    private class ComboBoxItem {
        /**
         * Rank code stored in the room config, for example "3d".
         */
        private String value;
        /**
         * Text shown in the combo boxes, produced from the code by ClientUtility.convertIgoRank.
         */
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

}
