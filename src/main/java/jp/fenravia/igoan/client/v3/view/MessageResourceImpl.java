/*
 * Loads message formats from a UTF-8 properties file on the classpath and formats them on request
 * with MessageFormat. The properties are read only by the first successful loadFromFile, and
 * getMessage relies on that load, returning null after a warning for names it does not find.
 */
package jp.fenravia.igoan.client.v3.view;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

import jp.fenravia.igoan.client.view.MessageResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メッセージ管理リソースです。<br />
 */
public class MessageResourceImpl extends AbstractViewResource implements MessageResource {

    /** Logger */
    private static final Logger log = LoggerFactory.getLogger(MessageResourceImpl.class);

    /** メッセージプロパティ */
    private Properties messageProperties;

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadFromFile(String fileName) throws IOException {

        // ファイル名はJarのルートを参照するようにする
        if (!fileName.startsWith("/")) {
            // A leading slash makes getResourceAsStream resolve from the classpath root rather
            // than this class's package.
            fileName = "/" + fileName;
        }

        InputStream in = getClass().getResourceAsStream(fileName);

        if (in == null) {
            var sb = new StringBuilder();
            sb.append("Failed to read message resource.").append(" ").append(fileName);
            throw new IOException(sb.toString());
        }

        // Later calls still open and check their file but keep the properties already loaded, so
        // only the first file's messages are used.
        if (this.getMessageProperties() == null) {
            Properties messageProperties = new Properties();
            // Reading through a UTF-8 reader lets the file hold non-ASCII text directly rather
            // than as Unicode escapes.
            messageProperties.load(new InputStreamReader(in, "UTF-8"));
            this.setMessageProperties(messageProperties);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage(String name, Object... params) {
        // Calling this before loadFromFile fails here, since the properties are still null.
        String format = this.getMessageProperties().getProperty(name);
        if (format == null) {
            if (log.isWarnEnabled()) {
                var sb = new StringBuilder();
                sb.append("No message resource found.");
                sb.append(" name: ").append(name);
                log.warn(sb.toString());
            }
            return null;
        } else {
            // Parameters fill the {0}, {1} placeholders in order; a format "{0} moves" with
            // "Black" gives "Black moves". MessageFormat treats a single quote as an escape, so a
            // literal quote must be written as two.
            return MessageFormat.format(format, params);
        }
    }

    /**
     * @return messageProperties
     */
    public Properties getMessageProperties() {
        return messageProperties;
    }

    /**
     * @param messageProperties セットする messageProperties
     */
    public void setMessageProperties(Properties messageProperties) {
        this.messageProperties = messageProperties;
    }

}
