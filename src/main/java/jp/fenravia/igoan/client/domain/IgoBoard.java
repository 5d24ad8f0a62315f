package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.v3.model.ViewGrid;
import jp.fenravia.igoan.client.v3.view.GameTimer;
import jp.fenravia.igoan.protocol.domain.Move;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constain information about board as viewing for client application. <br>
 * This class wraps jp.fenravia.igoan.board.Board.
 * Client use this informatiom which are to be instance of IgoBoard to
 * represent Inter-GO board on GUI view.
 */
public class IgoBoard implements Cloneable {

	/** Log utility. */
	private static final Logger log = LoggerFactory.getLogger(IgoBoard.class);
	
	/** No move position. */
	public static final int NO_POSITION = -1;
	
	/** Maximum possible position. */
	public static final int MAX_POSITION = 361;
	
	/** Inter-GO board.  */
	private Board board;
	
	/** List of moves in this board. */
	private List<GameMove> moveList;
	
	/** List of dead stones in this board. */
	private List<DeadStone> deadStoneList;
	
	/** List of non territories in this board. */
	private List<NonTerritory> nonTerritoryList;
	
	/** Last moved time. */
	private long lastMoveTimeMills;

	/** Viewing informating of board's grids for drawing. */
	private ViewGrid[] viewGrids;
	
	/** Position of move that was assumed latest. */
	private int assumedPos;
	
	/** Position of last move in this board. */
	private int lastMovePos;
	
	/** Current board position. */
	private int boardPos;
	
	/** Current moved stone number. */
	private int currentMoveNum;
	
	/**
	 * Current board which is applied to board display.<br>
	 * Update before last move number of board. 
	 */
	private Board currentBoard;
	
	/** Trunk board. */
	private Board trunkBoard;
	
	/**
	 * First move turn of this board.
	 */
	private Turn firstTurn;
	
	/** Last captured stone number in current moved stone number. */
	private int captured;
	
	/** Board initiate flag. */
	private boolean initialize;
	
	/**
	 * Source move of a branch.
	 */
	private Move srcMoveOfBranch;
	
	/** Map of inital captured that key as turn, value as stone counts. */
	private Map<Turn, Integer> initCapturedStones;
	
	/**
	 * Type of board concept.
	 *
	 */
	public enum TYPE {
		
		/** 
		 * Trunk board.
		 */
		TRUNK,
		
		/** 
		 * Common board.
		 */
		COMMON
	}
	
	/**
	 * Constructor.
	 */
	public IgoBoard() {
		
		super();
		
		//initiate inster-go board.
		setBoard(new Board());
		setMoveList(new ArrayList<GameMove>());

		//copy initial stone list.
		getBoard().setInitStoneList(getBoard().getInitStoneList());
	
		//create empty dead stone list.
		setDeadStoneList(new ArrayList<DeadStone>());
		
		//create empty non territory list.
		setNonTerritoryList(new ArrayList<NonTerritory>());

		//create viewing information of each grids, and clear(initiate) them.
		ViewGrid[] viewGrids = new ViewGrid[MAX_POSITION]; 
		// All 361 grids start empty; the array is sized for the largest board.
		Arrays.fill(viewGrids, ViewGrid.VOID);
		
		//store viewing grids to this board data.
		setViewGrids(viewGrids);
		
		//set to no position.
		setAssumedPos(NO_POSITION);
		setLastMovePos(NO_POSITION);
		setBoardPos(NO_POSITION);
		
		//first board.
		setCurrentBoard(getBoard());
		
		setTrunkBoard(null);
		setFirstTurn(null);
		
		setCaptured(0);
		
		//initiaize flag.
		setInitialize(false);
		
		//initialize source move of branch.
		setSrcMoveOfBranch(new Move());
		
		//initialize captured stone coutn that key is turn.
		Map<Turn, Integer> initCapturedStones = new HashMap<Turn, Integer>();
		// Every turn starts with zero captured stones so lookups by turn never find a missing key.
		for (Turn turn : jp.fenravia.igoan.board.Turn.values()) {
			initCapturedStones.put(turn, 0);
		}
		setInitCapturedStones(initCapturedStones);
	}
	
	/**
	 * Clear modified temporary last move position.
	 */
	public void clearAssumedMove() {
		// The mark is cleared only if the grid still shows an assumed move, so a last-move mark at
		// the same spot survives.
		if (NO_POSITION != getAssumedPos()) {
			if (ViewGrid.ASSUMED_MOVE == getViewGrids()[getAssumedPos()]) {
				getViewGrids()[getAssumedPos()] = ViewGrid.VOID;
			}
			setAssumedPos(NO_POSITION);
		}
	}
	
	/**
	 * Store assumed move.
	 * @param pos Assumed move position.
	 */
	public void addAssumedMove(int pos) {
		clearAssumedMove();
		setAssumedPos(pos);
		// Positions outside 0 to 360, such as a pass, are remembered but never drawn.
		if (0 <= pos && pos < MAX_POSITION) {
			getViewGrids()[pos] = ViewGrid.ASSUMED_MOVE;
		}
	}
	
	/**
	 * Clear last move position.
	 */
	public void clearLastMove() {
		if (NO_POSITION != getLastMovePos()) {
			if (ViewGrid.LAST_MOVE == getViewGrids()[getLastMovePos()]) {
				getViewGrids()[getLastMovePos()] = ViewGrid.VOID;
			}
			setLastMovePos(NO_POSITION);
		}
	}
	
	/**
	 * Store last move position of this board.
	 * @param pos last move position of this board.
	 */
	public void addLastMove(int pos) {
		clearLastMove();
		setLastMovePos(pos);
		if (0 <= pos && pos < MAX_POSITION) {
			getViewGrids()[pos] = ViewGrid.LAST_MOVE;
		}
	}
	
	/**
	 * Clear board position.
	 */
	public void clearBoardPos() {
		setBoardPos(NO_POSITION);
	}
	
	/**
	 * Store board position.
	 * @param pos Board position.
	 */
	public void addBoardPos(int pos) {
		setBoardPos(pos);
	}
	
	/**
	 * Store move.
	 * @param move Go stone move.
	 * @throws IllegalMoveException Illegal move.
	 */
	public void addMove(GameMove move)
	throws IllegalMoveException {
		addMove(move, false);
	}
	
	/**
	 * Store move.
	 * @param move Go stone move.
	 * @param autoMoveLast Automatically flag of move to last
	 * @throws IllegalMoveException Illegal move.
	 */
	public void addMove(GameMove move, boolean autoMoveLast)
	throws IllegalMoveException {
		
		// Board and list are captured before any truncation so a rejected move restores the state
		// exactly as it was, including any history cut off below.
		Board backupBoard = getBoard();
		List<GameMove> backupMoveList = getMoveList();
		
		synchronized (GameTimer.lock) {
			// A move number more than one past the end would leave a gap in the list, so it is
			// logged and dropped without touching the board. With 3 stored moves, move 4 is
			// accepted and move 5 is dropped.
			if (getMoveList().size() + 1 < move.getNum()) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder(
												"Illegal move num.")
											.append(" moveList size: ")
											.append(getMoveList().size())
											.append(" move num: ")
											.append(move.getNum())
											.toString() );
				}
				return;
			}
			
			// A move number at or below the list size replaces history: the board is rolled back
			// to move num - 1 and the list is cut to that length before the new move is applied.
			// With 5 stored moves, a move numbered 3 keeps moves 1 and 2 only.
			if (move.getNum() - 1 < getMoveList().size()) {
				int prevMoveNum = move.getNum() - 1;
				setBoard(getBoard().getMoveNumBoard(prevMoveNum));
				
				List<GameMove> subMoveList = new ArrayList<GameMove>(getMoveList().subList(0, prevMoveNum));
				setMoveList(subMoveList);
				
			}
			
			//inter-Go move.
			jp.fenravia.igoan.board.Move boardMove = GameMove.getBoardMove(move);

			// Captures are read before and after the board move so their difference is the number
			// of stones this one move took.
			int preCaptured = getBoard().getPlayerMap().get(boardMove.getTurn()).getCapturedStones();

			try {
				getBoard().addMove(boardMove);
				setLastMoveTimeMills(System.currentTimeMillis());
			}
			catch (IllegalMoveException e) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder(
												"addMove failed.")
											.append(" position: ")
											.append(boardMove.getPosition())
											.append(" turn: ")
											.append(boardMove.getTurn())
											.append(" reason: ")
											.append(e.getReason())
											.toString() );
				}
				
				setBoard(backupBoard);
				setMoveList(backupMoveList);
				throw e;
			}
			
			int postCaptured = getBoard().getPlayerMap().get(boardMove.getTurn()).getCapturedStones();
			
			//store stones captured by this move unless initializing.
			if (!isInitialize()) {
				setCaptured(postCaptured - preCaptured);
			}
		}
		
		//clear temporary move position.
		clearAssumedMove();
		
		//add move to list.
		getMoveList().add(move);
		
		//follow the new move when requested or when already at the latest move.
		if (autoMoveLast || getMoveList().size() - 1 <= getCurrentMoveNum()) {
			setCurrentMoveNum(move.getNum());
			addLastMove(move.getPos());
		}
		
	}
	
	/**
	 * Check continue passing.
	 * @param move Move to check.
	 * @return The check is successfull, return true. Else return false.
	 */
	public boolean isContinuePass(GameMove move) {
		if (getMoveList().isEmpty()) {
			return false;
		}
		
		int preMoveNum = getMoveList().size() - 1;
		GameMove preMove = getMoveList().get(preMoveNum);
		
		if (preMove.getPos() == NO_POSITION
			&& move.getPos() == NO_POSITION) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Remove the last move from the board and the move list.
	 * @return The removed move.
	 */
	public GameMove fixMove() {
		// Board and move list are each shortened by one. On an empty list the removal throws
		// IndexOutOfBoundsException.
		Board fixedBoard = getBoard().getMoveNumBoard(getBoard().getMoveList().size() - 1);
		setBoard(fixedBoard);
		
		if (getBoard().getMoveList().size() < getCurrentMoveNum()) {
			setCurrentMoveNum(getBoard().getMoveList().size());
		}
		
		return getMoveList().remove(getMoveList().size() - 1);
	}
	
	/**
	 * Setter of move list.
	 * @param moveList Move list.
	 */
	public void setMoveList(List<GameMove> moveList) {
		this.moveList = moveList;
	}
	
	/**
	 * Get next turn in current move number. <br>
	 * If board was no move, next turn is the first turn, or else derived from the board. <br>
	 * if board was increased each move, next turn is next opponent. <br>
	 * if board was back moved, the next turn is opponent in moved number.
	 * @return Next turn from latest move.
	 */
	public Turn getNextTurnFromCurMoveNum() {
		Turn turn;
		if (getBoard().getMoveList().isEmpty()) {
			turn = getFirstTurn();
			if (null == turn) {
				turn = getNextTurn();
			}
		}
		else if (0 < getCurrentMoveNum()) {
			turn = getBoard().getMoveList().get(getCurrentMoveNum() - 1).getTurn().next();
		}
		else {
			turn = getBoard().getMoveList().get(0).getTurn();
		}
		
		return turn;
	}
	
	/**
	 * Get next turn.
	 * @return Next turn.
	 */
	public Turn getNextTurn() {
		
		return getNextTurn(getBoard());
	}
	
	/**
	 * Get next turn of passed board.
	 * @param board The board for get next turn.
	 * @return Next turn.
	 */
	public Turn getNextTurn(Board board) {
		
		Turn turn = Turn.WHITE;

		// With no initial stones or only one, black moves first; two or more initial stones give
		// white the first move. Any played move overrides this.
		if (board.getInitStoneList() == null
			|| board.getInitStoneList().size() <= 1) {
			turn = Turn.BLACK;
		}
		
		int lastMoveNum = board.getMoveList().size();
		
		// if not empty move list, next turn is previous next.
		if (0 < lastMoveNum) {
			turn = board.getMoveList().get(lastMoveNum - 1).getTurn().next();
		}
		
		return turn;
	}
	
	/**
	 * Getter of last move. <br>
	 * @return Last move.
	 */
	public GameMove getLastMove() {
		if (getMoveList().isEmpty()) {
			return null;
		}
		
		return getMoveList().get(getMoveList().size() - 1);
	}
	
	/**
	 * Get elapsed time in seconds from last moved time. <br>
	 * If last moved time is unset or in the future, it is reset to the current time.
	 * @return Elapsed time.
	 */
	public int getElapsed() {
		if (getLastMoveTimeMills() <= 0) {
			setLastMoveTimeMills(System.currentTimeMillis());
		}
		else if (System.currentTimeMillis() < getLastMoveTimeMills()) {
			setLastMoveTimeMills(System.currentTimeMillis());
		}
		
		// The cast runs before the division, so this is whole-second truncation. 2999 ms gives 2.
		int elapsedTimes = (int)Math.ceil(System.currentTimeMillis() - getLastMoveTimeMills()) / 1000;
		
		return elapsedTimes;
	}
	
	/**
	 * Update move number that sync size of board. <br> 
	 */
	public void updateCurrentMoveNum() {
		setCurrentMoveNum(getBoard().getMoveList().size());
	}
	
	/**
	 * Copy IgoBoard this.
	 */
	@Override
	public IgoBoard clone() {
		try {
			IgoBoard igoBoard = (IgoBoard)super.clone();
			
			igoBoard.setViewGrids(igoBoard.getViewGrids().clone());
			// The board is rebuilt at its full move count so the clone does not share its Board
			// with the original. Dead stone, non-territory and captured-stone maps stay shared.
			igoBoard.setBoard(igoBoard.getBoard().getMoveNumBoard(igoBoard.getBoard().getMoveList().size()));
			if (getCurrentBoard() == getBoard()) {
				igoBoard.setCurrentBoard(igoBoard.getBoard());
			}
			else if (null != getCurrentBoard()) {
				igoBoard.setCurrentBoard(igoBoard.getBoard().getMoveNumBoard(getCurrentBoard().getMoveList().size()));
			}
			
			igoBoard.setMoveList(new ArrayList<GameMove>());
			for (GameMove gameMove : getMoveList()) {
				igoBoard.getMoveList().add(gameMove);
			}
			
			return igoBoard;
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
	

	/**
	 * Getter of board.
	 * @return The board.
	 */
	public Board getBoard() {
		
		return board;
	}

	/**
	 * Setter of board.
	 * @param board Board to set.
	 */
	public void setBoard(Board board) {
		
		this.board = board;
	}

	/**
	 * Getter of move list.
	 * @return Move list.
	 */
	public List<GameMove> getMoveList() {
	
		return moveList;
	}

	/**
	 * Getter of dead stone list.
	 * @return List of dead stone. 
	 */
	public List<DeadStone> getDeadStoneList() {
	
		return deadStoneList;
	}

	/**
	 * Setter of dead stone list. 
	 * @param deadStoneList List of dead stone to set.
	 */
	public void setDeadStoneList(List<DeadStone> deadStoneList) {
	
		this.deadStoneList = deadStoneList;
	}

	/**
	 * Getter of non territory list.
	 * @return Non territory.
	 */
	public List<NonTerritory> getNonTerritoryList() {
	
		return nonTerritoryList;
	}

	/**
	 * Setter of non territory list.
	 * @param nonTerritoryList Non territory list to set.
	 */
	public void setNonTerritoryList(List<NonTerritory> nonTerritoryList) {
	
		this.nonTerritoryList = nonTerritoryList;
	}

	/**
	 *
	 * @return 最終の操作時刻(System.currentTimeMillis()です)を返します
	 */
	public long getLastMoveTimeMills() {
	
		return lastMoveTimeMills;
	}

	public void setLastMoveTimeMills(long lastMoveTimeMills) {
	
		this.lastMoveTimeMills = lastMoveTimeMills;
	}

	public ViewGrid[] getViewGrids() {
	
		return viewGrids;
	}

	public void setViewGrids(ViewGrid[] viewGrids) {
	
		this.viewGrids = viewGrids;
	}

	public int getAssumedPos() {
	
		return assumedPos;
	}

	public void setAssumedPos(int assumedPos) {
	
		this.assumedPos = assumedPos;
	}

	public int getLastMovePos() {
	
		return lastMovePos;
	}

	public void setLastMovePos(int lastMovePos) {
	
		this.lastMovePos = lastMovePos;
	}

	public int getBoardPos() {
	
		return boardPos;
	}

	public void setBoardPos(int boardPos) {
	
		this.boardPos = boardPos;
	}

	/**
	 * Getter of current move number.
	 * @return Current move number.
	 */
	public int getCurrentMoveNum() {
	
		return this.currentMoveNum;
	}

	/**
	 * Setter of current move number.
	 * If update current move number, use this method.
	 * @param currentMoveNum Move number to display.
	 */
	public void setCurrentMoveNum(int currentMoveNum) {
		
		if (currentMoveNum < 0) {
			currentMoveNum = 0;
		}
		
		int maxMoveNum = getBoard().getMoveList().size();
		int targetMoveNum = (maxMoveNum < currentMoveNum) ? maxMoveNum : currentMoveNum;
		
		// This compares the raw request against the current number, so an out-of-range request
		// that clamps to the current number still runs the replay below.
		if (getCurrentMoveNum() == currentMoveNum
			&& (targetMoveNum != maxMoveNum || getBoard() == getCurrentBoard())) {
			return;
		}
		
		if (!getBoard().getMoveList().isEmpty() ) {
			if (targetMoveNum == maxMoveNum) {
				setCurrentBoard(getBoard());
				setCaptured(getBoard().getCapturedStones(targetMoveNum));
			}
			else {
				
				// The live board is never replayed into; a separate copy is made the first time
				// the view leaves the latest move.
				if (null == getCurrentBoard() || getBoard() == getCurrentBoard()) {
					setCurrentBoard(copyBoard(getBoard()));
				}
				
				int firstMoveNum = 0;

				// Going backward rebuilds the copy from the initial stones and replays from move
				// 0; going forward only replays the moves the copy does not yet have.
				if (targetMoveNum < getCurrentMoveNum()) {
					initBoard(getCurrentBoard());
				}
				else {
					firstMoveNum = getCurrentBoard().getMoveList().size();
				}
				
				int preCapturedStones = 0;
				int postCapturedStones = 0;
				for (int moveNum = firstMoveNum; moveNum < targetMoveNum; moveNum++) {
					jp.fenravia.igoan.board.Move move = getBoard().getMoveList().get(moveNum);
					
					Player player = getCurrentBoard().getPlayerMap().get(move.getTurn());
					preCapturedStones = player.getCapturedStones();
					
					try {
						getCurrentBoard().addMove(move);
					}
					catch (IllegalMoveException e) {
						if (log.isErrorEnabled()) {
							
							String way;
							if (targetMoveNum < getCurrentMoveNum()) {
								way = "forward";
							}
							else {
								way = "backward";
							}
							
							log.error(new StringBuilder(
															"Failed to ")
														.append(way)
														.append(" replay.")
														.append(" reason: ")
														.append(e.getReason())
														.append(" moveNum: ")
														.append(moveNum)
														.append(" turn: ")
														.append(move.getTurn())
														.append(" position: ")
														.append(move.getPosition())
														.toString() );
						}
					}
					
					postCapturedStones = player.getCapturedStones();
				}
				
				// Only the last replayed move's captures are kept; earlier iterations are
				// overwritten. When no move is replayed both values stay 0.
				setCaptured(postCapturedStones - preCapturedStones);
			}
		}
		
		this.currentMoveNum = targetMoveNum;

		// At move 0 the previous last-move mark is left in place. A pass position of -1 clears the
		// mark without setting a new one.
		if (0 < targetMoveNum) {
			//clear last move position.
			clearLastMove();
			jp.fenravia.igoan.board.Move move = getBoard().getMoveList().get(targetMoveNum - 1);
			
			//mark last move position.
			if (NO_POSITION != move.getPosition()) {
				setLastMovePos(move.getPosition());
				getViewGrids()[move.getPosition()] = ViewGrid.LAST_MOVE;
			}
		}
		
		// The assumed move is kept only while the latest move is shown.
		if (targetMoveNum != maxMoveNum) {
			//clear temporary move position.
			clearAssumedMove();
		}
	}
	
	/**
	 * Initialize board information as and copy.
	 * @param board Board to that set initialize information.
	 */
	private void initBoard(Board board) {
		
		//clear move list.
		board.getMoveList().clear();
		
		//copy initial stone's list.
		board.setInitStoneList(getBoard().getInitStoneList());
		
		//reset player information.
		for (Player player : board.getPlayerMap().values()) {
			
			//clear time information of player.
			player.setRemainTimeLimit(player.getTimeLimit());
			player.setRemainExtraFreq(player.getExtraFreq());
			player.setRemainExtraTime(player.getExtraTime());
			
			//reset captured stone count that sum number those move's captured.
			player.setCapturedStones(0);
		}
	}
	
	/**
	 * Do dead stone and non territory remark.
	 */
	public void remarkBoard() {
		boolean updated = false;
		
		// Both remarks run while holding the board's monitor, and the territory count is redone
		// only if either one changed marks.
		synchronized (getBoard()) {
			if (deadStoneRemark()) {
				updated = true;
			}
			
			if (nonTerritoryRemark()) {
				updated = true;
			}
			
			if (updated) {
				getBoard().updateTerritoryCount();
			}
		}
		
	}
	
	private boolean nonTerritoryRemark() {
		
		List<jp.fenravia.igoan.board.Move> boardNonTerritoryList = getBoard().getNonTerritoryList();
		
		//if all new non territories are same that markded for board, cancel that applied except grids's change.
		if (boardNonTerritoryList.size() == getNonTerritoryList().size()) {
			boolean allSame = true;
			for (jp.fenravia.igoan.board.Move move : boardNonTerritoryList) {
				boolean isSame = false;
				for (NonTerritory nonTerritory : getNonTerritoryList()) {
					if (move.getPosition() == nonTerritory.getPos()) {
						isSame = true;
						break;
					}
				}
				
				if (!isSame) {
					allSame = false;
					break;
				}
			}
			if (allSame) {
				return false;
			}
		}
		
		int boardSize = getBoard().getSize();
		
		//copy current marked board grids. this Grid's color to undo grids if failed;
		Grid[] grids = new Grid[boardSize * boardSize];
		for (int x = 0; x < boardSize; x++) {
			for (int y = 0; y < boardSize; y++) {
				// Position is x * size + y; on a 19 board, x 2 and y 3 gives 41.
				int boardPos = x * boardSize + y;
				grids[boardPos] = getBoard().getGrid(boardPos);
			}
		}
		
		// Old marks are cleared first; a mark that fails to clear is only traced and does not stop
		// the remark.
		for (jp.fenravia.igoan.board.Move move : boardNonTerritoryList) {
			try {
				getBoard().markNonTerritories(move.getPosition(), false);
			}
			catch (IllegalArgumentException e) {
				if (log.isTraceEnabled()) {
					log.trace("failed non territories remark." + e.getMessage());
				}
			}
		}
		
		try {
			
			for (NonTerritory nonTerritory : getNonTerritoryList()) {
				
				//do remark non territories.
				getBoard().markNonTerritories(nonTerritory.getPos(), true);
				
			}
			
			return true;
		}
		catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("failed non territories remark. message:[" + e.getMessage() + "]" );
			}
			
			for (int i = 0; i < boardSize * boardSize; i++) {
				getBoard().setGrid(i, grids[i]);
			}
			if (log.isInfoEnabled()) {
				log.info("Undo board's grids.");
			}
		}
		
		return false;
	}
	
	private boolean deadStoneRemark() {
		
		List<jp.fenravia.igoan.board.Move> boardDeadStoneList = getBoard().getDeadStoneList();
		
		//if all new dead stones are same that markded for board, cancel that applied except grids's change.
		if (boardDeadStoneList.size() == getDeadStoneList().size()) {
			boolean allSame = true;
			for (jp.fenravia.igoan.board.Move move : boardDeadStoneList) {
				boolean isSame = false;
				for (DeadStone deadStone : getDeadStoneList()) {
					if (move.getPosition() == deadStone.getPos()
						&& move.getTurn().toString().equalsIgnoreCase(deadStone.getTurn())) {
						isSame = true;
					}
				}
				
				if (!isSame) {
					allSame = false;
					break;
				}
			}
			if (allSame) {
				return false;
			}
		}
		
		int boardSize = getBoard().getSize();
		
		//copy current marked board grids. this Grid's color to undo grids if failed;
		Grid[] grids = new Grid[boardSize * boardSize];
		for (int x = 0; x < boardSize; x++) {
			for (int y = 0; y < boardSize; y++) {
				int boardPos = x * boardSize + y;
				grids[boardPos] = getBoard().getGrid(boardPos);
			}
		}

		
		for (jp.fenravia.igoan.board.Move move : boardDeadStoneList) {
			try {
				getBoard().markDeadStones(move.getPosition(), false);
			}
			catch (IllegalArgumentException e) {
				if (log.isTraceEnabled()) {
					log.trace("failed dead stone remark." + e.getMessage());
				}
			}
		}
		
		try {
			
			for (DeadStone deadStone : getDeadStoneList()) {
				
				//check grid's color.
				String turn = deadStone.getTurn();
				Grid grid = getBoard().getGrid(deadStone.getPos());
				// A dead stone whose colour differs from the stone on the board aborts the whole
				// remark and restores the saved grids. Turns other than black or white are marked
				// without this check.
				if (turn.equals(jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString())) {
					if (!grid.equals(Grid.BLACK_STONE)) {
						throw new RuntimeException(
														new StringBuilder(
																"unmatch Grid's color.")
															.append("dead stone Turn:")
															.append(deadStone.getTurn())
															.append(" Position:")
															.append(deadStone.getPos())
															.append(" Board's grid:")
															.append(grid)
															.toString() );
					}
				}
				else if (turn.equals(jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString())) {
					if (!grid.equals(Grid.WHITE_STONE)) {
						throw new RuntimeException(
														new StringBuilder(
																"unmatch Grid's color.")
															.append("dead stone Turn:")
															.append(deadStone.getTurn())
															.append(" Position:")
															.append(deadStone.getPos())
															.append(" Board's grid:")
															.append(grid)
															.toString() );
					}
				}
				
				//do remark dead stones.
				getBoard().markDeadStones(deadStone.getPos(), true);
				
			}
			
			return true;
		}
		catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("remarkBoard is failed. message:[" + e.getMessage() + "]" );
			}
			
			for (int i = 0; i < boardSize * boardSize; i++) {
				getBoard().setGrid(i, grids[i]);
			}
			if (log.isInfoEnabled()) {
				log.info("Undo board's grids.");
			}
		}
		
		return false;
	}

	/**
	 * Calculate and get dead stones from turn.
	 * @param turn Turn to get dead atones.
	 * @return Number of dead stones.
	 */
	public int getDeadStones(Turn turn) {
		
		Grid target;
		if (Turn.BLACK.equals(turn)) {
			target = Grid.BLACK_DEAD_STONE;
		}
		else if (Turn.WHITE.equals(turn)) {
			target = Grid.WHITE_DEAD_STONE;
		}
		else {
			// Only black and white can own dead stones; any other turn, including null, is
			// rejected.
			throw new IllegalArgumentException(
												new StringBuilder()
														.append("Illegal turn.")
														.append(" turn: ")
														.append(turn)
														.toString());
		}
		
		int count = 0;
		int totalSize = getBoard().getSize() * getBoard().getSize();
		for (int pos = 0; pos < totalSize; pos++) {
			Grid posGrid = getBoard().getGrid(pos);
			if (target.equals(posGrid)) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Return dup object of player.
	 * @param srcPlayer Player making dup.
	 * @return Duped new player.
	 */
	private static Player copyPlayer(Player srcPlayer) {
		// Captured stone counts are not copied, so every copied player starts with 0 captures.
		Player destPlayer = new Player();
		
		destPlayer.setTurn(srcPlayer.getTurn());
		destPlayer.setExtraFreq(srcPlayer.getExtraFreq());
		destPlayer.setExtraTime(srcPlayer.getExtraTime());
		destPlayer.setHandiTime(srcPlayer.getHandiTime());
		destPlayer.setRemainExtraFreq(srcPlayer.getRemainExtraFreq());
		destPlayer.setRemainExtraTime(srcPlayer.getRemainExtraTime());
		destPlayer.setRemainTimeLimit(srcPlayer.getRemainTimeLimit());

		destPlayer.setTerritoryCount(srcPlayer.getTerritoryCount());
		destPlayer.setTimeLimit(srcPlayer.getTimeLimit());
		
		return destPlayer;
	}
	
	/**
	 * Return Map of player's duped object.
	 * @param srcPlayers Map of source player that contain for dup.
	 * @return Duped Map of player.
	 */
	public static Map<Turn, Player> copyPlayerMap(Map<Turn, Player> srcPlayers) {
		Map<Turn, Player> destPlayers = new HashMap<Turn, Player>(); 
		
		// Both black and white must be present in the source map; a missing one passes null to
		// copyPlayer.
		Player srcPlayer = srcPlayers.get(Turn.BLACK);
		destPlayers.put(Turn.BLACK, copyPlayer(srcPlayer));
		
		srcPlayer = srcPlayers.get(Turn.WHITE);
		destPlayers.put(Turn.WHITE, copyPlayer(srcPlayer));
		
		return destPlayers;
	}
	
	/**
	 * Return dup object of board.
	 * @param srcBoard Source board to reutun dup.
	 * @return Duped object of board.
	 */
	private Board copyBoard(Board srcBoard) {
		Board destBoard = new Board();
		destBoard.setSize(srcBoard.getSize());
		destBoard.setTimeMethod(srcBoard.getTimeMethod());
		destBoard.setPlayerMap(copyPlayerMap(srcBoard.getPlayerMap()));
		
		// The copy has no moves; its initial stones list is the same object as the source's.
		destBoard.setInitStoneList(srcBoard.getInitStoneList());
		
		return destBoard;
	}
	
	/**
	 * Get current board.
	 * @return Current board.
	 */
	public Board getCurrentBoard() {
		
		return currentBoard;
	}
	
	/**
	 * Set current board.
	 * @param currentBoard Current board.
	 */
	public void setCurrentBoard(Board currentBoard) {
		
		this.currentBoard = currentBoard;
	}

	/**
	 * Get first turn of this board.
	 * @return First turn of this board.
	 */
	public Turn getFirstTurn() {
		return firstTurn;
	}

	/**
	 * Set first turn of this board.
	 * @param firstTurn First turn of this board.
	 */
	public void setFirstTurn(Turn firstTurn) {
		this.firstTurn = firstTurn;
	}

	/**
	 * Get captured stone number in chooicing move before executed movement.
	 * @return Captured stone number in chooicing moving before.
	 */
	public int getCaptured() {
		return captured;
	}

	/**
	 * Set captured stone number.
	 * @param captured Captured stone number.
	 */
	public void setCaptured(int captured) {
		this.captured = captured;
	}

	/**
	 * Check board is initialized.
	 * @return If board was initialized, return true. Else return false.
	 */
	public boolean isInitialize() {
		return initialize;
	}

	/**
	 * Set initialize flag.
	 * @param initialize Initialize flag.
	 */
	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}

	public Move getSrcMoveOfBranch() {
		return srcMoveOfBranch;
	}

	public void setSrcMoveOfBranch(Move branch) {
		this.srcMoveOfBranch = branch;
	}

	/**
	 * Get map that contain two turn's  the first captured stone's count on board.
	 * @return Map that contain two turn's  the first captured stone's count on board.
	 */
	public Map<Turn, Integer> getInitCapturedStones() {
		return initCapturedStones;
	}

	/**
	 * Set map that contain two turn's  the first captured stone's count on board.
	 * @param initCapturedStones Map that contain two turn's  the first captured stone's count on board.
	 */
	public void setInitCapturedStones(Map<Turn, Integer> initCapturedStones) {
		this.initCapturedStones = initCapturedStones;
	}

	/**
	 * Get trunk board.
	 * @return Trunk board.
	 */
	public Board getTrunkBoard() {
		return trunkBoard;
	}

	/**
	 * Set trunk board.
	 * @param trunkBoard Trunk board.
	 */
	public void setTrunkBoard(Board trunkBoard) {
		this.trunkBoard = trunkBoard;
	}

}
