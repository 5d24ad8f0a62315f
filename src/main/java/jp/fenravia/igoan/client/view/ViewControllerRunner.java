package jp.fenravia.igoan.client.view;

import jp.fenravia.igoan.client.view.controller.ViewController;

/**
 * A Runnable that drives one ViewController. The finished flag lets a pool tell a runner still in
 * use from one that can be handed out again.
 */
public interface ViewControllerRunner extends Runnable {

	/**
	 * 動かすViewControllerを取得する。
	 * @return 動かすViewController。
	 */
	ViewController getController();

	/**
	 * 動かすViewControllerを設定する。
	 * @param controller 動かすViewController。
	 */
	void setController(ViewController controller);

	/**
	 * ViewControllerRunnerの実行が終了したかどうかを返す。
	 * @return true:実行が終わっている,false:実行中。
	 */
	boolean isFinished();

	/**
	 * ViewControllerRunnerの実行状態を設定する。
	 * @param finished true:実行が終わっている,false:実行中。
	 */
	void setFinished(boolean finished);
}
