package jp.fenravia.igoan.client.domain;

/** 対局前状態を示す列挙型 */
public enum BeforeGameState {

	/** 初期状態 */
	INITIAL,

	/** にぎり中 */
	ON_NIGIRI,

	/** 対局開始待ち */
	WAIT_START_GAME,

	/** 終了 */
	END,
}
