/*
 * Carries one user's status, either as a "notify" or as a "send" that also names a user ID and a
 * room. The user object is decoded and encoded for both commands, while userId and roomId are
 * handled only for send. Every key read is mandatory, and a missing one is logged at warn level
 * and rethrown.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserStatusRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(UserStatusRequest.class);
	public static final String NAME_USER = "user";
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_ROOM_ID = "roomId";
	private User user;
	private int userId;
	private int roomId;

	/**
	 * Accepts "notify" and "send"; only send adds the userId and roomId keys.
	 */
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("notify") && !cmd.equals("send")) {
			return false;
		} else {
			return true;
		}
	}

	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		if (getCmd().equals("send")) {
			try {
				setUserId(jsonObj.getInt(NAME_USER_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No user ID found."
							+ " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
			try {
				setRoomId(jsonObj.getInt(NAME_ROOM_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No room ID found."
							+ " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		}
		// Runs for both commands after the send-only keys, so a send missing userId fails before
		// the user is decoded.
		try {
			JSONObject user = jsonObj.getJSONObject(NAME_USER);
			// Builds a User bean from the nested object by matching its keys to User properties.
			setUser((User) JSONObject.toBean(user, User.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No user found."
						+ " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	/**
	 * Encodes only id, status, idle, location, gameReq, chatUse and chatInput of the user, not
	 * name or rating; user must be non-null.
	 */
	private JSONObject convertUserToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", getUser().getId());
		obj.put("status", getUser().getStatus());
		obj.put("idle", getUser().isIdle());
		obj.put("location", getUser().getLocation());
		obj.put("gameReq", getUser().isGameReq());
		obj.put("chatUse", getUser().isChatUse());
		obj.put("chatInput", getUser().isChatInput());
		return obj;
	}

	public JSONObject toJsonObject() {
		// convert from my properties to Json object
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("send")) {
			jsonObj.put(NAME_USER_ID, getUserId());
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		}
		jsonObj.put(NAME_USER, convertUserToJsonObject());
		return jsonObj;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

}
