/*
 * Komi settings that Game creates in its constructor and delegates its komi accessors to.
 */
package jp.fenravia.igoan.client.domain;

public class GameKomi {
	public static enum KomiType {
		BLACK_GIVE, WHITE_GIVE, NONE
	}
	
	private KomiType komiType;
	
	private int komi;
	
	private boolean komiHalf;

	/**
	 * Komi stays at the int default 0 until set.
	 */
	public GameKomi() {
		
		setKomiType(KomiType.BLACK_GIVE);
		setKomiHalf(false);
	}

	
	public KomiType getKomiType() {
		return komiType;
	}

	public void setKomiType(KomiType komiType) {
		this.komiType = komiType;
	}

	public int getKomi() {
		return komi;
	}

	public void setKomi(int komi) {
		this.komi = komi;
	}

	public boolean isKomiHalf() {
		return komiHalf;
	}

	public void setKomiHalf(boolean komiHalf) {
		this.komiHalf = komiHalf;
	}

}
