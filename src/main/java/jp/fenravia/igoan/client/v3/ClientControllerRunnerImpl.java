/*
 * Passes the event held by its controller to exactly one handler, chosen by the event's class and
 * the command string. A notification goes to handleNotification whatever the command. Any other
 * event needs a command: get and send accept only requests, notify accepts a request or a
 * response, and ack accepts only a response. Each mismatch or missing piece is logged as a warning
 * and the run ends without calling a handler or throwing. The finished flag is only stored here
 * and is never changed by run.
 */
package jp.fenravia.igoan.client.v3;

import jp.fenravia.igoan.client.ClientControllerRunner;
import jp.fenravia.igoan.client.controller.ClientController;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommNotification;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientControllerRunnerImpl implements ClientControllerRunner {
	private static final Logger log = LoggerFactory.getLogger(ClientControllerRunnerImpl.class);

	private ClientController controller;
	private String command;
	private boolean finished;

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#run()
	 */
	@Override
	public void run() {
		// コントローラーチェック
		if (getController() == null) {
			if (log.isWarnEnabled()) {
				log.warn("No controller.");
			}
			return;
		}
		// イベントチェック
		CommEvent event = getController().getEvent();
		// The event is read from the controller, so it must be placed there before run; the runner
		// itself holds no event.
		if (event == null) {
			if (log.isWarnEnabled()) {
				log.warn("No event.");
			}
			return;
		}

		// This test comes before the command check, so a notification is handled even when no
		// command is set.
		if (event instanceof CommNotification) {
			// 通知の場合
			getController().handleNotification((CommNotification)event);
		} else {
			// 通知以外の場合
			// コマンドチェック
			if (getCommand() == null) {
				if (log.isWarnEnabled()) {
					log.warn("No command.");
				}
				return;
			}

			// get コマンドの場合
			if (getCommand().equals("get")) {
				// リクエストのチェック
				if (event instanceof CommRequest) {
					getController().handleGetRequest((CommRequest)event);
				} else {
					if (log.isWarnEnabled()) {
						log.warn("Invalid get event."
									+ " class: " + event.getClass().getName());
					}
				}
			}
			// send コマンドの場合
			else if (getCommand().equals("send")) {
				// リクエストのチェック
				if (event instanceof CommRequest) {
					getController().handleSendRequest((CommRequest)event);
				} else {
					if (log.isWarnEnabled()) {
						log.warn("Invalid send event."
									+ " class: " + event.getClass().getName());
					}
				}
			}
			// notify コマンドの場合
			else if (getCommand().equals("notify")) {
				// リクエストのチェック
				if (event instanceof CommRequest) {
					// Request is tested before response, so an event that is both is handled as a
					// notify request.
					getController().handleNotifyRequest((CommRequest)event);
				}
				// レスポンスのチェック
				else if (event instanceof CommResponse) {
					getController().handleNotifyResponse((CommResponse)event);
				} else {
					if (log.isWarnEnabled()) {
						log.warn("Invalid notify event."
									+ " class: " + event.getClass().getName());
					}
				}
			}
			// ack コマンドの場合
			else if (getCommand().equals("ack")) {
				// レスポンスのチェック
				if (event instanceof CommResponse) {
					getController().handleAckResponse((CommResponse)event);
				} else {
					if (log.isWarnEnabled()) {
						log.warn("Invalid ack event."
									+ " class: " + event.getClass().getName());
					}
				}
			}
			// 不明なコマンドの場合
			else {
				// Commands are compared case-sensitively with equals, so for example "GET" or "get
				// " falls through to here and is only logged.
				if (log.isWarnEnabled()) {
					log.warn("Invalid event."
								+ " command: " + getCommand()
								+ ", class: " + event.getClass().getName());
				}
			}
		}
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#getController()
	 */
	@Override
	public ClientController getController() {
		return controller;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#setController(jp.fenravia.igoan.client.controller.ClientController)
	 */
	@Override
	public void setController(ClientController controller) {
		this.controller = controller;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#getCommand()
	 */
	@Override
	public String getCommand() {
		return command;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#setCommand(java.lang.String)
	 */
	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#isFinished()
	 */
	@Override
	public boolean isFinished() {
		return finished;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunner#setFinished(boolean)
	 */
	@Override
	public void setFinished(boolean finished) {
		// Nothing in run sets this flag; its value comes only from callers such as the factory,
		// which resets it to false when handing the runner out.
		this.finished = finished;
	}

}
