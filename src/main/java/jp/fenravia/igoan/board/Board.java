/*
 * Holds a Go position on a grid padded with an off-board border, plays moves with capture, ko,
 * suicide and timeout checks, and supports scoring and rendering. Moves go through addMove, which
 * asks the TimeMethod first, then places the stone, removes captured chains via takeStones and
 * records the move; getMoveNumBoard and getBranchBoard rebuild positions by replaying the starting
 * stones and moves on a new Board. Scoring works by relabelling cells: markDeadStones and
 * markNonTerritories change regions with the flood fill in changeArea, updateTerritoryCount
 * relabels territory, and getScore reads the Player counts those updates wrote. Images are cached
 * in static maps shared by every Board. setSize must run before any grid access, and a time method
 * must be set before addMove.
 */
package jp.fenravia.igoan.board;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.imageio.ImageIO;

import jp.fenravia.igoan.handistone.HandiStone;
import jp.fenravia.igoan.handistone.HandiStone13;
import jp.fenravia.igoan.handistone.HandiStone19;
import jp.fenravia.igoan.handistone.HandiStone21;
import jp.fenravia.igoan.handistone.HandiStone9;
import jp.fenravia.igoan.timemethod.TimeMethod;

public class Board {
	public static final String DEF_IMAGE_DIR = "images";
	public static final String IMG_BOARD_PREFIX = "game_board_";
	public static final String IMG_BOARD_SUFFIX = ".jpg";
	public static final String IMG_STONE_SUFFIX = ".png";
	/**
	 * Handicap layouts keyed by board size; for sizes without an entry the handicap methods do
	 * nothing or return 0.
	 */
	public static Map<Integer, HandiStone> handiStoneMap = new HashMap<Integer, HandiStone>();
	static {
		handiStoneMap.put(21, new HandiStone21());
		handiStoneMap.put(19, new HandiStone19());
		handiStoneMap.put(13, new HandiStone13());
		handiStoneMap.put(9, new HandiStone9());
	}

	/**
	 * Caches shared by all Board instances: one board image per size and one stone image per Grid
	 * value, filled on first use by getBoardImage and getGridImage, so the directory a size or
	 * stone was first loaded from stays in effect.
	 */
	public static Map<Integer, BufferedImage> boardImageMap = new HashMap<Integer, BufferedImage>();
	public static Map<Grid, BufferedImage> gridImageMap = new HashMap<Grid, BufferedImage>();

	private int size;
	/**
	 * Cells of a (size+2) by (size+2) row-major array whose outer ring holds OUT_OF_BOARD, so
	 * neighbor lookups need no edge checks; a 9x9 board uses 121 cells.
	 */
	private Grid[] grids;
	private TimeMethod timeMethod;
	private Map<Turn, Player> playerMap;
	private List<Move> initStoneList;
	private List<Move> moveList;
	/**
	 * Board position where a single stone was just captured, the only point where a recapture is
	 * tested as ko; -2 means none, kept apart from -1, which marks a pass.
	 */
	private int kouPosition;
	/**
	 * For each board position, the move-list size right after the move that placed the stone there
	 * (1 for the first move); reset to 0 when that stone is captured or the grid is cleared.
	 */
	private int[] posMoveNums;
	/**
	 * Variations keyed by main-line move number, then by branch number, each a list of moves
	 * played from that position.
	 */
	private Map<Integer, Map<Integer, List<Move>>> moveBranchMap;
	private String sourceImageDir;

	/**
	 * Creates one Player per Turn. setInitStoneList runs while grids and moveList are still null,
	 * which is why emptyGrids and setInitStoneList both tolerate null; the board has no cells
	 * until setSize.
	 */
	public Board() {
		setPlayerMap(new HashMap<Turn, Player>());
		for (Turn turn : Turn.values()) {
			Player player = new Player();
			player.setTurn(turn);
			getPlayerMap().put(player.getTurn(), player);
		}
		setInitStoneList(new ArrayList<Move>());
		setMoveList(new ArrayList<Move>());
		setMoveBranchMap(new HashMap<Integer, Map<Integer, List<Move>>>());
		setKouPosition(-2);
	}

	private void emptyGrids() {
		if (getGrids() == null) {
			return;
		}

		// Fill everything empty, then overwrite the top row, bottom row and the first and last
		// cell of each inner row with OUT_OF_BOARD. For size 9, gridSize is 11: indices 0-10 and
		// 110-120 are the rows, and 11/21, 22/32 and so on are the column pairs.
		Arrays.fill(getGrids(), Grid.EMPTY);

		int gridSize = getSize() + 2;
		Arrays.fill(getGrids(), 0, gridSize, Grid.OUT_OF_BOARD);
		Arrays.fill(getGrids(), gridSize * (gridSize - 1), gridSize * gridSize,
				Grid.OUT_OF_BOARD);
		for (int i = 1; i < getSize() + 1; i++) {
			getGrids()[gridSize * i] = Grid.OUT_OF_BOARD;
			getGrids()[gridSize * i + gridSize - 1] = Grid.OUT_OF_BOARD;
		}

		// Clearing the position also drops any ko point and every stone's move number.
		setKouPosition(-2);
		Arrays.fill(getPosMoveNums(), 0);
	}

	/**
	 * Rejects sizes below 1, then allocates fresh cell and move-number arrays and clears them; the
	 * starting stone and move lists are left as they are.
	 */
	public void setSize(int size) throws IllegalArgumentException {
		if (size < 1) {
			throw new IllegalArgumentException("Invalid board size. " + size);
		}
		this.size = size;

		int gridSize = size + 2;
		setGrids(new Grid[gridSize * gridSize]);
		setPosMoveNums(new int[size * size]);

		emptyGrids();
	}

	/**
	 * Stores the time method and lets it initialise every Player. A null clears it, but addMove
	 * calls the time method without a null check, so one must be set before moves are added.
	 */
	public void setTimeMethod(TimeMethod timeMethod) {
		this.timeMethod = timeMethod;

		if (timeMethod == null) {
			return;
		}

		for (Player player : getPlayerMap().values()) {
			timeMethod.initPlayer(player);
		}
	}

	public boolean isValidPosition(int pos) {
		if (pos < 0 || getSize() * getSize() <= pos) {
			return false;
		}
		return true;
	}

	/**
	 * Maps a board index to its padded index by shifting row and column by one. Size 9, pos 10
	 * (row 1, column 1): (1+1)*11 + (1+1) = 24.
	 */
	private int getGridPos(int pos) {
		return (pos / getSize() + 1) * (getSize() + 2)
				+ (pos % getSize() + 1);
	}

	/**
	 * Inverse of getGridPos: for size 9, padded 24 gives (24/11 - 1)*9 + (24%11 - 1) = 10.
	 */
	private int getBoardPos(int gridPos) {
		return (gridPos / (getSize() + 2) - 1) * getSize()
				+ (gridPos % (getSize() + 2) - 1);
	}

	/**
	 * Unlike setGrid, this does not range-check pos.
	 */
	private Grid getGrid(Grid[] grids, int pos)
			throws IllegalArgumentException {
		if (grids == null) {
			throw new IllegalArgumentException("Invalid grids.");
		}

		return grids[getGridPos(pos)];
	}

	public Grid getGrid(int pos) {
		return getGrid(getGrids(), pos);
	}

	private void setGrid(Grid[] grids, int pos, Grid grid)
			throws IllegalArgumentException {
		if (grids == null) {
			throw new IllegalArgumentException("Invalid grids.");
		}
		if (!isValidPosition(pos)) {
			throw new IllegalArgumentException("Invalid position. " + pos);
		}

		grids[getGridPos(pos)] = grid;
	}

	public void setGrid(int pos, Grid grid) {
		setGrid(getGrids(), pos, grid);
	}

	/**
	 * Replaces the starting stones: clears the grid, places each listed stone by its turn, and
	 * empties the move list so move numbering restarts. The list is kept by reference and read
	 * again by getMoveNumBoard.
	 */
	public void setInitStoneList(List<Move> initStoneList) {
		this.initStoneList = initStoneList;
		emptyGrids();

		if (initStoneList == null) {
			return;
		}

		for (Move move : initStoneList) {
			if (move.getTurn() == Turn.BLACK) {
				setGrid(move.getPosition(), Grid.BLACK_STONE);
			} else if (move.getTurn() == Turn.WHITE) {
				setGrid(move.getPosition(), Grid.WHITE_STONE);
			}
		}

		if (getMoveList() != null) {
			getMoveList().clear();
		}
	}

	/**
	 * Sizes not in handiStoneMap leave the board untouched.
	 */
	public void setHandiStonesByRankDiff(int rankDiff) {
		HandiStone handiStone = handiStoneMap.get(getSize());
		if (handiStone == null) {
			return;
		}

		setInitStoneList(handiStone.getHandiStoneListByRankDiff(rankDiff));
	}

	public void setHandiStones(int handiNum) {
		HandiStone handiStone = handiStoneMap.get(getSize());
		if (handiStone == null) {
			return;
		}

		setInitStoneList(handiStone.getHandiStoneListByNum(handiNum));
	}

	/**
	 * Returns 0 when this size has no handicap layout.
	 */
	public int getHandiStones(int rankDiff) {
		HandiStone handiStone = handiStoneMap.get(getSize());
		if (handiStone == null) {
			return 0;
		}
		return handiStone.getHandiStoneNum(rankDiff);
	}

	/**
	 * Scratch array with every cell OUT_OF_BOARD, used by the flood fills as the not-yet-visited
	 * mark: each visited cell gets some other value written.
	 */
	private Grid[] getCheckGrids() {
		int gridSize = getSize() + 2;
		Grid[] grids = new Grid[gridSize * gridSize];
		Arrays.fill(grids, Grid.OUT_OF_BOARD);

		return grids;
	}

	/**
	 * Board-index neighbor with no edge handling; LEFT from column 0 would land on the previous
	 * row. takeStones calls it only after the padded neighbor is known to hold a stone, so that
	 * case does not arise there.
	 */
	private int getNeighborPosition(int pos, Direction dir) {
		int neighborPos = pos;
		if (dir == Direction.UP) {
			neighborPos -= getSize();
		} else if (dir == Direction.DOWN) {
			neighborPos += getSize();
		} else if (dir == Direction.LEFT) {
			neighborPos -= 1;
		} else if (dir == Direction.RIGHT) {
			neighborPos += 1;
		}

		return neighborPos;
	}

	/**
	 * Padded-index neighbor; from any inner cell the step stays inside the array because the
	 * border ring absorbs it.
	 */
	private int getNeighborGridPosition(int gridPos, Direction dir) {
		int neighborGridPos = gridPos;
		if (dir == Direction.UP) {
			neighborGridPos -= (getSize() + 2);
		} else if (dir == Direction.DOWN) {
			neighborGridPos += (getSize() + 2);
		} else if (dir == Direction.LEFT) {
			neighborGridPos -= 1;
		} else if (dir == Direction.RIGHT) {
			neighborGridPos += 1;
		}
		return neighborGridPos;
	}

	/**
	 * Counts liberties of the chain containing pos with an iterative depth-first walk. Each
	 * GridSearch frame is a cell plus the direction to try next; entering an unvisited same-color
	 * neighbor pushes the current frame and starts a new one at Direction.first(), and once a
	 * frame has tried Direction.last() its parent is popped and advanced. The walk ends when the
	 * stack is empty.
	 */
	private int getDameCount(int pos) {
		Grid[] dameGrids = getCheckGrids();

		GridSearch search = new GridSearch();
		search.setPosition(getGridPos(pos));
		search.setGrid(getGrids()[search.getPosition()]);
		search.setDirection(Direction.first());
		Stack<GridSearch> stack = new Stack<GridSearch>();
		int dameCount = 0;

		while (true) {
			int searchGridPos = getNeighborGridPosition(search.getPosition(),
					search.getDirection());
			Grid searchGrid = getGrids()[searchGridPos];
			// The count grows once per contact between a chain stone and an empty cell, so an
			// empty point touching two chain stones adds 2; callers only compare the result with
			// zero.
			if (searchGrid == Grid.EMPTY) {
				dameGrids[searchGridPos] = Grid.EMPTY;
				++dameCount;
			} else if (searchGrid == search.getGrid()
					&& dameGrids[searchGridPos] == Grid.OUT_OF_BOARD) {
				dameGrids[searchGridPos] = searchGrid;
				stack.push(search);

				search = new GridSearch();
				search.setPosition(searchGridPos);
				search.setGrid(getGrids()[searchGridPos]);
				search.setDirection(Direction.first());
				continue;
			}

			while (true) {
				if (search.getDirection() != Direction.last()) {
					search.setDirection(search.getDirection().next());
					break;
				}
				if (stack.isEmpty()) {
					return dameCount;
				}

				search = stack.pop();
			}
		}
	}

	/**
	 * True when movePos is the point where a single stone was just captured and the stone at
	 * neighborPos would again be taken alone: each of its neighbors is the mover's color or off
	 * board, so it has no friendly neighbor and no liberty.
	 */
	private boolean isKou(int movePos, int neighborPos) {
		if (getKouPosition() != movePos) {
			return false;
		}

		int moveGridPos = getGridPos(movePos);
		int naighborGridPos = getGridPos(neighborPos);
		for (Direction dir : Direction.values()) {
			int searchGridPos = getNeighborGridPosition(naighborGridPos, dir);
			Grid searchGrid = getGrids()[searchGridPos];
			if (searchGrid != getGrids()[moveGridPos]
					&& searchGrid != Grid.OUT_OF_BOARD) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Recolors the connected cells equal to fromGrid, starting at pos, into toGrid and returns how
	 * many changed, pos included. The changed cells serve as the visited marks, so toGrid must
	 * differ from fromGrid or cells would be entered again. When emptying, each cell's move number
	 * is cleared too.
	 */
	private int changeChain(int pos, Grid fromGrid, Grid toGrid) {
		setGrid(pos, toGrid);

		int changed = 1;

		if (toGrid == Grid.EMPTY) {
			getPosMoveNums()[pos] = 0;
		}

		GridSearch search = new GridSearch();
		search.setPosition(getGridPos(pos));
		search.setGrid(getGrids()[search.getPosition()]);
		search.setDirection(Direction.first());
		Stack<GridSearch> stack = new Stack<GridSearch>();

		while (true) {
			int searchGridPos = getNeighborGridPosition(search.getPosition(),
					search.getDirection());
			if (getGrids()[searchGridPos] == fromGrid) {
				getGrids()[searchGridPos] = toGrid;
				++changed;

				if (toGrid == Grid.EMPTY) {
					getPosMoveNums()[getBoardPos(searchGridPos)] = 0;
				}

				stack.push(search);

				search = new GridSearch();
				search.setPosition(searchGridPos);
				search.setGrid(getGrids()[searchGridPos]);
				search.setDirection(Direction.first());
				continue;
			}

			while (true) {
				if (search.getDirection() != Direction.last()) {
					search.setDirection(search.getDirection().next());
					break;
				}
				if (stack.isEmpty()) {
					return changed;
				}

				search = stack.pop();
			}
		}
	}

	/**
	 * Removes the whole chain at pos and returns its stone count.
	 */
	private int takeChain(int pos) {
		return changeChain(pos, getGrid(pos), Grid.EMPTY);
	}

	/**
	 * For each direction, if the adjacent cell is an opponent stone whose chain has no liberty
	 * once the new stone is down, that chain is removed. Capturing exactly one stone records its
	 * position as the ko point for isKou on the next move. Returns the total removed; throws KOU
	 * before removing anything in the offending direction.
	 */
	private int takeStones(int movePos, Grid moveGrid)
			throws IllegalMoveException {
		Grid opponentGrid = Grid.EMPTY;
		if (moveGrid == Grid.BLACK_STONE) {
			opponentGrid = Grid.WHITE_STONE;
		} else if (moveGrid == Grid.WHITE_STONE) {
			opponentGrid = Grid.BLACK_STONE;
		}

		int moveGridPos = getGridPos(movePos);
		int tookStones = 0;
		for (Direction dir : Direction.values()) {
			int takeGridPos = getNeighborGridPosition(moveGridPos, dir);
			if (getGrids()[takeGridPos] == opponentGrid) {
				int takePos = getNeighborPosition(movePos, dir);
				int dameCount = getDameCount(takePos);
				if (dameCount == 0) {
					if (isKou(movePos, takePos)) {
						throw new IllegalMoveException(IllegalMoveReason.KOU);
					}

					int chainStones = takeChain(takePos);
					if (chainStones == 1) {
						setKouPosition(takePos);
					}
					tookStones += chainStones;
				}
			}
		}

		return tookStones;
	}

	private void addMove(Move move, Player player) {
		getMoveList().add(move);
		getTimeMethod().setRemainTime(player, getMoveList());
	}

	/**
	 * Plays one move in this order: time check, pass, occupancy, placement, captures, suicide
	 * check, ko bookkeeping and recording. Because time comes first, a timeout is reported even
	 * for a move that would otherwise be illegal; each rejected placement puts EMPTY back before
	 * throwing.
	 */
	public void addMove(Move move) throws IllegalMoveException {
		Player turnPlayer = getPlayerMap().get(move.getTurn());
		getTimeMethod().updateRemainTime(turnPlayer, move);
		if (getTimeMethod().isTimeout(turnPlayer)) {
			// setRemainTime is still called with the unchanged move list before the timeout is
			// thrown; the move itself is not added.
			getTimeMethod().setRemainTime(turnPlayer, getMoveList());
			throw new IllegalMoveException(IllegalMoveReason.TIMEOUT);
		}

		// position -1 is a pass
		if (move.getPosition() == -1) {
			// A pass only records the move; the grid, captures and ko point are left as they are.
			addMove(move, turnPlayer);
			return;
		}

		Grid moveGrid = getGrid(move.getPosition());
		if (moveGrid == Grid.BLACK_STONE || moveGrid == Grid.WHITE_STONE) {
			throw new IllegalMoveException(IllegalMoveReason.STONE_EXISTS);
		}

		Grid stoneGrid = Grid.EMPTY;
		if (move.getTurn() == Turn.BLACK) {
			stoneGrid = Grid.BLACK_STONE;
		} else if (move.getTurn() == Turn.WHITE) {
			stoneGrid = Grid.WHITE_STONE;
		}
		// The stone must be on the grid before takeStones so the neighbors' liberty counts see
		// this point filled.
		setGrid(move.getPosition(), stoneGrid);

		int tookStones = 0;
		try {
			tookStones = takeStones(move.getPosition(), stoneGrid);
		} catch (IllegalMoveException e) {
			setGrid(move.getPosition(), Grid.EMPTY);
			throw e;
		}

		// Suicide: nothing was captured and the new stone's chain has no liberty.
		if (tookStones == 0 && getDameCount(move.getPosition()) == 0) {
			setGrid(move.getPosition(), Grid.EMPTY);
			throw new IllegalMoveException(IllegalMoveReason.NO_DAME);
		}

		// Only a single-stone capture keeps the ko point set by takeStones; any other count clears
		// it, including 2 from two separate single stones.
		if (tookStones != 1) {
			setKouPosition(-2);
		}

		turnPlayer.setCapturedStones(turnPlayer.getCapturedStones()
				+ tookStones);
		addMove(move, turnPlayer);

		// Move-list size after adding, so the tenth move stores 10.
		getPosMoveNums()[move.getPosition()] = getMoveList().size();
	}

	/**
	 * Replays the whole game onto a new Board and tries the move there, so this board's grids and
	 * move list stay unchanged; any IllegalMoveException, timeout included, gives false.
	 */
	public boolean validateMove(Move move) {
		if (move == null) {
			return false;
		}

		Board board = getMoveNumBoard(getMoveList().size());
		try {
			board.addMove(move);
		} catch (IllegalMoveException e) {
			return false;
		}

		return true;
	}

	/**
	 * Flood fill over the region around pos bounded by borderGrid and the edge: cells equal to
	 * fromGrid become toGrid, other cells are walked through unchanged, and searchGrids records
	 * visits. Returns the number changed, counting pos only if it held fromGrid. Example: marking
	 * a black stone dead with border WHITE_STONE turns every black stone reachable without
	 * crossing white into BLACK_DEAD_STONE.
	 */
	private int changeArea(Grid[] grids, int pos, Grid fromGrid, Grid toGrid,
			Grid borderGrid) {
		Grid[] searchGrids = getCheckGrids();
		int changed = 0;
		if (getGrid(grids, pos) == fromGrid) {
			setGrid(grids, pos, toGrid);
			setGrid(searchGrids, pos, fromGrid);
			changed = 1;
		}

		GridSearch search = new GridSearch();
		search.setPosition(getGridPos(pos));
		search.setGrid(grids[search.getPosition()]);
		search.setDirection(Direction.first());
		Stack<GridSearch> stack = new Stack<GridSearch>();

		while (true) {
			int searchGridPos = getNeighborGridPosition(search.getPosition(),
					search.getDirection());
			Grid searchGrid = grids[searchGridPos];
			if (searchGrid == fromGrid) {
				if (searchGrids[searchGridPos] == Grid.OUT_OF_BOARD) {
					grids[searchGridPos] = toGrid;
					searchGrids[searchGridPos] = fromGrid;
					++changed;
				} else {
					while (true) {
						if (search.getDirection() != Direction.last()) {
							search.setDirection(search.getDirection().next());
							break;
						}
						if (stack.isEmpty()) {
							return changed;
						}

						search = stack.pop();
					}
					continue;
				}
			} else if (searchGrid == borderGrid
					|| searchGrid == Grid.OUT_OF_BOARD) {
				while (true) {
					if (search.getDirection() != Direction.last()) {
						search.setDirection(search.getDirection().next());
						break;
					}
					if (stack.isEmpty()) {
						return changed;
					}

					search = stack.pop();
				}
				continue;
			} else {
				// Any other value (empty, marks, other stone kinds) is entered once without being
				// changed.
				if (searchGrids[searchGridPos] != Grid.OUT_OF_BOARD) {
					while (true) {
						if (search.getDirection() != Direction.last()) {
							search.setDirection(search.getDirection().next());
							break;
						}
						if (stack.isEmpty()) {
							return changed;
						}

						search = stack.pop();
					}
					continue;
				}

				searchGrids[searchGridPos] = searchGrid;
			}

			stack.push(search);

			search = new GridSearch();
			search.setPosition(searchGridPos);
			search.setGrid(grids[searchGridPos]);
			search.setDirection(Direction.first());
		}
	}

	private int changeArea(int pos, Grid fromGrid, Grid toGrid, Grid borderGrid) {
		return changeArea(getGrids(), pos, fromGrid, toGrid, borderGrid);
	}

	/**
	 * Decides whether the region around pos belongs to turn. It walks through empty cells, that
	 * side's territory and the opponent's dead stones, counts distinct own stones on the boundary,
	 * and fails on reaching anything else, such as an opponent live stone or the other side's
	 * territory. A region touching only the edge has 0 borders and gives false, so an empty board
	 * has no territory.
	 */
	private boolean isTerritory(int pos, Turn turn) {
		Grid territoryGrid = Grid.EMPTY;
		Grid deadGrid = Grid.EMPTY;
		Grid borderGrid = Grid.EMPTY;
		if (turn == Turn.BLACK) {
			territoryGrid = Grid.BLACK_TERRITORY;
			deadGrid = Grid.WHITE_DEAD_STONE;
			borderGrid = Grid.BLACK_STONE;
		} else if (turn == Turn.WHITE) {
			territoryGrid = Grid.WHITE_TERRITORY;
			deadGrid = Grid.BLACK_DEAD_STONE;
			borderGrid = Grid.WHITE_STONE;
		}

		Grid posGrid = getGrid(pos);
		if (posGrid != territoryGrid && posGrid != deadGrid
				&& posGrid != Grid.EMPTY) {
			return false;
		}

		Grid[] territoryGrids = getCheckGrids();
		setGrid(territoryGrids, pos, posGrid);
		int borders = 0;
		GridSearch search = new GridSearch();
		search.setPosition(getGridPos(pos));
		search.setGrid(getGrids()[search.getPosition()]);
		search.setDirection(Direction.first());
		Stack<GridSearch> stack = new Stack<GridSearch>();

		while (true) {
			int searchGridPos = getNeighborGridPosition(search.getPosition(),
					search.getDirection());
			Grid searchGrid = getGrids()[searchGridPos];
			if (searchGrid == territoryGrid || searchGrid == deadGrid
					|| searchGrid == Grid.EMPTY) {
				if (territoryGrids[searchGridPos] == Grid.OUT_OF_BOARD) {
					territoryGrids[searchGridPos] = searchGrid;
				} else {
					while (true) {
						if (search.getDirection() != Direction.last()) {
							search.setDirection(search.getDirection().next());
							break;
						}
						if (stack.isEmpty()) {
							if (borders == 0) {
								return false;
							}
							return true;
						}

						search = stack.pop();
					}
					continue;
				}
			} else if (searchGrid == borderGrid) {
				// border stones are counted but not searched through
				if (territoryGrids[searchGridPos] == Grid.OUT_OF_BOARD) {
					territoryGrids[searchGridPos] = borderGrid;
					++borders;
				}
				while (true) {
					if (search.getDirection() != Direction.last()) {
						search.setDirection(search.getDirection().next());
						break;
					}
					if (stack.isEmpty()) {
						if (borders == 0) {
							return false;
						}
						return true;
					}

					search = stack.pop();
				}
				continue;
			} else if (searchGrid != Grid.OUT_OF_BOARD) {
				return false;
			} else {
				while (true) {
					if (search.getDirection() != Direction.last()) {
						search.setDirection(search.getDirection().next());
						break;
					}
					if (stack.isEmpty()) {
						if (borders == 0) {
							return false;
						}
						return true;
					}

					search = stack.pop();
				}
				continue;
			}

			stack.push(search);

			search = new GridSearch();
			search.setPosition(searchGridPos);
			search.setGrid(getGrids()[searchGridPos]);
			search.setDirection(Direction.first());
		}
	}

	/**
	 * Only EMPTY cells are relabelled; dead stones inside stay dead stones and are added
	 * separately by countTerritories.
	 */
	private int markTerritories(int territoryPos, Turn turn) {
		if (!isTerritory(territoryPos, turn)) {
			return 0;
		}

		Grid fromGrid = Grid.EMPTY;
		Grid toGrid = Grid.EMPTY;
		Grid borderGrid = Grid.EMPTY;
		if (turn == Turn.BLACK) {
			toGrid = Grid.BLACK_TERRITORY;
			borderGrid = Grid.BLACK_STONE;
		} else if (turn == Turn.WHITE) {
			toGrid = Grid.WHITE_TERRITORY;
			borderGrid = Grid.WHITE_STONE;
		}

		return changeArea(territoryPos, fromGrid, toGrid, borderGrid);
	}

	/**
	 * Tries each empty or dead cell for black, then white, reading the cell again between tries
	 * because the first call may have turned it into territory. Cells already labelled,
	 * non-territory included, are skipped, so those labels survive.
	 */
	private void markAllTerritories() {
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid != Grid.EMPTY && posGrid != Grid.BLACK_DEAD_STONE
					&& posGrid != Grid.WHITE_DEAD_STONE) {
				continue;
			}

			posGrid = getGrid(pos);
			if (posGrid == Grid.EMPTY || posGrid == Grid.WHITE_DEAD_STONE) {
				markTerritories(pos, Turn.BLACK);
			}

			posGrid = getGrid(pos);
			if (posGrid == Grid.EMPTY || posGrid == Grid.BLACK_DEAD_STONE) {
				markTerritories(pos, Turn.WHITE);
			}
		}
	}

	/**
	 * Resets one side's territory cells to EMPTY; non-territory labels are kept.
	 */
	private void emptyTerritories(Turn turn) {
		Grid territoryGrid = Grid.EMPTY;
		if (turn == Turn.BLACK) {
			territoryGrid = Grid.BLACK_TERRITORY;
		} else if (turn == Turn.WHITE) {
			territoryGrid = Grid.WHITE_TERRITORY;
		}

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			if (getGrid(pos) == territoryGrid) {
				setGrid(pos, Grid.EMPTY);
			}
		}
	}

	/**
	 * Counts the side's territory cells plus opponent dead stones lying inside its territory, and
	 * stores the total on that side's Player.
	 */
	private void countTerritories(Turn turn) {
		Grid territoryGrid = Grid.EMPTY;
		Grid deadGrid = Grid.EMPTY;
		if (turn == Turn.BLACK) {
			territoryGrid = Grid.BLACK_TERRITORY;
			deadGrid = Grid.WHITE_DEAD_STONE;
		} else if (turn == Turn.WHITE) {
			territoryGrid = Grid.WHITE_TERRITORY;
			deadGrid = Grid.BLACK_DEAD_STONE;
		}

		Player turnPlayer = getPlayerMap().get(turn);
		int territories = 0;
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == territoryGrid) {
				++territories;
			} else if (posGrid == deadGrid && isTerritory(pos, turn)) {
				++territories;
			}
		}
		turnPlayer.setTerritoryCount(territories);
	}

	/**
	 * Single-side refresh used after markNonTerritories; the other side's territory labels stay in
	 * place.
	 */
	private void updateTerritoryCount(Turn turn) {
		emptyTerritories(turn);
		markAllTerritories();
		countTerritories(turn);
	}

	/**
	 * Both sides are cleared before any marking because isTerritory rejects a region that reaches
	 * the other side's stale territory.
	 */
	public void updateTerritoryCount() {
		for (Turn turn : Turn.values()) {
			getPlayerMap().get(turn).setTerritoryCount(0);
			emptyTerritories(turn);
		}

		markAllTerritories();

		for (Turn turn : Turn.values()) {
			countTerritories(turn);
		}
	}

	/**
	 * Toggles dead marking for the region of stonePos: enable turns live stones dead, disable
	 * reverses it, and since the walk stops only at the opponent's live stones, all same-color
	 * stones in that enclosed area flip together. Throws if the cell is not of the expected kind.
	 * Territory is recounted when anything changed, dead-stone counts are not, so
	 * updateDeadStoneCount must run before getScore.
	 */
	public int markDeadStones(int stonePos, boolean enable)
			throws IllegalArgumentException {
		Grid fromGrid = getGrid(stonePos);
		if (enable) {
			if (fromGrid != Grid.BLACK_STONE && fromGrid != Grid.WHITE_STONE) {
				throw new IllegalArgumentException("Not stone." + " position: "
						+ stonePos + ", grid: " + fromGrid);
			}
		} else {
			if (fromGrid != Grid.BLACK_DEAD_STONE
					&& fromGrid != Grid.WHITE_DEAD_STONE) {
				throw new IllegalArgumentException("Not dead stone."
						+ " position: " + stonePos + ", grid: " + fromGrid);
			}
		}

		Grid toGrid = Grid.EMPTY;
		Grid borderGrid = Grid.EMPTY;
		if (fromGrid == Grid.BLACK_STONE) {
			toGrid = Grid.BLACK_DEAD_STONE;
			borderGrid = Grid.WHITE_STONE;
		} else if (fromGrid == Grid.BLACK_DEAD_STONE) {
			toGrid = Grid.BLACK_STONE;
			borderGrid = Grid.WHITE_STONE;
		} else if (fromGrid == Grid.WHITE_STONE) {
			toGrid = Grid.WHITE_DEAD_STONE;
			borderGrid = Grid.BLACK_STONE;
		} else if (fromGrid == Grid.WHITE_DEAD_STONE) {
			toGrid = Grid.WHITE_STONE;
			borderGrid = Grid.BLACK_STONE;
		}

		int changed = changeArea(stonePos, fromGrid, toGrid, borderGrid);
		if (changed > 0) {
			updateTerritoryCount();
		}

		return changed;
	}

	/**
	 * Counts the side's own dead stones and stores the number on its Player.
	 */
	private void countDeadStoneCount(Turn turn) {
		Grid deadGrid = Grid.EMPTY;
		if (turn == Turn.BLACK) {
			deadGrid = Grid.BLACK_DEAD_STONE;
		} else if (turn == Turn.WHITE) {
			deadGrid = Grid.WHITE_DEAD_STONE;
		}

		Player turnPlayer = getPlayerMap().get(turn);
		int deadStones = 0;
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == deadGrid) {
				++deadStones;
			}
		}
		turnPlayer.setDeadStoneCount(deadStones);
	}

	public void updateDeadStoneCount() {
		for (Turn turn : Turn.values()) {
			countDeadStoneCount(turn);
		}
	}

	/**
	 * Territory minus own dead stones minus stones the opponent captured, all read from Player
	 * fields that updateTerritoryCount and updateDeadStoneCount write. Example: territory 30, 2
	 * own dead stones, opponent captured 5 gives 23.
	 */
	public int getScore(Turn turn) {
		Player turnPlayer = getPlayerMap().get(turn);
		Player opponentPlayer = getPlayerMap().get(turn.next());
		return turnPlayer.getTerritoryCount()
				- turnPlayer.getDeadStoneCount()
				- opponentPlayer.getCapturedStones();
	}

	/**
	 * Counts the cells connected to areaPos without crossing borderGrid or the edge, areaPos
	 * included; every non-border value is counted and walked through. Returns 0 when areaPos is
	 * itself a border stone.
	 */
	private int getAreaCount(int areaPos, Grid borderGrid) {
		Grid areaGrid = getGrid(areaPos);
		if (areaGrid == borderGrid) {
			return 0;
		}

		Grid[] areaGrids = getCheckGrids();
		setGrid(areaGrids, areaPos, areaGrid);

		int areaCount = 1;
		GridSearch search = new GridSearch();
		search.setPosition(getGridPos(areaPos));
		search.setGrid(getGrids()[search.getPosition()]);
		search.setDirection(Direction.first());
		Stack<GridSearch> stack = new Stack<GridSearch>();

		while (true) {
			int searchGridPos = getNeighborGridPosition(search.getPosition(),
					search.getDirection());
			Grid searchGrid = getGrids()[searchGridPos];
			if (searchGrid == borderGrid) {
				// border stones are marked but not searched through
				if (areaGrids[searchGridPos] == Grid.OUT_OF_BOARD) {
					areaGrids[searchGridPos] = borderGrid;
				}
				while (true) {
					if (search.getDirection() != Direction.last()) {
						search.setDirection(search.getDirection().next());
						break;
					}
					if (stack.isEmpty()) {
						return areaCount;
					}

					search = stack.pop();
				}
				continue;
			} else if (searchGrid == Grid.OUT_OF_BOARD) {
				while (true) {
					if (search.getDirection() != Direction.last()) {
						search.setDirection(search.getDirection().next());
						break;
					}
					if (stack.isEmpty()) {
						return areaCount;
					}

					search = stack.pop();
				}
				continue;
			} else {
				if (areaGrids[searchGridPos] != Grid.OUT_OF_BOARD) {
					while (true) {
						if (search.getDirection() != Direction.last()) {
							search.setDirection(search.getDirection().next());
							break;
						}
						if (stack.isEmpty()) {
							return areaCount;
						}

						search = stack.pop();
					}
					continue;
				}

				areaGrids[searchGridPos] = searchGrid;
				++areaCount;
			}

			stack.push(search);

			search = new GridSearch();
			search.setPosition(searchGridPos);
			search.setGrid(getGrids()[searchGridPos]);
			search.setDirection(Direction.first());
		}
	}

	/**
	 * Toggles a side's territory to non-territory, or back, across the region bounded by that
	 * side's stones, refreshes that side's territory, and returns the size of the whole region
	 * from getAreaCount rather than the number of cells changed.
	 */
	public int markNonTerritories(int territoryPos, boolean enable)
			throws IllegalArgumentException {
		Grid fromGrid = getGrid(territoryPos);
		if (enable) {
			if (fromGrid != Grid.BLACK_TERRITORY
					&& fromGrid != Grid.WHITE_TERRITORY) {
				throw new IllegalArgumentException("Not territory."
						+ " position: " + territoryPos + ", grid: " + fromGrid);
			}
		} else {
			if (fromGrid != Grid.BLACK_NON_TERRITORY
					&& fromGrid != Grid.WHITE_NON_TERRITORY) {
				throw new IllegalArgumentException("Not non territory."
						+ " position: " + territoryPos + ", grid: " + fromGrid);
			}
		}

		Grid toGrid = Grid.EMPTY;
		Grid borderGrid = Grid.EMPTY;
		Turn turn = Turn.BLACK;
		if (fromGrid == Grid.BLACK_TERRITORY) {
			toGrid = Grid.BLACK_NON_TERRITORY;
			borderGrid = Grid.BLACK_STONE;
		} else if (fromGrid == Grid.BLACK_NON_TERRITORY) {
			toGrid = Grid.BLACK_TERRITORY;
			borderGrid = Grid.BLACK_STONE;
		} else if (fromGrid == Grid.WHITE_TERRITORY) {
			toGrid = Grid.WHITE_NON_TERRITORY;
			borderGrid = Grid.WHITE_STONE;
			turn = Turn.WHITE;
		} else if (fromGrid == Grid.WHITE_NON_TERRITORY) {
			toGrid = Grid.WHITE_TERRITORY;
			borderGrid = Grid.WHITE_STONE;
			turn = Turn.WHITE;
		}

		int changed = changeArea(territoryPos, fromGrid, toGrid, borderGrid);
		if (changed > 0) {
			updateTerritoryCount(turn);
		}

		// Counted after updateTerritoryCount, on the relabelled grid.
		return getAreaCount(territoryPos, borderGrid);
	}

	/**
	 * A new array in the layout emptyGrids produces, used as scratch by the list builders.
	 */
	private Grid[] getEmptyGrids() {
		int gridSize = getSize() + 2;
		Grid[] grids = new Grid[gridSize * gridSize];
		Arrays.fill(grids, Grid.EMPTY);
		Arrays.fill(grids, 0, gridSize, Grid.OUT_OF_BOARD);
		Arrays.fill(grids, gridSize * (gridSize - 1), gridSize * gridSize,
				Grid.OUT_OF_BOARD);
		for (int i = 1; i < size + 1; i++) {
			grids[gridSize * i] = Grid.OUT_OF_BOARD;
			grids[gridSize * i + gridSize - 1] = Grid.OUT_OF_BOARD;
		}

		return grids;
	}

	/**
	 * Reapplies saved dead-stone marks: each entry whose position still holds a live stone of its
	 * turn goes to markDeadStones, which flips its whole region. Entries inside a region already
	 * flipped no longer hold a live stone and are skipped.
	 */
	public void addDeadStoneList(List<Move> deadStoneList) {
		if (deadStoneList == null) {
			return;
		}

		for (Move deadStone : deadStoneList) {
			if ((deadStone.getTurn() == Turn.BLACK && getGrid(deadStone
					.getPosition()) == Grid.BLACK_STONE)
					|| (deadStone.getTurn() == Turn.WHITE && getGrid(deadStone
							.getPosition()) == Grid.WHITE_STONE)) {
				markDeadStones(deadStone.getPosition(), true);
			}
		}
	}

	/**
	 * Produces the compact form addDeadStoneList reads: one entry per region of dead stones. A
	 * scratch grid holds only the opponent's live stones; at the first dead stone of a region the
	 * position is recorded and the scratch region bounded by those stones is filled, so later dead
	 * stones there are skipped. Black dead stones are listed first, then white.
	 */
	public List<Move> getDeadStoneList() {
		Grid[] deadStoneGrids = getEmptyGrids();

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.WHITE_STONE) {
				setGrid(deadStoneGrids, pos, posGrid);
			}
		}

		List<Move> deadStoneList = new ArrayList<Move>();
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.BLACK_DEAD_STONE
					&& getGrid(deadStoneGrids, pos) == Grid.EMPTY) {
				Move deadStone = new Move();
				deadStone.setTurn(Turn.BLACK);
				deadStone.setPosition(pos);
				deadStoneList.add(deadStone);

				changeArea(deadStoneGrids, pos, Grid.EMPTY,
						Grid.BLACK_DEAD_STONE, Grid.WHITE_STONE);
			}
		}

		deadStoneGrids = getEmptyGrids();

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.BLACK_STONE) {
				setGrid(deadStoneGrids, pos, posGrid);
			}
		}

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.WHITE_DEAD_STONE
					&& getGrid(deadStoneGrids, pos) == Grid.EMPTY) {
				Move deadStone = new Move();
				deadStone.setTurn(Turn.WHITE);
				deadStone.setPosition(pos);
				deadStoneList.add(deadStone);

				changeArea(deadStoneGrids, pos, Grid.EMPTY,
						Grid.WHITE_DEAD_STONE, Grid.BLACK_STONE);
			}
		}

		return deadStoneList;
	}

	/**
	 * Counterpart of getNonTerritoryList; only positions still labelled as territory are toggled.
	 */
	public void addNonTerritoryList(List<Move> nonTerritoryList) {
		if (nonTerritoryList == null) {
			return;
		}

		for (Move nonTerritory : nonTerritoryList) {
			if (getGrid(nonTerritory.getPosition()) == Grid.BLACK_TERRITORY
					|| getGrid(nonTerritory.getPosition()) == Grid.WHITE_TERRITORY) {
				markNonTerritories(nonTerritory.getPosition(), true);
			}
		}
	}

	/**
	 * Same scheme as getDeadStoneList, but regions are bounded by the side's own stones, the
	 * border markNonTerritories uses.
	 */
	public List<Move> getNonTerritoryList() {
		Grid[] nonTerritoryGrids = getEmptyGrids();

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.BLACK_STONE) {
				setGrid(nonTerritoryGrids, pos, posGrid);
			}
		}

		List<Move> nonTerritoryList = new ArrayList<Move>();
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.BLACK_NON_TERRITORY
					&& getGrid(nonTerritoryGrids, pos) == Grid.EMPTY) {
				Move nonTerritory = new Move();
				nonTerritory.setTurn(Turn.BLACK);
				nonTerritory.setPosition(pos);
				nonTerritoryList.add(nonTerritory);

				changeArea(nonTerritoryGrids, pos, Grid.EMPTY,
						Grid.BLACK_NON_TERRITORY, Grid.BLACK_STONE);
			}
		}

		nonTerritoryGrids = getEmptyGrids();

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.WHITE_STONE) {
				setGrid(nonTerritoryGrids, pos, posGrid);
			}
		}

		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = getGrid(pos);
			if (posGrid == Grid.WHITE_NON_TERRITORY
					&& getGrid(nonTerritoryGrids, pos) == Grid.EMPTY) {
				Move nonTerritory = new Move();
				nonTerritory.setTurn(Turn.WHITE);
				nonTerritory.setPosition(pos);
				nonTerritoryList.add(nonTerritory);

				changeArea(nonTerritoryGrids, pos, Grid.EMPTY,
						Grid.WHITE_NON_TERRITORY, Grid.WHITE_STONE);
			}
		}

		return nonTerritoryList;
	}

	/**
	 * Builds a new Board with this size, time method and starting stones, then replays the first
	 * moveNum moves; 0 gives the starting position. Throws when moveNum exceeds the move count,
	 * and an IllegalMoveException raised during replay passes to the caller.
	 */
	public Board getMoveNumBoard(int moveNum) throws IndexOutOfBoundsException {
		if (getMoveList().size() < moveNum) {
			throw new IndexOutOfBoundsException("Invalid move number. "
					+ moveNum + ", max move number: " + getMoveList().size());
		}

		Board moveNumBoard = new Board();
		moveNumBoard.setSize(getSize());
		moveNumBoard.setTimeMethod(getTimeMethod());
		moveNumBoard.setInitStoneList(getInitStoneList());

		for (int i = 0; i < moveNum; ++i) {
			moveNumBoard.addMove(getMoveList().get(i));
		}

		return moveNumBoard;
	}

	/**
	 * Stones captured by move moveNum, counted from 1: the mover's capture total after that move
	 * minus the total before it, each taken from a replay, with 0 as the before value for move 1.
	 * Example: totals 3 then 5 give 2. A moveNum below 1 throws from get(moveNum - 1).
	 */
	public int getCapturedStones(int moveNum) {
		if (getMoveList().size() < moveNum) {
			throw new IndexOutOfBoundsException("Invalid move number. "
					+ moveNum + ", max move number: " + getMoveList().size());
		}

		Move move = getMoveList().get(moveNum - 1);
		int preCaptured = 0;
		if (1 < moveNum) {
			Board board = getMoveNumBoard(moveNum - 1);
			preCaptured = board.getPlayerMap().get(move.getTurn())
					.getCapturedStones();
		}
		Board board = getMoveNumBoard(moveNum);
		int postCaptured = board.getPlayerMap().get(move.getTurn())
				.getCapturedStones();

		return postCaptured - preCaptured;
	}

	/**
	 * Lists the live stones of board as moves, looping over this board's size; dead stones and
	 * labels are left out.
	 */
	public List<Move> getBoardStoneList(Board board) {
		List<Move> stoneList = new ArrayList<Move>();
		for (int pos = 0; pos < getSize() * getSize(); ++pos) {
			Grid posGrid = board.getGrid(pos);
			if (posGrid == Grid.BLACK_STONE) {
				Move initStone = new Move();
				initStone.setTurn(Turn.BLACK);
				initStone.setPosition(pos);
				stoneList.add(initStone);
			} else if (posGrid == Grid.WHITE_STONE) {
				Move initStone = new Move();
				initStone.setTurn(Turn.WHITE);
				initStone.setPosition(pos);
				stoneList.add(initStone);
			}
		}

		return stoneList;
	}

	/**
	 * Takes the position after moveNum as new starting stones, so the branch's move list and move
	 * numbers restart and the ko point is cleared, then plays the stored branch moves if branch
	 * branchNum exists. Capture totals from the replay stay on the Players.
	 */
	public Board getBranchBoard(int moveNum, int branchNum)
			throws IndexOutOfBoundsException {
		Board branchBoard = getMoveNumBoard(moveNum);
		branchBoard.setInitStoneList(getBoardStoneList(branchBoard));

		List<Move> branchMoveList = null;
		Map<Integer, List<Move>> branchMap = getMoveBranchMap().get(moveNum);
		if (branchMap != null) {
			branchMoveList = branchMap.get(branchNum);
		}

		if (branchMoveList != null) {
			for (Move move : branchMoveList) {
				branchBoard.addMove(move);
			}
		} else {
			branchBoard.setMoveList(new ArrayList<Move>());
		}

		return branchBoard;
	}

	/**
	 * Stores the list by reference, replacing any branch with the same numbers; moveNum may equal
	 * the move count, which branches from the latest position.
	 */
	public void putBranchMoveList(int moveNum, int branchNum,
			List<Move> branchMoveList) throws IndexOutOfBoundsException {
		if (getMoveList().size() < moveNum) {
			throw new IndexOutOfBoundsException("Invalid move number. "
					+ moveNum + ", max move number: " + getMoveList().size());
		}

		if (getMoveBranchMap().get(moveNum) == null) {
			getMoveBranchMap().put(moveNum,
					new HashMap<Integer, List<Move>>());
		}

		getMoveBranchMap().get(moveNum).put(branchNum, branchMoveList);
	}

	/**
	 * Loads sourceImageDir/game_board_<size>.jpg on first use per size and keeps it in the static
	 * cache.
	 */
	public BufferedImage getBoardImage() throws IOException {
		BufferedImage boardImage = boardImageMap.get(getSize());
		if (boardImage == null) {
			StringBuilder fileSb = new StringBuilder();
			fileSb.append(getSourceImageDir()).append(File.separator)
					.append(IMG_BOARD_PREFIX).append(getSize())
					.append(IMG_BOARD_SUFFIX);
			boardImage = ImageIO.read(new File(fileSb.toString()));
			boardImageMap.put(getSize(), boardImage);
		}

		return boardImage;
	}

	/**
	 * Only black and white stones have images; other values return null and are not drawn. The
	 * file name is the grid's toString() plus .png.
	 */
	public BufferedImage getGridImage(Grid grid) throws IOException {
		if (grid != Grid.BLACK_STONE && grid != Grid.WHITE_STONE) {
			return null;
		}

		BufferedImage gridImage = gridImageMap.get(grid);
		if (gridImage == null) {
			StringBuilder fileSb = new StringBuilder();
			fileSb.append(getSourceImageDir()).append(File.separator)
					.append(grid.toString()).append(IMG_STONE_SUFFIX);
			gridImage = ImageIO.read(new File(fileSb.toString()));
			gridImageMap.put(grid, gridImage);
		}

		return gridImage;
	}

	/**
	 * Draws the board image, overlays each stone image, then scales down to width when that is
	 * smaller than the board image, keeping the aspect ratio; larger widths return the full-size
	 * image.
	 */
	public BufferedImage createImage(int width) throws IOException {
		BufferedImage boardImage = getBoardImage();
		BufferedImage gameImage = new BufferedImage(boardImage.getWidth(),
				boardImage.getHeight(), BufferedImage.TYPE_INT_BGR);

		Map<Object, Object> hints = new HashMap<Object, Object>();
		hints.put(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Graphics2D g2 = gameImage.createGraphics();
		g2.setRenderingHints(hints);
		g2.drawImage(boardImage, 0, 0, null);
		for (int i = 0; i < getSize() * getSize(); ++i) {
			BufferedImage gridImage = getGridImage(getGrid(i));
			if (gridImage != null) {
				// Stone placement from the stone image size: x = (w+1)*column + w/4, y = (h+2)*row
				// + h/4. A 40x40 stone at column 2, row 1 lands at x = 82 + 10 = 92, y = 42 + 10 =
				// 52.
				g2.drawImage(
						gridImage,
						(gridImage.getWidth() + 1) * (i % getSize())
								+ gridImage.getWidth() / 4,
						(gridImage.getHeight() + 2) * (i / getSize())
								+ gridImage.getHeight() / 4, null);
			}
		}

		if (width < gameImage.getWidth()) {
			// Integer height keeps the ratio: an 800x760 image at width 400 gives 760*400/800 =
			// 380.
			int height = (gameImage.getHeight() * width / gameImage.getWidth());
			BufferedImage resizeImage = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_BGR);

			g2 = resizeImage.createGraphics();
			g2.setRenderingHints(hints);

			AffineTransform defaultTansform = g2.getTransform();
			AffineTransform transform = new AffineTransform(defaultTansform);
			// setToScale replaces the copied transform entirely, so only the scale is applied.
			transform.setToScale(width * 1f / gameImage.getWidth(), height * 1f
					/ gameImage.getHeight());
			g2.drawImage(gameImage, transform, null);

			gameImage = resizeImage;
		}

		return gameImage;
	}

	public int getSize() {
		return size;
	}

	private Grid[] getGrids() {
		return grids;
	}

	private void setGrids(Grid[] grids) {
		this.grids = grids;
	}

	public TimeMethod getTimeMethod() {
		return timeMethod;
	}

	public Map<Turn, Player> getPlayerMap() {
		return playerMap;
	}

	public void setPlayerMap(Map<Turn, Player> playerMap) {
		this.playerMap = playerMap;
	}

	public List<Move> getInitStoneList() {
		return initStoneList;
	}

	public List<Move> getMoveList() {
		return moveList;
	}

	private void setMoveList(List<Move> moveList) {
		this.moveList = moveList;
	}

	public int getKouPosition() {
		return kouPosition;
	}

	private void setKouPosition(int kouPosition) {
		this.kouPosition = kouPosition;
	}

	public int[] getPosMoveNums() {
		return posMoveNums;
	}

	private void setPosMoveNums(int[] posMoveNums) {
		this.posMoveNums = posMoveNums;
	}

	public Map<Integer, Map<Integer, List<Move>>> getMoveBranchMap() {
		return moveBranchMap;
	}

	private void setMoveBranchMap(
			Map<Integer, Map<Integer, List<Move>>> moveBranchMap) {
		this.moveBranchMap = moveBranchMap;
	}

	/**
	 * Falls back to DEF_IMAGE_DIR when no directory was set.
	 */
	public String getSourceImageDir() {
		if (sourceImageDir == null) {
			return DEF_IMAGE_DIR;
		}
		return sourceImageDir;
	}

	public void setSourceImageDir(String sourceImageDir) {
		this.sourceImageDir = sourceImageDir;
	}
}
