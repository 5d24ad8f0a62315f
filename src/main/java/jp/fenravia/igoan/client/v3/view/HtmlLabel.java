/*
 * Label that turns plain text into HTML so its line breaks display, and keeps its minimum size
 * equal to its preferred size after every text change.
 */
package jp.fenravia.igoan.client.v3.view;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HtmlLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public HtmlLabel() {
        super();
    }

    public HtmlLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public HtmlLabel(Icon image) {
        super(image);
    }

    public HtmlLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public HtmlLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public HtmlLabel(String text) {
        super(text);
    }

    @Override
    public void setText(String text) {
        if (null != text) {
            if (!text.startsWith("<html>")) {
                text = new StringBuilder("<html><body>").append(
                        text.replace("\n", "<br />")).append("</body></html>")
                        .toString();
            }
        }
        super.setText(text);
        setMinimumSize(getPreferredSize());
    }
}
