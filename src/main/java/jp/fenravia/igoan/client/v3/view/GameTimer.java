/*
 * Runs a background clock for the game room the client is in. Each interval it works out both
 * players' remaining time from the board, queues countdown sounds and notifies per-colour
 * observers on the Swing event thread. When the local user's own clock runs out it queues an
 * endGame request instead of sounds. getInstance creates one instance lazily and starts its
 * thread; the model manager and, through setRoom, the room must be supplied before a tick does any
 * work. With no suitable room the thread blocks on the instance monitor until setRoom wakes it,
 * and the public static lock is held for each tick's work on the game.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.GameUserScreen;
import jp.fenravia.igoan.timemethod.CanadianTimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameTimer implements Runnable {
    private static final Logger log = LoggerFactory
            .getLogger(GameUserScreen.class);
    /**
     * Held for the whole of each tick in handleGameRoom; other code that synchronizes on it cannot
     * interleave with a tick's read of the players and its status change.
     */
    public static final Object lock = new Object();
    /**
     * Set by the first getInstance call and not reassigned afterwards.
     */
    private static GameTimer instance = null;
    /**
     * Milliseconds slept between ticks by default, since run hands the interval straight to
     * Thread.sleep.
     */
    public static final long DEF_INTERVAL = 100;
    private Room room;
    private long interval;
    private ClientModelManager modelManager;
    private Thread thread;
    /**
     * Receive the black player's computed time on every tick; the list is iterated on the Swing
     * event thread.
     */
    private List<GameTimeObserver> blackPlayerObserver;
    private List<GameTimeObserver> whitePlayerObserver;
    /**
     * One sound state per colour, so each player's countdown is remembered independently.
     */
    private PlayerSoundManager blackSoundManager;
    private PlayerSoundManager whiteSoundManager;
    /**
     * Read only at the top of each pass of the run loop.
     */
    private boolean running = true;

    /**
     * Starts with no model manager and no room, so no tick can handle a game until both are
     * supplied from outside.
     */
    private GameTimer() {
        setBlackPlayerObserver(new ArrayList<GameTimeObserver>());
        setWhitePlayerObserver(new ArrayList<GameTimeObserver>());
        setBlackSoundManager(new PlayerSoundManager());
        setWhiteSoundManager(new PlayerSoundManager());
        setModelManager(null);
        setRoom(null);
        setInterval(GameTimer.DEF_INTERVAL);
    }

    /**
     * The first call builds the instance and starts its thread; later calls return the same object
     * without starting another thread.
     */
    public static GameTimer getInstance() {
        if (null == GameTimer.instance) {
            GameTimer.instance = new GameTimer();
            GameTimer.instance.start();
        }
        return GameTimer.instance;
    }

    /**
     * Returns a detached copy of the board's player for the given colour, so time worked out for
     * display never changes the board's own Player. For the colour not on move the copy is
     * returned as stored. For the colour on move, the board's elapsed time is applied to the copy
     * through the time method with a throwaway Move, giving the clock as it stands now rather than
     * as of the last move.
     */
    private Player getPlayer(Turn turn, Room room) {
        IgoBoard igoBoard = room.getGame().getIgoBoard();

        Player player = igoBoard.getBoard().getPlayerMap().get(turn);

        Player clone = new Player();
        clone.setTurn(player.getTurn());
        clone.setTimeLimit(player.getTimeLimit());
        clone.setHandiTime(player.getHandiTime());
        clone.setExtraTime(player.getExtraTime());
        clone.setExtraFreq(player.getExtraFreq());
        clone.setCapturedStones(player.getCapturedStones());
        clone.setRemainTimeLimit(player.getRemainTimeLimit());
        clone.setRemainExtraTime(player.getRemainExtraTime());
        clone.setRemainExtraFreq(player.getRemainExtraFreq());
        clone.setTerritoryCount(player.getTerritoryCount());

        if (!turn.equals(igoBoard.getNextTurn())) {
            return clone;
        }

        TimeMethod timeMethod = igoBoard.getBoard().getTimeMethod();

        // カナダ式で持ち時間を使い切っている場合は秒読みの残り回数を一つ増やしておく
        if (timeMethod instanceof CanadianTimeMethod
                && clone.getRemainTimeLimit() <= 0) {
            clone.setRemainExtraFreq(player.getRemainExtraFreq() + 1);
        }

        Move dummy = new Move();
        dummy.setTurn(turn);
        dummy.setElapsed(igoBoard.getElapsed());
        // Only the copy is passed in, so the stored player keeps its recorded values.
        timeMethod.updateRemainTime(clone, dummy);

        // The increase above is undone only when main time is still used up after the update;
        // otherwise the copy keeps whatever period count the update produced.
        if (timeMethod instanceof CanadianTimeMethod
                && clone.getRemainTimeLimit() <= 0) {
            clone.setRemainExtraFreq(player.getRemainExtraFreq() // ただし更新前の値に戻す
                    );
        }

        return clone;
    }

    /**
     * True only when the time method reports this player out of time and that player is the user
     * logged in on this client, so a client ends the game solely for its own expired clock. The
     * room's player map is keyed by the protocol Turn's string form, not by the board Turn.
     */
    private boolean isTimeout(Player player, Room room) {
        Board board = room.getGame().getIgoBoard().getBoard();
        TimeMethod timeMethod = board.getTimeMethod();

        if (timeMethod.isTimeout(player)) {

            User playerUser;

            if (Turn.BLACK.equals(player.getTurn())) {
                playerUser = room.getPlayers().get(
                        jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString());
            } else {
                playerUser = room.getPlayers().get(
                        jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString());
            }

            if (playerUser.getId() == getModelManager().getUser().getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does not send anything itself: the endGame request with reason timeOut is queued on the view
     * model manager.
     */
    private void addEndGameReqEvent(Room room) {
        SendRequestViewEvent event = new SendRequestViewEvent();
        event.setGameReqType("endGame");
        event.setRoomId(room.getId());
        event.setEndGameReason("timeOut");

        getModelManager().getViewModelManager().addEvent(event);
    }

    /**
     * Hands the copies to the Swing event thread through invokeLater, so observers may touch Swing
     * components. Black observers receive only the black copy and white observers only the white
     * copy.
     */
    public void notifyObserver(final Player black, final Player white) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (GameTimeObserver observer : getBlackPlayerObserver()) {
                    observer.update(black);
                }
                for (GameTimeObserver observer : getWhitePlayerObserver()) {
                    observer.update(white);
                }
            }
        });
    }

    /**
     * Receives one player's computed time on each tick; update is called on the Swing event
     * thread.
     */
    public static interface GameTimeObserver {
        public void update(Player player);
    }

    /**
     * Remembers what was last announced for one player, so each countdown sound is queued once per
     * change even though ticks arrive every interval. Remaining times are treated as seconds, and
     * announcements happen only inside the final minute of main time or of extra time, plus for
     * remaining period counts.
     */
    private class PlayerSoundManager {

        private static final int SECS_IN_A_MINUTE = 60;

        private static final int SECS_IN_A_HOUR = 3600;

        /**
         * Starts at MAX_VALUE so the first period count below the full count passes the decrease
         * test.
         */
        private int prevRemainExtraFreq = Integer.MAX_VALUE;

        /**
         * MAX_VALUE start means the first seconds value seen always differs from the remembered
         * one.
         */
        private int prevRemainTimeSec = Integer.MAX_VALUE;

        private int prevRemainExtraTimeSec = Integer.MAX_VALUE;

        /**
         * Defaults to 0, so on the first tick inside the final minute a non-negative remaining
         * time fails the decrease test and is only recorded.
         */
        private int prevRemainTimeLimit;

        private int prevRemainExtraTime;

        public void playSound(Player player) {


            int remainTimeLimit = player.getRemainTimeLimit();
            int remainExtraTime = player.getRemainExtraTime();
            int remainExtraFreq = player.getRemainExtraFreq();

            // Splits seconds into hours, minutes and seconds; for example 3725 gives 1, 2 and 5.
            int remTimeLimitHour = remainTimeLimit / SECS_IN_A_HOUR;
            int remTimeLimitMin = (remainTimeLimit % SECS_IN_A_HOUR)
                    / SECS_IN_A_MINUTE;
            int remTimeLimitSec = (remainTimeLimit % SECS_IN_A_HOUR)
                    % SECS_IN_A_MINUTE;

            int remExtraTimeHour = remainExtraTime / SECS_IN_A_HOUR;
            int remExtraTimeMin = (remainExtraTime % SECS_IN_A_HOUR)
                    / SECS_IN_A_MINUTE;
            int remExtraTimeSec = (remainExtraTime % SECS_IN_A_HOUR)
                    % SECS_IN_A_MINUTE;


            // Only the final minute of main time is announced. A sound is queued when the seconds
            // value differs from the last one seen here and the total fell since the previous
            // tick, so a repeated or rising value stays silent. For example 7 remaining picks
            // count7. Values outside 1 to 10, including 0 and negatives, pick nothing but are
            // still remembered.
            if (0 == remTimeLimitHour && 0 == remTimeLimitMin) {

                if (remTimeLimitSec != getPrevRemainTimeSec()
                        && remainTimeLimit < getPrevRemainTimeLimit()) {

                    setPrevRemainTimeSec(remTimeLimitSec);

                    String soundName = null;
                    switch (remTimeLimitSec) {
                    case 1:
                        soundName = "count1";
                        break;
                    case 2:
                        soundName = "count2";
                        break;
                    case 3:
                        soundName = "count3";
                        break;
                    case 4:
                        soundName = "count4";
                        break;
                    case 5:
                        soundName = "count5";
                        break;
                    case 6:
                        soundName = "count6";
                        break;
                    case 7:
                        soundName = "count7";
                        break;
                    case 8:
                        soundName = "count8";
                        break;
                    case 9:
                        soundName = "count9";
                        break;
                    case 10:
                        soundName = "count10Secs";
                        break;
                    default:
                        break;
                    }

                    if (null != soundName) {

                        PlaySoundViewEvent event = new PlaySoundViewEvent();
                        event.getValue().put("soundName", soundName);

                        getModelManager().getViewModelManager().addEvent(event);
                    }
                }

                // Recorded on every tick in the final minute, so the decrease test compares
                // against the previous tick rather than the last announcement.
                setPrevRemainTimeLimit(remainTimeLimit);
            }

            int extraTime = player.getExtraTime();

            // Extra time in its final minute uses the count sounds in reverse order: 1 second left
            // picks count9 and 9 left picks count1. Seconds of 10 and above pick nothing from this
            // switch.
            if (0 == remExtraTimeHour && 0 == remExtraTimeMin) {

                if (remExtraTimeSec != getPrevRemainExtraTimeSec()
                        && remainExtraTime < getPrevRemainExtraTime()) {

                    setPrevRemainExtraTimeSec(remExtraTimeSec);

                    String soundName = null;
                    switch (remExtraTimeSec) {
                    case 1:
                        soundName = "count9";
                        break;
                    case 2:
                        soundName = "count8";
                        break;
                    case 3:
                        soundName = "count7";
                        break;
                    case 4:
                        soundName = "count6";
                        break;
                    case 5:
                        soundName = "count5";
                        break;
                    case 6:
                        soundName = "count4";
                        break;
                    case 7:
                        soundName = "count3";
                        break;
                    case 8:
                        soundName = "count2";
                        break;
                    case 9:
                        soundName = "count1";
                        break;
                    default:
                        break;
                    }

                    if (null != soundName) {

                        PlaySoundViewEvent event = new PlaySoundViewEvent();
                        event.getValue().put("soundName", soundName);

                        getModelManager().getViewModelManager().addEvent(event);
                    }

                    soundName = null;

                    // Seconds of extra time already used. With extraTime 30 and 20 left this is
                    // 10, which picks count10Secs. Nothing is picked when 0 seconds remain or when
                    // the used amount is not 10, 20, 30, 40 or 50.
                    int elapseTime = extraTime - remExtraTimeSec;
                    if (0 != remExtraTimeSec) {
                        switch (elapseTime) {
                        case 10:
                            soundName = "count10Secs";
                            break;
                        case 20:
                            soundName = "count20Secs";
                            break;
                        case 30:
                            soundName = "count30Secs";
                            break;
                        case 40:
                            soundName = "count40Secs";
                            break;
                        case 50:
                            soundName = "count50Secs";
                            break;
                        default:
                            break;
                        }
                    }

                    if (null != soundName) {

                        PlaySoundViewEvent event = new PlaySoundViewEvent();
                        event.getValue().put("soundName", soundName);

                        getModelManager().getViewModelManager().addEvent(event);
                    }
                }

                // Updated on every tick in the final minute, like the main-time value above.
                setPrevRemainExtraTime(remainExtraTime);
            }

            // A full period count clears the memory, so once the count is restored the next drop
            // is announced again.
            if (remainExtraFreq == player.getExtraFreq()) {
                setPrevRemainExtraFreq(Integer.MAX_VALUE);
            }
            // Announces remaining periods 0 to 3 when the count is below its full value and below
            // the last one remembered. Rooms whose game time method is canadian are skipped.
            // Larger counts are remembered but silent. The game is read from the outer timer's
            // room field, not from the player.
            if (remainExtraFreq != player.getExtraFreq()
                    && remainExtraFreq < getPrevRemainExtraFreq()
                    && !"canadian"
                    .equals(getRoom().getGame()
                            .getTimeMethod())) {
                                setPrevRemainExtraFreq(remainExtraFreq);

                String soundName = null;
                switch (remainExtraFreq) {
                case 0:
                    soundName = "Remain0";
                    break;
                case 1:
                    soundName = "Remain1";
                    break;
                case 2:
                    soundName = "Remain2";
                    break;
                case 3:
                    soundName = "Remain3";
                    break;
                default:
                    break;
                }

                if (null != soundName) {

                    PlaySoundViewEvent event = new PlaySoundViewEvent();
                    event.getValue().put("soundName", soundName);

                    getModelManager().getViewModelManager().addEvent(event);
                }
            }
        }

        public int getPrevRemainExtraFreq() {
            return prevRemainExtraFreq;
        }

        public void setPrevRemainExtraFreq(int prevRemainExtraFreq) {
            this.prevRemainExtraFreq = prevRemainExtraFreq;
        }

        public int getPrevRemainTimeSec() {
            return prevRemainTimeSec;
        }

        public void setPrevRemainTimeSec(int prevRemainTimeSec) {
            this.prevRemainTimeSec = prevRemainTimeSec;
        }

        public int getPrevRemainExtraTimeSec() {
            return prevRemainExtraTimeSec;
        }

        public void setPrevRemainExtraTimeSec(int prevRemainExtraTimeSec) {
            this.prevRemainExtraTimeSec = prevRemainExtraTimeSec;
        }

        public void setPrevRemainTimeLimit(int prevRemainTimeLimit) {
            this.prevRemainTimeLimit = prevRemainTimeLimit;
        }

        public int getPrevRemainTimeLimit() {
            return prevRemainTimeLimit;
        }

        public void setPrevRemainExtraTime(int prevRemainExtraTime) {
            this.prevRemainExtraTime = prevRemainExtraTime;
        }

        public int getPrevRemainExtraTime() {
            return prevRemainExtraTime;
        }
    }

    /**
     * A room qualifies only if it is a game room that is not finished and the client state matches
     * its status. That means onGame once the state machine has left its before-game state, or a
     * sealed-move status while the state machine is on a sealed move. A null room or game, or any
     * other status, gives false.
     */
    private boolean isGameRoomFound(Room room) {
        if (null == room || null == room.getGame()) {
            return false;
        }
        Game game = room.getGame();
        if (!"game".equals(room.getType())) {
            return false;
        }

        if ("finished".equals(game.getStatus())) {
            // game has already finished
            return false;
        }

        if ("onGame".equals(game.getStatus())) {
            // モデルの状態がクライアント開始時の状態の場合
            if (getModelManager().getClientStateMachine().isBeforeGame()) {
                return false;
            }
            return true;
        } else if ("onSealMove".equals(game.getStatus())
                || "waitSealMove".equals(game.getStatus())) {
            if (getModelManager().getClientStateMachine().isOnSealMove()) {
                return true;
            }
        }

        return false;

    }

    /**
     * Runs one tick under the shared lock. If either player is out of time for the local user, an
     * endGame request is queued, sounds are skipped and the timer's room is marked finished.
     * isGameRoomFound then returns false from the next tick on, so the request is not repeated.
     * Observers get the computed copies on every tick, timed out or not.
     */
    private void handleGameRoom(Room room) throws Exception {

        synchronized (lock) {
            Player white = getPlayer(Turn.WHITE, room);
            Player black = getPlayer(Turn.BLACK, room);

            if (isTimeout(black, room) || isTimeout(white, room)) {

                addEndGameReqEvent(room);

                getRoom().getGame().setStatus("finished");
            } else {

                getBlackSoundManager().playSound(black);

                getWhiteSoundManager().playSound(white);
            }

            notifyObserver(black, white);
        }
    }

    /**
     * Polls once per interval, first dropping a room that is no longer among the entered rooms.
     * With a qualifying room only onGame and onSealMove are timed; waitSealMove qualifies but is
     * skipped without waiting, so the loop keeps polling. Without one, the thread waits on this
     * instance until setRoom calls notifyAll.
     */
    @Override
    public void run() {
        while (isRunning()) {
            try {

                Thread.sleep(getInterval());

                if (!getModelManager().getEnteredRoomList().contains(getRoom())) {
                    setRoom(null);
                }

                Room room = getRoom();

                if (isGameRoomFound(room)) {

                    if (!"onGame".equals(room.getGame().getStatus())
                            && !"onSealMove".equals(room.getGame()
                            .getStatus())) {
                        continue;
                    }
                    handleGameRoom(room);
                } else {
                    synchronized (this) {
                        // Rechecks while holding the monitor. setRoom synchronizes on the same
                        // object, so it cannot run between this check and wait, and a room set
                        // after the first check is not missed.
                        if (!isGameRoomFound(getRoom())) {
                            wait();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep or wait, is logged and the room is
                // cleared, so the following pass finds no room instead of retrying the same one.
                if (log.isErrorEnabled()) {
                    log.error("Failed to check game time.", e);
                }
                setRoom(null);
            }
        }
    }

    /**
     * Runs the loop on a new thread named GameTimer; getInstance calls this once.
     */
    private void start() {

        Thread t = new Thread(this);
        t.setName("GameTimer");
        t.start();

        setThread(t);
    }

    /**
     * The same observer may be added more than once and is then notified once per entry; removal
     * takes out one entry.
     */
    public void addBlackPlayerObserver(GameTimeObserver observer) {
        getBlackPlayerObserver().add(observer);
    }

    public void addWhitePlayerObserver(GameTimeObserver observer) {
        getWhitePlayerObserver().add(observer);
    }

    public void removeBlackPlayerObserver(GameTimeObserver observer) {
        getBlackPlayerObserver().remove(observer);
    }

    public void removeWhitePlayerObserver(GameTimeObserver observer) {
        getWhitePlayerObserver().remove(observer);
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public List<GameTimeObserver> getBlackPlayerObserver() {
        return blackPlayerObserver;
    }

    public void setBlackPlayerObserver(List<GameTimeObserver> blackPlayerObserver) {
        this.blackPlayerObserver = blackPlayerObserver;
    }

    public List<GameTimeObserver> getWhitePlayerObserver() {
        return whitePlayerObserver;
    }

    public void setWhitePlayerObserver(List<GameTimeObserver> whitePlayerObserver) {
        this.whitePlayerObserver = whitePlayerObserver;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Calls notifyAll so a timer thread waiting in run wakes and checks the new room; passing null
     * also wakes it, and it goes back to waiting.
     */
    public synchronized void setRoom(Room room) {
        this.room = room;
        notifyAll();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public ClientModelManager getModelManager() {
        return modelManager;
    }

    /**
     * Must be set before ticks can do anything: the room check, the timeout check and every queued
     * event read it.
     */
    public void setModelManager(ClientModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void setBlackSoundManager(PlayerSoundManager blackSoundManager) {
        this.blackSoundManager = blackSoundManager;
    }

    public PlayerSoundManager getBlackSoundManager() {
        return blackSoundManager;
    }

    public void setWhiteSoundManager(PlayerSoundManager whiteSoundManager) {
        this.whiteSoundManager = whiteSoundManager;
    }

    public PlayerSoundManager getWhiteSoundManager() {
        return whiteSoundManager;
    }

    @Deprecated
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
