/*
 * Client-side model of one game: its settings (board size, time, komi, handicap), status and
 * result strings, the players, and two boards, the trunk board and a common board. setMoveList
 * rebuilds either board from a move list. It resets the board through clearIgoBoard, replays each
 * numbered move, registers placeholder branches in the one branch list, and recounts territory
 * when the state calls for it. getCommonBoardBranchNum compares the two boards to find how many
 * leading moves they share. Both boards feed the same branch list, but only clearing the trunk
 * board empties it.
 */
package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.protocol.domain.Turn;

public class Game implements Cloneable {
	public static final String TIME_NO_EXTRA_TIME = "noExtraTime";

	public static final String TIME_EXTRA_COUNT = "extraCount";

	public static final String TIME_CANADIAN = "canadian";

	public static final String TIME_NHK = "nhk";

	public static final String TIME_UNLIMITED = "unlimited";

	/**
	 * setMoveList compares status with STAT_FINISHED and STAT_ON_CALC to decide whether territory
	 * is recounted.
	 */
	public static final String STAT_NOT_STARTED = "notStarted";

	public static final String STAT_ON_GAME = "onGame";

	public static final String STAT_ON_CALC = "onCalc";

	public static final String STAT_FINISHED = "finished";

	public static final String STAT_SUSPENDED = "suspended";
	
	public static final String STAT_WAIT_SEAL_MOVE = "waitSealMove";
	
	public static final String STAT_ON_SEAL_MOVE = "onSealMove";
	
	public static final String STAT_WAIT_RECONNECT = "waitReconnect";
	

	/**
	 * setMoveList compares type with TYPE_TERRITORY; the other values here are not read by this
	 * class.
	 */
	public static final String TYPE_GIVE_UP = "giveUp";

	public static final String TYPE_TIME_OUT = "timeOut";

	public static final String TYPE_NO_MATCH = "noMatch";

	public static final String TYPE_TERRITORY = "territory";

	public static final String TYPE_OFFICIAL_JUDGE = "officialJudge";

	public static final String TYPE_INVALID = "invalid";

	public static final int DEF_HANDI_STONES = -1;

	private int id;

	private int boardSize;

	private int numMoves;

	private IgoBoard igoBoard;

	/**
	 * Separate from igoBoard; getIgoBoard(COMMON) clones the trunk board into this field only when
	 * it is null, which after construction happens only if it was set to null.
	 */
	private IgoBoard commonIgoBoard;

	private String timeMethod;

	private int timeLimit;

	private int extraFreq;

	private int extraTime;

	private int handiStones;

	private GameKomi gameKomi;

	private int overKomi;

	private int overTime;

	private String status;

	/**
	 * Keyed by Turn.BLACK/Turn.WHITE toString values; getPlayer reads only those two keys, while
	 * getOpponentPlayer reads playerList, so both collections must be kept filled.
	 */
	private Map<String, User> players;

	private List<User> playerList;

	private Date startTime;

	private Date lastTime;

	private String myTurn;

	private Compe compe;

	private List<GameBranch> branchList;

	private Schedule schedule;

	private boolean rating;

	/**
	 * Package-private and not created by the constructor, so it is null until setVariationInfoList
	 * is called.
	 */
	List<GameBranch> variationInfoList;

	private User boardOpeUser;

	private String winnerTurn;

	private String type;

	private int diff;

	private boolean diffHalf;

	/**
	 * A non-null value is what makes isqRankGame return true.
	 */
	private ClientQRankGame qRankGame;

	public boolean isqRankGame() {
		return null != getqRankGame();
	}

	public Game() {
		setIgoBoard(new IgoBoard());
		setCommonIgoBoard(new IgoBoard());
		setPlayers(new HashMap<String, User>());
		setPlayerList(new ArrayList<User>());
		setBranchList(new ArrayList<GameBranch>());
		setGameKomi(new GameKomi());
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares both boards, the player
	 * collections, the branch list and the komi object with this game.
	 */
	@Override
	public Game clone() {
		try {
			return (Game) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Matches by id against the black and white entries of players only; a null player throws.
	 */
	public boolean isPlayerGame(User player) {
		return null != getPlayer(player.getId());
	}

	/**
	 * myTurn must be set, since a null value throws here; the comparison ignores case against the
	 * trunk board's next turn.
	 */
	public boolean isMyTurn() {
		return getMyTurn().equalsIgnoreCase(
				getIgoBoard().getNextTurn().toString());
	}

	public User getPlayer(int userId) {
		User black = getPlayers().get(Turn.BLACK.toString());
		User white = getPlayers().get(Turn.WHITE.toString());
		if (null != black && userId == black.getId()) {
			return black;
		}
		if (null != white && userId == white.getId()) {
			return white;
		}
		return null;
	}

	/**
	 * Returns the first entry of playerList whose id differs, or null when the list is empty or
	 * holds only that id.
	 */
	public User getOpponentPlayer(int userId) {
		User user = null;
		for(User player : getPlayerList())
		{
			if(player.getId() != userId)
			{
				user = player;
				break;
			}
		}
		return user;
	}

	/**
	 * Always the trunk board's list, even while the common board is in use.
	 */
	public final List<GameMove> getMoveList() {
		return igoBoard.getMoveList();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBoardSize() {
		return boardSize;
	}

	public void setBoardSize(int boardSize) {
		this.boardSize = boardSize;
	}

	public IgoBoard getIgoBoard() {
		return igoBoard;
	}

	/**
	 * Any type other than COMMON, including null, yields the trunk board.
	 */
	public IgoBoard getIgoBoard(IgoBoard.TYPE type) {
		if (IgoBoard.TYPE.COMMON == type) {
			IgoBoard commonIgoBoard = getCommonIgoBoard();
			if (null == commonIgoBoard) {
				commonIgoBoard = getIgoBoard().clone();
				setCommonIgoBoard(commonIgoBoard);
			}
			return commonIgoBoard;
		} else {
			return getIgoBoard();
		}
	}

	public void setIgoBoard(IgoBoard igoBoard) {
		this.igoBoard = igoBoard;
	}

	public IgoBoard getCommonIgoBoard() {
		return commonIgoBoard;
	}

	public void setCommonIgoBoard(IgoBoard commonIgoBoard) {
		this.commonIgoBoard = commonIgoBoard;
	}

	public String getTimeMethod() {
		return timeMethod;
	}

	public void setTimeMethod(String timeMethod) {
		this.timeMethod = timeMethod;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getExtraFreq() {
		return extraFreq;
	}

	public void setExtraFreq(int extraFreq) {
		this.extraFreq = extraFreq;
	}

	public int getExtraTime() {
		return extraTime;
	}

	public void setExtraTime(int extraTime) {
		this.extraTime = extraTime;
	}

	public int getHandiStones() {
		return handiStones;
	}

	public void setHandiStones(int handiStones) {
		this.handiStones = handiStones;
	}

	/**
	 * The komi accessors delegate to gameKomi, so it must not be replaced with null.
	 */
	public int getKomi() {
		return getGameKomi().getKomi();
	}

	public void setKomi(int komi) {
		getGameKomi().setKomi(komi);
	}

	public boolean isKomiHalf() {
		return getGameKomi().isKomiHalf();
	}

	public void setKomiHalf(boolean komiHalf) {
		getGameKomi().setKomiHalf(komiHalf);
	}

	public GameKomi getGameKomi() {
		return gameKomi;
	}

	public void setGameKomi(GameKomi gameKomi) {
		this.gameKomi = gameKomi;
	}

	public int getOverKomi() {
		return overKomi;
	}

	public void setOverKomi(int overKomi) {
		this.overKomi = overKomi;
	}

	public int getOverTime() {
		return overTime;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Map<String, User> getPlayers() {
		return players;
	}

	public void setPlayers(Map<String, User> players) {
		this.players = players;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public String getMyTurn() {
		return myTurn;
	}

	public void setMyTurn(String myTurn) {
		this.myTurn = myTurn;
	}

	public Compe getCompe() {
		return compe;
	}

	public void setCompe(Compe compe) {
		this.compe = compe;
	}

	public List<GameBranch> getVariationInfoList() {
		return variationInfoList;
	}

	public void setVariationInfoList(List<GameBranch> variationInfoList) {
		this.variationInfoList = variationInfoList;
	}

	public String getWinnerTurn() {
		return winnerTurn;
	}

	public void setWinnerTurn(String winnerTurn) {
		this.winnerTurn = winnerTurn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDiff() {
		return diff;
	}

	public void setDiff(int diff) {
		this.diff = diff;
	}

	public boolean isDiffHalf() {
		return diffHalf;
	}

	public void setDiffHalf(boolean diffHalf) {
		this.diffHalf = diffHalf;
	}

	public void setBranchList(List<GameBranch> branchList) {
		this.branchList = branchList;
	}

	public final List<GameBranch> getBranchList() {
		return branchList;
	}

	/**
	 * An existing branch with the same move and branch number is updated in place, keeping the
	 * object other holders may reference; its comment and moves are replaced, its author is kept.
	 * Otherwise the branch is appended.
	 */
	public final void addBranch(GameBranch branch) {
		for (GameBranch gb : getBranchList()) {
			if (gb.getMoveNum() == branch.getMoveNum()
					&& gb.getBranchNum() == branch.getBranchNum()) {
				gb.setComment(branch.getComment());
				gb.getGameMoveList().clear();
				for (GameMove gameMove : branch.getGameMoveList()) {
					gb.addMove(gameMove);
				}
				return;
			}
		}
		getBranchList().add(branch);
	}

	public void setMoveList(List<GameMove> list, IgoBoard.TYPE igoBoardType)
			throws IllegalMoveException {
		// Fetched before clearing, so for COMMON a null common board is first cloned from the
		// trunk, then reset to move 0.
		IgoBoard igoBoard = getIgoBoard(igoBoardType);
		clearIgoBoard(igoBoardType);
		Board board = igoBoard.getBoard();

		// 手順の再構築中は初期化中として扱う
		igoBoard.setInitialize(true);
		// The board object is locked inside the IgoBoard lock; other code taking both should use
		// the same order.
		synchronized (igoBoard) {
			synchronized (igoBoard.getBoard()) {
				for (GameMove move : list) {
					// Entries numbered 0 are not played but may still carry branch numbers;
					// branches not yet known are registered as empty placeholders keyed by move
					// and branch number.
					if (0 != move.getNum()) {
						igoBoard.addMove(move);
					}
					if (null != move.getBranches()) {
						for (Integer branchNum : move.getBranches()) {
							GameBranch branch = new GameBranch();
							branch.setMoveNum(move.getNum());
							branch.setBranchNum(branchNum);
							// Without this check addBranch would merge the empty placeholder into
							// a known branch and wipe its moves.
							if (null == getBranch(move.getNum(), branchNum)) {
								addBranch(branch);
							}
						}
					}
				}
			}
		}
		igoBoard.setInitialize(false);
		// 地計算で終局した本譜、または計算中の場合に地を数え直す
		if ((IgoBoard.TYPE.TRUNK == igoBoardType && 
				STAT_FINISHED.equals(getStatus()) && TYPE_TERRITORY
				.equals(getType())) || STAT_ON_CALC
				.equals(getStatus()))
		{
			// When status is STAT_ON_CALC the recount runs for either board type; otherwise only
			// for a finished trunk game scored by territory.
			synchronized (board) {
				board.updateTerritoryCount();
			}
		}
	}

	/**
	 * Snapshots from getMoveNumBoard(0) replace both the board and the current board, so no
	 * replayed stone survives.
	 */
	public void clearIgoBoard(IgoBoard.TYPE igoBoardType) {
		IgoBoard igoBoard = getIgoBoard(igoBoardType);
		igoBoard.getMoveList().clear();
		Board board = igoBoard.getBoard().getMoveNumBoard(0);
		igoBoard.setBoard(board);
		Board currentBoard = igoBoard.getCurrentBoard().getMoveNumBoard(0);
		igoBoard.setCurrentBoard(currentBoard);
		// Clearing the common board keeps the branch list, since both boards share it.
		if (IgoBoard.TYPE.TRUNK == igoBoardType) {
			getBranchList().clear();
		}
	}

	/**
	 * Linear search returning the first branch with both numbers equal, or null.
	 */
	public final GameBranch getBranch(int moveNum, int branchNum) {
		for (GameBranch branch : getBranchList()) {
			if (moveNum == branch.getMoveNum()
					&& branchNum == branch.getBranchNum()) {
				return branch;
			}
		}
		return null;
	}

	/**
	 * Counts the leading moves shared by trunk and common boards. Start: the trunk size, meaning
	 * every trunk move agrees. Trunk moves numbered 1 to 10 with the common board at move 12 and a
	 * different point at move 7 give 6; with the common board at move 4 and moves 1 to 4 equal,
	 * the result is 4.
	 */
	public int getCommonBoardBranchNum() {

		List<GameMove> trunkMoveList = getIgoBoard().getMoveList();
		// Reads the field directly, so the common board must exist; the lazy clone in
		// getIgoBoard(COMMON) is not used.
		List<GameMove> commonMoveList = getCommonIgoBoard().getMoveList();

		int boardBranchNum = trunkMoveList.size();
		int commonCurrentMoveNum = getCommonIgoBoard().getCurrentMoveNum();

		for (GameMove trunkGameMove : trunkMoveList) {
			if (commonCurrentMoveNum < trunkGameMove.getNum()) {
				boardBranchNum = commonCurrentMoveNum;
				break;
			}
			// Assumes move number n sits at index n - 1 and that the common list holds every move
			// up to its current move number.
			GameMove commonGameMove = commonMoveList.get(trunkGameMove
					.getNum() - 1);
			if (commonGameMove.getPos() != trunkGameMove.getPos()
					|| !commonGameMove.getTurn().equals(
							trunkGameMove.getTurn())) {
				boardBranchNum = trunkGameMove.getNum() - 1;
				break;
			}
		}
		return boardBranchNum;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public int getNumMoves() {
		return numMoves;
	}

	public void setNumMoves(int numMoves) {
		this.numMoves = numMoves;
	}

	public List<User> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(List<User> playerList) {
		this.playerList = playerList;
	}

	public boolean isRating() {
		return rating;
	}

	public void setRating(boolean rating) {
		this.rating = rating;
	}

	public void setBoardOpeUser(User boardOpeUser) {
		this.boardOpeUser = boardOpeUser;
	}

	public User getBoardOpeUser() {
		return boardOpeUser;
	}

	public ClientQRankGame getqRankGame() {
		return qRankGame;
	}

	public void setqRankGame(ClientQRankGame qRankGame) {
		this.qRankGame = qRankGame;
	}

}
