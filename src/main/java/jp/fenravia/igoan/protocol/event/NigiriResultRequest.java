/*
 * Result of a nigiri, accepted only with send, carrying a room ID, the turn string yourTurn, a
 * string black and an integer white. fromSourceMessage reads them in that order and requires each,
 * and toJsonObject writes all four back over the base object under the same keys.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriResultRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(NigiriResultRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_YOUR_TURN = "yourTurn";
	public static final String NAME_BLACK = "black";
	public static final String NAME_WHITE = "white";

	private int roomId;
	private String yourTurn;
	/**
	 * black is kept as a string while white is an int, and the reads below follow those types.
	 */
	private String black;
	private int white;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// Each read stops the method at its first failure after logging; fields read before it
		// keep their new values, so a message with roomId 3, yourTurn and black but no white ends
		// with those three set.
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No room ID found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		try {
			setYourTurn(jsonObj.getString(NAME_YOUR_TURN));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No your turn found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		try {
			setBlack(jsonObj.getString(NAME_BLACK));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No black found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		try {
			// getInt throws both when white is absent and when its value is a non-numeric text, so
			// either case is logged and rethrown.
			setWhite(jsonObj.getInt(NAME_WHITE));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No white found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_YOUR_TURN, getYourTurn());
		jsonObj.put(NAME_BLACK, getBlack());
		jsonObj.put(NAME_WHITE, getWhite());
		return jsonObj;
	}

	public String getYourTurn() {
		return yourTurn;
	}

	public void setYourTurn(String yourTurn) {
		this.yourTurn = yourTurn;
	}

	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
