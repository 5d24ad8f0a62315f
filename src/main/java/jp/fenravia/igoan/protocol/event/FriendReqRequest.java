/*
 * Carries a friend request under the "send" command in one of two shapes, chosen by whether an
 * opponent is present. Without an opponent the message holds only a target userId. With one, it
 * holds a friendReqId and the opponent user. fromSourceMessage and toJsonObject both branch on the
 * opponent in the same way, so a request parsed in one shape is written back in that shape.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendReqRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(FriendReqRequest.class);
	
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_FRIEND_REQ_ID = "friendReqId";
	public static final String NAME_OPPONENT = "opponent";
	
	private int userId;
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
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		// With no opponent object, userId is required, and a missing or non-numeric value is
		// logged and rethrown.
		if (null == opponent) {
			try {
				this.setUserId(jsonObj.getInt(NAME_USER_ID));
			} catch(JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No user ID found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		} else {
			try {
				// The friendReqId is read before the opponent bean is set, so a failure here
				// leaves opponent null.
				this.setFriendReqId(jsonObj.getInt(NAME_FRIEND_REQ_ID));
			} catch(JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No friend req ID found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
			this.setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
	}
	
	/**
	 * Assumes the opponent is set, which holds because toJsonObject calls this only on that
	 * branch.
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
		// For example, with opponent null and userId 7, the output holds the base fields plus
		// userId 7 and no friendReqId.
		if (null == this.getOpponent()) {
			jsonObj.put(NAME_USER_ID, this.getUserId());
		} else {
			jsonObj.put(NAME_FRIEND_REQ_ID, this.getFriendReqId());
			jsonObj.put(NAME_OPPONENT, convertOpponentToJsonObject());
		}
		return jsonObj;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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
