package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class VersionInfoDialog extends AbstractDialog {

	public static final int SCREEN_WIDTH = 500;
	public static final int SCREEN_HEIGTH = 300;

	private static final String COMMON_COPYRIGHT = "Common.Copyright";

	/**
	 * Applied to both the width and height of the corporate logo only; the service logo is shown
	 * at its own size.
	 */
	private static final float LOGO_SCALE = 0.7f;

	private static final Font VERSION_FONT = new Font("SunSerif", Font.PLAIN, 16);
	/**
	 * Takes the name and style from the inherited FONT and changes only the size, to 12.
	 */
	private static final Font COPYRIGHT_FONT = new Font(FONT.getName(), FONT.getStyle(), 12);

	private static final long serialVersionUID = 1L;

	private ViewResourceManager viewResourceManager;
	private ClientConfig clientConfig;
	private String osInfo;
	private String javaInfo;
	private JLabel corporateLogoLabel;
	private JLabel serviceLogoLabel;
	private JLabel copyrightLabel;

	public void init() {
		super.init();

		setViewResourceManager(getViewManager().getViewResourceManager());
		setClientConfig(getViewManager().getApplication().getClientConfig());

		// Both description strings are built once here, each joined with a single space, and
		// reused by every call to clean.
		setOsInfo(new StringBuffer(System.getProperty("os.name")).append(" ").append(System.getProperty("os.arch"))
				.toString());
		setJavaInfo(new StringBuilder(System.getProperty("java.runtime.name")).append(" ").append(
				System.getProperty("java.version")).toString());

		ImageResource serviceLogoResource = getViewResourceManager().getImageResource(
				ImageResource.Image.IGOAN_LOGO.getResourceName());

		ImageResource companyLogoResource = getViewResourceManager().getImageResource(
				ImageResource.Image.FENRAVIA_LOGO.getResourceName());

		setServiceLogoLabel(new JLabel(new ImageIcon(serviceLogoResource.getImage())));

		BufferedImage org = companyLogoResource.getImage();

		// Width and height are scaled and then truncated by the int cast, so a 200 by 101 image
		// becomes 140 by 70. Area averaging smooths the downscaled result.
		ImageIcon icon = new ImageIcon(org.getScaledInstance((int) (org.getWidth() * LOGO_SCALE),
				(int) (org.getHeight() * LOGO_SCALE), Image.SCALE_AREA_AVERAGING));
		JLabel corporateLogoLabel = new JLabel(icon);

		setCorporateLogoLabel(corporateLogoLabel);

		getCorporateLogoLabel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		getCorporateLogoLabel().addMouseListener(new ExitManageMouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Returns early when the adapter's isExited() is true, so a release queues the
				// event only while that flag is false.
				if (super.isExited()) {
					return;
				}

				// The config is read again at click time instead of using the field set in init.
				ClientConfig config = getViewManager().getApplication().getClientConfig();

				MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
				viewEvent.setName("openUrl");
				viewEvent.setValue("url", config.getCorporateSiteUrl());

				getViewManager().addEvent(viewEvent);
			}
		});

		setCopyrightLabel(new JLabel(getViewResourceManager().getMessageResource(COMMON_COPYRIGHT)));
		getCopyrightLabel().setFont(COPYRIGHT_FONT);
		getMesgLabel().setFont(VERSION_FONT);
	}

	public void clean() {
		// Does not call super.clean; it only rebuilds the message. The pattern's placeholders 0 to
		// 3 are filled with the application version, protocol version, OS text and Java text, in
		// that order.
		getMesgLabel().setText(
				MessageFormat.format(getMessage(), getClientConfig().getApplicationVersion(),
						getClientConfig().getProtocolVersion(), getOsInfo(), getJavaInfo()));
	}

	public JComponent getComponent() {
		JPanel panel = createPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getServiceLogoLabel(), BorderLayout.NORTH);

		JPanel centerPanel = new JPanel();
		// Transparent so the outer panel's background shows behind the middle section.
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(getMesgLabel(), BorderLayout.NORTH);
		centerPanel.add(getCorporateLogoLabel(), BorderLayout.CENTER);
		centerPanel.add(getCopyrightLabel(), BorderLayout.SOUTH);

		panel.add(centerPanel, BorderLayout.CENTER);

		panel.add(getButtonPanel(), BorderLayout.SOUTH);

		return panel;
	}

	public void setViewResourceManager(ViewResourceManager viewResourceManager) {
		this.viewResourceManager = viewResourceManager;
	}

	public ViewResourceManager getViewResourceManager() {
		return viewResourceManager;
	}

	public void setClientConfig(ClientConfig clientConfig) {
		this.clientConfig = clientConfig;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}

	public String getOsInfo() {
		return osInfo;
	}

	/**
	 * Stores the joined runtime name and version built in init, not only the version number.
	 */
	public void setJavaInfo(String javaVersion) {
		this.javaInfo = javaVersion;
	}

	public String getJavaInfo() {
		return javaInfo;
	}

	public void setServiceLogoLabel(JLabel serviceLogoLabel) {
		this.serviceLogoLabel = serviceLogoLabel;
	}

	public JLabel getServiceLogoLabel() {
		return serviceLogoLabel;
	}

	public void setCorporateLogoLabel(JLabel corporateLogoLabel) {
		this.corporateLogoLabel = corporateLogoLabel;
	}

	public JLabel getCorporateLogoLabel() {
		return corporateLogoLabel;
	}

	public void setCopyrightLabel(JLabel copyrightLabel) {
		this.copyrightLabel = copyrightLabel;
	}

	public JLabel getCopyrightLabel() {
		return copyrightLabel;
	}
}
