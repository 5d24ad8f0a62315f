package jp.fenravia.igoan.client.domain;

/**
 * States of a game on the client. Each active phase has its own reconnect-wait state, so the phase
 * can be resumed after reconnecting. END is the final state.
 */
public enum GameState {
	// 初期状態
	INITIAL,
	// 対局中
	ON_GAME,
	// 対局開始前
	BEFORE_GAME,
	// 対局開始前の再接続待ち
	BEFORE_GAME_WAIT_RECONNECT,
	// 対局中の再接続待ち
	ON_GAME_WAIT_RECONNECT,
	// 着手決着確認中
	CONF_FIX_MOVE,
	// 着手不一致確認中
	CONF_NO_MATCH,
	// 対局中断確認中
	CONF_SUSP_GAME,
	// 封じ手中
	ON_SEAL_MOVE,
	// 対局中止確認中
	CONF_STOP_GAME,
	// 地計算中
	ON_CALC_JI,
	// 地計算中の再接続待ち
	CALC_JI_WAIT_RECONNECT,
	// 地の確認中
	CONF_TERRITORY,
	// 単独での地計算中
	ON_CALC_JI_SINGLE,
	// 単独での地計算中の再接続待ち
	CALC_JI_SINGLE_WAIT_RECONNECT,
	// 終了
	END
}
