/*
 * Answers a client authentication request. An ack response carries only the base reqId, cmd,
 * objType and statCode fields. A notify response also carries userId and serverId, in both
 * fromSourceMessage and toJsonObject. cmd must be set before either method runs, since both call
 * equals on it.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアント認証要求応答(Response)クラス
 *
 */
public class ClientAuthResponse extends AbstractCommResponse {

	private static final Logger log = LoggerFactory
			.getLogger(ClientAuthResponse.class);

	public static final String NAME_USER_ID = "userId";
	public static final String NAME_SERVER_ID = "serverId";

	public static final int DEFAULT_SERVER_ID = 0;

	private int userId;
	/**
	 * Stays 0 when a notify message omits serverId.
	 */
	private int serverId = DEFAULT_SERVER_ID;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		if (cmd.equals("ack") | cmd.equals("notify")) {

			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromSourceMessage() {

		JSONObject jsonObj =
				(JSONObject) getSourceMessage().getMessageAsJson();

		if (getCmd().equals("notify")) {

			try {

				// userId is mandatory for notify; a missing value is logged and rethrown.
				setUserId(jsonObj.getInt(NAME_USER_ID));

			} catch (JSONException e) {

				if (log.isWarnEnabled()) {

					log.warn("No user ID found." +
							" message: " + getSourceMessage().getMessageAsString());
				}

				throw e;
			}

			// serverId is optional: optInt yields 0 when it is absent.
			setServerId(jsonObj.optInt(NAME_SERVER_ID, DEFAULT_SERVER_ID));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JSONObject toJsonObject() {

		JSONObject jsonObj = super.toJsonObject();

		// For ack, userId and serverId are not written even if they were set.
		if (getCmd().equals("notify")) {

			jsonObj.put(NAME_USER_ID, getUserId());
			jsonObj.put(NAME_SERVER_ID, getServerId());
		}

		return jsonObj;
	}

	/**
	 * ユーザIDを取得する。
	 * 送信メッセージに有効。
	 * @return ユーザID
	 */
	public int getUserId() {

		return userId;
	}

	/**
	 * ユーザIDを設定する。
	 * 送信メッセージ作成時に使用される。
	 * @param userId ユーザID
	 */
	public void setUserId(int userId) {

		this.userId = userId;
	}

	/**
	 * サーバIDを設定する。
	 * 送信メッセージ作成時に使用される。
	 * @param serverId サーバID
	 */
	public void setServerId(int serverId) {

		this.serverId = serverId;
	}

	/**
	 * サーバIDを取得する。
	 * 送信メッセージ作成時に使用される。
	 * @return サーバID(ない場合はDEFAULT値(=0)を返す)
	 */
	public int getServerId() {

		return serverId;
	}
}
