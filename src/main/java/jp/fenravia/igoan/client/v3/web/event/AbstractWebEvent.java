/*
 * Holds the event name that WebEvent exposes; each subclass here sets a fixed name in its
 * constructor.
 */
package jp.fenravia.igoan.client.v3.web.event;

import jp.fenravia.igoan.client.web.event.WebEvent;

/**
 * Webイベントの基底クラス
 *
 */
public abstract class AbstractWebEvent implements WebEvent {

    /**
     * イベント名
     */
    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
