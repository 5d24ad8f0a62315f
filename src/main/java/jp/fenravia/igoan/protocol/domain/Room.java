package jp.fenravia.igoan.protocol.domain;

import java.util.List;

/**
 * 部屋返値
 *
 */
public class Room {
	/*
	 * 定数
	 */
	/** 最小部屋ID */
	public static final int MIN_ROOM_ID = 1;

	/*
	 * フィールド名
	 */
	/** 部屋IDフィールド名 */
	public static final String NAME_ID = "id";
	/** コメントフィールド名 */
	public static final String NAME_COMMENT = "comment";
	/** 相手フィールド名 */
	public static final String NAME_OPPONENT = "opponent";
	/** 棋譜フィールド名 */
	public static final String NAME_GAME = "game";
	/** タイプフィールド名 */
	public static final String NAME_TYPE = "type";
	/** 対局者フィールド名 */
	public static final String NAME_PLAYERS = "players";
	/** 観戦者フィールド名 */
	public static final String NAME_WATCHERS = "watchers";
	/** 入室ロックフィールド名 */
	public static final String NAME_ENTER_LOCK = "enterLock";
	/** 対局開始ロックフィールド名 */
	public static final String NAME_START_LOCK = "startLock";
	/** 作成者フィールド名 */
	public static final String NAME_OWNER = "owner";
	/**
	 * Wire name of the qRankGame field. It keeps the lowercase q so that it matches the field and
	 * accessor spelling.
	 */
	public static final String NAME_Q_RANK_GAME = "qRankGame";


	/**
	 * タイプ
	 */
	public enum Type {
		/** 対局 */
		GAME("game"),
		/** リプレイ */
		REPLAY("replay");

		/** プロトコル値 */
		private String protoValue;

		/**
		 * デフォルトコンストラクタ
		 * @param protoValue プロトコル値
		 */
		private Type(String protoValue) {
			this.protoValue = protoValue;
		}

		/**
		 * 引数のプロトコル値に該当するタイプを返却する。
		 * 
		 * @param protoValue プロトコル値
		 * @return タイプ
		 */
		public static Type fromProtoValue(String protoValue) {
			for (Type type : values()) {
				if (type.toString().equals(protoValue)) {
					return type;
				}
			}
			
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		/**
		 * fromProtoValue relies on this returning the protocol value, so changing it breaks
		 * parsing.
		 */
		@Override
		public String toString() {
			return protoValue;
		}
	}

	/**
	 * 入室ロック
	 *
	 */
	public enum EnterLock {
		/** 自由 */
		FREE("free"),
		/** 要問い合わせ */
		ASK("ask"),
		/** 禁止 */
		LOCK("lock");
		
		/** デフォルト */
		public static EnterLock DEFAULT = FREE;
		
		/** プロトコル値 */
		private String protoValue;

		/**
		 * デフォルトコンストラクタ
		 * @param protoValue プロトコル値
		 */
		private EnterLock(String protoValue) {
			this.protoValue = protoValue;
		}

		/**
		 * 引数のプロトコル値に該当する入室ロックを返却する。
		 * 
		 * @param protoValue プロトコル値
		 * @return 入室ロック
		 */
		public static EnterLock fromProtoValue(String protoValue) {
			for (EnterLock enterLock : values()) {
				if (enterLock.toString().equals(protoValue)) {
					return enterLock;
				}
			}
			
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		@Override
		public String toString() {
			return protoValue;
		}
	}

	/**
	 * アクション
	 *
	 */
	public enum Action {
		/** 入室 */
		ENTER("enter"),
		/** 退出 */
		LEAVE("leave");

		/** プロトコル値 */
		private String protoValue;

		/**
		 * デフォルトコンストラクタ
		 * @param protoValue プロトコル値
		 */
		private Action(String protoValue) {
			this.protoValue = protoValue;
		}

		/**
		 * 引数のプロトコル値に該当するアクションを返却する。
		 * 
		 * @param protoValue プロトコル値
		 * @return アクション
		 */
		public static Action fromProtoValue(String protoValue) {
			for (Action action : values()) {
				if (action.toString().equals(protoValue)) {
					return action;
				}
			}
			
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		@Override
		public String toString() {
			return protoValue;
		}
	}

	/**
	 * 役割
	 *
	 */
	public enum Role {
		/** 対局者 */
		PLAYER("player"),
		/** 入室禁止 */
		BANNED("banned"),
		/** 観戦者 */
		WATCHER("watcher");

		/** プロトコル値 */
		private String protoValue;

		/**
		 * デフォルトコンストラクタ
		 * @param protoValue プロトコル値
		 */
		private Role(String protoValue) {
			this.protoValue = protoValue;
		}

		/**
		 * 引数のプロトコル値に該当する役割を返却する。
		 * 
		 * @param protoValue プロトコル値
		 * @return 役割
		 */
		public static Role fromProtoValue(String protoValue) {
			for (Role role : values()) {
				if (role.toString().equals(protoValue)) {
					return role;
				}
			}
			
			throw new IllegalArgumentException("Invalid result type protocol value. " + protoValue);
		}
		
		@Override
		public String toString() {
			return protoValue;
		}
	}

	/** 部屋ID */
	private int id;
	/** コメント */
	private String comment;
	/** 相手 */
	private User opponent;
	/** 棋譜 */
	private Game game;
	/** タイプ */
	private String type;
	/** 入室ロック */
	private String enterLock;
	/** 対局開始ロック */
	private String startLock;
	/** オーナー */
	private User owner;
	/** 対局者 */
	private List<User> players;
	/** 観戦者 */
	private List<User> watchers;
	/** 最大レーティング */
	private int maxRating;
	private QRankGame qRankGame;
	
	
	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id セットする id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @param comment セットする comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @return opponent
	 */
	public User getOpponent() {
		return opponent;
	}
	/**
	 * @param opponent セットする opponent
	 */
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}
	/**
	 * @return game
	 */
	public Game getGame() {
		return game;
	}
	/**
	 * @param game セットする game
	 */
	public void setGame(Game game) {
		this.game = game;
	}
	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type セットする type
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * 対局者を取得します。
	 *
	 * @return 対局者
	 */
	public List<User> getPlayers() {
		return players;
	}
	/**
	 * 対局者を設定します。
	 *
	 * @param players 対局者
	 */
	public void setPlayers(List<User> players) {
		this.players = players;
	}
	
	/**
	 * 観戦者を取得します。
	 *
	 * @return 観戦者
	 */
	public List<User> getWatchers() {
		return watchers;
	}
	
	/**
	 * 観戦者を設定します。
	 *
	 * @param watchers 観戦者
	 */
	public void setWatchers(List<User> watchers) {
		this.watchers = watchers;
	}
	
	/**
	 * 最大レーティングを取得します。
	 *
	 * @return 最大レーティング
	 */
	public int getMaxRating() {
		return maxRating;
	}
	
	/**
	 * 最大レーティングを設定します。
	 *
	 * @param maxRating 最大レーティング
	 */
	public void setMaxRating(int maxRating) {
		this.maxRating = maxRating;
	}
	public void setEnterLock(String enterLock) {
		this.enterLock = enterLock;
	}
	public String getEnterLock() {
		return enterLock;
	}
	public User getOwner() {
		return owner;
	}
	public void setOwner(User owner) {
		this.owner = owner;
	}
	public String getStartLock() {
		return startLock;
	}
	public void setStartLock(String startLock) {
		this.startLock = startLock;
	}
	/**
	 * The lowercase q keeps the JavaBeans property name as "qRankGame". A getter named
	 * getQRankGame would be read as the property "QRankGame" instead.
	 */
	public QRankGame getqRankGame() {
		return qRankGame;
	}
	public void setqRankGame(QRankGame qRankGame) {
		this.qRankGame = qRankGame;
	}
}
