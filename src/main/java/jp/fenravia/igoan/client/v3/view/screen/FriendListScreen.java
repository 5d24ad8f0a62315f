/*
 * Shows the signed-in user's friends as a one-column table under a title bar, with a link at the
 * bar's right edge that opens the FRIEND user list. init caches the title-bar height and the
 * HOME_FRIEND list info. When its switch-scene listener fires for a non-guest user, it writes the
 * max rows and user id into that list info and queues a fetch. getTableData turns each friend into
 * a row of two FriendPanel copies, one for rendering and one for editing, each with its own
 * game-request button. It shows a placeholder icon for friends with no cached image and queues one
 * batched image fetch for them.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class FriendListScreen extends AbstractListScreen
{
	/**
	 * Row height in pixels; setLayout also multiplies it by the row count to size the table, so 10
	 * friends give a table 350 pixels tall.
	 */
	public static final int ROW_HEIGHT=35;
	/**
	 * Size passed both to the cached-image lookup and to the placeholder, and recorded with each
	 * user added to the image-fetch event.
	 */
	public static final int IMAGE_SIZE = 16;
	
	public static final Font LINK_FONT = new Font("SansSerif", Font.PLAIN, 12);
	
	/**
	 * Key under which initComponent registers the link label and asignComponent looks it up again,
	 * so both must use the same value.
	 */
	public static final String NAME_LINK_LABEL = "linkLabel";
	
	/**
	 * Assigned in asignComponent and cleared in releaseComponent; setLayout dereferences it, so it
	 * must run only between those two calls.
	 */
	private JLabel linkLabel;
	
	/**
	 * Height of the TITLE_BAR_2 image, cached in init; setLayout uses it as the top offset of the
	 * scroll area and to centre the link.
	 */
	private int titleHeight;
	
	/**
	 * The HOME_FRIEND list info from the view model; the switch-scene listener fills its request
	 * fields and getTableData reads its user list.
	 */
	private UserListInfo listInfo;
	
	@Override
	protected String[] getColumnName()
	{
	    // Supplies no column names; each row built by createRow holds a single cell containing a
	    // whole FriendPanel.
	    return null;
	}

	@Override
	protected int getRowHeight()
	{
		return ROW_HEIGHT;
	}

	@Override
	protected void setTableColumnLayout()
	{
		// Do nothing.
	}

	@Override
	protected Color getSelectionForeground()
	{
		// Selection keeps the normal colours; the selected colours are given instead to the editor
		// FriendPanel built in createRow.
		return COLOR_NORMAL_FORE;
	}

	@Override
	protected Color getSelectionBackground()
	{
		return COLOR_NORMAL_BACK;
	}

	@Override
	public void init()
	{
		// The base screen is initialised first, before the resources and model it exposes are used
		// below.
		super.init();
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource titleBarResource = resManager.getImageResource(ImageResource.Image.TITLE_BAR_2.getResourceName());
        int titleHeight = titleBarResource.getImage().getHeight();
        setTitleHeight(titleHeight);
        
        // The HOME_FRIEND entry must be a UserListInfo, or this cast throws ClassCastException.
        UserListInfo listInfo = (UserListInfo) this.getModelManager().getViewModelManager().getListInfo(ListInfo.Name.HOME_FRIEND);
        setListInfo(listInfo);
        
        this.addSwitchSceneListener(new SwitchSceneListener() {
			@Override
            public void handle()
			{
                User user = getModelManager().getUser();
                // With no user or a guest user, no fetch is queued and the list keeps whatever
                // rows it already had.
                if(null != user && !user.isGuest()){
                    ClientConfig config = getViewManager().getApplication().getClientConfig();
                    
                    // Max rows and user id are written before addGetListEvent, so the queued
                    // request carries the current values.
                    getListInfo().setMaxRows(config.getMaxRows());
                    getListInfo().setUserId(user.getId());
                    
                    getModelManager().getViewModelManager().setCurrentList(getListInfo().getName());
                    getModelManager().getViewModelManager().addGetListEvent(getListInfo());
                }
            }
        });
	}

	@Override
	public void initComponent(ScreenPanel panel)
	{
		super.initComponent(panel);
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
        // The message text is wrapped in an anchor so the HtmlLabel renders it as a link.
        JLabel linkLabel = new HtmlLabel("<a href=''>" + resManager.getMessageResource(MessageResource.Message.FRIEND_LIST_LINK.getName()) + "</a>");
        linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        linkLabel.addMouseListener(new ExitManageMouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                // A release does nothing when the adapter's isExited reports true; otherwise the
                // FRIEND list becomes current and the scene switches to userList at location 0.
                if (super.isExited()) {
                    return;
                }

                getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.FRIEND);
                getModelManager().setLocationAndScene(0, "userList");
            }
        });
        linkLabel.setFont(LINK_FONT);
        // Registered by name so asignComponent can fetch the same label from the panel.
        panel.addComponent(NAME_LINK_LABEL, linkLabel);
	}

	@Override
	public void asignComponent(ScreenPanel panel)
	{
		super.asignComponent(panel);

		setLinkLabel((JLabel)panel.getComponent(NAME_LINK_LABEL));
	}

	@Override
	public void releaseComponent()
	{
		super.releaseComponent();
		setLinkLabel(null);
	}

	@Override
	protected void setLayout()
	{
		int titleWidth = this.getBounds().width;
		int titleHeight = getTitleHeight();
		
		// スクロールの位置・サイズを設定
		getScroll().setBounds(0, titleHeight, getBounds().width, getBounds().height - titleHeight);
		// The table's preferred height is the full row count times ROW_HEIGHT, which lets the
		// scroll pane scroll past the visible area.
		getTable().setPreferredSize(new Dimension(getBounds().width, ROW_HEIGHT * getTable().getRowCount()));
		
		// 再描画して見やすくする
		getScroll().revalidate();
		getScroll().repaint();
		
		// linkLabelの位置・サイズを設定
		int linkWidth   = getLinkLabel().getPreferredSize().width;
		int linkHeight  = getLinkLabel().getPreferredSize().height;
		// Right-aligned with a 10-pixel margin and centred vertically in the title bar; a 400-wide
		// screen, an 80x16 link and a 40-high bar give x=310, y=12.
		getLinkLabel().setBounds(titleWidth - linkWidth - 10, (titleHeight - linkHeight) / 2, linkWidth, linkHeight);
		
		// テーブルレイアウト設定
		setTableColumnLayout();
		
		// 再描画して見やすくする
		getTable().revalidate();
		getTable().repaint();
	}

	@Override
	public void draw(Graphics2D g2)
	{
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource titleBarResource = resManager.getImageResource(ImageResource.Image.TITLE_BAR_2.getResourceName());
        ImageResource titleStrResource = resManager.getImageResource(ImageResource.Str.FRIEND_LIST_TITLE.getResourceName());
        
        // The title bar is stretched to the screen width at its own height, and the title text is
        // drawn 10 pixels in, centred vertically in that bar.
        int titleBarHeight = titleBarResource.getImage().getHeight();
        int titleStrHeight = titleStrResource.getImage().getHeight();
        
        // 上部のタイトルバーを描画
        g2.drawImage(titleBarResource.getImage(), 0, 0, getBounds().width, titleBarHeight, null);
        // タイトル文字を描画
        g2.drawImage(titleStrResource.getImage(), 10, (titleBarHeight - titleStrHeight) / 2, null);
	}
	
	private IgoanTable.JComponentRow createRow(final User friend, ImageIcon image)
	{
	    // Renderer and editor panels each get their own button, since a Swing component can have
	    // only one parent. Only the editor button gets the action listener.
	    JButton renderButton = new JButton();
        getViewManager().setButtonConfig(renderButton, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
        
        JButton editorButton = new JButton();
        getViewManager().setButtonConfig(editorButton, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
        
        editorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 対局申込み処理
                GameReq gameReq = new GameReq();
                gameReq.setUser(friend);
                // The applied request is stored before branching, so both the dialog path and the
                // direct-send path see it.
                getModelManager().setAppliedGameReq(gameReq);
                
                // While the client is waiting for an opponent, a dialog is shown instead of
                // sending the request.
                if (getModelManager().getClientStateMachine().isWaitOpponent()) {
                    getModelManager().addDialog("gameReqOnWaitOpp");
                } else {
                    SendRequestViewEvent reqEvent = new SendRequestViewEvent();
                    reqEvent.setGameReqType("game");
                    reqEvent.setUserId(friend.getId());
                    
                    getViewManager().addEvent(reqEvent);
                }
            }
        });

	    // Any status other than "offline", including null, counts as online.
	    boolean online = !"offline".equals(friend.getStatus());
        User own = getModelManager().getUser();
        
        // Both buttons are shown or hidden together, depending on whether the own user may send
        // this friend a game request.
        if (getModelManager().canGameReq(own, friend)) {
            renderButton.setVisible(true);
            editorButton.setVisible(true);
        }
        else {
            renderButton.setVisible(false);
            editorButton.setVisible(false);
        }

	    String dispRank = ClientUtility.convertIgoRank(friend.getIgoRank());
	    FriendPanel rendererFriend = new FriendPanel(image, online, friend.getName(), dispRank,
	            renderButton, COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
        FriendPanel editorFriend = new FriendPanel(image, online, friend.getName(), dispRank,
                editorButton, COLOR_SELECTED_BACK, COLOR_SELECTED_FORE);

        // The cell and the row are inner classes, so they are created through the table instance.
        IgoanTable.JComponentCell cell = getTable().new JComponentCell();
        cell.setEditor(editorFriend);
        cell.setRenderer(rendererFriend);

        IgoanTable.JComponentRow row = getTable().new JComponentRow();
        row.addCell(cell);

        return row;
	}

	@Override
	protected List<IgoanTable.JComponentRow> getTableData()
	{
	    // A null user list returns null without touching the table data; an empty list yields an
	    // empty table.
	    List<User> friendList = getListInfo().getUserList();
		if (null == friendList)
		{
			return null;
		}
		
		// One event collects every friend whose image is missing, so at most one fetch is queued
		// per call.
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		
		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
		for (User friend : friendList)
		{
		    ImageIcon image = getModelManager().getWebModelManager().getUserImage(friend.getId(), IMAGE_SIZE); 
		    if (null == image)
		    {
		        // イメージアイコンが未設定の場合、デフォルトイメージアイコンを設定する。
		    	ViewResourceManager resManager = getViewManager().getViewResourceManager();
		        // The placeholder is shown until the queued fetch supplies the real image.
		        image = resManager.getNoUserImageIcon(IMAGE_SIZE);
		        
		        // ユーザイメージ取得処理をイベントに追加
		        event.addUser(friend, IMAGE_SIZE);
		    }
		    
		    final IgoanTable.JComponentRow row = createRow(friend, image);
		    
		    tableData.add(row);
		}
		
		// The rows are handed to the table before the fetch event is queued.
		getTable().setTableData(tableData);
		
		// The fetch is queued only if at least one friend lacked a cached image.
		if (!event.getUsers().isEmpty())
		{
		    getModelManager().getWebModelManager().addEvent(event);
		}

		return tableData;
	}

    /**
     * A user column panel that also carries a game-request button, listed first among its
     * right-side components.
     */
    private class FriendPanel extends AbstractListScreen.UserColumnPanel {
        private static final long serialVersionUID = 1L;
        private JButton gameReqButton;
        
        public FriendPanel(ImageIcon image, boolean online, String name, String rank,
                           JButton gameReqButton, Color backColor, Color foreColor)
        {
            super(image, online, name, rank, backColor, foreColor);
            this.add(gameReqButton);
            
            // The field must be set before initRightComponentList below, which reads it to decide
            // the layout.
            this.setGameReqButton(gameReqButton);
            
            initLeftComponentList();
            initRightComponentList();

            setCenterComponent(getNameLabel());
            setComponentLayout();
        }
        
        @Override
        public void initRightComponentList()
        {
            // With no button, the base class's right-side list is used unchanged.
            if (null == this.getGameReqButton()) {
                super.initRightComponentList();
                return;
            }
            // The list is cleared first, so the button, status and rank appear exactly once, in
            // that order.
            getRightComponentList().clear();
            getRightComponentList().add(getGameReqButton());
            getRightComponentList().add(getStatusLabel());
            getRightComponentList().add(getRankLabel());
        }
        
        public JButton getGameReqButton()
        {
            return gameReqButton;
        }

        public void setGameReqButton(JButton gameReqButton)
        {
            this.gameReqButton = gameReqButton;
        }
    }

	///////////////////////////////////////////////////////////////////////////
	// Getter/Setter
	///////////////////////////////////////////////////////////////////////////

	public JLabel getLinkLabel()
	{
		return linkLabel;
	}

	public void setLinkLabel(JLabel linkLabel)
	{
		this.linkLabel = linkLabel;
	}

	public int getTitleHeight()
	{
		return titleHeight;
	}

	public void setTitleHeight(int titleHeight)
	{
		this.titleHeight = titleHeight;
	}

    public UserListInfo getListInfo()
    {
        return listInfo;
    }

    public void setListInfo(UserListInfo listInfo)
    {
        this.listInfo = listInfo;
    }

}
