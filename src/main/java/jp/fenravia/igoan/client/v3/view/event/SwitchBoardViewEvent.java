/*
 * Builds a "switchBoardScene" event whose value map carries a flag for the common board view, and
 * reads the flag back as false until it is set.
 */
package jp.fenravia.igoan.client.v3.view.event;

/**
 * 碁盤画像切替イベント
 *
 */
public class SwitchBoardViewEvent extends RoomViewEventImpl {

	/** 汎用型碁盤表示フラグのキー */
	public static final String COMMON_BOARD_VIEW = "commonBoardView";

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SwitchBoardViewEvent() {
		super();
		setName("switchBoardScene");
	}

	/**
	 * 汎用型碁盤表示フラグ
	 * @param flg 汎用型碁盤表示フラグ
	 */
	public void setCommonBoardView(boolean flg) {
		setValue(COMMON_BOARD_VIEW, flg);
	}

	/**
	 * 汎用型碁盤表示フラグ取得
	 * @return 汎用型碁盤表示フラグ
	 */
	public boolean isCommonBoardView() {
		Object obj = getValue().get(COMMON_BOARD_VIEW);
		// A missing key means the flag was never set, so the method returns false.
		if (null != obj) {
			return (Boolean)obj;
		}
		return false;
	}

}
