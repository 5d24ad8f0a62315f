/*
 * Holds board navigation settings: an auto-play flag, an interval time and whether the navigation
 * display is shown, starting as auto-play off, zero interval and display on.
 */
package jp.fenravia.igoan.client.domain;

/**
 * Config for board.
 */
public class IgoBoardNaviConfig implements Cloneable {

	private boolean isAutoPlay;
	private double intervalTime; 
	
	private boolean dispBoardNavi;
	
	public IgoBoardNaviConfig() {
		super();
		setAutoPlay(false);
		setIntervalTime(0);
		setDispBoardNavi(true);
	}
	
	@Override
	public IgoBoardNaviConfig clone() {
		try {
			// Every field is a primitive, so this field-by-field copy shares no state with the
			// original.
			IgoBoardNaviConfig config = (IgoBoardNaviConfig)super.clone();
			
			return config;
		}
		catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setIntervalTime(double intervalTime) {
		this.intervalTime = intervalTime;
	}

	public double getIntervalTime() {
		return intervalTime;
	}

	public void setDispBoardNavi(boolean dispBoardNavi) {
		this.dispBoardNavi = dispBoardNavi;
	}

	public boolean isDispBoardNavi() {
		return dispBoardNavi;
	}
	
}
