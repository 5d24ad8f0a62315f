/*
 * Lets the user switch rated play on or off with two grouped radio buttons. Clicking either one
 * sets the rating flag on the game from getGameForConfig() to whether the on button is selected.
 * updateByGameConfig and updateByRoomConfig work the other way: they select the radio button
 * matching Game.isRating() and decide whether the buttons can be used. asignComponent must run
 * first, because every access goes through the getters.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class RatingConfigScreen extends AbstractConfigScreen {
    public static int SCREEN_WIDTH = 466;
    public static int SCREEN_HEIGHT = 65;

    /**
     * Fixed y coordinate of both radio buttons in rebounds().
     */
    private static final int RADIO_Y = 35;

    // コンポーネント名（リソース用）
    public static final String NAME_RATING_ON_RADIO = "ratingOnRadio";
    public static final String NAME_RATING_OFF_RADIO = "ratingOffRadio";

    // ここがローカルメンバ変数。
    // 本来ならメモリ節約のためにはここは最終的に null にして GC の対象にするべき
    private JRadioButton ratingOnRadio;
    private JRadioButton ratingOffRadio;


    /**
     * 画面幅を取得する。<br>
     *
     * @return 画面幅。
     */
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    /**
     * 画面高さを取得する。<br>
     *
     * @return 画面高さ。
     */
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    @Override
    protected String getTitleStrRscName() {
        return ImageResource.Str.RATING_TITLE.getResourceName();
    }

    /**
     * コンポーネントの初期化処理。
     */
    @Override
    public void initComponent(ScreenPanel panel) {

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        panel.setLayout(null);

        // レーティング対局あり
        JRadioButton ratingOnRadio
            = new JRadioButton(
            resManager.getMessageResource(
                MessageResource.Message.CONFIG_VALID.getName()
            )
        );
        // Both listeners write the same value, the state of the on button. By the time the event
        // arrives, the button group has already updated the selection, so either click yields the
        // matching flag.
        ratingOnRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Game game = getGameForConfig();
                if (null == game) {
                    return;
                }
                game.setRating(getRatingOnRadio().isSelected());
            }
        });
        // The on button starts selected until an update reflects the actual game.
        ratingOnRadio.setSelected(true);
        ratingOnRadio.setOpaque(false);
        ratingOnRadio.setFocusPainted(false);

        panel.addComponent(NAME_RATING_ON_RADIO, ratingOnRadio);

        // レーティングなし
        JRadioButton ratingOffRadio =
            new JRadioButton(
                resManager.getMessageResource(
                    MessageResource.Message.CONFIG_INVALID.getName()
                )
            );
        ratingOffRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Game game = getGameForConfig();
                if (null == game) {
                    return;
                }
                game.setRating(getRatingOnRadio().isSelected());
            }
        });
        ratingOffRadio.setSelected(false);
        ratingOffRadio.setOpaque(false);
        ratingOffRadio.setFocusPainted(false);

        panel.addComponent(NAME_RATING_OFF_RADIO, ratingOffRadio);

        // The group makes the two buttons mutually exclusive, so selecting one in the update
        // methods clears the other.
        ButtonGroup group = new ButtonGroup();
        group.add(ratingOnRadio);
        group.add(ratingOffRadio);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {

        super.asignComponent(panel);

        setRatingOnRadio((JRadioButton) panel.getComponent(NAME_RATING_ON_RADIO));
        setRatingOffRadio((JRadioButton) panel.getComponent(NAME_RATING_OFF_RADIO));
    }

    @Override
    public void releaseComponent() {

        super.releaseComponent();

        setRatingOnRadio(null);
        setRatingOffRadio(null);
    }

    /**
     * 各コンポーネントの位置を再設定する。<br>
     * 注意：ここでの処理はWIN枠以外のコンポーネントについてのみ記述すべきである。
     */
    @Override
    public void rebounds() {

        super.rebounds();

        // コンポーネントを並べる処理に関しては、以下の方針を守る。
        // ・基本ボタン等は固定サイズのものとし、自動調整は行わない。
        // ・パディングに関しては5/10/15の三種類のみ。それ以上は並んでいるコンポーネントの大きさで吸収させることとする。
        // ・配置場所に関しては自動的に指定するのではなく、基本的に相対的位置関係はパディングで解決し、特殊な場所
        // ・のみ明示で指定。


        // レーティング対局あり
        getRatingOnRadio().setBounds(
            0,
            RADIO_Y,
            120,
            30
        );

        // レーティングなし
        getRatingOffRadio().setBounds(
            120,
            RADIO_Y,
            120,
            30
        );

    }

    @Override
    protected void updateByGameConfig() {

        GameConfig config = getModelManager().getGameConfig();
        // Without a game config or game, both buttons are disabled and the selection is left as it
        // was.
        if (null == config
            || null == config.getGame()) {
            // 対局開始前などの場合の想定。
            // すべてのコントロールを使えないようにする。

            getRatingOnRadio().setEnabled(false);
            getRatingOffRadio().setEnabled(false);

            return;
        }

        // 設定可否パラメータにより、各種コントロールの使用可否を制御する。
        boolean enable = false;
        // The buttons are enabled only when the status is 1 and the editable list contains
        // "rating"; any other status keeps them disabled.
        if (1 == config.getStatus()) {
            enable = config.getEditableList().contains("rating");
        }

        getRatingOnRadio().setEnabled(enable);
        getRatingOffRadio().setEnabled(enable);

        // ゲーム内部状態を設定
        Game game = config.getGame();
        // setSelected does not fire action events, so reflecting the game here does not write the
        // flag back through the listeners.
        if (game.isRating()) {
            getRatingOnRadio().setSelected(true);
        } else {
            getRatingOffRadio().setSelected(true);
        }
    }

    @Override
    protected void updateByRoomConfig() {
        // 部屋設定から取得し、各コンポーネントへおよび内部変数へのセットを行う。
        RoomConfig config = getModelManager().getRoomConfig();

        if (null == config
            || null == config.getGame()) {
            return;
        }

        // ゲーム内部状態を設定
        Game game = config.getGame();
        if (game.isRating()) {
            getRatingOnRadio().setSelected(true);
        } else {
            getRatingOffRadio().setSelected(true);
        }

        // When the room config is reflected, the buttons are always enabled, whatever the status.
        getRatingOnRadio().setEnabled(true);
        getRatingOffRadio().setEnabled(true);
    }

    public JRadioButton getRatingOnRadio() {
        return ratingOnRadio;
    }

    public void setRatingOnRadio(JRadioButton ratingOnRadio) {
        this.ratingOnRadio = ratingOnRadio;
    }

    public JRadioButton getRatingOffRadio() {
        return ratingOffRadio;
    }

    public void setRatingOffRadio(JRadioButton ratingOffRadio) {
        this.ratingOffRadio = ratingOffRadio;
    }
}
