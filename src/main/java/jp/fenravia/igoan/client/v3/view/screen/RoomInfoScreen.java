/*
 * Shows a row of four white labels that summarize the game of the room open in the current tab:
 * handicap, komi, time method and entry-lock type. init builds the LabelText holders with their
 * localized titles. initComponent registers the labels on the panel by name, asignComponent reads
 * them back into fields and releaseComponent clears them, so the label getters are only non-null
 * between assign and release. clean reloads the room and fills the label texts, rebounds lays the
 * labels out left to right at their preferred widths, and draw paints a separator image between
 * neighbouring labels using the same widths.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;

/**
 * 部屋詳細画面.
 *
 */
public class RoomInfoScreen extends AbstractRoomInfoScreen {
	
	/** ハンデ名ラベルの名前. */
	public static final String NAME_HANDI_LABEL = "handiLabel";
	/** コミ名ラベルの名前. */
	public static final String NAME_KOMI_LABEL = "komiLabel";
	/** 持時間制名ラベルの名前. */
	public static final String NAME_TIME_METHOD_LABEL = "timeMethodLabel";
	/** 入室ロック種別ラベルの名前. */
	public static final String NAME_ENTER_LOCK_TYPE_LABEL = "enterLockTypeLabel";

	/** ハンデ名ラベル. */
	private JLabel handiLabel;
	/** コミ名ラベル. */
	private JLabel komiLabel;
	/** 持時間制ラベル. */
	private JLabel timeMethodLabel;
	/** 入室ロック種別ラベル. */
	private JLabel enterLockTypeLabel;

	/** ハンデLabelText. */
	private LabelText handiLabelText;
	
	/** 時間制LabelText. */
	private LabelText timeMethodLabelText;
	
	/** 入室ロック種別LabelText. */
	private LabelText enterLockTypeLabelText;


	@Override
	public void init() {
		super.init();
		
		// Each LabelText pairs a fixed title with a value and yields the combined text through
		// getDispText; komi has no holder and gets its text directly in clean.
		setHandiLabelText(new LabelText());
		getHandiLabelText().setTitle(getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_HANDI.getName()));
		
		setTimeMethodLabelText(new LabelText());
		getTimeMethodLabelText().setTitle(getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_TIME_METHOD.getName()));
		
		setEnterLockTypeLabelText(new LabelText());
		getEnterLockTypeLabelText().setTitle(getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_ENTER_LOCK_TITLE.getName()));
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// With a null layout the labels get no size from the panel, so they stay invisible until
		// setLayout gives them bounds through rebounds.
		panel.setLayout(null);
		
		JLabel label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_HANDI_LABEL, label);
		
		label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_KOMI_LABEL, label);
		
		label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_TIME_METHOD_LABEL, label);
		
		label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_ENTER_LOCK_TYPE_LABEL, label);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		// The names must match those registered in initComponent, and each component must be a
		// JLabel or the cast throws ClassCastException.
		setHandiLabel((JLabel)panel.getComponent(NAME_HANDI_LABEL));
		setKomiLabel((JLabel)panel.getComponent(NAME_KOMI_LABEL));
		setTimeMethodLabel((JLabel)panel.getComponent(NAME_TIME_METHOD_LABEL));
		setEnterLockTypeLabel((JLabel)panel.getComponent(NAME_ENTER_LOCK_TYPE_LABEL));
	}

	@Override
	public void releaseComponent() {
		setHandiLabel(null);
		setKomiLabel(null);
		setTimeMethodLabel(null);
		setEnterLockTypeLabel(null);
	}

	private void setLayout() {
		// Each label starts 2*PADDING after the previous one ends, at y 0 and height 28. With
		// PADDING 4 and widths 50 and 60, handi sits at x 4, komi at 4+8+50=62 and time method at
		// 62+8+60=130.
		int x = PADDING;
		int label_width = getHandiLabel().getPreferredSize().width;
		getHandiLabel().setBounds(x, 0, label_width, 28);
		
		x += PADDING * 2 + label_width;
		label_width = getKomiLabel().getPreferredSize().width;
		getKomiLabel().setBounds(x, 0, label_width, 28);
		
		x += PADDING * 2 + label_width;
		label_width = getTimeMethodLabel().getPreferredSize().width;
		getTimeMethodLabel().setBounds(x, 0, label_width, 28);
		
		x += PADDING * 2 + label_width;
		label_width = getEnterLockTypeLabel().getPreferredSize().width;
		getEnterLockTypeLabel().setBounds(x, 0, label_width, 28);
	}
	
	
	@Override
	public void clean() {
		// The room is looked up again on every call from the current tab id, so the labels follow
		// tab switches; the lookup must return an entered room.
		setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
		
		Game game = getRoom().getGame();
		// With no game, no setText runs and the labels keep whatever text they held before.
		if (null != game) {
			getHandiLabelText().setValue(ClientUtility.convertHandi(game.getHandiStones()));
			getHandiLabel().setText(getHandiLabelText().getDispText());
			getKomiLabel().setText(getResManager().getKomiName(game.getGameKomi()));
			
			getTimeMethodLabelText().setValue(getTimeMethodText());
			getTimeMethodLabel().setText(getTimeMethodLabelText().getDispText());
			
			getEnterLockTypeLabelText().setValue(getEnterLockType());
			getEnterLockTypeLabel().setText(getEnterLockTypeLabelText().getDispText());
		}
	}

	/**
	 * Any lock value other than ASK or LOCK, null included, shows the free-entry text.
	 */
	private String getEnterLockType() {
		if (Room.ClientEnterLock.ASK == getRoom().getClientEnterLock()) {
			return getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_ASK.getName());
		} else if (Room.ClientEnterLock.LOCK == getRoom().getClientEnterLock()) {
			return getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_LOCK.getName());
		} else {
			return getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_FREE.getName());
		}
	}


	@Override
	public void rebounds() {
		super.rebounds();
		
		// Layout runs after the superclass rebounds and uses the labels' current preferred widths,
		// so it should follow any text change made by clean.
		setLayout();
	}
	
	/**
	 * Called only from clean after the game was checked for null; a time method string outside the
	 * five known values yields an empty value.
	 */
	private String getTimeMethodText() {
		Game game = getRoom().getGame();
		
		if ("noExtraTime".equals(game.getTimeMethod())) {
			return getResManager().getMessageResource(MessageResource.Message.NO_EXTRA_TIME.getName());
		} else if ("extraCount".equals(game.getTimeMethod())) {
			return getResManager().getMessageResource(MessageResource.Message.EXTRA_COUNT_TIME.getName());
		} else if ("canadian".equals(game.getTimeMethod())) {
			return getResManager().getMessageResource(MessageResource.Message.CANADIAN_TIME.getName());
		} else if ("nhk".equals(game.getTimeMethod())) {
			return getResManager().getMessageResource(MessageResource.Message.NHK_TIME.getName());
		} else if ("unlimited".equals(game.getTimeMethod())) {
			return getResManager().getMessageResource(MessageResource.Message.UNLIMITED_TIME.getName());
		} else {
			return "";
		}
	}
	

	@Override
	public void draw(Graphics2D g2) {
		super.draw(g2);
		
		BufferedImage image = getResManager().getImageResource(ImageResource.BackGround.ROOM_INFO_LINE.getResourceName()).getImage();
		AffineTransform transform = new AffineTransform();
		// The transform accumulates, so each separator lands at the sum of the preceding label
		// widths plus 2*PADDING per label, 1 pixel down. With PADDING 4 and widths 50 and 60,
		// separators fall at x 58 and 126, the middle of each 8-pixel gap that setLayout leaves
		// (labels end at 54 and 122). No separator is drawn after the entry-lock label.
		transform.translate(getHandiLabel().getPreferredSize().width + PADDING * 2, 1);
		g2.drawImage(image, transform, null);
		
		image = getResManager().getImageResource(ImageResource.BackGround.ROOM_INFO_LINE.getResourceName()).getImage();
		transform.translate(getKomiLabel().getPreferredSize().width + PADDING * 2, 0);
		g2.drawImage(image, transform, null);
		
		image = getResManager().getImageResource(ImageResource.BackGround.ROOM_INFO_LINE.getResourceName()).getImage();
		transform.translate(getTimeMethodLabel().getPreferredSize().width + PADDING * 2, 0);
		g2.drawImage(image, transform, null);
	}

	public JLabel getHandiLabel() {
		return handiLabel;
	}
	public void setHandiLabel(JLabel handiLabel) {
		this.handiLabel = handiLabel;
	}
	public JLabel getKomiLabel() {
		return komiLabel;
	}
	public void setKomiLabel(JLabel komiLabel) {
		this.komiLabel = komiLabel;
	}
	public JLabel getTimeMethodLabel() {
		return timeMethodLabel;
	}
	public void setTimeMethodLabel(JLabel timeMethodLabel) {
		this.timeMethodLabel = timeMethodLabel;
	}
	public JLabel getEnterLockTypeLabel() {
		return enterLockTypeLabel;
	}
	public void setEnterLockTypeLabel(JLabel enterLockTypeLabel) {
		this.enterLockTypeLabel = enterLockTypeLabel;
	}
	public LabelText getHandiLabelText() {
		return handiLabelText;
	}
	public void setHandiLabelText(LabelText handiLabelText) {
		this.handiLabelText = handiLabelText;
	}
	public LabelText getTimeMethodLabelText() {
		return timeMethodLabelText;
	}
	public void setTimeMethodLabelText(LabelText timeMethodLabelText) {
		this.timeMethodLabelText = timeMethodLabelText;
	}
	public LabelText getEnterLockTypeLabelText() {
		return enterLockTypeLabelText;
	}
	public void setEnterLockTypeLabelText(LabelText enterLockTypeLabelText) {
		this.enterLockTypeLabelText = enterLockTypeLabelText;
	}
	
}
