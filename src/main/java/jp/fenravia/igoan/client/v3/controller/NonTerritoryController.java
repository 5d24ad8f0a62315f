/*
 * Marks or unmarks a board point as non-territory in a room. This happens both when this client's
 * own request is acknowledged and when a peer's request arrives. Either path parses the request
 * and passes its room ID, position and mark flag to the model manager's markNonTerritory.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.NonTerritoryRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NonTerritoryController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(NonTerritoryController.class);

	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		// Only a 202 ack applies the mark locally; any other status is just logged, and the stored
		// message is removed either way.
		if (202 == response.getStatCode()) {
			Message reqMessage = sender.getMessages().get(response.getReqId());
			NonTerritoryRequest nonTerritoryReq = new NonTerritoryRequest();
			nonTerritoryReq.setSourceMessage(reqMessage);
			nonTerritoryReq.fromSourceMessage();
			addNonTerritory(nonTerritoryReq);
		} else {
			if (log.isErrorEnabled()) {
				log.error("unsupporsed status code." + response.getStatCode());
			}
		}
		sender.removeMessage(response.getReqId());
	}

	public void handleSendRequest(CommRequest request) {
		int statCode = 400;
		NonTerritoryRequest nonTerritoryReq = (NonTerritoryRequest)request;
		nonTerritoryReq.fromSourceMessage();

		addNonTerritory(nonTerritoryReq);

		// The ack is queued with 202 after the mark is applied, echoing the incoming request ID.
		statCode = 202;

		NonTerritoryResponse response = new NonTerritoryResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("nonTerritory");
		response.setStatCode(statCode);
		this.getModelManager().getCommModelManager().addEvent(response);
	}

	private void addNonTerritory(NonTerritoryRequest req) {
		this.getModelManager().markNonTerritory(req.getRoomId(), req.getTerritory().getPos(), req.getTerritory().isMark());
	}
}
