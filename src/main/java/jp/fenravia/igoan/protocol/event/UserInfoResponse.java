/*
 * Response event for user information that accepts "ack" and "notify". Only "notify" carries a
 * payload: fromSourceMessage turns the "user" JSON object into a User bean, and toJsonObject
 * writes it back through the private converters. "ack" adds nothing beyond the parent's fields.
 * Both methods branch on getCmd, so the command must be set before either runs.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoResponse extends AbstractCommResponse {

private static final Logger log = LoggerFactory
			.getLogger(UserInfoResponse.class);
	
	/****************************
	 *   Constants about names
	 ****************************/
	public static final String     NAME_USER                    = "user";

	
	/****************************
	 *   Properties
	 ****************************/
	private User user;

	/**
	 * cmd must be non-null, and any command other than these two is rejected.
	 */
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify"))
			return true;
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)this.getSourceMessage().getMessageAsJson();

		// Nothing is parsed for "ack".
		if (this.getCmd().equals("notify")) {
			try {
				JSONObject user = jsonObj.getJSONObject(NAME_USER);
				// No class map is passed here, so nested properties such as igoKids get json-lib's
				// default bean conversion.
				this.setUser((User)JSONObject.toBean(user, User.class));
				
			} catch ( JSONException e ) {
				if (log.isWarnEnabled()) {
					log.warn(
							"No user found." +
							" message: " + getSourceMessage().getMessageAsString()
							);
				}
				throw e;
			}
		}
	}


	/**
	 * Returns null when the user has no IgoKids record; otherwise its five fields are copied into
	 * a new object.
	 */
	private JSONObject convertIgoKidsToJsonObject() {
		if ( null == this.getUser().getIgoKids() ) {
			return null;
		}
		
		IgoKids igoKids = this.getUser().getIgoKids();
		
		JSONObject obj = new JSONObject();
		
		obj.put("userId", igoKids.getUserId());
		obj.put("name", igoKids.getName());
		obj.put("certifyClass", igoKids.getCertifyClass());
		obj.put("qRank", igoKids.getqRank());
		obj.put("danRank", igoKids.getDanRank());
		
		return obj;
	}
	
	/**
	 * Writes each listed user property explicitly. The user must be set, since every line calls
	 * getUser() and a null user throws NullPointerException.
	 */
	private JSONObject convertUserToJsonObject() {
		JSONObject obj = new JSONObject();
		
		obj.put("id", this.getUser().getId());
		obj.put("name", this.getUser().getName());
		obj.put("igoRank", this.getUser().getIgoRank());
		obj.put("igoRating", this.getUser().getIgoRating());
		obj.put("igoRankUp", this.getUser().getIgoRankUp());
		obj.put("igoRankDown", this.getUser().getIgoRankDown());
		obj.put("friend", this.getUser().isFriend());
		obj.put("status", this.getUser().getStatus());
		obj.put("idle", this.getUser().isIdle());
		obj.put("location", this.getUser().getLocation());
		obj.put("gameReq", this.getUser().isGameReq());
		obj.put("chatUse", this.getUser().isChatUse());
		obj.put("imageUrl", this.getUser().getImageUrl());
		
		obj.put("winGames", this.getUser().getWinGames());
		obj.put("loseGames", this.getUser().getLoseGames());
		obj.put("noMatchGames", this.getUser().getNoMatchGames());
		obj.put("drawGames", this.getUser().getDrawGames());
		obj.put("recentWinGames", this.getUser().getRecentWinGames());
		obj.put("recentLoseGames", this.getUser().getRecentLoseGames());
		obj.put("recentNoMatchGames", this.getUser().getRecentNoMatchGames());
		obj.put("recentDrawGames", this.getUser().getRecentDrawGames());
		obj.put("igoKids", this.convertIgoKidsToJsonObject());
		
		return obj;
	}

	
	/**
	 * Only "notify" adds the user under "user"; for "ack" the parent's object is returned with
	 * nothing added.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (this.getCmd().equals("notify")) {
			jsonObj.put(NAME_USER, this.convertUserToJsonObject());
		}
		return jsonObj;
	}

	/****************************
	 * Getters and Setters
	 ****************************/

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
}
