package jp.fenravia.igoan.client.model;

import java.util.Queue;

import jp.fenravia.igoan.protocol.event.CommEvent;

/**
 * 通信イベント処理
 */
public interface CommModelManager {
    /**
     * 通信イベントを追加する
     *
     * @param commEvent 通信イベント
     */
    void addEvent (CommEvent commEvent);

    /**
     * イベントキューを取得する
     *
     * @return イベントキュー
     */
    Queue<CommEvent> getEventQueue ();
}
