/*
 * Draws a menu button entirely from image resources: a shared base, the button's own picture, a
 * caption image below them, and a press or rollover frame on top. A click plays a sound unless the
 * user has muted sounds. All images are looked up once in the constructor from the resource
 * manager and kept in final fields, and paintComponent only reads them. The preferred size is
 * fixed at 140 by 175, and the default background, focus mark and border painting are turned off
 * so only the images show.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.SoundResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * メニューボタンです。
 *
 */
public class MenuButton extends JButton {

    /** logger */
    private static final Logger log = LoggerFactory.getLogger(MenuButton.class);

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ボタンの幅 */
    public static final int BUTTON_WIDTH = 140;

    /** ボタンの高さ */
    public static final int BUTTON_HEIGHT = 175;

    /** リソースマネージャ */
    private ViewResourceManager resourceManager;

    /** ベースイメージリソース */
    private final ImageResource baseResource;

    /** プレスイメージリソース */
    private final ImageResource pressFrameResource;

    /** ロールイメージリソース */
    private final ImageResource rollFrameResource;

    /** ボタンリソース */
    private final ImageResource buttonResource;

    /** ラベルリソース */
    private final ImageResource labelResource;

    /**
     * コンストラクタ
     * @param modelManager クライアントモデルマネージャ
     * @param resourceManager リソースマネージャ
     * @param button メニューボタン
     * @param label メニューラベル
     */
    public MenuButton(final ClientModelManager modelManager, ViewResourceManager resourceManager,
            ImageResource.MenuButton button, ImageResource.MenuStr label) {

        // リソースマネージャを記録
        this.setResourceManager(resourceManager);

        // コンテンツ領域を塗りつぶさない
        this.setContentAreaFilled(false);

        // フォーカス非表示
        this.setFocusPainted(false);

        // 枠の描画を行わない
        this.setBorderPainted(false);

        // ボタンサイズを設定
        this.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

        // 各種のリソースをキャッシュ
        ImageResource baseResource = resourceManager.getImageResource(ImageResource.MenuButton.BASE.getResourceName());
        // The base and both frame images use fixed names shared by every menu button; only the
        // button picture and the caption vary with the constructor arguments.
        this.baseResource = baseResource;
        ImageResource pressFrameResource = resourceManager
                .getImageResource(ImageResource.MenuButton.PRESS_FRAME.getResourceName());
        this.pressFrameResource = pressFrameResource;
        ImageResource rollFrameResource = resourceManager
                .getImageResource(ImageResource.MenuButton.ROLL_FRAME.getResourceName());
        this.rollFrameResource = rollFrameResource;
        ImageResource buttonResource = resourceManager.getImageResource(button.getResourceName());
        this.buttonResource = buttonResource;
        ImageResource labelResource = resourceManager.getImageResource(label.getResourceName());
        this.labelResource = labelResource;

        // サウンドリソース
        final SoundResource soundResource = resourceManager.getSoundResource("ClickSucc");

        // リスナーを追加
        this.addActionListener(new ActionListener() {
            // The sound resource was looked up once, at construction, and is captured by this
            // listener.
            @Override
            public void actionPerformed(ActionEvent e) {

                try {

                    // ミュート中は実施しない
                    if (modelManager.getUserConfig().isMute()) {
                        return;
                    }

                    // サウンドを再生
                    soundResource.playSound();

                } catch (Exception e2) {
                    if (log.isErrorEnabled()) {
                        // Failures while checking mute or playing the sound are logged and
                        // swallowed, so they do not propagate out of the click handling.
                        log.error("Failed to play sound for menu click.", e2);
                    }
                }

            }
        });

    }

    /**
     * super.paintComponent is not called, and with content area, border and focus painting off
     * nothing else is drawn; each image is drawn at its natural size, later ones over earlier
     * ones, and an image resource whose getImage returns null makes painting throw.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        // ベースイメージを描画
        BufferedImage baseImage = this.getBaseResource().getImage();
        g2.drawImage(baseImage, 0, 0, baseImage.getWidth(), baseImage.getHeight(), null);

        // ボタンイメージを描画
        BufferedImage buttonImage = this.getButtonResource().getImage();
        g2.drawImage(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), null);

        // ラベルを描画
        BufferedImage labelImage = this.getLabelResource().getImage();
        // The caption is centred horizontally on the base image and placed 10 pixels below it; a
        // 120 by 120 base with a 100 by 20 caption draws it at x = 60 - 50 = 10, y = 130.
        g2.drawImage(labelImage, baseImage.getWidth() / 2 - labelImage.getWidth() / 2, baseImage.getHeight() + 10,
                labelImage.getWidth(), labelImage.getHeight(), null);

        // ボタンがプレスしている場合は、押し枠を、
        // ロールオーバーされている場合はロールオーバー枠を描画
        if (this.getModel().isPressed()) {
            // Pressed takes precedence over rollover, so at most one frame is drawn, and with
            // neither state no frame appears.
            BufferedImage pressFrameImage = this.getPressFrameResource().getImage();
            g2.drawImage(pressFrameImage, 0, 0, pressFrameImage.getWidth(), pressFrameImage.getHeight(), null);
        } else if (this.getModel().isRollover()) {
            BufferedImage rollFrameImage = this.getRollFrameResource().getImage();
            g2.drawImage(rollFrameImage, 0, 0, rollFrameImage.getWidth(), rollFrameImage.getHeight(), null);
        }
    }

    /**
     * @return resourceManager
     */
    public ViewResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * @param resourceManager セットする resourceManager
     */
    public void setResourceManager(ViewResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * @return baseResource
     */
    public ImageResource getBaseResource() {
        return baseResource;
    }

    /**
     * @return pressFrameResource
     */
    public ImageResource getPressFrameResource() {
        return pressFrameResource;
    }

    /**
     * @return buttonResource
     */
    public ImageResource getButtonResource() {
        return buttonResource;
    }

    /**
     * @return labelResource
     */
    public ImageResource getLabelResource() {
        return labelResource;
    }

    /**
     * @return rollFrameResource
     */
    public ImageResource getRollFrameResource() {
        return rollFrameResource;
    }

}
