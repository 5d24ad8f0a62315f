/*
 * Shows the logged-in user's profile on a fixed-size panel: name, icon image, rank, rating,
 * rank-up and rank-down texts, and a game result line, all drawn over a stretched background
 * image. The screen lifecycle runs as follows: initComponent builds every component with absolute
 * bounds and registers it under a name, asignComponent fetches those components back into fields,
 * and releaseComponent nulls the fields again. The clean and update methods dereference the
 * fields, so they only work between asignComponent and releaseComponent. The clean method blanks
 * every text and shows the placeholder image. The update method fills the components from the
 * current user and then calls setLayout, which moves the image and rank labels. A null or guest
 * user is skipped both when the scene is entered and in update.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.UserNamePanel;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class UserProfileScreen extends AbstractScreen {
	
	public static final int SCREEN_HEIGHT = 239;
	public static final int SCREEN_WIDTH = 320;
	public static final int PADDING_BOTTOM = 2;
	public static final int PADDING_SIDE = 10;
	public static final int TEXT1_LEFT = 149;
	public static final int TEXT1_WIDTH = 161;
	public static final int TEXT2_LEFT = 14;
	public static final int TEXT2_WIDTH = 295;
	
	private static final int IMAGE_SIZE = 120;
	
	/**
	 * Compared with the raw rank string from the user in update and setLayout: at MAX_RANK the
	 * rank-up label is hidden, and at MIN_RANK the rank-down label is hidden.
	 */
	public static final String MAX_RANK = "9d";
	public static final String MIN_RANK = "35k";
	
	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 14);
	public static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 14);
	
	public static final int NAME_FONT_SIZE = 20;

	public static final Font NAME_FONT = new Font("Serif", Font.BOLD, NAME_FONT_SIZE);
	public static final Font LARGE_FONT = new Font("SansSerif", Font.BOLD, 20);
	public static final Color BACK_COLOR = new Color(235, 232, 186);
	
	/**
	 * Keys used by initComponent to register each component and by asignComponent to look it up
	 * again, so each pair must stay identical.
	 */
	public static final String NAME_NAME_PANEL = "namePanel";
	public static final String NAME_IMAGE_LABEL = "imageLabel";
	public static final String NAME_RATING_LABEL = "ratingLabel";
	public static final String NAME_RANK_UP_LABEL = "rankUpLabel";
	public static final String NAME_RANK_DOWN_LABEL = "rankDownLabel";
	public static final String NAME_RANK_LABEL = "rankLabel";
	public static final String NAME_RESULT_TITLE_LABEL = "resultTitleLabel";
	public static final String NAME_RESULT_LABEL = "resultLabel";
	
	private UserNamePanel namePanel;
	private JLabel imageLabel;
	private JLabel ratingLabel;
	private JLabel rankUpLabel;
	private JLabel rankDownLabel;
	private JLabel rankLabel;
	private JLabel resultTitleLabel;
	private JLabel resultLabel;

	@Override
	public void init() {
		setDrawDropShadow(true);
		setVisible(true);
		setVisibleCompleted(true);
		
		// Each scene switch queues a "getServerInfo" request for this user's info, keyed by the
		// user id, except for a null or guest user.
		addSwitchSceneListener(new SwitchSceneListener() {
			@Override
			public void handle() {
				User user = getModelManager().getUser();
				if (null == user || user.isGuest()) return;
				MapValueViewEventImpl event = new MapValueViewEventImpl();
				event.setName("getServerInfo");
				event.setValue("objType", "userInfo");
				event.setValue("userId", user.getId());
				getViewManager().addEvent(event);
				return;
			}
			
		});
	}
	
	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		UserNamePanel namePanel = new UserNamePanel();
		namePanel.setMaxNameWidth(250);
		
		namePanel.setFont(NAME_FONT);
		namePanel.setSuffix(resManager.getMessageResource(MessageResource.Message.USER_NAME_SUFFIX.getName()));
		
		FontMetrics fm = panel.getFontMetrics(NAME_FONT);
		// Moves the name panel up by half the amount that the font's line height exceeds its
		// nominal size, using integer division. For example, a line height of 26 gives (26 - 20) /
		// 2 = 3, so y = 4.
		namePanel.setBounds(new Rectangle(25, 7 - (fm.getHeight() - NAME_FONT_SIZE)/2, 271, 34));
		panel.addComponent(NAME_NAME_PANEL, namePanel);
		
		JLabel imageLabel = new JLabel();
		imageLabel.setPreferredSize(new Dimension(IMAGE_SIZE, IMAGE_SIZE));
		imageLabel.setBounds(new Rectangle(15, 64, IMAGE_SIZE, IMAGE_SIZE));
		panel.addComponent(NAME_IMAGE_LABEL, imageLabel);
		
		JLabel rankLabel = new JLabel();
		rankLabel.setHorizontalAlignment(JLabel.CENTER);
		rankLabel.setFont(LARGE_FONT);
		rankLabel.setForeground(Color.RED);
		fm = panel.getFontMetrics(LARGE_FONT);
		// The label's bottom edge sits at y 90 and its height is one LARGE_FONT line. The same
		// metrics are reused for the rating label, whose bottom edge sits at y 131.
		rankLabel.setBounds(new Rectangle(159, 90 - fm.getHeight(), 141, fm.getHeight()));
		panel.addComponent(NAME_RANK_LABEL, rankLabel);
		
		JLabel ratingLabel = new HtmlLabel();
		ratingLabel.setHorizontalAlignment(JLabel.CENTER);
		ratingLabel.setFont(LARGE_FONT);
		ratingLabel.setForeground(Color.RED);
		ratingLabel.setOpaque(true);
		ratingLabel.setBackground(BACK_COLOR);
		ratingLabel.setBounds(new Rectangle(159, 131 - fm.getHeight(), 141, fm.getHeight()));
		panel.addComponent(NAME_RATING_LABEL, ratingLabel);

		JLabel rankUpLabel = new HtmlLabel();
		rankUpLabel.setFont(FONT);
		fm = panel.getFontMetrics(FONT);
		// Initial place, two FONT lines plus padding above y 188. For example, a line height of 17
		// gives 188 - 38 = 150. For a non-guest user, setLayout overwrites this bounds on every
		// update.
		rankUpLabel.setBounds(new Rectangle(159, 188 - (PADDING_BOTTOM + fm.getHeight()) * 2, 141, fm.getHeight()));
		panel.addComponent(NAME_RANK_UP_LABEL, rankUpLabel);
		
		JLabel rankDownLabel = new HtmlLabel();
		rankDownLabel.setFont(FONT);
		rankDownLabel.setBounds(new Rectangle(159, 186 - fm.getHeight(), 141, fm.getHeight()));
		panel.addComponent(NAME_RANK_DOWN_LABEL, rankDownLabel);
		
		JLabel resultTitleLabel = new JLabel(resManager.getMessageResource(MessageResource.Message.RESULT_TITLE.getName()));
		resultTitleLabel.setFont(TITLE_FONT);
		fm = panel.getFontMetrics(TITLE_FONT);
		// The title label is sized exactly to its text width so that the result label can be
		// placed right after it.
		resultTitleLabel.setBounds(new Rectangle(24, 225 - fm.getHeight(), fm.stringWidth(resultTitleLabel.getText()), fm.getHeight()));
		panel.addComponent(NAME_RESULT_TITLE_LABEL, resultTitleLabel);
		
		JLabel resultLabel = new JLabel();
		resultLabel.setFont(FONT);
		fm = panel.getFontMetrics(FONT);
		// Starts 10 px right of the title on the same row. Its width is 265 minus the title width,
		// so for a title 40 px wide at x 24 the label spans x 74 to 299.
		resultLabel.setBounds(new Rectangle(resultTitleLabel.getLocation().x + resultTitleLabel.getSize().width + 10,
				resultTitleLabel.getLocation().y,
				265 - resultTitleLabel.getSize().width, fm.getHeight()));
		panel.addComponent(NAME_RESULT_LABEL, resultLabel);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		setNamePanel((UserNamePanel)panel.getComponent(NAME_NAME_PANEL));
		setImageLabel((JLabel)panel.getComponent(NAME_IMAGE_LABEL));
		setRankLabel((JLabel)panel.getComponent(NAME_RANK_LABEL));
		setRatingLabel((JLabel)panel.getComponent(NAME_RATING_LABEL));
		setRankUpLabel((JLabel)panel.getComponent(NAME_RANK_UP_LABEL));
		setRankDownLabel((JLabel)panel.getComponent(NAME_RANK_DOWN_LABEL));
		setResultTitleLabel((JLabel)panel.getComponent(NAME_RESULT_TITLE_LABEL));
		setResultLabel((JLabel)panel.getComponent(NAME_RESULT_LABEL));
	}

	@Override
	public void releaseComponent() {
		setNamePanel(null);
		setImageLabel(null);
		setRankLabel(null);
		setRatingLabel(null);
		setRankUpLabel(null);
		setRankDownLabel(null);
		setResultTitleLabel(null);
		setResultLabel(null);
	}

	@Override
	public void clean() {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		// Resets the icon to the placeholder at the same size that update requests, so the image
		// box never shows a previous user's picture.
		getImageLabel().setIcon(resManager.getNoUserImageIcon(IMAGE_SIZE));
		getRatingLabel().setText("");
		getRankUpLabel().setText("");
		getRankDownLabel().setText("");
		getNamePanel().setUserName("");
		getRankLabel().setText("");
		getResultLabel().setText("");
	}

	@Override
	public void rebounds() {
		getScreenPanel().setBounds(getBounds());
	}

	/**
	 * Centers the current icon in a 128 x 128 box at (10, 60). A 120-pixel icon lands at (14, 64).
	 * For a non-guest user it then stacks the rank-up and rank-down labels above y 188. When the
	 * rank is at one extreme, the single remaining label moves to 13 px above the lower slot. For
	 * example, a line height of 17 gives downTop 169, upTop 152 and centerTop 156.
	 */
	private void setLayout() {
		int bgX = 10;
		int bgY = 60;
		int bgWidth = 128;
		int bgHeight = 128;
		// Needs a non-null icon, and update sets one just before calling this method.
		int imageWidth = getImageLabel().getIcon().getIconWidth();
		int imageHeight = getImageLabel().getIcon().getIconHeight();
		int imageX = bgX + (bgWidth - imageWidth)/2;
		int imageY = bgY + (bgHeight - imageHeight)/2;
		getImageLabel().setBounds(imageX, imageY, imageWidth, imageHeight);
		
		User user = getModelManager().getUser();
		if (null == user || user.isGuest()) return;
		
		FontMetrics fm = getPanel().getFontMetrics(FONT);
		int left = 159;
		int width = 141;
		int downTop = 188 - (PADDING_BOTTOM + fm.getHeight());
		int upTop = 188 - (PADDING_BOTTOM + fm.getHeight()*2);
		int centerTop = downTop - 13;
		
		if (MAX_RANK.equals(user.getIgoRank())) {
			getRankDownLabel().setBounds(new Rectangle(left, centerTop, width, fm.getHeight()));
		} else if (MIN_RANK.equals(user.getIgoRank())) {
			getRankUpLabel().setBounds(new Rectangle(left, centerTop, width, fm.getHeight()));
		} else {
			getRankUpLabel().setBounds(new Rectangle(left, upTop, width, fm.getHeight()));
			getRankDownLabel().setBounds(new Rectangle(left, downTop, width, fm.getHeight()));
		}
	}
	
	@Override
	public void draw(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		BufferedImage image = resManager.getImageResource(ImageResource.BackGround.USER_PROFILE.getResourceName()).getImage();
		
		AffineTransform transform = new AffineTransform();
		
		// Scales x and y independently so the background fills the panel exactly, ignoring the
		// aspect ratio. For example, a 320 x 239 image on a 640 x 478 panel is scaled by 2.0 on
		// each axis.
		transform.scale(getPanel().getWidth() * 1f / image.getWidth(), getPanel().getHeight() * 1f / image.getHeight());
		transform.translate(0, 0);
		
		g2.drawImage(image, transform, null);
	}

	//アイコン画像取得のWebEvent追加
	private void addGetUserImageWebEvent(User user) {
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		// The request names the same IMAGE_SIZE that update uses as the lookup key for the image,
		// so the size must match in both places.
		event.addUser(user, IMAGE_SIZE);
		getModelManager().getWebModelManager().addEvent(event);
		return;
	}
	
	@Override
	public void update() {
		User user = getModelManager().getUser();
		if (null == user || user.isGuest()) return;
		// While the image is still missing, every update shows the placeholder and queues another
		// request.
		ImageIcon userImageIcon = getModelManager().getWebModelManager().getUserImage(user.getId(), IMAGE_SIZE);
		if (null == userImageIcon) {
			//画像未取得時はNoImageを仮表示して取得要求
			ViewResourceManager resManager = getViewManager().getViewResourceManager();
			userImageIcon = resManager.getNoUserImageIcon(IMAGE_SIZE);
			//画像要求の発行
			addGetUserImageWebEvent(user);
		}
		getImageLabel().setIcon(userImageIcon); 
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		// Each message resource is formatted with the user's value in place, for example the
		// rating number inside the RATING message.
		String rating = resManager.getMessageResource(MessageResource.Message.RATING.getName(), user.getIgoRating());
		String rankUp = resManager.getMessageResource(MessageResource.Message.RANK_UP.getName(), user.getIgoRankUp());
		String rankDown = resManager.getMessageResource(MessageResource.Message.RANK_DOWN.getName(), user.getIgoRankDown());
		String name = user.getName();
		// Only the displayed text goes through convertIgoRank. The MAX_RANK and MIN_RANK checks
		// below and in setLayout compare the unconverted rank string.
		String rank = ClientUtility.convertIgoRank(user.getIgoRank());
		String result = resManager.getMessageResource(MessageResource.Message.RESULT.getName(), 
				user.getWinGames(),
				user.getLoseGames(),
				user.getDrawGames(),
				user.getNoMatchGames());
		
		getNamePanel().setUserName(name);
		getRatingLabel().setText(rating);
		getRankUpLabel().setText(rankUp);
		getRankDownLabel().setText(rankDown);
		getRankLabel().setText(rank);
		getResultLabel().setText(result);
		
		// Shows both rank labels except at the extreme ranks. This must match the branches in
		// setLayout, which place the single remaining label in the middle.
		if (MAX_RANK.equals(user.getIgoRank())) {
			getRankUpLabel().setVisible(false);
			getRankDownLabel().setVisible(true);
		} else if (MIN_RANK.equals(user.getIgoRank())) {
			getRankUpLabel().setVisible(true);
			getRankDownLabel().setVisible(false);
		} else {
			getRankUpLabel().setVisible(true);
			getRankDownLabel().setVisible(true);
		}

		// Runs last because it reads the width and height of the icon that was set above.
		setLayout();
	}

	/**
	 * These fields are filled by asignComponent and reset by releaseComponent. Outside that span
	 * the getters return null.
	 */
	public UserNamePanel getNamePanel() {
		return namePanel;
	}
	public void setNamePanel(UserNamePanel namePanel) {
		this.namePanel = namePanel;
	}
	public JLabel getImageLabel() {
		return imageLabel;
	}
	public void setImageLabel(JLabel imageLabel) {
		this.imageLabel = imageLabel;
	}
	public JLabel getRatingLabel() {
		return ratingLabel;
	}
	public void setRatingLabel(JLabel ratingLabel) {
		this.ratingLabel = ratingLabel;
	}
	public JLabel getRankUpLabel() {
		return rankUpLabel;
	}
	public void setRankUpLabel(JLabel rankUpLabel) {
		this.rankUpLabel = rankUpLabel;
	}
	public JLabel getRankDownLabel() {
		return rankDownLabel;
	}
	public void setRankDownLabel(JLabel rankDownLabel) {
		this.rankDownLabel = rankDownLabel;
	}
	public JLabel getRankLabel() {
		return rankLabel;
	}
	public void setRankLabel(JLabel rankLabel) {
		this.rankLabel = rankLabel;
	}
	public JLabel getResultTitleLabel() {
		return resultTitleLabel;
	}
	public void setResultTitleLabel(JLabel resultTitleLabel) {
		this.resultTitleLabel = resultTitleLabel;
	}
	public JLabel getResultLabel() {
		return resultLabel;
	}
	public void setResultLabel(JLabel resultLabel) {
		this.resultLabel = resultLabel;
	}
}
