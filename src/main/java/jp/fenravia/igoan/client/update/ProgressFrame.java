/*
 * Small Swing window that shows a message label above a progress bar for download progress. The
 * constructor applies the system look and feel, loads message.properties, and lays out and centers
 * the frame. If the messages fail to load, the resource is null and the title and label stay
 * blank. setMinimum, setMaximum and setValue forward to the bar.
 */
package jp.fenravia.igoan.client.update;

import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jp.fenravia.igoan.client.v3.view.MessageResourceImpl;
import jp.fenravia.igoan.client.view.MessageResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressFrame extends JFrame {
	private static final Logger log = LoggerFactory.getLogger(ProgressFrame.class);

	private static final long serialVersionUID = 1L;

	public static final String RESOURCE_FILE_NAME = "message.properties";

	private JLabel messageLabel;
	private JProgressBar progressBar;

	private MessageResource messageResource;

	private void readMessageResource() {
		MessageResource resource = new MessageResourceImpl();
		try {
			resource.loadFromFile(RESOURCE_FILE_NAME);
		} catch (IOException e) {
			// Null marks the load failure; the constructor checks it before each getMessage call.
			resource = null;
			if (log.isErrorEnabled()) {
				log.error(
					new StringBuilder()
						.append("Failed to load message resource file.")
						.append(" file name: ")
						.append(RESOURCE_FILE_NAME)
						.toString());
			}
		}
		setMessageResource(resource);
	}

	public ProgressFrame() {
		super();
		try {
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// On failure the default look and feel stays in effect.
			e.printStackTrace();
		}
		this.readMessageResource();
		BoxLayout layout;

		if (getMessageResource() != null) {
			setTitle(getMessageResource().getMessage("ClientUpdater.title"));
		}
		// Y_AXIS stacks the label above the progress bar.
		layout = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
		setLayout(layout);
		// This local shadows the field and is stored through setMessageLabel; the progress bar is
		// handled the same way.
		JLabel messageLabel = new JLabel();
		messageLabel.setBorder(
			new EmptyBorder(10, 10, 10, 10));
		if (getMessageResource() != null) {
			messageLabel.setText(getMessageResource().getMessage("ClientUpdater.message"));
		}
		setMessageLabel(messageLabel);
		add(messageLabel);
		JProgressBar progressBar = new JProgressBar();
		progressBar.setBorder(
			new EmptyBorder(0, 10, 10, 10));
		setProgressBar(progressBar);
		add(progressBar);
		// pack sizes the frame to its contents, and setLocationRelativeTo(null) then centers it on
		// the screen.
		pack();
		setLocationRelativeTo(null);
	}

	public void setMinimum(int min) {
		this.getProgressBar().setMinimum(min);
	}

	public void setMaximum(int max) {
		this.getProgressBar().setMaximum(max);
	}

	/**
	 * The bar's model keeps values within the range set by setMinimum and setMaximum, so a value
	 * outside it is clamped.
	 */
	public void setValue(int val) {
		this.getProgressBar().setValue(val);
	}

	public JLabel getMessageLabel() {
		return messageLabel;
	}

	public void setMessageLabel(JLabel messageLabel) {
		this.messageLabel = messageLabel;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public MessageResource getMessageResource() {
		return messageResource;
	}

	public void setMessageResource(MessageResource messageResource) {
		this.messageResource = messageResource;
	}

}
