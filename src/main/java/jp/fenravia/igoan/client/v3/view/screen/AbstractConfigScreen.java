/*
 * Base for configuration screens that can be opened either to edit the game configuration
 * ("gameConfig") or while creating a room ("createRoom"). `parentScene` must be set before
 * `clean`, `update` or `getDefaultGameConfig` is called, because each of them branches on it.
 * `clean` loads the matching config from the model manager as the edit target, and `update` calls
 * the matching subclass hook. For any other `parentScene` value, `clean` leaves the target as it
 * was, `update` calls no hook and the getters return null.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.RoomConfig;

/**
 * 環境設定画面の抽象クラス。
 */
public abstract class AbstractConfigScreen
    extends ConfigTitleScreen {

    /**
     * 画面のパラメータ。
     */
    private String parentScene;
    
    /**
     * ゲーム環境設定およびルーム環境設定における変更対象のオブジェクト。
     */
    private AbstractConfig config;
    
    /**
     * 初期化する。
     */
    public void init() {
    }
    
    /**
     * 後始末。
     */
    public void clean() {
        
        // String literals are compared first, so a null `parentScene` simply matches neither
        // branch.
        if ("gameConfig".equals(
                getParentScene())) {
            setConfig(getModelManager().getGameConfig());
        } else if ("createRoom".equals(
                getParentScene())) {
            setConfig(getModelManager().getRoomConfig());
        }
    }
    
    /**
     * デフォルト値をゲーム環境設定から設定する。
     */
    protected abstract void updateByGameConfig();

    /**
     * デフォルト値をルーム環境設定から設定する。
     */
    protected abstract void updateByRoomConfig();
    
    /**
     * 最新情報に更新する。<br>
     * ゲーム環境設定またはルーム環境設定の表示内容をもとにする。
     */
    public void update() {
        
        if ("gameConfig".equals(
                getParentScene())) {
            updateByGameConfig();
            
        } else if ("createRoom".equals(
                getParentScene())) {
            updateByRoomConfig();
        }
        // Revalidation runs after the subclass hook, even when no branch matched, so the panel
        // relayouts whatever the hook changed.
        getScreenPanel().revalidate();
    }
    
    /**
     * 画面表示中の変更対象ゲームを取得する。
     * @return 画面表示中の変更対象ゲーム
     */
    public Game getGameForConfig() {
        // The result is null until `clean` has loaded a config, or when the model has none.
        if (null != getConfig()) {
            return getConfig().getGame();
        }
        return null;
    }

    /**
     * デフォルトのゲーム環境を取得する。
     * @param boardSize 盤面（路数）
     * @param timeMethod 時間設定
     * @return ゲーム環境設定/ルーム環境設定に保持している当該条件のデフォルトのゲーム環境
     */
    public Game getDefaultGameConfig(final int boardSize, final String timeMethod) {
        
        // This looks up the same config source as `clean`, but reads it fresh from the model
        // instead of using the stored edit target.
        if ("gameConfig".equals(
                getParentScene())) {
            GameConfig config = getModelManager().getGameConfig();
            if (null == config) {
                return null;
            }
            return config.getDefaultGameConfig(boardSize, timeMethod);
            
        } else if ("createRoom".equals(
                getParentScene())) {
            RoomConfig config = getModelManager().getRoomConfig();
            if (null == config) {
                return null;
            }
            return config.getDefaultGameConfig(boardSize, timeMethod);
        }
        return null;
    }
    

    /**
     * 画面のパラメータを取得する。
     * @return 画面のパラメータ
     */
    public String getParentScene() {
        return parentScene;
    }

    /**
     * 画面のパラメータを設定する。
     * @param parentScene 画面のパラメータ
     */
    public void setParentScene(final String parentScene) {
        this.parentScene = parentScene;
    }

    /**
     * ゲーム環境設定およびルーム環境設定における変更対象のオブジェクトを取得する。
     * @return ゲーム環境設定およびルーム環境設定における変更対象のオブジェクト
     */
    public AbstractConfig getConfig() {
        return config;
    }

    /**
     * ゲーム環境設定およびルーム環境設定における変更対象のオブジェクトを設定する。
     * @param config ゲーム環境設定およびルーム環境設定における変更対象のオブジェクト
     */
    public void setConfig(final AbstractConfig config) {
        this.config = config;
    }
    
}
