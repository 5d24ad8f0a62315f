/*
 * Lays out and paints the lobby home for guests. init registers chat, announcement, banner,
 * list-tab, room-list and game-list screens by name, along with a header, a footer and a menu, and
 * points the banner at the guest banner URL from the client config. update chooses which of the
 * two list screens is shown from the current list info in the view model. rebounds places each
 * registered screen relative to the footer's top edge and the scene width, and draw stretches the
 * lobby background over the panel. The four screen fields are filled in init, so update, rebounds
 * and the banner setup depend on init having run.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.screen.AnnounceListScreen;
import jp.fenravia.igoan.client.v3.view.screen.BannerScreen;
import jp.fenravia.igoan.client.v3.view.screen.GuestGameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.GuestRoomListScreen;
import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.screen.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuestHomeScene extends AbstractScene {

	private static final Logger log = LoggerFactory.getLogger(UserHomeScene.class);

	private ImageResource bgImage;

	private ListTabScreen listTabScreen;
	private Screen roomListScreen;
	private Screen gameListScreen;
	private BannerScreen bannerScreen;

	@Override
	public void init() {
		super.init();

		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		this.bgImage = resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName());

		// lobbyChat;
		this.addScreen("lobbyChat");
		// announceList;
		this.addScreen("announceList");
		// banner;
		this.addScreen("banner");
		// getScreen returns a plain Screen, so this cast throws ClassCastException if the screen
		// registered as "banner" is not a BannerScreen; the same holds for the list tab cast
		// below.
		this.setBannerScreen((BannerScreen)this.getScreen("banner"));
		// guestHomeListTab;
		this.addScreen("guestHomeListTab");
		this.setListTabScreen((ListTabScreen)this.getScreen("guestHomeListTab"));
		// guestRoomList
		this.addScreen("guestRoomList");
		this.setRoomListScreen(this.getScreen("guestRoomList"));
		// guestGameList
		this.addScreen("guestGameList");
		this.setGameListScreen(this.getScreen("guestGameList"));

		// header;
		this.setHeader("commonNavi");
		// footer;
		this.setFooter("roomTab");

		// menu:lobbyMenu
		this.addMenu("lobbyMenu");

		ClientConfig config = this.getViewManager().getApplication().getClientConfig();
		// This must come after the banner screen is stored above, otherwise getBannerScreen()
		// would still be null here.
		this.getBannerScreen().setUrl(config.getGuestBannerUrl());

	}

	@Override
	public void update() {
		super.update();
		ListInfo current = this.getModelManager().getViewModelManager().getCurrentListInfo();
		// A null list info falls through to the else branch, so with no current list the game list
		// is shown; only ALL_ROOM shows the room list.
		if (null != current && ListInfo.Name.ALL_ROOM.equals(current.getName())) {
			this.visibleRoomList(true);
			this.visibleGameList(false);
		} else {
			this.visibleRoomList(false);
			this.visibleGameList(true);
		}
	}

	/**
	 * The screen and its screen panel are switched together so their two visibility states never
	 * differ.
	 */
	private void visibleGameList(boolean visible) {
		this.getGameListScreen().setVisible(visible);
		this.getGameListScreen().getScreenPanel().setVisible(visible);
	}

	private void visibleRoomList(boolean visible) {
		this.getRoomListScreen().setVisible(visible);
		this.getRoomListScreen().getScreenPanel().setVisible(visible);
	}

	@Override
	public void rebounds() {

		// Each screen is matched by its runtime type, and the first matching branch sets its
		// bounds; a screen of any other type keeps its bounds. The 184-pixel chat height and the
		// 10-pixel gaps are repeated across branches, so changing one means changing the others.
		for (Screen screen : this.getScreenList()) {

			if (screen instanceof LobbyChatScreen) {
				screen.rebounds(new Rectangle(
						0,
						this.getFooter().getBounds().y - 184,
						this.getBounds().width,
						184));
			} else if (screen instanceof AnnounceListScreen) {
				int x = 19;
				int height = 150;
				// The list sits 10 pixels above the chat strip: with a footer y of 700, y = 700 -
				// 184 - 10 - 150 = 356.
				int y = this.getFooter().getBounds().y - 184 - 10 - height;
				// This leaves room for the 200-wide banner and three 19-pixel margins, so a
				// 1000-wide scene gives 1000 - 257 = 743.
				int width = this.getBounds().width
						- 200
						- 19
						- x
						- 19;
				screen.rebounds(new Rectangle(x, y, width, height));

			} else if (screen instanceof BannerScreen) {
				int width = 200;
				int y = 77;
				// The banner runs from y 77 down to 10 pixels above the chat strip, and x = width
				// - 219 keeps a 19-pixel right margin.
				int height = this.getFooter().getBounds().y - 184 - 10 - y;
				int x = this.getBounds().width - width - 19;
				screen.rebounds(new Rectangle(x, y, width, height));

			} else if (screen instanceof ListTabScreen) {
				int x = 19;
				int y = 77;
				int height = 50;
				int width = this.getBounds().width
						- 200
						- 19
						- x
						- 19;
				screen.rebounds(new Rectangle(x, y, width, height));

			} else if (screen instanceof GuestRoomListScreen) {
				int x = 19;
				int y = 127;
				int width = this.getBounds().width
						- 200
						- 19
						- x
						- 19;
				// The list starts right under the tab strip (77 + 50 = 127) and stops 10 pixels
				// above the announcement list: with a footer y of 700, height = 700 - 184 - 10 -
				// 150 - 10 - 127 = 219, so it ends at 346, against the list's 356.
				int height = this.getFooter().getBounds().y - 184 - 10
						- 150 - 10 - y;
				screen.rebounds(new Rectangle(x, y, width, height));

			} else if (screen instanceof GuestGameListScreen) {
				int x = 19;
				int y = 127;
				int width = this.getBounds().width
						- 200
						- 19
						- x
						- 19;
				int height = this.getFooter().getBounds().y - 184 - 10
						- 150 - 10 - y;
				screen.rebounds(new Rectangle(x, y, width, height));

			}
		}

		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder()
					.append("Guest home scean change bounds.").toString());
		}
	}

	@Override
	public void draw(Graphics2D g2) {

		BufferedImage image = this.bgImage.getImage();
		AffineTransform at = new AffineTransform();
		// Float division scales each axis on its own, so the image is stretched to fill the panel;
		// for example, a 1280-wide panel over a 1024-wide image gives 1.25.
		at.scale(
				this.getPanel().getWidth() * 1f / image.getWidth(),
				this.getPanel().getHeight() * 1f / image.getHeight());
		at.translate(0, 0);

		g2.drawImage(image, at, null);
	}

	public ListTabScreen getListTabScreen() {
		return listTabScreen;
	}

	public void setListTabScreen(ListTabScreen listTabScreen) {
		this.listTabScreen = listTabScreen;
	}

	public Screen getRoomListScreen() {
		return roomListScreen;
	}

	public void setRoomListScreen(Screen roomListScreen) {
		this.roomListScreen = roomListScreen;
	}

	public Screen getGameListScreen() {
		return gameListScreen;
	}

	public void setGameListScreen(Screen gameListScreen) {
		this.gameListScreen = gameListScreen;
	}

	public BannerScreen getBannerScreen() {
		return bannerScreen;
	}

	public void setBannerScreen(BannerScreen bannerScreen) {
		this.bannerScreen = bannerScreen;
	}

}
