/*
 * Supplies the macOS update paths and replaces the running client application through a separate
 * updater program. The static initializer loads a native library, used by getPid, and maps
 * os.version to a version directory; failure at either step ends the JVM. update() first downloads
 * the updater jar, then downloads the new client into a temporary file with a progress window. It
 * then launches the updater with this process's PID, the temporary file and the target file. No
 * library file is used, so isLatestClient compares only the client jar.
 */
package jp.fenravia.igoan.client.update;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントアプリソフト更新処理
 *
 * アプリケーションを置き換える場合は対象プロセスが終了後に置き換えが必要なため、
 * アップデータで置き換える動作とする。
 */
public class ClientUpdaterMac
    extends AbstractClientUpdater {

    // ====================================
    // クラス変数
    // ====================================

    /**
     * ロガー
     */
    private static final Logger log =
        LoggerFactory.getLogger(ClientUpdaterMac.class);

    // ====================================
    // クラス変数定数
    // ====================================

    /** アプリ格納ディレクトリ */
    public static final String DIR_JAVA_RESOURCE =
        "Igoan.app/Contents/Resources/Java/";

    /** クライアントアプリファイル名 */
    public static final String FILE_CLIENT_APPL_SOURCE = "Igoan.jar";

    /** クライアントアプリ置き換え用ファイル名 */
    public static final String FILE_CLIENT_APPL_OUTPUT = "_Igoan.jar";

    /** クライアントアプリファイルを置き換える用アプリ名 */
    public static final String FILE_REPLACE_APPL = "IgoanUpdater.jar";

    // ====================================
    // クラス変数
    // ====================================

    /**
     * ダウンロードＵＲＬ
     */
    private static String sourceUrlDir;

    /**
     * アップデートファイル
     */
    private static String outputFileDir;

    // =====================================
    // メソッド
    // =====================================

    /**
     * ライブラリのロード処理
     */
    static {
        // This runs once when the class loads; the native library must be present because getPid
        // is declared native.
        try {
            // 動的ライブラリを読み込むためのメソッドを呼び出す
            System.loadLibrary("igoan");

        } catch (Throwable ex) {

            // ログ出力する
            if (log.isErrorEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to load JNI library.");
                logSb.append(" file name: libigoan.jnilib");

                log.error(logSb.toString(), ex);
            }

            // システム停止する
            System.exit(0);
        }

        // OSバージョンを取得する
        String osVersion = System.getProperty("os.version");
        // Without os.version no download directory can be chosen, so the process exits here.
        if (osVersion == null) {

            // ログ出力の上でシステム停止する
            if (log.isErrorEnabled()) {
                log.error("Failed to get OS version.");
            }

            // システム停止する
            System.exit(0);
        }

        // Minor releases collapse to the major version, for example "10.6.8" becomes "10.6"; any
        // version other than 10.5 or 10.6 exits the process.
        if (osVersion.startsWith("10.6.") || osVersion.equals("10.6")) {
            osVersion = "10.6";

        } else if (osVersion.startsWith("10.5.") || osVersion.equals("10.5")) {
            osVersion = "10.5";

        } else {

            // ログ出力する
            if (log.isErrorEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Unsupported MacOS version.").append(osVersion);

                log.error(logSb.toString());
            }

            // システム停止する
            System.exit(0);
        }

        // アップデータファイルのＵＲＬとローカルパスを設定する
        sourceUrlDir =
            new StringBuffer()
                .append(URI_UPDATE_ROOT)
                .append("/macos-").append(osVersion).append("/")
                .toString();
        // The path is relative, so every file it names resolves against the process working
        // directory.
        outputFileDir = DIR_JAVA_RESOURCE;
    }

    /**
     * このプロセスのＰＩＤを取得する
     *
     * @return ＰＩＤ
     */
    public native long getPid ();

    // ====================================
    // インスタンス動作
    // ====================================

    /**
     * ソフトアップデータがインストールされているかどうかを取得する
     *
     * @return インストール済みの場合は true（それ以外はアップデータ機能なし）
     */
    public boolean isUpdaterExists () { return true; }

    /**
     * クライアントアプリケーションのダウンロード元ＵＲＬを取得する
     * 
     * @return ＵＲＬ
     */
    public String getClientFileUrl () {
        // アップデートファイルのＵＲＬを生成する
        StringBuffer sourceUrlSb =
            new StringBuffer()
                .append("http://").append(getClientConfig().getAuthServerHost())
                .append(":").append(getClientConfig().getAuthServerPort())
                .append(sourceUrlDir).append(FILE_CLIENT_APPL_SOURCE);

        return sourceUrlSb.toString();
    }

    /**
     * クライアントアプリケーションの出力ファイル名を取得する
     * 
     * @return ファイル
     */
    public File getClientFile () {
        // アップデートファイルの出力ファイル名を生成する
        File localFile = new File(outputFileDir + FILE_CLIENT_APPL_SOURCE);

        return localFile;
    }

    /**
     * ライブラリファイルのダウンロード元ＵＲＬを取得する
     *
     * @return ＵＲＬ
     */
    public String getLibraryFileUrl () {
        // Returning null makes isLatestClient skip the library check.
        return null;
    }

    /**
     * ライブラリファイルの出力ファイル名を取得する
     *
     * @return ファイル
     */
    public File getLibraryFile () {
        return null;
    }

    /**
     * ファイルの置き換えを実行する
     *
     * @param pid 置き換え対象プロセスＩＤ
     * @throws IOException 入出力例外
     */
    private void replaceFiles (long pid)
        throws IOException {

        Runtime runtime = Runtime.getRuntime();

        // コマンドのパラメータを設定する
        StringBuilder command = new StringBuilder();
        // Runtime.exec(String) splits the command on whitespace, so none of these paths may
        // contain spaces. The child process is started but not waited for.
        command.append("java -classpath .:").append(DIR_JAVA_RESOURCE);
        command.append(" -jar ").append(outputFileDir).append(FILE_REPLACE_APPL);

        // 引数にプロセスＩＤ、置き換え用ファイル名、置き換え対象ファイル名をセットする
        command.append(" ").append(pid);
        command.append(" ").append(outputFileDir).append(FILE_CLIENT_APPL_OUTPUT);
        command.append(" ").append(outputFileDir).append(FILE_CLIENT_APPL_SOURCE);

        // 処理を実行する
        runtime.exec(command.toString());

        // ログ出力する
        if (log.isInfoEnabled()) {
            StringBuilder logSb
                = new StringBuilder();
            logSb.append("Client file replace application executed.");
            logSb.append(" command: ").append(command);

            log.info(logSb.toString());
        }
    }

    /**
     * クライアントソフトをアップデートする
     * 
     * @throws IOException 入出力例外
     */
    public void update ()
        throws IOException {

        // ファイルダウンロードを行う
        String dirUrl =
            "http://" + getClientConfig().getAuthServerHost()
                + ":" + getClientConfig().getAuthServerPort()
                + sourceUrlDir;
        // The updater jar is fetched first, without a progress window, into the same resource
        // directory.
        String fileUrl = dirUrl + FILE_REPLACE_APPL;
        String outFileName = outputFileDir + FILE_REPLACE_APPL;

        // ファイルのダウンロードを実行
        downloadFile(fileUrl, outFileName);

        // ファイルダウンロードを行う
        fileUrl = dirUrl + FILE_CLIENT_APPL_SOURCE;
        // The new client is saved as _Igoan.jar rather than over the running Igoan.jar; the
        // updater later replaces Igoan.jar with it.
        outFileName = outputFileDir + FILE_CLIENT_APPL_OUTPUT;

        // ファイルのダウンロードを実行
        downloadFileWithProgress(fileUrl, outFileName);

        // The PID comes from the native getPid and is passed to the updater as its first argument;
        // a launch failure is logged and rethrown.
        try {
            // ファイルの置き換えを実行する（一時ファイル_Igoan.jarで置き換え）
            replaceFiles(getPid());

        } catch (IOException ex) {
            // ログ出力する
            if (log.isErrorEnabled()) {
                StringBuilder logSb
                    = new StringBuilder();
                logSb.append("Failed to replace client application files.");

                log.error(logSb.toString(), ex);
            }

            // 例外を再送出する
            throw ex;
        }
    }

    // ==================================
    // メンバーサ－バメソッド
    // ==================================

}
