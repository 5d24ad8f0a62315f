/*
 * Holds the objType value every event shares, and resolves cmd through whichever request or
 * response subtype the event is, since each of those keeps its own cmd field.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 通信イベント抽象クラス。
 *
 */
public abstract class AbstractCommEvent implements CommEvent {

	private String objectType;

	/**
	 * 通信リクエスト（レスポンス等）に含まれるコマンド(cmd属性)を取得する。
	 * @return コマンド
	 */
	@Override
	public String getCommand() {

		String command = null;

		// An event that is neither a request nor a response falls through both checks and gets
		// null.
		if (this instanceof CommRequest) {

			command = ((CommRequest) this).getCmd();

		} else if (this instanceof CommResponse) {

			command = ((CommResponse) this).getCmd();
		}

		return command;
	}

	/**
	 * 通信リクエスト（レスポンス等）に含まれるオブジェクトタイプ(objType属性)を取得する。
	 * @return オブジェクトタイプ
	 */
	@Override
	public String getObjectType() {
		return objectType;
	}

	/**
	 * 通信リクエスト（レスポンス等）に含まれるオブジェクトタイプ(objType属性)を設定する。
	 */
	@Override
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

}
