/*
 * Extends CommEvent with a checked command, the request ID a reply must echo, and the raw source
 * message.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.Message;

public interface CommRequest extends CommEvent {
	public boolean isValidCommand(String cmd);

	/**
	 * サーバが応答する際に、このリクエストにレスポンスするためのIDを返す。
	 * @return
	 */
	public int getReqId();
	public void setReqId(int reqId);

	public String getCmd();
	public void setCmd(String cmd);
	public Message getSourceMessage();
	public void setSourceMessage(Message message);
}
