package jp.fenravia.igoan.client.domain;

/** QRank用クライアント Game情報 */
public class ClientQRankGame {

	/** 条件になるQRank */
	private int qRank;

	/**
	 * qRankの取得。
	 *
	 * @return qRank
	 */
	public int getqRank() {
		// Bean introspection reads getqRank as property "qRank". Renaming it getQRank would make
		// the property "QRank".
		return qRank;
	}

	/**
	 * qRankの設定。
	 *
	 * @param targetQRank qRank
	 */
	public void setqRank(int targetQRank) {
		this.qRank = targetQRank;
	}
}
