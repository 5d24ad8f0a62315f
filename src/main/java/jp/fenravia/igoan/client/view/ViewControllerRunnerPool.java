package jp.fenravia.igoan.client.view;

/**
 * Holds idle runners. getRunner returns null when none is left, so callers must create a new
 * runner in that case.
 */
public interface ViewControllerRunnerPool {
	/**
	 * ViewControllerRunnerを取得する。
	 * @return プールにあったViewControllerRunner。プールになかった場合はnull。
	 */
	public ViewControllerRunner getRunner();
	
	/**
	 * プールにViewControllerRunnerを追加する。
	 * @param runner ViewControllerRunner。
	 */
	public void addRunner(ViewControllerRunner runner);
}
