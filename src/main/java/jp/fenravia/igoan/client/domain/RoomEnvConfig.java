/*
 * Six boolean display and review flags for a room; new instances start with black viewing and
 * board coordinates on and the other four off.
 */
package jp.fenravia.igoan.client.domain;

public class RoomEnvConfig implements Cloneable {

	private boolean blackViewing; // 検討モード:黒番表示
	private boolean dispBoardCoord; // 検討モード:座標表示
	private boolean dispMoveNumber; // 検討モード:手数表示
	private boolean attachVariation; // 検討モード:変化分岐追加
	private boolean commonBoardView; // 検討モード:盤面共有
	private boolean calcMode; // 局後検討:計算モード

	public RoomEnvConfig() {
		setBlackViewing(true);
		setDispBoardCoord(true);
		setDispMoveNumber(false);
		setAttachVariation(false);
		setCommonBoardView(false);
		setCalcMode(false);
	}

	public boolean isBlackViewing() {
		return blackViewing;
	}

	public void setBlackViewing(boolean blackViewing) {
		this.blackViewing = blackViewing;
	}

	public boolean isDispBoardCoord() {
		return dispBoardCoord;
	}

	public void setDispBoardCoord(boolean dispBoardCoord) {
		this.dispBoardCoord = dispBoardCoord;
	}

	/**
	 * 囲碁盤環境設定のクローンを生成します。
	 */
	@Override
	public RoomEnvConfig clone() {
		try {
			// A shallow copy is a full copy here because every field is a primitive boolean, so
			// changes to the clone never reach the original.
			return (RoomEnvConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public void setDispMoveNumber(boolean dispMoveNumber) {
		this.dispMoveNumber = dispMoveNumber;
	}

	public boolean isDispMoveNumber() {
		return dispMoveNumber;
	}

	public boolean isAttachVariation() {
		return attachVariation;
	}

	public void setAttachVariation(boolean attachVariation) {
		this.attachVariation = attachVariation;
	}

	public boolean isCommonBoardView() {
		return commonBoardView;
	}

	public void setCommonBoardView(boolean commonBoardView) {
		this.commonBoardView = commonBoardView;
	}

	public boolean isCalcMode() {
		return calcMode;
	}

	public void setCalcMode(boolean calcMode) {
		this.calcMode = calcMode;
	}

}
