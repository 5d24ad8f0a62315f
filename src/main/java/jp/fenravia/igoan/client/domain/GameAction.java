package jp.fenravia.igoan.client.domain;

/**
 * Events and requests handled during a game, covering opponent disconnects, confirmations,
 * suspension, counting and seal moves.
 */
public enum GameAction {
	/**
	 * 対局前相手切断
	 */
	BEFORE_GAME_OPP_DISCONNECT,

	/**
	 * 対局前リコネ
	 */
	BEFORE_GAME_OPP_RECONNECT,

	/**
	 * 対局中相手が発呼した切断メッセージに対する対応
	 */
	ON_GAME_OPP_DISCONNECT,

	/**
	 * 対局中相手が発呼したリコネ成功メッセージに対する対応
	 */
	ON_GAME_OPP_RECONNECT,

	/**
	 * 着手確定依頼
	 */
	FIX_MOVE_REQ,

	/**
	 * 不成立依頼
	 */
	NO_MATCH_GAME_REQ,

	/**
	 * 中断依頼
	 */
	SUSP_GAME_REQ,

	/**
	 * 計算要求
	 */
	CALC_JI_REQ,

	/**
	 * 投了
	 */
	GIVE_UP,

	/**
	 * 時間切れ
	 */
	TIME_UP,

	/**
	 * 退室
	 */
	LEAVE_ROOM,

	/**
	 * 着手確定要求取消(自サイト)
	 */
	FIX_MOVE_CANCEL,

	/**
	 * 着手確定要求不許可(相手サイト)
	 */
	FIX_MOVE_REJECT,

	/**
	 * 着手確定要求応諾(相手サイト)
	 */
	FIX_MOVE_ACCEPT,

	/**
	 * 着手確定要求時相手オフライン
	 */
	FIX_MOVE_OPP_DISCONN,

	/**
	 * 不成立要求取消(自サイト)
	 */
	NO_MATCH_CANCEL,

	/**
	 * 不成立要求不許可(相手サイト)
	 */
	NO_MATCH_REJECT,

	/**
	 * 不成立要求応諾(相手サイト)
	 */
	NO_MATCH_ACCEPT,

	/**
	 * 不成立要求時相手オフライン
	 */
	NO_MATCH_OPP_DISCONN,

	/**
	 * 中断要求取消(自サイト)
	 */
	SUSP_CANCEL,

	/**
	 * 中断要求不許可(相手サイト)
	 */
	SUSP_REJECT,

	/**
	 * 中断要求応諾(相手サイト)_手番なし
	 */
	SUSP_ACCEPT_NOT_TURN,

	/**
	 * 中断要求応諾(相手サイト)_手番あり
	 */
	SUSP_ACCEPT_TURN,

	/**
	 * 中断要求時相手オフライン
	 */
	SUSP_OPP_DISCONN,

	/**
	 * 両対局者での計算要求取消(自サイト)
	 */
	CALC_JI_CANCEL,

	/**
	 * 両対局者での計算要求不許可(相手サイト)
	 */
	CALC_JI_REJECT,

	/**
	 * 両対局者での計算要求応諾(相手サイト)
	 */
	CALC_JI_ACCEPT,

	/**
	 * 両対局者での計算要求時相手オフライン
	 */
	CALC_JI_OPP_DISCONN,

	/**
	 * 封じ手
	 */
	SEAL_MOVE,

	/**
	 * 両対局者での目数計算時相手オフライン
	 */
	CALC_JI_BOTH_OPP_DISCONN,

	/**
	 * 両対局者での目数計算リコネ成功
	 */
	CALC_JI_BOTH_OPP_RECONN,

	/**
	 * 相手サイトからの領地による目数計算要求
	 */
	CALC_JI_BOTH_TERRITORY_REQ,

	/**
	 * 領地によるスコアリング計算要求時相手オフライン
	 */
	TERRITORY_OPP_DISCONN,

	/**
	 * 領地によるスコアリング計算要求不許可(相手サイト)
	 */
	TERRITORY_REJECT,

	/**
	 * 領地によるスコアリング計算要求応諾(相手サイト)
	 */
	TERRITORY_ACCEPT,

	/**
	 * 片方の対局者のみでの目数計算時オンライン時一致
	 */
	CALC_JI_SINGLE_MATCH,

	/**
	 * 片方の対局者のみでの目数計算時オンライン時不一致
	 */
	CALC_JI_SINGLE_UNMATCH,

	/**
	 * 片方の対局者のみでの目数計算時オンライン時不一致(タイムアウトによる強制)
	 */
	CALC_JI_SINGLE_UNMATCH_OUT,

	/**
	 * 片方の対局者のみでの目数計算時オンライン時オフライン
	 */
	CALC_JI_SINGLE_OPP_DISCONN,

	/**
	 * 片方の対局者のみでの目数計算時オンライン時リコネ成功
	 */
	CALC_JI_SINGLE_OPP_RECONN

}
