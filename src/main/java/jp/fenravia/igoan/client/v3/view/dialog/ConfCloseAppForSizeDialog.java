/*
 * Shows a message filled with the client's minimum width and height, and offers two buttons. The
 * close-app button removes the dialog and ends the JVM. The continue button either opens a
 * full-screen question or posts a fullScreen event, then removes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

/**
 * サイズ不足で、ゲーム終了を確認するダイアログを表すクラスです。
 */
public class ConfCloseAppForSizeDialog extends AbstractDialog {
	/** アプリケーション終了ボタンのキー */
	public static final String BUTTON_CLOSE_APP = "CloseApp";
	/** 続けるボタンのキー */
	public static final String BUTTON_CONTINUE = "Continue";

	public void clean() {
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		String format = MessageFormat.format(getMessage(), Integer.valueOf(clientConfig.getMinWidth()), Integer.valueOf(clientConfig.getMinHeight()));
		getMesgLabel().setText(format);
	}


	public void addButton(String key, JButton button) {
		super.addButton(key, button);
		if (BUTTON_CLOSE_APP.equals(key)) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getModelManager().removeDialog(getDialogInfo());
					// System.exit(0) ends the process right after the removal call.
					System.exit(0);
				}
			});
		} else if (BUTTON_CONTINUE.equals(key)) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					UserConfig userConfig = getModelManager().getUserConfig();
					// Without a UserConfig, the listener returns before removing the dialog, so
					// the dialog stays open.
					if (null == userConfig) {
						return;
					}
					// For example, with full screen off the confFullScreen dialog is added, and
					// with it on a fullScreen event with value true is posted instead.
					if (!userConfig.isFullScreen()) {
						getModelManager().addDialog("confFullScreen");
					} else {
						MapValueViewEventImpl fullScreenEvent = new MapValueViewEventImpl();
						fullScreenEvent.setName("fullScreen");
						fullScreenEvent.setValue("fullScreen", Boolean.valueOf(userConfig.isFullScreen()));
						getViewManager().addEvent(fullScreenEvent);
					}
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}
}
