package jp.fenravia.igoan.client.v3;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.update.ClientUpdater;
import jp.fenravia.igoan.client.update.ClientUpdaterMac;
import jp.fenravia.igoan.client.update.ClientUpdaterWin;
import jp.fenravia.igoan.client.update.DownloaderImpl;
import jp.fenravia.igoan.protocol.client.ClientCommConfig;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Igoan client.
 */
public class IgoanClient {

  /** Log. */
  private static final Logger log = LoggerFactory.getLogger(IgoanClient.class);

  /** Invalid port. */
  public static final int INVALID_PORT = -1;

  /** Option help. */
  public static final String OPT_HELP = "h";
  /** Option not start. */
  public static final String OPT_NOT_START = "ns";
  /** Option debug mode. */
  public static final String OPT_DEBUG = "d";
  /** Option skip update. */
  public static final String OPT_SKIP_UPDATE = "su";
  /** Option no native. */
  public static final String OPT_NO_NATIVE = "nn";
  /** Option net book mode. */
  public static final String OPT_NET_BOOK = "nb";
  /** Option game server host. */
  public static final String OPT_GAME_HOST = "gs";
  /** Option game server port. */
  public static final String OPT_GAME_PORT = "gp";
  /** Option web server host. */
  public static final String OPT_WEB_HOST = "ws";
  /** Option web server port. */
  public static final String OPT_WEB_PORT = "wp";
  /** Option web server secure port. */
  public static final String OPT_WEB_SEC_PORT = "wsp";
  /** Option web server root URI. */
  public static final String OPT_WEB_ROOT_URI = "wsr";

  /** Igoan server host. */
  private String igoanServerHost;
  /** Igoan server port. */
  private int igoanServerPort;
  /** Authentication server host. */
  private String authServerHost;
  /** Authentication server port. */
  private int authServerPort;
  /** Authentication server secure port. */
  private int authServerSecurePort;
  /** Authentication server root. */
  private String authServerRoot;
  /** Not start. */
  private boolean notStart;
  /** Debug mode. */
  private boolean debugMode;
  /** Skip update. */
  private boolean skipUpdate;
  /** No native. */
  private boolean noNative;
  /** Net book mode. */
  private boolean netBook;

  private ClientApplication application;

  /**
   * Constructor.
   */
  public IgoanClient() {

    // Set default as server dependent setting is invalid.
    setIgoanServerPort(INVALID_PORT);
    // Ports start at INVALID_PORT so run() can tell "not given" apart from a real value; only
    // values above zero replace the configured port.
    setAuthServerPort(INVALID_PORT);
    setAuthServerSecurePort(INVALID_PORT);
    // A null root means "not given" and leaves the configured authentication root as it is; an
    // empty string given on the command line is applied.
    setAuthServerRoot(null);
  }

  /**
   * Get options.
   * @return options
   */
  private Options getOptions() {
    // Each option takes the short name from the constants above; the hasArg flag tells which ones
    // need a value.
    Options options = new Options();

    options.addOption(OPT_HELP, false, "Print usage.");
    options.addOption(OPT_NOT_START, false, "Not start");
    options.addOption(OPT_DEBUG, false, "Debug mode.");
    options.addOption(OPT_SKIP_UPDATE, false, "Skip update.");
    options.addOption(OPT_NO_NATIVE, false, "Without JNI.");
    options.addOption(OPT_NET_BOOK, false, "Use net book screen layout.");
    options.addOption(OPT_GAME_HOST, true, "Game server host.");
    options.addOption(OPT_GAME_PORT, true, "Game server port.");
    options.addOption(OPT_WEB_HOST, true, "Web server host.");
    options.addOption(OPT_WEB_PORT, true, "Web server port.");
    options.addOption(OPT_WEB_SEC_PORT, true, "Web server secure port.");
    options.addOption(OPT_WEB_ROOT_URI, true, "Web server root URI.");
    return options;
  }

  /**
   * Print help.
   * @param options options
   */
  private void printHelp(Options options) {

    HelpFormatter hf = new HelpFormatter();
    hf.printHelp(IgoanClient.class.getName(), options);
  }

  /**
   * Handle command options.
   * @param args arguments;
   * @return command line
   * @throws ParseException parse exception.
   */
  private CommandLine handleOptions(String[] args) throws ParseException {

    final BasicParser parser = new BasicParser();
    final Options options = getOptions();
    final CommandLine cl = parser.parse(options, args);
    if (cl.hasOption(OPT_HELP)) {
      printHelp(options);
      // With help requested, the remaining options are not applied, and run() returns on seeing
      // the same flag.
      return cl;
    }

    if (cl.hasOption(OPT_NOT_START)) {
      setNotStart(true);
    }

    if (cl.hasOption(OPT_DEBUG)) {
      setDebugMode(true);
    }

    // Update and native library are always disabled, regardless of options.
    setSkipUpdate(true);

    setNoNative(true);

    if (cl.hasOption(OPT_NET_BOOK)) {
      setNetBook(true);
    }

    if (cl.hasOption(OPT_GAME_HOST)) {
      setIgoanServerHost(cl.getOptionValue(OPT_GAME_HOST));
    }
    if (cl.hasOption(OPT_GAME_PORT)) {
      try {
        // A value Integer.parseInt rejects, such as "abc" or one beyond int range, becomes a
        // ParseException, so run() prints usage and stops.
        setIgoanServerPort(Integer.parseInt(cl.getOptionValue(OPT_GAME_PORT)));
      } catch (NumberFormatException e) {
        StringBuilder msgSb = new StringBuilder();
        msgSb.append("Failed to parse game server port. ").append(cl.getOptionValue(OPT_GAME_PORT));
        throw new ParseException(msgSb.toString());
      }
    }
    if (cl.hasOption(OPT_WEB_HOST)) {
      setAuthServerHost(cl.getOptionValue(OPT_WEB_HOST));
    }
    if (cl.hasOption(OPT_WEB_PORT)) {
      try {
        setAuthServerPort(Integer.parseInt(cl.getOptionValue(OPT_WEB_PORT)));
      } catch (NumberFormatException e) {
        StringBuilder msgSb = new StringBuilder();
        msgSb.append("Failed to parse web server port. ").append(cl.getOptionValue(OPT_WEB_PORT));
        throw new ParseException(msgSb.toString());
      }
    }
    if (cl.hasOption(OPT_WEB_SEC_PORT)) {
      try {
        setAuthServerSecurePort(Integer.parseInt(cl.getOptionValue(OPT_WEB_SEC_PORT)));
      } catch (NumberFormatException e) {
        StringBuilder msgSb = new StringBuilder();
        msgSb.append("Failed to parse web server secure port. ")
                .append(cl.getOptionValue(OPT_WEB_SEC_PORT));
        throw new ParseException(msgSb.toString());
      }
    }
    if (cl.hasOption(OPT_WEB_ROOT_URI)) {
      // The empty default applies only if the option has no value; because the option takes an
      // argument, the parser should already reject that.
      setAuthServerRoot(cl.getOptionValue(OPT_WEB_ROOT_URI, ""));
    }

    // Logs only the options actually present, and only when both -d was given and the logger
    // allows debug output.
    if (isDebugMode() && log.isDebugEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("Command options.");
      // The update and JNI options only decide whether their values are logged; the values are
      // forced to true above whatever was passed.
      if (cl.hasOption(OPT_SKIP_UPDATE)) {
        logSb.append(", skip update: ").append(isSkipUpdate());
      }
      if (cl.hasOption(OPT_NO_NATIVE)) {
        logSb.append(", no JNI: ").append(isNoNative());
      }
      if (cl.hasOption(OPT_GAME_HOST)) {
        logSb.append(", game server host: ").append(getIgoanServerHost());
      }
      if (cl.hasOption(OPT_GAME_PORT)) {
        logSb.append(", game server port: ").append(getIgoanServerPort());
      }
      if (cl.hasOption(OPT_WEB_HOST)) {
        logSb.append(", web server host: ").append(getAuthServerHost());
      }
      if (cl.hasOption(OPT_WEB_PORT)) {
        logSb.append(", web server port: ").append(getAuthServerPort());
      }
      if (cl.hasOption(OPT_WEB_SEC_PORT)) {
        logSb.append(", web server secure port: ").append(getAuthServerSecurePort());
      }
      if (cl.hasOption(OPT_WEB_ROOT_URI)) {
        logSb.append(", game server root URI: ").append(getAuthServerRoot());
      }
      log.debug(logSb.toString());
    }

    return cl;
  }

  /**
   * Run Igoan client.
   * @param args argument
   */
  public void run(String[] args) {

    // Old logs are pruned before options are parsed, so this happens even when only help is
    // printed or parsing fails.
    deleteOldLogFile();

    try {
      final CommandLine cl = handleOptions(args);
      if (cl.hasOption(OPT_HELP)) {
        return;
      }
    } catch (ParseException e) {
      // Any parse failure, including a bad port number, ends the run after printing usage; no
      // application is created.
      printHelp(getOptions());
      return;
    }

    // The flags are copied into the application's config before the layout is set and before the
    // updater and servers are chosen, so those steps see them.
    final ClientApplicationImpl application = new ClientApplicationImpl();
    setApplication(application);
    final ClientConfig config = application.getClientConfig();
    config.setNotStart(isNotStart());
    config.setDebugMode(isDebugMode());
    config.setSkipUpdate(isSkipUpdate());
    config.setNoNative(isNoNative());
    config.setNetBook(isNetBook());

    // Called after the netBook flag is copied, presumably so the layout can depend on it.
    application.getViewManager().setLayout();

    // handleOptions() always sets noNative to true, so this block never runs and no updater is
    // attached.
    if (!isNoNative()) {
      ClientUpdater updater = null;
      if (ClientUtility.isWindows()) {
        updater = new ClientUpdaterWin();
      } else if (ClientUtility.isMacOs()) {
        updater = new ClientUpdaterMac();
      }
      if (updater != null) {
        updater.setClientConfig(config);
        updater.setDownloader(new DownloaderImpl());
      }
      application.setClientUpdater(updater);
    }

    final ClientCommConfig commConfig = application.getClientManager().getCommManager()
            .getClientCommConfig();
    // A null host means the option was absent; the configured host is replaced only when a
    // different value was given.
    if ((null != getIgoanServerHost()) && !commConfig.getServerHost().equals(getIgoanServerHost())) {
      commConfig.setServerHost(getIgoanServerHost());
      if (log.isInfoEnabled()) {
        log.info("Igoan server host changed. " + getIgoanServerHost());
      }
    }
    // Zero and negative ports, including INVALID_PORT and any negative number passed with -gp, are
    // ignored, so the configured port stays.
    if (0 < getIgoanServerPort() && commConfig.getServerPort() != getIgoanServerPort()) {
      commConfig.setServerPort(getIgoanServerPort());
      if (log.isInfoEnabled()) {
        log.info("Igoan server port changed. " + getIgoanServerPort());
      }
    }
    if ((null != getAuthServerHost())
            && !config.getAuthServerHost().equals(getAuthServerHost())) {
      config.setAuthServerHost(getAuthServerHost());
      if (log.isInfoEnabled()) {
        log.info("Authentication server host changed. " + getAuthServerHost());
      }
    }
    if (0 < getAuthServerPort() && config.getAuthServerPort() != getAuthServerPort()) {
      config.setAuthServerPort(getAuthServerPort());
      if (log.isInfoEnabled()) {
        log.info("Authentication server port changed. " + getAuthServerPort());
      }
    }
    if (0 < getAuthServerSecurePort()
            && config.getAuthServerSecurePort() != getAuthServerSecurePort()) {
      config.setAuthServerSecurePort(getAuthServerSecurePort());
      if (log.isInfoEnabled()) {
        log.info("Authentication server secure port changed. " + getAuthServerSecurePort());
      }
    }
    // Unlike the host checks, an empty root string passes this test and replaces the configured
    // root whenever it differs.
    if ((null != getAuthServerRoot())
            && !config.getAuthServerRoot().equals(getAuthServerRoot())) {
      config.setAuthServerRoot(getAuthServerRoot());
      if (log.isInfoEnabled()) {
        log.info("Authentication server root changed. " + getAuthServerRoot());
      }
    }

    // The application runs on its own named thread while this thread waits for it to finish; an
    // interrupt ends the wait and run() returns.
    final Thread applicationThread = new Thread(application);
    applicationThread.setName("clientApplication");
    applicationThread.start();
    try {
      applicationThread.join();
    } catch (InterruptedException ignored) {
    }
  }

  /**
   * Delete old log file.
   */
  private void deleteOldLogFile() {

    StringBuilder logPath = new StringBuilder();
    // Any platform other than Mac uses the Windows root, so the path is relative to the working
    // directory, e.g. "./logs".
    if (ClientUtility.isMacOs()) {
      logPath.append(LogFileDeleter.MAC_ROOT_DIR);
    } else {
      logPath.append(LogFileDeleter.WIN_ROOT_DIR);
    }
    logPath.append(LogFileDeleter.LOG_DIR);
    LogFileDeleter.deleteObsoleteFiles(logPath.toString());
  }

  /**
   * Main entry point.
   * @param args arguments
   */
  public static void main(String[] args) {

    // main creates one client and hands it all arguments; run() returns only after the application
    // thread ends.
    final IgoanClient igoanClient = new IgoanClient();
    igoanClient.run(args);
  }

  /**
   * @return Igoan server host.
   */
  public String getIgoanServerHost() {
    return igoanServerHost;
  }

  /**
   * @param igoanServerHost the Igoan server host to set.
   */
  public void setIgoanServerHost(String igoanServerHost) {
    this.igoanServerHost = igoanServerHost;
  }

  /**
   * @return Igoan server port.
   */
  public int getIgoanServerPort() {
    return igoanServerPort;
  }

  /**
   * @param igoanServerPort the Igoan server port to set.
   */
  public void setIgoanServerPort(int igoanServerPort) {
    this.igoanServerPort = igoanServerPort;
  }

  /**
   * @return Authentication server host.
   */
  public String getAuthServerHost() {
    return authServerHost;
  }

  /**
   * @param authServerHost the Authentication server host to set.
   */
  public void setAuthServerHost(String authServerHost) {
    this.authServerHost = authServerHost;
  }

  /**
   * @return Authentication server port.
   */
  public int getAuthServerPort() {
    return authServerPort;
  }

  /**
   * @param authServerPort the Authentication server port to set.
   */
  public void setAuthServerPort(int authServerPort) {
    this.authServerPort = authServerPort;
  }

  /**
   * @return Authentication server root.
   */
  public String getAuthServerRoot() {
    return authServerRoot;
  }

  /**
   * @param authServerRoot the Authentication server root to set.
   */
  public void setAuthServerRoot(String authServerRoot) {
    this.authServerRoot = authServerRoot;
  }

  /**
   * @return Authentication server secure port.
   */
  public int getAuthServerSecurePort() {
    return authServerSecurePort;
  }

  /**
   * @param authServerSecurePort the Authentication server secure port to set.
   */
  public void setAuthServerSecurePort(int authServerSecurePort) {
    this.authServerSecurePort = authServerSecurePort;
  }

  /**
   * @return debug mode.
   */
  public boolean isDebugMode() {
    return debugMode;
  }

  /**
   * @param debugMode the debug mode to set.
   */
  public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

  /**
   * @return skip update.
   */
  public boolean isSkipUpdate() {
    return skipUpdate;
  }

  /**
   * @param skipUpdate the skip update to set.
   */
  public void setSkipUpdate(boolean skipUpdate) {
    this.skipUpdate = skipUpdate;
  }

  /**
   * @return if JNI is off.
   */
  public boolean isNoNative() {
    return noNative;
  }

  /**
   * @param noNative JNI off.
   */
  public void setNoNative(boolean noNative) {
    this.noNative = noNative;
  }

  /**
   * @return net book mode.
   */
  public boolean isNetBook() {
    return netBook;
  }

  /**
   * @param netBook the net book mode to set.
   */
  public void setNetBook(boolean netBook) {
    this.netBook = netBook;
  }

  /**
   * @return the client application.
   */
  public ClientApplication getApplication() {
    return application;
  }

  /**
   * @param application the client application to set.
   */
  public void setApplication(ClientApplication application) {
    this.application = application;
  }

  /**
   * @return not start.
   */
  public boolean isNotStart() {
    return notStart;
  }

  /**
   * @param notStart the not start to set.
   */
  public void setNotStart(boolean notStart) {
    this.notStart = notStart;
  }
}
