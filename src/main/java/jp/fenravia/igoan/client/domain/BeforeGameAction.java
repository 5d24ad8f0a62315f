package jp.fenravia.igoan.client.domain;

/** 対局前状態のアクションを示す列挙型 */
public enum BeforeGameAction {

	/** にぎり終了 */
	NIGIRI_END,

	/** 対局開始 */
	START_GAME,
}
