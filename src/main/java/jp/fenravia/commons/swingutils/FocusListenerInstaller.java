/*
 * Adds or removes a listener on the current KeyboardFocusManager for its focusOwner property, so
 * the listener hears every focus change in the application rather than on one component. Null
 * listeners are ignored.
 */
package jp.fenravia.commons.swingutils;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

/**
 * グローバルフォーカスリスナーインストールクラスです。<br>
 * 
 * 
 * @see java.beans.PropertyChangeListener
 * 
 */
public class FocusListenerInstaller {
  /**
   * グローバルフォーカスリスナーインストール処理を実行します。<br>
   * 
   * @param propertyChangeListener
   *          フォーカスリスナーを指定します。
   */
  public static void install(PropertyChangeListener propertyChangeListener) {
    if (propertyChangeListener == null) {
      return;
    }
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // On each event the new value is the component that gained focus, or null when focus leaves
    // every component.
    manager.addPropertyChangeListener("focusOwner", propertyChangeListener);
  }

  /**
   * グローバルフォーカスリスナーアンインストール処理を実行します。<br>
   * 
   * @param propertyChangeListener
   *          フォーカスリスナーを指定します。
   */
  public static void uninstall(PropertyChangeListener propertyChangeListener) {
    if (propertyChangeListener == null) {
      return;
    }
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Removes the listener only if the same instance was added under focusOwner.
    manager.removePropertyChangeListener("focusOwner", propertyChangeListener);
  }
}
