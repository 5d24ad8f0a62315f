/*
 * Keeps only the newest few client log files in a directory. It lists the names matching the log
 * pattern, and it acts only when there are more than the limit of five. It then sorts the names in
 * reverse string order and deletes every file past the first five.
 */
package jp.fenravia.igoan.client.v3;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log file deleter.
 */
public class LogFileDeleter {

  /** Log. */
  private static final Logger log = LoggerFactory.getLogger(LogFileDeleter.class);

  /** Log format. */
  private static final String LOG_FORMAT = "client-.*.log";

  /** Max file number. */
  private static final int MAX_FILE_NUM = 5;

  /** Windows root directory. */
  public static final String WIN_ROOT_DIR = ".";
  /** Mac root directory. */
  public static final String MAC_ROOT_DIR = "Igoan.app";
  /** Log directory. */
  public static final String LOG_DIR = "/logs";

  /**
   * Delete obsolete file.
   * @param logPath log path
   */
  public static void deleteObsoleteFiles(String logPath) {

    final File logDir = new File(logPath);
    // A path that does not exist, or that is a plain file, is skipped silently.
    if (logDir.exists() && logDir.isDirectory()) {
      final File[] logArray = logDir.listFiles(new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
          // String.matches tests the whole name against the regular expression, so "client-3.log"
          // passes and "client.log" does not.
          if (name.matches(LOG_FORMAT)) {
            return true;
          } else {
            return false;
          }
        }
      });
      List<File> logFiles = Arrays.asList(logArray);
      if (MAX_FILE_NUM < logFiles.size()) {
        // Newest names first; everything after the first MAX_FILE_NUM is deleted.
        Collections.sort(logFiles, new Comparator<File>() {
          @Override
          public int compare(File logFile1, File logFile2) {
            // Arguments are swapped, so names sort descending; for client-1.log through
            // client-7.log, client-7 through client-3 stay first.
            return logFile2.getName().compareTo(logFile1.getName());
          }
        });
        // With seven matches, only indices 5 and 6 are deleted.
        for (int i = MAX_FILE_NUM; i < logFiles.size(); i++) {
          // A failed delete is only logged as a warning, and the loop goes on to the next file.
          if (logFiles.get(i).delete()) {
            log.info("[" + logFiles.get(i) + "] is deleted.");
          } else {
            log.warn("[" + logFiles.get(i) + "] delete failed.");
          }
        }
      }
    }
  }
}
