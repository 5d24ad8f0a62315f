package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONObject;

/**
 * 通信リクエスト(Request)抽象クラス。
 *
 */
public abstract class AbstractCommRequest extends AbstractCommEvent implements
		CommRequest {

	/**
	 * 「非同期で実行せよ」を表す属性名。
	 */
	public static final String NAME_ASYNC = "async";

	private int reqId;

	private String cmd;

	private Message sourceMessage;

	private List<User> recipients;

	private boolean async;

	/**
	 * 由来となる個別メッセージから、具象オブジェクトの属性を導出し、内部状態に反映させる。
	 * 本クラスは送信メッセージ作成に対応するため、受信メッセージからのオブジェクト生成はサポートされない。
	 */
	@Override
	public void fromSourceMessage() {

		/* 送信専用 */
	}

	/**
	 * 具象オブジェクトの属性をJsonObjectに変換する。
	 * @return JsonObjectに変換された具象オブジェクトの属性
	 */
	@Override
	public JSONObject toJsonObject() {

		// Subclasses call this first and add their own keys, so cmd and objType are always
		// present.
		JSONObject jsonObj = new JSONObject();

		// reqId is not written here, unlike in responses, and async is not serialised either.
		jsonObj.put("cmd", getCmd());
		jsonObj.put("objType", getObjectType());

		return jsonObj;
	}

	/**
	 * リクエストIDを取得する。
	 * @return リクエストID
	 */
	@Override
	public int getReqId() {

		return reqId;
	}

	/**
	 * リクエストIDを設定する。
	 * @param reqId リクエストID
	 */
	@Override
	public void setReqId(int reqId) {

		this.reqId = reqId;
	}

	/**
	 * コマンドを取得する。
	 * @return コマンド
	 */
	@Override
	public String getCmd() {

		return cmd;
	}

	/**
	 * コマンドを設定する。
	 * @param cmd コマンド
	 */
	@Override
	public void setCmd(String cmd) {

		this.cmd = cmd;
	}

	/**
	 * 由来となる個別メッセージを取得する。
	 * @return 由来となる個別メッセージを含むメッセージオブジェクト
	 */
	@Override
	public Message getSourceMessage() {

		return sourceMessage;
	}

	/**
	 * 由来となる個別メッセージを設定する。
	 * @param sourceMessage 由来となる個別メッセージを含むメッセージオブジェクト
	 */
	@Override
	public void setSourceMessage(Message sourceMessage) {

		this.sourceMessage = sourceMessage;
	}

	/**
	 * 宛先リストを取得する。
	 * 送信メッセージに有効。
	 * @return 宛先のリスト
	 */
	@Override
	public List<User> getRecipients() {

		return recipients;
	}

	/**
	 * 宛先リストを設定する。
	 * 送信メッセージ作成時に使用される。
	 * @param recipients 宛先のリスト
	 */
	@Override
	public void setRecipients(List<User> recipients) {

		this.recipients = recipients;
	}

	/**
	 * 非同期での要求か、を取得する。
	 * @return true:非同期での要求<br />false:同期での要求
	 */
	public boolean isAsync() {
		// Defaults to false, so a request is synchronous unless setAsync(true) is called.
		return async;
	}

	/**
	 * 非同期での要求か、を設定する。
	 * 送信メッセージ作成時に使用される。
	 * @param async true:非同期での要求<br />false:同期での要求
	 */
	public void setAsync(boolean async) {
		this.async = async;
	}
}
