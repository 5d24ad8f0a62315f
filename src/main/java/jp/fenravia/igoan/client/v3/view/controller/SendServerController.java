/*
 * Turns a view event's value map into a protocol request and queues it on the comm model manager
 * for sending. The "objType" value picks a CommRequest class from a static table. The class is
 * built by reflection, given cmd "send" and that type, then given a MessageImpl holding the whole
 * map as JSON. Finally the request fills its own fields from that message. Errors are logged, and
 * the debug line is written whether or not the request was queued.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CreateRoomRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqRequest;
import jp.fenravia.igoan.protocol.event.FriendReqAnsRequest;
import jp.fenravia.igoan.protocol.event.FriendReqCancelRequest;
import jp.fenravia.igoan.protocol.event.FriendReqRequest;
import jp.fenravia.igoan.protocol.event.GameBranchRequest;
import jp.fenravia.igoan.protocol.event.GameConfigAnsRequest;
import jp.fenravia.igoan.protocol.event.GameConfigRequest;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.GameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.GameReqRequest;
import jp.fenravia.igoan.protocol.event.GameStatusRequest;
import jp.fenravia.igoan.protocol.event.GameWatchReqRequest;
import jp.fenravia.igoan.protocol.event.LeaveRoomRequest;
import jp.fenravia.igoan.protocol.event.NigiriReqAnsRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryRequest;
import jp.fenravia.igoan.protocol.event.RestartGameReqRequest;
import jp.fenravia.igoan.protocol.event.RoomReqAnsRequest;
import jp.fenravia.igoan.protocol.event.RoomReqCancelRequest;
import jp.fenravia.igoan.protocol.event.RoomReqRequest;
import jp.fenravia.igoan.protocol.event.SealMoveRequest;
import jp.fenravia.igoan.protocol.event.StartGameRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サーバへ送信する。
 *
 */
public class SendServerController extends AbstractViewController {
	private static final Logger log = LoggerFactory.getLogger(SendServerController.class);


	/**
	 * This is the key of the map entry that selects the request class; the same entry also goes
	 * into the JSON sent to the request.
	 */
	public static final String NAME_OBJ_TYPE = "objType";

	/**
	 * メッセージタイプと{@link CommRequest}の実装クラスのマッピング。
	 */
	private static final Map<String, Class<? extends CommRequest>> objTypeReqClassMap =
		new HashMap<String, Class<? extends CommRequest>>();
	
	static {
		// The table is filled once, at class load, with 35 types and only read afterwards. A type
		// not listed here makes the lookup return null, so newInstance throws a
		// NullPointerException, which is caught and logged. Every listed class needs a no-argument
		// constructor that newInstance can reach.
		objTypeReqClassMap.put("createRoom", CreateRoomRequest.class);
		objTypeReqClassMap.put("gameReq", GameReqRequest.class);
		objTypeReqClassMap.put("gameReqAns", GameReqAnsRequest.class);
		objTypeReqClassMap.put("gameReqCancel", GameReqCancelRequest.class);
		objTypeReqClassMap.put("gameConfig", GameConfigRequest.class);
		objTypeReqClassMap.put("gameConfigAns", GameConfigAnsRequest.class);
		objTypeReqClassMap.put("gameMove", GameMoveRequest.class);
		objTypeReqClassMap.put("fixMoveReq", FixMoveReqRequest.class);
		objTypeReqClassMap.put("fixMoveReqAns", FixMoveReqAnsRequest.class);
		objTypeReqClassMap.put("suspGameReq", SuspGameReqRequest.class);
		objTypeReqClassMap.put("suspGameReqAns", SuspGameReqAnsRequest.class);
		objTypeReqClassMap.put("sealMove", SealMoveRequest.class);
		objTypeReqClassMap.put("stopGameReq", StopGameReqRequest.class);
		objTypeReqClassMap.put("stopGameReqAns", StopGameReqAnsRequest.class);
		objTypeReqClassMap.put("deadStone", DeadStoneRequest.class);
		objTypeReqClassMap.put("nonTerritory", NonTerritoryRequest.class);
		objTypeReqClassMap.put("endGameReq", EndGameReqRequest.class);
		objTypeReqClassMap.put("endGameReqAns", EndGameReqAnsRequest.class);
		objTypeReqClassMap.put("leaveRoom", LeaveRoomRequest.class);
		objTypeReqClassMap.put("gameWatchReq", GameWatchReqRequest.class);
		objTypeReqClassMap.put("friendReq", FriendReqRequest.class);
		objTypeReqClassMap.put("friendReqAns", FriendReqAnsRequest.class);
		objTypeReqClassMap.put("friendReqCancel", FriendReqCancelRequest.class);
		objTypeReqClassMap.put("gameBranch", GameBranchRequest.class);
		objTypeReqClassMap.put("restartGameReq", RestartGameReqRequest.class);
		objTypeReqClassMap.put("nigiriReqAns", NigiriReqAnsRequest.class);
		objTypeReqClassMap.put("startGame", StartGameRequest.class);
		objTypeReqClassMap.put("fixMoveReqCancel", FixMoveReqCancelRequest.class);
		objTypeReqClassMap.put("stopGameReqCancel", StopGameReqCancelRequest.class);
		objTypeReqClassMap.put("suspGameReqCancel", SuspGameReqCancelRequest.class);
		objTypeReqClassMap.put("endGameReqCancel", EndGameReqCancelRequest.class);
		objTypeReqClassMap.put("gameStatus", GameStatusRequest.class);
		objTypeReqClassMap.put("roomReq", RoomReqRequest.class);
		objTypeReqClassMap.put("roomReqAns", RoomReqAnsRequest.class);
		objTypeReqClassMap.put("roomReqCancel", RoomReqCancelRequest.class);
	}

	@Override
	public void handleEvent() {
		// The cast runs before the try, so an event that is not a MapValueViewEvent throws out of
		// handleEvent instead of being logged.
		MapValueViewEvent viewEvent = (MapValueViewEvent) this.getEvent();

		final String cmd = "send";
		// A missing objType gives null here; the HashMap lookup then returns null and the request
		// fails inside the try.
		final String objType = (String) viewEvent.getValue(NAME_OBJ_TYPE);
		
		try {
			// A new request object is built for each event, so no request state is shared between
			// sends.
			CommRequest request = objTypeReqClassMap.get(objType).newInstance();
			// set CommRequest's fields.
			request.setCmd(cmd);
			// The object type is set from the selecting key, so request and table always agree on
			// the type.
			request.setObjectType(objType);

			MessageImpl message = new MessageImpl();
			// The message is attached first and filled afterwards; fromSourceMessage runs only
			// after it has its JSON, which that call needs.
			request.setSourceMessage(message);

			// set MessageImpl's fields.
			JSONObject jsonObj = JSONObject.fromMap(viewEvent.getValue());
			// The whole value map becomes the JSON, including the objType entry, so each request
			// class picks out its own fields.
			message.setMessage(jsonObj);

			// convert source message to CommRequest's fields.
			request.fromSourceMessage();
			
			// The request is only queued on the comm model manager; nothing is sent over the
			// network in this method.
			this.getModelManager().getCommModelManager().addEvent(request);
			
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder(
						).append("Failed to add request event."
						).append(" cmd: "
						).append(cmd
						).append(" objType: "
						).append(objType
						).toString(), e);
			}
		}

		// This runs after both success and the caught failure, so "Event Handled." also appears
		// for requests that were not queued.
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder(
					).append("Event Handled."
			).append(" name: ");

			if (null == this.getEvent()) {
				logSb.append(this.getEvent());
			} else {
				logSb.append(this.getEvent().getName());
			}

			log.debug(logSb.toString());
		}

	}
}
