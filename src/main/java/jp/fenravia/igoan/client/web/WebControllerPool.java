package jp.fenravia.igoan.client.web;

import jp.fenravia.igoan.client.web.controller.WebController;

/**
 * Controllerオブジェクトプール
 */
public interface WebControllerPool {

    /**
     * 指定のイベントを処理するControllerを取得
     * @param eventName WebEvent名
     */
    WebController getController(String eventName);

    /**
     * Controllerを追加
     * @param eventName WebEvent名
     * @param controller
     */
    void addController(String eventName, WebController controller);
}
