/*
 * Shows one user's profile column in the game-config view: image, name with suffix, rank, and
 * win/loss record, or the kids name, Q-rank or certify class, and dan rank. A UserDecision
 * strategy picks the user. By default it is the model manager's own user, and subclasses override
 * defineUserDecision, for example with OppoUserDecision, which takes the user from the configured
 * game request. clean blanks the labels and then calls setUser, which fills the texts and either
 * shows the cached image or queues a GetUserImageWebEvent; update keeps polling the cache and
 * installs the image once it arrives. rebounds picks which label set is visible for the config
 * type, and setLayout then stacks the visible labels below the image.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class GameConfigUserScreen extends AbstractScreen {

	/**
	 * The getters below read these, and all layout code goes through those getters, so a subclass
	 * can change the sizes by overriding them.
	 */
	public static int SCREEN_WIDTH = 150;
	public static int SCREEN_HEIGHT = 220;
	public static int DISP_WIDTH = 120;

	/**
	 * Side of the square image band: it is the size asked of image fetches and the no-user icon,
	 * and it is also the top y of the label stack.
	 */
	private final static int IMAGE_SIZE = 120;
	private final static int INTERVAL = 7;
	private final static int LABEL_HEIGHT = 15;
	private final static Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, LABEL_HEIGHT);

	public static final String NAME_IMAGE_LABEL = "imageLabel";
	public static final String NAME_NAME_LABEL = "nameLabel";
	public static final String NAME_NAME_SUFFIX_LABEL = "nameSuffixLabel";
	public static final String NAME_RANK_LABEL = "rankLabel";
	public static final String NAME_RESULT_LABEL = "resultLabel";
	public static final String NAME_CERTIFIER_USER_DAN_RANK_LABEL = "certifierUserDanRank";
	public static final String NAME_IGO_KIDS_USER_NAME_LABEL = "igoKidsUserName";
	public static final String NAME_IGO_KIDS_Q_RANK_LABEL = "igoKidsQRank";

	public int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	public int getImageSize() {
		return IMAGE_SIZE;
	}

	public int getInterval() {
		return INTERVAL;
	}

	public int getLabelHeight() {
		return LABEL_HEIGHT;
	}

	public Font getFont() {
		return FONT;
	}

	/**
	 * The strategy is set in defineUserDecision and called on every clean to pick the user shown.
	 */
	public interface UserDecision {
		public User decideUser(ClientModelManager modelManager);
	}

	/**
	 * Starts as an empty User; clean replaces it with decideUser's result, and when that is null,
	 * update returns early.
	 */
	private User user = new User();

	private JLabel imageLabel;
	private JLabel nameLabel;
	private JLabel nameSuffixLabel;
	private JLabel rankLabel;
	private JLabel resultLabel;
	private JLabel certifierUserDanRankLabel;
	private JLabel igoKidsUserNameLabel;
	private JLabel igoKidsQRankLabel;

	private ViewResourceManager resManager;
	private UserDecision userDecision;

	protected class MyUserDecision implements UserDecision {
		public User decideUser(ClientModelManager modelManager) {
			return modelManager.getUser();
		}
	}

	public class OppoUserDecision implements UserDecision {
		public User decideUser(ClientModelManager modelManager) {
			// Finds the game request by the configured request id and shows the user attached to
			// it.
			GameConfig config = modelManager.getGameConfig();
			GameReq gameReq = modelManager.getGameReq(config.getGameReqId(), "user");
			return gameReq.getUser();
		}
	}

	/**
	 * resManager is set here, and initComponent reads the name suffix text through it.
	 */
	public void init() {
		setBounds(new Rectangle(0, 0, getScreenWidth(), getScreenHeight()));
		setResManager(getViewManager().getViewResourceManager());
		defineUserDecision();
	}

	/**
	 * Hook for subclasses to install another strategy, such as OppoUserDecision.
	 */
	protected void defineUserDecision() {
		setUserDecision(new MyUserDecision());
	}

	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
		JLabel l;

		// User image
		l = new JLabel();
		panel.addComponent(NAME_IMAGE_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_NAME_LABEL, l);

		// The suffix text is fixed at creation; cleanComponent does not reset it.
		l = new JLabel(
				getResManager().getMessageResource(MessageResource.Message.GAME_CONFIG_USER_SUFF.getName()));
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_NAME_SUFFIX_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_RANK_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.add(l);
		panel.addComponent(NAME_RESULT_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_CERTIFIER_USER_DAN_RANK_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_IGO_KIDS_USER_NAME_LABEL, l);

		l = new JLabel();
		l.setFont(getFont());
		l.setForeground(Color.WHITE);
		l.setOpaque(false);
		panel.addComponent(NAME_IGO_KIDS_Q_RANK_LABEL, l);
	}

	public void asignComponent(ScreenPanel panel) {
		setImageLabel((JLabel) panel.getComponent(NAME_IMAGE_LABEL));
		setNameLabel((JLabel) panel.getComponent(NAME_NAME_LABEL));
		setNameSuffixLabel((JLabel) panel.getComponent(NAME_NAME_SUFFIX_LABEL));
		setRankLabel((JLabel) panel.getComponent(NAME_RANK_LABEL));
		setResultLabel((JLabel) panel.getComponent(NAME_RESULT_LABEL));
		setCertifierUserDanRankLabel((JLabel) panel.getComponent(NAME_CERTIFIER_USER_DAN_RANK_LABEL));
		setIgoKidsUserNameLabel((JLabel) panel.getComponent(NAME_IGO_KIDS_USER_NAME_LABEL));
		setIgoKidsQRankLabel((JLabel) panel.getComponent(NAME_IGO_KIDS_Q_RANK_LABEL));
	}

	public void releaseComponent() {
		setImageLabel(null);
		setNameLabel(null);
		setNameSuffixLabel(null);
		setRankLabel(null);
		setResultLabel(null);
		setCertifierUserDanRankLabel(null);
		setIgoKidsUserNameLabel(null);
		setIgoKidsQRankLabel(null);
	}

	public void clean() {
		// Labels are blanked first so that a null user, or one without kids data, leaves no text
		// from the previous user.
		cleanComponent();
		setUser(getUserDecision().decideUser(getModelManager()));
	}

	protected void cleanComponent() {
		// The placeholder also gives setLayout an icon size to measure before the real image is
		// loaded.
		getImageLabel().setIcon(getViewManager().getViewResourceManager().getNoUserImageIcon(getImageSize()));
		getNameLabel().setText(null);
		getRankLabel().setText(null);
		getResultLabel().setText(null);
		getCertifierUserDanRankLabel().setText(null);
		getIgoKidsUserNameLabel().setText(null);
		getIgoKidsQRankLabel().setText(null);
	}

	public void rebounds() {
		ScreenPanel panel = getScreenPanel();

		panel.setBounds(getBounds());

		// Q-rank games show the kids labels instead of the normal ones
		if (GameConfig.Type.QRANK == getModelManager().getGameConfig().getType()) {
			getNameLabel().setVisible(false);
			getNameSuffixLabel().setVisible(false);
			getRankLabel().setVisible(false);
			getResultLabel().setVisible(false);
			getCertifierUserDanRankLabel().setVisible(true);
			getIgoKidsUserNameLabel().setVisible(true);
			getIgoKidsQRankLabel().setVisible(true);
			getCertifierUserDanRankLabel().setVisible(true);
		} else {
			getNameLabel().setVisible(true);
			getNameSuffixLabel().setVisible(true);
			getRankLabel().setVisible(true);
			getResultLabel().setVisible(true);
			getCertifierUserDanRankLabel().setVisible(false);
			getIgoKidsUserNameLabel().setVisible(false);
			getIgoKidsQRankLabel().setVisible(false);
			getCertifierUserDanRankLabel().setVisible(false);
		}

		// Runs after the visibility switch because setLayout skips hidden labels when stacking
		// rows.
		setLayout();
	}

	public void draw(Graphics2D g2) {

	}

	/**
	 * Polls the image cache on each update; the identity check avoids re-setting the same icon,
	 * and the placeholder is swapped out once the web event has filled the cache.
	 */
	public void update() {
		if (null == getUser()) {
			return;
		}
		ImageIcon img = getModelManager().getWebModelManager().getUserImage(getUser().getId(), getImageSize());
		if (null != img) {
			if (getImageLabel().getIcon() != img) {
				getImageLabel().setIcon(img);
			}
		}
	}

	public void setUser(User user) {
		this.user = user;

		// A null user is stored, and the labels keep what cleanComponent set.
		if (null == user) {
			return;
		}

		// Request the user image if it is not cached yet
		ImageIcon img = getModelManager().getWebModelManager().getUserImage(user.getId(), getImageSize());
		if (null == img) {
			addGetUserImageWebEvent(user);
		} else {
			getImageLabel().setIcon(img);
		}
		// The normal labels are filled for every user even when hidden; rebounds decides what
		// shows.
		getNameLabel().setText(getNameText(user));
		getRankLabel().setText(getRankText(user));
		getResultLabel().setText(getResultText(user));

		// Kids labels are filled only for kids users; for others they keep the blank text from
		// cleanComponent.
		if (getUser().isIgoKidsUser()) {
			getIgoKidsUserNameLabel().setText(
					getViewManager().getViewResourceManager()
							.getMessageResource(MessageResource.Message.NAME_SUFFIX.getName(), getUser().getIgoKids().getName()));
			// Certified users get the certify class in the Q-rank label plus a dan rank; other
			// kids users get their Q-rank.
			if (getUser().getIgoKids().isCertifyUser()) {
				if (null != getUser().getIgoKids().getCertifier().getCertifyClass()) {
					String msg = getViewManager()
							.getViewResourceManager()
							.getMessageResource(
									MessageResource.Message.CERTIFIER_UNIT.getName(),
									getUser().getIgoKids().getCertifier().getCertifyClass().getValue());
					getIgoKidsQRankLabel().setText(msg);

					if (null != getUser().getIgoKids().getCertifier().getDanRank()) {
						// Dan 1 has its own message. Dans 2 to 10 look up a key made by appending
						// the number to COMMON_NUM's name, so dan 3 looks up that name plus "3".
						// Any other value is shown as a plain number.
						if (1 == getUser().getIgoKids().getCertifier().getDanRank()) {
							getCertifierUserDanRankLabel().setText(
									getViewManager().getViewResourceManager().getMessageResource(
											MessageResource.Message.SHODAN_RANK.getName()));
						} else {
							String danUnit;
							if (1 < getUser().getIgoKids().getCertifier().getDanRank()
									&& getUser().getIgoKids().getCertifier().getDanRank() < 11) {
								danUnit = getViewManager().getViewResourceManager().getMessageResource(
										MessageResource.Message.COMMON_NUM.getName()
												+ getUser().getIgoKids().getCertifier().getDanRank());
							} else {
								danUnit = getUser().getIgoKids().getCertifier().getDanRank().toString();
							}
							getCertifierUserDanRankLabel().setText(
									getViewManager().getViewResourceManager().getMessageResource(
											MessageResource.Message.DAN_RANK.getName(), danUnit));
						}
					}
				}
			} else {
				if (null != getUser().getIgoKids().getqRank()) {
					String msg = getViewManager().getViewResourceManager().getMessageResource(
							MessageResource.Message.Q_RANK_UNIT.getName(), getUser().getIgoKids().getqRank());
					getIgoKidsQRankLabel().setText(msg);
				}
			}

		}
	}

	protected void setLayout() {
		// Centres the icon across the screen width and inside the image band: a 100x100 icon gets
		// x = (150 - 100) / 2 = 25 and y = (120 - 100) / 2 = 10.
		getImageLabel().setBounds((getScreenWidth() - getImageLabel().getIcon().getIconWidth()) / 2,
				(getImageSize() - getImageLabel().getIcon().getIconHeight()) / 2, getImageLabel().getIcon().getIconWidth(),
				getImageLabel().getIcon().getIconHeight());

		// The name label gets at most DISP_WIDTH (120 px); longer names get only that width.
		int labelWidth = (DISP_WIDTH < getNameLabel().getPreferredSize().width) ? DISP_WIDTH : getNameLabel()
				.getPreferredSize().width;
		int width_suf_x = labelWidth + getNameSuffixLabel().getPreferredSize().width;

		// The image band height doubles as the width limit that name, suffix and rank must fit in
		// to share one row.
		int name_img_interval = getImageSize();

		int name_x;
		int enter_x;
		// Put the rank on its own row when name and rank do not fit in one
		boolean four_line = false;
		// Example: name 60, suffix 20, rank 50 gives 130 > 120, so name and suffix are centred at
		// (150 - 80) / 2 = 35 and the rank goes on the next row at (150 - 50) / 2 = 50. Otherwise
		// all three are centred together, with the rank right after the suffix.
		if (name_img_interval < (width_suf_x + getRankLabel().getPreferredSize().width)) {
			four_line = true;
			name_x = (getScreenWidth() - width_suf_x) / 2;
			enter_x = (getScreenWidth() - getRankLabel().getPreferredSize().width) / 2;
		} else {
			name_x = (getScreenWidth() - (width_suf_x + getRankLabel().getPreferredSize().width)) / 2;
			enter_x = name_x + labelWidth + getNameSuffixLabel().getPreferredSize().width;
		}

		// Labels start one interval below the image band, at y = 127.
		int target_y = name_img_interval + getInterval();
		if (getNameLabel().isVisible()) {
			getNameLabel().setBounds(name_x, target_y, labelWidth, getLabelHeight());
			getNameSuffixLabel().setBounds(name_x + labelWidth, target_y,
					getNameSuffixLabel().getPreferredSize().width, getLabelHeight());
			// In the one-row case target_y is kept, so the rank lands on the name's row.
			if (four_line) {
				target_y += getLabelHeight() + getInterval();
			}
		}

		if (getRankLabel().isVisible()) {
			getRankLabel().setBounds(enter_x, target_y, getRankLabel().getPreferredSize().width, getLabelHeight());
			target_y += getLabelHeight() + getInterval();
		}

		if (getResultLabel().isVisible()) {
			getResultLabel().setBounds((getScreenWidth() - getResultLabel().getPreferredSize().width) / 2, target_y,
					getResultLabel().getPreferredSize().width, getLabelHeight());
			target_y += getLabelHeight() + getInterval();
		}

		// Kids labels go below whatever was visible; in Q-rank mode the normal labels are hidden
		// and skipped, so the kids labels start at 127.
		igoKidsLayout(target_y);
	}

	protected void igoKidsLayout(int srcY) {
		int target_y = srcY;
		// Each kids label is centred, one row (15 + 7 = 22 px) below the previous one, in this
		// order: kids name, Q-rank, dan rank.
		getIgoKidsUserNameLabel().setBounds(
				(getScreenWidth() - getIgoKidsUserNameLabel().getPreferredSize().width) / 2, target_y,
				getIgoKidsUserNameLabel().getPreferredSize().width, getLabelHeight());
		target_y += getLabelHeight() + getInterval();
		getIgoKidsQRankLabel()
				.setBounds((getScreenWidth() - getIgoKidsQRankLabel().getPreferredSize().width) / 2, target_y,
						getIgoKidsQRankLabel().getPreferredSize().width, getLabelHeight());
		target_y += getLabelHeight() + getInterval();
		getCertifierUserDanRankLabel().setBounds(
				(getScreenWidth() - getCertifierUserDanRankLabel().getPreferredSize().width) / 2, target_y,
				getCertifierUserDanRankLabel().getPreferredSize().width, getLabelHeight());
	}

	protected void addGetUserImageWebEvent(User user) {
		GetUserImageWebEvent giwe = new GetUserImageWebEvent();
		// The request carries the user and the image size; update picks up the result through
		// getUserImage with the same size.
		giwe.addUser(user, getImageSize());
		getModelManager().getWebModelManager().addEvent(giwe);
	}

	protected String getNameText(User user) {
		return user.getName();
	}

	protected String getRankText(User user) {
		return ClientUtility.convertIgoRank(user.getIgoRank());
	}

	protected String getResultText(User user) {
		String winText = getResManager().getMessageResource(MessageResource.Message.GAME_CONFIG_USER_WIN.getName());
		String loseText = getResManager().getMessageResource(MessageResource.Message.GAME_CONFIG_USER_LOSE.getName());
		// 12 wins and 5 losses gives "12", the win text, "5", then the lose text, with only the
		// message texts between them.
		return user.getWinGames() + winText + user.getLoseGames() + loseText;
	}

	public JLabel getImageLabel() {
		return imageLabel;
	}

	public void setImageLabel(JLabel imageLabel) {
		this.imageLabel = imageLabel;
	}

	public JLabel getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(JLabel nameLabel) {
		this.nameLabel = nameLabel;
	}

	public JLabel getNameSuffixLabel() {
		return nameSuffixLabel;
	}

	public void setNameSuffixLabel(JLabel nameSuffixLabel) {
		this.nameSuffixLabel = nameSuffixLabel;
	}

	public JLabel getRankLabel() {
		return rankLabel;
	}

	public void setRankLabel(JLabel rankLabel) {
		this.rankLabel = rankLabel;
	}

	public JLabel getResultLabel() {
		return resultLabel;
	}

	public void setResultLabel(JLabel resultLabel) {
		this.resultLabel = resultLabel;
	}

	public ViewResourceManager getResManager() {
		return resManager;
	}

	public void setResManager(ViewResourceManager resManager) {
		this.resManager = resManager;
	}

	public JLabel getCertifierUserDanRankLabel() {
		return certifierUserDanRankLabel;
	}

	public void setCertifierUserDanRankLabel(JLabel certifierUserDanRankLabel) {
		this.certifierUserDanRankLabel = certifierUserDanRankLabel;
	}

	public JLabel getIgoKidsUserNameLabel() {
		return igoKidsUserNameLabel;
	}

	public void setIgoKidsUserNameLabel(JLabel igoKidsUserNameLabel) {
		this.igoKidsUserNameLabel = igoKidsUserNameLabel;
	}

	public JLabel getIgoKidsQRankLabel() {
		return igoKidsQRankLabel;
	}

	public void setIgoKidsQRankLabel(JLabel igoKidsQRankLabel) {
		this.igoKidsQRankLabel = igoKidsQRankLabel;
	}

	public User getUser() {
		return user;
	}

	public UserDecision getUserDecision() {
		return userDecision;
	}

	public void setUserDecision(UserDecision userDecision) {
		this.userDecision = userDecision;
	}
}
