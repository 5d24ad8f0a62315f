/*
 * Turns a view event into a "get" request for the server. The event's "objType" picks a request
 * class from a fixed table, and a new instance is given cmd "get" and that object type. All event
 * values are then wrapped as a JSON message, which the request reads into itself. The filled
 * request is queued on the communication model manager.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CompeInfoRequest;
import jp.fenravia.igoan.protocol.event.CompeListRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneListRequest;
import jp.fenravia.igoan.protocol.event.GameConfigRequest;
import jp.fenravia.igoan.protocol.event.GameListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryListRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.event.RoomListRequest;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.event.UserListRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サーバ関連情報取得リクエスト送信コントローラ。
 *
 */
public class GetServerInfoController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(GetServerInfoController.class);

	/**
	 * オブジェクトタイプ。
	 */
	public static final String NAME_OBJ_TYPE = "objType";

	/**
	 * This table maps each object type name to its request class. It has 11 entries, is filled
	 * once in the static block, and is only read after that.
	 */
	private static final Map<String, Class<? extends CommRequest>> objTypeReqClassMap
	= new HashMap<String, Class<? extends CommRequest>>();

	static {
		objTypeReqClassMap.put("userList", UserListRequest.class);
		objTypeReqClassMap.put("userInfo", UserInfoRequest.class);
		objTypeReqClassMap.put("roomList", RoomListRequest.class);
		objTypeReqClassMap.put("roomInfo", RoomInfoRequest.class);
		objTypeReqClassMap.put("gameList", GameListRequest.class);
		objTypeReqClassMap.put("gameMoveList", GameMoveListRequest.class);
		objTypeReqClassMap.put("deadStoneList", DeadStoneListRequest.class);
		objTypeReqClassMap.put("nonTerritoryList", NonTerritoryListRequest.class);
		objTypeReqClassMap.put("compeList", CompeListRequest.class);
		objTypeReqClassMap.put("compeInfo", CompeInfoRequest.class);
		objTypeReqClassMap.put("gameConfig", GameConfigRequest.class);
	}

	/**
	 * イベントを処理する。
	 */
	@Override
	public void handleEvent() {
		MapValueViewEvent viewEvent = (MapValueViewEvent) getEvent();
		String cmd = "get";
		String objType = (String) viewEvent.getValue(NAME_OBJ_TYPE);
		try {
			// An objType not in the table makes get return null, and the call on it throws. A
			// class that cannot be built through its no-argument constructor also throws. In every
			// such case the catch logs at error level and no request is queued.
			CommRequest request = objTypeReqClassMap.get(objType).newInstance();
			request.setCmd(cmd);
			request.setObjectType(objType);
			MessageImpl message = new MessageImpl();
			request.setSourceMessage(message);
			// The whole event value map, "objType" included, becomes the JSON message. The message
			// must be set on the request before fromSourceMessage reads it.
			JSONObject jsonObj = JSONObject.fromMap(viewEvent.getValue());
			message.setMessage(jsonObj);
			request.fromSourceMessage();
			getModelManager().getCommModelManager().addEvent(request);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Failed to add request event.")
						.append(" cmd: ").append(cmd)
						.append(" objType: ").append(objType)
						.toString(), e);
			}
		}

		// This debug log runs whether or not the request was queued.
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder()
					.append("Event Handled.").append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());
			}
			log.debug(logSb.toString());
		}
	}

}
