/*
 * Carries a client's platform, application, protocol and an optional previous session ID for a
 * "send" request. It reads them from the source message's JSON and writes them back out on top of
 * the base fields built by the superclass. fromSourceMessage must run after the source message is
 * set, and that message's JSON must be an object.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントの情報を送信する。
 */
public class ClientInfoRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(ClientInfoRequest.class);
	public static final String NAME_PLATFORM = "platform";
	public static final String NAME_APPLICATION = "application";
	public static final String NAME_PROTOCOL = "protocol";
	public static final String NAME_PREV_SESSION_ID = "prevSessionId";

	private String platform;
	private String application;
	private String protocol;
	private String prevSessionId;

	/**
	 * Only "send" is accepted; a null cmd throws NullPointerException because equals is called on
	 * it.
	 */
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The three required keys are read in order, so if platform is missing the method throws
	 * before application or protocol are set. Each failure logs the whole raw message at warn
	 * level and rethrows the JSONException to the caller.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		try {
			setPlatform(jsonObj.getString(NAME_PLATFORM));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder().append("No platform found.")
					.append(" message: ").append(getSourceMessage().getMessageAsString())
					.toString());
			}
			throw e;
		}
		try {
			setApplication(jsonObj.getString(NAME_APPLICATION));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder().append("No application found.")
					.append(" message: ").append(getSourceMessage().getMessageAsString())
					.toString());
			}
			throw e;
		}
		try {
			setProtocol(jsonObj.getString(NAME_PROTOCOL));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder().append("No protocol found.")
					.append(" message: ").append(getSourceMessage().getMessageAsString())
					.toString());
			}
			throw e;
		}
		// Unlike the keys above, a missing prevSessionId does not throw; optString supplies a
		// default value instead.
		setPrevSessionId(jsonObj.optString(NAME_PREV_SESSION_ID));
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_PLATFORM, getPlatform());
		jsonObj.put(NAME_APPLICATION, getApplication());
		jsonObj.put(NAME_PROTOCOL, getProtocol());
		// putOpt leaves the key out when the value is null, so a request built in code without a
		// previous session ID omits it from the output.
		jsonObj.putOpt(NAME_PREV_SESSION_ID, getPrevSessionId());
		return jsonObj;
	}

	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getPrevSessionId() {
		return prevSessionId;
	}
	public void setPrevSessionId(String prevSessionId) {
		this.prevSessionId = prevSessionId;
	}
}
