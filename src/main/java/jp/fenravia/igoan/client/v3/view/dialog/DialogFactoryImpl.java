/*
 * Builds dialogs from a JSON definition read from the classpath, keyed by dialog name. init
 * registers every key with a null placeholder, and each dialog is built on its first request.
 * Building creates the class by reflection, injects the managers, sets the message, buttons and
 * icon, and then caches the result. Each later request reuses the cached instance, reset with the
 * new DialogInfo. The view manager must be set before init because reading the config goes through
 * it. hideDialog drops a key from both the cache and the JSON and rewrites the config file.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;
import jp.fenravia.igoan.client.view.dialog.DialogFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogFactoryImpl implements DialogFactory {
	
	private static final Logger log = LoggerFactory.getLogger(DialogFactoryImpl.class);
	
	/**
	 * Property names inside each dialog's JSON entry.
	 */
	public static final String PROP_CLASS = "className";
	public static final String PROP_MESG = "message";
	public static final String PROP_BUTTONS = "buttons";
	public static final String PROP_ICON = "icon";
	
	public static final String PROP_BUTTON_KEY = "key";
	public static final String PROP_BUTTON_SOUND = "sound";
	
	/**
	 * Button keys that get a shared listener class from initListenerMap.
	 */
	public static final String LISTENER_CLOSE = "Close";
	public static final String LISTENER_YES = "Yes";
	public static final String LISTENER_NO = "No";
	public static final String LISTENER_CANCEL = "Cancel";
	
	private ViewManager viewManager;
	private ClientModelManager modelManager;
	
	private JSONObject dialogConfig;
	/**
	 * A key mapped to null means the dialog is defined but not built yet. A missing key means it
	 * is unknown or hidden, and createDialog(DialogInfo) returns null for it.
	 */
	private Map<String, Dialog> dialogs;
	private Map<String, Class<? extends DialogActionListener>> listenerMap;
	
	@Override
	public void init() {
		// A fresh map on each init discards any dialogs built earlier.
		setDialogs(new HashMap<String, Dialog>());
		
		initListenerMap();
		readDialogConfig();
		initDialogs();
	}
	
	private void initDialogs() {
		// If the config could not be read, no keys are registered and every request returns null.
		if (null == getDialogConfig()) {
			return;
		}
		
		Iterator<String> it = getDialogConfig().keys();
		while (it.hasNext()) {
			String key = it.next();
			getDialogs().put(key, null);
		}
	}
	
	/**
	 * Builds one dialog from its JSON entry, or returns null when its class cannot be
	 * instantiated. getString, unlike the opt methods used below, requires className to be
	 * present.
	 */
	private Dialog createDialog(final String key) {
		JSONObject config = getDialogConfig().getJSONObject(key);
		
		String className = config.getString(PROP_CLASS);
		Dialog dialog = getDialogInstance(className);
		if (null == dialog) {
			return null;
		}
		// Managers are injected before init so the dialog's own init can use them.
		dialog.setViewManager(getViewManager());
		dialog.setModelManager(getModelManager());
		dialog.init();
		
		// message
		String mesgKey = config.optString(PROP_MESG);
		if (!StringUtils.isEmpty(mesgKey)) {
			dialog.setMessage(getViewManager().getViewResourceManager().getMessageResource(mesgKey));
			dialog.setMessageKey(mesgKey);
		}
		
		// buttons
		JSONArray buttons = config.optJSONArray(PROP_BUTTONS);
		if (null != buttons && !buttons.isEmpty()) {
			// An entry is either an object with key and sound, or a bare key string.
			for (int i = 0; i < buttons.length(); i++) {
				String buttonKey;
				String sound;
				try {
					// For an entry such as "Close", getJSONObject throws, so the key becomes
					// "Close" and the sound defaults to "ClickSucc".
					JSONObject button = buttons.getJSONObject(i);
					buttonKey = button.getString(PROP_BUTTON_KEY);
					sound = button.getString(PROP_BUTTON_SOUND);
				} catch (JSONException e) {
					// button given as a plain key string
					buttonKey = buttons.getString(i);
					sound = "ClickSucc";
				}
				
				JButton button = new JButton();
				
				ImageResource.Button buttonResource = ImageResource.Button.fromName(buttonKey);
				getViewManager().setButtonConfig(button, buttonResource, sound);
				
				// Only the four keys in the listener map get a listener here. Other buttons, such
				// as FullScreen or Copy, receive theirs in the dialog's addButton override.
				DialogActionListener listener = getActionListener(buttonKey);
				if (null != listener) {
					listener.setDialog(dialog);
					button.addActionListener(listener);
				}
				
				// The factory listener is attached before addButton, so listeners added by a
				// subclass come after it.
				dialog.addButton(buttonKey, button);
			}
		}
		
		// icon
		String iconKey = config.optString(PROP_ICON);
		if (null != iconKey && !iconKey.isEmpty()) {
			ImageResource.Image imageResource = ImageResource.Image.fromName(iconKey);
			ImageIcon icon = new ImageIcon(getViewManager().getViewResourceManager().getImageResource(imageResource.getResourceName()).getImage());
			dialog.setIcon(icon);
		}
		
		return dialog;
	}
	
	/**
	 * Needs a public no-argument constructor. Any failure, including a class that is not a Dialog,
	 * is logged and yields null.
	 */
	@SuppressWarnings("unchecked")
	private Dialog getDialogInstance(final String className) {
		try {
			Class<? extends Dialog> clazz = (Class<? extends Dialog>) Class.forName(className);
			return clazz.newInstance();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to get dialog instance."
						+ " class name: " + className,
						e);
			}
			return null;
		}
	}
	
	/**
	 * Reads the whole resource into dialogConfig. Lines are joined without separators, which JSON
	 * tolerates. On any failure dialogConfig stays as it was, null on first init.
	 */
	private void readDialogConfig() {
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
		
		InputStream in = null;
		BufferedReader br = null;
		try {
			String fileName = clientConfig.getDialogConfigFileName();
			// A leading slash makes the lookup start at the classpath root rather than this
			// class's package, for example "dialog.json" becomes "/dialog.json".
			if (!fileName.startsWith("/")) {
				fileName = "/" + fileName;
			}
			in = getClass().getResourceAsStream(fileName);
			br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder jsonStr = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				jsonStr.append(line);
			}
			JSONObject dialogConfig = JSONObject.fromString(jsonStr.toString());
			setDialogConfig(dialogConfig);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to read dialog conf."
						,e);
			}
		} finally {
			// The reader is closed first, which also closes the stream it wraps; the stream is
			// then closed on its own.
			try {
				if (null != br) {
					br.close();
				}
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to close input stream for read app conf."
							,e);
				}
			}
		}
	}
	
	/**
	 * Serializes the current config to the configured file name taken as a filesystem path, not a
	 * classpath resource, replacing the file's contents. Nothing is written when no config is
	 * loaded.
	 */
	private void writeDialogConfig() {
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
		
		OutputStream out = null;
		BufferedWriter bw = null;
		try {
			JSONObject dialogConfig = getDialogConfig();
			if (null == dialogConfig) {
				return;
			}
			
			out = new FileOutputStream(new File(clientConfig.getDialogConfigFileName()), false);
			bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			bw.write(dialogConfig.toString());
			bw.flush();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to write dialog config."
						+ " name: " + clientConfig.getDialogConfigFileName());
			}
		} finally {
			try {
				if (null != bw) {
					bw.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to close file."
							+ " name: " + clientConfig.getDialogConfigFileName());
				}
			}
		}
	}
	
	/**
	 * Returns a new listener per button with both managers set, or null for keys outside the map.
	 * The caller sets the dialog.
	 */
	private DialogActionListener getActionListener(final String key) {
		Class<? extends DialogActionListener> clazz = getListenerMap().get(key);
		if (null == clazz) {
			return null;
		}
		
		try {
			DialogActionListener listener = clazz.newInstance();
			listener.setViewManager(getViewManager());
			listener.setModelManager(getModelManager());
			
			return listener;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to get dialog listener instance."
						+ " listener key: " + key,
						e);
			}
			return null;
		}
	}
	
	private void initListenerMap() {
		Map<String, Class<? extends DialogActionListener>> listenerMap
		= new HashMap<String, Class<? extends DialogActionListener>>();
		listenerMap.put(LISTENER_CLOSE, CloseActionListener.class);
		listenerMap.put(LISTENER_YES, YesActionListener.class);
		listenerMap.put(LISTENER_NO, NoActionListener.class);
		listenerMap.put(LISTENER_CANCEL, CancelActionListener.class);
		
		setListenerMap(listenerMap);
	}
	
	@Override
	public Dialog createDialog(final DialogInfo dialogInfo) {
		if (!getDialogs().containsKey(dialogInfo.getKey())) {
			return null;
		}
		Dialog dialog = getDialogs().get(dialogInfo.getKey());
		if (null == dialog) {
			// A failed build returns null and leaves the entry null, so the next request tries again.
			dialog = createDialog(dialogInfo.getKey());
			if (null == dialog) {
				return null;
			}
			getDialogs().put(dialogInfo.getKey(), dialog);
		}
		// The info must be set before clean, because subclass clean methods read getDialogInfo to
		// refresh their text and state.
		dialog.setDialogInfo(dialogInfo);
		dialog.clean();
		
		return dialog;
		
	}
	
	@Override
	public void hideDialog(final String key) {
		// With the key gone from both maps, later requests for it return null.
		getDialogs().remove(key);
		
		getDialogConfig().remove(key);
		writeDialogConfig();
	}
	
	/**
	 * @return viewManager
	 */
	@Override
	public ViewManager getViewManager() {
		return viewManager;
	}
	
	/**
	 * @param viewManager セットする viewManager
	 */
	@Override
	public void setViewManager(final ViewManager viewManager) {
		this.viewManager = viewManager;
	}
	
	/**
	 * @return modelManager
	 */
	@Override
	public ClientModelManager getModelManager() {
		return modelManager;
	}
	
	/**
	 * @param modelManager セットする modelManager
	 */
	@Override
	public void setModelManager(final ClientModelManager modelManager) {
		this.modelManager = modelManager;
	}
	
	/**
	 * @return dialogs
	 */
	@Override
	public Map<String, Dialog> getDialogs() {
		return dialogs;
	}
	
	/**
	 * @param dialogs セットする dialogs
	 */
	public void setDialogs(final Map<String, Dialog> dialogs) {
		this.dialogs = dialogs;
	}
	
	/**
	 * @return dialogConfig
	 */
	public JSONObject getDialogConfig() {
		return dialogConfig;
	}
	
	/**
	 * @param dialogConfig セットする dialogConfig
	 */
	public void setDialogConfig(final JSONObject dialogConfig) {
		this.dialogConfig = dialogConfig;
	}
	
	/**
	 * @return listenerMap
	 */
	public Map<String, Class<? extends DialogActionListener>> getListenerMap() {
		return listenerMap;
	}
	
	/**
	 * @param listenerMap セットする listenerMap
	 */
	public void setListenerMap(final Map<String, Class<? extends DialogActionListener>> listenerMap) {
		this.listenerMap = listenerMap;
	}
}
