/*
 * One link inside a message, with a display label, its protocol reference string and a type code
 * from 0 to 7. The type code picks which of the other fields applies: a user, game, competition or
 * room ID, a board position, a move number, a move number with a branch number, or a URL. Each
 * field is an independent getter and setter pair, and nothing checks that the fields that are set
 * agree with the type.
 */
package jp.fenravia.igoan.client.domain;

/**
 * メッセージ中のリンク
 * 
 * <pre>
 * 種類(type)
 *   0: ユーザ
 *   1: 対局
 *   2: 大会
 *   3: 部屋
 *   4: 盤上の位置
 *   5: 手数
 *   6: 変化(手数と枝番号)
 *   7: URL
 * </pre>
 */
public class Link {

	/** 表示ラベル */
	private String label;

	/** 参照文字列(プロトコル上の形式) */
	private String ref;

	/** 種類 */
	private int type;

	/** 盤種類 */
	private IgoBoard.TYPE boardType;

	/** ユーザID */
	private int userId;

	/** 対局ID */
	private int gameId;

	/** 大会ID */
	private int compeId;

	/** 部屋ID */
	private int roomId;

	/** 盤上の位置 */
	private int boardPos;

	/** 手数 */
	private int moveNum;

	/** 枝番号 */
	private int branchNum;

	/** URL */
	private String url;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public IgoBoard.TYPE getBoardType() {
		return boardType;
	}

	public void setBoardType(IgoBoard.TYPE boardType) {
		this.boardType = boardType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getCompeId() {
		return compeId;
	}

	public void setCompeId(int compeId) {
		this.compeId = compeId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * boardPos is meant for type 4 links; the other types leave it at 0 unless it is set.
	 */
	public int getBoardPos() {
		return boardPos;
	}

	public void setBoardPos(int boardPos) {
		this.boardPos = boardPos;
	}

	public int getMoveNum() {
		return moveNum;
	}

	public void setMoveNum(int moveNum) {
		this.moveNum = moveNum;
	}

	/**
	 * branchNum is read together with moveNum for type 6 links.
	 */
	public int getBranchNum() {
		return branchNum;
	}

	public void setBranchNum(int branchNum) {
		this.branchNum = branchNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
