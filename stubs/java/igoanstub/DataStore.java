/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in's fixed data, read once from the data directory: the members (users.json), the
 * announcements (announces.json) and the members' letters (letters.json). Each file is a JSON
 * object with a "comment" and one array.
 */
final class DataStore {

  private static final Logger log = LoggerFactory.getLogger(DataStore.class);

  /** Letter status counted as new. */
  static final String LETTER_NEW = "new";

  /** Letter status counted as unread. */
  static final String LETTER_UNREAD = "unread";

  private final Map<Integer, Account> accountsById = new LinkedHashMap<Integer, Account>();

  private final Map<String, Account> accountsByAuthName = new LinkedHashMap<String, Account>();

  /** Announcements, newest openTime first, in the wire form of one list element. */
  private final List<JSONObject> announces = new ArrayList<JSONObject>();

  /** Letters with the keys to, from, subject and status. */
  private final List<JSONObject> letters = new ArrayList<JSONObject>();

  private DataStore() {
  }

  /**
   * Reads the three data files.
   *
   * @param dir the data directory
   * @return the loaded data
   * @throws IOException if a file cannot be read
   */
  static DataStore load(File dir) throws IOException {
    DataStore store = new DataStore();

    JSONArray users = read(dir, "users.json").getJSONArray("users");
    for (int i = 0; i < users.length(); i++) {
      JSONObject obj = users.getJSONObject(i);
      Set<Integer> friends = new LinkedHashSet<Integer>();
      JSONArray friendIds = obj.optJSONArray("friends");
      if (null != friendIds) {
        for (int j = 0; j < friendIds.length(); j++) {
          friends.add(friendIds.getInt(j));
        }
      }
      Account account = new Account(obj.getInt("id"), obj.getString("authName"),
          obj.getString("password"), obj.getString("name"), obj.getString("igoRank"),
          obj.getInt("igoRating"), friends);
      store.accountsById.put(account.id, account);
      store.accountsByAuthName.put(account.authName, account);
    }

    JSONArray announces = read(dir, "announces.json").getJSONArray("announces");
    for (int i = 0; i < announces.length(); i++) {
      store.announces.add(announces.getJSONObject(i));
    }
    // "yyyy/MM/dd HH:mm" sorts by time as text.
    Collections.sort(store.announces, new Comparator<JSONObject>() {
      @Override
      public int compare(JSONObject a, JSONObject b) {
        return b.getString("openTime").compareTo(a.getString("openTime"));
      }
    });

    JSONArray letters = read(dir, "letters.json").getJSONArray("letters");
    for (int i = 0; i < letters.length(); i++) {
      store.letters.add(letters.getJSONObject(i));
    }

    if (log.isInfoEnabled()) {
      log.info("Loaded stand-in data. dir: " + dir.getAbsolutePath()
          + ", users: " + store.accountsById.size()
          + ", announces: " + store.announces.size()
          + ", letters: " + store.letters.size());
    }
    return store;
  }

  private static JSONObject read(File dir, String name) throws IOException {
    File file = new File(dir, name);
    return JSONObject.fromString(new String(Files.readAllBytes(file.toPath()),
        StandardCharsets.UTF_8));
  }

  /**
   * @param id member id
   * @return the member, or null
   */
  Account getAccount(int id) {
    return accountsById.get(id);
  }

  /**
   * @param authName login name
   * @return the member, or null
   */
  Account findAccount(String authName) {
    return accountsByAuthName.get(authName);
  }

  /**
   * @return the announcements, newest first
   */
  List<JSONObject> getAnnounces() {
    return Collections.unmodifiableList(announces);
  }

  /**
   * Counts a member's letters with the given status.
   *
   * @param userId the addressee
   * @param status letter status
   * @return the number of letters
   */
  int countLetters(int userId, String status) {
    int count = 0;
    for (JSONObject letter : letters) {
      if (userId == letter.getInt("to") && status.equals(letter.getString("status"))) {
        count++;
      }
    }
    return count;
  }
}
