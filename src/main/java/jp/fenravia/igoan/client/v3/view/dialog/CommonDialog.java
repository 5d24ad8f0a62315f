package jp.fenravia.igoan.client.v3.view.dialog;

/**
 * 汎用的に使われるダイアログを表すクラスです。
 */
public class CommonDialog extends AbstractDialog {
}
