/*
 * Runs EncryptResourceApp's main in a separate JVM on a PNG and a WAV that the test writes itself.
 * It then checks that each output differs byte for byte from its input. It also checks that the
 * client's ImageResourceImpl and SoundResourceImpl load the outputs back with the original size
 * and audio format. The working folder sits inside a uniquely named folder on the test class path,
 * so the relative output path ends inside it and the client can reach the files from the class
 * path; removeFolder deletes that folder after each test.
 */
package jp.fenravia.igoan.client.cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Test;

import jp.fenravia.igoan.client.v3.view.ImageResourceImpl;
import jp.fenravia.igoan.client.v3.view.SoundResourceImpl;

/**
 * EncryptResourceApp run as a program of its own, and the client reading what it wrote.
 */
public class EncryptResourceAppTest {

  /** Folder on the test class path, so the client's resource classes find the output there. */
  private final File root = new File(classPathDir(), "encrypt-test-" + System.nanoTime());

  @After
  public void removeFolder() throws Exception {
    // Sorting paths in reverse order puts each file before its folder, so every folder is already
    // empty when File.delete reaches it.
    if (root.exists()) {
      Files.walk(root.toPath()).sorted((a, b) -> b.compareTo(a)).map(p -> p.toFile())
          .forEach(File::delete);
    }
  }

  @Test
  public void encryptedPngAndWavAreReadBack() throws Exception {
    // main reads "input" and writes "../client/src/main/resources", both from its working folder
    File work = new File(root, "work");
    File input = new File(work, EncryptResourceApp.INPUT_DIR);
    input.mkdirs();
    File png = new File(input, "plain.png");
    ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
    AudioFormat format = new AudioFormat(22050f, 16, 1, true, false);
    // 2205 mono 16-bit frames at 2 bytes each make a tenth of a second of zeros at 22050 Hz.
    byte[] silence = new byte[2 * 2205];
    File wav = new File(input, "plain.wav");
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, 2205),
        AudioFileFormat.Type.WAVE, wav);

    // The child process gets work as its working directory, so main's relative input and output
    // folders resolve against it. inheritIO sends the child's output to the test log.
    Process process = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), EncryptResourceApp.class.getName())
        .directory(work).inheritIO().start();
    assertEquals(0, process.waitFor());

    File output = new File(work, EncryptResourceApp.OUTPUT_DIR);
    // OUTPUT_DIR climbs one level out of work, so the files land in
    // root/client/src/main/resources, and the loaders are given that path from the class-path
    // root.
    String prefix = "/" + root.getName() + "/client/src/main/resources/";
    assertFalse(Arrays.equals(Files.readAllBytes(png.toPath()),
        Files.readAllBytes(new File(output, "plain.png").toPath())));
    assertFalse(Arrays.equals(Files.readAllBytes(wav.toPath()),
        Files.readAllBytes(new File(output, "plain.wav").toPath())));

    ImageResourceImpl image = new ImageResourceImpl();
    image.loadFromFile(prefix + "plain.png");
    assertEquals(30, image.getImage().getWidth());
    assertEquals(20, image.getImage().getHeight());

    SoundResourceImpl sound = new SoundResourceImpl();
    sound.loadFromFile(prefix + "plain.wav");
    assertEquals(2205, sound.getFrameLength());
    assertEquals(22050f, sound.getFormat().getSampleRate(), 0f);
    assertEquals(16, sound.getFormat().getSampleSizeInBits());
    assertEquals(1, sound.getFormat().getChannels());
  }

  private static File classPathDir() {
    try {
      // Resolves the folder the test classes were loaded from, so root lies on the class path; any
      // failure is rethrown as IllegalStateException.
      return new File(EncryptResourceAppTest.class.getProtectionDomain().getCodeSource()
          .getLocation().toURI());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
