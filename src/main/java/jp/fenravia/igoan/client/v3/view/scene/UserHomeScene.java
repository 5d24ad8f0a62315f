/*
 * Lays out the lobby home view. init loads the lobby background, registers six screens by name and
 * keeps typed references to them, then attaches a header, footer and menu by name. rebounds places
 * the screens relative to each other: a 184-pixel chat strip directly above the footer, a profile
 * panel at top left with a friend list under it, and a status panel to its right above a schedule
 * list and an announcement list. draw paints only the stretched background.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.v3.view.screen.AnnounceListScreen;
import jp.fenravia.igoan.client.v3.view.screen.FriendListScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.ScheduleListScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserProfileScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserStatusScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Home画面のシーンです。
 * 
 */
public class UserHomeScene extends AbstractScene {
	static private final Logger log = LoggerFactory.getLogger(UserHomeScene.class);
	
	// screen間
	public static final int HGAP = 20;
	public static final int VGAP = 20;

	// image
	private ImageResource bgImage;
	
	// screen
	private LobbyChatScreen lobbyChatScreen;
	private FriendListScreen friendListScreen;
	private AnnounceListScreen announceListScreen;
	private ScheduleListScreen scheduleListScreen;
	private UserProfileScreen userProfileScreen;
	private UserStatusScreen userStatusScreen;

	/**
	 * Each screen is fetched back under the name it was added with and cast to its concrete type,
	 * so a name bound to another screen class throws ClassCastException here.
	 */
	@Override
	public void init() {
		super.init();
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		setBgImage(resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName()));

		addScreen("lobbyChat");
		setLobbyChatScreen((LobbyChatScreen)getScreen("lobbyChat"));
		
		addScreen("friendList");
		setFriendListScreen((FriendListScreen)getScreen("friendList"));
		
		addScreen("announceList");
		setAnnounceListScreen((AnnounceListScreen)getScreen("announceList"));
		
		addScreen("scheduleList");
		setScheduleListScreen((ScheduleListScreen)getScreen("scheduleList"));

		addScreen("userProfile");
		setUserProfileScreen((UserProfileScreen)getScreen("userProfile"));

		addScreen("userStatus");
		setUserStatusScreen((UserStatusScreen)getScreen("userStatus"));

		// Header
		setHeader("commonNavi");

		// Footer
		setFooter("roomTab");

		// Menu
		addMenu("lobbyMenu");

	}

	/**
	 * The chat strip spans the full scene width and sits on the footer: with the footer at y=700
	 * it covers y 516 to 700. The other layouts reuse this 184 offset as their lower limit.
	 */
	private void reboundsLobbyChatScreen() {
		getLobbyChatScreen().rebounds(new Rectangle(0, getFooter().getBounds().y-184, getBounds().width, 184));
	}
	private void reboundsUserProfileScreen() {
		// The profile panel has a fixed 320x239 size, 20 pixels from the left edge and 20 below
		// the header, so a 60-tall header puts it at (20, 80).
		getUserProfileScreen().rebounds(new Rectangle(20, (getHeader().getBounds().height+20), 320, 239));
	}
	private void reboundsFriendListScreen(Rectangle userProfileBounds) {
		// The friend list starts 10 pixels under the profile and stops 20 pixels above the chat
		// strip. For example, profile y=80 and height 239 give y=329, and a footer at 700 gives
		// height 700-184-20-329 = 167.
		int y = userProfileBounds.y+userProfileBounds.height+10;
		getFriendListScreen().rebounds(new Rectangle(HGAP, y, userProfileBounds.width, getFooter().getBounds().y-184-20-y));
	}
	private void reboundsUserStatusScreen(Rectangle userProfileBounds) {
		// The status panel starts 10 pixels right of the profile (20+320+10 = 350) and ends HGAP
		// short of the right edge, so a 1024-wide scene gives width 654. Its height comes from the
		// screen itself.
		int x = userProfileBounds.x+userProfileBounds.width+10;
		getUserStatusScreen().rebounds(new Rectangle(x, userProfileBounds.y, getBounds().width-HGAP-x, getUserStatusScreen().getScreenHeight()));
	}
	private void reboundsAnnounceListScreen(Rectangle userStatusBounds) {
		// The announcement list has a fixed height of 120 in the status panel's column and ends 20
		// pixels above the chat strip, so a footer at 700 puts its top at y=376.
		int height = 120;
		getAnnounceListScreen().rebounds(new Rectangle(userStatusBounds.x, getFooter().getBounds().y-184-20-height, userStatusBounds.width, height));
	}
	private void reboundsScheduleListScreen(Rectangle userStatusBounds, Rectangle announceListBounds) {
		// The schedule list fills the gap between the status panel and the announcement list,
		// leaving 10 pixels on each side.
		int y = userStatusBounds.y+userStatusBounds.height+10;
		getScheduleListScreen().rebounds(new Rectangle(userStatusBounds.x, y, userStatusBounds.width, announceListBounds.y-y-10));
		
	}

    @Override
	public void rebounds() {
    	// Call order matters. The friend list and status panel read the profile bounds, the
    	// announcement list reads the status bounds, and the schedule list reads both. Each of
    	// these bounds is set by an earlier call in this sequence.
    	reboundsLobbyChatScreen();
		reboundsUserProfileScreen();
		reboundsFriendListScreen(getUserProfileScreen().getBounds());
		reboundsUserStatusScreen(getUserProfileScreen().getBounds());
		reboundsAnnounceListScreen(getUserStatusScreen().getBounds());
		reboundsScheduleListScreen(getUserStatusScreen().getBounds(), getAnnounceListScreen().getBounds());
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("User home scean change bounds.").toString());
        }
    }

	@Override
	public void draw(Graphics2D g2) {

		// 背景画像
		BufferedImage image = getBgImage().getImage();

		// Viewサイズに埋める
		AffineTransform trans = new AffineTransform();
		// The x and y factors are separate, so the image is stretched to exactly the panel size
		// without keeping its aspect ratio. The 1.0f factor forces floating-point division;
		// integer division would turn 800/1024 into 0.
		trans.scale((1.0f*getPanel().getWidth())/image.getWidth(), (1.0f*getPanel().getHeight())/image.getHeight());
		trans.translate(0.0, 0.0);
		g2.drawImage(image, trans, null);
	}
	
	/**
	 * @return the bgImage
	 */
	public ImageResource getBgImage() {
		return bgImage;
	}
	/**
	 * @param bgImage the bgImage to set
	 */
	public void setBgImage(ImageResource bgImage) {
		this.bgImage = bgImage;
	}
	/**
	 * @return the lobbyChatScreen
	 */
	public LobbyChatScreen getLobbyChatScreen() {
		return lobbyChatScreen;
	}
	/**
	 * @param lobbyChatScreen the lobbyChatScreen to set
	 */
	public void setLobbyChatScreen(LobbyChatScreen lobbyChatScreen) {
		this.lobbyChatScreen = lobbyChatScreen;
	}
	/**
	 * @return the friendListScreen
	 */
	public FriendListScreen getFriendListScreen() {
		return friendListScreen;
	}
	/**
	 * @param friendListScreen the friendListScreen to set
	 */
	public void setFriendListScreen(FriendListScreen friendListScreen) {
		this.friendListScreen = friendListScreen;
	}
	/**
	 * @return the announceListScreen
	 */
	public AnnounceListScreen getAnnounceListScreen() {
		return announceListScreen;
	}
	/**
	 * @param announceListScreen the announceListScreen to set
	 */
	public void setAnnounceListScreen(AnnounceListScreen announceListScreen) {
		this.announceListScreen = announceListScreen;
	}
	/**
	 * @return the scheduleListScreen
	 */
	public ScheduleListScreen getScheduleListScreen() {
		return scheduleListScreen;
	}
	/**
	 * @param scheduleListScreen the scheduleListScreen to set
	 */
	public void setScheduleListScreen(ScheduleListScreen scheduleListScreen) {
		this.scheduleListScreen = scheduleListScreen;
	}
	/**
	 * @return the userProfileScreen
	 */
	public UserProfileScreen getUserProfileScreen() {
		return userProfileScreen;
	}
	/**
	 * @param userProfileScreen the userProfileScreen to set
	 */
	public void setUserProfileScreen(UserProfileScreen userProfileScreen) {
		this.userProfileScreen = userProfileScreen;
	}
	/**
	 * @return the userStatusScreen
	 */
	public UserStatusScreen getUserStatusScreen() {
		return userStatusScreen;
	}
	/**
	 * @param userStatusScreen the userStatusScreen to set
	 */
	public void setUserStatusScreen(UserStatusScreen userStatusScreen) {
		this.userStatusScreen = userStatusScreen;
	}

}
