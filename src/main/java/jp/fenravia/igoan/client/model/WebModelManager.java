package jp.fenravia.igoan.client.model;

import java.util.Queue;

import javax.swing.ImageIcon;

import jp.fenravia.igoan.client.web.event.WebEvent;

/**
 * ＷＥＢアクセス処理
 */
public interface WebModelManager {

    /**
     * ＷＥＢアクセスイベントを追加する
     *
     * @param webEvent ＷＥＢアクセスイベント
     */
    void addEvent (WebEvent webEvent);

    /**
     * イベントキューを取得する
     *
     * @return イベントキュー
     */
    Queue<WebEvent> getEventQueue ();

    /**
     * ユーザ画像を取得する
     *
     * @return ユーザ画像
     */
    ImageIcon getUserImage (int userId, int currentImageVersion);

    /**
     * ユーザ画像を追加する
     *
     * @param userId ユーザＩＤ
     * @param currentImageVersion ユーザ画像バージョン
     * @param image 画像
     */
    void addUserImage (int userId, int currentImageVersion, ImageIcon image);

    /**
     * ユーザ画像を追加する
     *
     * @param key キー文字列
     * @param image 画像
     */
    void addUserImage (String key, ImageIcon image);

    /**
     * 主催者画像を取得する
     *
     * @return 主催者画像
     */
    ImageIcon getCompeImage (int compeOwnerId, int currentImageVersion);

    /**
     * 主催者画像を追加する
     *
     * @param compeOwnerId 主催者ＩＤ
     * @param currentImageVersion 主催者画像バージョン
     * @param image 画像
     */
    void addCompeImage (int compeOwnerId, int currentImageVersion, ImageIcon image);

    /**
     * 主催者画像を追加する
     *
     * @param key キー文字列
     * @param image 画像
     */
    void addCompeImage (String key, ImageIcon image);

    /**
     * コミュニティ画像を取得する
     *
     * @return コミュニティ画像
     */
    ImageIcon getCommuImage (int commuOwnerId, int currentImageVersion);

    /**
     * コミュニティ画像を追加する
     *
     * @param commuOwnerId コミュニティオーナＩＤ
     * @param currentImageVersion コミュニティ画像バージョン
     * @param image 画像
     */
    void addCommuImage (int commuOwnerId, int currentImageVersion, ImageIcon image);

    /**
     * コミュニティ画像を追加する
     *
     * @param key キー文字列
     * @param image 画像
     */
    void addCommuImage (String key, ImageIcon image);

}
