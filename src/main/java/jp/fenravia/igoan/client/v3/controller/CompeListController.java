/*
 * All three handlers, for acks, notify replies and pushed requests, ignore their input, so
 * competition-list traffic routed here leaves the model unchanged.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;

public class CompeListController extends AbstractClientController {

	public CompeListController(){

	}


	@Override
	public void handleAckResponse(CommResponse response) {

	}



	@Override
	public void handleNotifyResponse(CommResponse response) {

	}




	@Override
	public void handleNotifyRequest(CommRequest request) {}

}
