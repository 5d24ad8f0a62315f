/*
 * Keeps the model's competition info up to date from three kinds of server traffic. A pushed
 * request and a notify reply with status 200 both parse the message, convert its compe into the
 * client domain type and store it through setCompeInfo. An ack reply only logs: 202 is ignored and
 * every other code is logged as an error.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.CompeInfoRequest;
import jp.fenravia.igoan.protocol.event.CompeInfoResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompeInfoController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(CompeInfoController.class);

	@Override
	public void handleNotifyRequest(CommRequest request) {
		CompeInfoRequest compeInfoRequest = (CompeInfoRequest)request;
		compeInfoRequest.fromSourceMessage();
		Compe compe = ClientUtility.convertCompeDomain(compeInfoRequest.getCompe());
		getModelManager().setCompeInfo(compe);
	}

	@Override
	public void handleNotifyResponse(CommResponse response) {
		// Only exactly 200 updates the model, so any other 2xx code is logged as an unsupported
		// status.
		if(200 == response.getStatCode()){
			CompeInfoResponse compeInfoResp = (CompeInfoResponse)response;
			compeInfoResp.fromSourceMessage();
			Compe compe = ClientUtility.convertCompeDomain(compeInfoResp.getCompe());
			getModelManager().setCompeInfo(compe);
		}else{
			if(log.isErrorEnabled()){
				log.error("unsupporsed status code." + response.getStatCode());
			}
		}

	}

	@Override
	public void handleAckResponse(CommResponse response) {

		int statCode = response.getStatCode();
		switch(statCode){
			case 202:
				// 何もしない
				break;
			case 404:
			case 500:
				if(log.isErrorEnabled()){
					log.error("can't get Compe Info."
								+ "status code:" + response.getStatCode());
				}
				break;
			default:
				if(log.isErrorEnabled()){
					log.error("unsupporsed status code." + response.getStatCode());
				}

		}
	}

}
