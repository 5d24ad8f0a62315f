/*
 * Builds and lays out the game settings scene. init registers each named screen and keeps a typed
 * handle to it. update shows either the rank-match screen or the board size, handicap and rating
 * screens, depending on the model's game type. rebounds places a chat strip above the footer, then
 * centres a tab bar and background panel in the remaining height. Inside that panel it stacks a
 * left column of setting screens and puts a request panel with two player cards on the right. draw
 * stretches the lobby background over the whole panel, and clean re-parents the setting screens
 * and empties the default config list.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.screen.AbstractConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.BoardSizeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigBgScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigReqScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameReqChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.HandiConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.LimitTimeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.QrankConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RatingConfigScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.screen.Screen;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GameConfigScene extends AbstractScene {
	/**
	 * Horizontal inset of both screen columns from the background panel's left and right edges.
	 */
	public static final int SCREEN_INTERVAL = 20;
	/**
	 * Vertical gap left between consecutive screens in the left column.
	 */
	public static final int SCREEN_VERTICAL_PADDING = 10;
	/**
	 * Inset from the background panel's top to the first screen of each column; the player cards
	 * use twice this value.
	 */
	public static final int SCREEN_VERTICAL_INTERVAL = 20;

	private ImageResource bgImage;
	private GameReqChatScreen gameReqChatScreen;
	// configs
	private BoardSizeConfigScreen boardSizeConfigScreen;
	private LimitTimeConfigScreen limitTimeConfigScreen;
	private HandiConfigScreen handiConfigScreen;
	private GameConfigReqScreen gameConfigReqScreen;
	private GameConfigUserScreen myGameConfigUserScreen;
	private GameConfigUserScreen oppGameConfigUserScreen;
	private RatingConfigScreen ratingConfigScreen;
	private QrankConfigScreen qrankConfigScreen;

	private GameConfigTabScreen gameConfigTabScreen;

	private GameConfigBgScreen gameConfigBgScreen;

	@Override
	public void init() {
		super.init();
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		// image
		ImageResource bgImage = resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName());
		setBgImage(bgImage);
		// Screen
		addScreen("gameConfigQRank");
		// Each screen is added by name and then fetched and cast to its concrete class, so
		// addScreen must come first; a screen of another class under that name makes the cast
		// throw ClassCastException.
		setQrankConfigScreen((QrankConfigScreen) getScreen("gameConfigQRank"));

		addScreen("gameReqChat");
		setGameReqChatScreen((GameReqChatScreen) getScreen("gameReqChat"));
		addScreen("boardSizeConfig");
		setBoardSizeConfigScreen((BoardSizeConfigScreen) getScreen("boardSizeConfig"));
		addScreen("limitTimeConfig");
		setLimitTimeConfigScreen((LimitTimeConfigScreen) getScreen("limitTimeConfig"));
		addScreen("handiConfig");
		setHandiConfigScreen((HandiConfigScreen) getScreen("handiConfig"));
		addScreen("ratingConfig");
		setRatingConfigScreen((RatingConfigScreen) getScreen("ratingConfig"));
		addScreen("myGameConfigUser");
		setMyGameConfigUserScreen((GameConfigUserScreen) getScreen("myGameConfigUser"));
		addScreen("OppGameConfigUser");
		setOppGameConfigUserScreen((GameConfigUserScreen) getScreen("OppGameConfigUser"));

		addScreen("gameConfigTab");
		setGameConfigTabScreen((GameConfigTabScreen) getScreen("gameConfigTab"));

		addScreen("gameConfigReq");
		setGameConfigReqScreen((GameConfigReqScreen) getScreen("gameConfigReq"));

		addScreen("gameConfigBg");
		setGameConfigBgScreen((GameConfigBgScreen) getScreen("gameConfigBg"));

		// rebounds reads the header and footer bounds, so these must be set before the first
		// layout pass.
		setHeader("commonNavi");
		setFooter("roomTab");
		addMenu("lobbyMenu");
	}

	@Override
	public void clean() {
		List<Screen> screenList = getScreenList();
		// Every screen that is an AbstractConfigScreen gets "gameConfig" as its parent scene
		// before the superclass clean runs.
		for (Screen screen : screenList) {
			if (screen instanceof AbstractConfigScreen) {
				AbstractConfigScreen configScreen = (AbstractConfigScreen) screen;
				configScreen.setParentScene("gameConfig");
			}
		}
		super.clean();
		// Once the superclass has cleaned up, the model's default game config list is emptied in
		// place.
		getModelManager().getGameConfig().getDefaultGameConfigs().clear();
	}

	@Override
	public void update() {
		super.update();
		// show only the config screens that apply to the game type
		switch (getModelManager().getGameConfig().getType()) {
		case QRANK:
			getQrankConfigScreen().getPanel().setVisible(true);
			getBoardSizeConfigScreen().getPanel().setVisible(false);
			getHandiConfigScreen().getPanel().setVisible(false);
			getRatingConfigScreen().getPanel().setVisible(false);
			break;
		default:
			getQrankConfigScreen().getPanel().setVisible(false);
			getBoardSizeConfigScreen().getPanel().setVisible(true);
			getHandiConfigScreen().getPanel().setVisible(true);
			getRatingConfigScreen().getPanel().setVisible(true);
			break;
		}
	}

	@Override
	public void rebounds() {
		int insideX;
		int insideY;
		int insideWidth;
		int insideHeight;
		// chat
		insideX = 0;
		// The chat strip is a fixed 184 pixels tall and full scene width, with its bottom edge on
		// the footer's top.
		insideY = getFooter().getBounds().y - 184;
		insideWidth = getBounds().width;
		insideHeight = 184;
		getGameReqChatScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

		// Half of the height left between the header bottom and the chat top, after the 37-pixel
		// tab bar and the background panel. With header 60, chat y 700 and panel height 400, this
		// gives (700-60-37-400)/2 = 101, which centres the tab and panel vertically.
		int configHeight = (getGameReqChatScreen().getBounds().y - getHeader().getBounds().height - 37
				- getGameConfigBgScreen().getScreenHeight())/2;
		// left configs
		insideX = (getBounds().width-getGameConfigBgScreen().getScreenWidth())/2;
		insideY = getHeader().getBounds().height + configHeight;
		insideWidth = 984;
		insideHeight = 37;
		getGameConfigTabScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

		insideX = (getBounds().width-getGameConfigBgScreen().getScreenWidth())/2;
		// The background starts one pixel above the tab bar's bottom edge, so the two overlap by
		// one row.
		insideY = getHeader().getBounds().height + configHeight + 37 - 1;
		getGameConfigBgScreen().rebounds(new Rectangle(insideX, insideY, getGameConfigBgScreen().getScreenWidth(),
				getGameConfigBgScreen().getScreenHeight()));

		insideX = (getBounds().width-getGameConfigBgScreen().getScreenWidth())/2 + SCREEN_INTERVAL;
		insideY = getHeader().getBounds().height + configHeight + 37 - 1 + SCREEN_VERTICAL_INTERVAL;
		// The first left slot holds the rank screen or the board size screen. Each placement then
		// moves insideY down by the placed height plus 10; for example, board size at y 217 with
		// height 75 puts limit time at 302.
		if (GameConfig.Type.QRANK == getModelManager().getGameConfig().getType()) {
			insideWidth = QrankConfigScreen.SCREEN_WIDTH;
			insideHeight = QrankConfigScreen.SCREEN_HEIGHT;
			getQrankConfigScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));
			insideY += getQrankConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;
		} else {
			insideWidth = 466;
			insideHeight = 75;
			getBoardSizeConfigScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));
			insideY += getBoardSizeConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;
		}

		insideWidth = LimitTimeConfigScreen.SCREEN_WIDTH;
		insideHeight = LimitTimeConfigScreen.SCREEN_HEIGHT;
		getLimitTimeConfigScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));
		insideY += getLimitTimeConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;

		// Handicap and rating are still laid out under QRANK, where update hides them.
		insideWidth = HandiConfigScreen.SCREEN_WIDTH;
		insideHeight = HandiConfigScreen.SCREEN_HEIGHT;
		getHandiConfigScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));
		insideY += getHandiConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;

		insideWidth = RatingConfigScreen.SCREEN_WIDTH;
		insideHeight = RatingConfigScreen.SCREEN_HEIGHT;
		getRatingConfigScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

		// right configs
		insideWidth = 464;
		insideHeight = 380;
		// Right-aligns the request panel inside the background, 20 pixels in from its right edge.
		insideX = getGameConfigBgScreen().getBounds().x + getGameConfigBgScreen().getBounds().width - SCREEN_INTERVAL
				- getGameConfigReqScreen().getScreenWidth();
		insideY = getHeader().getBounds().height + configHeight + 37 - 1 + SCREEN_VERTICAL_INTERVAL;
		getGameConfigReqScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

		insideWidth = GameConfigUserScreen.SCREEN_WIDTH;
		insideHeight = GameConfigUserScreen.SCREEN_HEIGHT;

		// Centres the two player cards on the quarter and three-quarter points of the request
		// panel's width. With the panel at x 500 and width 464, the first card's centre is at 616.
		insideX = getGameConfigReqScreen().getBounds().x + getGameConfigReqScreen().getScreenWidth() / 4
				- getMyGameConfigUserScreen().getScreenWidth() / 2;
		// Player cards sit 40 below the background top, which is 20 below the request panel's top.
		insideY = getHeader().getBounds().height + configHeight + 37 - 1 + SCREEN_VERTICAL_INTERVAL * 2;
		getMyGameConfigUserScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

		insideX = getGameConfigReqScreen().getBounds().x + getGameConfigReqScreen().getScreenWidth() * 3 / 4
				- getOppGameConfigUserScreen().getScreenWidth() / 2;
		insideY = getHeader().getBounds().height + configHeight + 37 - 1 + SCREEN_VERTICAL_INTERVAL * 2;
		getOppGameConfigUserScreen().rebounds(new Rectangle(insideX, insideY, insideWidth, insideHeight));

	}

	@Override
	public void draw(Graphics2D g2) {
		BufferedImage image = getBgImage().getImage();
		AffineTransform transform = new AffineTransform();
		// Scales the image separately in x and y to fill the panel, so its aspect ratio is not
		// kept; the 1.0f factor forces float division.
		transform.scale(getPanel().getWidth() * 1.0f / image.getWidth(), getPanel().getHeight() * 1.0f / image.getHeight());
		transform.translate(0, 0);
		g2.drawImage(image, transform, null);
	}

}
