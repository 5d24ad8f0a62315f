package jp.fenravia.igoan.client.web;

/**
 * Factory that hands out runners by controller type; each runner obtained here is meant to be
 * given back through returnRunner once finished.
 */
public interface WebControllerFactory {

    /**
     * WebControllerを動作させるRunnerを取得する
     * @param type WebControllerの種類
     * @return 動作させるWebControllerRunner
     */
    WebControllerRunner getRunner(String type);

    /**
     * 動作終了したRunnerを返却する
     * @param runner 動作終了したWebControllerRunner
     */
    void returnRunner(WebControllerRunner runner);
}
