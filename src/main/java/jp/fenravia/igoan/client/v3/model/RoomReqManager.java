/*
 * Keeps room requests keyed by request id, dialog info keyed the same way, and a queue of request
 * ids. Callers read and change these collections directly through the getters. The two
 * LinkedHashMaps iterate in insertion order.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.RoomReq;

/**
 * Holds room requests and their dialog info.
 */
public class RoomReqManager {

	private Map<Integer, RoomReq> roomReqs;
	private Map<Integer, DialogInfo> roomReqDialogInfos;
	private Queue<Integer> dialogRoomReqIds;

	public RoomReqManager() {
		this.setRoomReqs(new LinkedHashMap<Integer, RoomReq>());
		this.setRoomReqDialogInfos(new LinkedHashMap<Integer, DialogInfo>());
		this.setDialogRoomReqIds(new ArrayDeque<Integer>());
	}

	public void addRoomReq(RoomReq roomReq) {
		// Putting a request whose id is already present replaces the earlier one but keeps its
		// original place in iteration order.
		this.getRoomReqs().put(roomReq.getRoomReqId(), roomReq);
	}

	public Map<Integer, RoomReq> getRoomReqs() {
		return roomReqs;
	}

	public void setRoomReqs(Map<Integer, RoomReq> roomReqs) {
		this.roomReqs = roomReqs;
	}

	public Map<Integer, DialogInfo> getRoomReqDialogInfos() {
		return roomReqDialogInfos;
	}

	public void setRoomReqDialogInfos(
			Map<Integer, DialogInfo> roomReqDialogInfos) {
		this.roomReqDialogInfos = roomReqDialogInfos;
	}

	public Queue<Integer> getDialogRoomReqIds() {
		return dialogRoomReqIds;
	}

	public void setDialogRoomReqIds(Queue<Integer> dialogRoomReqIds) {
		this.dialogRoomReqIds = dialogRoomReqIds;
	}

}
