/*
 * Answer in a nigiri exchange, accepted only with send, carrying a room ID, a turn and an answer
 * string. fromSourceMessage reads the three fields in that order, each required, and toJsonObject
 * writes all three over the base object under the same keys.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriReqAnsRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(NigiriReqAnsRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_TURN = "turn";
	public static final String NAME_ANSWER = "answer";

	/**
	 * Answer words offered to callers; fromSourceMessage stores answer as given and does not
	 * compare it with these.
	 */
	public static final String ANSWER_MANY = "many";
	public static final String ANSWER_FEW = "few";
	public static final String ANSWER_EVEN = "even";
	public static final String ANSWER_ODD = "odd";

	private int roomId;
	private String turn;
	private String answer;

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
		// Fields are set one by one, so when a later field is missing the earlier ones already
		// hold their new values as the exception leaves the method; for example a message with
		// roomId 5 and no turn sets roomId to 5 before throwing.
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
			setTurn(jsonObj.getString(NAME_TURN));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No turn found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		try {
			setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No answer found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		// Writes every field regardless of command, since send is the only one accepted.
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_TURN, getTurn());
		jsonObj.put(NAME_ANSWER, getAnswer());
		return jsonObj;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
