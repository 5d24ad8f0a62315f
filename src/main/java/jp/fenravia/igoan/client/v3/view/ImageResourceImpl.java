/*
 * Loads an image bundled on the classpath, decrypting the stream with a ClientCipher before
 * ImageIO decodes it, and keeps the image and the normalized file name.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherInputStream;
import javax.imageio.ImageIO;

import jp.fenravia.igoan.client.cipher.ClientCipher;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * イメージファイルのリソースです。<br />
 */
public class ImageResourceImpl extends AbstractViewResource implements ImageResource {

    /** イメージ */
    private BufferedImage image;

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadFromFile(String fileName) throws IOException {

        // ファイル名はJarのルートを参照するようにする
        if (!fileName.startsWith("/")) {
            // A leading slash makes getResourceAsStream resolve from the classpath root rather
            // than this class's package; for example img/a.png becomes /img/a.png.
            fileName = "/" + fileName;
        }

        // 暗号化されたリソースを復号しながら読み込む
        ClientCipher iCipher = ClientCipher.getInstance(ClientCipher.getKey(ClientCipher.TYPE_I));

        InputStream resource = getClass().getResourceAsStream(fileName);

        if (resource == null) {
            var sb = new StringBuilder();
            sb.append("Failed to read image resource.").append(" ").append(fileName);
            throw new IOException(sb.toString());
        }

        InputStream is = new CipherInputStream(resource, iCipher.getDecodeCipher());
        // ImageIO.read returns null when no registered reader recognizes the decrypted bytes, so
        // the stored image can be null without an exception.
        BufferedImage image = ImageIO.read(is);
        this.setImage(image);
        // The stored name includes any slash added above.
        this.setFileName(fileName);
    }

    @Override
    public BufferedImage getImage() {
        return image;
    }

    @Override
    public void setImage(BufferedImage image) {
        this.image = image;
    }
}
