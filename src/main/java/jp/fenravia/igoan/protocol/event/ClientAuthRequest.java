/*
 * Carries a client's authentication request. fromSourceMessage requires a sessionId string in the
 * source message's JSON and logs and rethrows JSONException when it is missing. It then records
 * the sender's IP address as remoteId when the message has a sender with a connection.
 * toJsonObject sends only sessionId beyond the base cmd and objType fields, so remoteId is never
 * written to the outgoing JSON.
 */
package jp.fenravia.igoan.protocol.event;

import java.net.InetSocketAddress;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアント認証要求(Request)クラス。
 *
 */
public class ClientAuthRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory
			.getLogger(ClientAuthRequest.class);

	/**
	 * セッションID属性名
	 */
	public static final String NAME_SESSION_ID = "sessionId";

	private String sessionId;

	private String remoteId;

	/**
	 * コマンド文字列の有効性を判定する。
	 * @param cmd 存在性、他チェックする対象コマンド
	 * @return true:有効な値<br />false:無効な値
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		// Only send is accepted; cmd must not be null.
		if (cmd.equals("send")) {

			return true;
		}

		return false;
	}

	/**
	 * <p>由来となる個別メッセージから、具象オブジェクトの属性を導出し、内部状態に反映させる。
	 * 本メッセージからの個別オブジェクト作成に対応するため、送信メッセージオブジェクトからの変換はサポートされない。
	 * メッセージの変換に失敗した際は{@link RuntimeException}派生の例外を送出する。
	 */
	@Override
	public void fromSourceMessage() {

		JSONObject jsonObj =
				(JSONObject) getSourceMessage().getMessageAsJson();

		try {

			setSessionId(jsonObj.getString(NAME_SESSION_ID));

		} catch (JSONException e) {

			if (log.isWarnEnabled()) {

				log.warn("No session ID found." +
						" message: " + getSourceMessage().getMessageAsString());
			}

			throw e;
		}

		/*
		 * 送信元のリモートIDを取得する。
		 * 以下の条件を満たすときのみ設定する。
		 * - 送信元ユーザが存在する
		 * - コネクションを所有している
		 */
		User sender = getSourceMessage().getSender();

		// With no sender or no connection, remoteId is left as it was, which is null on a fresh
		// object.
		if ((null != sender) && (null != sender.getConnection())) {

			// The cast assumes the connection's remote address is an InetSocketAddress;
			// getHostAddress yields the textual IP address without a port.
			setRemoteId(((InetSocketAddress) sender.getConnection()
					.getRemoteSocketAddress()).getAddress().getHostAddress());
		}
	}

	/**
	 * 具象オブジェクトの属性をJsonObjectに変換する。
	 * @return JsonObjectに変換された具象オブジェクトの属性
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_SESSION_ID, getSessionId());

		return jsonObj;
	}

	/**
	 * セッションIDを取得する。
	 * @return セッションID
	 */
	public String getSessionId() {

		return sessionId;
	}

	/**
	 * セッションIDを設定する。
	 * @param sessionId セッションID
	 */
	public void setSessionId(String sessionId) {

		this.sessionId = sessionId;
	}

	/**
	 * リモートIDを取得する。
	 * @return リモートID(送信元のIPアドレス)。取得できなかった場合はnull。
	 */
	public String getRemoteId() {

		return remoteId;
	}

	/**
	 * リモートIDを設定する。
	 * @param remoteId リモートID(送信元のIPアドレス)
	 */
	public void setRemoteId(String remoteId) {

		this.remoteId = remoteId;
	}
}
