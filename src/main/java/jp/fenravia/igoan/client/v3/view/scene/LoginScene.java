/*
 * Builds and lays out the login screen set. init registers the announcement list, login form,
 * server info and banner screens and keeps typed references to them. clean re-points the banner at
 * the login banner URL each time the scene is reset. rebounds places the screens in a fixed order
 * because later placements read earlier bounds: server info sits under the login form, and the
 * banner sits under the announcement list. draw stretches the lobby background over the panel.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.v3.view.screen.AnnounceListScreen;
import jp.fenravia.igoan.client.v3.view.screen.BannerScreen;
import jp.fenravia.igoan.client.v3.view.screen.LoginScreen;
import jp.fenravia.igoan.client.v3.view.screen.ServerInfoScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginScene extends AbstractScene {

	private static final Logger log = LoggerFactory.getLogger(LoginScene.class);

	/**
	 * This is used both as a full 20-pixel gap and, through integer division, as 20 / 4 * 3 = 15
	 * for the margins.
	 */
	protected static final int PADDING = 20;

	private ImageResource bgImage;

	private AnnounceListScreen announceListScreen;
	private LoginScreen loginScreen;
	private ServerInfoScreen serverInfoScreen;
	private BannerScreen bannerScreen;

	@Override
	public void init() {
		super.init();

		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		this.bgImage = resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName());

		// announceList
		this.addScreen("announceList");
		this.setAnnounceListScreen((AnnounceListScreen) this.getScreen("announceList"));
		// login
		this.addScreen("login");
		this.setLoginScreen((LoginScreen) this.getScreen("login"));
		// serverInfo
		this.addScreen("serverInfo");
		this.setServerInfoScreen((ServerInfoScreen) this.getScreen("serverInfo"));
		// banner;
		this.addScreen("banner");
		this.setBannerScreen((BannerScreen)this.getScreen("banner"));

		// header:commonNavi
		this.setHeader("commonNavi");
		// footer:roomTab
		this.setFooter("roomTab");

	}

	@Override
	public void clean() {
		super.clean();
		ClientConfig config = this.getViewManager().getApplication().getClientConfig();
		// The banner URL is set here rather than in init, so it is reapplied on every clean; the
		// banner's own no-argument rebounds() is then called.
		this.getBannerScreen().setUrl(config.getLoginBannerUrl());
		this.getBannerScreen().rebounds();
	}

	protected void reboundsAnnounceListScreen() {
		// The list fills from x 450 to 15 pixels short of the right edge, so a 1000-wide scene
		// gives a width of 1000 - 465 = 535; its height comes from the list's own getMaxHeight().
		int x = 450;
		this.getAnnounceListScreen().rebounds(new Rectangle(
				x,
				90,
				this.getBounds().width - (x + PADDING / 4 * 3),
				this.getAnnounceListScreen().getMaxHeight()));
	}

	protected void reboundsLoginScreen() {
		// The form has a fixed 402 by 337 size at (20, 90), ending at x 422, left of the
		// announcement list's x of 450.
		this.getLoginScreen().rebounds(new Rectangle(
				PADDING,
				90,
				402,
				337));
	}

	protected void reboundsServerInfoScreen() {
		// Server info is placed 20 pixels below the login form (90 + 337 + 20 = 447), so the login
		// form must be laid out first.
		this.getServerInfoScreen().rebounds(new Rectangle(
				17,
				this.getLoginScreen().getBounds().y + this.getLoginScreen().getBounds().height + PADDING,
				410,
				84));
	}

	private void reboundsBannerScreen() {
		Rectangle annoListBounds = this.getAnnounceListScreen().getBounds();
		Rectangle footerBounds = this.getFooter().getBounds();

		// The banner shares the announcement list's x and width and starts 20 pixels below it, so
		// that list must already have its bounds.
		int x = annoListBounds.x;
		int y = annoListBounds.y + annoListBounds.height + PADDING;
		int width = annoListBounds.width;
		// The banner fills what is left after the announcement list, two 15-pixel margins and the
		// footer: a scene height of 800, list y of 90, list height of 300 and footer height of 60
		// give 800 - 300 - 90 - 15 - 60 - 15 = 320.
		int height = this.getBounds().height - annoListBounds.height - annoListBounds.y - PADDING / 4 * 3 - footerBounds.height - PADDING / 4 * 3;

		this.getBannerScreen().rebounds(new Rectangle(x, y, width, height));
	}

	@Override
	public void rebounds() {

		// Order matters here, because the banner reads the announcement list's bounds and server
		// info reads the login form's bounds.
		this.reboundsAnnounceListScreen();
		this.reboundsLoginScreen();
		this.reboundsServerInfoScreen();
		this.reboundsBannerScreen();

		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder()
					.append("Login scean change bounds.").toString());
		}
	}

	@Override
	public void draw(Graphics2D g2) {

		BufferedImage image = this.bgImage.getImage();
		AffineTransform at = new AffineTransform();
		at.scale(
				this.getPanel().getWidth() * 1f / image.getWidth(),
				this.getPanel().getHeight() * 1f / image.getHeight());
		at.translate(0, 0);

		g2.drawImage(image, at, null);
	}

	public BannerScreen getBannerScreen() {
		return bannerScreen;
	}

	public void setBannerScreen(BannerScreen bannerScreen) {
		this.bannerScreen = bannerScreen;
	}

	public ImageResource getBgImage() {
		return bgImage;
	}

	public void setBgImage(ImageResource bgImage) {
		this.bgImage = bgImage;
	}

	public AnnounceListScreen getAnnounceListScreen() {
		return announceListScreen;
	}

	public void setAnnounceListScreen(AnnounceListScreen announceListScreen) {
		this.announceListScreen = announceListScreen;
	}

	public LoginScreen getLoginScreen() {
		return loginScreen;
	}

	public void setLoginScreen(LoginScreen loginScreen) {
		this.loginScreen = loginScreen;
	}

	public ServerInfoScreen getServerInfoScreen() {
		return serverInfoScreen;
	}

	public void setServerInfoScreen(ServerInfoScreen serverInfoScreen) {
		this.serverInfoScreen = serverInfoScreen;
	}

}
