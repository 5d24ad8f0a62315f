/*
 * Paints a translucent rounded black shadow for a Swing component over a screen capture of the
 * area it covers. The constructor stores shadow size, corner arcs and alpha, and reserves right
 * and bottom insets equal to the shadow width and height so the component leaves room for the
 * shadow. The first paintBorder captures the screen under the component with Robot and keeps it in
 * backImage. Each paint then draws that capture, then a freshly built shadow image on top. The
 * capture is taken only once and reused on every later paint.
 */
package jp.fenravia.commons.swingutils;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

/**
 * Swing 用影付きボーダークラスです。<br>
 * 
 * 
 * @see javax.swing.border.AbstractBorder
 * 
 */
public class DropShadowBorder extends AbstractBorder {
  private static final long serialVersionUID = 1L;

  /**
   * 影の幅を指定します。<br>
   */
  private int shadowWidth;

  /**
   * 影の高さを指定します。<br>
   */
  private int shadowHeight;

  /**
   * 影の角の幅を指定します。<br>
   */
  private int arcWidth;

  /**
   * 影の角の高さを指定します。<br>
   */
  private int arcHeight;

  /**
   * 影の濃さを指定します。<br>
   */
  private float shadowThickness;

  /**
   * Built once in the constructor and returned for every component.
   */
  private Insets insets;

  /**
   * Screen capture from the first successful paint; null before that or when capture failed.
   */
  private BufferedImage backImage;

  /**
   * インスタンス生成時のコンストラクタです。<br>
   * 
   * @param shadowWidth
   *          影の幅を指定します。
   * @param shadowHeight
   *          影の高さを指定します。
   * @param arcWidth
   *          影の角の幅を指定します。
   * @param arcHeight
   *          影の角の高さを指定します。
   * @param shadowThikness
   *          影の濃さを指定します。
   * @param component
   *          対象となるコンポーネントを指定します。(未使用)
   * @param position
   *          影を付ける位置を指定します。(未使用)
   */
  public DropShadowBorder(int shadowWidth, int shadowHeight, int arcWidth, int arcHeight,
      float shadowThikness, Component component, Point position) throws AWTException {
    this.setShadowWidth(shadowWidth);
    this.setShadowHeight(shadowHeight);
    this.setArcWidth(arcWidth);
    this.setArcHeight(arcHeight);
    this.setShadowThickness(shadowThikness);
    // Insets are top, left, bottom, right: shadowWidth 5 and shadowHeight 4 give right 5 and
    // bottom 4.
    this.setInsets(new Insets(0, 0, shadowHeight, shadowWidth));
  }

  public Insets getBorderInsets(Component c) {
    return getInsets();
  }

  /**
   * ボーダーの描画を行います。<br>
   * 初回の描画時に背景をスクリーンキャプチャし、その上に影を重ねます。
   */
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    // Only a paint with no capture yet tries to take one; later paints reuse backImage.
    if (getBackImage() == null) {
      try {
        Robot robot = new Robot();
        // The capture covers the preferred size plus the shadow width and height, starting at the
        // border origin converted to screen coordinates.
        Dimension size = component.getPreferredSize();
        Point position = new Point(x, y);
        SwingUtilities.convertPointToScreen(position, component);
        Rectangle rect = new Rectangle(position.x, position.y, size.width + this.getShadowWidth(),
            size.height + this.getShadowHeight());
        this.setBackImage(robot.createScreenCapture(rect));
      } catch (AWTException e) {
        // キャプチャできない場合は影を描画しない
      }
    }
    // When capture threw AWTException nothing is drawn, not even the shadow.
    if (getBackImage() == null) {
      return;
    }
    // ARGB keeps the area outside the filled rectangles transparent over the capture.
    BufferedImage shadow = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D bufG2 = shadow.createGraphics();
    bufG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Each fill uses shadowThickness as alpha, so with 0.3 every fill adds 30% black where it
    // covers.
    bufG2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this
        .getShadowThickness()));
    bufG2.setPaint(Color.BLACK);
    // Each pass starts at the same corner and grows one pixel wider and taller; with width 100 and
    // shadowWidth 5 the widths run 90 to 94, so the fills stack most inside and fade toward the
    // right and bottom edges.
    for (int i = 0; i < this.getShadowWidth(); i++) {
      bufG2.fillRoundRect(this.getShadowWidth(), this.getShadowHeight(), width
          - this.getShadowWidth() * 2 + i, height - this.getShadowHeight() * 2 + i, this
          .getArcWidth(), this.getArcHeight());
    }
    // Releases the buffer's graphics before the image is drawn.
    bufG2.dispose();
    Graphics2D g2 = (Graphics2D) g;
    // Capture first, shadow on top, both at the origin of g.
    g2.drawImage(this.getBackImage(), 0, 0, component);
    g2.drawImage(shadow, 0, 0, component);
  }

  public int getShadowWidth() {
    return shadowWidth;
  }

  public void setShadowWidth(int shadowWidth) {
    this.shadowWidth = shadowWidth;
  }

  public int getShadowHeight() {
    return shadowHeight;
  }

  public void setShadowHeight(int shadowHeight) {
    this.shadowHeight = shadowHeight;
  }

  public int getArcWidth() {
    return arcWidth;
  }

  public void setArcWidth(int arcWidth) {
    this.arcWidth = arcWidth;
  }

  public int getArcHeight() {
    return arcHeight;
  }

  public void setArcHeight(int arcHeight) {
    this.arcHeight = arcHeight;
  }

  public float getShadowThickness() {
    return shadowThickness;
  }

  public void setShadowThickness(float shadowThickness) {
    this.shadowThickness = shadowThickness;
  }

  public Insets getInsets() {
    return insets;
  }

  public void setInsets(Insets insets) {
    this.insets = insets;
  }

  public BufferedImage getBackImage() {
    return backImage;
  }

  public void setBackImage(BufferedImage backImage) {
    this.backImage = backImage;
  }

}
