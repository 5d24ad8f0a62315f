package jp.fenravia.igoan.client.domain;

/** 認定者クラス */
public class Certifier {

	/** 段位 */
	private Integer danRank;

	/** 認定クラス */
	private CertifyClass certifyClass;

	/**
	 * 認定クラス。
	 */
	public enum CertifyClass {

		/** S級 */
		S("SA"),

		/** A級 */
		A("A"),

		/** B級 */
		B("B"),

		/** C級 */
		C("C"),

		/** C+級 */
		C_PLUS("C+"),

		/** D級 */
		D("D"),
		;

		/**
		 * This is the text form of each class. For S it is "SA", not the constant name, so
		 * matching by value must use "SA".
		 */
		private String value;

		/**
		 * コンストラクタ
		 * @param value 認定値
		 */
		private CertifyClass(String value) {
			this.setValue(value);
		}

		/**
		 * valueの取得。
		 *
		 * @return value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * valueの設定。
		 *
		 * @param value value
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * 段位の取得。
	 * @return 段位
	 */
	public Integer getDanRank() {
		return danRank;
	}

	/**
	 * 段位の設定。
	 * @param danRank 段位
	 */
	public void setDanRank(Integer danRank) {
		this.danRank = danRank;
	}

	/**
	 * 認定クラスの取得。
	 * @return 認定クラス
	 */
	public CertifyClass getCertifyClass() {
		return certifyClass;
	}

	/**
	 * 認定クラスの設定。
	 * @param certifyClass 認定クラス
	 */
	public void setCertifyClass(CertifyClass certifyClass) {
		this.certifyClass = certifyClass;
	}
}
