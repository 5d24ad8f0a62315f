/*
 * Loads an encrypted sound from the classpath and decodes it into raw audio bytes, held in memory
 * with their AudioFormat. It plays them through SoundResourcePlayerSDL, either once on a new
 * thread or repeatedly on a scheduled executor. loadFromFile must succeed before playing, since
 * the players read data and format from this object.
 */
package jp.fenravia.igoan.client.v3.view;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.CipherInputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import jp.fenravia.igoan.client.cipher.ClientCipher;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.view.SoundResource;

public class SoundResourceImpl extends AbstractViewResource implements SoundResource {

	public static final int BUFFER_SIZE = 8192;

	private AudioFormat format;

	private byte[] data;

	@Override
	public void loadFromFile(String fileName) throws IOException {

		// A leading slash makes Class.getResourceAsStream resolve from the classpath root instead
		// of this class's package.
		if (!fileName.startsWith("/")) {
			fileName = "/" + fileName;
		}

		ClientCipher cc = ClientCipher.getInstance(ClientCipher.getKey(ClientCipher.TYPE_S));

		InputStream resource = getClass().getResourceAsStream(fileName);
		if (resource == null) {
			throw new IOException("Failed to read sound resource. " + fileName);
		}
		// Decrypts while reading, using the decode cipher built from the TYPE_S key.
		InputStream is = new CipherInputStream(resource, cc.getDecodeCipher());

		// AudioSystem.getAudioInputStream on a plain InputStream needs mark/reset support, which
		// CipherInputStream lacks and BufferedInputStream adds.
		BufferedInputStream bis = new BufferedInputStream(is);
		AudioInputStream stream = null;
		try {
			stream = AudioSystem.getAudioInputStream(bis);
		} catch (UnsupportedAudioFileException e) {
			throw new IOException("Failed to get audio input stream."
					+ " file name: "
					+ fileName, e);
		}

		setFormat(stream.getFormat());

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int readBytes = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		// Copies the decoded audio in 8192-byte chunks until read returns -1; a read of 0 writes
		// nothing and loops again.
		while (readBytes != -1) {
			readBytes = stream.read(buffer, 0, buffer.length);
			if (0 < readBytes) {
				baos.write(buffer, 0, readBytes);
			}
		}

		setData(baos.toByteArray());
		// The stored name includes the slash added above.
		setFileName(fileName);
	}

	@Override
	public void playSound() {

		Thread soundThread = new Thread(new SoundResourcePlayerSDL(this));
		soundThread.start();
	}

	@Override
	public ScheduledExecutorService playSound(long initDelay, long delay, final UserConfig config) {

		ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();

		// The delay runs from the end of one run to the start of the next, in milliseconds. Mute
		// is checked on each run, so toggling it needs no rescheduling. The caller must shut down
		// the returned executor to stop the loop.
		exec.scheduleWithFixedDelay(new SoundResourcePlayerSDL(this) {

			@Override
			public void run() {

				if (config.isMute()) {
					return;
				}

				super.run();
			}
		}, initDelay, delay, TimeUnit.MILLISECONDS);

		return exec;
	}

	@Override
	public long getFrameLength() {

		if (null == getData() || null == getFormat()) {
			return 0;
		}

		// Byte count divided by bytes per frame: 44100 bytes of 16-bit stereo (4 bytes a frame)
		// give 11025 frames. Returns 0 before anything is loaded.
		return getData().length / getFormat().getFrameSize();
	}

	@Override
	public AudioFormat getFormat() {

		return format;
	}

	@Override
	public void setFormat(AudioFormat format) {

		this.format = format;
	}

	@Override
	public byte[] getData() {

		return data;
	}

	@Override
	public void setData(byte[] sound) {

		data = sound;
	}
}
