/*
 * An unchecked HTTP failure that carries only a message, so callers need not declare it.
 */
package jp.fenravia.igoan.client.web;

/**
 * HTTP通信の例外
 */
public class HttpException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param message メッセージ
     */
    public HttpException(String message) {
        super(message);
    }
}
