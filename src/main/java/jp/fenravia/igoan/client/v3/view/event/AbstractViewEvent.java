/*
 * Keeps the event name that ViewEvent requires as a plain field, which is null until setName is
 * called.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * 画面イベントの基底クラスです。<br/>
 * イベント名を保持します。
 */
public abstract class AbstractViewEvent implements ViewEvent 
{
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
