/*
 * Asks for session information with a get command whose one required field is the session ID
 * string; reading throws JSONException when it is missing, and writing adds it to the base object.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * セッション情報取得イベントです。
 */
public class SessionInfoRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(SessionInfoRequest.class);
	public static final String NAME_SESSION_ID = "sessionId";
	private String sessionId;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("get")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		// getString throws JSONException when sessionId is absent; the warning includes the raw
		// message before the exception is rethrown.
		try {
			this.setSessionId(jsonObj.getString(NAME_SESSION_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No session ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_SESSION_ID, getSessionId());
		return jsonObj;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
