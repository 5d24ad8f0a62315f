package jp.fenravia.igoan.client.domain;

/**
 * ScreenType クラス
 * 画面の表示形態の定義
 */
public enum ScreenType {

	NB_FULL, // ノーベゼルフルスクリーン
	NB_WINDOW, // ノーベゼルウィンドウ
	DEF_FULL,  // デフォルトフルスクリーン
	DEF_WINDOW, // デフォルトウィンドウ

	/**
	 * Catch-all value for a display form that matches none of the four above.
	 */
	UNKNOWN;
}
