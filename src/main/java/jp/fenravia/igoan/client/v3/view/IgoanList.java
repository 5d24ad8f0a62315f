/*
 * Vertical list panel whose rows are stacked top to bottom by a BoxLayout, and each JComponent row
 * gets the list's item border as it is added. Its reported height is the fixed row height times
 * the number of rows, whatever size the rows ask for.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class IgoanList extends JPanel {

    /**
     * Reserves a bottom inset equal to the thickness and fills it with a solid line; it reports
     * itself as not opaque, as it does not paint the whole border area.
     */
    private class UnderLineBorder implements Border {

        private int thickness;
        private Color lineColor;

        private UnderLineBorder(Color color, int thickness) {
            super();
            setThickness(thickness);
            setLineColor(color);
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets(0, 0, getThickness(), 0);
        }

        @Override
        public boolean isBorderOpaque() {
            return false;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {
            Color oldColor = g.getColor();
            g.setColor(getLineColor());
            // Fills a band the full width of the component, thickness pixels tall, ending at the
            // bottom edge. The previous colour is restored so later painting is unaffected.
            g.fillRect(0, height - getThickness(), width, getThickness());
            g.setColor(oldColor);
        }

        public int getThickness() {
            return thickness;
        }

        public void setThickness(int thickness) {
            this.thickness = thickness;
        }

        public Color getLineColor() {
            return lineColor;
        }

        public void setLineColor(Color lineColor) {
            this.lineColor = lineColor;
        }
    }

    private static final long serialVersionUID = 1L;
    private Border itemBorder;
    private int rowHeight;

    public IgoanList() {
        super();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // Defaults to a one-pixel gray underline, shared by every row added afterwards.
        setItemBorder(new UnderLineBorder(Color.GRAY, 1));
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JComponent) {
            ((JComponent) comp).setBorder(getItemBorder());
        }
        super.addImpl(comp, constraints, index);
    }

    public void addAll(List<Component> compList) {
        for (Component comp : compList) {
            add(comp);
        }
    }

    @Override
    public Dimension getSize() {
        return new Dimension(super.getSize().width, getRowHeight()
                * getComponentCount());
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(super.getPreferredSize().width, getRowHeight()
                * getComponentCount());
    }

    public Border getItemBorder() {
        return itemBorder;
    }

    public void setItemBorder(Border itemBorder) {
        this.itemBorder = itemBorder;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

}
