package jp.fenravia.igoan.client;

import jp.fenravia.igoan.client.controller.ClientController;

/**
 * コマンド処理用コントローラ実行インターフェース
 * 
 */
public interface ClientControllerRunner extends Runnable {
	/**
	 * @return the controller
	 */
	public ClientController getController();

	/**
	 * @param controller the controller to set
	 */
	public void setController(ClientController controller);

	/**
	 * @return the command
	 */
	public String getCommand();

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command);

	/**
	 * @return the finished
	 */
	public boolean isFinished();

	/**
	 * @param finished the finished to set
	 */
	public void setFinished(boolean finished);
}
