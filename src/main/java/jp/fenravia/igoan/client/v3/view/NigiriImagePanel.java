/*
 * Draws a nigiri scene: a board image (the own or the opponent variant, chosen by the own flag), a
 * scatter of identical stones at random spots, and optionally the stone count in large red digits.
 * One of setMany, setFew, setEven or setOdd must run before the first paint. Each of them sets the
 * stone colour through turn and then calls setNum, which regenerates the random positions that
 * paintComponent reads. Calling setTurn alone afterwards recolours the stones but keeps the
 * positions placed with the earlier gap.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;

import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

public class NigiriImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every panel for both the stone counts and the positions; it is unseeded, so each
	 * run scatters the stones differently.
	 */
	private static final Random RANDOM = new Random();

	private static final Font FONT = new Font("SansSerif", Font.BOLD, 50);

	public static final int NUM_MANY = 20;

	public static final int NUM_FEW = 5;

	public static final int NUM_EVEN = 2;

	public static final int NUM_ODD = 1;

	/**
	 * Width of the random range added to NUM_MANY or NUM_FEW. nextInt(5) yields 0 to 4, so setMany
	 * gives 20 to 24 stones and setFew gives 5 to 9.
	 */
	public static final int RANGE_NUM = 5;

	/**
	 * Margin in pixels kept between the stones and the board edge: 30 for black stones and 15 for
	 * white ones.
	 */
	public static final int GAP_BLACK = 30;

	public static final int GAP_WHITE = 15;

	private BufferedImage blackImage;

	private BufferedImage whiteImage;

	private BufferedImage ownImage;

	private BufferedImage oppImage;


	private String turn;

	private int num;

	private boolean own;

	private boolean visibleNum;

	private List<Point> stonePositions;

	public NigiriImagePanel(ViewResourceManager resourceManager) {

		setLayout(null);
		setOpaque(false);

		ImageResource ir = resourceManager.getImageResource(ImageResource.Image.NIGIRI_BLACK.getResourceName());
		setBlackImage(ir.getImage());

		ir = resourceManager.getImageResource(ImageResource.Image.NIGIRI_WHITE.getResourceName());
		setWhiteImage(ir.getImage());

		ir = resourceManager.getImageResource(ImageResource.Image.NIGIRI_BOARD_OWN.getResourceName());
		setOwnImage(ir.getImage());

		ir = resourceManager.getImageResource(ImageResource.Image.NIGIRI_BOARD_OPP.getResourceName());
		setOppImage(ir.getImage());

		// Layout size comes from the own board image only; the opponent image is drawn at its own
		// size, and the count text is also centred on the own image's dimensions.
		setPreferredSize(new Dimension(getOwnImage().getWidth(), getOwnImage().getHeight()));

	}

	@Override
	protected void paintComponent(Graphics g) {

		Graphics2D g2 = (Graphics2D)g;

		if (isOwn()) {
			g2.drawImage(getOwnImage(), 0, 0, getOwnImage().getWidth(), getOwnImage().getHeight(), null);
		} else {
			g2.drawImage(getOppImage(), 0, 0, getOppImage().getWidth(), getOppImage().getHeight(), null);
		}

		BufferedImage stoneImage;
		// Any turn other than the BLACK string, including null, draws white stones.
		if (Turn.BLACK.toString().equals(getTurn())) {
			stoneImage = getBlackImage();
		} else {
			stoneImage = getWhiteImage();
		}
		for (Point p : getStonePositions()) {

			g2.drawImage(stoneImage, p.x, p.y, stoneImage.getWidth(), stoneImage.getHeight(), null);
		}

		if (isVisibleNum()) {
			// Saves the colour and font so the shared Graphics is left unchanged after the red
			// count is drawn.
			Color c = g2.getColor();
			Font f = g2.getFont();

			g2.setColor(Color.RED);
			g2.setFont(FONT);

			String s = String.valueOf(getNum());
			FontMetrics fm = getFontMetrics(FONT);
			int width = fm.stringWidth(s);

			// Roughly centred on the board. With a 300 px wide board and a 60 px string, x is (300
			// - 60 - 5) / 2 = 117, and the baseline sits 10 px below the vertical midpoint.
			g2.drawString(s, (getOwnImage().getWidth() - width - 5) / 2, (getOwnImage().getHeight() + 20) / 2);

			g2.setFont(f);
			g2.setColor(c);
		}
	}

	/**
	 * Picks getNum() random top-left points inside the board, keeping the gap clear on every side,
	 * and stones may overlap. The bounds use the black stone size for both colours. nextInt needs
	 * a positive bound, so the board must exceed the stone size plus twice the gap on each axis.
	 * Example: a board 300 wide, a stone 40 wide and a gap of 30 give x from 30 to 229.
	 */
	private void setStonePosition(int num) {

		int gap;
		if (Turn.BLACK.toString().equals(getTurn())) {
			gap = GAP_BLACK;
		} else {
			gap = GAP_WHITE;
		}

		int minX = gap;
		int minY = gap;

		int maxX = getOwnImage().getWidth() - getBlackImage().getWidth() - gap;
		int maxY = getOwnImage().getHeight() - getBlackImage().getHeight() - gap;

		List<Point> list = new ArrayList<Point>(num);
		// Reads the field rather than the parameter; setNum assigns the field first, so the two
		// agree.
		for (int i = 0; i < getNum(); i++) {

			Point p = new Point(minX + RANDOM.nextInt(maxX - minX), minY + RANDOM.nextInt(maxY - minY));
			list.add(p);
		}

		setStonePositions(list);
	}

	public void setMany() {

		// Turn is set before setNum because setStonePosition reads it to choose the gap.
		setTurn(Turn.WHITE.toString());
		setNum(RANDOM.nextInt(RANGE_NUM) + NUM_MANY);
	}

	public void setFew() {

		setTurn(Turn.WHITE.toString());
		setNum(RANDOM.nextInt(RANGE_NUM) + NUM_FEW);
	}

	public void setEven() {

		setTurn(Turn.BLACK.toString());
		setNum(NUM_EVEN);
	}

	public void setOdd() {

		setTurn(Turn.BLACK.toString());
		setNum(NUM_ODD);
	}

	public String getTurn() {

		return turn;
	}

	public void setTurn(String turn) {

		this.turn = turn;
	}

	public int getNum() {

		return num;
	}

	/**
	 * Every call reshuffles the positions, even when the count is unchanged.
	 */
	public void setNum(int num) {

		this.num = num;
		setStonePosition(num);
	}

	public boolean isOwn() {

		return own;
	}

	public void setOwn(boolean own) {

		this.own = own;
	}

	public BufferedImage getBlackImage() {

		return blackImage;
	}

	public void setBlackImage(BufferedImage blackImage) {

		this.blackImage = blackImage;
	}

	public BufferedImage getWhiteImage() {

		return whiteImage;
	}

	public void setWhiteImage(BufferedImage whiteImage) {

		this.whiteImage = whiteImage;
	}

	public BufferedImage getOwnImage() {

		return ownImage;
	}

	public void setOwnImage(BufferedImage ownImage) {

		this.ownImage = ownImage;
	}

	public BufferedImage getOppImage() {

		return oppImage;
	}

	public void setOppImage(BufferedImage oppImage) {

		this.oppImage = oppImage;
	}

	public List<Point> getStonePositions() {

		return stonePositions;
	}

	public void setStonePositions(List<Point> stonePositions) {

		this.stonePositions = stonePositions;
	}

	public boolean isVisibleNum() {

		return visibleNum;
	}

	public void setVisibleNum(boolean visibleNum) {

		this.visibleNum = visibleNum;
	}
}
