package jp.fenravia.igoan.client.domain;

/**
 * アプリケーション設定(コンフィグ)
 */
public class ApplConfig {
}
