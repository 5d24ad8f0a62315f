/*
 * Turns a map view event into a server "notify" request and queues it on the communication model
 * manager. The event's objType value picks the request class from a static table. A new instance
 * of that class gets the command and the type. The whole event map is then wrapped as JSON in a
 * message, which the request parses into itself. Any failure, including an unregistered objType,
 * is logged rather than thrown.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サーバへの非同期応答をするコントローラクラス
 */
public class NotifyServerController extends AbstractViewController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(NotifyServerController.class);

	/** 名前：オブジェクトタイプ */
	public static final String NAME_OBJ_TYPE = "objType";

	/**
	 * Only userStatus and chatMesg are registered. Any other objType makes get return null, so
	 * newInstance throws and the catch below logs it.
	 */
	private static final Map<String, Class<? extends CommRequest>> objTypeReqClassMap;
	static {
		objTypeReqClassMap = new HashMap<String, Class<? extends CommRequest>>();
		objTypeReqClassMap.put("userStatus", UserStatusRequest.class);
		objTypeReqClassMap.put("chatMesg", ChatMesgRequest.class);
	}

	/**
	 * 通信用リクエストイベントを追加するコントローラの実体。
	 */
	@Override
	public void handleEvent() {
		MapValueViewEvent viewEvent = (MapValueViewEvent) getEvent();
		String cmd = "notify";
		String objType = (String) viewEvent.getValue(NAME_OBJ_TYPE);
		try {
			CommRequest request = objTypeReqClassMap.get(objType).newInstance();
			request.setCmd(cmd);
			request.setObjectType(objType);
			MessageImpl message = new MessageImpl();
			request.setSourceMessage(message);
			JSONObject jsonObj = JSONObject.fromMap(viewEvent.getValue());
			message.setMessage(jsonObj);
			// Runs after the JSON has been set on the message, so the request reads the full event
			// map from it.
			request.fromSourceMessage();
			
			this.getModelManager().getCommModelManager().addEvent(request);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to add request event." + " cmd: " + cmd
						+ " objType: " + objType, e);
			}
		}
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder().append("Event Handled.")
					.append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());
			}
			log.debug(logSb.toString());
		}
	}
}
