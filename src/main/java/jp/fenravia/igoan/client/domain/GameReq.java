package jp.fenravia.igoan.client.domain;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A game request sent either to a user or to a room, as given by toType. The type field holds one
 * of the TYPE_ constants, and reason holds one of the reason codes.
 */
public class GameReq {

    /**
     * Value for toType; GameReqDialogInfo compares it with equals, so it must match exactly, case
     * included.
     */
    public static final String TO_TYPE_USER = "user";

    public static final String TO_TYPE_ROOM = "room";


    // リクエスト通知
    public static final String TYPE_GAME = "game";

    // 着手決着確認通知
    public static final String TYPE_FIX_MOVE = "fixMove";

    // 対局中断確認通知
    public static final String TYPE_SUSP_GAME = "suspGame";

    // 対局中止確認通知
    public static final String TYPE_STOP_GAME = "stopGame";

    // 対局終了確認通知
    public static final String TYPE_END_GAME = "endGame";

    // 着手不一致確認通知
    public static final String TYPE_NO_MATCH = "noMatch";

    // タイムアウト確認通知
    public static final String TYPE_TIME_OUT = "timeOut";

    // 投了の通知
    public static final String TYPE_GIVE_UP = "giveUp";

    // 対局設定の通知
    public static final String TYPE_GAME_CONFIG = "gameConfig";

    // 対局再開の通知
    public static final String TYPE_RESTART_GAME = "restartGame";

    /**
     * Reason codes are plain ints stored in reason. The field defaults to 0, which equals
     * NO_REASON, so an unset reason reads as no reason.
     */
    public static final int NO_REASON = 0;

    public static final int REASON_NO_RIGHT_FOUND = 1;

    public static final int REASON_DISABLED_OPP = 2;

    private int gameReqId;

    private String toType;

    /**
     * Expected to be one of the TYPE_ constants above; nothing here enforces that.
     */
    private String type;	// "fixMove"(着手決着),"suspGame"(対局中断),"endGame"(対局終了) など

    private boolean cancel;

    private String answer;

    private Game game;

    private boolean requested;

    /**
     * Chat messages attached to this request; the queue starts empty and is never shared between
     * requests unless a setter hands one over.
     */
    private Queue<ChatMesg> chatMesgQueue;

    /**
     * Event messages attached to this request; the queue starts empty in the same way as the chat
     * queue.
     */
    private Queue<EventMesg> eventMesgQueue;

    private GameMove fixMove;

    private User user;

    private Room room;

    private Schedule schedule;

    private Compe compe;

    private int reason;

    private boolean finished;

    private Nigiri nigiri;

    private boolean singleMode;

    private boolean fixedJi;

    /**
     * Defaults to 0 until it is set.
     */
    private int remain;

    /**
     * The constructor gives each request fresh, empty chat and event queues, so the getters never
     * return null unless a setter replaces them. The queues are unbounded LinkedBlockingQueue
     * instances, which are thread-safe to offer and poll.
     */
    public GameReq() {
        super();
        this.setChatMesgQueue(new LinkedBlockingQueue<ChatMesg>());
        this.setEventMesgQueue(new LinkedBlockingQueue<EventMesg>());
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * @return the room
     */
    public Room getRoom() {
        return room;
    }

    /**
     * @param room the room to set
     */
    public void setRoom(Room room) {
        this.room = room;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the schedule
     */
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * @param schedule the schedule to set
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * @return the compe
     */
    public Compe getCompe() {
        return compe;
    }

    /**
     * @param compe the compe to set
     */
    public void setCompe(Compe compe) {
        this.compe = compe;
    }

    public final String getAnswer() {
        return answer;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final boolean isCancel() {
        return cancel;
    }

    public final void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public int getGameReqId() {
        return gameReqId;
    }

    public void setGameReqId(int gameReqId) {
        this.gameReqId = gameReqId;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    /**
     * @return the chatMesgQueue
     */
    public Queue<ChatMesg> getChatMesgQueue() {
        return chatMesgQueue;
    }

    /**
     * @param chatMesgQueue the chatMesgQueue to set
     */
    public void setChatMesgQueue(Queue<ChatMesg> chatMesgQueue) {
        this.chatMesgQueue = chatMesgQueue;
    }

    /**
     * @return the eventMesgQueue
     */
    public Queue<EventMesg> getEventMesgQueue() {
        return eventMesgQueue;
    }

    /**
     * @param eventMesgQueue the eventMesgQueue to set
     */
    public void setEventMesgQueue(Queue<EventMesg> eventMesgQueue) {
        this.eventMesgQueue = eventMesgQueue;
    }

    /**
     * @return the fixMove
     */
    public GameMove getFixMove() {
        return fixMove;
    }

    /**
     * @param fixMove the fixMove to set
     */
    public void setFixMove(GameMove fixMove) {
        this.fixMove = fixMove;
    }

    /**
     * @return the game
     */
    public Game getGame() {
        return game;
    }

    /**
     * @param game the game to set
     */
    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * @return the reason
     */
    public int getReason() {
        return reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * @return the finished
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * @param finished the finished to set
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @return the nigiri
     */
    public Nigiri getNigiri() {
        return nigiri;
    }

    /**
     * @param nigiri the nigiri to set
     */
    public void setNigiri(Nigiri nigiri) {
        this.nigiri = nigiri;
    }

    /**
     * @return the singleMode
     */
    public boolean isSingleMode() {
        return singleMode;
    }

    /**
     * @param singleMode the singleMode to set
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public boolean isFixedJi() {
        return fixedJi;
    }

    public void setFixedJi(boolean fixedJi) {
        this.fixedJi = fixedJi;
    }


}
