/*
 * Holds the payload in a HashMap created in the constructor. The per-key methods reach the map
 * only through getValue(), so a map passed to setValue(Map) becomes the store for all later reads
 * and writes.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

public class MapValueViewEventImpl 
	extends 
		AbstractViewEvent
	implements 
		MapValueViewEvent 
{
	private Map<String,Object> value;
	
	public MapValueViewEventImpl()
	{
		setValue(new HashMap<String,Object>());
	}
	@Override
	public Object getValue(String name) 
	{
		// A null name returns null without consulting the map.
		if(name == null) return null;
		return getValue().get(name);
	}
	@Override
	public void setValue(String name,Object value)
	{
		// Overwrites any existing entry with the same name.
		getValue().put(name, value);
	}
	@Override
	public Map<String,Object> getValue() {
		return value;
	}
	@Override
	public void setValue(Map<String,Object> value) {
		this.value = value;
	}
}
