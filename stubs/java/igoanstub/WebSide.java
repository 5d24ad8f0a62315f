/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The web and sign-in side: plain HTTP on loopback, JSON answers in UTF-8, paths relative to the
 * server root "". It serves the password login, the game server counts, the announcements, the
 * billing stand-in for rights, the letter status, user images, banners and an OAuth login.
 *
 * <p>The OAuth login: GET /oauth/start shows a sign-in form (authName, password) posting to
 * /oauth/authorize, which redirects (302) to the permission page /oauth/permit; its form posts to
 * /oauth/callback, which opens a session (cookie igoanSession) and redirects to /oauth/session,
 * whose JSON carries the sessionId.</p>
 */
final class WebSide {

  private static final Logger log = LoggerFactory.getLogger(WebSide.class);

  private static final String JSON = "application/json; charset=utf-8";

  private static final String HTML = "text/html; charset=utf-8";

  private static final String SESSION_COOKIE = "igoanSession";

  /** How long the OAuth sign-in page waits before it answers (ms). */
  private static final long OAUTH_START_DELAY = 500;

  /** Path of a user image: "/userImage/&lt;userId&gt;_&lt;size&gt;.jpg". */
  private static final Pattern USER_IMAGE = Pattern.compile("/userImage/(-?\\d+)_(\\d+)\\.jpg");

  /** Image sizes the client asks for. */
  private static final int[] IMAGE_SIZES = {16, 32, 64, 96, 120};

  private final ServerState state;

  private final GameSide gameSide;

  /** Placeholder images by size, PNG bytes. */
  private final Map<Integer, byte[]> images = new ConcurrentHashMap<Integer, byte[]>();

  /** OAuth: permission ticket to member id, between the sign-in form and the permission. */
  private final Map<String, Integer> oauthTickets = new ConcurrentHashMap<String, Integer>();

  /** OAuth: callback code to session id, between the callback and the JSON. */
  private final Map<String, String> oauthCodes = new ConcurrentHashMap<String, String>();

  private HttpServer server;

  private ExecutorService executor;

  WebSide(ServerState state, GameSide gameSide) {
    this.state = state;
    this.gameSide = gameSide;
  }

  /**
   * Binds 127.0.0.1 and starts serving.
   *
   * @param port the port, 0 for any free one
   * @throws IOException if the port cannot be bound
   */
  void start(int port) throws IOException {
    for (int size : IMAGE_SIZES) {
      image(size);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        WebSide.this.handle(exchange);
      }
    });
    executor = Executors.newCachedThreadPool(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "stub-web");
        thread.setDaemon(true);
        return thread;
      }
    });
    server.setExecutor(executor);
    server.start();
    if (log.isInfoEnabled()) {
      log.info("Web side listening. address: " + server.getAddress());
    }
  }

  /**
   * @return the bound port
   */
  int getPort() {
    return server.getAddress().getPort();
  }

  /**
   * Stops serving.
   */
  void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    if (log.isDebugEnabled()) {
      log.debug("HTTP " + method + " " + exchange.getRequestURI());
    }
    try {
      Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
      Matcher image = USER_IMAGE.matcher(path);
      if ("/jsonLogin".equals(path) && "POST".equals(method)) {
        login(exchange);
      } else if ("/jsonGameServer".equals(path)) {
        gameServer(exchange);
      } else if ("/jsonAnnounce/list".equals(path)) {
        announceList(exchange, query);
      } else if ("/jsonUseRight".equals(path)) {
        useRight(exchange, query);
      } else if ("/jsonLetterStatus".equals(path)) {
        letterStatus(exchange);
      } else if (image.matches()) {
        send(exchange, 200, "image/png", image(Integer.parseInt(image.group(2))));
      } else if ("/banner".equals(path)) {
        sendText(exchange, 200, HTML, "<html><head><title>banner</title></head>"
            + "<body><p>igoan stand-in banner " + escape(query.get("typeId"))
            + "</p></body></html>");
      } else if ("/oauth/start".equals(path)) {
        // The client builds its OAuth dialog on its next repaint and drops a page that comes
        // before that; a remote sign-in page never comes that fast, so this one waits a little.
        pause(OAUTH_START_DELAY);
        oauthStart(exchange, null);
      } else if ("/oauth/authorize".equals(path) && "POST".equals(method)) {
        oauthAuthorize(exchange);
      } else if ("/oauth/permit".equals(path)) {
        oauthPermit(exchange, query);
      } else if ("/oauth/callback".equals(path) && "POST".equals(method)) {
        oauthCallback(exchange, query);
      } else if ("/oauth/session".equals(path)) {
        oauthSession(exchange, query);
      } else {
        sendText(exchange, 404, HTML, "<html><body>Not found</body></html>");
      }
    } catch (RuntimeException e) {
      if (log.isWarnEnabled()) {
        log.warn("Failed to serve " + method + " " + exchange.getRequestURI(), e);
      }
      if (-1 == exchange.getResponseCode()) {
        sendJson(exchange, 500, error("internal error"));
      }
    } finally {
      exchange.close();
    }
  }

  // ---------------------------------------------------------------- JSON API

  /**
   * POST /jsonLogin {authName, password}: 200 {sessionId}, or 401 for a wrong name or password.
   */
  private void login(HttpExchange exchange) throws IOException {
    JSONObject body;
    try {
      body = JSONObject.fromString(readBody(exchange));
    } catch (RuntimeException e) {
      sendJson(exchange, 400, error("body is not a JSON object"));
      return;
    }
    Account account = checkPassword(body.optString("authName", null),
        body.optString("password", null));
    if (null == account) {
      sendJson(exchange, 401, error("wrong authName or password"));
      return;
    }
    String sessionId = state.openSession(account.id);
    if (log.isInfoEnabled()) {
      log.info("Web login. id: " + account.id + ", authName: " + account.authName);
    }
    JSONObject json = new JSONObject();
    json.put("sessionId", sessionId);
    sendJson(exchange, 200, json);
  }

  /**
   * GET /jsonGameServer: the one game server with its live user and room counts.
   */
  private void gameServer(HttpExchange exchange) throws IOException {
    JSONObject server = new JSONObject();
    server.put("hostName", "127.0.0.1");
    server.put("hostPort", gameSide.getPort());
    server.put("dispName", "stand-in");
    server.put("numUsers", state.numUsers());
    server.put("numRooms", state.numRooms());
    server.put("status", "up");
    JSONArray array = new JSONArray();
    array.put(server);
    sendText(exchange, 200, JSON, array.toString());
  }

  /**
   * GET /jsonAnnounce/list?offset=&amp;max=: one page of the announcements, newest first.
   */
  private void announceList(HttpExchange exchange, Map<String, String> query)
      throws IOException {
    List<JSONObject> all = state.data.getAnnounces();
    int offset = Math.min(Math.max(intParam(query, "offset", 0), 0), all.size());
    int max = intParam(query, "max", 0);
    int end = max > 0 ? Math.min(offset + max, all.size()) : all.size();
    JSONArray announces = new JSONArray();
    for (JSONObject announce : all.subList(offset, end)) {
      announces.put(announce);
    }
    String base = "http://127.0.0.1:" + getPort();
    JSONObject json = new JSONObject();
    json.put("announceListUrl", base + "/announce/list");
    json.put("announceUrlPrefix", base + "/announce/");
    json.put("jsonAnnounceUrlPrefix", base + "/jsonAnnounce/");
    json.put("announceTotal", all.size());
    json.put("pageMax", max > 0 ? Math.max(1, (all.size() + max - 1) / max) : 1);
    json.put("announces", announces);
    sendJson(exchange, 200, json);
  }

  /**
   * GET /jsonUseRight?userId=&amp;rightId=: the billing stand-in. Every member is unpaid (no
   * startTime or endTime, counts 0) unless a test set a right with StubServer.setUserRight.
   */
  private void useRight(HttpExchange exchange, Map<String, String> query) throws IOException {
    if (null == sessionAccount(exchange)) {
      sendJson(exchange, 401, error("no session"));
      return;
    }
    int userId = intParam(query, "userId", 0);
    int rightId = intParam(query, "rightId", 0);
    if (rightId < 1 || rightId > 3) {
      sendJson(exchange, 400, error("unknown rightId"));
      return;
    }
    if (null == state.data.getAccount(userId)) {
      sendJson(exchange, 404, error("unknown userId"));
      return;
    }
    JSONObject json = new JSONObject();
    json.put("userId", userId);
    json.put("rightId", rightId);
    ServerState.Right right = state.getRight(userId, rightId);
    if (null == right) {
      json.put("limitCount", 0);
      json.put("usedCount", 0);
    } else {
      json.put("startTime", right.startTime);
      json.put("endTime", right.endTime);
      json.put("limitCount", right.limitCount);
      json.put("usedCount", right.usedCount);
    }
    sendJson(exchange, 200, json);
  }

  /**
   * GET /jsonLetterStatus: the session member's new and unread letters.
   */
  private void letterStatus(HttpExchange exchange) throws IOException {
    Account account = sessionAccount(exchange);
    if (null == account) {
      sendJson(exchange, 401, error("no session"));
      return;
    }
    JSONObject json = new JSONObject();
    json.put("numNewLetters", state.data.countLetters(account.id, DataStore.LETTER_NEW));
    json.put("numUnreadLetters", state.data.countLetters(account.id, DataStore.LETTER_UNREAD));
    sendJson(exchange, 200, json);
  }

  // ---------------------------------------------------------------- OAuth

  /**
   * The sign-in form. The client's dialog posts every form to its action, which must start with
   * "/", and needs at least one named field.
   */
  private void oauthStart(HttpExchange exchange, String notice) throws IOException {
    StringBuilder html = new StringBuilder()
        .append("<html><head><title>Sign in</title></head><body>")
        .append("<h2>igoan stand-in sign-in</h2>");
    if (null != notice) {
      html.append("<p>").append(escape(notice)).append("</p>");
    }
    html.append("<form action=\"/oauth/authorize\" method=\"post\">")
        .append("<p>Name <input type=\"text\" name=\"authName\" value=\"\"></p>")
        .append("<p>Password <input type=\"password\" name=\"password\" value=\"\"></p>")
        .append("<p><input type=\"submit\" name=\"signIn\" value=\"Sign in\"></p>")
        .append("</form></body></html>");
    sendText(exchange, 200, HTML, html.toString());
  }

  /**
   * The sign-in form's post: a redirect to the permission page, or the form again.
   */
  private void oauthAuthorize(HttpExchange exchange) throws IOException {
    Map<String, String> form = parseForm(readBody(exchange));
    Account account = checkPassword(form.get("authName"), form.get("password"));
    if (null == account) {
      oauthStart(exchange, "Wrong name or password.");
      return;
    }
    String ticket = state.newToken();
    oauthTickets.put(ticket, account.id);
    redirect(exchange, "/oauth/permit?ticket=" + ticket);
  }

  /**
   * The permission page; its form posts to the callback with the ticket in the action.
   */
  private void oauthPermit(HttpExchange exchange, Map<String, String> query) throws IOException {
    String ticket = query.get("ticket");
    Integer accountId = null == ticket ? null : oauthTickets.get(ticket);
    if (null == accountId) {
      sendText(exchange, 404, HTML, "<html><body>Unknown ticket</body></html>");
      return;
    }
    Account account = state.data.getAccount(accountId);
    String html = new StringBuilder()
        .append("<html><head><title>Permission</title></head><body>")
        .append("<p>Let igoan use the account of ").append(escape(account.name)).append("?</p>")
        .append("<form action=\"/oauth/callback?ticket=").append(ticket)
        .append("\" method=\"post\">")
        .append("<p><input type=\"submit\" name=\"permit\" value=\"Allow\"></p>")
        .append("</form></body></html>")
        .toString();
    sendText(exchange, 200, HTML, html);
  }

  /**
   * The callback: opens the session, sets its cookie and redirects to the session JSON.
   */
  private void oauthCallback(HttpExchange exchange, Map<String, String> query)
      throws IOException {
    readBody(exchange);
    String ticket = query.get("ticket");
    Integer accountId = null == ticket ? null : oauthTickets.remove(ticket);
    if (null == accountId) {
      sendText(exchange, 404, HTML, "<html><body>Unknown ticket</body></html>");
      return;
    }
    String sessionId = state.openSession(accountId);
    String code = state.newToken();
    oauthCodes.put(code, sessionId);
    if (log.isInfoEnabled()) {
      log.info("OAuth login. id: " + accountId);
    }
    exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/");
    redirect(exchange, "/oauth/session?code=" + code);
  }

  /**
   * The session JSON: 200 {sessionId} for the callback's code (or the session cookie), 401
   * otherwise.
   */
  private void oauthSession(HttpExchange exchange, Map<String, String> query)
      throws IOException {
    String code = query.get("code");
    String sessionId = null == code ? null : oauthCodes.remove(code);
    if (null == sessionId && null != sessionAccount(exchange)) {
      sessionId = cookie(exchange, SESSION_COOKIE);
    }
    if (null == sessionId) {
      JSONObject json = new JSONObject();
      json.put("registerUrl", "http://127.0.0.1:" + getPort() + "/oauth/start");
      sendJson(exchange, 401, json);
      return;
    }
    JSONObject json = new JSONObject();
    json.put("sessionId", sessionId);
    sendJson(exchange, 200, json);
  }

  /**
   * Sends a 302 to a path on this server, as an absolute URL built from the Host header.
   */
  private void redirect(HttpExchange exchange, String path) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host");
    if (null == host) {
      host = "127.0.0.1:" + getPort();
    }
    exchange.getResponseHeaders().add("Location", "http://" + host + path);
    exchange.sendResponseHeaders(302, -1);
  }

  // ---------------------------------------------------------------- helpers

  private Account checkPassword(String authName, String password) {
    Account account = null == authName ? null : state.data.findAccount(authName);
    if (null == account || !account.password.equals(password)) {
      if (log.isInfoEnabled()) {
        log.info("Login refused. authName: " + authName);
      }
      return null;
    }
    return account;
  }

  private Account sessionAccount(HttpExchange exchange) {
    return state.sessionAccount(cookie(exchange, SESSION_COOKIE));
  }

  private static String cookie(HttpExchange exchange, String name) {
    List<String> headers = exchange.getRequestHeaders().get("Cookie");
    if (null == headers) {
      return null;
    }
    for (String header : headers) {
      for (String pair : header.split(";")) {
        String[] kv = pair.trim().split("=", 2);
        if (2 == kv.length && name.equals(kv[0])) {
          return kv[1];
        }
      }
    }
    return null;
  }

  private byte[] image(int size) {
    byte[] bytes = images.get(size);
    if (null != bytes) {
      return bytes;
    }
    int side = Math.max(1, Math.min(size, 512));
    BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(new Color(0xDD, 0xDD, 0xDD));
    g.fillRect(0, 0, side, side);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    bytes = out.toByteArray();
    images.put(size, bytes);
    return bytes;
  }

  /** Waits a little, as a server far away would before its next message. */
  static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private static String readBody(HttpExchange exchange) throws IOException {
    return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  /**
   * Parses "k=v&amp;k2=v2" (a query or a form body), URL-decoding names and values.
   */
  private static Map<String, String> parseForm(String raw) {
    Map<String, String> map = new HashMap<String, String>();
    if (null == raw || raw.isEmpty()) {
      return map;
    }
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      try {
        map.put(URLDecoder.decode(kv[0], "UTF-8"),
            2 == kv.length ? URLDecoder.decode(kv[1], "UTF-8") : "");
      } catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
    }
    return map;
  }

  private static int intParam(Map<String, String> query, String name, int def) {
    String value = query.get(name);
    if (null == value) {
      return def;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  private static JSONObject error(String message) {
    JSONObject json = new JSONObject();
    json.put("error", message);
    return json;
  }

  private static String escape(String text) {
    if (null == text) {
      return "";
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }

  private static void sendJson(HttpExchange exchange, int status, JSONObject json)
      throws IOException {
    sendText(exchange, status, JSON, json.toString());
  }

  private static void sendText(HttpExchange exchange, int status, String contentType,
      String text) throws IOException {
    send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    // A length of 0 would mean a chunked body; -1 means none.
    exchange.sendResponseHeaders(status, 0 == body.length ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
