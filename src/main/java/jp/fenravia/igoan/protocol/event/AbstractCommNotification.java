package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONObject;

/**
 * 通信通知抽象クラス。
 *
 */
public abstract class AbstractCommNotification extends AbstractCommEvent
		implements CommNotification {

	/**
	 * 通信通知オブジェクトの生成を作成する。
	 * @param objType Notificationの対象オブジェクト型
	 */
	public AbstractCommNotification(String objType) {

		// Notifications have no cmd field, so objType is the only attribute fixed at construction.
		setObjectType(objType);
	}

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

		// Returns null rather than an empty object, so callers must check before adding keys or
		// sending.
		return null;
	}

	/**
	 * <p>宛先リストを取得する。
	 * ここでは常にnullを返す。
	 * 本クラスでは宛先の指定を派生クラスに任せるとともに、その旨のインターフェースを提供する。
	 * @return 宛先のリスト
	 */
	@Override
	public List<User> getRecipients() {

		// Always null because setRecipients discards its argument; subclasses must override both
		// to address anyone.
		return null;
	}

	/**
	 * <p>宛先リストを設定する。
	 * 本メソッドは常に何もしない。
	 * 本クラスでは宛先の指定を派生クラスに任せるとともに、その旨のインターフェースを提供する。
	 * @param recipients 宛先のリスト
	 */
	@Override
	public void setRecipients(List<User> recipients) {

		// do nothing
	}
}
