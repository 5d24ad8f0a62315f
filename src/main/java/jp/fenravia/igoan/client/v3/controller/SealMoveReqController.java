/*
 * Handles a request to seal a move in a room. Any game request for that room is marked finished
 * and its dialog is removed. If the client has entered the room, the room is flagged as sealing a
 * move and a waiting dialog is shown; otherwise the status becomes 404. An "ack" with the final
 * status is always queued in reply.
 */
package jp.fenravia.igoan.client.v3.controller;

import javax.servlet.http.HttpServletResponse;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.SealMoveReqRequest;
import jp.fenravia.igoan.protocol.event.SealMoveReqResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SealMoveReqController extends AbstractClientController {
	private static final Logger log = LoggerFactory.getLogger(SealMoveReqController.class);

	@Override
	public void handleSendRequest(CommRequest request) {
		int status = HttpServletResponse.SC_ACCEPTED;

		try {
			SealMoveReqRequest sealMoveReqReq = (SealMoveReqRequest) request;
			sealMoveReqReq.fromSourceMessage();

			// A missing game request is not an error; cleanup simply skips it and the status is
			// unaffected.
			GameReq target = getModelManager().getGameReq(sealMoveReqReq.getRoomId(), "room");
			if (null != target) {
				target.setFinished(true);
				getModelManager().removeDialog(target);
			}

			// The 404 depends only on the entered room. Game request cleanup has already happened
			// by this point, even when the room is not found.
			Room enteredRoom = getModelManager().getEnteredRoom(sealMoveReqReq.getRoomId());
			if (null != enteredRoom) {
				getModelManager().setOnSealMove(sealMoveReqReq.getRoomId());
				getModelManager().addDialog("rcvWaitSealMoveTurn", enteredRoom);
			} else {
				status = HttpServletResponse.SC_NOT_FOUND;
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

		// The ack is queued after the try block, so a response goes out for every request, echoing
		// its request ID.
		SealMoveReqResponse response = new SealMoveReqResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("sealMoveReq");
		response.setStatCode(status);

		// レスポンスを送信
		getModelManager().getCommModelManager().addEvent(response);
	}
}
