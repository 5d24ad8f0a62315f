/*
 * Builds and drives the shared summary panel for one room: initComponent creates the labels and
 * buttons and registers them on the panel by name, asignComponent reads them back into fields, and
 * releaseComponent drops those references again. update caches the room and game from the model
 * manager and hides the action buttons. The protected update helpers then fill individual labels,
 * pass them to addLabel, and choose which single action button to show. Each button click runs an
 * inner ActionListener that holds the room, game or id it was last given and queues a view event
 * or a dialog; clean clears those targets and the texts and hides everything.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.commons.swingutils.SwingUtility;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.ClientStateMachine;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.dialog.GameDeleteDialog;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendGameStatusViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局欄(部屋)画面を表す抽象画面です.<br>
 *
 */
public abstract class AbstractRoomSummaryScreen extends AbstractSummaryScreen {

  /**
   * Used only by WatchAction and ReplayAction to log a click that was blocked because the same
   * watch request is already in progress.
   */
  private static final Logger log = LoggerFactory.getLogger(AbstractRoomSummaryScreen.class);

  public static final int IMAGE_SIZE = 64;

  public static final int HGAP = 30;

  public static final int MAX_NAME_WIDTH = 90;

  /**
   * Total text rows the summary allows; updateRoomCommentLabel gives the comment whatever rows the
   * caller has not already used.
   */
  public static final int MAX_ROWS = 5;

  public static final String NAME_BLACK_USER_PANEL = "blackUserPanel";

  public static final String NAME_WHITE_USER_PANEL = "whiteUserPanel";

  /**
   * Every NAME_ key below is registered by initComponent and looked up again by asignComponent, so
   * the two uses of each key must stay identical or the cast lookup will not find the component.
   */
  public static final String NAME_MATCH_STR_LABEL = "matchStrLabel";

  public static final String NAME_ROOM_COMMENT_LABEL = "roomCommentLabel";

  public static final String NAME_BOARD_SITUATION_LABEL = "boardSituationLabel";

  public static final String NAME_HANDI_LABEL = "handiLabel";

  public static final String NAME_WATCHERS_LABEL = "watchersLabel";

  public static final String NAME_COMPE_NAME_LABEL = "compeNameLabel";

  public static final String NAME_RESULT_LABEL = "resultLabel";

  public static final String NAME_OPPONENT_LABEL = "opponentLabel";

  public static final String NAME_GAME_REQ_BUTTON = "gameReqButton";

  public static final String NAME_WATCH_BUTTON = "watchButton";

  public static final String NAME_WATCH_REQ_BUTTON = "watchReqButton";

  public static final String NAME_RESTART_BUTTON = "restartButton";

  public static final String NAME_REPLAY_BUTTON = "replayButton";

  public static final String NAME_DELETE_LABEL = "deleteLabel";

  public static final String NAME_CANCEL_DELETE_LABEL = "cancelDeleteLabel";

  public static final String NAME_DELETE_BUTTON = "deleteButton";

  public static final String NAME_CANCEL_DELETE_BUTTON = "cancelDeleteButton";

  private JLabel matchStrLabel;

  private JLabel roomCommentLabel;

  private JLabel boardSituationLabel;

  private JLabel handiLabel;

  private JLabel watchersLabel;

  private JLabel compeNameLabel;

  private JLabel resultLabel;

  private JLabel opponentLabel;

  private JButton gameReqButton;

  private JButton watchButton;

  private JButton watchReqButton;

  private JButton restartButton;

  private JButton replayButton;

  /**
   * Listener objects are kept in fields so the update helpers can hand them a target room or game
   * before the user clicks.
   */
  private GameReqAction gameReqAction;

  private WatchAction watchAction;

  private RestartAction restartAction;

  private ReplayAction replayAction;

  private LinkLabel deleteLabel;

  private LinkLabel cancelDeleteLabel;

  private JButton deleteButton;

  private JButton cancelDeleteButton;

  private DeleteAction deleteAction;

  /**
   * Cached from the model manager in update and swapped only when the model returns a different
   * instance; every label helper reads it without a null check, so update must run before them.
   */
  private Room roomInfo;

  /**
   * Game counterpart of roomInfo, refreshed the same way in update and read by the label, button
   * and delete helpers.
   */
  private Game gameInfo;

  @Override
  public void initComponent(final ScreenPanel panel) {
    // With no layout manager, setLayout places the buttons by absolute bounds.
    panel.setLayout(null);

    ViewResourceManager resManager = getViewManager().getViewResourceManager();

    ImageResource matchStrImage = resManager.getImageResource(ImageResource.Str.MATCH.getResourceName());
    JLabel matchStrLabel = new JLabel(new ImageIcon(matchStrImage.getImage()));
    panel.addComponent(NAME_MATCH_STR_LABEL, matchStrLabel);

    // HtmlLabel holds the room comment, whose height updateRoomCommentLabel sets from the number
    // of wrapped rows.
    JLabel roomCommentLabel = new HtmlLabel();
    panel.addComponent(NAME_ROOM_COMMENT_LABEL, roomCommentLabel);

    JLabel boardSituationLabel = new JLabel();
    panel.addComponent(NAME_BOARD_SITUATION_LABEL, boardSituationLabel);

    JLabel handiLabel = new JLabel();
    panel.addComponent(NAME_HANDI_LABEL, handiLabel);

    JLabel watchersLabel = new JLabel();
    panel.addComponent(NAME_WATCHERS_LABEL, watchersLabel);

    JLabel resultLabel = new JLabel();
    panel.addComponent(NAME_RESULT_LABEL, resultLabel);

    JLabel compeNameLabel = new JLabel();
    panel.addComponent(NAME_COMPE_NAME_LABEL, compeNameLabel);

    JLabel opponentLabel = new JLabel();
    panel.addComponent(NAME_OPPONENT_LABEL, opponentLabel);

    JButton gameReqButton = new JButton();
    getViewManager().setButtonConfig(gameReqButton, ImageResource.Button.GAME_REQ, "ClickSucc");
    panel.addComponent(NAME_GAME_REQ_BUTTON, gameReqButton);

    JButton watchButton = new JButton();
    getViewManager().setButtonConfig(watchButton, ImageResource.Button.WATCH, "ClickSucc");
    panel.addComponent(NAME_WATCH_BUTTON, watchButton);

    JButton watchReqButton = new JButton();
    getViewManager().setButtonConfig(watchReqButton, ImageResource.Button.WATCH_REQ, "ClickSucc");
    panel.addComponent(NAME_WATCH_REQ_BUTTON, watchReqButton);
    // This listener has no stored target; it reads getRoomInfo() when clicked and queues, through
    // the view model manager, a sendServer event asking to enter that room as a watcher.
    watchReqButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        MapValueViewEventImpl event = new MapValueViewEventImpl();
        event.setName("sendServer");
        event.setValue("objType", "roomReq");
        event.setValue("roomId", getRoomInfo().getId());
        event.setValue("action", jp.fenravia.igoan.protocol.domain.Room.Action.ENTER.toString());
        event.setValue("role", jp.fenravia.igoan.protocol.domain.Room.Role.WATCHER.toString());
        getModelManager().getViewModelManager().addEvent(event);
      }
    });

    JButton restartButton = new JButton();
    getViewManager().setButtonConfig(restartButton, ImageResource.Button.RESTART, "ClickSucc");
    panel.addComponent(NAME_RESTART_BUTTON, restartButton);

    JButton replayButton = new JButton();
    getViewManager().setButtonConfig(replayButton, ImageResource.Button.PLAY_RESULT, "ClickSucc");
    panel.addComponent(NAME_REPLAY_BUTTON, replayButton);

    // Each action listener is attached to its button and also kept in a field, so
    // updateButtonForRoom and updateButton can later set the room or game it acts on.
    GameReqAction gameReqAction = new GameReqAction();
    gameReqButton.addActionListener(gameReqAction);
    setGameReqAction(gameReqAction);

    WatchAction watchAction = new WatchAction();
    watchButton.addActionListener(watchAction);
    setWatchAction(watchAction);

    RestartAction restartAction = new RestartAction();
    restartButton.addActionListener(restartAction);
    setRestartAction(restartAction);

    ReplayAction replayAction = new ReplayAction();
    replayButton.addActionListener(replayAction);
    setReplayAction(replayAction);

    // Both link labels start with an empty URL, and clean resets them to the same empty value.
    String deleteSubject = resManager.getMessageResource(MessageResource.Message.REQ_DELETE.getName());
    LinkLabel deleteLabel = LinkLabel.createUrlLinkLabel(getViewManager(), "", deleteSubject);
    deleteLabel.setFont(FONT);
    panel.addComponent(NAME_DELETE_LABEL, deleteLabel);

    String calcelDeleteSubject = resManager.getMessageResource(MessageResource.Message.REQ_CANCEL_DELETE.getName());
    LinkLabel cancelDeleteLabel = LinkLabel.createUrlLinkLabel(getViewManager(), "", calcelDeleteSubject);
    cancelDeleteLabel.setFont(FONT);
    panel.addComponent(NAME_CANCEL_DELETE_LABEL, cancelDeleteLabel);

    JButton deleteButton = new JButton();
    getViewManager().setButtonConfig(deleteButton, ImageResource.Button.DELETE, "ClickSucc");
    panel.addComponent(NAME_DELETE_BUTTON, deleteButton);

    JButton cancelDeleteButton = new JButton();
    getViewManager().setButtonConfig(cancelDeleteButton, ImageResource.Button.CANCEL_DELETE, "ClickSucc");
    panel.addComponent(NAME_CANCEL_DELETE_BUTTON, cancelDeleteButton);

    // One DeleteAction serves both the delete and the cancel-delete buttons; its delete flag, set
    // by updateDeleteButton, decides whether a click asks for confirmation or sends an undelete.
    DeleteAction deleteAction = new DeleteAction();
    deleteButton.addActionListener(deleteAction);
    cancelDeleteButton.addActionListener(deleteAction);
    setDeleteAction(deleteAction);
  }

  @Override
  public void asignComponent(final ScreenPanel panel) {
    // The superclass assigns its own components first; the casts here assume each name was
    // registered by initComponent with the matching component type.
    super.asignComponent(panel);
    setMatchStrLabel((JLabel) panel.getComponent(NAME_MATCH_STR_LABEL));
    setRoomCommentLabel((JLabel) panel.getComponent(NAME_ROOM_COMMENT_LABEL));
    setBoardSituationLabel((JLabel) panel.getComponent(NAME_BOARD_SITUATION_LABEL));
    setHandiLabel((JLabel) panel.getComponent(NAME_HANDI_LABEL));
    setWatchersLabel((JLabel) panel.getComponent(NAME_WATCHERS_LABEL));
    setResultLabel((JLabel) panel.getComponent(NAME_RESULT_LABEL));
    setCompeNameLabel((JLabel) panel.getComponent(NAME_COMPE_NAME_LABEL));
    setOpponentLabel((JLabel) panel.getComponent(NAME_OPPONENT_LABEL));
    setGameReqButton((JButton) panel.getComponent(NAME_GAME_REQ_BUTTON));
    setWatchButton((JButton) panel.getComponent(NAME_WATCH_BUTTON));
    setWatchReqButton((JButton) panel.getComponent(NAME_WATCH_REQ_BUTTON));
    setRestartButton((JButton) panel.getComponent(NAME_RESTART_BUTTON));
    setReplayButton((JButton) panel.getComponent(NAME_REPLAY_BUTTON));
    setDeleteLabel((LinkLabel) panel.getComponent(NAME_DELETE_LABEL));
    setCancelDeleteLabel((LinkLabel) panel.getComponent(NAME_CANCEL_DELETE_LABEL));
    setDeleteButton((JButton) panel.getComponent(NAME_DELETE_BUTTON));
    setCancelDeleteButton((JButton) panel.getComponent(NAME_CANCEL_DELETE_BUTTON));
  }

  @Override
  public void releaseComponent() {
    // Clears only the component references; the listener fields and cached room and game stay set.
    super.releaseComponent();
    setMatchStrLabel(null);
    setRoomCommentLabel(null);
    setBoardSituationLabel(null);
    setHandiLabel(null);
    setWatchersLabel(null);
    setResultLabel(null);
    setCompeNameLabel(null);
    setOpponentLabel(null);
    setGameReqButton(null);
    setWatchButton(null);
    setWatchReqButton(null);
    setRestartButton(null);
    setReplayButton(null);
    setDeleteLabel(null);
    setCancelDeleteLabel(null);
    setDeleteButton(null);
    setCancelDeleteButton(null);
  }

  @Override
  public void clean() {
    // Calls getters on every component, so it must run between asignComponent and releaseComponent
    // or it will dereference null fields.
    super.clean();
    // キャッシュクリア
    getGameReqAction().setRoom(null);
    // Clearing the targets means a stale restart or replay click after a reset finds no game and
    // returns at once.
    getRestartAction().setGame(null);
    getReplayAction().setGame(null);
    getRoomCommentLabel().setText("");
    getBoardSituationLabel().setText("");
    getHandiLabel().setText("");
    getWatchersLabel().setText("");
    getCompeNameLabel().setText("");
    getResultLabel().setText("");
    getOpponentLabel().setText("");
    getDeleteLabel().getLink().setUrl("");
    getCancelDeleteLabel().getLink().setUrl("");

    // Text is cleared before everything is hidden, so no label shows leftover text if a later
    // update makes it visible again.
    setInvisibleAll();
  }

  /**
   * Unlike update, this also hides the match image, the text labels and the delete controls.
   */
  protected void setInvisibleAll() {
    getMatchStrLabel().setVisible(false);
    getGameReqButton().setVisible(false);
    getWatchButton().setVisible(false);
    getWatchReqButton().setVisible(false);
    getRestartButton().setVisible(false);
    getReplayButton().setVisible(false);
    getRoomCommentLabel().setVisible(false);
    getBoardSituationLabel().setVisible(false);
    getHandiLabel().setVisible(false);
    getWatchersLabel().setVisible(false);
    getCompeNameLabel().setVisible(false);
    getResultLabel().setVisible(false);
    getOpponentLabel().setVisible(false);
    getDeleteLabel().setVisible(false);
    getCancelDeleteLabel().setVisible(false);
    getDeleteButton().setVisible(false);
    getCancelDeleteButton().setVisible(false);
  }

  @Override
  protected void setLayout() {

    // The match image is centred horizontally at a fixed 35 px from the top; for example a panel
    // width of 300 and an icon width of 100 give x = 100.
    Icon matchStrIcon = getMatchStrLabel().getIcon();
    getMatchStrLabel().setBounds((getBounds().width - matchStrIcon.getIconWidth()) / 2, 35,
        matchStrIcon.getIconWidth(), matchStrIcon.getIconHeight());

    Dimension deleteSize = getDeleteButton().getPreferredSize();
    // Delete and cancel-delete share one slot 30 px above the bottom edge; updateDeleteButton
    // shows at most one of them.
    getDeleteButton().setBounds((getBounds().width - deleteSize.width) / 2,
        getBounds().height - 30 - deleteSize.height, deleteSize.width, deleteSize.height);
    Dimension cancelDeleteSize = getCancelDeleteButton().getPreferredSize();
    getCancelDeleteButton().setBounds((getBounds().width - cancelDeleteSize.width) / 2,
        getBounds().height - 30 - cancelDeleteSize.height, cancelDeleteSize.width, cancelDeleteSize.height);

    Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
    // All five action buttons use the same slot directly above the delete slot, sized by the game
    // request button, so at most one should be visible; for example height 400, delete height 24
    // and button height 32 give y = 400 - 30 - 24 - 32 = 314.
    getGameReqButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
        getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height, gameReqButtonSize.width,
        gameReqButtonSize.height);
    getWatchButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
        getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height, gameReqButtonSize.width,
        gameReqButtonSize.height);
    getWatchReqButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
        getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height, gameReqButtonSize.width,
        gameReqButtonSize.height);
    getRestartButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
        getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height, gameReqButtonSize.width,
        gameReqButtonSize.height);
    getReplayButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
        getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height, gameReqButtonSize.width,
        gameReqButtonSize.height);
  }

  @Override
  public void update() {
    // Identity comparison: the cache changes only when the model hands back a different object,
    // not when fields inside the same object change.
    if (getRoomInfo() != getModelManager().getRoomInfo()) {
      setRoomInfo(getModelManager().getRoomInfo());
    }
    if (getGameInfo() != getModelManager().getGameInfo()) {
      setGameInfo(getModelManager().getGameInfo());
    }
    // 全て非表示
    getGameReqButton().setVisible(false);
    // Only the five action buttons are reset here; labels and delete controls keep their last
    // state until clean or a helper changes them.
    getWatchButton().setVisible(false);
    getWatchReqButton().setVisible(false);
    getRestartButton().setVisible(false);
    getReplayButton().setVisible(false);
  }

  protected void updateMatchStrLabel(final User black, final User white) {
    // The match image shows when at least one of the two players is present and hides only when
    // both are null.
    boolean visible = true;
    if (null == black && null == white) {
      visible = false;
    }
    getMatchStrLabel().setVisible(visible);
  }

  /**
   * rowCount is the number of rows the caller has already used; the comment is clipped to fit the
   * remaining MAX_ROWS - rowCount rows of the panel width minus HGAP and a 10 px margin.
   */
  protected void updateRoomCommentLabel(final int rowCount) {

    Room room = getRoomInfo();

    // StringUtils.isEmpty is true for both null and an empty comment, and in either case nothing
    // is added.
    if (!StringUtils.isEmpty(room.getComment())) {

      // For example, a panel width of 300 gives lineWidth = 300 - 30 - 10 = 260; with rowCount 2,
      // maxRows is 3 and the comment is clipped to 780 px.
      int lineWidth = getBounds().width - (HGAP * 1) - 10;
      int maxRows = MAX_ROWS - rowCount;

      FontMetrics fm = getRoomCommentLabel().getFontMetrics(FONT);
      // Text is measured with FONT through the label's metrics, and the clip budget is one long
      // line of lineWidth times maxRows pixels.
      String s = SwingUtility.clipString(fm, room.getComment(), lineWidth * maxRows);
      getRoomCommentLabel().setText(s);
      // Row estimate by integer division plus one: a clipped string 500 px wide at lineWidth 260
      // gives 500 / 260 + 1 = 2 rows, so the preferred height is two font heights.
      int rows = (fm.stringWidth(s) / lineWidth) + 1;
      getRoomCommentLabel().setPreferredSize(new Dimension(lineWidth, fm.getHeight() * rows));
      addLabel(getRoomCommentLabel());
    }
  }

  protected void updateBoardSituationLabel() {
    // Default form, which asks ClientUtility to include the situation part of the text.
    updateBoardSituationLabel(true);
  }

  protected void updateBoardSituationLabel(final boolean isDispSituation) {

    Game game = getGameInfo();

    // A game still in status "notStarted" gets no board situation label; other statuses are
    // converted from the move count and status.
    if (!"notStarted".equals(game.getStatus())) {

      String boardSituation = ClientUtility.convertBoardSituation(getViewManager().getViewResourceManager(),
          game.getNumMoves(), game.getStatus(), isDispSituation);
      getBoardSituationLabel().setText(boardSituation);
      addLabel(getBoardSituationLabel());
    }
  }

  protected void updateHandiLabel() {

    Game game = getGameInfo();

    StringBuilder text = new StringBuilder();

    // Board size appears only when positive; for example 19 gives "19路盤".
    if (0 < game.getBoardSize()) {
      text.append(game.getBoardSize()).append("路盤");
    }

    // A handicap of -1 skips the handicap and komi part; otherwise it is appended after a
    // COM_SPACE separator when board text already exists.
    if (-1 != game.getHandiStones()) {

      ViewResourceManager resManager = getViewManager().getViewResourceManager();

      String handi = ClientUtility.convertHandi(game.getHandiStones());
      String komi = resManager.getKomiName(game.getGameKomi());
      String sp = resManager.getMessageResource(MessageResource.Message.COM_SPACE.getName());
      if (0 != text.length()) {
        text.append(sp);
      }
      // For example a 19 board with a handicap and komi yields board text, space, handicap text,
      // space, komi name.
      text.append(handi).append(sp).append(komi);
    }
    // The label is added only when at least one of the two parts produced text.
    if (0 != text.length()) {
      getHandiLabel().setText(text.toString());
      addLabel(getHandiLabel());
    }
  }

  protected void updateWatchersLabel() {

    Room room = getRoomInfo();

    // With no watchers the label is not added at all.
    if (!room.getWatchers().isEmpty()) {

      String text;

      // A "game" room formats the count through ClientUtility, a "replay" room builds the text
      // inline (3 watchers give "閲覧者3名"), and any other room type returns without adding the
      // label.
      if ("game".equals(room.getType())) {
        text = ClientUtility.convertWatchers(room.getWatchers().size());
      } else if ("replay".equals(room.getType())) {
        text = "閲覧者" + room.getWatchers().size() + "名";
      } else {
        return;
      }

      getWatchersLabel().setText(text);
      addLabel(getWatchersLabel());
    }
  }

  protected void updateCompeNameLabel() {

    Compe compe = getGameInfo().getCompe();

    // Shown only when the game belongs to a competition that has a non-empty name.
    if (null != compe && !StringUtils.isEmpty(compe.getName())) {

      getCompeNameLabel().setText(compe.getName());
      addLabel(getCompeNameLabel());
    }
  }

  protected void updateResultLabel() {

    Game game = getGameInfo();

    // A null winner turn means there is no result to show, so the label is skipped.
    if (null != game.getWinnerTurn()) {

      String winnerTurn = ClientUtility.convertTurn(getViewManager().getViewResourceManager(),
          game.getWinnerTurn());
      // The result text comes from the game type, the point difference and the half-point flag,
      // and is joined to the winner text with the COM_SPACE message.
      String result = ClientUtility.convertGameResult(getViewManager().getViewResourceManager(),
          game.getType(), game.getDiff(), game.isDiffHalf());

      StringBuffer strBuf = new StringBuffer();
      strBuf.append(winnerTurn);
      String sp = getViewManager().getViewResourceManager()
          .getMessageResource(MessageResource.Message.COM_SPACE.getName());
      strBuf.append(sp);
      strBuf.append(result);

      getResultLabel().setText(strBuf.toString());
      addLabel(getResultLabel());
    }
  }

  protected void updateOpponentLabel() {

    Room room = getRoomInfo();
    Game game = room.getGame();

    // Shown only while the room's game has not started and has fewer or more than two players, so
    // a full two-player room gets no opponent label.
    if (null == game || !"notStarted".equals(game.getStatus())
        || room.getPlayers().size() == 2) {
      return;
    }

    if (null != room.getOpponent()) {
      StringBuilder opp = new StringBuilder();
      // Renders the accepted rank range as maximum rank, "～", then minimum rank.
      opp.append(ClientUtility.convertIgoRank(room.getOpponent().getMaxIgoRank())).append("～")
          .append(ClientUtility.convertIgoRank(room.getOpponent().getMinIgoRank()));
      getOpponentLabel().setText(opp.toString());
      addLabel(getOpponentLabel());
    }
  }

  protected boolean canGameReq(final User own) {
    // Same user and state checks as canSuspGameReq, plus the model manager's isActiveGame check
    // for this user.
    if (canSuspGameReq(own) && getModelManager().isActiveGame(own)) {
      return true;
    }
    return false;
  }

  protected boolean canSuspGameReq(final User own) {
    ClientStateMachine stateMachine = getModelManager().getClientStateMachine();
    // True only for a non-null, non-guest user while the state machine is session-authenticated or
    // waiting for an opponent.
    if (null != own && !own.isGuest() && (stateMachine.isSessionAuthed() || stateMachine.isWaitOpponent())) {
      return true;
    }
    return false;
  }

  protected void updateButtonForRoom() {

    // Returns early with no button shown when the room has no game or no user is logged in; only
    // "game" and "replay" rooms get a button.
    Room room = getRoomInfo();
    Game game = room.getGame();
    if (null == game) {
      return;
    }

    User own = getModelManager().getUser();
    if (null == own) {
      return;
    }

    if ("game".equals(room.getType())) {
      if (null == game) {
        return;
      }
      // A user who is already a player in a not-started room matches none of the branches below
      // and gets no button.
      if ("notStarted".equals(game.getStatus()) && !room.isPlayer(own.getId())) {
        // 未開始で対局者でない
        if (room.getPlayers().size() == 1) {
          // 対局希望者が1人
          if (canGameReq(own)) {
            // 対局申込ボタン表示
            getGameReqButton().setVisible(true);
            // The room is given to GameReqAction only when its button is shown, so a click always
            // targets the room that made it visible.
            getGameReqAction().setRoom(room);
          }
        } else {
          // With zero or two or more players the seat is not open, so only the watch or
          // watch-request button can appear.
          setWatchReqVisible(room);
        }
      } else if ("onGame".equals(game.getStatus())
          || "waitReconnect".equals(game.getStatus())
          || "onCalc".equals(game.getStatus())
          || "onSealMove".equals(game.getStatus())
          || "waitSealMove".equals(game.getStatus())) {
        // 対局中
        setWatchReqVisible(room);
      } else if ("finished".equals(game.getStatus())) {
        // 対局終了済み
        getWatchButton().setVisible(true);
      } else if ("suspended".equals(game.getStatus())) {
        // 中断中
        if (canSuspGameReq(own) && room.isPlayer(own.getId())) {
          // 対局者の場合で再開申込可能
          User opp = room.getOpponentPlayer(own.getId());
          // 対局相手からの再開申込中の場合は、表示
          getRestartButton().setVisible(null != opp && opp.isGameReq());
          // The game is handed to RestartAction whenever the user is an eligible player, even when
          // the button stays hidden because the opponent has not asked to restart.
          getRestartAction().setGame(game);
        }
      }
    } else if ("replay".equals(room.getType())) {
      // 検討対局中
      getReplayButton().setVisible(true);
      // Replay rooms always show the replay button, whatever the game status.
      getReplayAction().setGame(game);
    }

    return;
  }

  private void setWatchReqVisible(final Room room) {

    // ASK shows the watch-request button, FREE shows the direct watch button unless the user is a
    // player, and any other lock value shows neither.
    if (Room.ClientEnterLock.ASK == room.getClientEnterLock()) {
      // 入室許可制
      getWatchReqButton().setVisible(true);
    } else if (Room.ClientEnterLock.FREE == room.getClientEnterLock()) {
      // 入室自由
      getWatchButton().setVisible(!room.isPlayer(getModelManager().getUser().getId()));
    }
  }

  /**
   * The status is passed in separately from the cached game, and only "suspended" and "finished"
   * are handled; other statuses leave the buttons as they are.
   */
  protected void updateButton(final String status) {

    Game game = getGameInfo();

    User own = getModelManager().getUser();
    if (null == own) {
      return;
    }

    if ("suspended".equals(status)) {
      // 中断中
      if (canSuspGameReq(own) && game.isPlayerGame(own)) {
        // Restart visibility follows the same rule as in updateButtonForRoom, but player lookups
        // go through the Game rather than the Room.
        User opp = game.getOpponentPlayer(own.getId());
        // 対局相手からの再開申込中の場合は、表示
        getRestartButton().setVisible(null != opp && opp.isGameReq());
        getRestartAction().setGame(game);
      }
    } else if ("finished".equals(status)) {
      // 対局終了済み
      getReplayButton().setVisible(true);
      // Here a finished game offers replay, whereas updateButtonForRoom shows the watch button for
      // a finished game.
      getReplayAction().setGame(game);
    }
  }

  protected void updateDeleteButton() {

    Game game = getGameInfo();

    // Both delete controls are hidden first, so every early return below leaves them hidden.
    getDeleteButton().setVisible(false);
    getCancelDeleteButton().setVisible(false);

    User own = getModelManager().getUser();
    if (null == own || own.isGuest()) {
      return;
    }

    User player = game.getPlayer(own.getId());
    if (null == player) {
      return;
    }

    List<User> playerList = game.getPlayerList();
    User oppPlayer = null;
    // Keeps the last listed player whose id differs from the user's; a game with no other player
    // returns without showing a control.
    for (User user : playerList) {
      if (user.getId() != own.getId()) {
        oppPlayer = user;
      }
    }
    if (null == oppPlayer) {
      return;
    }

    // The action's state is set before either button becomes visible. For example, if the user has
    // not deleted the game but the opponent has, delete = true and oppDeleted = true, and a click
    // opens the "gameTrueDelete" confirmation.
    getDeleteAction().setGameId(game.getId());
    getDeleteAction().setDelete(!player.isDeleted());
    getDeleteAction().setOppDeleted(oppPlayer.isDeleted());
    getDeleteButton().setVisible(!player.isDeleted());
    getCancelDeleteButton().setVisible(player.isDeleted());
  }

  /**
   * Target room is set by updateButtonForRoom when the request button is shown and cleared by
   * clean.
   */
  class GameReqAction implements ActionListener {

    private Room room;

    @Override
    public void actionPerformed(final ActionEvent e) {

      Room room = getRoom();
      // No room, or a room id of 0, means there is nothing to request.
      if (null == room || 0 == room.getId()) {
        return;
      }

      // No request is sent for a room the user has already entered.
      if (null != getModelManager().getEnteredRoom(room.getId())) {
        return;
      }

      GameReq gameReq = new GameReq();
      gameReq.setRoom(room);
      // The applied request is stored before the state check so that it is already recorded when
      // the "gameReqOnWaitOpp" dialog is queued instead of sending.
      getModelManager().setAppliedGameReq(gameReq);

      if (getModelManager().getClientStateMachine().isWaitOpponent()) {

        getModelManager().addDialog("gameReqOnWaitOpp");
        return;
      }

      // イベント送信
      SendRequestViewEvent reqEvent = new SendRequestViewEvent();
      // Sends a "game" type request identified by room id; RestartAction sends the same type by
      // game id.
      reqEvent.setGameReqType("game");
      reqEvent.setRoomId(room.getId());
      getViewManager().addEvent(reqEvent);
    }

    public Room getRoom() {
      return room;
    }

    public void setRoom(final Room room) {
      this.room = room;
    }
  }

  /**
   * Has no stored target and acts on the room that update last cached.
   */
  class WatchAction implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {

      Room room = getRoomInfo();
      if (null == room || 0 == room.getId()) {
        return;
      }

      InUseFunc inUseFunc = new InUseFunc();
      // A GAME_WATCH_REQ entry for the room's game is matched by equals against the timer's in-use
      // list; a match means a watch request is already pending, so the click is dropped.
      inUseFunc.setFuncType(InUseFunc.FuncType.GAME_WATCH_REQ);
      inUseFunc.setGame(room.getGame());

      TimerFunc inUseFuncs = getModelManager().getViewModelManager().getTimerFuncs();
      for (InUseFunc chkInUseFunc : inUseFuncs.getInUseFuncs()) {
        if (chkInUseFunc.equals(inUseFunc)) {
          if (log.isDebugEnabled()) {
            log.debug("Blocked WatchAction. game id:"
                + room.getGame().getId());
          }
          return;
        }
      }

      // 閲覧入室済みの場合、入室しない
      if (null != getModelManager().getEnteredRoom(room.getId())
          && "game".equals(room.getType())) {
        // 対局
        getModelManager().setTabIdByRoomId(room.getId());
        return;
      }

      // Registered as in-use only after every early return, so only clicks that actually send are
      // marked pending and later clicks are blocked.
      inUseFuncs.add(inUseFunc);

      // イベント送信
      MapValueViewEventImpl event = new MapValueViewEventImpl();
      event.setName("sendServer");
      event.setValue("objType", "gameWatchReq");
      // The watch request is identified by room id, whereas ReplayAction identifies it by game id.
      event.setValue("roomId", room.getId());
      getViewManager().addEvent(event);
    }
  }

  /**
   * Target game is set by the update helpers for a suspended game where the user is an eligible
   * player, and cleared by clean.
   */
  class RestartAction implements ActionListener {

    private Game game;

    @Override
    public void actionPerformed(final ActionEvent e) {

      Game game = getGame();
      if (null == game) {
        return;
      }

      GameReq gameReq = new GameReq();
      gameReq.setGame(game);
      // As in GameReqAction, the request is recorded before the waiting-for-opponent check so the
      // queued dialog can use it.
      getModelManager().setAppliedGameReq(gameReq);

      if (getModelManager().getClientStateMachine().isWaitOpponent()) {
        // 承諾後対局相手応答待ち
        getModelManager().addDialog("gameReqOnWaitOpp");
        return;
      }

      // イベント送信
      SendRequestViewEvent reqEvent = new SendRequestViewEvent();
      reqEvent.setGameReqType("game");
      reqEvent.setGameId(game.getId());
      getViewManager().addEvent(reqEvent);
    }

    public Game getGame() {
      return game;
    }

    public void setGame(final Game game) {
      this.game = game;
    }
  }

  /**
   * Target game is set for replay rooms or finished games and cleared by clean.
   */
  class ReplayAction implements ActionListener {

    private Game game;

    @Override
    public void actionPerformed(final ActionEvent e) {
      Game game = getGame();
      if (null == game) {
        return;
      }

      InUseFunc inUseFunc = new InUseFunc();
      inUseFunc.setFuncType(InUseFunc.FuncType.GAME_WATCH_REQ);
      // Uses the same in-use key type as WatchAction, so a pending watch and a pending replay for
      // the same game block each other when their InUseFunc values are equal.
      inUseFunc.setGame(game);

      TimerFunc inUseFuncs = getModelManager().getViewModelManager().getTimerFuncs();
      for (InUseFunc chkInUseFunc : inUseFuncs.getInUseFuncs()) {
        if (chkInUseFunc.equals(inUseFunc)) {
          if (log.isDebugEnabled()) {
            log.debug("Blocked ReplayAction."
                + "game id:" + game.getId());
          }
          return;
        }
      }

      // 既に閲覧入室済みの場合、入室しない
      Room room = getModelManager().getEnteredRoomByGameId(game.getId(), "replay");
      if (null != room) {
        // 検討対局
        getModelManager().setTabIdByRoomId(room.getId());
        return;
      }

      inUseFuncs.add(inUseFunc);

      // イベント送信
      MapValueViewEventImpl event = new MapValueViewEventImpl();
      event.setName("sendServer");
      event.setValue("objType", "gameWatchReq");
      // Asks the server to watch by game id rather than room id.
      event.setValue("gameId", game.getId());
      getViewManager().addEvent(event);
    }

    public Game getGame() {
      return game;
    }

    public void setGame(final Game game) {
      this.game = game;
    }
  }

  /**
   * State is set by updateDeleteButton: the game id, whether a click deletes (true) or undoes a
   * deletion (false), and whether the opponent has already deleted.
   */
  class DeleteAction implements ActionListener {

    private int gameId;

    private boolean delete;

    private boolean oppDeleted;

    @Override
    public void actionPerformed(final ActionEvent e) {

      if (isDelete()) {

        // The opponent's flag picks the dialog key: "gameTrueDelete" when both sides have deleted,
        // "gameDelete" otherwise.
        if (isOppDeleted()) {

          // お互いに一度は削除した状態なので、本当に削除するかの確認
          DialogInfo dialogInfo = new DialogInfo();
          dialogInfo.setKey("gameTrueDelete");
          // The dialog is created through the factory with the same key that addDialog then
          // queues, and it is given the game id before being queued.
          GameDeleteDialog gameDeleteDialog = (GameDeleteDialog) getViewManager().getDialogFactory()
              .createDialog(dialogInfo);
          gameDeleteDialog.setGameId(gameId);

          getModelManager().addDialog("gameTrueDelete");
        } else {

          // 本当に削除するかの確認
          DialogInfo dialogInfo = new DialogInfo();
          dialogInfo.setKey("gameDelete");
          GameDeleteDialog gameDeleteDialog = (GameDeleteDialog) getViewManager().getDialogFactory()
              .createDialog(dialogInfo);
          gameDeleteDialog.setGameId(gameId);

          getModelManager().addDialog("gameDelete");
        }
      } else {
        // サーバ通信処理スタート
        SendGameStatusViewEvent event = new SendGameStatusViewEvent();
        event.setGameId(getGameId());
        // Undoing a deletion needs no confirmation and sends the UNDELETE status straight away.
        event.setStatus(jp.fenravia.igoan.protocol.domain.Game.Status.UNDELETE);
        getViewManager().addEvent(event);
      }
    }

    public int getGameId() {
      return gameId;
    }

    public void setGameId(final int gameId) {
      this.gameId = gameId;
    }

    public boolean isDelete() {
      return delete;
    }

    public void setDelete(final boolean delete) {
      this.delete = delete;
    }

    public void setOppDeleted(final boolean oppDeleted) {
      this.oppDeleted = oppDeleted;
    }

    public boolean isOppDeleted() {
      return oppDeleted;
    }
  }

  /**
   * @return the roomCommentLabel
   */
  public JLabel getRoomCommentLabel() {
    return roomCommentLabel;
  }

  /**
   * @param roomCommentLabel the roomCommentLabel to set
   */
  public void setRoomCommentLabel(final JLabel roomCommentLabel) {
    this.roomCommentLabel = roomCommentLabel;
  }

  /**
   * @return the boardSituationLabel
   */
  public JLabel getBoardSituationLabel() {
    return boardSituationLabel;
  }

  /**
   * @param boardSituationLabel the boardSituationLabel to set
   */
  public void setBoardSituationLabel(final JLabel boardSituationLabel) {
    this.boardSituationLabel = boardSituationLabel;
  }

  /**
   * @return the handiLabel
   */
  public JLabel getHandiLabel() {
    return handiLabel;
  }

  /**
   * @param handiLabel the handiLabel to set
   */
  public void setHandiLabel(final JLabel handiLabel) {
    this.handiLabel = handiLabel;
  }

  /**
   * @return the watchersLabel
   */
  public JLabel getWatchersLabel() {
    return watchersLabel;
  }

  /**
   * @param watchersLabel the watchersLabel to set
   */
  public void setWatchersLabel(final JLabel watchersLabel) {
    this.watchersLabel = watchersLabel;
  }

  /**
   * @return the compeNameLabel
   */
  public JLabel getCompeNameLabel() {
    return compeNameLabel;
  }

  /**
   * @param compeNameLabel the compeNameLabel to set
   */
  public void setCompeNameLabel(final JLabel compeNameLabel) {
    this.compeNameLabel = compeNameLabel;
  }

  /**
   * @return the resultLabel
   */
  public JLabel getResultLabel() {
    return resultLabel;
  }

  /**
   * @param resultLabel the resultLabel to set
   */
  public void setResultLabel(final JLabel resultLabel) {
    this.resultLabel = resultLabel;
  }

  /**
   * @return the matchStrLabel
   */
  public JLabel getMatchStrLabel() {
    return matchStrLabel;
  }

  /**
   * @param matchStrLabel the matchStrLabel to set
   */
  public void setMatchStrLabel(final JLabel matchStrLabel) {
    this.matchStrLabel = matchStrLabel;
  }

  /**
   * @return the opponentLabel
   */
  public JLabel getOpponentLabel() {
    return opponentLabel;
  }

  /**
   * @param opponentLabel the opponentLabel to set
   */
  public void setOpponentLabel(final JLabel opponentLabel) {
    this.opponentLabel = opponentLabel;
  }

  /**
   * @return the gameReqButton
   */
  public JButton getGameReqButton() {
    return gameReqButton;
  }

  /**
   * @param gameReqButton the gameReqButton to set
   */
  public void setGameReqButton(final JButton gameReqButton) {
    this.gameReqButton = gameReqButton;
  }

  /**
   * @return the watchButton
   */
  public JButton getWatchButton() {
    return watchButton;
  }

  /**
   * @param watchButton the watchButton to set
   */
  public void setWatchButton(final JButton watchButton) {
    this.watchButton = watchButton;
  }

  /**
   * @return the restartButton
   */
  public JButton getRestartButton() {
    return restartButton;
  }

  /**
   * @param restartButton the restartButton to set
   */
  public void setRestartButton(final JButton restartButton) {
    this.restartButton = restartButton;
  }

  /**
   * @return the replayButton
   */
  public JButton getReplayButton() {
    return replayButton;
  }

  /**
   * @param replayButton the replayButton to set
   */
  public void setReplayButton(final JButton replayButton) {
    this.replayButton = replayButton;
  }

  /**
   * @return the gameReqAction
   */
  public GameReqAction getGameReqAction() {
    return gameReqAction;
  }

  /**
   * @param gameReqAction the gameReqAction to set
   */
  public void setGameReqAction(final GameReqAction gameReqAction) {
    this.gameReqAction = gameReqAction;
  }

  /**
   * @return the watchAction
   */
  public WatchAction getWatchAction() {
    return watchAction;
  }

  /**
   * @param watchAction the watchAction to set
   */
  public void setWatchAction(final WatchAction watchAction) {
    this.watchAction = watchAction;
  }

  /**
   * @return the restartAction
   */
  public RestartAction getRestartAction() {
    return restartAction;
  }

  /**
   * @param restartAction the restartAction to set
   */
  public void setRestartAction(final RestartAction restartAction) {
    this.restartAction = restartAction;
  }

  /**
   * @return the replayAction
   */
  public ReplayAction getReplayAction() {
    return replayAction;
  }

  /**
   * @param replayAction the replayAction to set
   */
  public void setReplayAction(final ReplayAction replayAction) {
    this.replayAction = replayAction;
  }

  /**
   * @return the deleteLabel
   */
  public LinkLabel getDeleteLabel() {
    return deleteLabel;
  }

  /**
   * @param deleteLabel the deleteLabel to set
   */
  public void setDeleteLabel(final LinkLabel deleteLabel) {
    this.deleteLabel = deleteLabel;
  }

  /**
   * @return the cancelDeleteLabel
   */
  public LinkLabel getCancelDeleteLabel() {
    return cancelDeleteLabel;
  }

  /**
   * @param cancelDeleteLabel the cancelDeleteLabel to set
   */
  public void setCancelDeleteLabel(final LinkLabel cancelDeleteLabel) {
    this.cancelDeleteLabel = cancelDeleteLabel;
  }

  /**
   * @return the deleteButton
   */
  public JButton getDeleteButton() {
    return deleteButton;
  }

  /**
   * @param deleteButton the deleteButton to set
   */
  public void setDeleteButton(final JButton deleteButton) {
    this.deleteButton = deleteButton;
  }

  /**
   * @return the cancelDeleteButton
   */
  public JButton getCancelDeleteButton() {
    return cancelDeleteButton;
  }

  /**
   * @param cancelDeleteButton the cancelDeleteButton to set
   */
  public void setCancelDeleteButton(final JButton cancelDeleteButton) {
    this.cancelDeleteButton = cancelDeleteButton;
  }

  /**
   * @return the deleteAction
   */
  public DeleteAction getDeleteAction() {
    return deleteAction;
  }

  /**
   * @param deleteAction the deleteAction to set
   */
  public void setDeleteAction(final DeleteAction deleteAction) {
    this.deleteAction = deleteAction;
  }

  /**
   * @return the roomInfo
   */
  public Room getRoomInfo() {
    // Read when clicked by the watch-request listener and WatchAction, so those clicks act on
    // whatever room the last update cached.
    return roomInfo;
  }

  /**
   * @param roomInfo the roomInfo to set
   */
  public void setRoomInfo(final Room roomInfo) {
    // Called from update only when the model's room is a different instance from the cached one.
    this.roomInfo = roomInfo;
  }

  /**
   * @return the gameInfo
   */
  public Game getGameInfo() {
    return gameInfo;
  }

  /**
   * @param gameInfo the gameInfo to set
   */
  public void setGameInfo(final Game gameInfo) {
    // Called from update only when the model's game is a different instance from the cached one.
    this.gameInfo = gameInfo;
  }

  /**
   * @return the watchReqButton
   */
  public JButton getWatchReqButton() {
    return watchReqButton;
  }

  /**
   * @param watchReqButton the watchReqButton to set
   */
  public void setWatchReqButton(final JButton watchReqButton) {
    // Set by asignComponent and reset to null by releaseComponent, like the other component
    // setters.
    this.watchReqButton = watchReqButton;
  }
}
