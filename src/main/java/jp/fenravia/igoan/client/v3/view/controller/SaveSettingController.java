/*
 * Saves the model's UserConfig to the configured user config file, then tells the view to apply
 * the saved game background. The config becomes JSON, is encrypted through a CipherOutputStream
 * and written as UTF-8, overwriting any earlier file. Missing parent directories are created
 * first. Any failure is logged inside handleEvent and not rethrown, and in that case no background
 * event is posted.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.crypto.CipherOutputStream;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.cipher.ClientCipher;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.ChangeGameBgEvent;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアント側設定ファイルを保存
 *
 */
public class SaveSettingController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(SaveSettingController.class);

	/**
	 * 設定ディレクトリは存在しなければディレクトリを作成する。
	 * @param configFile 作成する設定ファイル。
	 */
	private void makeConfigDir(File configFile) {
		// Only the parent directory is created here; the file itself is created when the output
		// stream opens.
		File configDir = configFile.getParentFile();
		if (!configDir.exists()) {
			configDir.mkdirs();
		}
	}
	
	/**
	 * User config objeをJSONオブジェクトとして取得する。
	 * 存在しなければNullPointerExceptionを投げる。
	 * @return JSONオブジェクト
	 */
	private JSONObject getJsonUserConfig() {
		UserConfig userConfig = getModelManager().getUserConfig();
		// The explicit NullPointerException ends the save; handleEvent catches it with every other
		// exception and logs it.
		if (null == userConfig) {
			throw new NullPointerException("Model config is not set.");
		}
		
		// The JSON is built from the bean's properties, so the file holds whatever properties
		// UserConfig exposes.
		return JSONObject.fromBean(userConfig);
	}
	
	/**
	 * Modelの管理するuser configを設定ファイルに書きこみする。
	 * @param configFile 設定ファイル
	 * @throws IOException 書き込み時にI/Oエラーが発生した場合。
	 */
	private void writeConfigFile(File configFile) throws IOException {
		JSONObject jsonObj = getJsonUserConfig();
		
		// 暗号化のための初期化
		ClientCipher cipher = ClientCipher.getInstance(
				ClientCipher.getKey(ClientCipher.TYPE_C));
		
		// These are declared outside the try so the finally block can close whichever streams were
		// opened before a failure.
		OutputStream out = null;
		BufferedWriter writer = null;

		try {  
			// 書き込み処理
			out = new CipherOutputStream(new FileOutputStream(configFile, false//上書きする
					), cipher.getEncodeCipher());
			// The writer wraps the cipher stream, so text is encoded as UTF-8 first and the bytes
			// are then encrypted.
			writer = new BufferedWriter(
					new OutputStreamWriter(out, "UTF-8"));
			
			writer.write(jsonObj.toString());
			writer.flush();
		} finally {
			
			// Closing the writer closes the wrapped cipher and file streams and lets the cipher
			// emit its final block; out is closed on its own in case the writer was never built.
			try {  
				if (null != writer) {
					writer.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				// A failure to close is only logged as a warning and not rethrown.
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder(
							).append("Failed to close output stream."
							).append(" file name: "
							).append(configFile
							).append(" charset name: "
							).append("UTF-8"
							).toString(), e);
				}
			}
		}
		
		// ログ出力
		if (log.isInfoEnabled()) {
			StringBuilder logSb = new StringBuilder(
				).append("User setting saved. "
			).append(" file name: "
			).append(configFile.getName());
			
			log.info(logSb.toString());
		}
	}
	
	@Override
	public void handleEvent() {
		// configuration
		ClientConfig clientConfig = this.getViewManager().getApplication(
				).getClientConfig();

		try {
			// The path comes from the client config, not from the event.
			File configFile = new File(clientConfig.getUserConfigFileName());
			
			this.makeConfigDir(configFile);
			
			// write user config file.
			this.writeConfigFile(configFile);
			
			// ログ出力
			if (log.isDebugEnabled()) {
				StringBuilder logSb = new StringBuilder(
						).append("Event Handled."
				).append(" name: ");

				// With no event, the null reference itself is appended, so the log shows "null".
				if (null == this.getEvent()) {
					logSb.append(this.getEvent());
				} else {
					logSb.append(this.getEvent().getName());
				}

				log.debug(logSb.toString());
			}
			
			// 盤面の背景の変更を通知する。
			UserConfig userConfig = this.getModelManager().getUserConfig();
			ChangeGameBgEvent changeGameBgEvent = new ChangeGameBgEvent();
			changeGameBgEvent.setGameBg(userConfig.getGameBg());
			
			this.getModelManager().getViewModelManager().addEvent(changeGameBgEvent);
			
		} catch (Exception e) {
			// Any exception, including the NullPointerException for a missing UserConfig, ends up
			// here.
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder(
						).append("Failed to save user setting."
						).append(" name: "
						).append(clientConfig.getUserConfigFileName()
						).toString(), e);
			}
		}
	}
}
