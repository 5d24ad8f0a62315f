/*
 * Windows-specific client updater that downloads new client files from the auth server and starts
 * a separate Java process to install them. Two static initializers run at class load: the first
 * loads a native library, which backs getPid(), and exits the JVM if it cannot; the second picks
 * the download directory from the CPU architecture. update() downloads the replace application and
 * its library under their final names. It downloads the client jar, client library and launcher
 * under TMP_FILE_PREFIX names, deletes obsolete replace jars, and then calls replaceFiles with
 * this process's id. The replacement itself is done by the spawned process.
 */
package jp.fenravia.igoan.client.update;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientUpdaterWin extends AbstractClientUpdater {
	private static final Logger log = LoggerFactory.getLogger(ClientUpdaterWin.class);

	/**
	 * Prepended to the names of the client jar, client library and launcher downloads, so that
	 * they are written beside the files they will replace instead of over them.
	 */
	public static final String TMP_FILE_PREFIX = "_";

	public static final String FILE_REPLACE_APPL = "IgoanUpdater2.jar";
	public static final String FILE_REPLACE_LIB = "UpdaterLib.dll";
	public static final String FILE_CLIENT_APPL = "IgoanClient.jar";
	public static final String FILE_CLIENT_LIB = "IgoanLib.dll";
	public static final String FILE_LAUNCHER_APPL = "IgoanLauncher.exe";

	/**
	 * Obsolete replace application names, deleted from the working directory on each update.
	 */
	public static String[] oldReplaceAppls = {
		"IgoanUpdater.jar",
	};

	static {
		String path = System.getProperty("java.library.path");
		// The ';' separator is the Windows path-list separator, which matches the "\\bin" path
		// built in replaceFiles.
		path += ";" + System.getProperty("user.dir");
		System.setProperty("java.library.path", path);

		try {
			System.loadLibrary("IgoanLib");
		} catch (Throwable e) {
			if (log.isErrorEnabled()) {
				StringBuilder logSb = new StringBuilder()
					.append("Failed to load JNI library.")
					.append(" file name: ")
					.append(FILE_CLIENT_LIB);
				log.error(logSb.toString(), e);
			}
			// Ends the JVM with status 0, so no updater runs without the native getPid.
			System.exit(0);
		}
	}

	private static String sourceUrlDir;
	private static String outputFileDir;

	static {
		// Only "x86" and "amd64" set sourceUrlDir; on any other architecture it stays null. For
		// example, amd64 gives "/resources/download/win_x64/".
		String osArch = System.getProperty("os.arch");
		if (osArch.equals("x86")) {
			sourceUrlDir =
				new StringBuffer()
					.append("/resources/download")
					.append("/win32/")
					.toString();
		} else if (osArch.equals("amd64")) {
			sourceUrlDir =
				new StringBuffer()
					.append("/resources/download")
					.append("/win_x64/")
					.toString();
		}
		// Empty, so every local path in this class is relative to the working directory.
		outputFileDir = "";
	}

	/**
	 * Implemented in the library loaded above; its result is passed to the replace application as
	 * its first argument.
	 */
	public native long getPid();

	@Override
	public boolean isUpdaterExists() {
		File updaterFile = new File(outputFileDir + ClientUpdaterWin.FILE_REPLACE_APPL);
		return updaterFile.exists();
	}

	@Override
	public String getClientFileUrl() {
		String fileUrl = "http://" + getClientConfig().getAuthServerHost() + ":" + getClientConfig().getAuthServerPort() + sourceUrlDir + FILE_CLIENT_APPL;
		return fileUrl;
	}

	@Override
	public File getClientFile() {
		File localFile = new File(outputFileDir + ClientUpdaterWin.FILE_CLIENT_APPL);
		return localFile;
	}

	@Override
	public String getLibraryFileUrl() {
		String fileUrl = "http://" + getClientConfig().getAuthServerHost() + ":" + getClientConfig().getAuthServerPort() + sourceUrlDir + FILE_CLIENT_LIB;
		return fileUrl;
	}

	@Override
	public File getLibraryFile() {
		File localFile = new File(outputFileDir + ClientUpdaterWin.FILE_CLIENT_LIB);
		return localFile;
	}

	/**
	 * Copies the current environment, appending the running JRE's bin directory to Path so that
	 * the bare "java" in the command can be found. It then starts the replace application with the
	 * pid followed by the client jar, library and launcher paths.
	 */
	private void replaceFiles(long pid) throws IOException {
		String binDir = System.getProperty("java.home") + "\\bin";

		String pathEnvValue = System.getenv("Path") + ";" + binDir;
		String pathEnv = "Path=" + pathEnvValue;

		Map<String, String> currEnv = System.getenv();
		List<String> newEnv = new ArrayList<String>(currEnv.size());
		for (String key : currEnv.keySet()) {
			// The match is case-sensitive, so only a variable named exactly "Path" is extended.
			if (key.equals("Path")) {
				newEnv.add(pathEnv);
			} else {
				newEnv.add(key + "=" + currEnv.get(key));
			}
		}

		if (log.isTraceEnabled()) {
			for (String s : newEnv) {
				StringBuilder logSb = new StringBuilder()
					.append("Environment: ")
					.append(s);
				log.trace(logSb.toString());
			}
		}

		Runtime runtime = Runtime.getRuntime();
		String command =
			new StringBuilder()
				.append("java -jar ")
				.append(outputFileDir)
				.append(ClientUpdaterWin.FILE_REPLACE_APPL)
				.append(" ")
				.append(pid)
				.append(" ")
				.append(outputFileDir)
				.append(ClientUpdaterWin.FILE_CLIENT_APPL)
				.append(" ")
				.append(outputFileDir)
				.append(ClientUpdaterWin.FILE_CLIENT_LIB)
				.append(" ")
				.append(outputFileDir)
				.append(ClientUpdaterWin.FILE_LAUNCHER_APPL)
				.toString();
		// Runtime.exec splits this single string on whitespace into arguments, and it returns
		// without waiting for the child process.
		runtime.exec(command, newEnv.toArray(new String[0]));

		if (log.isInfoEnabled()) {
			StringBuilder logSb = new StringBuilder()
				.append("Client file replace application executed.")
				.append(" command: ")
				.append(command);
			log.info(logSb.toString());
		}
	}

	@Override
	public void update() throws IOException {
		String dirUrl = "http://" + getClientConfig().getAuthServerHost() + ":" + getClientConfig().getAuthServerPort() + sourceUrlDir;
		String fileUrl = dirUrl + FILE_REPLACE_APPL;
		String outFileName = outputFileDir + FILE_REPLACE_APPL;
		// The replace files are fetched first, before the large client jar, which is the only
		// download made through downloadFileWithProgress.
		downloadFile(fileUrl, outFileName);

		fileUrl = dirUrl + FILE_REPLACE_LIB;
		outFileName = outputFileDir + FILE_REPLACE_LIB;
		downloadFile(fileUrl, outFileName);

		fileUrl = dirUrl + FILE_CLIENT_APPL;
		outFileName = outputFileDir + TMP_FILE_PREFIX + FILE_CLIENT_APPL;
		downloadFileWithProgress(fileUrl, outFileName);

		fileUrl = dirUrl + FILE_CLIENT_LIB;
		outFileName = outputFileDir + TMP_FILE_PREFIX + FILE_CLIENT_LIB;
		downloadFile(fileUrl, outFileName);

		fileUrl = dirUrl + FILE_LAUNCHER_APPL;
		outFileName = outputFileDir + TMP_FILE_PREFIX + FILE_LAUNCHER_APPL;
		downloadFile(fileUrl, outFileName);

		for (String fileName : oldReplaceAppls) {
			File file = new File(fileName);
			// The result of delete is ignored, so an old file that is already absent is not an
			// error.
			file.delete();
		}

		try {
			replaceFiles(getPid());
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				StringBuilder logSb =
					new StringBuilder()
						.append("Failed to replace client application files.");
				log.error(logSb.toString(), e);
			}
			// Rethrown after logging, so the caller sees the failure.
			throw e;
		}
	}

}
