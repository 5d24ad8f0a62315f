/*
 * Handles the game-request button of a dialog shown while a game request is already pending.
 * addButton attaches this dialog as the listener only for the button keyed BUTTON_GAME_REQ. When
 * pressed, actionPerformed checks the user, queues a leave-room server event for each entered room
 * the user plays in whose game has not started, and then queues a game request built from the
 * model's applied GameReq. The dialog is closed through the model manager on every path through
 * actionPerformed.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;

/**
 * 対戦申し込みダイアログ(いずれかの部屋に対戦申し込み中の場合)
 */
public class GameReqOnWaitOppDialog extends AbstractDialog implements ActionListener {

	public static final String BUTTON_GAME_REQ = "GameReqDialog";

	/*
	 * (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#addButton(
	 * java.lang.String, javax.swing.JButton)
	 */
	@Override
	public void addButton(String keyMsgName, JButton button) {
		super.addButton(keyMsgName, button);
		// Other keys are left with whatever super.addButton set up; only this key reaches
		// actionPerformed.
		if (BUTTON_GAME_REQ.equals(keyMsgName)) {
			button.addActionListener(this);
		}
	}
	/**
	 * 部屋退室リクエストイベントを作成する
	 * @param room 退室対象の部屋
	 */
	private void addLeaveRoomEvent(Room room) {
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("sendServer");
		event.setValue("objType", "leaveRoom");
		event.setValue("roomId", room.getId());
		getViewManager().addEvent(event);
	}

	/**
	 * ゲーム申し込みリクエストイベントを作成する
	 * @param gameReq ゲーム申し込み対象
	 */
	private void addGameReqEvent(GameReq gameReq) {
		SendRequestViewEvent reqEvent = new SendRequestViewEvent();
		reqEvent.setGameReqType("game");
		// Only one target id is sent, chosen in the order user, room, schedule, game; a request
		// holding both a user and a room sends only the user id.
		if (null != gameReq.getUser()) {
			reqEvent.setUserId(gameReq.getUser().getId());
		} else if (null != gameReq.getRoom()) {
			reqEvent.setRoomId(gameReq.getRoom().getId());
		} else if (null != gameReq.getSchedule()) {
			reqEvent.setScheduleId(gameReq.getSchedule().getId());
		} else if (null != gameReq.getGame()) {
			reqEvent.setGameId(gameReq.getGame().getId());
		} else {
			// With no target, nothing is queued, and the caller still closes the dialog.
			return;
		}
		getViewManager().addEvent(reqEvent);
	}
	/*
	 * (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(
	 * java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// ユーザーがいないかゲストの場合はダイアログを閉じるのみ
		User user = getModelManager().getUser();
		// A missing or guest user only closes the dialog: no leave or request events are queued.
		if (null == user || user.isGuest()) {
			getModelManager().removeDialog(getDialogInfo());
			return;
		}
		// 未開始のゲームに参加中の部屋から退室する
		for (Room room : getModelManager().getEnteredRoomList()) {
			// All three checks must hold, so rooms where the game has started, or has no game at
			// all, stay entered; these leave events are queued before the game request.
			if (room.isPlayer(user.getId())
					&& null != room.getGame()
					&& "notStarted".equals(room.getGame().getStatus())) {
				addLeaveRoomEvent(room);
			}
		}
		GameReq gameReq = getModelManager().getAppliedGameReq();
		// Leave events already queued above are not withdrawn when no request is applied.
		if (null == gameReq) {
			getModelManager().removeDialog(getDialogInfo());
			return;
		}
		addGameReqEvent(gameReq);
		getModelManager().removeDialog(getDialogInfo());
	}
}
