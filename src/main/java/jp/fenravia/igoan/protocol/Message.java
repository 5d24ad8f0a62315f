/*
 * Protocol message contract: a sender, a list of recipients and a body set either as text or as a
 * json-lib JSON value. It also holds the JSON key names, the cmd values and the status codes the
 * protocol uses.
 */
package jp.fenravia.igoan.protocol;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSON;

public interface Message {
	/* JSON key */
	public static final String KEY_REQ_ID = "reqId";
	public static final String KEY_STAT_CODE = "statCode";
	public static final String KEY_STAT_MESG = "statMesg";
	public static final String KEY_CMD = "cmd";
	public static final String KEY_OBJ_TYPE = "objType";

	/* JSON value */
	public static final int INVALID_REQ_ID = -1;

	/**
	 * Allowed values for the cmd key.
	 */
	public static final String CMD_GET = "get";
	public static final String CMD_SEND = "send";
	public static final String CMD_NOTIFY = "notify";
	public static final String CMD_ACK = "ack";

	/**
	 * Values for the statCode key; codes 200 to 503 reuse the standard HTTP status numbers with
	 * the same meanings.
	 */
	public static final int INVALID_STAT_CODE = -1;
	public static final int STAT_OK = 200;
	public static final int STAT_CREATED = 201;
	public static final int STAT_ACCEPTED = 202;
	public static final int STAT_BAD_REQUEST = 400;
	public static final int STAT_NOT_AUTHED = 401;
	public static final int STAT_PAYMENT_REQED = 402;
	public static final int STAT_FORBIDDEN = 403;
	public static final int STAT_NOT_FOUND = 404;
	public static final int STAT_CONFLICT = 409;
	public static final int STAT_INTERNAL_ERROR = 500;
	public static final int STAT_SERVICE_UNAVAIL = 503;
	public static final int STAT_RESOURCE_UNAVAIL = 510;

	User getSender();

	void setSender(User sender);

	List<User> getRecipients();

	void setRecipients(List<User> recipients);

	/* Message Conversion */
	void setMessage(String message);

	void setMessage(JSON message);

	void convertStringToJson();

	void convertJsonToString();

	String getMessageAsString();

	JSON getMessageAsJson();

	/* For Communication */
	boolean isResponseMessage();
}
