/*
 * Carries the cancellation of a friend request under the "send" command, holding the request id
 * and an optional opponent user. fromSourceMessage requires the id, and logs and rethrows the
 * JSONException when it is missing. When an opponent object is present, it maps that object into a
 * User bean. toJsonObject adds the id and an opponent reduced to id and igoRank to the superclass
 * fields.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendReqCancelRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(FriendReqCancelRequest.class);
	
	public static final String NAME_FRIEND_REQ_ID = "friendReqId";
	public static final String NAME_OPPONENT = "opponent";
	
	private int friendReqId;
	private User opponent;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		try {
			this.setFriendReqId(jsonObj.getInt(NAME_FRIEND_REQ_ID));
		} catch(JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No friend req ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// A missing or non-object opponent gives null from optJSONObject, and the field is left
		// unchanged.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			this.setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
	}

	/**
	 * Returns null when no opponent is set. Otherwise it copies only id and igoRank, so no other
	 * User properties are sent.
	 */
	private JSONObject convertOpponentToJsonObject() {
		if (null == this.getOpponent()) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			obj.put("id", this.getOpponent().getId());
			obj.put("igoRank", this.getOpponent().getIgoRank());
			return obj;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_FRIEND_REQ_ID, this.getFriendReqId());
		jsonObj.put(NAME_OPPONENT, convertOpponentToJsonObject());
		return jsonObj;
	}

	public int getFriendReqId() {
		return friendReqId;
	}

	public void setFriendReqId(int friendReqId) {
		this.friendReqId = friendReqId;
	}

	public User getOpponent() {
		return opponent;
	}

	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}
}
