/*
 * Contract for view events whose payload is a string-keyed map that can be read whole or per key
 * and replaced whole or per entry.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.Map;

import jp.fenravia.igoan.client.view.event.ViewEvent;

public interface MapValueViewEvent extends
	ViewEvent 
{
    /**
     * nameを指定してValueMapから取得した値を返します。
     * 
     * @param name
     * @return <p>nameが指定されていない場合：null</p>
     *         <p>getValue().get(name)の値を返します</p>
     */
    public Object getValue(String name);
    public void setValue(String name,Object value);
    public Map<String,Object> getValue();
    /**
     * Replaces the whole map, so entries set earlier through the per-key setter are no longer
     * visible.
     */
    public void setValue(Map<String,Object> value);
}
