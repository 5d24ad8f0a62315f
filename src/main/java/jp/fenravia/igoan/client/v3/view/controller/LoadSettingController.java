/*
 * Loads the user configuration and publishes it. It tries the plain config file first, then the
 * encrypted file with each key of ClientCipher.TYPE_C, then the bundled default resource, and
 * finally an empty JSONObject. The result fills a new UserConfig stored on the model manager,
 * after which fullScreen, changeScreenAsk and, when needed, saveConfig events are queued. Each
 * reader returns null instead of throwing, so handleEvent picks the fallback only by null or
 * JSON-null results.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.io.IOException;
import java.util.List;

import javax.crypto.Cipher;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.cipher.ClientCipher;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 設定ファイル読み込みのイベントハンドラ
 *
 */
public class LoadSettingController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(LoadSettingController.class);

	/**
	 * 設定ファイルを読み込む
	 *
	 * @return
	 */
	private JSONObject readPlainConfigFile() {
		
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
		
		// ユーザの設定ファイルの読み込み
		String jsonStr = null;
		// A read failure is logged at info level and leaves jsonStr null. The parse below then
		// runs on that value, and any exception there is logged too, so the method returns null
		// rather than throwing.
		try {
			jsonStr = ClientUtility.readFileAsString(clientConfig.getUserConfigFileName(), "UTF-8");
		} catch (IOException e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
					.append("Failed to read user config file.")
					.append(" file name: ").append(clientConfig.getUserConfigFileName())
					.toString());
			}
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = JSONObject.fromString(jsonStr);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
					.append("Failed to parse user config file as JSON.")
					.append(" file name: ").append(clientConfig.getUserConfigFileName())
					.toString());
			}
		}
		return jsonObj;
	}
	
	/**
	 * 暗号化された設定ファイルを読み込む
	 * @param cipher
	 * @return
	 */
	private JSONObject readCryptedConfigFile(Cipher cipher) {

		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		String jsonStr = null;
		try {
			// Same pattern as the plain reader, but the file is read through the given Cipher;
			// either failure is logged at info level and yields null.
			jsonStr = ClientUtility.readFileAsString(clientConfig.getUserConfigFileName(),
					cipher, "UTF-8");
			if (log.isDebugEnabled()) {
				log.debug(new StringBuilder()
					.append("Read crypted user config file.")
					.append(" file name: ").append(clientConfig.getUserConfigFileName())
					.toString());
			}
		} catch (IOException e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
					.append("Failed to read crypted user config file.")
					.append(" file name: ").append(clientConfig.getUserConfigFileName())
					.toString());
			}
		}
		
		JSONObject jsonObj = null;
		try {
			jsonObj = JSONObject.fromString(jsonStr);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Failed to parse crypted user config file as JSON.")
						.append(" file name: ").append(clientConfig.getUserConfigFileName())
						.toString());
			}
		}
		return jsonObj;
	}
	
	
	/**
	 * Reads the default config bundled as a resource. Failures here are logged at error level, not
	 * info, and null is returned; the caller then falls back to an empty object.
	 */
	private JSONObject readDefConfigResource() {

		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		String jsonStr = null;
		try {
			jsonStr = ClientUtility.readResourceAsString(clientConfig.getUserDefConfigFileName(),
					"UTF-8");

			if (log.isDebugEnabled()) {
				log.debug(new StringBuilder()
						.append("Read user config resource.")
						.append(" resource name: ").append(clientConfig.getUserDefConfigFileName())
						.toString());
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Failed to read user config resource.")
						.append(" resource name: ").append(clientConfig.getUserDefConfigFileName())
						.toString());
			}
		}
		
		JSONObject jsonObj = null;
		try {
			jsonObj = JSONObject.fromString(jsonStr);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Failed to parse user config resource as JSON.")
						.append(" resource name: ").append(clientConfig.getUserDefConfigFileName())
						.toString());
			}
		}
		return jsonObj;
	}
	
	
	@Override
	public void handleEvent() {

		try {
			
			// event stays null unless a saveConfig event should be queued at the end.
			NoValueViewEvent event = null; 
		
			// ユーザ設定ファイルの読み込み
			JSONObject jsonObj = readPlainConfigFile();
		
			// Order of fallback: plain file, then the encrypted file tried with each key of the
			// config type until one parses, then the bundled default, then an empty object.
			if (jsonObj == null || jsonObj.isNullObject()) {
				// Each key gets its own ClientCipher, and the loop stops at the first key whose
				// file parses to a non-null object. For example, with three keys where the second
				// works, the third is never tried.
				List<byte[]> keyList = ClientCipher.getKeyList(ClientCipher.TYPE_C);
				
				for (byte[] key : keyList) {
					ClientCipher cliCipher = ClientCipher.getInstance(key);
					jsonObj = readCryptedConfigFile(cliCipher.getDecodeCipher());
					if (jsonObj != null && !jsonObj.isNullObject()) {
						break;
					}
				}
			
			} else {
				// A successful plain read schedules saveConfig, while a successful encrypted read
				// leaves event null, so nothing is saved in that case.
				event = new NoValueViewEvent();
				event.setName("saveConfig");
			}
			
			// ユーザ設定ファイルの読み込みに失敗した場合、デフォルトの設定ファイルを読み込む
			if (jsonObj == null || jsonObj.isNullObject()) {
				// Falling back to the default resource also schedules saveConfig.
				jsonObj = readDefConfigResource();

				event = new NoValueViewEvent();
				event.setName("saveConfig");
			}
			
			// 設定ファイルの読み込みに両方とも失敗した場合は、新規の設定を適用する。
			if (jsonObj == null || jsonObj.isNullObject()) {
				// An empty object lets UserConfig.fromJsonObj run even when every source failed.
				jsonObj = new JSONObject();
			}

			// ユーザ設定の読み込み
			UserConfig conf = new UserConfig();
			conf.fromJsonObj(jsonObj);
			// The config is stored before isFullScreen is read back from the model manager below.
			getModelManager().setUserConfig(conf);

			// フルスクリーンイベントの発行
			boolean isFullscreen = getModelManager().getUserConfig().isFullScreen();
			// The fullScreen event is queued only for true; a false setting queues nothing.
			if (isFullscreen == true) {
				MapValueViewEventImpl viewFullScreenEvent = new MapValueViewEventImpl();
				viewFullScreenEvent.setName("fullScreen");
				viewFullScreenEvent.setValue("fullScreen", isFullscreen);
				getViewManager().addEvent(viewFullScreenEvent);
			}
			
			// changeScreenAsk is queued in every successful run, through the view-model manager.
			NoValueViewEvent changeScreenAskEvent = new NoValueViewEvent();
			changeScreenAskEvent.setName("changeScreenAsk");
			getModelManager().getViewModelManager().addEvent(changeScreenAskEvent);

			// 保存イベントの発行
			if (null != event) {
				// saveConfig goes to the view manager after the other events have been queued.
				getViewManager().addEvent(event);
			}
				
			if (log.isDebugEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("Event Handled.")
					.append(" name: ");
				if (getEvent() == null) {
					logSb.append(getEvent());
				} else {
					logSb.append(getEvent().getName());					
				}
				log.debug(logSb.toString());
			}
			
		} catch (Exception e) {
			// Any exception escaping the steps above is logged with its stack trace, and events
			// not yet queued at that point are not sent.
			if (log.isErrorEnabled()) {
				ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
				log.error(new StringBuilder()
					.append("Failed to load user config file.")
					.append(" name: ").append(clientConfig.getUserConfigFileName())
					.toString(), e);
			}
		}
	}
}
