/*
 * Turns one room event into a room event message with clickable links, and adds it to the model
 * manager. The event's user adds a type-0 user link and supplies name and rank. An optional move
 * number adds a type-5 move link and a move-number text. The message text comes from the resource
 * key the event carries, filled with name, rank and move text in that order.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.RoomEventMesgEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 部屋の対局の1つ1つの動作をイベントメッセージに変換
 *
 */
public class RoomEventMesgController extends AbstractViewController {

	public RoomEventMesgController() {
		super();
	}

	@Override
	public void handleEvent() {

		ViewResourceManager resourceManager = this.getViewManager().getViewResourceManager();

		RoomEventMesgEvent event = (RoomEventMesgEvent) getEvent();

		List<Link> linkList = new ArrayList<Link>();
		String moveNumString = "";
		String userName = "";
		String userRank = "";

		// Without a user, name and rank stay empty strings, so the message placeholders are filled
		// with empty text and no user link is added.
		if (null != event.getUser()) {
			User user = event.getUser();

			Link link = new Link();
			link.setLabel(user.getName());
			link.setType(0);
			link.setUserId(user.getId());
			linkList.add(link);

			userName = event.getUser().getName();
			userRank = ClientUtility.convertIgoRank(event.getUser().getIgoRank());
		}

		// 何手目かを報告
		if (null != event.getValue("moveNum")) {
			// Presence is tested through getValue("moveNum"), but the number itself is read
			// through getMoveNum.
			int moveNum = event.getMoveNum();
			
			// For example, moveNum 12 gives the MOVE_NUM text filled with 12, while 0 or a
			// negative number gives the FIRST_MOVE (initial placement) text.
			if (0 < moveNum) {
				// 通常の何手目
				moveNumString = resourceManager.getMessageResource(MessageResource.Message.MOVE_NUM.getName(), moveNum);
			} else {
				// 初期配置
				moveNumString = resourceManager.getMessageResource(MessageResource.Message.FIRST_MOVE.getName());
			}
			
			StringBuilder moveNumLabel = new StringBuilder();
			// The link label is the common-branch or trunk prefix followed by the move text; the
			// plain message uses only the move text without the prefix.
			if (IgoBoard.TYPE.COMMON == event.getBoardType()) {
				// 共通分岐
				moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.COMMON_MOVE.getName()));

			} else {
				moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.TRUNK_MOVE.getName()));
			}

			moveNumLabel.append(moveNumString);
			
			Link link = new Link();
			link.setLabel(moveNumLabel.toString());
			// Type 5 marks a move link; it carries the move number and board type, so it can point
			// at that position on the right branch.
			link.setType(5);
			link.setMoveNum(moveNum);
			link.setBoardType(event.getBoardType());
			
			linkList.add(link);
		}
		
		// The arguments go in a fixed order (name, rank, move text), so the resource for the
		// event's key must expect them in that order.
		String mesg = resourceManager.getMessageResource(event.getMesgKeyName(), userName, userRank, moveNumString);
		
		EventMesg eventMesg = new EventMesg();
		eventMesg.setToType("room");
		eventMesg.setMesg(mesg);
		eventMesg.setRoomId(event.getRoomId());
		eventMesg.setBoardType(event.getBoardType());
		eventMesg.setLinkList(linkList);
		eventMesg.setOccuredTime(new Date());
		
		this.getModelManager().addEventMesg(eventMesg);
	}
}
