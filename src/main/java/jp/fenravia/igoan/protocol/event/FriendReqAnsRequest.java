/*
 * Carries a reply to a friend request under the "send" command: a request id, an answer string and
 * an optional opponent user. fromSourceMessage fills these fields from the incoming JSON. It fails
 * with a logged JSONException when the id or the answer is missing. toJsonObject writes the fields
 * back on top of the superclass fields, and the opponent is read as a full User bean but written
 * with only id and igoRank.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendReqAnsRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(FriendReqAnsRequest.class);
	
	public static final String NAME_FRIEND_REQ_ID = "friendReqId";
	public static final String NAME_ANSWER = "answer";
	public static final String NAME_OPPONENT = "opponent";
	
	private int friendReqId;
	private String answer;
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
			// getInt throws when the key is absent or not numeric. The warning logs the raw
			// message and the exception is rethrown, so parsing stops before the answer is read.
			this.setFriendReqId(jsonObj.getInt(NAME_FRIEND_REQ_ID));
		} catch(JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No friend req ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		try {
			this.setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch(JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No answer found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// The opponent is optional. optJSONObject yields null when the key is missing or is not an
		// object, and then the field stays unset.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			this.setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
	}
	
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
		jsonObj.put(NAME_ANSWER, this.getAnswer());
		// putOpt skips a null value, so with no opponent the key is left out rather than written
		// as null.
		jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
		return jsonObj;
	}

	public int getFriendReqId() {
		return friendReqId;
	}

	public void setFriendReqId(int friendReqId) {
		this.friendReqId = friendReqId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public User getOpponent() {
		return opponent;
	}

	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}
}
