/*
 * Edits a room's comment with one text field that writes into the model's RoomConfig on every
 * change. initComponent creates the field and registers it under NAME_COMMENT_FIELD,
 * asignComponent copies it into the field, and releaseComponent drops it. rebounds and the update
 * methods therefore need asignComponent to have run first.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class RoomCommentConfigScreen extends AbstractConfigScreen {
	public static final int SCREEN_WIDTH = 466;
	public static final int SCREEN_HEIGHT = 70;
	
	
	// タイトルからのY軸の座標
	private static final int COMP_Y = 40; 
	
	public static final String NAME_COMMENT_FIELD = "commentField";
	
	private JTextField commentField;
	
	protected int getCompY() {
		return COMP_Y;
	}

	/**
	 * With no room config the edit is dropped; otherwise the full text, empty text included,
	 * replaces the comment.
	 */
	private void updateComment() {
		RoomConfig config = getModelManager().getRoomConfig();
		if(config == null) {
			return;
		}
		String comment = getCommentField().getText();
		config.setComment(comment);
	}

	@Override
	protected String getTitleStrRscName() {
		return ImageResource.Str.ROOM_COMMENT_TITLE.getResourceName();
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
		
		JTextField commentField = new JTextField();
		// All three callbacks write back, and setText also fires them. So clearing the field in
		// updateByGameConfig sets the comment of an existing room config to the empty string.
		commentField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateComment();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateComment();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateComment();
			}
		});
		panel.addComponent(NAME_COMMENT_FIELD, commentField);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		super.asignComponent(panel);
		setCommentField((JTextField) panel.getComponent(NAME_COMMENT_FIELD));
	}
	
	@Override
	public void releaseComponent() {
		super.releaseComponent();
		setCommentField(null);
	}
	
	@Override
	public void rebounds() {
		super.rebounds();
		// The field spans the full screen width at y 40 and is 30 pixels tall.
		getCommentField().setBounds(0, getCompY(), (int)getBounds().getWidth(), 30);
	}
	
	@Override
	protected void updateByGameConfig() {
		getCommentField().setText("");
	}

	@Override
	protected void updateByRoomConfig() {
		RoomConfig config = getModelManager().getRoomConfig();
		// Without a game the field keeps its current text.
		if (config == null || config.getGame() == null) {
			return;
		}
		getCommentField().setText(config.getComment());
	}
	
	public JTextField getCommentField() {
		return commentField;
	}

	public void setCommentField(JTextField commentField) {
		this.commentField = commentField;
	}
}
