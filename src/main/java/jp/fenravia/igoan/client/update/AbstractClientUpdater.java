/*
 * Decides whether the client application, and optionally a library file, need updating, and
 * downloads replacement files over HTTP. isLatestClient compares each server file's Last-Modified
 * header, fetched with a HEAD request, against the local file's modification time. Subclasses
 * supply the URLs, local files and the no-argument update() that drives the download.
 * downloadFileWithProgress reads the expected size from a companion ".size" file, shows a
 * ProgressFrame and registers this object as an Observer, so that the Observer callback
 * update(Observable, Object) moves the bar as bytes arrive. The HttpClient, Downloader and
 * ProgressFrame are held in fields and reached through their accessors.
 */
package jp.fenravia.igoan.client.update;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import jp.fenravia.igoan.client.ClientConfig;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントアプリソフト更新処理基本クラス
 */
public abstract class AbstractClientUpdater
    implements ClientUpdater, Observer {

    // ====================================
    // クラス変数
    // ====================================

    /**
     * ロガー
     */
    private static final Logger log =
        LoggerFactory.getLogger(AbstractClientUpdater.class);

    // ====================================
    // クラス変数定数
    // ====================================

    /** 新ファイルサイズ格納ファイル拡張子 */
    public static final String SIZE_EXT = ".size";

    /** デフォルトファイルサイズ（１０Ｍｂ） */
    public static final int DEF_FILE_SIZE = 1024 * 1024 * 10;

    /** ＨＴＴＰ日付フォーマット */
    public static SimpleDateFormat httpDateFormat =
        new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    // ====================================
    // インスタンス変数
    // ====================================

    /**
     * クライアントアプリケーション構成情報
     */
    private ClientConfig clientConfig;

    /**
     * ＨＴＴＰクライアント
     */
    private HttpClient httpClient;

    /**
     * ファイルダウンローダ
     */
    private Downloader downloader;

    /**
     * プログレスウインドウ
     */
    private ProgressFrame progressFrame;

    // ====================================
    // コンストラクタ
    // ====================================

    /**
     * コンストラクタ
     */
    public AbstractClientUpdater () {
        // The client built here serves both the HEAD request in isLatestFile and the GET in
        // getFileSize; setHttpClient can replace it afterwards.
        setHttpClient(new HttpClient());
    }

    // ====================================
    // インスタンス動作
    // ====================================

    /**
     * 指定ファイルが最新版かどうかを判定する
     *
     * @param fileUrl ファイルのＵＲＬ
     * @param localFile ローカルファイル
     * @return 最新版の場合は true（それ以外は false）
     */
    private boolean isLatestFile (String fileUrl, File localFile) {

        HttpClient httpClient = getHttpClient();
        // HEAD returns only the response headers, so the file itself is not transferred just to
        // read its date.
        HeadMethod httpHead = new HeadMethod(fileUrl);

        Date lastModDate = null;

        // Any exception in this block, such as a connection failure or a date that cannot be
        // parsed, ends in the catch below and returns true, so a lookup failure never forces an
        // update.
        try {
            // サーバからクライアント状態を取得する
    	    httpClient.executeMethod(httpHead);

            // 更新日付を取得
    	    Header lastModHeader =
    	        httpHead.getResponseHeader("Last-Modified");

    	    // A missing or empty Last-Modified header is also treated as "latest" and skips the
    	    // local comparison.
    	    if (lastModHeader == null
    	        || lastModHeader.getValue() == null) {
                // 最終更新日を取得できなかった場合はログ出力の上で最新版として処理する
                if (log.isWarnEnabled()) {
                    StringBuilder logSb
                        = new StringBuilder();
                    logSb.append("Failed to get client file last modified time.");
                    logSb.append(" file URL: ").append(fileUrl);

                    log.warn(logSb.toString());
                }
                return true;
    	    }

    	    // 最終更新日付の取得
    	    String lastModStr = lastModHeader.getValue();
    	    // The shared format uses Locale.US so English day and month names parse whatever the
    	    // default locale is.
    	    lastModDate = httpDateFormat.parse(lastModStr);

        } catch (Exception ex) {
            // ログ出力の上、最新版として扱う
            if (log.isWarnEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to get client file last modified time.");
                logSb.append(" file URL: ").append(fileUrl);

                log.warn(logSb.toString(), ex);
            }
            return true;
        }

        // ファイルが存在しない場合は異常を出力した上で古い版として処理する
        if (!localFile.exists()) {
            if (log.isWarnEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Client application file does not exists.");
                logSb.append(" file name: ").append(localFile.getAbsolutePath());

                log.warn(logSb.toString());
            }
            return false;
        }

        // サーバよりも新しい場合は最新版とみなす
        if (log.isInfoEnabled()) {
            StringBuilder logSb
                = new StringBuilder();
            logSb.append("Client application last modified time.");
            logSb.append(" local file: ").append(localFile.lastModified());
            logSb.append(", update server file: ").append(lastModDate.getTime());

            log.info(logSb.toString());
        }

        // Equal times count as latest. For example, server 1000 ms and local 1500 ms gives true,
        // while server 2000 ms and local 1500 ms gives false.
        if (lastModDate.getTime() <= localFile.lastModified()) { return true; }
        return false;
    }

    /**
     * クライアントアプリケーションが最新版かどうかを判定する
     * 
     * @return 最新版の場合は true（それ以外の場合は false）
     */
    public boolean isLatestClient () {

        // クライアントアプリケーションの更新日付による確認
        if (!isLatestFile(getClientFileUrl(), getClientFile())) { return false; }

        // ライブラリファイルが存在する場合はライブラリの更新日付による確認
        if (getLibraryFile() != null
            && !isLatestFile(getLibraryFileUrl(), getLibraryFile())) {
            // The library check runs only when getLibraryFile returns non-null; otherwise the
            // client file alone decides the result.
            return false;
        }

        return true;
    }

    /**
     * 指定ファイルのサイズをサーバ上のサイズ格納ファイルから取得する
     *
     * @param fileUrl ファイルのＵＲＬ
     * @return ファイルサイズ（取得できない場合はデフォルトファイルサイズ）
     * @throws IOException 入出力例外
     */
    protected int getFileSize (String fileUrl)
        throws IOException {

        // For example ".../Igoan.jar" becomes ".../Igoan.jar.size"; the server file is expected to
        // hold the byte count as plain text.
        String sizeFileUrl = fileUrl + SIZE_EXT;

        HttpClient httpClient = getHttpClient();
        GetMethod httpGet = new GetMethod(sizeFileUrl);

        // The default stays in effect when the status is not 200, when the body does not parse, or
        // when the request throws.
        int size = DEF_FILE_SIZE;

        try {
            // Every exception is caught within this method, so despite the throws clause it always
            // returns a size.
            httpClient.executeMethod(httpGet);

            if (httpGet.getStatusCode() == 200) {
                // 末尾の空白を除去してサイズを取得する
                String body = httpGet.getResponseBodyAsString();
                // Only trailing whitespace is removed: "52428\r\n" becomes "52428", but a leading
                // space still makes parseInt fail and the default is kept.
                body = body.replaceFirst("\\s*$", "");

                try {
                    size = Integer.parseInt(body);

                } catch (NumberFormatException ex) {
                    if (log.isWarnEnabled()) {
                        StringBuilder logSb
                            = new StringBuilder();
                        logSb.append("Failed to parse client file size.");
                        logSb.append(" file size URL: ").append(sizeFileUrl);
                        logSb.append(", value: ").append(body);

                        log.warn(logSb.toString(), ex);
                    }
                }
            }

        } catch (Exception ex) {
            // ログ出力の上、デフォルトファイルサイズとして扱う
            if (log.isWarnEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to get client file size.");
                logSb.append(" file size URL: ").append(sizeFileUrl);

                log.warn(logSb.toString(), ex);
            }
        }

        return size;
    }

    /**
     * ファイルをダウンロードする
     *
     * @param sourceUrl ダウンロード元ＵＲＬ
     * @param outFileName 出力ファイル名
     * @throws IOException 入出力例外
     */
    protected void downloadFile (String sourceUrl, String outFileName)
        throws IOException {

        try {
            // MalformedURLException is a subclass of IOException, so its catch must come first;
            // both branches log and rethrow, so callers still see the failure.
            getDownloader().downloadFile(sourceUrl, outFileName);

        } catch (MalformedURLException ex) {
            if (log.isErrorEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to download file.");
                logSb.append(" URL: ").append(sourceUrl);

                log.error(logSb.toString(), ex);
            }
            throw ex;

        } catch (IOException ex) {
            if (log.isErrorEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to download file.");
                logSb.append(" URL: ").append(sourceUrl);
                logSb.append(", output file: ").append(outFileName);

                log.error(logSb.toString(), ex);
            }
            throw ex;
        }
    }

    /**
     * プログレスウインドウを表示しながらファイルをダウンロードする
     *
     * @param sourceUrl ダウンロード元ＵＲＬ
     * @param outFileName 出力ファイル名
     * @throws IOException 入出力例外
     */
    protected void downloadFileWithProgress (String sourceUrl, String outFileName)
        throws IOException {

        // The size only sets the progress bar's maximum; when the default is used, the bar may not
        // end exactly at the file's real length.
        int fileSize = getFileSize(sourceUrl);

        ProgressFrame progressFrame = getProgressFrame();
        // The frame is created on first use and reused for later downloads; its range and value
        // are reset each time.
        if (progressFrame == null) {
            progressFrame = new ProgressFrame();
            setProgressFrame(progressFrame);
        }
        progressFrame.setMinimum(0);
        progressFrame.setMaximum(fileSize);
        progressFrame.setValue(0);
        progressFrame.setVisible(true);

        // ダウンロード進捗の通知を受け取る
        if (getDownloader() instanceof Observable) {
            Observable observable = (Observable) getDownloader();
            observable.addObserver(this);
        }

        downloadFile(sourceUrl, outFileName);

        progressFrame.setVisible(false);
    }

    /**
     * ダウンロード済みバイト数をプログレスウインドウに反映する
     *
     * @param observable 通知元
     * @param obj 通知引数
     */
    public void update (Observable observable, Object obj) {
        // This is the Observer callback and is separate from ClientUpdater.update(). Only
        // DownloaderImpl notifications are used; its running byte count is set against the maximum
        // taken from getFileSize.
        if (observable != null && observable instanceof DownloaderImpl) {
            DownloaderImpl downloader = (DownloaderImpl) observable;
            if (getProgressFrame() != null) {
                getProgressFrame().setValue(downloader.getDownloadedBytes());
            }
        }
    }

    // ==================================
    // メンバーサ－バメソッド
    // ==================================

    /**
     * クライアントアプリケーション構成情報を取得する
     *
     * @return クライアントアプリケーション構成情報
     */
    public ClientConfig getClientConfig () {
        return this.clientConfig;
    }

    /**
     * クライアントアプリケーション構成情報をセットする
     *
     * @param clientConfig クライアントアプリケーション構成情報
     */
    public void setClientConfig (ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /**
     * ＨＴＴＰクライアントを取得する
     *
     * @return ＨＴＴＰクライアント
     */
    public HttpClient getHttpClient () {
        return this.httpClient;
    }

    /**
     * ＨＴＴＰクライアントをセットする
     *
     * @param httpClient ＨＴＴＰクライアント
     */
    public void setHttpClient (HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * ファイルダウンローダを取得する
     *
     * @return ファイルダウンローダ
     */
    public Downloader getDownloader () {
        return this.downloader;
    }

    /**
     * ファイルダウンローダをセットする
     *
     * @param downloader ファイルダウンローダ
     */
    public void setDownloader (Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * プログレスウインドウを取得する
     *
     * @return プログレスウインドウ
     */
    public ProgressFrame getProgressFrame () {
        return this.progressFrame;
    }

    /**
     * プログレスウインドウをセットする
     *
     * @param progressFrame プログレスウインドウ
     */
    public void setProgressFrame (ProgressFrame progressFrame) {
        this.progressFrame = progressFrame;
    }
}
