package jp.fenravia.igoan.client.domain;

/** ユーザからのアクションクラス */
public class ClientAction {
}
