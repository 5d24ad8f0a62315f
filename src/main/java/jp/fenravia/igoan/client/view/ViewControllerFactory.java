package jp.fenravia.igoan.client.view;

/**
 * Supplies runners that carry ViewControllers. Every runner taken with getRunner is meant to be
 * handed back through returnRunner so the pool can reuse it.
 */
public interface ViewControllerFactory {

	/**
	 * イベントが発生したViewControllerを動かすためのスレッドを取得する。
	 * @param className ViewControllerのフルパスのクラス名。
	 * @return ViewControllerが設定されたViewControllerRunner。
	 */
	ViewControllerRunner getRunner(String className);

	/**
	 * ViewControllerRunnerをプールに戻す。
	 * @param runner プールに戻すインスタンス。
	 */
	void returnRunner(ViewControllerRunner runner);
}
