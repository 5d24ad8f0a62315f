/*
 * Event named "changeScreenMode" that carries a ScreenType in its value map; the map key and the
 * event name are the same string.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.ScreenType;

public class ChangeScreenModeEvent extends MapValueViewEventImpl {
	public static final String CHANGE_SCREEN_MODE = "changeScreenMode";
	
	public ChangeScreenModeEvent()
	{
		setName("changeScreenMode");
	}
	public void setScreenType(ScreenType st)
	{
		setValue(CHANGE_SCREEN_MODE,st);
	}
	public ScreenType getScreenType()
	{
		// Returns null until setScreenType has been called, because the value map starts empty.
		return (ScreenType)getValue().get(CHANGE_SCREEN_MODE);
	}
}
