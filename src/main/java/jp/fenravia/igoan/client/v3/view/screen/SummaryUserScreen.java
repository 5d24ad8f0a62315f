/*
 * Shows one player's picture, name and rank in a column 120 pixels wide, with a button that opens
 * that player's detail scene. init loads the resource manager and a placeholder picture.
 * initComponent creates the widgets and registers them on the panel by name, asignComponent caches
 * them in fields, and releaseComponent drops those references. update reads the selected list from
 * the view model, picks a user from the game, room or user info according to that list, and fills
 * the widgets or hides them. The turn key set through setTurn decides which player of a game or
 * room is shown.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.UserNamePanel;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;

public class SummaryUserScreen extends AbstractScreen
{
	/**
	 * Picture edge in pixels. The picture sits at the top, so this is also the y position where
	 * the name row starts.
	 */
	private static final int DEFAULT_IMAGE_SIZE = 64;
	/**
	 * Used to centre every widget and as the name panel's maximum width.
	 */
	public static int SCREEN_WIDTH = 120;
	public static int SCREEN_HEIGHT = 250;

	/**
	 * Height of the name row; the rank label starts this far below the top of the name panel.
	 */
	private static final int COLUMN_HEIGHT = 30;
    private static final int PADDING_SIZE = 2;

	//	ユーザーの情報
	private ImageIcon noUserImageIcon;

    private static final Font FONT = new Font(Font.SANS_SERIF, Font.BOLD, 14);

	private static final String NAME_IMAGE_LABEL = "imageLabel";
	private static final String NAME_BLACK_STONE = "blackStoneLabel";
	private static final String NAME_WHITE_STONE = "whiteStoneLabel";
	protected static final String NAME_NAME_PANEL = "namePanel";
	protected static final String NAME_RANK_LABEL = "rankLabel";
	private static final String NAME_DETAIL_BUTTON = "detailButton";

	/**
	 * Key into a game's or room's player map, set from outside through setTurn. update uses it to
	 * choose which player this screen shows.
	 */
	private String turn;

	private JLabel imageLabel;
	private JLabel blackStoneLabel;
	private JLabel whiteStoneLabel;
	private UserNamePanel namePanel;
	private JLabel rankLabel;
	private JButton detailButton;

	private ImageIcon blackStoneImageIcon;
	private ImageIcon whiteStoneImageIcon;

	protected ViewResourceManager resManager;

	private int imageSize;

	/**
	 * The last user update found. The detail button acts on this user. update does not clear it
	 * when it finds no user; it only hides the widgets.
	 */
	private User user;

	/**
	 * Protected so that subclasses can give the name panel and rank label another font.
	 */
	protected Font getFont() {
		return FONT;
	}

	@Override
	public void init()
	{
		// The image size must be set before setNoUserIcon, because that method asks for a
		// placeholder of this size.
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		setResManager(resManager);
		setImageSize(DEFAULT_IMAGE_SIZE);

		setNoUserIcon();
	}

	/**
	 * Asks the resource manager for a placeholder at the current image size. Call it again after
	 * changing the size so that the placeholder matches.
	 */
	public void setNoUserIcon() {
		ImageIcon noUserImageIcon = getResManager().getNoUserImageIcon(getImageSize());
		setNoUserImageIcon(noUserImageIcon);
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// With a null layout, every widget's position comes from the explicit bounds set in
		// setLayout.
		panel.setLayout(null);

		// Each component is registered under a name so that asignComponent can fetch it back from
		// the panel with the same key.
		JLabel imageLabel = new JLabel();
		panel.addComponent(NAME_IMAGE_LABEL, imageLabel);
		imageLabel.setIcon(getNoUserImageIcon());

		// The stone icons come from fields that are set only through their setters; init does not
		// set them.
		JLabel blackStoneLabel = new JLabel(getBlackStoneImageIcon());
		panel.addComponent(SummaryUserScreen.NAME_BLACK_STONE, blackStoneLabel);

		JLabel whiteStoneLabel = new JLabel(getWhiteStoneImageIcon());
		panel.addComponent(SummaryUserScreen.NAME_WHITE_STONE, whiteStoneLabel);

		UserNamePanel namePanel = new UserNamePanel();
		namePanel.setFont(getFont());
		namePanel.setMaxNameWidth(SCREEN_WIDTH);
		namePanel.setSuffix(getResManager().getMessageResource(MessageResource.Message.USER_NAME_SUFFIX.getName()));
		panel.addComponent(NAME_NAME_PANEL, namePanel);

		JLabel rankLabel = new JLabel();
		rankLabel.setHorizontalAlignment(JLabel.CENTER);
        rankLabel.setFont(getFont());
		panel.addComponent(NAME_RANK_LABEL, rankLabel);

		JButton detailButton = new JButton();
		getViewManager().setButtonConfig(detailButton, ImageResource.Button.DETAIL, "ClickSucc");
		detailButton.addActionListener(new ActionListener(){
			// Does nothing until update has found a user. Otherwise it stores the user in the
			// model, queues a request for that user's info, and then switches to the "userInfo"
			// scene at location 0.
			public void actionPerformed(ActionEvent e) {
				if(null != getUser()) {
					getModelManager().setUserInfo(getUser());
					sendUserInfoRequest(getUser().getId());
					getModelManager().setLocationAndScene(0, "userInfo");
				}
			}
		});
		panel.addComponent(NAME_DETAIL_BUTTON, detailButton);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		setImageLabel((JLabel)panel.getComponent(NAME_IMAGE_LABEL));
		setBlackStoneLabel((JLabel)panel.getComponent(NAME_BLACK_STONE));
		setWhiteStoneLabel((JLabel)panel.getComponent(NAME_WHITE_STONE));
		setNamePanel((UserNamePanel)panel.getComponent(NAME_NAME_PANEL));
		setRankLabel((JLabel)panel.getComponent(NAME_RANK_LABEL));
		setDetailButton((JButton)panel.getComponent(NAME_DETAIL_BUTTON));
	}

	@Override
	public void releaseComponent() {
		setImageLabel(null);
		setBlackStoneLabel(null);
		setWhiteStoneLabel(null);
		setNamePanel(null);
		setRankLabel(null);
		setDetailButton(null);
	}

	@Override
	public void clean() {
	}

	/**
	 * The fetch is queued on the web model manager, which update also reads for cached pictures.
	 */
	protected void addGetUserImageWebEvent(User user, int imageSize) {
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		event.addUser(user, imageSize);
		getModelManager().getWebModelManager().addEvent(event);
	}

	/**
	 * Hook that lets subclasses change the name text shown.
	 */
	protected String getNameText(User user) {
		return user.getName();
	}

	/**
	 * A user whose id is 0 or below gets empty rank text. Any other user gets the converted rank
	 * wrapped in parentheses.
	 */
	protected String getRankText(User user) {
		if(0 < user.getId()){
			return "(" + ClientUtility.convertIgoRank(user.getIgoRank()) + ")";
		}
		return "";
	}

	/**
	 * Stacks the widgets from the top. With the default 64-pixel picture, the name starts at y 64,
	 * the rank at y 94, and the detail button PADDING_SIZE below the rank's bottom edge. Each
	 * widget is centred with x = (SCREEN_WIDTH - width) / 2.
	 */
	protected void setLayout() {
		//	ユーザーの名前
		getNamePanel().setBounds(0, getImageSize(), SCREEN_WIDTH, COLUMN_HEIGHT);

		//	ユーザーの段級位
		Dimension rankSize = getRankLabel().getPreferredSize();

		// The rank label takes its preferred size, which depends on the text set in update, so
		// this must run after setText. Rank text 30 pixels wide gives x = (120 - 30) / 2 = 45.
		getRankLabel().setBounds((SCREEN_WIDTH - rankSize.width)/2, getNamePanel().getBounds().y+COLUMN_HEIGHT, rankSize.width, rankSize.height);

		//	詳細ボタン
		Dimension detailsSize = getDetailButton().getPreferredSize();

		// Placed by the rank label's preferred height rather than its bounds, and centred the same
		// way.
		getDetailButton().setBounds((SCREEN_WIDTH - detailsSize.width)/2, getRankLabel().getBounds().y+rankSize.height+PADDING_SIZE, detailsSize.width, detailsSize.height);

		//	画像
		getImageLabel().setBounds((SCREEN_WIDTH - getImageLabel().getIcon().getIconWidth())/2, 0, getImageSize(), getImageSize());
	}

	@Override
	public void rebounds() {
		// Applies the screen's bounds to the panel before laying out its children again.
		getPanel().setBounds(getBounds());
		setLayout();
	}

	/**
	 * The stone labels are not touched here, so their visibility stays as it was.
	 */
	protected void visibleAll(boolean visible) {
		getImageLabel().setVisible(visible);
		getNamePanel().setVisible(visible);
		getRankLabel().setVisible(visible);
		getDetailButton().setVisible(visible);
	}

	@Override
	public void update() {

		// With no list selected, the method returns and leaves every widget as it was.
		ListInfo currentListInfo = getModelManager().getViewModelManager().getCurrentListInfo();

		if(null == currentListInfo) {
			return;
		}

		boolean allRoomSelected = ListInfo.Name.ALL_ROOM.equals(currentListInfo.getName());
		boolean waitOppRoomSelected = ListInfo.Name.WAIT_OPP_ROOM.equals(currentListInfo.getName());
		boolean onGameRoomSelected = ListInfo.Name.ON_GAME_ROOM.equals(currentListInfo.getName());
		boolean replayRoomSelected = ListInfo.Name.REPLAY_ROOM.equals(currentListInfo.getName());
		boolean suspGameSelected = ListInfo.Name.SUSPENDED_GAME.equals(currentListInfo.getName());
		boolean finishedGameSelected = ListInfo.Name.FINISHED_GAME.equals(currentListInfo.getName());
		boolean userFinisishedGameSelected = ListInfo.Name.USER_FINISHED_GAME.equals(currentListInfo.getName());
		boolean onlineUser = ListInfo.Name.ONLINE_USER.equals(currentListInfo.getName());
		boolean friend = ListInfo.Name.FRIEND.equals(currentListInfo.getName());

		User user = null;

		// Game lists take the player from the model's game info. Room lists take it from the room
		// info, but only when the room has a non-zero id and a game. User lists show the model's
		// user info directly. Any other list leaves user null, which hides everything.
		if(suspGameSelected || finishedGameSelected || userFinisishedGameSelected) {
			Game game = getModelManager().getGameInfo();
			if(null != game) {
				user = game.getPlayers().get(getTurn());
			}
		} else if(allRoomSelected || waitOppRoomSelected || onGameRoomSelected || replayRoomSelected){
			Room room = getModelManager().getRoomInfo();
			if(null != room && 0 != room.getId() && null != room.getGame()) {
				user = room.getPlayers().get(getTurn());
			}
		} else if(onlineUser || friend) {
			user = getModelManager().getUserInfo();
		}

		if(null == user) {
			visibleAll(false);
		} else {
			// All widgets are shown first; below, the detail button's visibility is changed again
			// for guests.
			visibleAll(true);
			setUser(user);

			getNamePanel().setUserName(getNameText(user));
			getRankLabel().setText(getRankText(user));

			// If the cache holds no picture for this id and size, the placeholder is shown and a
			// fetch is queued. Each update that runs before the picture is cached queues another
			// fetch.
			ImageIcon userImageIcon = getModelManager().getWebModelManager().getUserImage(user.getId(), getImageSize());
			if(null == userImageIcon) {
				userImageIcon = getNoUserImageIcon();
				addGetUserImageWebEvent(user, getImageSize());
			}
			getImageLabel().setIcon(userImageIcon);

			// Guests get no detail button.
			getDetailButton().setVisible(!user.isGuest());

			// Laid out again after the text and icon change, since sizes and centring depend on
			// them.
			setLayout();
		}

	}

	@Override
	public void draw(Graphics2D g2)
	{
	}

	/**
	 * Sent through the communication model manager, unlike the picture fetches, which go to the
	 * web model manager.
	 */
	private void sendUserInfoRequest(int userId) {
		UserInfoRequest request = new UserInfoRequest();
		request.setObjectType("userInfo");
		request.setCmd("get");
		request.setUserId(userId);
		getModelManager().getCommModelManager().addEvent(request);
	}

	public ImageIcon getNoUserImageIcon() {
		return noUserImageIcon;
	}

	public void setNoUserImageIcon(ImageIcon noUserImageIcon) {
		this.noUserImageIcon = noUserImageIcon;
	}

	public JLabel getImageLabel() {
		return imageLabel;
	}

	public void setImageLabel(JLabel imageLabel) {
		this.imageLabel = imageLabel;
	}

	public JLabel getBlackStoneLabel() {
		return blackStoneLabel;
	}

	public void setBlackStoneLabel(JLabel blackStoneLabel) {
		this.blackStoneLabel = blackStoneLabel;
	}

	public JLabel getWhiteStoneLabel() {
		return whiteStoneLabel;
	}

	public void setWhiteStoneLabel(JLabel whiteStoneLabel) {
		this.whiteStoneLabel = whiteStoneLabel;
	}

	public UserNamePanel getNamePanel() {
		return namePanel;
	}

	public void setNamePanel(UserNamePanel namePanel) {
		this.namePanel = namePanel;
	}

	public JLabel getRankLabel() {
		return rankLabel;
	}

	public void setRankLabel(JLabel rankLabel) {
		this.rankLabel = rankLabel;
	}

	public JButton getDetailButton() {
		return detailButton;
	}

	public void setDetailButton(JButton detailButton) {
		this.detailButton = detailButton;
	}

	public int getImageSize() {
		return imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public User getUser() {
		return user;
	}

	public ImageIcon getBlackStoneImageIcon() {
		return blackStoneImageIcon;
	}

	public void setBlackStoneImageIcon(ImageIcon blackStoneImageIcon) {
		this.blackStoneImageIcon = blackStoneImageIcon;
	}

	public ImageIcon getWhiteStoneImageIcon() {
		return whiteStoneImageIcon;
	}

	public void setWhiteStoneImageIcon(ImageIcon whiteStoneImageIcon) {
		this.whiteStoneImageIcon = whiteStoneImageIcon;
	}

	public ViewResourceManager getResManager() {
		return resManager;
	}

	public void setResManager(ViewResourceManager resManager) {
		this.resManager = resManager;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}
}
