/*
 * Contract for downloading a URL to a file, either from a source and output name set beforehand or
 * with both given in one call.
 */
package jp.fenravia.igoan.client.update;

import java.io.IOException;
import java.net.MalformedURLException;

public interface Downloader {

	public abstract void downloadFile() throws MalformedURLException, IOException;

	public abstract void downloadFile(String sourceUrl, String outFilePath)
			throws MalformedURLException, IOException;

	public abstract void setSourceUrl(String sourceUrl);

	public abstract void setOutputFileName(String outputFileName);

}
