/*
 * Base for the room information strip drawn at the top of a room view. `init` must run first,
 * because it stores the resource manager that `draw` and `LabelText` read. `clean` looks up the
 * room for the current tab, and `draw` stretches the room-info background image to fill the panel.
 * `LabelText` joins a title and a value with the separator text from the message resources.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ルーム情報描画画面の抽象クラス。
 */
public abstract class AbstractRoomInfoScreen
    extends AbstractScreen {

    /**
     * ルーム情報で使用するラベルのフォント。
     */
    protected static final Font FONT_SANS_SERIF = new Font("SansSerif", Font.PLAIN, 11);

    
    /**
     * ルーム情報画面の高さ。
     */
    public static int SCREEN_HEIGHT = 30;
    
    /**
     * ルーム情報画面の幅。
     */
    public static int SCREEN_WIDTH = 350;

    /**
     * ラベルの高さ。
     */
    protected static final int LABEL_HEIGHT = 28;
    
    /**
     * 余白。
     */
    protected static int PADDING = 8;

    
    /**
     * ルーム情報。
     */
    private Room room;
    
    /**
     * リソースマネージャ
     */
    private ViewResourceManager resManager;
    
    
    /**
     * 初期化する。
     */
    public void init() {
        setResManager(getViewManager().getViewResourceManager());
    }
    
    /**
     * クリーンアップ
     */
    public void clean() {
        // The room is re-fetched for the current tab on each clean, so it follows tab switches and
        // may be null when no room is entered.
        setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
    }


    /**
     * 再レイアウト。
     */
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
    }
    
    /**
     * 描画する。
     * @param g2 Graphics2Dオブジェクト
     */
    public void draw(final Graphics2D g2) {

        BufferedImage image = getResManager().getImageResource(
                ImageResource.BackGround.ROOM_INFO.getResourceName()
                ).getImage();
        
        AffineTransform transform = new AffineTransform();
        // Multiplying by 1.0f forces floating-point division; for example, a 350x30 panel and a
        // 700x60 image give scale factors of 0.5 and 0.5, where integer division would give 0.
        transform.scale(
                getPanel().getWidth() * 1.0f / image.getWidth(),
                getPanel().getHeight() * 1.0f / image.getHeight());
        transform.translate(0, 0);
        // A null image observer is passed, so the image must already be loaded for it to appear.
        g2.drawImage(image, transform, null);
    }

    /**
     * ビューの更新
     */
    public void update() {
        // 特に無し
    }
    
    /**
     * ラベルのテキストをまとめるクラス。
     */
    protected class LabelText {
        /**
         * 左側のラベル
         */
        private String title;
        /**
         * 右側のラベル
         */
        private String value;
        /**
         * 空でラベルテキストを作成する。
         */
        public LabelText() {
            // Both parts start as null and must be set before display; otherwise `getDispText`
            // appends the text "null".
            setTitle(null);
            setValue(null);
        }
        /**
         * ラベルのテキストを取得する。
         * @return ラベルのテキスト
         */
        public String getDispText() {
            final StringBuilder sb = new StringBuilder();
            sb.append(getTitle());
            // The separator comes from the message resources, so the room-info text reads as
            // title, separator, value.
            sb.append(getResManager().getMessageResource(
                    MessageResource.Message.ROOM_INFO_SEPARATE.getName()
                    ));
            sb.append(getValue());
            return sb.toString();
        }
        /**
         * @return title
         */
        public String getTitle() {
            return title;
        }
        /**
         * @param title セットする title
         */
        public void setTitle(final String title) {
            this.title = title;
        }
        /**
         * @return value
         */
        public String getValue() {
            return value;
        }
        /**
         * @param value セットする value
         */
        public void setValue(final String value) {
            this.value = value;
        }
    }

    /**
     * ルーム情報を取得する。
     * @return room
     */
    public Room getRoom() {
        return room;
    }

    /**
     * ルーム情報を設定する。
     * @param room セットする room
     */
    public void setRoom(final Room room) {
        this.room = room;
    }

    /**
     * @return resManager
     */
    public ViewResourceManager getResManager() {
        return resManager;
    }

    /**
     * @param resManager セットする resManager
     */
    public void setResManager(final ViewResourceManager resManager) {
        this.resManager = resManager;
    }
    
}
