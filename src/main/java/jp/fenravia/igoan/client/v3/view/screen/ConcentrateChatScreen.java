/*
 * Shows the opponent's latest chat message inside a speech balloon with a close button. init loads
 * corner, edge and arrow images once and derives the balloon pieces by rotating them;
 * initComponent restyles the output scroll pane built by AbstractChatScreen and adds the close
 * button, which asignComponent and releaseComponent bind and unbind. draw paints the balloon frame
 * around the area where setLayout puts the scroll pane, and update shows or hides the pane and
 * button depending on whether the opponent has a message. The parent is given at most that one
 * message, and outgoing chat events target the room entered in the current tab.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * コンセントレートルーム表示用チャット画面
 */
public class ConcentrateChatScreen extends AbstractChatScreen {
	
	/** 吹き出し上部の開始位置 */
	public static final int CHAT_SCROLL_TOP = 0;
	/** 吹き出し両サイドの幅 */
	public static final int BALLOON_SIDE_WIDTH = 14;
	/** 吹き出し矢印の高さ */
	public static final int BALLOON_ARROW_HEIGHT = 43;
	/** 吹き出し矢印の高さの調整値 */
	public static final int BALLOON_ARROW_HEIGHT_ADJ = 3;
	/** 吹き出し内容部分の高さ */
	public static final int BALLOON_CONTENT_HEIGHT = 150;
	
	/** 回転角度(90度) */
	public static final int ROTATION_ANGLE_90 = 90;
	
	/** 「閉じる」ボタン用のコンポーネント名称 */
	public static final String NAME_CLOSE_BUTTON = "closeButton";
	
	/** 相手ユーザ */
	private User oppUser;
	
	/** 「閉じる」ボタン */
	private JButton closeButton;
	
	// 吹き出し用の画像
	/** 吹き出し左上の角の画像 */
	private BufferedImage leftTopCornerImage;
	/** 吹き出し左下の角の画像 */
	private BufferedImage leftBottomCornerImage;
	/** 吹き出し右上の角の画像 */
	private BufferedImage rightTopCornerImage;
	/** 吹き出し右下の角の画像 */
	private BufferedImage rightBottomCornerImage;
	/** 吹き出し上部の直線画像 */
	private BufferedImage topLineImage;
	/** 吹き出し下部の直線画像 */
	private BufferedImage bottomLineImage;
	/** 吹き出し左部の直線画像 */
	private BufferedImage leftLineImage;
	/** 吹き出し右部の直線画像 */
	private BufferedImage rightLineImage;
	/** 吹き出し中央部の背景画像 */
	private BufferedImage middleImage;
	/** 吹き出し矢印の画像 */
	private BufferedImage arrowImage;
	
	/**
	 * コンストラクタ
	 */
	public ConcentrateChatScreen() {
	}
	
	/**
	 * 初期化
	 */
	@Override
	public void init() {
		// The parent initialises first; each balloon image derived below is built once here and
		// reused by every draw call.
		super.init();
		
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		// Three source images serve every piece: the unrotated corner is used as the top-right
		// corner and the unrotated line as the right edge, and each other piece is a clockwise
		// turn of them (positive Java 2D angles turn clockwise on screen, since y points down):
		// 90° for bottom-right and bottom, 180° for bottom-left and left, 270° for top-left and
		// top.
		ImageResource balloonCornerImage = resManager.getImageResource(
				ImageResource.Image.BALLOON_CORNER.getResourceName());
		ImageResource balloonLineImage = resManager.getImageResource(
				ImageResource.Image.BALLOON_LINE.getResourceName());
		ImageResource balloonArrowImage = resManager.getImageResource(
				ImageResource.Image.BALLOON_ARROW.getResourceName());
		
		// 矢印の画像の補正
		BufferedImage arrowImage = balloonArrowImage.getImage();
		{
			AffineTransform arrowAf = new AffineTransform();
			// A π turn about the centre flips the arrow upside down; filter with a null
			// destination creates a new image rather than drawing into the source.
			arrowAf.rotate(Math.PI, arrowImage.getWidth() / 2, arrowImage.getHeight() / 2);
			arrowImage = new AffineTransformOp(arrowAf, null).filter(arrowImage, null);
		}
		setArrowImage(arrowImage);
		
		// 左上部コーナーの画像の補正
		BufferedImage leftTopCornerImage = balloonCornerImage.getImage();
		{
			AffineTransform leftTopCorAf = new AffineTransform();
			// 1.5π (270° clockwise) turns the top-right corner shape into the top-left one.
			leftTopCorAf.rotate(1.5 * Math.PI, leftTopCornerImage.getWidth() / 2, leftTopCornerImage.getHeight() / 2);
			leftTopCornerImage = new AffineTransformOp(leftTopCorAf, null).filter(leftTopCornerImage, null);
		}
		setLeftTopCornerImage(leftTopCornerImage);
		
		// 上部直線画像の補正
		BufferedImage topLineImage = balloonLineImage.getImage();
		{
			AffineTransform topLineAf = new AffineTransform();
			// The same 270° turn makes the right-edge line into the top edge.
			topLineAf.rotate(1.5 * Math.PI, topLineImage.getWidth() / 2, topLineImage.getHeight() / 2);
			topLineImage = new AffineTransformOp(topLineAf, null).filter(topLineImage, null);
		}
		setTopLineImage(topLineImage);
		
		// 右上部コーナーの画像(回転なし)
		BufferedImage rightTopCornerImage = balloonCornerImage.getImage();
		setRightTopCornerImage(rightTopCornerImage);
		
		// 左部直線画像の補正
		BufferedImage leftLineImage = balloonLineImage.getImage();
		{
			AffineTransform leftLineAf = new AffineTransform();
			// A 180° turn makes the right-edge line into the left edge.
			leftLineAf.rotate(Math.PI, leftLineImage.getWidth() / 2, leftLineImage.getHeight() / 2);
			leftLineImage = new AffineTransformOp(leftLineAf, null).filter(leftLineImage, null);
		}
		setLeftLineImage(leftLineImage);
		
		// 右部直線画像(回転なし)
		BufferedImage rightLineImage = balloonLineImage.getImage();
		setRightLineImage(rightLineImage);
		
		// 左下部コーナーの画像の補正
		BufferedImage leftBottomCornerImage = balloonCornerImage.getImage();
		{
			AffineTransform leftBottomCorAf = new AffineTransform();
			// A 180° turn makes the top-right corner into the bottom-left one.
			leftBottomCorAf.rotate(Math.PI, leftBottomCornerImage.getWidth() / 2, leftBottomCornerImage.getHeight() / 2);
			leftBottomCornerImage = new AffineTransformOp(leftBottomCorAf, null).filter(leftBottomCornerImage, null);
		}
		setLeftBottomCornerImage(leftBottomCornerImage);
		
		// 下部直線画像の補正
		BufferedImage bottomLineImage = balloonLineImage.getImage();
		{
			AffineTransform bottomLineAf = new AffineTransform();
			// A 90° clockwise turn makes the right-edge line into the bottom edge.
			bottomLineAf.rotate(0.5 * Math.PI, bottomLineImage.getWidth() / 2, bottomLineImage.getHeight() / 2);
			bottomLineImage = new AffineTransformOp(bottomLineAf, null).filter(bottomLineImage, null);
		}
		setBottomLineImage(bottomLineImage);
		
		// 右下部コーナーの画像の補正
		BufferedImage rightBottomCornerImage = balloonCornerImage.getImage();
		{
			AffineTransform rightBottomCorAf = new AffineTransform();
			// A 90° clockwise turn makes the top-right corner into the bottom-right one.
			rightBottomCorAf.rotate(0.5 * Math.PI, rightBottomCornerImage.getWidth() / 2, rightBottomCornerImage.getHeight() / 2);
			rightBottomCornerImage = new AffineTransformOp(rightBottomCorAf, null).filter(rightBottomCornerImage, null);
		}
		setRightBottomCornerImage(rightBottomCornerImage);
	}
	
	/**
	 * コンポーネントの初期化
	 * @param panel パネルオブジェクト
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		// The parent builds the chat components first; the scroll pane is then looked up by the
		// name "outputScroll", which must match the name the parent registers it under.
		super.initComponent(panel);
		
		JScrollPane outputScroll = (JScrollPane)panel.getComponent("outputScroll");
		JEditorPane outputArea = (JEditorPane)outputScroll.getViewport().getView();
		// The viewport's view is the editor pane; white matches the fill that draw paints inside
		// the balloon.
		outputArea.setBackground(Color.WHITE);

		// An empty border and no horizontal scroll bar keep the pane flush inside the balloon
		// sides, scrolling only vertically when the text is taller than the pane.
		Border border = new EmptyBorder(0, 0, 0, 0);
		outputScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		outputScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		outputScroll.setBorder(border);

		// 『閉じる』ボタンの作成
		final JButton closeButton = new JButton();
		getViewManager().setButtonConfig(closeButton, ImageResource.Button.CROSS_MARK);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing hides the message and the button at once and asks the model manager to
				// remove the opponent's message; update shows both again whenever getChatMes
				// returns a message.
				getOutputScroll().setVisible(false);
				getCloseButton().setVisible(false);
				getModelManager().removeUserChatMesg(getOppUser());
			}
		});
		
		panel.addComponent(NAME_CLOSE_BUTTON, closeButton);
	}
	
	@Override
	public void asignComponent(ScreenPanel panel) {
		// Parent components are bound first; the close button is then fetched by the same name
		// initComponent registered it under.
		super.asignComponent(panel);
		
		this.setCloseButton((JButton)panel.getComponent(NAME_CLOSE_BUTTON));
	}
	
	@Override
	public void releaseComponent() {
		super.releaseComponent();
		
		this.setCloseButton(null);
	}
	
	@Override
	public void draw(Graphics2D g2) {
		// The parent draws first, so anything it paints lies under the balloon.
		super.draw(g2);
		
		// No balloon is drawn without an opponent or a message, the same case in which update
		// hides the pane and button.
		if (null == getOppUser() || null == getOppUser().getChatMes()) {
			return;
		}
		
		// 画面の描画
		g2.drawImage(this.getLeftTopCornerImage(), 0, this.getArrowImage().getHeight(),
				this.getLeftTopCornerImage().getWidth(), this.getLeftTopCornerImage().getHeight(), null);
		
		// The frame starts below the arrow image's height, and each edge is stretched by
		// drawImage's size arguments to fill the gap between its corners: on a 200-pixel-wide
		// screen with 14-pixel corners, the top edge starts at x = 14 and is 200 - 14 - 14 = 172
		// pixels wide.
		g2.drawImage(this.getTopLineImage(), this.getLeftTopCornerImage().getWidth(), this.getArrowImage().getHeight(),
				(int)this.getBounds().getWidth() - this.getLeftTopCornerImage().getWidth() - this.getRightTopCornerImage().getWidth(),
				this.getTopLineImage().getHeight(), null);
		
		g2.drawImage(this.getRightTopCornerImage(), (int)this.getBounds().getWidth() - this.getRightTopCornerImage().getWidth(),
				this.getArrowImage().getHeight(), this.getRightTopCornerImage().getWidth(), this.getRightTopCornerImage().getHeight(), null);
		
		// The side edges start below the top corners and are stretched to BALLOON_CONTENT_HEIGHT,
		// so the body is 150 pixels tall whatever the line image's own height.
		g2.drawImage(this.getLeftLineImage(), 0, this.getArrowImage().getHeight() + this.getLeftTopCornerImage().getHeight(),
				this.getLeftLineImage().getWidth(), BALLOON_CONTENT_HEIGHT, null);
		
		g2.setColor(Color.WHITE);
		// The interior is filled white between the two side edges over the same 150 pixels.
		g2.fillRect(this.getLeftLineImage().getWidth(), this.getArrowImage().getHeight() + this.getTopLineImage().getHeight(),
				((int)this.getBounds().getWidth() - this.getLeftLineImage().getWidth() - this.getRightLineImage().getWidth()),
				BALLOON_CONTENT_HEIGHT);
		
		g2.drawImage(this.getRightLineImage(), (int)this.getBounds().getWidth() - this.getRightLineImage().getWidth(),
				this.getArrowImage().getHeight() + this.getRightTopCornerImage().getHeight(),
				this.getRightLineImage().getWidth(), BALLOON_CONTENT_HEIGHT, null);
		
		// The bottom pieces sit right under the body: y = arrow height + top corner height + 150.
		g2.drawImage(this.getLeftBottomCornerImage(), 0,
				this.getArrowImage().getHeight() + this.getLeftTopCornerImage().getHeight() + BALLOON_CONTENT_HEIGHT,
				 this.getLeftBottomCornerImage().getWidth(), this.getLeftBottomCornerImage().getHeight(), null);
		
		g2.drawImage(this.getBottomLineImage(), this.getLeftBottomCornerImage().getWidth(),
				this.getArrowImage().getHeight() + this.getTopLineImage().getHeight() + BALLOON_CONTENT_HEIGHT,
				(int)this.getBounds().getWidth() - this.getLeftBottomCornerImage().getWidth() - this.getRightBottomCornerImage().getWidth(),
				this.getBottomLineImage().getHeight(), null);
		
		g2.drawImage(this.getRightBottomCornerImage(), (int)this.getBounds().getWidth() - this.getRightBottomCornerImage().getWidth(),
				this.getArrowImage().getHeight() + this.getRightTopCornerImage().getHeight() + BALLOON_CONTENT_HEIGHT,
				 this.getRightBottomCornerImage().getWidth(), this.getRightBottomCornerImage().getHeight(), null);
		
		// The arrow is drawn last so it lies over the frame, centred and placed
		// BALLOON_ARROW_HEIGHT_ADJ (3) pixels from the top: a 30-pixel arrow on a 200-pixel screen
		// lands at x = (200 - 30) / 2 = 85.
		g2.drawImage(this.getArrowImage(), ((int)this.getBounds().getWidth() - this.getArrowImage().getWidth()) / 2,
				BALLOON_ARROW_HEIGHT_ADJ, this.getArrowImage().getWidth(), this.getArrowImage().getHeight(), null);
	}
	
	@Override
	protected void setLayout() {
		// Bounds are set only when the pane reports a vertical scroll bar. The pane sits inside
		// the balloon sides at x = 14 and y = 43 + 14 + 0 = 57, with width = screen width - 28
		// (172 on a 200-pixel screen) and height 150.
		if (null != getOutputScroll().getVerticalScrollBar()) {
			getOutputScroll().setBounds(
					ConcentrateChatScreen.BALLOON_SIDE_WIDTH,
					ConcentrateChatScreen.BALLOON_ARROW_HEIGHT + ConcentrateChatScreen.BALLOON_SIDE_WIDTH
							+ ConcentrateChatScreen.CHAT_SCROLL_TOP,
					getBounds().width - ConcentrateChatScreen.BALLOON_SIDE_WIDTH * 2,
					ConcentrateChatScreen.BALLOON_CONTENT_HEIGHT);
		}
		
		// The close button is right-aligned and centred vertically on y = 43 + 150 + 0 + 28 = 221,
		// so a 20-pixel-high icon starts at y = 221 - 10 = 211; the button must already be
		// assigned.
		getCloseButton().setBounds(
				this.getBounds().width - this.getCloseButton().getIcon().getIconWidth(),
				ConcentrateChatScreen.BALLOON_ARROW_HEIGHT + ConcentrateChatScreen.BALLOON_CONTENT_HEIGHT +
						ConcentrateChatScreen.CHAT_SCROLL_TOP + ConcentrateChatScreen.BALLOON_SIDE_WIDTH * 2
						- (this.getCloseButton().getIcon().getIconHeight() /2),
				this.getCloseButton().getIcon().getIconWidth(),
				this.getCloseButton().getIcon().getIconHeight());
	}
	
	@Override
	public void update() {
		// Without an opponent nothing is refreshed, not even the parent's update, so the pane and
		// button keep their previous visibility.
		if (null == getOppUser()) {
			return;
		}
		
		// The parent refreshes the output first; moving the caret to 0 afterwards shows the
		// message from its start.
		super.update();
		
		// 表示位置を一番上にする
		getOutputArea().setCaretPosition(0);
		
		// Visibility follows the message: a message shows the pane and button again (undoing a
		// close), and no message hides them.
		if (null == getOppUser().getChatMes()) {
			getOutputScroll().setVisible(false);
			getCloseButton().setVisible(false);
		}
		else {
			getOutputScroll().setVisible(true);
			getCloseButton().setVisible(true);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected SendChatViewEvent createChatEvent() {
		SendChatViewEvent event = new SendChatViewEvent();
		
		// 対象部屋に対してチャットメッセージを送信する。
		int location = getModelManager().getTabId();
		// The room entered in the current tab supplies the room id the chat is sent to.
		Room room = getModelManager().getEnteredRoomByTabId(location);
		event.setRoomId(room.getId());
		
		return event;
	}

	/** {@inheritDoc} */
	@Override
	protected Collection<ChatMesg> getChatMesg() {
		// The parent gets null when there is no opponent or no message, otherwise a one-element
		// list holding the opponent's latest message.
		if (null == getOppUser()) {
			return null;
		}
		
		ChatMesg chatMesg = getOppUser().getChatMes();
		if (null == chatMesg) {
			return null;
		}
		
		List<ChatMesg> list = new ArrayList<ChatMesg>();
		list.add(chatMesg);
		
		return list;
	}
	
	/** {@inheritDoc} */
	@Override
	protected Collection<EventMesg> getEventMesg() {
		// No event messages are supplied to the parent.
		return null;
	}
	
	public User getOppUser() {
		return oppUser;
	}

	/**
	 * Set from outside this class; until it is set, draw skips the balloon, update returns early
	 * and getChatMesg returns null.
	 */
	public void setOppUser(User oppUser) {
		this.oppUser = oppUser;
	}
	
	/** {@inheritDoc} */
	@Override
	protected MessageResource.Message getMessageResource() {
		// This screen uses the CONC_CHAT_MESG entry as its message resource.
		return MessageResource.Message.CONC_CHAT_MESG;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public void setCloseButton(JButton closeButton) {
		this.closeButton = closeButton;
	}

	public BufferedImage getLeftTopCornerImage() {
		return leftTopCornerImage;
	}

	public void setLeftTopCornerImage(BufferedImage leftTopCornerImage) {
		this.leftTopCornerImage = leftTopCornerImage;
	}

	public BufferedImage getLeftBottomCornerImage() {
		return leftBottomCornerImage;
	}

	public void setLeftBottomCornerImage(BufferedImage leftBottomCornerImage) {
		this.leftBottomCornerImage = leftBottomCornerImage;
	}

	public BufferedImage getRightTopCornerImage() {
		return rightTopCornerImage;
	}

	public void setRightTopCornerImage(BufferedImage rightTopCornerImage) {
		this.rightTopCornerImage = rightTopCornerImage;
	}

	public BufferedImage getRightBottomCornerImage() {
		return rightBottomCornerImage;
	}

	public void setRightBottomCornerImage(BufferedImage rightBottomCornerImage) {
		this.rightBottomCornerImage = rightBottomCornerImage;
	}

	public BufferedImage getTopLineImage() {
		return topLineImage;
	}

	public void setTopLineImage(BufferedImage topLineImage) {
		this.topLineImage = topLineImage;
	}

	public BufferedImage getBottomLineImage() {
		return bottomLineImage;
	}

	public void setBottomLineImage(BufferedImage bottomLineImage) {
		this.bottomLineImage = bottomLineImage;
	}

	public BufferedImage getLeftLineImage() {
		return leftLineImage;
	}

	public void setLeftLineImage(BufferedImage leftLineImage) {
		this.leftLineImage = leftLineImage;
	}

	public BufferedImage getRightLineImage() {
		return rightLineImage;
	}

	public void setRightLineImage(BufferedImage rightLineImage) {
		this.rightLineImage = rightLineImage;
	}

	public BufferedImage getMiddleImage() {
		return middleImage;
	}

	public void setMiddleImage(BufferedImage middleImage) {
		this.middleImage = middleImage;
	}

	public BufferedImage getArrowImage() {
		return arrowImage;
	}

	public void setArrowImage(BufferedImage arrowImage) {
		this.arrowImage = arrowImage;
	}
}
