/*
 * Asks whether to switch to full-screen display. Pressing FullScreen sets the user config's
 * full-screen flag, then queues a fullScreen event carrying that flag and a saveConfig event on
 * the view manager, and closes the dialog. Pressing Window only closes it.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;

public class ConfFullScreenDialog extends AbstractDialog implements ActionListener {
	
	public static final String BUTTON_FULL_SCREEN = "FullScreen";
	public static final String BUTTON_WINDOW = "Window";
	
	@Override
	public void addButton(final String name, final JButton button) {
		super.addButton(name, button);
		if (BUTTON_FULL_SCREEN.equals(name)) {
			// The dialog is its own listener for the FullScreen button; see actionPerformed.
			button.addActionListener(this);
		} else if (BUTTON_WINDOW.equals(name)) {
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		UserConfig config = getModelManager().getUserConfig();
		// With no user config loaded, nothing is changed or saved, but the dialog is still closed
		// below.
		if (null != config) {
			config.setFullScreen(true);
			
			MapValueViewEventImpl fullScreenEvent = new MapValueViewEventImpl();
			fullScreenEvent.setName("fullScreen");
			// The value sent is read back from the config after it is set, so listeners receive
			// true.
			fullScreenEvent.setValue("fullScreen", config.isFullScreen());
			getViewManager().addEvent(fullScreenEvent);
			
			NoValueViewEvent viewEvent = new NoValueViewEvent();
			viewEvent.setName("saveConfig");
			getViewManager().addEvent(viewEvent);
		}
		getModelManager().removeDialog(getDialogInfo());
	}
}
