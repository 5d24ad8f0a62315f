package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONObject;

/**
 * 通信リクエスト(Response)抽象クラス。
 *
 */
public abstract class AbstractCommResponse extends AbstractCommEvent implements
		CommResponse {

	private String cmd;

	private int statCode;

	private int reqId;

	private Message sourceMessage;

	private List<User> recipients;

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

		// Subclasses extend this object, so all four base keys appear in every response.
		JSONObject jsonObj = new JSONObject();

		// reqId and statCode are primitives; when never set they are sent as 0, not omitted.
		jsonObj.put("reqId", getReqId());
		jsonObj.put("cmd", getCmd());
		jsonObj.put("objType", getObjectType());
		jsonObj.put("statCode", getStatCode());

		return jsonObj;
	}

	/**
	 * 命令に対する応答を意味するコマンドを取得する。
	 * @return 応答を意味するコマンド
	 */
	@Override
	public String getCmd() {

		return cmd;
	}

	/**
	 * 命令に対する応答を意味するコマンドを設定する。
	 * @param cmd 応答を意味するコマンド
	 */
	@Override
	public void setCmd(String cmd) {

		this.cmd = cmd;
	}

	/**
	 * 要求に含まれるコマンドの実行ステータス（処理結果）のコードを取得する。
	 * 送信メッセージに有効。
	 * @return statCode 実行ステータス（処理結果）コード
	 */
	@Override
	public int getStatCode() {

		return statCode;
	}

	/**
	 * 要求に含まれるコマンドの実行ステータス（処理結果）のコードを設定する。
	 * 送信メッセージ作成時に使用。
	 * @param statCode 実行ステータス（処理結果）コード
	 */
	@Override
	public void setStatCode(int statCode) {

		this.statCode = statCode;
	}

	/**
	 * 要求に含まれるリクエストIDを取得する。
	 * 送信メッセージに有効。
	 * @return 要求に含まれるリクエストID
	 */
	@Override
	public int getReqId() {

		return reqId;
	}

	/**
	 * 要求に含まれるリクエストIDを設定する。
	 * 送信メッセージ作成時に使用。
	 * @param reqId 既定の要求に含まれるリクエストID
	 */
	@Override
	public void setReqId(int reqId) {

		this.reqId = reqId;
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
	public List<User>getRecipients() {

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
}
