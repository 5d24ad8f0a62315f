package jp.fenravia.igoan.client.domain;

/**
 * ユーザ状態
 */
public enum UserState {

    /** 初期 */
    INITIAL,

    /** クライアント認証済み */
    CLIENT_AUTHED,

    /** セッション認証済み */
    SESSION_AUTHED,

    /** 対局相手待ち */
    WAIT_OPPONENT,

    /** パラメータ・相手対局応答待ち */
    WAIT_GAME_REQ_ANS,

    /** 対局応答確認中 */
    CONF_GAME_REQ,

    /** 対局パラメータ設定 */
    SET_GAME_CONFIG,

    /** 対局中 */
    ON_GAME,

    /** 対局完了 */
    END
}
