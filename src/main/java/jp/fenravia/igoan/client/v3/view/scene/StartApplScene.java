/*
 * Start-up splash scene. init loads a background image and a start sound through the view resource
 * manager and builds a null-layout panel filling the frame's content pane. draw stretches the
 * image over the panel and plays the sound only while soundPlayed is false. clean clears that flag
 * so the sound plays again after the scene is reset, and rebounds copies the scene bounds onto the
 * panel.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.sound.sampled.LineUnavailableException;

import jp.fenravia.igoan.client.v3.view.swing.ScenePanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.SoundResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartApplScene extends AbstractScene {

    private static final Logger log = LoggerFactory.getLogger(StartApplScene.class);

    private ImageResource backImage;
    private SoundResource startSound;

    // 何かの条件でscean更新が複数回走っても1回のみの音しか再生しない為のフラグ
    private boolean soundPlayed;

	public StartApplScene() {
	}

    @Override
    public void init() {

        // 画像/音のロード（リソースマネージャに依頼）
        ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
        this.setBackImage(resManager.getImageResource(ImageResource.BackGround.START_APPL.getResourceName()));
        this.setStartSound(resManager.getSoundResource("startAppl"));

        // 境界
        Rectangle bounds = new Rectangle();
        bounds.setLocation(new Point(0, 0));
        bounds.setSize(this.getViewManager().getFrame().getContentPane().getSize());
        // The same Rectangle is given to the scene here and to the panel below, so both start at
        // the origin with the content pane's size.
        this.setBounds(bounds);

        // パネルを作る
        ScenePanel panel = new ScenePanel(this);
        panel.setLayout(null);
        panel.setBounds(bounds);
        this.setScenePanel(panel);

    }

    @Override
    public void clean() {
        // Clearing the flag lets the next draw after a reset play the start sound again.
        this.setSoundPlayed(false);
    }

    @Override
    public void rebounds() {
        // This keeps the panel matching the scene bounds; no child screens are laid out here.
        this.getPanel().setBounds(this.getBounds());
    }

    @Override
    public void draw(Graphics2D g2) {
        BufferedImage image = this.getBackImage().getImage();
        // Float division scales each axis on its own, stretching the image to the panel's exact
        // size.
        AffineTransform at = new AffineTransform();
        at.scale(
                this.getPanel().getWidth()*1f / image.getWidth(),
                this.getPanel().getHeight()*1f / image.getHeight());
        g2.drawImage(image, at, null);

        // 音再生
        if (!this.isSoundPlayed()) {
            // The flag is set only after playSound() returns normally. On LineUnavailableException
            // it stays false, so the next draw tries again and may log the warning again.
            try {
                this.getStartSound().playSound();
                this.setSoundPlayed(true);
            } catch (LineUnavailableException e) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                            .append("Failed to play sound.")
                            .append(" name: ").append(this.getStartSound().getName()).toString(), e);
                }
            }
        }
    }

    public ImageResource getBackImage() {
        return backImage;
    }

    public void setBackImage(ImageResource backImage) {
        this.backImage = backImage;
    }

    public SoundResource getStartSound() {
        return startSound;
    }

    public void setStartSound(SoundResource startSound) {
        this.startSound = startSound;
    }

    public boolean isSoundPlayed() {
        return soundPlayed;
    }

    public void setSoundPlayed(boolean soundPlayed) {
        this.soundPlayed = soundPlayed;
    }

}
