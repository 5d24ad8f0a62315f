/*
 * A mutable data holder for a rank-game record: the rank number, a certification result string and
 * a QRankGameConfig reference. The nested CertifyResultType enum converts result strings with the
 * same exact-match lookup as the other protocol enums.
 */
package jp.fenravia.igoan.protocol.domain;

/**
 * qRankGameオブジェクトリファレンス
 * 
 */
public class QRankGame {
	public static final String NAME_Q_RANK = "qRank";	
	public static final String NAME_DAN_RANK = "danRank";		
	public static final String NAME_CERTIFY_RESULT = "certifyResult";
	public static final String NAME_CONFIG = "config";
	
	/**
	 * 認定結果タイプ
	 */
	public static enum CertifyResultType {
		/**
		 * The constant is spelled PASSSED in code, but its protocol string is "passed".
		 */
		PASSSED("passed"),
		NOT_PASSED("notPassed"),
		INVALID("invalid");
		
		private String protoValue;
		
		CertifyResultType(String protoValue) {
			this.protoValue = protoValue;
		}
		
		/**
		 * Unknown or null input throws IllegalArgumentException.
		 */
		public static CertifyResultType fromProtoValue(String protoValue) {
			for (CertifyResultType type : values()) {
				if (type.toString().equals(protoValue)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		public String toString() {
			return protoValue;
		}
	}
	
	private int qRank;
	/**
	 * A raw String; CertifyResultType.fromProtoValue turns it into the enum.
	 */
	private String certifyResult;
	/**
	 * Reached through getQRankGameConfig and setQRankGameConfig, with a capital Q, unlike
	 * getqRank.
	 */
	private QRankGameConfig qrankGameConfig;
	
	public int getqRank() {
		return qRank;
	}
	public void setqRank(int qRank) {
		this.qRank = qRank;
	}
	public String getCertifyResult() {
		return certifyResult;
	}
	public void setCertifyResult(String certifyResult) {
		this.certifyResult = certifyResult;
	}
	public QRankGameConfig getQRankGameConfig() {
		return qrankGameConfig;
	}
	public void setQRankGameConfig(QRankGameConfig qrankGameConfig) {
		this.qrankGameConfig = qrankGameConfig;
	}
}
