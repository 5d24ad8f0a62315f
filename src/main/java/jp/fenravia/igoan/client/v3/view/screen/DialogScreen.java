/*
 * Hosts floating dialogs whose panel stays disabled, except while the cursor is over a dialog, so
 * screens behind remain usable. update keeps a map from each DialogInfo in the model's dialog list
 * to a DropShadowPanel wrapping that dialog's component, and adds, refreshes and removes panels to
 * match the list. Each panel paints a drop shadow to the right of and below its dialog. It can be
 * dragged, is raised on press and is clamped inside the screen on release. The map's insertion
 * order follows the stacking order, oldest first.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;

public class DialogScreen extends AbstractScreen {

    // region フィールド

    private Map<DialogInfo, DropShadowPanel> dialogs;

    /**
     * Shadow images are loaded in asignComponent and cleared in releaseComponent; painting and
     * sizing the panels need them loaded.
     */
    private ImageResource cornerShadowResource;

    private ImageResource rightShadowResource;

    private ImageResource bottomShadowResource;

    // endregion

    // region AbstractScreen実装

    @Override
    public void init() {
        setDialogs(new LinkedHashMap<DialogInfo, DropShadowPanel>());
    }

    @Override
    public void initComponent(ScreenPanel panel) {
        // panelの設定
        panel.setLayout(null);

        // コンポーネントを無効にして後ろの画面が操作できるようにする
        panel.setEnabled(false);

        // Panels are added in reverse map order, so the newest entry is popped first and gets
        // index 0, which Swing paints on top; e.g. map A, B, C yields children C, B, A with C
        // topmost.
        Stack<Component> stack = new Stack<Component>();
        for (DropShadowPanel dialog : getDialogs().values()) {
            stack.push(dialog);
        }

        while (!stack.isEmpty()) {
            panel.add(stack.pop());
        }
    }

    @Override
    public void asignComponent(ScreenPanel panel) {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        setCornerShadowResource(resManager.getImageResource(ImageResource.BackGround.SHADOW_CORNER.getResourceName()));
        setRightShadowResource(resManager.getImageResource(ImageResource.BackGround.SHADOW_RIGHT.getResourceName()));
        setBottomShadowResource(resManager.getImageResource(ImageResource.BackGround.SHADOW_UNDER.getResourceName()));
    }

    @Override
    public void releaseComponent() {
        setCornerShadowResource(null);
        setRightShadowResource(null);
        setBottomShadowResource(null);
    }

    @Override
    public void clean() {
    }

    @Override
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
    }

    @Override
    public void draw(Graphics2D g2) {

    }

    @Override
    public void update() {
        // Holds the model's dialog list lock for both passes, so the removal pass and the
        // add/update pass see the same list contents against any code that locks the same list.
        synchronized (getModelManager().getDialogList()) {
            // Removal goes through the iterator so that entries can be dropped from the map during
            // iteration without a ConcurrentModificationException.
            Iterator<DialogInfo> iterator
                    = getDialogs().keySet().iterator();

            // ダイアログの削除
            while (iterator.hasNext()) {
                DialogInfo dialogInfo = iterator.next();
                if (!getModelManager().getDialogList().contains(dialogInfo)) {
                    getScreenPanel().remove(getDialogs().get(dialogInfo));
                    iterator.remove();
                }
            }

            // 既存のダイアログは更新し、新しいダイアログは追加する
            for (DialogInfo dialogInfo : getModelManager().getDialogList()) {
                if (getDialogs().containsKey(dialogInfo)) {
                    // An existing dialog is fetched from the factory's map by its key and
                    // refreshed in place; its panel is kept.
                    Dialog dialog = getViewManager().getDialogFactory().getDialogs().get(dialogInfo.getKey());
                    dialog.update();
                } else {
                    final Dialog dialog = getViewManager().getDialogFactory().createDialog(dialogInfo);
                    // A dialog the factory cannot create, or one without a component, is skipped
                    // and stays out of the map, so the next update tries again.
                    if (null == dialog) {
                        continue;
                    }
                    JComponent component = dialog.getComponent();
                    if (null == component) {
                        continue;
                    }

                    // setDialogComponent must come before setBounds below, because the panel's
                    // setBounds and getPreferredSize read it; the panel is then centred, e.g. a
                    // 992 px screen and a 400 px panel give x = 296.
                    DropShadowPanel panel = new DropShadowPanel();
                    panel.add(component);
                    panel.setDialogComponent(component);

                    // マウスリスナーの設定
                    DialogMouseListener dragListener = new DialogMouseListener();
                    // The same listener instance handles presses, drags, releases, moves and exits
                    // for this panel.
                    dragListener.setComponent(panel);
                    panel.addMouseListener(dragListener);
                    panel.addMouseMotionListener(dragListener);

                    // パネルの追加
                    getScreenPanel().add(panel, 0);
                    // A new dialog goes to index 0 (on top) and to the end of the map, which
                    // matches the stacking order; the key is the dialog's own DialogInfo.
                    getDialogs().put(dialog.getDialogInfo(), panel);

                    // パネルの配置設定
                    panel.setBounds(
                            (getBounds().width - panel.getPreferredSize().width) / 2,
                            (getBounds().height - panel.getPreferredSize().height) / 2,
                            panel.getPreferredSize().width,
                            panel.getPreferredSize().height);
                }
            }
        }
    }

    // endregion

    // region inner class

    /**
     * 影付きのダイアログパネル
     */
    public class DropShadowPanel extends JPanel {

        // region 定数

        private static final long serialVersionUID = 1L;

        // endregion

        // region フィールド

        private JComponent dialogComponent;

        // endregion

        // region コンストラクタ

        public DropShadowPanel() {
            // Null layout, so the dialog component keeps the bounds set in setBounds.
            setLayout(null);
            setOpaque(false); // 背景を透明にする
        }

        // endregion

        // region JComponent実装

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;

            // Shadows lie outside the dialog's right and bottom edges, in the margin
            // getPreferredSize adds, with strips as thick as the corner image; e.g. a 300 x 200
            // dialog at (0,0) with a 10 x 10 corner gets the corner at (300,200), a 10 x 190 right
            // strip at (300,10) and a 290 x 10 bottom strip at (10,200).
            Rectangle bounds = getDialogComponent().getBounds();
            if (null != bounds) {
                // 右下端の影を描画
                BufferedImage cornerShadow = getCornerShadowResource().getImage();
                g2.drawImage(cornerShadow,
                        bounds.x + bounds.width,
                        bounds.y + bounds.height,
                        cornerShadow.getWidth(),
                        cornerShadow.getHeight(),
                        null);

                // 右端の影を描画
                BufferedImage rightShadow = getRightShadowResource().getImage();
                g2.drawImage(rightShadow,
                        bounds.x + bounds.width,
                        bounds.y + cornerShadow.getHeight(),
                        cornerShadow.getWidth(),
                        bounds.height - cornerShadow.getHeight(),
                        null);

                // 下端の影を描画
                BufferedImage bottomShadow = getBottomShadowResource().getImage();
                g2.drawImage(bottomShadow,
                        bounds.x + cornerShadow.getWidth(),
                        bounds.y + bounds.height,
                        bounds.width - cornerShadow.getWidth(),
                        cornerShadow.getHeight(),
                        null);
            }
        }

        /**
         * Grows the dialog's preferred size by the right shadow's width and the bottom shadow's
         * height, e.g. 300 x 200 with 10 px shadows gives 310 x 210; without a dialog component it
         * uses the JPanel size.
         */
        @Override
        public Dimension getPreferredSize() {
            if (null == getDialogComponent()) {
                return super.getPreferredSize();
            }
            Dimension d = getDialogComponent().getPreferredSize();
            return new Dimension(
                    d.width + getRightShadowResource().getImage().getWidth(),
                    d.height + getBottomShadowResource().getImage().getHeight());
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
            // Whatever size the panel gets, the dialog is pinned at the origin at its preferred
            // size and the rest is left for the shadow; a dialog component must be set first.
            super.setBounds(x, y, width, height);

            // ダイアログコンポーネントの大きさ設定
            Dimension d = getDialogComponent().getPreferredSize();
            getDialogComponent().setBounds(0, 0, d.width, d.height);
            revalidate();
        }

        @Override
        public void setBounds(Rectangle r) {
            // Routes Rectangle calls through the int version so that both keep the dialog pinned.
            setBounds(r.x, r.y, r.width, r.height);
        }

        // endregion

        // region getter/setter

        public JComponent getDialogComponent() {
            return dialogComponent;
        }

        public void setDialogComponent(JComponent dialogComponent) {
            this.dialogComponent = dialogComponent;
        }

        // endregion
    } // DropShadowPanel

    /**
     * ダイアログをドラッグさせるためのリスナー
     */
    public class DialogMouseListener extends MouseAdapter {

        // region フィールド

        private Component component;

        /**
         * Press point in panel coordinates; null means no drag is in progress.
         */
        private Point startPos = null;

        // endregion

        @Override
        public void mousePressed(MouseEvent e) {
            Component component = e.getComponent();

            // Removing and re-adding at index 0 brings the pressed dialog to the top of the Swing
            // stacking order.
            getScreenPanel().remove(component);
            getScreenPanel().add(component, 0);

            DialogInfo targetDialogInfo = null;
            DropShadowPanel targetPanel = null;
            for (DialogInfo dialogInfo : getDialogs().keySet()) {
                Component dialogComp = getDialogs().get(dialogInfo);
                if (component == dialogComp) {
                    targetDialogInfo = dialogInfo;
                    targetPanel = getDialogs().get(dialogInfo);
                    break;
                }
            }
            // Moving the entry to the end of the LinkedHashMap keeps map order equal to stacking
            // order, so a later initComponent rebuilds the same stack.
            if (null != targetDialogInfo) {
                getDialogs().remove(targetDialogInfo);
                getDialogs().put(targetDialogInfo, targetPanel);
            }

            getViewManager().addRepaintEvent();
        } // mousePressed(MouseEvent)

        @Override
        public void mouseDragged(MouseEvent e) {

            // ドラッグを始めた位置（始点）を保持
            if (null == getStartPos()) {
                // Captured on the first drag event, not on the press.
                setStartPos(new Point(e.getX(), e.getY()));
            }

            // 変更前の位置
            Rectangle old = getComponent().getBounds();

            // マウス位置の変化量
            int valX = e.getX() - getStartPos().x;
            // Event coordinates are relative to the panel, which moves with the cursor, so the
            // start point stays valid; e.g. start (20, 10) and an event at (25, 12) move the panel
            // by (5, 2), after which the cursor is at (20, 10) again.
            int valY = e.getY() - getStartPos().y;

            getComponent().setBounds(old.x + valX,
                    old.y + valY, old.width, old.height);

            // 描画をDispatchさせないことで、その他のコンポーネントが反応しないようにする
            // イベントを処理を行ったことを明示
            e.consume();

        } // mouseDragged(MouseEvent)

        @Override
        public void mouseReleased(MouseEvent e) {
            Rectangle screenBounds = getBounds();

            int x = getComponent().getBounds().x;
            int width = getComponent().getBounds().width;
            // The panel is clamped inside the screen on release, e.g. with a 992 px wide screen
            // and a 300 px panel, x = -20 becomes 0 and x = 800 becomes 692.
            if (x < 0) {
                x = 0;
            } else if (screenBounds.width - width < x) {
                x = screenBounds.width - width;
            }
            int y = getComponent().getBounds().y;
            int height = getComponent().getBounds().height;
            if (y < 0) {
                y = 0;
            } else if (screenBounds.height - height < y) {
                y = screenBounds.height - height;
            }

            getComponent().setBounds(x, y, width, height);

            // Clearing the start point lets the next drag capture a new one.
            setStartPos(null);

            // 描画をDispatchさせないことで、その他のコンポーネントが反応しないようにする
            // イベントを処理を行ったことを明示
            e.consume();
        }

        @Override
        public void mouseMoved(MouseEvent e) {

            // カーソルがスクリーンに入っていれば、コンポーネントを有効にする
            // クリックに反応させたいため
            // ドラッグ中のmouseMovedのイベントはこないためコンポーネントの状態は変更されない
            if (!getScreenPanel().isEnabled()) {
                getScreenPanel().setEnabled(true);
            }

        } // mouseMoved(MouseEvent)

        @Override
        public void mouseExited(MouseEvent e) {
            // カーソルがスクリーンにでていたら、コンポーネントを無効にする
            // クリックに反応させないようにする
            // ドラッグ中のカーソルがスクリーンを出た場合、mouseExitedは発行されない
            if (getScreenPanel().isEnabled()) {
                getScreenPanel().setEnabled(false);
            }

        } // mouseExited(MouseEvent)

        // region getter/setter

        public Component getComponent() {
            return component;
        }

        public void setComponent(Component component) {
            this.component = component;
        }

        public Point getStartPos() {
            return startPos;
        }

        public void setStartPos(Point startPos) {
            this.startPos = startPos;
        }

        // endregion
    } // DialogMouseListener

    // endregion

    // region getter/setter

    public Map<DialogInfo, DropShadowPanel> getDialogs() {
        return dialogs;
    }

    public void setDialogs(Map<DialogInfo, DropShadowPanel> dialogs) {
        this.dialogs = dialogs;
    }

    public ImageResource getCornerShadowResource() {
        return cornerShadowResource;
    }

    public void setCornerShadowResource(ImageResource cornerShadowResource) {
        this.cornerShadowResource = cornerShadowResource;
    }

    public ImageResource getRightShadowResource() {
        return rightShadowResource;
    }

    public void setRightShadowResource(ImageResource rightShadowResource) {
        this.rightShadowResource = rightShadowResource;
    }

    public ImageResource getBottomShadowResource() {
        return bottomShadowResource;
    }

    public void setBottomShadowResource(ImageResource bottomShadowResource) {
        this.bottomShadowResource = bottomShadowResource;
    }

    // endregion
}
