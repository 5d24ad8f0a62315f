/*
 * Shows a one-row strip of room details: the move count, the game result, and a link that opens a
 * game-record dialog. init sets up the two label titles, initComponent creates the three labels on
 * a null-layout panel under fixed names, and asignComponent looks them up again by those names.
 * asignComponent must therefore run before clean, update, rebounds or draw, which all dereference
 * the labels. update refreshes the move count and queues a "rebounds" event so that setLayout
 * re-places the labels, and draw puts the room-info line image into the gaps that setLayout
 * leaves.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;

public class GameResultScreen extends AbstractRoomInfoScreen {

	/**
	 * 手数表示ラベルの名前
	 */
	public static final String NAME_MOVE_NUM_LABEL = "moveNumLabel";
	
	/**
	 * Game結果表示ラベルの名前
	 */
	public static final String NAME_GAME_RESULT_LABEL = "gameResultLabel";
	
	/**
	 * Game情報URLリンクラベルの名前
	 */
	public static final String NAME_GAME_LINK_LABEL = "gameLinkLabel";
	
	/**
	 * Set by asignComponent and set back to null by releaseComponent, so they hold components only
	 * between those two calls.
	 */
	private JLabel moveNumLabel;
	private JLabel gameResultLabel;
	private HtmlLabel gameLinkLabel;

	private LabelText moveNumLabelText;
	private LabelText gameResultLabelText;

	/**
	 * Last move count written to the label; null means the next update rewrites the label even if
	 * the count is unchanged.
	 */
	private Integer moveNum;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		super.init();

		// Titles are fixed here once; clean and update later change only the values, and
		// getDispText gives the combined label text.
		LabelText labelText = new LabelText();
		this.setMoveNumLabelText(labelText);
		this.getMoveNumLabelText().setTitle(this.getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_MOVE_NUM.getName()));

		labelText = new LabelText();
		this.setGameResultLabelText(labelText);
		this.getGameResultLabelText().setTitle(this.getResManager().getMessageResource(MessageResource.Message.ROOM_INFO_GAME_RESULT.getName()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		// Null layout means the labels are placed only by the explicit setBounds calls in
		// setLayout.
		panel.setLayout(null);

		JLabel label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_MOVE_NUM_LABEL, label);

		label = new JLabel();
		label.setFont(FONT_SANS_SERIF);
		label.setForeground(Color.WHITE);
		label.setOpaque(false);
		panel.addComponent(NAME_GAME_RESULT_LABEL, label);

		HtmlLabel hlabel = new HtmlLabel();
		hlabel.setFont(FONT_SANS_SERIF);
		hlabel.setForeground(Color.WHITE);
		hlabel.setOpaque(false);
		hlabel.setText(this.getResManager().getMessageResource(MessageResource.Message.GOTO_WEB.getName()));
		hlabel.setIcon(new ImageIcon(this.getResManager().getImageResource(ImageResource.Icon.GAME_RECORD.getResourceName()).getImage()));
		// The game is read from the room when the click happens, so the dialog always gets the
		// room's current game with the "dispUrl" key.
		hlabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				GameDialogInfo dialogInfo = new GameDialogInfo();
				dialogInfo.setKey("dispUrl");
				dialogInfo.setGame(getRoom().getGame());
				getModelManager().addDialog(dialogInfo);
			}
		});
		panel.addComponent(NAME_GAME_LINK_LABEL, hlabel);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {
		// The casts depend on the names and types registered in initComponent; a mismatch throws
		// ClassCastException.
		this.setMoveNumLabel((JLabel)panel.getComponent(NAME_MOVE_NUM_LABEL));
		this.setGameResultLabel((JLabel)panel.getComponent(NAME_GAME_RESULT_LABEL));
		this.setGameLinkLabel((HtmlLabel)panel.getComponent(NAME_GAME_LINK_LABEL));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseComponent() {
		this.setMoveNumLabel(null);
		this.setGameResultLabel(null);
		this.setGameLinkLabel(null);
	}
	
	private void setLayout() {
		// Labels are placed left to right at y 0, each 28 high and as wide as its preferred width,
		// with a gap of 2*PADDING. For example, with PADDING 4 and a move label 60 wide, the move
		// label starts at x 4 and the result label at 4 + 8 + 60 = 72.
		int pad = PADDING;
		int y = 0;
		int w = this.getMoveNumLabel().getPreferredSize().width;
		this.getMoveNumLabel().setBounds(pad, y, w, 28);
		pad = pad + PADDING*2 + w;
		w = this.getGameResultLabel().getPreferredSize().width;
		this.getGameResultLabel().setBounds(pad, y, w, 28);
		pad = pad + PADDING*2 + w;
		w = this.getGameLinkLabel().getPreferredSize().width;
		this.getGameLinkLabel().setBounds(pad, y, w, 28);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		super.clean();

		// Texts are cleared before the room check so that stale values are removed even when there
		// is no room.
		this.getMoveNumLabel().setText(null);
		this.getGameResultLabel().setText(null);

		// Clearing the cached count forces the next update to rewrite the move label.
		this.setMoveNum(null);

		// With no room, the link label keeps whatever visibility it had before.
		if(null == this.getRoom()) return;
		Game game = this.getRoom().getGame();
		// A game counts as ended only once its winner turn is set; until then the result label
		// stays empty.
		boolean isGameEnded = null != game && null != game.getWinnerTurn();
		if(isGameEnded) {
			this.getGameResultLabelText().setValue(ClientUtility.dispResultGame(game, this.getResManager()));
			this.getGameResultLabel().setText(this.getGameResultLabelText().getDispText());
		}
		// The link shows only for ended games whose type is not "invalid"; draw relies on this
		// visibility to decide on the third line image.
		if(isGameEnded && !"invalid".equals(game.getType())) {
			this.getGameLinkLabel().setVisible(true);
		} else {
			this.getGameLinkLabel().setVisible(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		super.update();

		// Unlike clean, this path expects a room to be present.
		Game game = this.getRoom().getGame();
		if(null != game) {
			int moveNum = game.getIgoBoard().getBoard().getMoveList().size();
			// The null check comes first so the cached Integer is never unboxed while null.
			if(null == this.getMoveNum() || moveNum != this.getMoveNum()) {
				this.setMoveNum(moveNum);
				this.getMoveNumLabelText().setValue(String.valueOf(moveNum));
				this.getMoveNumLabel().setText(this.getMoveNumLabelText().getDispText());
				// The new text can change the label's preferred width, so a relayout is queued
				// instead of keeping the old bounds.
				this.getModelManager().getViewModelManager().addNoValueEvent("rebounds");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rebounds() {
		super.rebounds();

		this.setLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2) {
		super.draw(g2);

		// Each line image goes in the middle of a gap. The move label ends at PADDING + w and the
		// result label starts at 3*PADDING + w, so translating by w + 2*PADDING lands midway. Each
		// later translate adds the next label's width plus 2*PADDING in the same way.
		AffineTransform at = new AffineTransform();
		BufferedImage img = this.getResManager().getImageResource(ImageResource.BackGround.ROOM_INFO_LINE.getResourceName()).getImage();
		at.translate(this.getMoveNumLabel().getPreferredSize().width+PADDING*2, 1.0);
		g2.drawImage(img, at, null);

		// The room must exist here; the line after the result label is drawn only once the game
		// exists and a winner is set.
		Game game = this.getRoom().getGame();
		if(null != game && null != game.getWinnerTurn()) {
			at.translate(this.getGameResultLabel().getPreferredSize().width+PADDING*2, 0.0);
			g2.drawImage(img, at, null);

			// Follows the visibility chosen in clean, so no line is drawn after a hidden link.
			if(this.getGameLinkLabel().isVisible()) {
				at.translate(this.getGameLinkLabel().getPreferredSize().width+PADDING*2, 0.0);
				g2.drawImage(img, at, null);
			}
		}
	}

	/**
	 * @return moveNumLabel
	 */
	public JLabel getMoveNumLabel() {
		return moveNumLabel;
	}

	/**
	 * @param moveNumLabel セットする moveNumLabel
	 */
	public void setMoveNumLabel(JLabel moveNumLabel) {
		this.moveNumLabel = moveNumLabel;
	}

	/**
	 * @return gameResultLabel
	 */
	public JLabel getGameResultLabel() {
		return gameResultLabel;
	}

	/**
	 * @param gameResultLabel セットする gameResultLabel
	 */
	public void setGameResultLabel(JLabel gameResultLabel) {
		this.gameResultLabel = gameResultLabel;
	}

	/**
	 * @return gameLinkLabel
	 */
	public HtmlLabel getGameLinkLabel() {
		return gameLinkLabel;
	}

	/**
	 * @param gameLinkLabel セットする gameLinkLabel
	 */
	public void setGameLinkLabel(HtmlLabel gameLinkLabel) {
		this.gameLinkLabel = gameLinkLabel;
	}

	/**
	 * @return moveNumLabelText
	 */
	public LabelText getMoveNumLabelText() {
		return moveNumLabelText;
	}

	/**
	 * @param moveNumLabelText セットする moveNumLabelText
	 */
	public void setMoveNumLabelText(LabelText moveNumLabelText) {
		this.moveNumLabelText = moveNumLabelText;
	}

	/**
	 * @return gameResultLabelText
	 */
	public LabelText getGameResultLabelText() {
		return gameResultLabelText;
	}

	/**
	 * @param gameResultLabelText セットする gameResultLabelText
	 */
	public void setGameResultLabelText(LabelText gameResultLabelText) {
		this.gameResultLabelText = gameResultLabelText;
	}

	/**
	 * @return moveNum
	 */
	public Integer getMoveNum() {
		return moveNum;
	}

	/**
	 * @param moveNum セットする moveNum
	 */
	public void setMoveNum(Integer moveNum) {
		this.moveNum = moveNum;
	}
}
