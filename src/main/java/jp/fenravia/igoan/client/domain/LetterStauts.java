/*
 * Reads the new-letter and unread-letter counts out of a JSON object into two int fields.
 * fromJsonObj overwrites a count only when its key yields an integer, so a field otherwise keeps
 * its earlier value (0 on a fresh instance).
 */
package jp.fenravia.igoan.client.domain;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LetterStauts {

	private static final Logger log = LoggerFactory.getLogger(LetterStauts.class);

	public static final String KEY_NUM_NEW_LETTERS = "numNewLetters"; // 新着レター数
	public static final String KEY_NUM_UNREAD_LETTERS = "numUnreadLetters"; // 未読レター数

	private int numNewLetters; // 新着レター数
	private int numUnreadLetters; // 未読レター数

	public void fromJsonObj(JSONObject jsonObj) {
		if (log.isInfoEnabled()) {
			log.info("Read letter status data JSON object.");
		}
		// Each key has its own try block, so a missing or non-integer numNewLetters still lets
		// numUnreadLetters be read. The JSONException that getInt raises in that case is only
		// logged at debug level.
		try {
			Integer numNewLetters = jsonObj
					.getInt(LetterStauts.KEY_NUM_NEW_LETTERS);
			if (null != numNewLetters) {
				setNumNewLetters(numNewLetters);
			}
		} catch (JSONException jsone) {
			if (log.isDebugEnabled()) {
				log.debug(jsone.getMessage());
			}
		}
		try {
			Integer numUnreadLetters = jsonObj
					.getInt(LetterStauts.KEY_NUM_UNREAD_LETTERS);
			if (null != numUnreadLetters) {
				setNumUnreadLetters(numUnreadLetters);
			}
		} catch (JSONException jsone) {
			if (log.isDebugEnabled()) {
				log.debug(jsone.getMessage());
			}
		}
	}

	public int getNumNewLetters() {
		return numNewLetters;
	}

	public void setNumNewLetters(int numNewLetters) {
		this.numNewLetters = numNewLetters;
	}

	public int getNumUnreadLetters() {
		return numUnreadLetters;
	}

	public void setNumUnreadLetters(int numUnreadLetters) {
		this.numUnreadLetters = numUnreadLetters;
	}

}
