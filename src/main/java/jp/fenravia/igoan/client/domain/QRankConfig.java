/*
 * Plain holder for rank-based game settings: a map from rank number to default Game, the target
 * rank with its Game, and the list of ranks that may be edited.
 */
package jp.fenravia.igoan.client.domain;

import java.util.List;
import java.util.Map;

public class QRankConfig {

	private Map<Integer, Game> defaultGameConfigs; // 級別に対するゲーム初期設定のマップ

	private int targetQRank; // 対象級位
	private Game gameConfig; // 対象級位の対局設定

	private List<Integer> editableQRanks; // 編集可能な級別

	public Map<Integer, Game> getDefaultGameConfigs() {
		return defaultGameConfigs;
	}

	/**
	 * The map here and the list in setEditableQRanks are stored by reference, so later changes
	 * made through the caller's reference show up here.
	 */
	public void setDefaultGameConfigs(Map<Integer, Game> defaultGameConfigs) {
		this.defaultGameConfigs = defaultGameConfigs;
	}

	public int getTargetQRank() {
		return targetQRank;
	}

	public void setTargetQRank(int targetQRank) {
		this.targetQRank = targetQRank;
	}

	public Game getGameConfig() {
		return gameConfig;
	}

	public void setGameConfig(Game gGameConfig) {
		this.gameConfig = gGameConfig;
	}

	public List<Integer> getEditableQRanks() {
		return editableQRanks;
	}

	public void setEditableQRanks(List<Integer> editableQRank) {
		this.editableQRanks = editableQRank;
	}

}
