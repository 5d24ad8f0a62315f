package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import igoanstub.StubServer;

/**
 * Logging in through the stand-in servers.
 */
public class LoginTest {

  private static StubServer stub;

  @BeforeClass
  public static void startStub() throws Exception {
    stub = TestClient.startStub();
  }

  @AfterClass
  public static void stopStub() {
    stub.stop();
  }

  @Test
  public void memberLoginReachesUserHomeUnpaid() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      TestClient.waitFor("the use right", () -> alice.model().getUser().getUserRight() != null);
      assertFalse(alice.model().getUser().hasTermRight());
      assertTrue(alice.model().getUser().getId() == 1);
    } finally {
      alice.close();
    }
  }
}
