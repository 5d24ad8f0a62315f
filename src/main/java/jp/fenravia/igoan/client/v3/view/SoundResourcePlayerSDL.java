/*
 * Plays a loaded sound by streaming its bytes into a SourceDataLine. Static state shared by every
 * player counts the sounds in progress and parks the lines of sounds that finished while others
 * were still playing. When the last sound finishes, its line and all parked lines are closed
 * together. The static helpers synchronize on the class to keep the count and the list consistent.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import jp.fenravia.igoan.client.view.SoundResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundResourcePlayerSDL extends AbstractSoundResourcePlayer {

	private static final Logger log = LoggerFactory.getLogger(SoundResourcePlayerSDL.class);

	/**
	 * Number of lines opened but not yet parked or ended; endDataLine keeps it from dropping below
	 * zero.
	 */
	private static int playSounds;

	private static List<SourceDataLine> playLines = new ArrayList<SourceDataLine>();

	public SoundResourcePlayerSDL(SoundResource soundResource) {

		setSoundResource(soundResource);
	}

	private static synchronized SourceDataLine startDataLine(AudioFormat format) throws LineUnavailableException {

		DataLine.Info dataLineInfo = new DataLine.Info(SourceDataLine.class, format);
		SourceDataLine sdl = (SourceDataLine)AudioSystem.getLine(dataLineInfo);
		sdl.open(format);

		playSounds++;

		return sdl;
	}

	private static synchronized void addPlayLine(SourceDataLine sdl) {

		playLines.add(sdl);

		playSounds--;
	}

	/**
	 * Example: sounds A and B start, so the count is 2. A finishes first while the count is above
	 * 1, so its line is parked and the count drops to 1. B then ends here: it is drained, the
	 * count reaches 0, and B's line and the parked A line are closed.
	 */
	private static synchronized void endDataLine(SourceDataLine sdl) {

		drainDataLine(sdl);

		playSounds = 0 < playSounds ? playSounds - 1 : 0;

		if (0 >= playSounds) {
			sdl.close();

			for (SourceDataLine playLine : playLines) {

				playLine.close();
			}
			playLines.clear();
		} else {
			addPlayLine(sdl);
		}
	}

	@Override
	protected void playSound() {

		SourceDataLine sdl = null;
		try {
			// If opening fails, the method returns before the count is raised, so there is nothing
			// to undo.
			sdl = startDataLine(getSoundResource().getFormat());
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to open sound data line."
						+ " name: "
						+ getSoundResource().getName(), e);
			}
			return;
		}

		try {
			sdl.start();

			byte[] buffer = getSoundResource().getData();
			int rmBytes = buffer.length;
			int offset = 0;
			while (0 < rmBytes) {

				// Writes no more than the line reports it can take, and advances offset by what
				// write actually accepted.
				int needBytes = sdl.available();
				int length = Math.min(needBytes, rmBytes);
				int bytes = sdl.write(buffer, offset, length);

				offset += bytes;
				rmBytes -= bytes;
			}

		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to write to sound data line."
						+ " name: "
						+ getSoundResource().getName(), e);
			}
		} finally {
			// Reached after success or a write failure alike, so the counted line is either parked
			// or ended.
			if (playSounds <= 1) {
				endDataLine(sdl);
			} else {
				addPlayLine(sdl);
			}
		}
	}
}
