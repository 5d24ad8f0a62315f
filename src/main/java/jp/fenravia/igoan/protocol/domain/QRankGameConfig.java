/*
 * Holds Game settings keyed by rank strings and looks one up by rank number.
 */
package jp.fenravia.igoan.protocol.domain;

import java.util.Map;

public class QRankGameConfig {
	public static final String Q_RANK_UNIT = "Q";					//単位
	
	private Map<String, Game> configMap;

	public Map<String, Game> getConfigMap() {
		return configMap;
	}

	public void setConfigMap(Map<String, Game> qrankGameConfigMap) {
		this.configMap = qrankGameConfigMap;
	}
	
	/**
	 * Appends Q_RANK_UNIT to the number, so 5 looks up "5Q". A missing key returns null, and
	 * setConfigMap must have been called first.
	 */
	public Game getConfig(int qRank) {
		return getConfigMap().get(qRank + Q_RANK_UNIT);
	}
}
