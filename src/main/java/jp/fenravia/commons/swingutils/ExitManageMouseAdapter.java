/*
 * Tracks whether the mouse pointer last left the component this adapter is registered on:
 * mouseExited sets exited, mouseEntered clears it, and callers poll isExited. It reads false
 * before any event arrives.
 */
package jp.fenravia.commons.swingutils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swing 用マウスアダプタークラスです。<br>
 * 
 * 
 * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
 * 
 */
public class ExitManageMouseAdapter extends MouseAdapter {
  private boolean exited;

  /**
   * コンポーネント内にマウスカーソルを移動させたときの動作を実装します。<br>
   * 
   * @param e
   *          マウスの状態を通知します。
   */
  public void mouseEntered(MouseEvent e) {
    this.setExited(false);
  }

  /**
   * コンポーネント外にマウスカーソルを移動させたときの動作を実装します。<br>
   * 
   * @param e
   *          マウスの状態を通知します。
   */
  public void mouseExited(MouseEvent e) {
    this.setExited(true);
  }

  public boolean isExited() {
    return exited;
  }

  public void setExited(boolean exited) {
    this.exited = exited;
  }
}
