/*
 * Keep-alive loop run on its own thread by the client manager. It wakes up periodically and
 * measures how long the connection has gone without a sent message. Once that reaches the
 * configured interval, it queues a notify/confirmConn message through the sender. Each wait is
 * shortened by the idle time already seen, so the next check falls about when the interval would
 * run out.
 */
package jp.fenravia.igoan.protocol.v3.client;

import jp.fenravia.igoan.protocol.CommManager;
import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.client.ClientCommConfig;
import jp.fenravia.igoan.protocol.client.ClientCommManager;
import jp.fenravia.igoan.protocol.client.ClientConfirmConnManager;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.v3.AbstractConfirmConnManager;

import net.sf.json.JSONObject;

public class ClientConfirmConnManagerImpl extends AbstractConfirmConnManager
		implements ClientConfirmConnManager {

	private ClientCommManager clientCommManager;

	/**
	 * Waits up to the given time.
	 *
	 * @param msecs millis to wait
	 */
	private synchronized void sleep(long msecs) {
		try {
			wait(msecs);
		} catch (InterruptedException e) {
			// ignore
		}
	}

	@Override
	public void run() {
		// 開始状態
		setStop(false);

		ClientCommConfig config = getClientCommManager().getClientCommConfig();
		long confirmInterval = config.getConfirmConnInterval();
		long idleInterval = 0;
		// With the 10000 ms interval, a check that finds the last message 3000 ms old waits 7000
		// ms next, the moment the line would reach 10000 ms idle. After a send, idle is reset to 0
		// and the next wait is the full interval.
		while (!isStop()) {
			// 次回接続確認までの待ち
			sleep(confirmInterval - idleInterval);

			// 接続取得
			Connection connection = getClientCommManager().getConnection(
					(User) null);
			// Until a connection exists, each round waits again with idleInterval unchanged.
			if (null == connection) {
				continue;
			}

			// 送信済みの無通信時間を算出
			idleInterval = System.currentTimeMillis()
					- connection.getLastMessageTime();

			// 無通信時間が間隔を超えた場合
			if (confirmInterval <= idleInterval) {
				// 接続確認メッセージ送信
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("cmd", "notify");
				jsonObj.put("objType", "confirmConn");
				// Queued without recipients, so SenderImpl routes it to the single connection, and
				// writing it refreshes the last message time.
				Message message = getClientCommManager().getMessageInstance();
				message.setMessage(jsonObj);
				getClientCommManager().getSender().addMessage(message);

				// 送信済みの無通信時間を初期化
				idleInterval = 0;
			}
		}

		// 終了処理
		clean();
	}

	@Override
	public void clean() {
	}

	@Override
	public CommManager getCommManager() {
		return clientCommManager;
	}

	@Override
	public ClientCommManager getClientCommManager() {
		return clientCommManager;
	}

	@Override
	public void setClientCommManager(ClientCommManager clientCommManager) {
		this.clientCommManager = clientCommManager;
	}
}
