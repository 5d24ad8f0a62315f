/*
 * Carries the result of a friend request under the "send" command, with a request id and an
 * opponent user that are both required. fromSourceMessage reads the id first and then the opponent
 * object, logging and rethrowing the JSONException when either is missing. toJsonObject writes
 * both after the superclass fields.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendReqResultRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(FriendReqResultRequest.class);
	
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
		try {
			// getJSONObject throws when the key is absent or not an object, so a message without
			// an opponent is rejected.
			JSONObject opponent = jsonObj.getJSONObject(NAME_OPPONENT);
			this.setOpponent((User)JSONObject.toBean(opponent, User.class));
		} catch(JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No opponent found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}
	
	/**
	 * Needs a non-null opponent, so toJsonObject works only after fromSourceMessage or setOpponent
	 * has set it. It writes id and igoRank only.
	 */
	private JSONObject convertOpponentToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", this.getOpponent().getId());
		obj.put("igoRank", this.getOpponent().getIgoRank());
		return obj;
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
