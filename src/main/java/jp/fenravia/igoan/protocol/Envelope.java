/*
 * Wraps a Message for a single recipient, together with the request id it carries and its sent
 * time.
 */
package jp.fenravia.igoan.protocol;

import jp.fenravia.igoan.protocol.domain.User;

public interface Envelope {
	String getMessageAsString();

	User getRecipient();

	void setRecipient(User recipient);

	int getRequestId();

	void setRequestId(int requestId);

	Message getMessage();

	void setMessage(Message message);

	long getSentTime();

	void setSentTime(long sentTime);
}
