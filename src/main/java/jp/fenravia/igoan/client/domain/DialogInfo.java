package jp.fenravia.igoan.client.domain;

/**
 * ダイアログ情報
 * 
 * <pre>
 * 表示するダイアログをキーで識別する。
 * 対局申込や対局室に紐付くダイアログはサブクラスで表す。
 * </pre>
 */
public class DialogInfo {

	/** ダイアログのキー */
	private String key;

	public DialogInfo() {
	}

	public DialogInfo(String key) {
		this.key = key;
	}

	/**
	 * 同じダイアログかを判定する
	 * 
	 * @param other 比較するダイアログ情報
	 * @return キーが等しい場合は true
	 */
	public boolean matches(DialogInfo other) {
		// Only keys are compared, so subclasses with the same key match whatever else they hold.
		if (null == other) {
			return false;
		}
		// Two dialogs without a key match each other as well.
		if (null == getKey()) {
			return null == other.getKey();
		}
		return getKey().equals(other.getKey());
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
