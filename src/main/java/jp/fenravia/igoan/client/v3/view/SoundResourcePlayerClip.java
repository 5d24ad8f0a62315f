/*
 * Plays a loaded sound by opening a Clip on its whole byte array, starting it and calling the
 * inherited drainDataLine. The finally block closes the clip on success and failure alike, and any
 * exception is logged as a warning instead of thrown.
 */
package jp.fenravia.igoan.client.v3.view;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import jp.fenravia.igoan.client.view.SoundResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundResourcePlayerClip extends AbstractSoundResourcePlayer {

	private static final Logger log = LoggerFactory.getLogger(SoundResourcePlayerClip.class);

	public SoundResourcePlayerClip(SoundResource soundResource) {

		setSoundResource(soundResource);
	}

	@Override
	protected void playSound() {

		Clip clip = null;
		try {
			DataLine.Info dataLineInfo = new DataLine.Info(Clip.class, getSoundResource().getFormat());
			clip = (Clip)AudioSystem.getLine(dataLineInfo);
			// Hands the complete data to the clip in one call, with no chunked writing as in the
			// SourceDataLine player.
			clip.open(getSoundResource().getFormat(), getSoundResource().getData(), 0, getSoundResource().getData().length);
			clip.start();

			drainDataLine(clip);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to write to sound data line."
						+ " name: "
						+ getSoundResource().getName(), e);
			}
		} finally {
			if (null != clip) {
				clip.close();
			}
		}
	}
}
