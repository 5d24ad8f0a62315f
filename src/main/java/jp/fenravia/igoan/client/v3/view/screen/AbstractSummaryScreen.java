/*
 * Base for score and time summary screens. It holds an ordered list of labels stacked downward
 * from labelTopY, all with one font and one shared border, plus black and white stone icons that
 * are reloaded from the view resources on every asignComponent. init creates the label list,
 * border, colors and top position, and must run before addLabel, clean or rebounds. rebounds sizes
 * the panel, stacks the labels, then calls the subclass setLayout. draw paints a frame in the
 * border color around an area painted in the fill color.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * スコア情報表示画面の抽象クラスです。
 */
public abstract class AbstractSummaryScreen extends AbstractScreen
{
    /** 画面の大きさ */
    public static final int SCREEN_HEIGHT = 420;
    public static final int SCREEN_WIDTH = 300;

    /** フォント */
    public static final Font FONT = new Font("SansSerif",Font.BOLD,14);

    /** 枠の幅 */
    protected static final int SCREEN_BORDER_WIDTH = 5;
    /** ラベルの左右余白 */
    public static final int LABEL_HGAP = 15;
    /** ラベルの上部位置Y座標 */
    public static final int DEF_LABEL_TOP_Y = 170;
    /** スコア・持時間の画像枠線 */
    public static final int THICKNESS = 1;
    /** 黒石画像 */
    private ImageIcon blackStoneImageIcon;
    /** 白石画像 */
    private ImageIcon whiteStoneImageIcon;
    /** ラベルの枠線 */
    private Border border;
    /** 枠(背景)の色 */
    private Color screenBorderColor;
    /** 枠(背景)の内部の塗りつぶし色 */
    private Color screenFillColor;
    /** ラベルの上部位置Y座標 */
    private int labelTopY;
    /**  スコア・持時間のラベルのリスト*/
    private List<JLabel> labelList;

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#init()
     */
    public void init()
    {
        // A new list on each init drops any labels added before it.
        setLabelList(new ArrayList<JLabel>());

        /* ラベルの枠線 */
        Border border = new LineBorder(Color.BLACK,THICKNESS);
        // This single LineBorder instance is shared by every label passed to addLabel.
        setBorder(border);
        /* 背景の枠線のカラー指定 */
        Color color = new Color(181,181,181);
        setScreenBorderColor(color);
        /* 背景の内部の塗りつぶしカラー指定 */
        color = new Color(255,251,199);
        setScreenFillColor(color);
        /* LableのTopY座標 */
        setLabelTopY(DEF_LABEL_TOP_Y);
    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#asignComponent(ScreenPanel)
     */
    public void asignComponent(ScreenPanel screenPanel)
    {
        // The view manager must be set first. The icons are rebuilt from the image resources on
        // every assign and set to null in releaseComponent.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        ImageResource imgRes = resManager.getImageResource(ImageResource.Image.BLACK_STONE_ICON.getResourceName());
        ImageIcon blackStoneImageIcon = new ImageIcon(imgRes.getImage());
        setBlackStoneImageIcon(blackStoneImageIcon);

        imgRes = resManager.getImageResource(ImageResource.Image.WHITE_STONE_ICON.getResourceName());
        ImageIcon whiteStoneImageIcon = new ImageIcon(imgRes.getImage());
        setWhiteStoneImageIcon(whiteStoneImageIcon);
    }

    public void releaseComponent()
    {
        setBlackStoneImageIcon(null);
        setWhiteStoneImageIcon(null);
    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#clean()
     */
    public void clean()
    {
        // Labels are hidden before the list is cleared, because once it is cleared this screen no
        // longer holds them.
        hideLabel();
        getLabelList().clear();
    }

    /**
     * ラベルを追加します。
     * @param label ラベル
     */
    protected void addLabel(JLabel label)
    {
        label.setFont(FONT);
        // Labels are made visible here; hideLabel is the only place in this class that hides them.
        label.setVisible(true);
        label.setBorder(getBorder());
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        /* 文字列を中心で表示 */
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // List order is display order: setLabelLayout stacks the labels from top to bottom in the
        // order they were added.
        getLabelList().add(label);
    }

    /**
     * ラベルを表示します。
     */
    protected void displayLabel()
    {
        // This only positions the labels and leaves their visibility as addLabel or hideLabel set
        // it.
        setLabelLayout();
    }

    /**
     * ラベルを非表示にします。
     */
    protected void hideLabel()
    {
        for (JLabel label : getLabelList())
        {
            label.setVisible(false);
        }
    }

    /**
     * ラベルを表示順に上から配置します。
     */
    private void setLabelLayout()
    {
        /* Y座標 */
        int y = getLabelTopY();
        /* 表示順で配置 */
        for (int i = 0; i < getLabelList().size(); i++)
        {
            JLabel label = getLabelList().get(i);

            // Each label keeps its preferred height, and its width spans the screen minus
            // LABEL_HGAP on both sides; a 300-wide screen gives x 15 and width 270.
            int height = label.getPreferredSize().height;
            label.setBounds(
                LABEL_HGAP,
                y,
                getBounds().width - (LABEL_HGAP * 2),
                height);
            // Advancing by height minus THICKNESS overlaps neighboring 1-pixel borders so they
            // draw as one line. Starting at y 170 with 20-pixel labels, the second label starts at
            // 189 and the third at 208.
            y += height - THICKNESS;
        }
    }

    /**
     * 画面内のコンポーネントを配置します。
     */
    protected abstract void setLayout();

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#rebounds()
     */
    public void rebounds()
    {
        // Needs a bound panel. Panel bounds are set first, the labels are stacked next, and the
        // subclass setLayout runs last.
        getScreenPanel().setBounds(getBounds());
        setLabelLayout();
        setLayout();
    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#draw(java.awt.Graphics2D)
     */
    public void draw(Graphics2D g2)
    {
        g2.setColor(getScreenBorderColor());
        // The whole panel is filled with the border color, then the fill color is painted over it
        // inset by SCREEN_BORDER_WIDTH, leaving a 5-pixel frame; a 300×420 panel gets an inner
        // rectangle at (5,5) of size 290×410.
        g2.fillRect(0,0,getPanel().getWidth(),getPanel().getHeight());
        g2.setColor(getScreenFillColor());
        g2.fillRect(SCREEN_BORDER_WIDTH,SCREEN_BORDER_WIDTH,getPanel().getWidth()-(SCREEN_BORDER_WIDTH * 2),getPanel().getHeight() - (SCREEN_BORDER_WIDTH * 2));
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public List<JLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<JLabel> labelList) {
        this.labelList = labelList;
    }

    public ImageIcon getBlackStoneImageIcon() {
        return blackStoneImageIcon;
    }

    public void setBlackStoneImageIcon(ImageIcon blackStoneImageIcon) {
        this.blackStoneImageIcon = blackStoneImageIcon;
    }

    public ImageIcon getWhiteStoneImageIcon() {
        return whiteStoneImageIcon;
    }

    public void setWhiteStoneImageIcon(ImageIcon whiteStoneImageIcon) {
        this.whiteStoneImageIcon = whiteStoneImageIcon;
    }

    public int getLabelTopY() {
        return labelTopY;
    }

    public void setLabelTopY(int labelTopY) {
        this.labelTopY = labelTopY;
    }

    public Color getScreenFillColor() {
        return screenFillColor;
    }

    public void setScreenFillColor(Color screenFillColor) {
        this.screenFillColor = screenFillColor;
    }

    public Color getScreenBorderColor() {
        return screenBorderColor;
    }

    public void setScreenBorderColor(Color screenBorderColor) {
        this.screenBorderColor = screenBorderColor;
    }
}
