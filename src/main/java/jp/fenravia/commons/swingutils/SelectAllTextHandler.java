/*
 * Selects all text of a registered text component when it gains focus with the caret at the end.
 * As a PropertyChangeListener it acts on events whose new value is a registered component;
 * installed through FocusListenerInstaller it receives each change of focus owner. The registry is
 * static, so components added through any instance are shared by all instances.
 */
package jp.fenravia.commons.swingutils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.JTextComponent;

/**
 * JTextComponent にフォーカスが当たった際の動作を制御するクラスです.
 * 
 */
public class SelectAllTextHandler implements PropertyChangeListener {
  /**
   * Created on the first add; null until then, and propertyChange then does nothing.
   */
  private static Set<JTextComponent> componentSet;

  /**
   * 自動選択の機能を追加する JTextComponent をセットします.
   * 
   * @param component
   *          JTextComponent をセットします.
   */
  public void add(JTextComponent component) {
    if (component == null) {
      return;
    }
    if (!(component instanceof JTextComponent)) {
      throw new IllegalArgumentException("Invalid text component class. "
          + component.getClass().getName());
    }
    if (SelectAllTextHandler.getComponentSet() == null) {
      setComponentSet(new HashSet<JTextComponent>());
    }
    getComponentSet().add(component);
  }

  /**
   * このインスタンスがセットされているコンポーネントのフォーカスが当たった際の処理を実装します.<br>
   * 
   * @param event
   *          propertyChange()メッセージに関するプロパティの変更を通知します.
   */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (getComponentSet() == null) {
      return;
    }
    // Components never added, and a null new value, fail this check and are ignored.
    if (getComponentSet().contains(event.getNewValue())) {
      JTextComponent component = (JTextComponent) event.getNewValue();
      // Non-editable components are left alone.
      if (component.isEditable()) {
        // 入力カーソルが文末にある場合にだけ全選択する
        if ((component.getDocument().getLength()) == component.getCaretPosition()) {
          component.selectAll();
        }
      }
    }
  }

  /**
   * 機能追加対象 JTextComponent のセットを取得します.
   * 
   * @return 機能追加対象のコンポーネントのセットを返します.
   */
  public static Set<JTextComponent> getComponentSet() {
    return componentSet;
  }

  /**
   * 機能追加対象 JTextComponent のセットを設定します.
   * 
   * @param componentSet
   *          機能追加対象のコンポーネントのセットを設定します.
   */
  public static void setComponentSet(Set<JTextComponent> componentSet) {
    SelectAllTextHandler.componentSet = componentSet;
  }
}
