/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in for the servers the igoan client talks to: one program serving the web/sign-in
 * side (HTTP) and the game side (JSON over TCP), both on 127.0.0.1 only, from its own data files
 * and its own live state in memory.
 *
 * <p>Run: {@code StubServer [webPort] [gamePort] [dataDir]}, by default 80, 15003 and
 * stubs/data. Tests call {@link #start(int, int, File)} with port 0 and read the bound ports back
 * with {@link #getWebPort()} and {@link #getGamePort()}, then {@link #stop()}.</p>
 */
public final class StubServer {

  private static final Logger log = LoggerFactory.getLogger(StubServer.class);

  /** Default web port. */
  public static final int DEFAULT_WEB_PORT = 80;

  /** Default game port. */
  public static final int DEFAULT_GAME_PORT = 15003;

  /** Default data directory, relative to the working directory. */
  public static final String DEFAULT_DATA_DIR = "stubs/data";

  private final ServerState state;

  private final GameSide gameSide;

  private final WebSide webSide;

  private final CountDownLatch stopped = new CountDownLatch(1);

  private final AtomicBoolean stopping = new AtomicBoolean();

  private StubServer(ServerState state) {
    this.state = state;
    this.gameSide = new GameSide(state);
    this.webSide = new WebSide(state, gameSide);
  }

  /**
   * Loads the data and starts both sides.
   *
   * @param webPort web port, 0 for any free one
   * @param gamePort game port, 0 for any free one
   * @param dataDir directory holding users.json, announces.json and letters.json
   * @return the running server
   * @throws IOException if the data cannot be read or a port cannot be bound
   */
  public static StubServer start(int webPort, int gamePort, File dataDir) throws IOException {
    StubServer server = new StubServer(new ServerState(DataStore.load(dataDir)));
    server.gameSide.start(gamePort);
    try {
      server.webSide.start(webPort);
    } catch (IOException e) {
      server.gameSide.stop();
      throw e;
    }
    server.state.setImageUrlPrefix("http://127.0.0.1:" + server.getWebPort() + "/userImage/");
    if (log.isInfoEnabled()) {
      log.info("Stand-in server started. web port: " + server.getWebPort()
          + ", game port: " + server.getGamePort());
    }
    return server;
  }

  /**
   * @return the bound web port
   */
  public int getWebPort() {
    return webSide.getPort();
  }

  /**
   * @return the bound game port
   */
  public int getGamePort() {
    return gameSide.getPort();
  }

  /**
   * Stops both sides and closes every client connection.
   */
  public void stop() {
    if (!stopping.compareAndSet(false, true)) {
      return;
    }
    webSide.stop();
    gameSide.stop();
    stopped.countDown();
    if (log.isInfoEnabled()) {
      log.info("Stand-in server stopped.");
    }
  }

  /**
   * For tests only: gives a member a right, which /jsonUseRight then reports instead of "unpaid".
   *
   * @param userId member id
   * @param rightId 1 (use right), 2 (game coupon) or 3 (tatami)
   * @param startTime "yyyy/MM/dd HH:mm:ss" or "noLimit"
   * @param endTime "yyyy/MM/dd HH:mm:ss" or "noLimit"
   * @param limitCount how many uses the right allows (game coupon)
   * @param usedCount how many uses are spent (game coupon)
   */
  public void setUserRight(int userId, int rightId, String startTime, String endTime,
      int limitCount, int usedCount) {
    state.setRight(userId, rightId,
        new ServerState.Right(startTime, endTime, limitCount, usedCount));
  }

  /**
   * Starts the stand-in and runs until the process ends.
   *
   * @param args [webPort] [gamePort] [dataDir]
   * @throws Exception if the server cannot start
   */
  public static void main(String[] args) throws Exception {
    int webPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_WEB_PORT;
    int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_GAME_PORT;
    File dataDir = new File(args.length > 2 ? args[2] : DEFAULT_DATA_DIR);
    final StubServer server = start(webPort, gamePort, dataDir);
    Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
      @Override
      public void run() {
        server.stop();
      }
    }, "stub-shutdown"));
    server.stopped.await();
  }
}
