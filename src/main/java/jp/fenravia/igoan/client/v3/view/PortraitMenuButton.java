/*
 * Menu button that, after its normal painting, overlays the logged-in user's portrait centred in a
 * square at portraitX, portraitY with side portraitSize. The image comes from the web model
 * manager's cache. While it is missing, a placeholder is drawn and a fetch event is queued.
 * portraitSize should be set before painting, since it keys both the cached image and the
 * placeholder.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class PortraitMenuButton extends MenuButton {

	private static final long serialVersionUID = 1L;

	private ClientModelManager modelManager;

	private int portraitSize;

	private int portraitX;

	private int portraitY;

	private ImageIcon noUserImage;

	public PortraitMenuButton(ViewResourceManager resourceManager, ClientModelManager modelManager, ImageResource.MenuButton menuButton, ImageResource.MenuStr menuStr) {

		super(modelManager, resourceManager, menuButton, menuStr);

		setModelManager(modelManager);
	}

	/**
	 * Queues a request on the web model manager for this user's image at the current portrait
	 * size; paintComponent looks it up again on each later paint.
	 */
	private void addGetUserImageWebEvent(User user) {

		GetUserImageWebEvent event = new GetUserImageWebEvent();
		event.addUser(user, getPortraitSize());

		getModelManager().getWebModelManager().addEvent(event);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D)g;

		User user = getModelManager().getUser();
		// With no user nothing is overlaid, but the base button has already been drawn.
		if (null == user) {
			return;
		}

		ImageIcon portraitImage = getModelManager().getWebModelManager().getUserImage(user.getId(), getPortraitSize());
		if (null == portraitImage) {
			portraitImage = getNoUserImage();

			// This runs on every paint until the image is cached, so repeated repaints can queue
			// repeated requests.
			addGetUserImageWebEvent(user);
		}

		// Centres the icon in the square. With size 64 and a 48 px icon, x is portraitX + 32 - 24
		// = portraitX + 8; a larger icon overflows the square equally on both sides.
		g2.drawImage(portraitImage.getImage()
			, getPortraitX() + (getPortraitSize() / 2) - (portraitImage.getIconWidth() / 2)
			, getPortraitY() + (getPortraitSize() / 2) - (portraitImage.getIconHeight() / 2)
			, portraitImage.getIconWidth(), portraitImage.getIconHeight(), null);
	}

	public int getPortraitSize() {

		return portraitSize;
	}

	public void setPortraitSize(int portraitSize) {

		this.portraitSize = portraitSize;
	}

	public int getPortraitX() {

		return portraitX;
	}

	public void setPortraitX(int portraitX) {

		this.portraitX = portraitX;
	}

	public int getPortraitY() {

		return portraitY;
	}

	public void setPortraitY(int portraitY) {

		this.portraitY = portraitY;
	}

	public ClientModelManager getModelManager() {

		return modelManager;
	}

	public void setModelManager(ClientModelManager modelManager) {

		this.modelManager = modelManager;
	}

	public ImageIcon getNoUserImage() {

		// Loaded once, on first use. A later change to portraitSize does not reload it unless
		// setNoUserImage(null) clears it.
		if (null == noUserImage) {

			noUserImage = getResourceManager().getNoUserImageIcon(getPortraitSize());
		}

		return noUserImage;
	}

	public void setNoUserImage(ImageIcon noUserImage) {

		this.noUserImage = noUserImage;
	}
}
