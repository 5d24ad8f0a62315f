package jp.fenravia.igoan.client.update;

import java.io.File;
import java.io.IOException;

import jp.fenravia.igoan.client.ClientConfig;

/**
 * クライアントアプリソフト更新処理
 */
public interface ClientUpdater {

    // ====================================
    // クラス変数定数
    // ====================================

    /**
     * アップデートルートＵＲＩ
     */
    public static final String URI_UPDATE_ROOT = "/resources/download";

    // ====================================
    // インスタンス動作
    // ==================================

    /**
     * クライアントアプリケーションのダウンロード元ＵＲＬを取得する
     * 
     * @return ＵＲＬ
     */
    String getClientFileUrl ();

    /**
     * クライアントアプリケーションの出力ファイル名を取得する
     * 
     * @return ファイル
     */
    File getClientFile ();

    /**
     * ライブラリファイルのダウンロード元ＵＲＬを取得する
     *
     * @return ＵＲＬ（ヌルの場合ライブラリダウンロードなし）
     */
    String getLibraryFileUrl ();

    /**
     * ライブラリファイルの出力ファイル名を取得する
     *
     * @return ファイル（ヌルの場合ライブラリダウンロードなし）
     */
    File getLibraryFile ();

    /**
     * ソフトアップデータがインストールされているかどうかを取得する
     *
     * @return インストール済みの場合は true（それ以外はアップデータ機能なし）
     */
    boolean isUpdaterExists ();

    /**
     * クライアントアプリケーションが最新版かどうかを判定する
     * 
     * @return 最新版の場合は true（それ以外の場合は false）
     */
    boolean isLatestClient ();

    /**
     * クライアントソフトをアップデートする
     * 
     * @throws IOException 入出力例外
     */
    void update ()
        throws IOException;

    // ==================================
    // メンバーサ－バメソッド
    // ==================================

    /**
     * クライアントアプリケーション構成情報をセットする
     * 
     * @param clientConfig クライアントアプリケーション構成情報
     */
    void setClientConfig (ClientConfig clientConfig);

    /**
     * ファイルダウンロードを行う処理を持つダウンローダをセットする
     * 
     * @param downloader ダウンローダ
     */
    void setDownloader (Downloader downloader);

}
