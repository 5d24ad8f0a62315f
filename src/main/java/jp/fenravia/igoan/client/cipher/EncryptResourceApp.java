/*
 * Walks an input directory tree and writes an encrypted copy of each image or sound file under the
 * matching path in an output tree. main starts processDir with the two relative directory
 * constants. processDir recurses into subdirectories, creating output directories as needed, and
 * hands each plain file to encryptResource. encryptResource picks a key by file extension, builds
 * a ClientCipher and streams the file through its encrypting Cipher.
 */
package jp.fenravia.igoan.client.cipher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.CipherOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** リソースの暗号化処理 */
public class EncryptResourceApp {

	/** ロガー */
	private static final Logger log =
		LoggerFactory.getLogger(EncryptResourceApp.class);

	/** 入力ディレクトリ名 */
	public static final String INPUT_DIR = "input";

	/** 出力ディレクトリ名 */
 public static final String OUTPUT_DIR = "../client/src/main/resources";

	/** バッファサイズ */
	public static final int BUF_SIZE = 1024;

	/**
	 * ファイルの暗号化処理。
	 * @param plainFileName
	 * @param cryptFileName
	 */
	public void encryptResource(String plainFileName, String cryptFileName) {

		StringBuilder msgSb = new StringBuilder()
			.append("Encrypt file. ").append(plainFileName)
			.append(" -> ").append(cryptFileName);
		log.info(msgSb.toString());

		byte[] key = null;
		// Extension checks are case sensitive, so a name ending in .JPG falls through to the
		// unsupported branch and no output file is written.
		if (plainFileName.endsWith(".jpg")
				|| plainFileName.endsWith(".png") || plainFileName.endsWith(".gif")) {
			key = ClientCipher.getKey(ClientCipher.TYPE_I);
			log.info("Image file.");
		} else if (plainFileName.endsWith(".wav") || plainFileName.endsWith(".mid")) {
			key = ClientCipher.getKey(ClientCipher.TYPE_S);
			log.info("Sound file.");
		} else {
			StringBuilder logSb = new StringBuilder()
				.append("Unsupported file type.")
				.append(" file: ").append(plainFileName);
			log.error(logSb.toString());
			return;
		}

		ClientCipher cipher = ClientCipher.getInstance(key);

		InputStream in = null;
		OutputStream out = null;
		try {
			in  = new BufferedInputStream(new FileInputStream(plainFileName));
			// CipherOutputStream encrypts bytes as they are written and emits the final padded
			// block only on close, so a 1001-byte file becomes 1008 bytes once out is closed in
			// the finally block.
			out = new CipherOutputStream(
				new BufferedOutputStream(new FileOutputStream(cryptFileName)),
				cipher.getEncodeCipher());

			byte[] buf = new byte[BUF_SIZE];
			int numBytes = 0;
			while ((numBytes = in.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, numBytes);
			}
			// flush alone does not write the last padded block; the close in the finally block
			// completes the output.
			out.flush();
		} catch (IOException e) {
			StringBuilder logSb = new StringBuilder()
				.append("Failed to encrypt file.")
				.append(" input file: ").append(plainFileName)
				.append(", output file: ").append(cryptFileName);
			log.error(logSb.toString());
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed and its final block written.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				StringBuilder logSb = new StringBuilder()
					.append("Failed to close input stream.")
					.append(" file: ").append(plainFileName);
				log.error(logSb.toString());
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				StringBuilder logSb = new StringBuilder()
					.append("Failed to close output stream.")
					.append(" file: ").append(cryptFileName);
				log.error(logSb.toString());
			}
		}
	}

	/**
	 * ディレクトリ内のファイルの暗号化処理。
	 * <p>
	 * 引数の入力ディレクトリ内のファイルを暗号化し、
	 * 引数の出力ディレクトリにファイルを出力する。
	 * </p>
	 */
	public void processDir(String inputDirName, String outputDirName) {

		File inputDir = new File(inputDirName);
		if (! inputDir.isDirectory()) {
			StringBuilder logSb = new StringBuilder()
				.append("Input directory does not exist.")
				.append(" directory: ").append(inputDirName);
			log.error(logSb.toString());
			return;
		}

		File outputDir = new File(outputDirName);
		// mkdirs also creates any missing parent directories, so a deep path such as OUTPUT_DIR
		// can be created in one step.
		if (! outputDir.exists()) {
			outputDir.mkdirs();
		}

		File[] files = inputDir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				// Child paths are joined with '/', so input/img/a.png maps to OUTPUT_DIR/img/a.png
				// and the output tree mirrors the input tree.
				StringBuilder inputDirSb = new StringBuilder()
					.append(inputDirName).append("/").append(file.getName());
				StringBuilder outputDirSb = new StringBuilder()
					.append(outputDirName).append("/").append(file.getName());
				processDir(inputDirSb.toString(), outputDirSb.toString());

			} else {
				StringBuilder plainFileSb = new StringBuilder()
					.append(inputDirName).append("/").append(file.getName());
				StringBuilder cryptFileSb = new StringBuilder()
					.append(outputDirName).append("/").append(file.getName());
				encryptResource(
					plainFileSb.toString(), cryptFileSb.toString());
			}
		}
	}

	/** 暗号化処理アプリケーション実行 */
	public static void main(String[] args) {
		EncryptResourceApp application = new EncryptResourceApp();
		application.processDir(INPUT_DIR, OUTPUT_DIR);
	}
}
