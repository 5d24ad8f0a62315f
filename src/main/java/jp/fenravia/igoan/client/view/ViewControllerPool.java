package jp.fenravia.igoan.client.view;

import jp.fenravia.igoan.client.view.controller.ViewController;

/**
 * Caches ViewController instances by their fully qualified class name, so one controller can be
 * reused per class instead of rebuilt for each event.
 */
public interface ViewControllerPool {
	/**
	 * ViewControllerを取得する。
	 * @param fullPathClassName ViewControllerクラスのフルパス。
	 * @return プールにあったViewController。プールになかった場合はnull。
	 */
	public ViewController getController(String fullPathClassName);
	
	/**
	 * プールにViewControllerを追加する。
	 * @param fullPathClassName ViewControllerクラスのフルパス。
	 * @param controller ViewController。
	 */
	public void addController(String fullPathClassName, ViewController controller);
}
