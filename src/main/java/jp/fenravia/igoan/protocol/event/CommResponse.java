/*
 * Mirrors the request contract for replies, adding a status code alongside the command, request ID
 * and source message.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.Message;

public interface CommResponse extends CommEvent {
	public boolean isValidCommand(String cmd);

	public String getCmd();
	public void setCmd(String cmd);

	public int getStatCode();
	public void setStatCode(int statCode);

	public int getReqId();
	public void setReqId(int reqId);

	public Message getSourceMessage();
	public void setSourceMessage(Message message);
}
