package jp.fenravia.igoan.client.domain;

/** クライアント状態クラス */
public class ClientState {

	/** セッション状態 */
	private SessionState sessionState;

	/** ユーザ状態 */
	private UserState userState;

	/** 対局状態 */
	private GameState gameState;

	/** 対局前状態 */
	private BeforeGameState beforeGameState;

	/**
	 * A new state starts with all four parts at INITIAL, the same as after init().
	 */
	public ClientState() {
		this.init();
	}

	/** 初期化 */
	public void init() {
		// All four states are reset together. To reset only one part, use its setter instead.
		this.setSessionState(SessionState.INITIAL);
		this.setUserState(UserState.INITIAL);
		this.setGameState(GameState.INITIAL);
		this.setBeforeGameState(BeforeGameState.INITIAL);
	}

	/**
	 * sessionStateの取得。
	 * @return sessionState
	 */
	public SessionState getSessionState() {
		return sessionState;
	}

	/**
	 * sessionStateの設定。
	 * @param sessionState sessionState
	 */
	public void setSessionState(SessionState sessionState) {
		this.sessionState = sessionState;
	}

	/**
	 * userStateの取得。
	 * @return userState
	 */
	public UserState getUserState() {
		return userState;
	}

	/**
	 * userStateの設定。
	 * @param userState userState
	 */
	public void setUserState(UserState userState) {
		this.userState = userState;
	}

	/**
	 * gameStateの取得。
	 * @return gameState
	 */
	public GameState getGameState() {
		return gameState;
	}

	/**
	 * gameStateの設定。
	 * @param gameState gameState
	 */
	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	/**
	 * beforeGameStateの取得。
	 * @return beforeGameState
	 */
	public BeforeGameState getBeforeGameState() {
		return beforeGameState;
	}

	/**
	 * beforeGameStateの設定。
	 * @param beforeGameState beforeGameState
	 */
	public void setBeforeGameState(BeforeGameState beforeGameState) {
		this.beforeGameState = beforeGameState;
	}
}
