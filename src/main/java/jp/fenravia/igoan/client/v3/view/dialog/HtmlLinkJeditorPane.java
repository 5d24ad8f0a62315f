/*
 * An editor pane whose setText wraps plain text as an HTML body.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import javax.swing.JEditorPane;

/**
 * リンク付きHTMLテキスト用のエディタペイン
 */
public class HtmlLinkJeditorPane extends JEditorPane {

    /*
     * (非 Javadoc)
     * @see javax.swing.text.JTextComponent#setText(java.lang.String)
     */
    @Override
    public void setText(String text) {
        String addText = text;
        // Null and text starting with "<html>" pass through unchanged; "a\nb" becomes
        // "<html><body>a<br />b</body></html>".
        if (null != addText && !addText.startsWith("<html>")) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><body>").append(addText.replace("\n", "<br />"))
                .append("</body></html>");
            addText = sb.toString();
        }
        super.setText(addText);
        // Each new text raises the minimum size to the new preferred size.
        setMinimumSize(getPreferredSize());
    }
}
