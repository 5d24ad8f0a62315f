/*
 * Shows a pending room-entry request taken from the model's request manager, and turns the user's
 * answer or cancel into view events carrying that request's id. clean loads the request, which
 * getComponent and both event getters need; until a request is loaded they all return null.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.RoomReq;
import jp.fenravia.igoan.client.v3.view.event.SendAnswerViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendCancelViewEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.event.ViewEvent;

public class RoomRequestDialog extends AbstractRequestDialog {
	private RoomReq roomReq;

	public void clean() {
		// With no queued request ids, the request loaded earlier, if any, is kept unchanged.
		if (getModelManager().getRoomReqManager().getDialogRoomReqIds().isEmpty()) {
			return;
		}

		// peek reads the head of the queue without removing it, so the same request is shown again
		// until the id is taken off the queue.
		Integer roomReqId = getModelManager().getRoomReqManager().getDialogRoomReqIds().peek();

		setRoomReq(getModelManager().getRoomReqManager().getRoomReqs().get(roomReqId));

		// A request with no opponent that is for the current room falls back to that room's owner.
		// For any other room, no opponent is set.
		if (null == getRoomReq().getOpponent()) {
			if (getModelManager().getRoomInfo().getId() == getRoomReq().getRoomId()) {
				setOpponent(getModelManager().getRoomInfo().getOwner());
			}
		} else {
			setOpponent(getRoomReq().getOpponent());
		}

		setReqName(getViewManager().getViewResourceManager().getMessageResource(
				MessageResource.Message.REQ_TYPE_ENTER_ROOM.getName()));

		setFormatedText();
	}

	public JComponent getComponent() {
		if (null == getRoomReq()) {
			return null;
		}
		return super.getComponent();
	}

	@Override
	public ViewEvent getAnswerViewEvent() {
		if (null == getRoomReq()) {
			return null;
		}

		SendAnswerViewEvent sendAnswerViewEvent = new SendAnswerViewEvent();
		// The objType value tells this answer event apart from the cancel event below, which uses
		// roomReqCancel.
		sendAnswerViewEvent.setValue("objType", "roomReqAns");
		sendAnswerViewEvent.setRoomReqId(getRoomReq().getRoomReqId());

		return sendAnswerViewEvent;
	}

	@Override
	public ViewEvent getCancelViewEvent() {
		if (null == getRoomReq()) {
			return null;
		}

		SendCancelViewEvent sendCancelViewEvent = new SendCancelViewEvent();
		sendCancelViewEvent.setValue("objType", "roomReqCancel");
		sendCancelViewEvent.setRoomReqId(getRoomReq().getRoomReqId());

		return sendCancelViewEvent;
	}

	/**
	 * @return the roomReq
	 */
	public RoomReq getRoomReq() {
		return roomReq;
	}

	/**
	 * @param roomReq
	 *            the roomReq to set
	 */
	public void setRoomReq(RoomReq roomReq) {
		this.roomReq = roomReq;
	}
}
