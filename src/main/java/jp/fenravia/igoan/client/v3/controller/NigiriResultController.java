/*
 * Handles the nigiri result sent to this client. For an entered room it stores the assigned turn
 * on both the game and the nigiri, fills in the selections and stone count, and shows a result
 * dialog. An ack is always queued: 202, 404 when the room is not entered, 400 on a JSON error, and
 * 500 otherwise.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Nigiri;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.NigiriResultRequest;
import jp.fenravia.igoan.protocol.event.NigiriResultResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriResultController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(NigiriResultController.class);

	public void handleSendRequest(CommRequest event) {
		int status = 202;
		try {
			NigiriResultRequest rcvReq = (NigiriResultRequest)event;
			rcvReq.fromSourceMessage();

			// 握りを設定する
			Room room = this.getModelManager().getEnteredRoom(rcvReq.getRoomId());
			if (null != room) {
				// 自分の割り当てターンBLACK,WHITEを設定する
				room.getGame().setMyTurn(rcvReq.getYourTurn());

				Nigiri nigiri = room.getNigiri();
				if (null == nigiri) {
					// A room without a nigiri gets a new one, which setNigiri below attaches.
					nigiri = new Nigiri();
				}
				nigiri.setBlackSel(rcvReq.getBlack());
				// The white count is reduced to a label, with 6 or more giving "many" and 5 or
				// fewer giving "few"; setNum keeps the raw count.
				nigiri.setWhiteSel(rcvReq.getWhite() > 5 ? "many" : "few");
				nigiri.setNum(rcvReq.getWhite());
				nigiri.setMyTurn(rcvReq.getYourTurn());
				room.setNigiri(nigiri);
				this.getModelManager().addDialog("rcvNigiriResult", room);
				if (log.isInfoEnabled()) {
					log.info("Succeeded to handle send request." +
							" message: " + rcvReq.getSourceMessage().getMessageAsString());
				}
			} else {
				// 入室していないルームの場合はエラー
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. " +
						  " message: " + event.getSourceMessage().getMessageAsString());
			}
			status = 500;
		}

		NigiriResultResponse response = new NigiriResultResponse();
		response.setCmd("ack");
		response.setReqId(event.getReqId());
		response.setObjectType("nigiriResult");
		response.setStatCode(status);
		this.getModelManager().getCommModelManager().addEvent(response);
	}
}
