/*
 * Responds to a friend request with either "ack" or "notify", and only a notify carries a
 * friendReqId. Both fromSourceMessage and toJsonObject branch on getCmd, so the command must be
 * set before either is called.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendReqResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(FriendReqResponse.class);
	
	public static final String NAME_FRIEND_REQ_ID = "friendReqId";

	private int friendReqId;
	
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		// For notify the id is required, and a missing value is logged and the JSONException
		// rethrown. For ack nothing is read beyond the base fields.
		if (this.getCmd().equals("notify")) {
			try {
				this.setFriendReqId(jsonObj.getInt(NAME_FRIEND_REQ_ID));
			} catch(JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No friend reg req ID found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (this.getCmd().equals("notify")) {
			jsonObj.put(NAME_FRIEND_REQ_ID, this.getFriendReqId());
		}
		return jsonObj;
	}

	public int getFriendReqId() {
		return friendReqId;
	}

	public void setFriendReqId(int friendReqId) {
		this.friendReqId = friendReqId;
	}
}
