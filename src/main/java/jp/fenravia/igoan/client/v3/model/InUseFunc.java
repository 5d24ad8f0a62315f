/*
 * Describes one pending client operation: its kind, an optional room, game and extra info, and how
 * long it stays in use. The equals overloads compare these parts, treat two nulls as equal, and
 * match room and game by id. isExpire checks the deadline in limitTime, which stays null until a
 * caller sets it.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.Calendar;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;

public class InUseFunc {
	private FuncType funcType;
	private Object info;
	private Room room;
	private Game game;
	
	/**
	 * Default lifetime in milliseconds; TimerFunc.add adds getLimit() to the current time to fill
	 * limitTime.
	 */
	private final static int DEFAULT_LIMIT_TIME = 1000;
	
	private int limit;
	Calendar limitTime;
	
	public enum FuncType {
		GAME_WATCH_REQ,
		WATCH_REQ,
		MOVE,
		FIX_MOVE,
		LEAVE_ROOM,
		GOTO_MOVE,
	}
	
	public InUseFunc() {
		init();
	}
	
	private void init() {
		this.setLimit(DEFAULT_LIMIT_TIME);
		this.setRoom(null);
		this.setGame(null);
		this.setInfo(null);
	}
	
	/**
	 * Null-safe match on the kind: true when both are null, or both are non-null and equal; false
	 * when only one of them is null.
	 */
	public boolean equals(FuncType funcType) {
		if (funcType != null && this.getFuncType() != null) {
			if (!funcType.equals(this.getFuncType())) {
				return false;
			}
		} else if (!(funcType == null && this.getFuncType() == null)) {
			return false;
		}
			
		return true;
	}
	
	public boolean equals(Game game) {
		if (game != null && this.getGame() != null) {
			if (game.getId() != this.getGame().getId()) {
				return false;
			}
		} else if (!(game == null && this.getGame() == null)) {
			return false;
		}
		
		return true;
	}
	
	public boolean equals(Room room) {
		if (room != null && this.getRoom() != null) {
			if (room.getId() != this.getRoom().getId()) {
				return false;
			}
		} else if (!(room == null && this.getRoom() == null)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Matches kind, room id, game id and info, with info compared by its own equals, each under
	 * the same null rule. These are overloads, not an override of Object.equals, so this version
	 * is picked only when the argument's static type is InUseFunc, as in TimerFunc. iuf must not
	 * be null.
	 */
	public boolean equals(InUseFunc iuf) {
		if (!this.equals(iuf.getFuncType())) {
			return false;
		}
		if (iuf.getRoom() != null && this.getRoom() != null) {
			if (iuf.getRoom().getId() != this.getRoom().getId()) {
				return false;
			}
		} else if (!(iuf.getRoom() == null && this.getRoom() == null)) {
			return false;
		}
		
		if (iuf.getGame() != null && this.getGame() != null) {
			if (iuf.getGame().getId() != this.getGame().getId()) {
				return false;
			}
		} else if (!(iuf.getGame() == null && this.getGame() == null)) {
			return false;
		}
		
		if (iuf.getInfo() != null && this.getInfo() != null) {
			if (!iuf.getInfo().equals(this.getInfo())) {
				return false;
			}
		} else if (!(iuf.getInfo() == null && this.getInfo() == null)) {
			return false;
		}
		
		return true;
	}

	public FuncType getFuncType() {
		return funcType;
	}

	public void setFuncType(FuncType inUseFuncType) {
		this.funcType = inUseFuncType;
	}

	public Object getInfo() {
		return info;
	}

	public void setInfo(Object info) {
		this.info = info;
	}

	public Calendar getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Calendar limitTime) {
		this.limitTime = limitTime;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Room getRoom() {
		return room;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Game getGame() {
		return game;
	}
	
	/**
	 * Never expired while no deadline is set; otherwise expired once now reaches limitTime, e.g. a
	 * deadline of 12:00:01.000 is live at 12:00:00.999 and expired at 12:00:01.000.
	 */
	public boolean isExpire() {
		if (null == this.getLimitTime()) {
			return false;
		}
		
		if (Calendar.getInstance().compareTo(this.getLimitTime()) < 0) {
			return false;
		}
		return true;
	}
}
