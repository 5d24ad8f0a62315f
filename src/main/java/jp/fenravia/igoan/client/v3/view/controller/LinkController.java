/*
 * Turns a clicked link into an action. handleEvent reads the URL stored under "url" in the
 * incoming map event, converts it to a Link with ClientUtility, and dispatches on the link's
 * numeric type to one handler each. Handlers either queue protocol requests on the communication
 * model manager, queue view events, or change model state such as the current tab, user info or
 * open dialogs. Rooms of type "variation" are resolved to the room on their previous tab before
 * move-number and branch links act, so those links work on the parent game.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.net.URL;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SwitchBoardViewEvent;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(LinkController.class);
	
	/**
	 * url
	 */
	public static final String NAME_URL = "url";
	
	
	/**
	 * Only queues a userInfo/get request for the given id; this method does not wait for a reply.
	 */
	private void sendUserInfoRequest(int userId)
	{
		UserInfoRequest req = new UserInfoRequest();
		req.setObjectType("userInfo");
		req.setCmd("get");
		req.setUserId(userId);
		
		getModelManager().getCommModelManager().addEvent(req);
	}
	
	
	/**
	 * ユーザリンクイベントの処理
	 * @param link
	 */
	private void handleUserLinkEvent(Link link) {
		// On a cache miss a placeholder User carrying only the id is built and a request is
		// queued, so the userInfo scene opens at once instead of waiting for the server.
		User user = getModelManager().getUserInfoCache().get(link.getUserId());
		if (null == user) {
			user = new User();
			user.setId(link.getUserId());
			
			sendUserInfoRequest(link.getUserId());
		}
		
		getModelManager().setUserInfo(user);
		
		getModelManager().setLocationAndScene(0, "userInfo");
	}
	
	/**
	 * ゲーム情報リンクイベントの処理
	 * @param link
	 */
	private void handleGameLinkEvent(Link link) {
	}

	/**
	 * 大会情報リンクイベントの処理
	 * @param link
	 */
	private void handleCompeLinkEvent(Link link) {
	}
	
	/**
	 * 対局室リンクイベントの処理
	 * @param link
	 */
	private void handleRoomLinkEvent(Link link) {
		int roomId = link.getRoomId();
		// Storing the id and clearing any earlier room info keeps the dialog from showing data
		// left from a previously opened room.
		getModelManager().setDialogRoomInfoId(roomId);
		getModelManager().setDialogRoomInfo(null);
		
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("getServerInfo");
		event.setValue("objType", "roomInfo");
		event.setValue("roomId", roomId);
		
		getViewManager().addEvent(event);
		
		getModelManager().addDialog("roomInfo");
	}
	
	/**
	 * 碁盤位置リンクイベントの処理
	 * @param link
	 */
	private void handleBoardPosLinkEvent(Link link) {
	}

	/**
	 * 手数番号リンクイベントの処理
	 * @param link
	 */
	private void handleMoveNumLinkEvent(Link link) {
		// Nothing happens when no scene is showing.
		if (getViewManager().getCurrentScene() == null) {
			return;
		}
		
		Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
		
		// A variation room stands in for its parent: the view jumps back to the previous tab with
		// a scene-change sound, and the rest of the method works on that room.
		if ("variation".equals(room.getType())) {
			room = getModelManager().getEnteredRoomByTabId(room.getPrevTabId());
			
			getViewManager().playSound("ChangeScene");
			
			getModelManager().setTabId(room.getTabId());
		}
		
		IgoBoard igoBoard;
		// A link without a board type uses the game's default board.
		if (null == link.getBoardType()) {
			igoBoard = room.getGame().getIgoBoard();
		} else {
			igoBoard = room.getGame().getIgoBoard(link.getBoardType());
		}
		
		// The move number is changed only for non-common boards and only when it differs, so
		// clicking the move already shown causes no repaint.
		if (igoBoard.getCurrentMoveNum() != link.getMoveNum() && IgoBoard.TYPE.COMMON != link.getBoardType()) {
			igoBoard.setCurrentMoveNum(link.getMoveNum());
			getViewManager().addRepaintEvent();
		}
		
		// The common/trunk display is then aligned with the link. A COMMON link while trunk view
		// is shown sends a switch with common=true, and a TRUNK link while common view is shown
		// sends common=false; every other combination sends nothing.
		if (IgoBoard.TYPE.COMMON == link.getBoardType()
				&& !room.getRoomEnvConfig().isCommonBoardView()) {
			sendSwitchBoard(room, true);
		} else if (IgoBoard.TYPE.TRUNK == link.getBoardType()
				&& room.getRoomEnvConfig().isCommonBoardView()) {
			sendSwitchBoard(room, false);			
		}
	}
	
	/**
	 * Queues a view event asking the given room's view to show (true) or leave (false) the common
	 * board.
	 */
	private void sendSwitchBoard(Room room, boolean common)
	{
		SwitchBoardViewEvent event = new SwitchBoardViewEvent();
		event.setCommonBoardView(common);
		event.setRoomId(room.getId());
		
		getViewManager().addEvent(event);
	}

	/**
	 * 変化順リンクイベントの処理
	 * @param link
	 */
	private void handleGameBranchLinkEvent(Link link) {
		// Guests and sessions without a user get a notAvailableForGuest dialog instead of the
		// request.
		User user = getModelManager().getUser();
		if (null == user || user.isGuest()) {
			getModelManager().addDialog("notAvailableForGuest");
			return;
		}
		
		Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
		
		// When the current tab is a variation, the request targets the parent room's id, but
		// unlike move-number links the tab is not switched.
		if ("variation".equals(room.getType())) {
			room = getModelManager().getEnteredRoomByTabId(room.getPrevTabId());
		}
		
		GameMoveListRequest req = new GameMoveListRequest();
		req.setObjectType("gameMoveList");
		req.setCmd("get");
		req.setRoomId(room.getId());
		req.setMoveNum(link.getMoveNum());
		req.setBranchNum(link.getBranchNum());
		
		getModelManager().getCommModelManager().addEvent(req);
	}
	
	/**
	 * URLリンクイベントの処理
	 * @param link
	 */
	private void handleUrlLinkEvent(Link link) {
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("openUrl");
		event.setValue("url", link.getUrl());
		
		// The openUrl event goes through the view-model manager rather than straight to the view
		// manager.
		getModelManager().getViewModelManager().addEvent(event);
	}
	
	@Override
	public void handleEvent() {
		
		MapValueViewEvent event = (MapValueViewEvent) getEvent();
		
		URL url = (URL) event.getValue(NAME_URL);
		Link link = ClientUtility.convertUrlToLink(url);
		
		// Each type code from 0 to 7 goes to one handler; any other code falls to default and does
		// nothing.
		switch(link.getType()) {
		case 0:
			handleUserLinkEvent(link);
			break;
		case 1:
			handleGameLinkEvent(link);
			break;
		case 2:
			handleCompeLinkEvent(link);
			break;
		case 3:
			handleRoomLinkEvent(link);
			break;
		case 4:
			handleBoardPosLinkEvent(link);
			break;
		case 5:
			handleMoveNumLinkEvent(link);
			break;
		case 6:
			handleGameBranchLinkEvent(link);
			break;
		case 7:
			handleUrlLinkEvent(link);
			break;
		default:
			break;
		}
		
		// The debug line is built only when debug logging is on, and it names the event and the
		// URL.
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder();
			logSb.append("Event Handled.")
				.append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName())
					.append(", URL: ")
					.append(url.toString());
			}
			log.debug(logSb.toString());
		}		
	}
}
