/*
 * Downloads a URL to a local file in READ_BUF_SIZE chunks and, as an Observable, notifies
 * observers after each chunk so they can read getDownloadedBytes() for progress. The source and
 * output are held in fields: set them with the setters and then call downloadFile(), or pass them
 * to the two-argument overload. downloadFileStatic wraps one download on a fresh instance and
 * reports the outcome as a boolean instead of throwing.
 */
package jp.fenravia.igoan.client.update;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloaderImpl extends Observable implements Downloader {
	private static final Logger log = LoggerFactory.getLogger(DownloaderImpl.class);

	/**
	 * Milliseconds for URLConnection, so both timeouts are 10 seconds; these fields are static but
	 * not final.
	 */
	public static int DEF_CONNECT_TIMEOUT = 10000;
	public static int DEF_READ_TIMEOUT = 10000;
	public static int READ_BUF_SIZE = 8192;

	private String sourceUrl;
	private String outputFileName;
	/**
	 * An int, so it counts at most Integer.MAX_VALUE bytes; it is reset to 0 at the start of each
	 * download.
	 */
	private int downloadedBytes;

	private InputStream getUrlInputStream(String url)
			throws MalformedURLException, IOException {
		URLConnection conn = new URL(url).openConnection();
		conn.setConnectTimeout(DEF_CONNECT_TIMEOUT);
		// The read timeout limits each wait for data, not the whole transfer.
		conn.setReadTimeout(DEF_READ_TIMEOUT);
		return new BufferedInputStream(conn.getInputStream());
	}

	private OutputStream getFileOutputStream(String fileName) throws IOException {
		File file = new File(fileName);
		// createNewFile only creates an absent file; FileOutputStream then truncates an existing
		// one.
		file.createNewFile();
		return new BufferedOutputStream(
			new FileOutputStream(file));
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.update.Downloader#downloadFile()
	 */
	@Override
	public void downloadFile() throws MalformedURLException, IOException {
		// The connection is opened before the output file, so a connection failure throws before
		// any file is created.
		InputStream in = getUrlInputStream(getSourceUrl());
		OutputStream out = getFileOutputStream(getOutputFileName());

		byte[] buffer = new byte[READ_BUF_SIZE];
		int length = 0;

		setDownloadedBytes(0);
		try {
			while ((length = in.read(buffer)) != -1) {

				out.write(buffer, 0, length);

				setDownloadedBytes(getDownloadedBytes() + length);
				// notifyObservers does nothing unless setChanged was called first; observers
				// receive a null argument. Because each read returns at most 8192 bytes, a
				// 20000-byte body yields at least three notifications.
				setChanged(); notifyObservers(); clearChanged();

			}
		
			if (log.isInfoEnabled()) {
				StringBuilder logSb = new StringBuilder()
					.append("Download finishied.")
					.append(" source URL: ")
					.append(getSourceUrl())
					.append(" -> output file: ")
					.append(getOutputFileName());
				log.info(logSb.toString());
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.update.Downloader#downloadFile(java.lang.String, java.lang.String)
	 */
	@Override
	public void downloadFile(String sourceUrl, String outFilePath)
			throws MalformedURLException, IOException {
		// Overwrites the fields, so one instance can be reused for downloads run one after
		// another; downloadedBytes always refers to the latest one.
		setSourceUrl(sourceUrl);
		setOutputFileName(outFilePath);
		downloadFile();
	}

	public static boolean downloadFileStatic(String sourceUrl, String outFilePath) {
		DownloaderImpl downloader = new DownloaderImpl();
		downloader.setSourceUrl(sourceUrl);
		downloader.setOutputFileName(outFilePath);
		try {
			downloader.downloadFile();
			return true;
		} catch (MalformedURLException e) {
			if (log.isErrorEnabled()) {
				StringBuilder logSb = new StringBuilder()
					.append("Invalid source URL.")
					.append(" source URL: ")
					.append(downloader.getSourceUrl());
				log.error(logSb.toString(), e);
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				StringBuilder logSb = new StringBuilder()
					.append("Failed to download a file.")
					.append(" source URL: ")
					.append(downloader.getSourceUrl())
					.append(" -> output file: ")
					.append(downloader.getOutputFileName());
				log.error(logSb.toString(), e);
			}
		}
		// Reached only after one of the catches has logged the error.
		return false;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.update.Downloader#setSourceUrl(java.lang.String)
	 */
	@Override
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.update.Downloader#setOutputFileName(java.lang.String)
	 */
	@Override
	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(int downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

}
