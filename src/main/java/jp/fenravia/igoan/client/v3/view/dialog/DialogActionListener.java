/*
 * Base for the listeners that DialogFactoryImpl attaches to the standard Close, Yes, No and Cancel
 * buttons. Subclasses supply actionPerformed. The factory injects the view and model managers when
 * it creates the listener, and the dialog when it attaches the listener to that dialog's button,
 * so all three are null until then.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionListener;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;

public abstract class DialogActionListener implements ActionListener {
	
	/**
	 * The dialog whose button fires this listener; one listener instance belongs to one button of
	 * one dialog.
	 */
	private Dialog dialog;
	private ViewManager viewManager;
	private ClientModelManager modelManager;
	
	/**
	 * @return dialog
	 */
	public Dialog getDialog() {
		return dialog;
	}
	
	/**
	 * @param dialog セットする dialog
	 */
	public void setDialog(final Dialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * @return viewManager
	 */
	public ViewManager getViewManager() {
		return viewManager;
	}
	
	/**
	 * @param viewManager セットする viewManager
	 */
	public void setViewManager(final ViewManager viewManager) {
		this.viewManager = viewManager;
	}
	
	/**
	 * @return modelManager
	 */
	public ClientModelManager getModelManager() {
		return modelManager;
	}
	
	/**
	 * @param modelManager セットする modelManager
	 */
	public void setModelManager(final ClientModelManager modelManager) {
		this.modelManager = modelManager;
	}
}
