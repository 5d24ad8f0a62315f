/*
 * Drives the client side of a room request, which asks to enter a room as player or watcher. It
 * handles three message types. A notify response from the server registers the new request locally
 * and opens the "sent" dialog. An incoming request from another client is registered, shown, and
 * acknowledged with a status code. An ack to a request this client sent either just logs or, on
 * 403, shows a rejection dialog. Whenever this client takes the player role, the client state
 * machine is moved only if canMoveState allows the action.
 */
package jp.fenravia.igoan.client.v3.controller;

import javax.servlet.http.HttpServletResponse;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.RoomReq;
import jp.fenravia.igoan.client.domain.UserAction;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.RoomReqRequest;
import jp.fenravia.igoan.protocol.event.RoomReqResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomReqController extends AbstractClientController {
	private static final Logger log = LoggerFactory.getLogger(RoomReqController.class);

	/**
	 * Restores the room request this client originally sent from the sender's stored messages,
	 * keyed by the response's request ID. It returns null if the ID is unknown or the stored JSON
	 * cannot be parsed.
	 */
	private RoomReqRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(
				response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + response.getReqId());
			}
			return null;
		}

		RoomReqRequest request = new RoomReqRequest();
		request.setSourceMessage(reqMessage);

		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}

		return request;
	}

	@Override
	public void handleNotifyResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		RoomReqRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		request.fromSourceMessage();
		// The outcome is chosen by status code. 200 does nothing. 202 means the server accepted
		// and forwarded the request, so the client records it locally. A 403 is left silent, and
		// every other code is logged as a warning.
		if (HttpServletResponse.SC_OK == response.getStatCode()) {
			// 部屋からの転送リクエストに対するレスポンス（本来ないはず）
		} else if (HttpServletResponse.SC_ACCEPTED == response.getStatCode()) {
			// リクエストを受け付けて転送した場合
			RoomReqResponse roomReqResp = (RoomReqResponse) response;
			try {
				roomReqResp.fromSourceMessage();
			} catch (JSONException e) {
				return;
			}

			if (log.isInfoEnabled()) {
				log.info("Notify response received."
						+ " status code: " + response.getStatCode() + ", room req ID: " + roomReqResp.getRoomReqId());
			}

			// The local record combines the ID from the response with the room, action and role
			// from the original outgoing request. A role other than PLAYER or WATCHER leaves the
			// role unset.
			RoomReq roomReq = new RoomReq();
			roomReq.setRoomReqId(roomReqResp.getRoomReqId());
			roomReq.setRoomId(request.getRoomId());
			roomReq.setEnter(Room.Action.ENTER.toString().equals(request.getAction()));
			if (Room.Role.PLAYER.toString().equals(request.getRole())) {
				roomReq.setRole(RoomReq.ClientRole.PLAYER);
			} else if (Room.Role.WATCHER.toString().equals(request.getRole())) {
				roomReq.setRole(RoomReq.ClientRole.WATCHER);
			}
			// Registering the request lets the answer and cancel controllers later find it by room
			// request ID.
			getModelManager().getRoomReqManager().addRoomReq(roomReq);

			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("addRoomReqDialog");
			event.setValue("roomReq", roomReq);
			event.setValue("dialogKey", new DialogInfo("sndRoomReq"));
			getModelManager().getViewModelManager().addEvent(event);

			// このクライアントが対局者の場合は状態マシンを遷移
			if (Room.Role.PLAYER.toString().equals(request.getRole())
					&& getModelManager().getClientStateMachine().canMoveState(UserAction.GAME_REQ)) {
				getModelManager().getClientStateMachine().moveState(UserAction.GAME_REQ);
			}
		} else {
			if (HttpServletResponse.SC_FORBIDDEN == response.getStatCode()) {
				// 状態遷移によるエラーの場合
			} else if (log.isWarnEnabled()) {
				log.warn("Notify response received."
						+ " status code: " + response.getStatCode());
			}
		}

		sender.removeMessage(response.getReqId());
	}

	/**
	 * Returns true for every call, so every ENTER request in handleSendRequest takes the accepting
	 * branch.
	 */
	private boolean validate() {
		// TODO ユーザ状態、セッション状態を取得して状態遷移可能かチェック
		return true;
	}

	@Override
	public void handleSendRequest(CommRequest request) {
		// Starts at 202, and an action other than ENTER is acknowledged with that status without
		// any local change. Parse failures give 400, and any other exception gives 500.
		int status = HttpServletResponse.SC_ACCEPTED;

		try {
			RoomReqRequest roomReqRequest = (RoomReqRequest) request;
			roomReqRequest.fromSourceMessage();

			@SuppressWarnings("unused")
			int roomId = roomReqRequest.getRoomId();

			if (Room.Action.ENTER.toString().equals(roomReqRequest.getAction())) {
				
				if (validate()) {
					// Unlike the notify path, the room request ID and opponent both come from the
					// incoming request itself. The opponent is converted to the client's user
					// domain by ClientUtility.
					RoomReq roomReq = new RoomReq();
					roomReq.setRoomReqId(roomReqRequest.getRoomReqId());
					roomReq.setRoomId(roomReqRequest.getRoomId());
					roomReq.setEnter(Room.Action.ENTER.toString().equals(roomReqRequest.getAction()));
					roomReq.setOpponent(ClientUtility.convertUserDomain(roomReqRequest.getOpponent()));
					if (Room.Role.PLAYER.toString().equals(roomReqRequest.getRole())) {
						roomReq.setRole(RoomReq.ClientRole.PLAYER);
					} else if (Room.Role.WATCHER.toString().equals(roomReqRequest.getRole())) {
						roomReq.setRole(RoomReq.ClientRole.WATCHER);
					}
					getModelManager().getRoomReqManager().addRoomReq(roomReq);

					MapValueViewEvent event = new MapValueViewEventImpl();
					event.setName("addRoomReqDialog");
					event.setValue("roomReq", roomReq);
					event.setValue("dialogKey", new DialogInfo("rcvRoomReq"));
					getModelManager().getViewModelManager().addEvent(event);

					// このクライアントが対局者の場合は状態マシンを遷移
					if (Room.Role.PLAYER.toString().equals(roomReqRequest.getRole())
							&& getModelManager().getClientStateMachine().canMoveState(UserAction.OPPONENT_GAME_REQ)) {
						getModelManager().getClientStateMachine().moveState(UserAction.OPPONENT_GAME_REQ);
					}

					if (log.isInfoEnabled()) {
						log.info("Succeeded to handle send request."
								+ " message: "
								+ roomReqRequest.getSourceMessage()
										.getMessageAsString());
					}
				} else {
					// A 403 tells the sender the request was refused. In the sender's
					// handleAckResponse, 403 is the one error code turned into a rejection dialog.
					status = HttpServletResponse.SC_FORBIDDEN;
					if (log.isInfoEnabled()) {
						log.info("Failed to handle send request because "
								+ "Cannot transition client status. " + " message: "
								+ roomReqRequest.getSourceMessage()
										.getMessageAsString()
								+ " session status: "
								+ getModelManager().getClientStateMachine()
										.getClientState().getSessionState()
								+ " user status: "
								+ getModelManager().getClientStateMachine()
										.getClientState().getUserState());
					}
				}
			}
		} catch (JSONException e) {
			status = HttpServletResponse.SC_BAD_REQUEST;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
						+ " message: "
						+ request.getSourceMessage().getMessageAsString());
			}
			status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		}

		// The ack echoes the incoming request ID so the sender can find its stored message.
		RoomReqResponse response = new RoomReqResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("roomReq");
		response.setStatCode(status);

		// レスポンスを送信
		getModelManager().getCommModelManager().addEvent(response);
	}

	@Override
	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		RoomReqRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req.");
			}
		} else if (HttpServletResponse.SC_FORBIDDEN == response.getStatCode()) {
			if (log.isInfoEnabled()) {
				log.info("Reject room req."
						+ "roomReqId: "
						+ request.getRoomReqId());
			}
			// The rejection dialog gets a fresh RoomReq rebuilt from the stored outgoing request.
			// It is not added to the room request manager.
			RoomReq roomReq = new RoomReq();
			roomReq.setRoomReqId(request.getRoomReqId());
			roomReq.setRoomId(request.getRoomId());
			roomReq.setEnter(Room.Action.ENTER.toString().equals(request.getAction()));
			roomReq.setOpponent(ClientUtility.convertUserDomain(request.getOpponent()));
			if (Room.Role.PLAYER.toString().equals(request.getRole())) {
				roomReq.setRole(RoomReq.ClientRole.PLAYER);
			} else if (Room.Role.WATCHER.toString().equals(request.getRole())) {
				roomReq.setRole(RoomReq.ClientRole.WATCHER);
			}

			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("addRoomReqDialog");
			event.setValue("roomReq", roomReq);
			event.setValue("dialogKey", new DialogInfo("rcvRoomReqAnsRjct"));
			getModelManager().getViewModelManager().addEvent(event);
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}

		sender.removeMessage(response.getReqId());
	}
}
