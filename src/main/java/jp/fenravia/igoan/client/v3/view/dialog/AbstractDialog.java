/*
 * Base dialog that builds a message area, an icon and a row of buttons. It draws them on a panel
 * with a scaled background image and a border. init must run after setViewManager, because it
 * reads resources from the view manager. It creates the background image, an HTML message pane, a
 * centred button panel and an icon label. clean copies the stored message and icon into those
 * components. Each getComponent call builds a new bordered panel and lays the shared components
 * out on a grid. A Swing component has only one parent, so these components move to the newest
 * panel. Clicking a link in the message becomes an "openUrl" event queued on the view manager.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;
import jp.fenravia.igoan.client.view.event.ViewEvent;

public abstract class AbstractDialog implements Dialog {
	/** フォント */
	protected static final Font FONT = new Font("SansSerif", Font.PLAIN, 18);
	/** ボタンの横方向ギャップ */
	protected static final int BUTTON_HGAP = 50;
	/** ボタンの縦方向ギャップ */
	protected static final int BUTTON_VGAP = 10;
	/** ボタンパネルの高さ */
	protected static final int BUTTONS_HEIGHT = 50;
	/** コンポーネントの縦横マージン */
	protected static final int COMPONENT_HGAP = 10;
	/**
	 * The vertical gap equals the horizontal gap, so the insets below give a uniform 10 px margin
	 * on every side.
	 */
	protected static final int COMPONENT_VGAP = 10;
	/** コンポーネントのインセット */
	protected static final Insets COMPONENT_INSETS = new Insets(COMPONENT_HGAP, COMPONENT_VGAP, COMPONENT_HGAP, COMPONENT_VGAP);
	
	
	/** ダイアログ情報 */
	private DialogInfo dialogInfo;
	/** ビューマネージャ */
	private ViewManager viewManager;
	/** モデルマネージャ */
	private ClientModelManager modelManager;
	
	/** メッセージ */
	private String message;
	/** アイコン */
	private ImageIcon icon;
	
	/**
	 * ボタンパネル
	 */
	private JPanel buttonPanel;
	
	/**
	 * 背景画像
	 */
	private ImageResource bgImage;
	
	/**　メッセージキー */
	private String messageKey;
	/**
	 * メッセージラベル
	 */
	private JEditorPane mesgLabel;
	
	/**
	 * アイコンラベル
	 */
	private JLabel iconLabel;

	@Override
	public void init() {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		setBgImage(resManager.getImageResource(ImageResource.BackGround.DIALOG.getResourceName()));

		HtmlLinkJeditorPane mesgEditorPane = new HtmlLinkJeditorPane();
		setMesgLabel(mesgEditorPane);
		// The message is rendered as HTML, so links in it raise hyperlink events.
		mesgEditorPane.setContentType("text/html");
		mesgEditorPane.setFont(FONT);
		mesgEditorPane.setOpaque(false);
		mesgEditorPane.setEditable(false);
		// The pane uses the component font (FONT) for HTML text that has no style of its own.
		mesgEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
		
		mesgEditorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks are handled; the events for the pointer entering or leaving a link
				// return here.
				if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
					return;
				}

				MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();

				viewEvent.setName("openUrl");
				// The link target travels as a string under the "url" key of a named event.
				viewEvent.setValue("url", e.getURL().toString());

				// The URL is not opened here; it is passed to the view manager's event queue for
				// handling elsewhere.
				getViewManager().addEvent(viewEvent);

			}
		});

		JPanel buttonPanel = new JPanel();
		// Buttons are centred with 50 px between them and 10 px above and below.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, BUTTON_HGAP, BUTTON_VGAP));
		buttonPanel.setOpaque(false);

		setButtonPanel(buttonPanel);
		
		JLabel iconLabel = new JLabel();
		setIconLabel(iconLabel);
	}
	
	
	@Override
	public void clean() {
		
		// メッセージをラベルにセットします。
		getMesgLabel().setText(getMessage());
		
		// アイコンをラベルにセットします。
		if (null != getIcon()) {
			getIconLabel().setIcon(getIcon());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		
	}
	
	/**
	 * パネルを作成して返します。
	 * 
	 * @return ダイアログのパネル
	 */
	protected JPanel createPanel() {
		JPanel panel = new JPanel() {
			/**
			 * デフォルトserialVersionUID
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				
				Graphics2D g2 = (Graphics2D) g;
				
				BufferedImage image = getBgImage().getImage();
				
				AffineTransform transform = new AffineTransform();
				
				// The scale factors stretch the image to fill the panel exactly. For example, a
				// 400x200 panel and an 800x400 image give 0.5 and 0.5.
				transform.scale((float) getWidth() * 1.0f / image.getWidth(), (float) getHeight() * 1.0f / image.getHeight());
				transform.translate(0, 0);
				
				// paintComponent runs before the children are painted, so the icon, message and
				// buttons appear over this background.
				g2.drawImage(image, transform, null);
			}

			@Override
			public void setBounds(int x, int y, int width, int height) {
				super.setBounds(x, y, width, height);
				revalidate();
			}

			@Override
			public void setBounds(Rectangle r) {
				setBounds(r.x, r.y, r.width, r.height);
			}
			
		};
		
		// The panel is transparent, so only the background image and the border below show behind
		// the children.
		panel.setOpaque(false);
		
		// Draws a 4 px light grey frame around the dialog.
		LineBorder border = new LineBorder(Color.LIGHT_GRAY, 4);
		panel.setBorder(border);
		
		return panel;
	}
	
	/**
	 * コンポーネントにレイアウトを設定します。
	 * 
	 * @param component レイアウト設定対象のコンポーネント
	 */
	private void setLayout(JComponent component) {
		// Layout grid: row 0 holds the icon in column 0 and the message in column 1. Row 1 holds
		// the button panel across both columns.
		component.setLayout(new GridBagLayout());

		GridBagConstraints c;
		
		// アイコンの配置
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		// The icon gets 10 px of space on its left only.
		c.insets = new Insets(0, 10, 0, 0);
		component.add(getIconLabel(), c);

		// メッセージラベルの配置
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		// The message stretches across its cell's width and keeps its left edge aligned.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = COMPONENT_INSETS;
		component.add(getMesgLabel(), c);

		// ボタンパネルの配置
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		// Spans both columns so the buttons are centred under the icon and the message together.
		c.gridwidth = 2;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		component.add(getButtonPanel(), c);
	}

	@Override
	public JComponent getComponent() {
		// Builds a new panel on every call; any earlier panel loses the shared components when
		// they are added here.
		JPanel panel = createPanel();

		setLayout(panel);
		
		return panel;
	}
	
	@Override
	public void addButton(String key, JButton button) {
		// The key reaches the layout manager as a name, but FlowLayout places the buttons in the
		// order they are added.
		getButtonPanel().add(key, button);
		
		Dimension dim = getButtonPanel().getPreferredSize();
		dim.setSize(
				dim.width + button.getPreferredSize().width,
				dim.height
		);
	}
	
	@Override
	public ViewEvent getAnswerViewEvent() {
		return null;
	}
	
	@Override
	public ViewEvent getCancelViewEvent() {
		return null;
	}
	
//
//  以下、Getter/Setter
//
	/**
	 * @return dialogInfo
	 */
	@Override
	public DialogInfo getDialogInfo() {
		return dialogInfo;
	}
	/**
	 * @param dialogInfo セットする dialogInfo
	 */
	@Override
	public void setDialogInfo(DialogInfo dialogInfo) {
		this.dialogInfo = dialogInfo;
	}
	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message セットする message
	 */
	@Override
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}
	/**
	 * @param icon セットする icon
	 */
	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	/**
	 * @return viewManager
	 */
	@Override
	public ViewManager getViewManager() {
		return viewManager;
	}
	/**
	 * @param viewManager セットする viewManager
	 */
	@Override
	public void setViewManager(ViewManager viewManager) {
		this.viewManager = viewManager;
	}
	/**
	 * @return modelManager
	 */
	@Override
	public ClientModelManager getModelManager() {
		return modelManager;
	}
	/**
	 * @param modelManager セットする modelManager
	 */
	@Override
	public void setModelManager(ClientModelManager modelManager) {
		this.modelManager = modelManager;
	}
	/**
	 * @return buttonPanel
	 */
	public JPanel getButtonPanel() {
		return buttonPanel;
	}
	/**
	 * @param buttonPanel セットする buttonPanel
	 */
	public void setButtonPanel(JPanel buttonPanel) {
		this.buttonPanel = buttonPanel;
	}
	/**
	 * @return bgImage
	 */
	public ImageResource getBgImage() {
		return bgImage;
	}
	/**
	 * @param bgImage セットする bgImage
	 */
	public void setBgImage(ImageResource bgImage) {
		this.bgImage = bgImage;
	}

	/**
	 * @return mesgLabel
	 */
	public JEditorPane getMesgLabel() {
		return mesgLabel;
	}

	/**
	 * @param mesgLabel セットする mesgLabel
	 */
	public void setMesgLabel(JEditorPane mesgLabel) {
		this.mesgLabel = mesgLabel;
	}

	/**
	 * @return iconLabel
	 */
	public JLabel getIconLabel() {
		return iconLabel;
	}

	/**
	 * @param iconLabel セットする iconLabel
	 */
	public void setIconLabel(JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}
	/**
	 * @param messageKey セットする messageKey
	 */
	@Override
	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}
	/**
	 * @return messageKey
	 */
	@Override
	public String getMessageKey() {
		return messageKey;
	}
}
