/*
 * A JList that paints the row under the mouse in its own colors. init installs a
 * MouseOverCellRenderer that holds the hovered row, and one MyMouseInputAdapter that listens for
 * both motion and exit. On each move the adapter maps the pointer to a row and sets it to -1 when
 * the pointer lies outside that row's cell. Only when the row changes does it pass the row to the
 * renderer and repaint. Leaving the list resets the row to -1. The adapter casts getCellRenderer()
 * to MouseOverCellRenderer, so the renderer must not be replaced after construction.
 */
package jp.fenravia.commons.swingutils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.MouseInputAdapter;

/**
 * マウスオーバー時に背景色を指定色に変更するJListクラスです.<br>
 * 
 * 
 * @see javax.swing.JList
 * 
 */
public class MouseOverColorJList extends JList {
  /**
   * デフォルトカーソル背景色を定義します.<br>
   */
  private final Color DEFAULT_MOUSE_OVER_BACKGROUND_COLOR = new Color(29, 32, 136);

  /**
   * デフォルトカーソル前景色を定義します.<br>
   */
  private final Color DEFAULT_MOUSE_OVER_FOREGROUND_COLOR = Color.WHITE;

  /**
   * マウスオーバーしている行がないことを表す値です.
   * 
   */
  private final int DEFAULT_ROW = -1;

  /**
   * カーソル背景色を定義します.<br>
   */
  private Color mouseOverBackgroundColor;

  /**
   * カーソル前景色を定義します.<br>
   */
  private Color mouseOverForegroundColor;

  /**
   * マウスオーバ情報を保持するためのレンダラーです.<br>
   */
  private class MouseOverCellRenderer extends DefaultListCellRenderer {
    /**
     * マウスカーソルがホバーしている対象コンポーネントの行数を格納します。<br>
     */
    private int row;

    /**
     * コンストラクタ (初期値=DEFAULT_ROW)です。<br>
     * 
     */
    public MouseOverCellRenderer() {
      row = DEFAULT_ROW;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      // Default rendering runs first, including selection colors, and hover colors then override
      // them, so a hovered selected row shows the hover colors.
      JLabel _component = (JLabel) super.getListCellRendererComponent(list, value, index,
          isSelected, cellHasFocus);
      // The value -1 never equals a real index, so no row is highlighted then.
      if (index == this.getRow()) {
        _component.setBackground(getMouseOverBackgroundColor());
        _component.setForeground(getMouseOverForegroundColor());
      }
      return _component;
    }

    /**
     * マウスカーソルがホバーしている行数を設定します。<br>
     * 
     * @param row
     *          マウスカーソルがホバーしている行数を指定します。
     */
    public void setRow(int row) {
      this.row = row;
    }

    /**
     * マウスカーソルがホバーしている行数を取得します。<br>
     * 
     * @return マウスカーソルがホバーしている行数を返します。
     */
    public int getRow() {
      return row;
    }
  }

  /**
   * マウスオーバ情報を監視するリスナです.<br>
   */
  private class MyMouseInputAdapter extends MouseInputAdapter {
    /**
     * Last row given to the renderer, used to skip repaints while the pointer stays on one row.
     */
    private int prevRow;

    /**
     * コンストラクタ (初期値=DEFAULT_ROW)です。<br>
     * 
     */
    MyMouseInputAdapter() {
      prevRow = DEFAULT_ROW;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      int row;
      Point point = e.getPoint();
      row = locationToIndex(point);
      // locationToIndex gives the nearest row even for points below the last cell, and -1 only for
      // an empty list, when nothing changes.
      if (DEFAULT_ROW == row) {
        return;
      }
      Rectangle cellBounds = getCellBounds(row, row);
      // The comparisons are strict, so a point on a cell's edge counts as outside: a cell at y 0
      // with height 20 accepts y 1 to 19.
      if ((cellBounds.x < point.x && point.x < cellBounds.x + cellBounds.width)
          && (cellBounds.y < point.y && point.y < cellBounds.y + cellBounds.height)) {
      } else {// リストのセルの領域を超えた場合
        row = DEFAULT_ROW;
      }

      // Repaints only on a change of row; moving within row 2 repaints once, on entry.
      if (row != getPrevRow()) {
        ((MouseOverCellRenderer) getCellRenderer()).setRow(row);
        setPrevRow(row);

        repaint();
      }
    }

    @Override
    /**
     * コンポーネント外にマウスカーソルを移動させたときの動作です.<br>
     * マウスカーソルの行数にデフォルト行数(DEFAULT_ROW)を設定し、 再描画させています.<br>
     * 
     * @param e
     *          マウスの状態を通知します。
     */
    public void mouseExited(MouseEvent e) {
      // Clears the stored row and the renderer's row together so the next move into any row counts
      // as a change.
      setPrevRow(DEFAULT_ROW);
      ((MouseOverCellRenderer) getCellRenderer()).setRow(getPrevRow());

      repaint();
    }

    /**
     * 直前にセットされたマウスカーソル行数を設定します.<br>
     * 
     * @param prevRow
     *          直前にセットされた行数を指定します。
     */
    public void setPrevRow(int prevRow) {
      this.prevRow = prevRow;
    }

    /**
     * 直前にセットされたマウスカーソル行数を取得します.<br>
     * 
     * @return 直前にセットされたカーソル行数を返します。
     */
    public int getPrevRow() {
      return prevRow;
    }
  }

  /**
   * コンストラクタです。<br>
   */
  public MouseOverColorJList() {
    super();
    init();
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param listData
   *          コンストラクタ Vector を指定します。
   */
  public MouseOverColorJList(final Vector<?> listData) {
    super(listData);
    init();
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param dataModel
   *          コンストラクタ ListModel を指定します。
   */
  public MouseOverColorJList(final ListModel dataModel) {
    super(dataModel);
    init();
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param listData
   *          コンストラクタ Object を指定します。
   */
  public MouseOverColorJList(final Object[] listData) {
    super(listData);
    init();
  }

  /**
   * 初期化処理を実施します。<br>
   */
  private void init() {
    MouseOverCellRenderer renderer;
    renderer = new MouseOverCellRenderer();
    // The adapter depends on this renderer type.
    setCellRenderer(renderer);
    // Setters can change these defaults later; the new colors show at the next render.
    setMouseOverBackgroundColor(DEFAULT_MOUSE_OVER_BACKGROUND_COLOR);
    setMouseOverForegroundColor(DEFAULT_MOUSE_OVER_FOREGROUND_COLOR);

    /**
     * 行数を内部保持するためのリスナを設定します。<br>
     */
    MouseInputAdapter myMouseInputAdapter = new MyMouseInputAdapter();
    // One instance is registered for motion and for enter/exit, since MouseInputAdapter serves
    // both listener interfaces.
    addMouseMotionListener(myMouseInputAdapter);
    addMouseListener(myMouseInputAdapter);
  }

  /**
   * カーソル背景色設定の getter です。<br>
   * 
   * @return カーソル背景色を返します。
   */
  public Color getMouseOverBackgroundColor() {
    return mouseOverBackgroundColor;
  }

  /**
   * カーソル背景色変更の setter です。<br>
   * 
   * @param mouseOverBackgroundColor
   *          カーソル背景色を指定します。
   */
  public void setMouseOverBackgroundColor(Color mouseOverBackgroundColor) {
    // No repaint happens here; the new color appears at the next render.
    this.mouseOverBackgroundColor = mouseOverBackgroundColor;
  }

  /**
   * カーソル前景色設定の getter です。<br>
   * 
   * @return カーソル前景色を返します。
   */
  public Color getMouseOverForegroundColor() {
    return mouseOverForegroundColor;
  }

  /**
   * カーソル前景色設定の setter です。<br>
   * 
   * @param mouseOverForegroundColor
   *          カーソル前景色を指定します。
   */
  public void setMouseOverForegroundColor(Color mouseOverForegroundColor) {
    this.mouseOverForegroundColor = mouseOverForegroundColor;
  }
}
