/*
 * Holds a static helper that shortens a string to fit a pixel width for given FontMetrics, adding
 * "..." when it cuts; the private constructor prevents instances.
 */
package jp.fenravia.commons.swingutils;

import java.awt.FontMetrics;

/**
 * Swing ユーティリティクラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.swingutils.SwingUtility#clipString(FontMetrics, String, int)
 */
public final class SwingUtility {
  private SwingUtility() {
  }

  /**
   * 文字列を指定したピクセル以内の長さにした新しい文字列を取得します。<br>
   * もし、クリップされた場合には、"..."を末尾に付けます。
   * 
   * @param fm
   *          クリップしようとするテキストを表示するコンポーネントの文字列メトリックス情報を指定します。
   * @param string
   *          クリップする文字列を指定します。
   * @param availTextWidth
   *          クリップされるまで許される幅をピクセル数で指定します。
   * @return クリップされた結果の文字列を返します。
   */
  public static String clipString(FontMetrics fm, String string, int availTextWidth) {
    // Null and empty input both give an empty string.
    if (null == string || string.equals("")) {
      return "";
    }
    int textWidth = fm.stringWidth(string);
    if (textWidth <= availTextWidth) {
      return string;
    }
    String clipString = "...";
    // Reserves room for the ellipsis before counting characters.
    availTextWidth -= fm.stringWidth(clipString);
    char[] buff = string.toCharArray();
    int width = 0;
    for (int i = 0; i < buff.length; i++) {
      width += fm.charWidth(buff[i]);
      // With 50 pixels free and a 10-pixel ellipsis, 40 remain; with 10-pixel chars the fifth
      // brings width to 50, above 40, so i is 4 and four chars are kept.
      if (availTextWidth < width) {
        string = string.substring(0, i);
        break;
      }
    }
    return string + clipString;
  }
}
