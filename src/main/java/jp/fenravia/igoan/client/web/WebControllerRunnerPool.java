package jp.fenravia.igoan.client.web;

/**
 * WebControllerを動作させるRunnerのオブジェクトプール
 */
public interface WebControllerRunnerPool {

    /**
     * rawなRunnerを取得する
     * @return 動作させるWebControllerRunner
     */
    WebControllerRunner getRunner();

    /**
     * 動作終了したRunnerを再格納する
     * @param runner 動作終了したWebControllerRunner
     */
    void addRunner(WebControllerRunner runner);
}
