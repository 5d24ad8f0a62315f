package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.domain.QRankConfig;
import jp.fenravia.igoan.protocol.domain.KomiType;

/**
 * 対局設定イベント
 *
 */
public class SendGameConfigViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> game;

	private Map<String, Object> qRankGame;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendGameConfigViewEvent() {
		super();
		setName("sendServer");
		setObjType("gameConfig");
		setGame(new HashMap<String, Object>());
		// The game map is shared by reference, so later setters still reach the payload.
		setValue("game", getGame());
	}

	/**
	 * オブジェクトの型設定
	 * @param objType オブジェクトの型
	 */
	public void setObjType(String objType) {
		setValue("objType", objType);
	}

	/**
	 * 対局リクエストID設定
	 * @param gameReqId 対局リクエストID
	 */
	public void setGameReqId(int gameReqId) {
		setValue("gameReqId", gameReqId);
	}

	/**
	 * 碁盤サイズ設定
	 * @param boardSize 碁盤サイズ
	 */
	public void setBoardSize(int boardSize) {
		getGame().put("boardSize", boardSize);
	}

	/**
	 * 置石設定
	 * @param handiStones 置石
	 */
	public void setHandiStones(int handiStones) {
		getGame().put("handiStones", handiStones);
	}

	/**
	 * コミ設定
	 * @param komi コミ
	 */
	public void setKomi(int komi) {
		getGame().put("komi", komi);
	}

	/**
	 * ０．５目コミ設定
	 * @param komiHalf ０．５目コミ
	 */
	public void setKomiHalf(boolean komiHalf) {
		getGame().put("komiHalf", komiHalf);
	}

	/**
	 * 時間方式設定
	 * @param timeMethod 時間方式
	 */
	public void setTimeMethod(String timeMethod) {
		getGame().put("timeMethod", timeMethod);
	}

	/**
	 * 制限時間設定
	 * @param timeLimit 制限時間
	 */
	public void setTimeLimit(int timeLimit) {
		getGame().put("timeLimit", timeLimit);
	}

	/**
	 * 延長間隔設定
	 * @param extraFreq 延長間隔
	 */
	public void setExtraFreq(int extraFreq) {
		getGame().put("extraFreq", extraFreq);
	}

	/**
	 * 延長時間設定
	 * @param extraTime 延長時間
	 */
	public void setExtraTime(int extraTime) {
		getGame().put("extraTime", extraTime);
	}

	/**
	 * 時間切れコミ設定
	 * @param overKomi 時間切れコミ
	 */
	public void setOverKomi(int overKomi) {
		getGame().put("overKomi", overKomi);
	}

	/**
	 * 時間切れ時間設定
	 * @param overTime 時間切れ時間
	 */
	public void setOverTime(int overTime) {
		getGame().put("overTime", overTime);
	}

	/**
	 * 手番設定
	 * @param myTurn 手番
	 */
	public void setMyTurn(String myTurn) {
		getGame().put("turn", myTurn);
	}

	/**
	 * レーティング設定
	 * @param rating レーティング
	 */
	public void setRating(boolean rating) {
		getGame().put("rating", rating);
	}

	/**
	 * コミ選択設定
	 * @param komiType コミ選択
	 */
	public void setKomiType(GameKomi.KomiType komiType) {
		// Any value other than NONE or WHITE_GIVE, including null, is sent as BLACK_GIVE.
		String protoKomiType = null;
		if (GameKomi.KomiType.NONE == komiType) {
			protoKomiType = KomiType.NONE.toString();
		} else if (GameKomi.KomiType.WHITE_GIVE == komiType) {
			protoKomiType = KomiType.WHITE_GIVE.toString();
		} else {
			protoKomiType = KomiType.BLACK_GIVE.toString();
		}
		getGame().put("komiType", protoKomiType);
	}

	/**
	 * Ｑランク対局フラグ設定（対局対象）
	 * @param qRankGameFlg Ｑランク対局フラグ
	 */
	public void setqRankGameInGame(boolean qRankGameFlg) {
		getGame().put("qRankGame", qRankGameFlg);
	}

	/**
	 * Ｑランク設定更新
	 * @param qRankConfig Ｑランク設定
	 */
	public void setQRankConfig(QRankConfig qRankConfig) {
		// A fresh map replaces any earlier one, so repeated calls keep only the latest target
		// rank.
		setQRankGame(new HashMap<String, Object>());
		setValue("qRankGame", getQRankGame());
		getQRankGame().put("qRank", qRankConfig.getTargetQRank());
	}

	/**
	 * 対局設定設定
	 * @param gameConfig 対局設定
	 */
	public void setGameConfig(GameConfig gameConfig) {
		setGameReqId(gameConfig.getGameReqId());
		setTimeMethod(gameConfig.getGame().getTimeMethod());
		setTimeLimit(gameConfig.getGame().getTimeLimit());
		setExtraFreq(gameConfig.getGame().getExtraFreq());
		setExtraTime(gameConfig.getGame().getExtraTime());
		// A QRANK config sends only the time settings plus the qRankGame flag and target rank;
		// board, handicap, komi and turn are left out.
		if (GameConfig.Type.QRANK == gameConfig.getType()) {
			setqRankGameInGame(true);
			setQRankConfig(gameConfig.getQRankConfig());
		} else {
			setBoardSize(gameConfig.getGame().getBoardSize());
			setHandiStones(gameConfig.getGame().getHandiStones());
			setKomiType(gameConfig.getGame().getGameKomi().getKomiType());
			setKomi(gameConfig.getGame().getKomi());
			setKomiHalf(gameConfig.getGame().isKomiHalf());
			setOverKomi(gameConfig.getGame().getOverKomi());
			setOverTime(gameConfig.getGame().getOverTime());
			setMyTurn(gameConfig.getGame().getMyTurn());
			setRating(gameConfig.getGame().isRating());
			// The flag is always written, so the server sees an explicit false for non-QRANK
			// games.
			setqRankGameInGame(false);
		}
	}

	/**
	 * @return the game
	 */
	public Map<String, Object> getGame() {
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(Map<String, Object> game) {
		this.game = game;
	}

	/**
	 * @return the qRankGame
	 */
	public Map<String, Object> getQRankGame() {
		return qRankGame;
	}

	/**
	 * @param qRankGame the qRankGame to set
	 */
	public void setQRankGame(Map<String, Object> qRankGame) {
		this.qRankGame = qRankGame;
	}

}
