/*
 * Editing state for a game request: the EDIT_ names label settings, editableList says which of
 * them may be changed, and status holds one of the integer STAT_ values. clean resets the request
 * for reuse, and type and qRankConfig choose between a normal and a qRank game.
 */
package jp.fenravia.igoan.client.domain;

import java.util.List;

/**
 * status, answer, editableList and gameReqId are left alone by clean, so they must be reset by the
 * caller.
 */
public class GameConfig extends AbstractConfig {
	public enum Type {
		NORMAL, QRANK
	}

	public static final String EDIT_BOARD_SIZE = "boardSize";

	public static final String EDIT_HANDI_STONES = "handiStones";

	public static final String EDIT_KOMI_TYPE = "komiType";

	public static final String EDIT_KOMI = "komi";

	public static final String EDIT_KOMI_HALF = "komiHalf";

	public static final String EDIT_TIME_METHOD = "timeMethod";

	public static final String EDIT_TIME_LIMIT = "timeLimit";

	public static final String EDIT_EXTRA_FREQ = "extraFreq";

	public static final String EDIT_EXTRA_TIME = "extraTime";

	/**
	 * Remaining EDIT_ names cover fields kept on the game rather than here.
	 */
	public static final String EDIT_OVER_KOMI = "overKomi";

	public static final String EDIT_OVER_TIME = "overTime";

	public static final String EDIT_MY_TURN = "myTurn";

	public static final String EDIT_RATING = "rating";

	public static final String EDIT_Q_RANK = "qRank";

	public static final int STAT_INIT = 0;

	public static final int STAT_EDIT = 1;

	public static final int STAT_WAIT_CONF = 2;

	public static final int STAT_WAIT_EDIT = 3;

	public static final int STAT_CONF = 4;

	public static final int STAT_END = 5;

	private boolean qRankGameSelectable;
	
	private QRankConfig qRankConfig;

	private int gameReqId;

	private boolean init;

	/**
	 * 編集可能な項目のリスト
	 */
	private List<String> editableList;

	/**
	 * 回答
	 */
	private String answer;

	/**
	 * 状態
	 */
	private int status;

	/**
	 * 対局タイプ
	 */
	private Type type;

	@Override
	public void clean() {
		super.clean();
		setInit(true);
		setGame(null);
		setType(Type.NORMAL);
		setQRankConfig(null);
		setqRankGameSelectable(false);
	}

	public List<String> getEditableList() {
		return editableList;
	}

	public void setEditableList(List<String> editalbeList) {
		this.editableList = editalbeList;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public QRankConfig getQRankConfig() {
		return qRankConfig;
	}

	public void setQRankConfig(QRankConfig qRankGameConfig) {
		this.qRankConfig = qRankGameConfig;
	}

	public boolean isqRankGameSelectable() {
		return qRankGameSelectable;
	}

	public void setqRankGameSelectable(
			boolean qRankGameSelectable) {
		this.qRankGameSelectable = qRankGameSelectable;
	}

}
