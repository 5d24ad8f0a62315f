/*
 * Request event for user information that works in two modes chosen by the command. Under "get" it
 * carries a user ID and an async flag; under "notify" it carries a whole User, built from JSON
 * through json-lib's bean mapping and written back field by field by the private converters.
 * fromSourceMessage and toJsonObject both branch on getCmd, so the command must be set before
 * either is called, and any other command leaves the fields here untouched.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoRequest extends AbstractCommRequest {
	
	
	private static final Logger log = LoggerFactory
			.getLogger(UserInfoRequest.class);
	
	
	/****************************
	 *   Constants about names
	 ****************************/
	public static final String     NAME_USER_ID                  = "userId";
	public static final String     NAME_USER                    = "user";

	
	/****************************
	 *   Properties
	 ****************************/
	private int userId;
	private User user;
	

	/**
	 * Accepts "get" and "notify" only; cmd must be non-null.
	 */
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("get") || cmd.equals("notify"))
			return true;
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)this.getSourceMessage().getMessageAsJson();
		
		// With any command other than "get" or "notify", neither branch runs and nothing is read.
		if (this.getCmd().equals("get")) {
			try {
				this.setUserId(jsonObj.getInt(NAME_USER_ID));
			} catch ( JSONException e ) {
				if (log.isWarnEnabled()) {
					log.warn(
							"No user ID found." +
							" message: " + getSourceMessage().getMessageAsString()
							);
				}
				throw e;
			}
			
			// async is optional and falls back to false when the key is missing or is not a
			// boolean.
			this.setAsync(jsonObj.optBoolean("async", false));
		} else if (this.getCmd().equals("notify")) {
			try {
				JSONObject user = jsonObj.getJSONObject(NAME_USER);
				// The class map makes toBean build the nested "igoKids" property as an IgoKids
				// instance.
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				classMap.put("igoKids", IgoKids.class);
				this.setUser((User)JSONObject.toBean(user, User.class, classMap));
				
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
	 * Returns null when the user has no IgoKids record, and convertUserToJsonObject then puts that
	 * null under "igoKids". Otherwise five IgoKids fields are copied into a new object.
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
	 * Builds the user JSON explicitly, so only the keys listed here are sent. The user must be
	 * set, since every line calls getUser() and a null user throws NullPointerException.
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
		
		// Lifetime game counts, then recent counts, then the nested IgoKids record.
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
	 * Mirrors fromSourceMessage: "get" writes userId and async, and "notify" writes the converted
	 * user. Any other command returns the parent's object with nothing added.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (this.getCmd().equals("get")) {
			jsonObj.put(NAME_USER_ID, this.getUserId());
			jsonObj.put("async", this.isAsync());
		} else if (this.getCmd().equals("notify")) {
			jsonObj.put(NAME_USER, this.convertUserToJsonObject());
		}
		return jsonObj;
	}

	/****************************
	 * Getters and Setters
	 ****************************/
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	

}
