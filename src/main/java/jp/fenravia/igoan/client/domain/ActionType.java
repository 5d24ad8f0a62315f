package jp.fenravia.igoan.client.domain;

/** ユーザからのアクションのタイプを示す列挙型 */
public enum ActionType {

	/** セッションの状態のアクション */
	SESSION,

	/** ユーザ状態のアクション */
	USER,

	/** 対局状態のアクション */
	GAME,

	/** 対局前状態のアクション */
	BEFORE_GAME,
	/**
	 * The semicolon ends the constant list so that fields or methods can follow it.
	 */
	;
}
