/*
 * Builds the room chat panel on top of the shared chat screen, adding a fixed-phrase picker, a
 * pictogram toggle, a variation (branch) list and a checkbox that attaches the current board line
 * to a sent comment. The screen panel calls these methods in order: init creates the row map,
 * initComponent builds the components and registers them by name, asignComponent reads them back
 * into fields, clean binds the room for the current tab and resets the popups, and update and
 * setLayout keep the view in step with the Room model. The send listener queues a branch event
 * built from the board's moves, and a selected variation row queues a move-list request for that
 * branch. The room field and the move-to-row map are shared between update and the listeners;
 * releaseComponent drops the component references.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.fenravia.commons.swingutils.MouseOverColorJList;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameBranch;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendGameBranchViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.event.GameBranchListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;

/**
 * Chat screen for a room. The listeners created in initComponent read the room through getRoom()
 * each time they fire, so they act on whichever room clean bound most recently.
 */
public class RoomChatScreen extends AbstractChatScreen {
    //----------------------------------------------------------------
    // 画面サイズ
    //----------------------------------------------------------------
    public static final int SCREEN_HEIGHT = 127 + 120;
    public static final int SCREEN_WIDTH = 350;

    //----------------------------------------------------------------
    // 画面コンポーネント
    //----------------------------------------------------------------
    public static final String NAME_FIXED_PHRASE_PANE = "fixedPhrasePane";
    public static final String NAME_VARIATION_LIST_PANE = "variationListPane";
    public static final String NAME_PHRASE_BUTTON = "phraseButton";
    public static final String NAME_PICT_BUTTON = "pictButton";
    public static final String NAME_ATTACH_VARIATION_CHECK_BOX = "attachVariationCheckBox";
    public static final String NAME_VARIATION_LIST_BUTTON = "variationListButton";
    public static final String NAME_COORD_BUTTON = "coordButton";
    public static final String NAME_CHAT_TITLE = "chatTitle";
    public static final String NAME_FIXED_PHRASE_TITLE = "fixedPhraseTitle";
    public static final String NAME_PICT_TITLE = "pictTitle";
    public static final String NAME_VARIATION_LIST_TITLE = "variationListTitle";
    public static final String NAME_CLOSE_BUTTON = "closeButton";

    private JButton phraseButton;
    private JButton pictButton;
    private JCheckBox attachVariationCheckBox;
    private JButton variationListButton;
    private JButton coordButton;
    private JLabel chatTitle;
    private JLabel fixedPhraseTitle;
    private JLabel pictoTitle;
    private JScrollPane variationListPane;
    private JLabel variationListTitle;
    private JButton closeButton;

    //----------------------------------------------------------------
    // 内部情報
    //----------------------------------------------------------------
    private Map<Integer, Integer> variationDispRowMap;
    private Scene scene;

    /**
     * Set in clean from the room entered on the current tab; null until then, which getChatMesg
     * and createChatEvent check for.
     */
    private Room room;

    /**
     * Creates the row map before clean and update use it.
     */
    public void init() {
        super.init();

        this.setVariationDispRowMap(new HashMap<Integer, Integer>());
    }

    /**
     * Creates the extra controls, wires their listeners and registers them on the panel; the
     * fields stay unset until asignComponent reads the components back by name.
     */
    public void initComponent(final ScreenPanel panel) {
        super.initComponent(panel);

        ViewResourceManager resManager = this.getViewManager()
                .getViewResourceManager();

        // 定型文ボタン
        final JButton phraseButton = new JButton();
        this.getViewManager().setButtonConfig(phraseButton,
                ImageResource.Button.FIXED_PHRASE, "ClickSucc");
        // Hides the other two popups first and toggles the phrase pane last, because all three
        // popups share the close button and the last call decides whether it ends up shown.
        phraseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPictgramVisible(false);
                setVariationListVisible(false);
                setFixedPhraseVisible(!getFixedPhrasePane().isVisible());
            }
        });

        // 送信ボタン
        JButton sendButton = (JButton) panel.getComponent("sendButton");
        // Adds to the send button that the base screen registered under "sendButton"; this
        // listener does nothing unless the room's attach flag is on.
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Room room = getRoom();

                if (!room.getRoomEnvConfig().isAttachVariation()) {
                    // 盤面を添付しない場合
                    return;
                }

                Game game = room.getGame();

                // コメントに盤面を添付して送信する場合

                // 盤面分岐情報の取得
                Move move = game.getIgoBoard().getSrcMoveOfBranch();

                // IgoBoardクラス(モデル)からProtocol用のMoveクラスに変換
                ArrayList<Move> branches = new ArrayList<Move>();
                // The list is handed to the move before it is filled by the loop below.
                move.setMoves(branches);

                IgoBoard igoBoard = room.getGame().getIgoBoard();
                List<jp.fenravia.igoan.board.Move> moveList = igoBoard.getBoard().getMoveList();

                // Takes only the moves up to the board's current position: with a current move
                // number of 3, indices 0 to 2 of the move list become protocol moves numbered 1, 2
                // and 3.
                for (int i = 0; i < igoBoard.getCurrentMoveNum(); i++) {
                    jp.fenravia.igoan.board.Move boardMove = moveList.get(i);

                    Move branchMove = new Move();
                    // 手数は 1 スタート
                    branchMove.setNum(i + 1);
                    // Any turn other than BLACK is sent as WHITE.
                    if (Turn.BLACK.equals(boardMove.getTurn())) {
                        branchMove.setTurn(jp.fenravia.igoan.protocol.domain.Turn.BLACK.toString());
                    } else {
                        branchMove.setTurn(jp.fenravia.igoan.protocol.domain.Turn.WHITE.toString());
                    }
                    branchMove.setPos(boardMove.getPosition());

                    branches.add(branchMove);
                }

                SendGameBranchViewEvent event = new SendGameBranchViewEvent();
                event.setRoomId(room.getId());
                event.setGameId(game.getId());
                event.setMove(move);
                String comment = getInputArea().getText();
                event.setComment(comment);

                // The comment text travels inside the branch event, read from the input area
                // before it is cleared below.
                getViewManager().addEvent(event);

                // 入力領域のクリア
                getInputArea().setText(null);

                // 盤面添付チェックOFF
                getAttachVariationCheckBox().setSelected(false);
                // Clears both the checkbox and the room flag, so the next comment goes out without
                // a board unless the box is checked again.
                room.getRoomEnvConfig().setAttachVariation(false);
            }
        });

        // 変化図添付チェックボタン
        final JCheckBox attachVariation = new JCheckBox(this.getViewManager()
                .getViewResourceManager().getMessageResource(MessageResource.Message.VARIATION_ATTACH.getName()));

        attachVariation.setOpaque(false);
        attachVariation.setFocusPainted(false);
        attachVariation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Copies the checkbox state into the room config; update later sets the checkbox
                // back from this flag.
                getRoom().getRoomEnvConfig().setAttachVariation(getAttachVariationCheckBox().isSelected());
            }
        });

        // ピクトボタン
        final JButton pictButton = new JButton();
        this.getViewManager().setButtonConfig(pictButton,
                ImageResource.Button.PICTOGRAM, "ClickSucc");
        pictButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides the phrase pane before showing the pictogram, so the shared close button
                // ends up visible.
                setFixedPhraseVisible(false);
                setPictgramVisible(true);
            }
        });
        // 座標ボタン
        final JButton coordButton = new JButton();
        this.getViewManager().setButtonConfig(coordButton,
                ImageResource.Button.BOARD_COORD, "ClickSucc");
        // チャットタイトル
        JLabel title = new JLabel(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.TITLE_GAME_CHAT.getResourceName())
                .getImage()));

        // 閉じるボタン
        JButton closeButton = new JButton();
        this.getViewManager().setButtonConfig(closeButton,
                ImageResource.Button.CROSS_MARK, "ClickSucc");

        // Closes every popup at once, along with the close button itself.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFixedPhraseVisible(false);
                setVariationListVisible(false);
                setPictgramVisible(false);
            }
        });

        // 定型文エリアのタイトル
        JLabel fixedPhraseTitle = new JLabel(new ImageIcon(resManager.getImageResource(ImageResource.Image.TITLE_FIXED_PHRASE.getResourceName()).getImage()));
        // ピクトエリアのタイトル
        JLabel pictTitle = new JLabel(new ImageIcon(resManager.getImageResource(ImageResource.Image.TITLE_PICTOGRAM.getResourceName()).getImage()));
        // 変化図リストエリアのタイトル
        JLabel variationListTiele = new JLabel(new ImageIcon(resManager.getImageResource(ImageResource.Image.TITLE_VARIATION_LIST.getResourceName()).getImage()));

        // 定型文リストの構築（listのitemが存在しなくなるまでループ）
        List<String> fixedPhrases = new ArrayList<String>();

        // Reads numbered chat-message keys from 1 upward until one has no text. If keys 1 to 3
        // exist, key 4 returns null and the list holds three phrases; a missing key 1 leaves it
        // empty, and a gap stops the loop.
        for (int i=0; true; i++) {

            String key = MessageResource.ChatMessage.GAME_MESSAGE.getName() + (i+1);
            String fixedText = resManager.getChatMessageResource(key);

            if (fixedText == null) {
                break;
            }

            fixedPhrases.add(fixedText);

        }

        final JList fixedPhraseList = new MouseOverColorJList(fixedPhrases.toArray(new String[fixedPhrases.size()]));

        fixedPhraseList.setFont(getFont());

        // 定型文リストに選択リスナーを追加
        fixedPhraseList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Skips mid-drag events and the empty selection that clearSelection below
                // triggers, so one click inserts one phrase.
                if (event.getValueIsAdjusting() || fixedPhraseList.isSelectionEmpty()) {
                    return;
                }

                String string = fixedPhraseList.getSelectedValue().toString();

                // Puts the phrase into the input area through replaceSelection instead of
                // overwriting the whole text.
                getInputArea().replaceSelection(string);

                setFixedPhraseVisible(false);
                // Clearing the selection lets the same phrase be picked again on the next click.
                fixedPhraseList.clearSelection();
            }
        });
        JScrollPane fixedPhrasePane = new JScrollPane();

        fixedPhrasePane.getViewport().setView(fixedPhraseList);

        // 変化図リストの構築
        final JList variationList = new MouseOverColorJList(new DefaultListModel());

        variationList.setFont(getFont());

        variationList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Skips mid-drag events and the empty-selection event caused by clearSelection at
                // the end.
                if (event.getValueIsAdjusting() || variationList.isSelectionEmpty()) {
                    return;
                }

                // リクエスト送信
                Game game = getRoom().getGame();

                // 手順リクエスト
                GameMoveListRequest request = new GameMoveListRequest();
                request.setObjectType("gameMoveList");
                request.setCmd("get");
                request.setRoomId(getRoom().getId());

                // リストから選択されたデータをもとに、リクエスト情報を組み立てる
                GameBranch gameBranch = game.getBranchList().get(variationList.getSelectedIndex());

                request.setMoveNum(gameBranch.getMoveNum());
                request.setBranchNum(gameBranch.getBranchNum());

                // The request goes to the comm model manager rather than the view manager.
                getModelManager().getCommModelManager().addEvent(request);


                setVariationListVisible(false);
                variationList.clearSelection();
            }
        });

        JScrollPane variationListPane = new JScrollPane();

        variationListPane.getViewport().setView(variationList);

        // 変化図リストボタン
        JButton variationListButton = new JButton();
        this.getViewManager().setButtonConfig(variationListButton,
                ImageResource.Button.VARIATION_LIST, "ClickSucc");
        variationListButton.addActionListener(new ActionListener() {
            // Guests and users who are not logged in get a dialog and nothing else.
            public void actionPerformed(ActionEvent event) {

                User user = getModelManager().getUser();

                if (null == user || user.isGuest()) {
                    // ゲストは利用できない。

                    // 「ログインしてないと機能が使えません」ダイアログ追加
                    getModelManager().addDialog("notAvailableForGuest");
                    return;
                }

                // Requests the branch list only while the room flag asks for it, then clears the
                // flag so later presses just toggle the pane.
                if (getRoom().isLoadBranchListWhenPushVariListBtn()) {
                    sendGameBranchListReq();
                    getRoom().setLoadBranchListWhenPushVariListBtn(false);
                }

                // Hides the other popups first and toggles the list last, because the shared close
                // button follows the final call.
                setPictgramVisible(false);
                setFixedPhraseVisible(false);
                setVariationListVisible(!getVariationListPane().isVisible());

                // Queues a repaint so the toggled pane appears straight away.
                getViewManager().addRepaintEvent();

            }
        });

        // The name passed with each component is the key asignComponent uses to look it up again.
        panel.addComponent(NAME_CLOSE_BUTTON, closeButton, 0);
        panel.addComponent(NAME_FIXED_PHRASE_PANE, fixedPhrasePane,1);
        panel.addComponent(NAME_FIXED_PHRASE_TITLE, fixedPhraseTitle,2);
        panel.addComponent(NAME_PHRASE_BUTTON, phraseButton);
        panel.addComponent(NAME_ATTACH_VARIATION_CHECK_BOX, attachVariation);
        panel.addComponent(NAME_VARIATION_LIST_BUTTON, variationListButton);
        panel.addComponent(NAME_PICT_BUTTON, pictButton);
        panel.addComponent(NAME_COORD_BUTTON, coordButton);
        panel.addComponent(NAME_CHAT_TITLE, title);
        panel.addComponent(NAME_PICT_TITLE, pictTitle);
        panel.addComponent(NAME_VARIATION_LIST_PANE, variationListPane, 1);
        panel.addComponent(NAME_VARIATION_LIST_TITLE, variationListTiele, 1);

        // リンクへのマウス出入りのリスナー登録
        JScrollPane outputScroll = (JScrollPane) panel.getComponent("outputScroll");
        JEditorPane outputArea = (JEditorPane) outputScroll.getViewport().getView();

        outputArea.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {

                // Only mouse enter and exit on links are forwarded, each as a named view event
                // carrying the URL; other link events are ignored here.
                if ( e.getEventType() == HyperlinkEvent.EventType.ENTERED ) {
                    // イベントキュー登録

                    addLinkEvent("linkEntered", e.getURL());
                } else if ( e.getEventType() == HyperlinkEvent.EventType.EXITED ) {
                    addLinkEvent("linkExited", e.getURL());
                }

            }
        });
    }

    /**
     * Only queues the request on the comm model manager. The list rows are filled later by update,
     * once the game's branch list exists and its size differs from the row count.
     */
    private void sendGameBranchListReq() {

        GameBranchListRequest request = new GameBranchListRequest();
        request.setObjectType("gameBranchList");
        request.setCmd("get");
        request.setRoomId(getRoom().getId());

        getModelManager().getCommModelManager().addEvent(request);

    }

    /**
     * Reads the components registered in initComponent back into fields; the casts match the types
     * registered under each name.
     */
    public void asignComponent(final ScreenPanel panel) {
        super.asignComponent(panel);
        this.setCloseButton((JButton) panel.getComponent(NAME_CLOSE_BUTTON));
        this.setFixedPhrasePane((JScrollPane) panel.getComponent(NAME_FIXED_PHRASE_PANE));
        this.setFixedPhraseTitle((JLabel) panel.getComponent(NAME_FIXED_PHRASE_TITLE));
        this.setPhraseButton((JButton) panel.getComponent(NAME_PHRASE_BUTTON));
        this.setAttachVariationCheckBox((JCheckBox) panel.getComponent(NAME_ATTACH_VARIATION_CHECK_BOX));
        this.setVariationListButton((JButton) panel.getComponent(NAME_VARIATION_LIST_BUTTON));
        this.setPictButton((JButton) panel.getComponent(NAME_PICT_BUTTON));
        this.setCoordButton((JButton) panel.getComponent(NAME_COORD_BUTTON));
        this.setChatTitle((JLabel) panel.getComponent(NAME_CHAT_TITLE));
        this.setPictoTitle((JLabel) panel.getComponent(NAME_PICT_TITLE));
        this.setVariationListPane((JScrollPane) panel.getComponent(NAME_VARIATION_LIST_PANE));
        this.setVariationListTitle((JLabel) panel.getComponent(NAME_VARIATION_LIST_TITLE));
    }

    /**
     * Nulls the fields after the base release, so asignComponent must run again before any method
     * that reads them.
     */
    public void releaseComponent() {
        super.releaseComponent();

        this.setCloseButton(null);
        this.setFixedPhrasePane(null);
        this.setFixedPhraseTitle(null);
        this.setPhraseButton(null);
        this.setAttachVariationCheckBox(null);
        this.setVariationListButton(null);
        this.setPictButton(null);
        this.setCoordButton(null);
        this.setChatTitle(null);
        this.setPictoTitle(null);
        this.setVariationListPane(null);
        this.setVariationListTitle(null);
    }

    /**
     * Binds the room for the current tab, then resets this screen; it dereferences the room and
     * the checkbox, so both must exist by this point.
     */
    public void clean() {
        super.clean();

        Room room = this.getModelManager().getEnteredRoomByTabId(
                this.getModelManager().getTabId());

        this.setRoom(room);

        // The attach checkbox is shown only in the "variationPlayer" scene and only to a user who
        // is not a guest.
        if ("variationPlayer".equals(room.getCurrentScene()) && !getModelManager().getUser().isGuest()) {
            getAttachVariationCheckBox().setVisible(true);
        } else {
            getAttachVariationCheckBox().setVisible(false);
        }

        setFixedPhraseVisible(false);
        setPictgramVisible(false);
        setVariationListVisible(false);

        // Empties the map and the list model, so the next update sees a row count of zero and
        // rebuilds the rows for any non-empty branch list.
        getVariationDispRowMap().clear();

        JList list = (JList) getVariationListPane().getViewport().getView();

        DefaultListModel listModel = (DefaultListModel) list.getModel();

        listModel.clear();
    }

    /**
     * Runs each cycle to sync fonts, button visibility, the variation list and the checkbox from
     * the room model.
     */
    public void update() {
        super.update();

        Room room = this.getRoom();

        // Compares fonts by reference and, when the font object changed, sets it on both list
        // views.
        if (getFixedPhrasePane().getViewport().getView().getFont() !=
                getFont()) {
            getFixedPhrasePane().getViewport().getView().setFont(getFont());
            getVariationListPane().getViewport().getView().setFont(getFont());
        }

        // The variation list button is shown for replay rooms, and for game rooms only when the
        // user is a watcher.
        if ("replay".equals(room.getType()) ||
                ("game".equals(room.getType()) && room.isWatcher(
                        getModelManager().getUser().getId()))) {
            // 再生・観戦モード時は「変化図リスト」ボタンを表示
            getVariationListButton().setVisible(true);
        } else {
            getVariationListButton().setVisible(false);
        }

        // 変化図リストの更新
        if (getVariationListPane().isVisible()) {

            List<GameBranch> gameBranches = room.getGame().getBranchList();

            // The branch list may not exist yet; returning here also skips the checkbox sync at
            // the end of the method.
            if (null == gameBranches) {
                return;
            }

            JList variationList = (JList) getVariationListPane().getViewport().getView();


            // 最新情報があるか確認
            IgoBoard igoBoard = room.getGame().getIgoBoard();

            // Scrolls to the first row for the board's current move, when that move has one.
            Integer dispIndex = getVariationDispRowMap().get(igoBoard.getCurrentMoveNum());

            if (null != dispIndex) {
                variationList.ensureIndexIsVisible(dispIndex);
            }

            // Rows are rebuilt only when their count differs from the branch-list size; returning
            // here also skips the checkbox sync below.
            if (variationList.getModel().getSize() == gameBranches.size()) {
                return;
            }

            ViewResourceManager resManager = this.getViewManager()
                    .getViewResourceManager();

            // すべてクリア
            getVariationDispRowMap().clear();
            DefaultListModel listModel = (DefaultListModel) variationList.getModel();
            listModel.clear();

            // Builds one row per branch in branch-list order, which keeps row indices equal to
            // branch-list indices for the selection listener.
            for (int rowCnt=0; rowCnt < gameBranches.size(); rowCnt++) {

                GameBranch gameBranch = gameBranches.get(rowCnt);

                // 構築済みのリスト情報から、何手目用の表示行数がいくつか覚えておく
                if (!getVariationDispRowMap().containsKey(gameBranch.getMoveNum())) {
                    getVariationDispRowMap().put(gameBranch.getMoveNum(), rowCnt);
                }

                // The row text is a formatted message built from the move number, branch number,
                // author name and converted rank.
                String variationMesg = resManager.getMessageResource(MessageResource.Message.VARIATION_LIST_ROW.getName(),
                        gameBranch.getMoveNum(), gameBranch.getBranchNum(),
                        gameBranch.getAuther().getName(), ClientUtility.convertIgoRank(gameBranch.getAuther().getIgoRank()));

                listModel.addElement(variationMesg);
            }
        }

        // Runs last, so the checkbox reflects the room flag, including the reset done after a
        // send.
        getAttachVariationCheckBox().setSelected(room.getRoomEnvConfig().isAttachVariation());
    }


    /**
     * Wraps a link event name and its URL into a map-valued view event and queues it on the view
     * manager.
     */
    private void addLinkEvent(String eventName, URL url) {

        MapValueViewEventImpl event = new MapValueViewEventImpl();

        event.setName(eventName);
        event.setValue("url", url);

        this.getViewManager().addEvent(event);
    }

    /**
     * Places components at fixed pixel positions, with sizes taken from their icons; the chat
     * title sits at the top and the output area directly below it.
     */
    protected void setLayout() {
        this.getChatTitle().setBounds(0, 0, this.getBounds().width,
                this.getChatTitle().getIcon().getIconHeight());

        this.getOutputScroll().setBounds(0, this.getChatTitle().getIcon()
                .getIconHeight(), this.getBounds().width, 104);

        this.getPhraseButton().setBounds(new Rectangle(5, 132,
                this.getPhraseButton().getIcon().getIconWidth(),
                this.getPhraseButton().getIcon().getIconHeight()));

        this.getVariationListButton().setBounds(new Rectangle(93, 132,
                this.getVariationListButton().getIcon().getIconWidth(),
                this.getVariationListButton().getIcon().getIconHeight()));

        this.getInputScroll().setBounds(new Rectangle(0, 164, 255, 83));
        this.getAttachVariationCheckBox().setBounds(
                new Rectangle(255, 172, 100, 15));
        // Moves the send button up when the checkbox is hidden: with the checkbox at y 172 and
        // height 15, the button goes to y 195 when the box is visible and to y 180 when it is not.
        int baseY = this.getAttachVariationCheckBox().getBounds().y;
        if (this.getAttachVariationCheckBox().isVisible()) {
            baseY += this.getAttachVariationCheckBox().getBounds().height;
        }
        this.getSendButton().setBounds(
                new Rectangle(273, baseY + 8,
                        this.getSendButton().getIcon().getIconWidth(),
                        this.getSendButton().getIcon().getIconHeight()));

        // Both popup panes take their top from their own title icon's height and span the full
        // screen panel width.
        this.getFixedPhrasePane().setBounds(
                new Rectangle(0, this.getFixedPhraseTitle().getIcon().getIconHeight(),
                        (int)this.getScreenPanel().getBounds().getWidth(), 115));

        this.getVariationListPane().setBounds(
                new Rectangle(0, this.getVariationListTitle().getIcon().getIconHeight(),
                        (int)this.getScreenPanel().getBounds().getWidth(), 115));


        // Places each title directly above its pane (pane y minus icon height), which resolves to
        // y 0 given how the panes were placed.
        this.getFixedPhraseTitle().setBounds(
                new Rectangle(0, (int)this.getFixedPhrasePane().getBounds().getY()
                        - this.getFixedPhraseTitle().getIcon().getIconHeight(),
                        this.getFixedPhraseTitle().getIcon().getIconWidth(),
                        this.getFixedPhraseTitle().getIcon().getIconHeight()));

        this.getVariationListTitle().setBounds(
                new Rectangle(0, (int)this.getVariationListPane().getBounds().getY()
                        - this.getVariationListTitle().getIcon().getIconHeight(),
                        this.getVariationListTitle().getIcon().getIconWidth(),
                        this.getVariationListTitle().getIcon().getIconHeight()));


        // The shared close button sits 2 pixels below the phrase title's top edge; the list title
        // lines up with it because both sit at y 0.
        this.getCloseButton().setBounds(
                new Rectangle(329, (int)this.getFixedPhraseTitle().getBounds().getY() + 2,
                        this.getCloseButton().getIcon().getIconWidth(),
                        this.getCloseButton().getIcon().getIconHeight()));


        this.getPictoTitle().setBounds(
                new Rectangle(0, 164,
                        this.getPictoTitle().getIcon().getIconWidth(),
                        this.getPictoTitle().getIcon().getIconHeight()));
    }

    /**
     * Each popup toggles the shared close button, so hiding any popup hides the close button even
     * while another popup is open.
     */
    private void setFixedPhraseVisible(boolean b) {
        this.getFixedPhraseTitle().setVisible(b);
        this.getCloseButton().setVisible(b);
        this.getFixedPhrasePane().setVisible(b);
    }

    private void setVariationListVisible(boolean b) {

        this.getVariationListTitle().setVisible(b);
        this.getCloseButton().setVisible(b);
        this.getVariationListPane().setVisible(b);

    }

    /**
     * The pictogram popup only toggles its title and the close button; this screen shows no
     * pictogram pane.
     */
    private void setPictgramVisible(boolean b) {
        this.getPictoTitle().setVisible(b);
        this.getCloseButton().setVisible(b);
    }

    /**
     * Builds the chat event with a move-number link. Board type is COMMON when the room's common
     * board view is on and TRUNK otherwise, and the move number comes from that board.
     */
    protected SendChatViewEvent createChatEvent() {
        Link moveNumLink = null;
        IgoBoard.TYPE boardType = null;
        try {
            ViewResourceManager resourceManager = this.getViewManager().getViewResourceManager();

            moveNumLink = new Link();
            // Link type 5 is passed as given.
            moveNumLink.setType(5);
            if (this.getRoom().getRoomEnvConfig().isCommonBoardView()) {
                boardType = IgoBoard.TYPE.COMMON;
            } else {
                boardType = IgoBoard.TYPE.TRUNK;
            }
            moveNumLink.setBoardType(boardType);

            IgoBoard igoBoard = this.getRoom().getGame().getIgoBoard(boardType);
            int moveNum = igoBoard.getCurrentMoveNum();

            // A source move number of zero or more replaces the board position; a negative value
            // keeps the board's current move.
            if (0 <= this.getRoom().getSourceMoveNum()) {
                // 分岐元の手数がある場合は、盤面位置より優先
                moveNum = this.getRoom().getSourceMoveNum();
            }

            moveNumLink.setMoveNum(moveNum);

            StringBuilder moveNumLabel = new StringBuilder();

            if (IgoBoard.TYPE.COMMON == boardType) {
                moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.COMMON_MOVE.getName()));
            } else {
                moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.TRUNK_MOVE.getName()));
            }

            // The label is the board prefix message followed by either the move-number message or,
            // for move 0 or less, the first-move message.
            if (0 < moveNum) {
                moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.MOVE_NUM.getName(), moveNum));
            } else {
                moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.FIRST_MOVE.getName()));
            }

            moveNumLink.setLabel(moveNumLabel.toString());
        } catch (Exception e) {
        }

        SendChatViewEvent event = new SendChatViewEvent();

        // Returns null when no room is bound, even though the event has already been created.
        if (null == this.getRoom()) {
            return null;
        }

        event.setRoomId(this.getRoom().getId());

        if (null != moveNumLink) {
            event.addLink(moveNumLink);
        }

        if (null != boardType) {
            // The board type is sent as its enum name in lower case, for example COMMON becomes
            // "common".
            event.setBoard(boardType.toString().toLowerCase());
        }


        return event;
    }

    /**
     * Returns the room's queue itself rather than a copy, or null before a room is bound.
     */
    protected Collection<ChatMesg> getChatMesg() {
        Room room = this.getRoom();
        if (null == room) {
            return null;
        }

        return room.getChatMesgQueue();
    }

    /**
     * Builds a new list on each call that leaves out events for the common board.
     */
    protected Collection<EventMesg> getEventMesg() {
        ArrayList<EventMesg> retList = new ArrayList<EventMesg>();

        for (EventMesg eventMesg : this.getRoom().getEventMesgQueue()) {
            if (IgoBoard.TYPE.COMMON != eventMesg.getBoardType()) {
                // 共通盤面のイベントは表示しない。
                retList.add(eventMesg);
            }
        }

        return retList;
    }

    /**
     * Draws the chat background at its own size with its top edge at y 127, the offset added into
     * SCREEN_HEIGHT.
     */
    public void draw(Graphics2D g2) {
        ViewResourceManager resManager = this.getViewManager()
                .getViewResourceManager();

        BufferedImage image = resManager.getImageResource(
                ImageResource.BackGround.ROOM_CHAT.getResourceName())
                .getImage();

        g2.drawImage(image, 0, 127, image.getWidth(), image.getHeight(),
                null);

    }
    public JButton getPhraseButton() {
        return phraseButton;
    }
    public void setPhraseButton(JButton phraseButton) {
        this.phraseButton = phraseButton;
    }
    public JButton getPictButton() {
        return pictButton;
    }
    public void setPictButton(JButton pictButton) {
        this.pictButton = pictButton;
    }
    public JCheckBox getAttachVariationCheckBox() {
        return attachVariationCheckBox;
    }
    public void setAttachVariationCheckBox(JCheckBox attachVariationCheckBox) {
        this.attachVariationCheckBox = attachVariationCheckBox;
    }
    public JButton getVariationListButton() {
        return variationListButton;
    }
    public void setVariationListButton(JButton variationListButton) {
        this.variationListButton = variationListButton;
    }
    public JButton getCoordButton() {
        return coordButton;
    }
    public void setCoordButton(JButton coordButton) {
        this.coordButton = coordButton;
    }

    public JLabel getChatTitle() {
        return this.chatTitle;
    }

    public void setChatTitle(JLabel title) {
        this.chatTitle = title;
    }
    public JLabel getFixedPhraseTitle() {
        return fixedPhraseTitle;
    }

    public void setFixedPhraseTitle(JLabel fixedPhraseTitle) {
        this.fixedPhraseTitle = fixedPhraseTitle;
    }
    public JLabel getPictoTitle() {
        return pictoTitle;
    }
    public void setPictoTitle(JLabel pictoTitle) {
        this.pictoTitle = pictoTitle;
    }
    public JScrollPane getVariationListPane() {
        return variationListPane;
    }
    public void setVariationListPane(JScrollPane variationListPane) {
        this.variationListPane = variationListPane;
    }
    public JLabel getVariationListTitle() {
        return variationListTitle;
    }
    public void setVariationListTitle(JLabel variationListTitle) {
        this.variationListTitle = variationListTitle;
    }
    public JButton getCloseButton() {
        return closeButton;
    }
    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }

    /**
     * Returns the live map, which update and clean change directly.
     */
    public Map<Integer, Integer> getVariationDispRowMap() {
        return variationDispRowMap;
    }

    public void setVariationDispRowMap(
            Map<Integer, Integer> variationDispRowMap) {
        this.variationDispRowMap = variationDispRowMap;
    }

    /**
     * Only stored and returned here; nothing else on this screen reads it.
     */
    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * Null until clean runs; the listeners call this when they fire rather than capturing a room
     * up front.
     */
    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }
}
