package jp.fenravia.igoan.client.domain;

import jp.fenravia.commons.cache.ByTermCacheObject;
import jp.fenravia.igoan.client.ClientConfig;

/**
 * User クラス
 * ユーザ情報を定義します。
 */
public class User {

  // ユーザのオンライン状態
  public static final String STAT_OFFLINE = "offline";
  /**
   * Status strings are compared as plain text, so they must match the values sent for a user
   * exactly.
   */
  public static final String STAT_ONLINE = "online";
  public static final String STAT_ON_GAME = "onGame";
  public static final String STAT_WATCH_GAME = "watchGame";
  public static final String STAT_REPLAY_GAME = "replayGame";
  // ユーザの自分の先手後手希望
  public static final String TURN_NOT_FIXED = "notFixed";
  /**
   * turn is a plain String, so any value outside these five constants is stored without complaint.
   */
  public static final String TURN_BLACK = "black";
  public static final String TURN_WHITE = "white";
  public static final String TURN_RANDOM = "random";
  public static final String TURN_NONE = "none";

  private int id; // ユーザID

  private String name; // ユーザ名
  private String igoRank; // 棋力
  private int igoRating; // 段位点

  private String status; // オンライン状態
  private int location; // 在席ロケーションID
  private boolean idle; // 放置状態になっているかどうか
  private boolean friend; // フレンドかどうか
  private boolean chatUse; // チャットを使用しているかどうか
  private boolean chatInput; // チャット個別OFFかどうか
  /**
   * gameReq and acceptGameReq are separate fields with the same description, and each keeps its
   * own value.
   */
  private boolean gameReq; // 対局申し込みを受け付けているかどうか

  private int winGames; // 勝利数
  private int loseGames; // 敗北数
  private int drawGames; // 引き分け数
  private String turn; // notFixed | black | white | random | none
  private String minIgoRank; // 受け入れ可能対戦相手の最小段位
  private String maxIgoRank; // 受け入れ可能対戦相手の最大段位

  private ChatMesg chatMes; // チャットメッセージ

  private int recentWinGames; // 直近の勝利数
  private int recentLoseGames; // 直近の敗北数
  private int recentDrawGames; // 直近の引き分け数
  private int recentNoMatchGames; // 直近の不戦勝数

  private Session session; // セッション

  private boolean acceptGameReq; // 対局申し込みを受け付けているかどうか

  private int noMatchGames; // 不戦勝数
  private boolean guest;

  private String imageUrl;
  private int igoRankUp;
  private int igoRankDown;

  private UserRight userRight; // ユーザ権利
  /**
   * Cached by term, unlike userRight, which is read directly by hasTermRight and isShortTermRight.
   */
  private ByTermCacheObject<UserRight> tatamiRight; // 畳権利
  private ByTermCacheObject<UserRight> gameCouponRight; // 対局回権利
  /**
   * Kept as a flag, so a deleted user still holds its other data.
   */
  private boolean deleted; //ユーザが削除されたか否か
  private boolean displayedRight; // 権利表示済みか

  private ClientIgoKids igoKids;

  public ClientIgoKids getIgoKids() {
	return igoKids;
}

public void setIgoKids(ClientIgoKids igoKids) {
	this.igoKids = igoKids;
}

/** ユーザ権利が有効か判定を返す.
   * @return 有効であれば真, 無効であれば偽
   */
  public boolean hasTermRight(){
  	// Stays false when no right is set or the right is empty, so a missing right counts as not
  	// valid.
  	boolean rtn = false;
  	UserRight right = this.getUserRight();
  	if(null != right && !right.isEmpty()){
  	  rtn = right.isAvailable();
  	}
  	return rtn;
  }

  /** ユーザ権利の残り日数が警告日数以下か判定を返す. */
  public boolean isShortTermRight(ClientConfig config){
  	boolean rtn = false;
  	UserRight right = this.getUserRight();
  	// Throws NullPointerException when no UserRight is set; unlike hasTermRight there is no null
  	// or empty check here.
  	int remDay = right.getRemainDay();
  	// Inclusive: with a warning threshold of 7, a right with 7 days left counts as short, and so
  	// does one with 0 or a negative count.
  	if(remDay <= config.getRightWarnDay()){
  	  rtn = true;
  	}
  	return rtn;
  }

  public boolean isIgoKidsUser(){
	  // Having any ClientIgoKids object marks the user as such; its contents are not looked at.
	  return (null != this.getIgoKids());
  }

  /**
   * IDの取得
   * @return ID
   */
  public int getId() {
    return id;
  }

  /**
   * IDの設定
   * @param id ID
   */
  public void setId(int id) {
    this.id = id;
  }

  /**
   * 名前の取得
   * @return 名前
   */
  public String getName() {
    return name;
  }

  /**
   * 名前の設定
   * @param name 名前
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * 段位の取得
   * @return 段位
   */
  public String getIgoRank() {
    return igoRank;
  }

  /**
   * 段位の設定
   * @param igoRank 段位
   */
  public void setIgoRank(String igoRank) {
    this.igoRank = igoRank;
  }

  /**
   * 段位点の取得
   * @return 段位点
   */
  public int getIgoRating() {
    return igoRating;
  }

  /**
   * 段位点の設定
   * @param igoRating 段位点
   */
  public void setIgoRating(int igoRating) {
    this.igoRating = igoRating;
  }

  /**
   * ステータスの取得
   * @return ステータス
   */
  public String getStatus() {
    return status;
  }

  /**
   * ステータスの設定
   * @param status ステータス
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 在席ロケーションID の取得
   * @return 在席ロケーションID
   */
  public int getLocation() {
    return location;
  }

  /**
   *  在席ロケーションID の設定
   * @param location 在席ロケーションID
   */
  public void setLocation(int location) {
    this.location = location;
  }

  /**
   * 放置の取得
   * @return 放置
   */
  public boolean isIdle() {
    return idle;
  }

  /**
   * 放置の設定
   * @param idle 放置
   */
  public void setIdle(boolean idle) {
    this.idle = idle;
  }

  /**
   * フレンドの取得
   * @return フレンド
   */
  public boolean isFriend() {
    return friend;
  }

  /**
   * フレンドの設定
   * @param friend フレンド
   */
  public void setFriend(boolean friend) {
    this.friend = friend;
  }

  /**
   * チャットの取得
   * @return チャット
   */
  public boolean isChatUse() {
    return chatUse;
  }

  /**
   * チャットの設定
   * @param chatUse チャット
   */
  public void setChatUse(boolean chatUse) {
    this.chatUse = chatUse;
  }

  /**
   * チャット個別OFFの取得
   * @return チャット個別OFF
   */
  public boolean isChatInput() {
    return chatInput;
  }

  /**
   * チャット個別OFFの設定
   * @param chatInput チャット個別OFF
   */
  public void setChatInput(boolean chatInput) {
    this.chatInput = chatInput;
  }

  /**
   * 対局申し込みの取得
   * @return 対局申し込み
   */
  public boolean isGameReq() {
    return gameReq;
  }

  /**
   * 対局申し込みの設定
   * @param gameReq 対局申し込み
   */
  public void setGameReq(boolean gameReq) {
    this.gameReq = gameReq;
  }

  /**
   * 勝ちゲーム数の取得
   * @return 勝ちゲーム数
   */
  public int getWinGames() {
    return winGames;
  }

  /**
   * 勝ちゲーム数の設定
   * @param winGames 勝ちゲーム数
   */
  public void setWinGames(int winGames) {
    this.winGames = winGames;
  }

  /**
   * 負けゲーム数の取得
   * @return 負けゲーム数
   */
  public int getLoseGames() {
    return loseGames;
  }

  /**
   * 負けゲーム数の設定
   * @param loseGames 負けゲーム数
   */
  public void setLoseGames(int loseGames) {
    this.loseGames = loseGames;
  }

  /**
   * 引き分けゲーム数の取得
   * @return 引き分けゲーム数
   */
  public int getDrawGames() {
    return drawGames;
  }

  /**
   * 引き分けゲーム数の設定
   * @param drawGames 引き分けゲーム数
   */
  public void setDrawGames(int drawGames) {
    this.drawGames = drawGames;
  }

  /**
   * 自分の先手後手希望の取得
   * @return 自分の先手後手希望
   */
  public String getTurn() {
    return turn;
  }

  /**
   * 自分の先手後手希望の設定
   * @param turn 自分の先手後手希望
   */
  public void setTurn(String turn) {
    this.turn = turn;
  }

  /**
   * 受け入れ可能対戦相手の最小段位の取得
   * @return 受け入れ可能対戦相手の最小段位
   */
  public String getMinIgoRank() {
    return minIgoRank;
  }

  /**
   * 受け入れ可能対戦相手の最小段位の設定
   * @param minIgoRank 受け入れ可能対戦相手の最小段位
   */
  public void setMinIgoRank(String minIgoRank) {
    this.minIgoRank = minIgoRank;
  }

  /**
   * 受け入れ可能対戦相手の最大段位の取得
   * @return 受け入れ可能対戦相手の最大段位
   */
  public String getMaxIgoRank() {
    return maxIgoRank;
  }

  /**
   * 受け入れ可能対戦相手の最大段位の設定
   * @param maxIgoRank 受け入れ可能対戦相手の最大段位
   */
  public void setMaxIgoRank(String maxIgoRank) {
    this.maxIgoRank = maxIgoRank;
  }

  /**
   * セッションの設定
   * @param session セッション
   */
  public void setSession(Session session) {
    this.session = session;
  }

  /**
   * セッションの取得
   * @return セッション
   */
  public Session getSession() {
    return session;
  }

	/**
	 * @return imageUrlを取得します。
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl セットする imageUrl
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return igoRankUpを取得します。
	 */
	public final int getIgoRankUp() {
		return igoRankUp;
	}

	/**
	 * @param igoRankUp セットする igoRankUp
	 */
	public final void setIgoRankUp(int igoRankUp) {
		this.igoRankUp = igoRankUp;
	}

	/**
	 * @return igoRankDownを取得します。
	 */
	public final int getIgoRankDown() {
		return igoRankDown;
	}

	/**
	 * @param igoRankDown セットする igoRankDown
	 */
	public final void setIgoRankDown(int igoRankDown) {
		this.igoRankDown = igoRankDown;
	}

	/**
	 * @return noMatchGamesを取得します。
	 */
	public int getNoMatchGames() {
		return noMatchGames;
	}

	/**
	 * @param noMatchGames セットする noMatchGames
	 */
	public void setNoMatchGames(int noMatchGames) {
		this.noMatchGames = noMatchGames;
	}


	/**
	 * @return guestを取得します。
	 */
	public boolean isGuest() {
		return guest;
	}

	/**
	 * @param guest セットする guest
	 */
	public void setGuest(boolean guest) {
		this.guest = guest;
	}



	/**
	 * @return chatMesを取得します。
	 */
	public ChatMesg getChatMes() {
		return chatMes;
	}

	/**
	 * @param chatMes セットする chatMes
	 */
	public void setChatMes(ChatMesg chatMes) {
		this.chatMes = chatMes;
	}

	public int getRecentWinGames() {
		return recentWinGames;
	}
	public void setRecentWinGames(int recentWinGames){
		this.recentWinGames = recentWinGames;
	}

	public int getRecentLoseGames() {
		return recentLoseGames;
	}
	public void setRecentLoseGames(int recentLoseGames){
		this.recentLoseGames = recentLoseGames;
	}

	public int getRecentDrawGames() {
		return recentDrawGames;
	}
	public void setRecentDrawGames(int recentDrawGames){
		this.recentDrawGames = recentDrawGames;
	}

	public int getRecentNoMatchGames() {
		return recentNoMatchGames;
	}
	public void setRecentNoMatchGames(int recentNoMatchGames){
		this.recentNoMatchGames = recentNoMatchGames;
	}


	/**
	 * @return userRightを取得します。
	 */
	public UserRight getUserRight() {
		return userRight;
	}

	/**
	 * @param userRight セットする userRight
	 */
	public void setUserRight(UserRight userRight) {
		this.userRight = userRight;
	}

	/**
	 * @return tatamiRightを取得します。
	 */
	public ByTermCacheObject<UserRight> getTatamiRight() {
		return tatamiRight;
	}

	/**
	 * @param tatamiRight セットする tatamiRight
	 */
	public void setTatamiRight(ByTermCacheObject<UserRight> tatamiRight) {
		this.tatamiRight = tatamiRight;
	}

	/**
	 * @return gameCouponRightを取得します。
	 */
	public ByTermCacheObject<UserRight> getGameCouponRight() {
		return gameCouponRight;
	}

	/**
	 * @param gameCouponRight セットする gameCouponRight
	 */
	public void setGameCouponRight(
			ByTermCacheObject<UserRight> gameCouponRight) {
		this.gameCouponRight = gameCouponRight;
	}

	/**
	 * @return deletedを取得します。
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * @param deleted セットする deleted
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return displayedRightを取得します。
	 */
	public boolean isDisplayedRight() {
		return displayedRight;
	}

	/**
	 * @param dispRight セットする displayedRight
	 */
	public void setDisplayedRight(boolean dispRight) {
		this.displayedRight = dispRight;
	}


	/**
	 * @return acceptGameReqを取得します。
	 */
	public boolean isAcceptGameReq() {
		return acceptGameReq;
	}

	/**
	 * @param acceptGameReq セットする acceptGameReq
	 */
	public void setAcceptGameReq(boolean acceptGameReq) {
		this.acceptGameReq = acceptGameReq;
	}

}
