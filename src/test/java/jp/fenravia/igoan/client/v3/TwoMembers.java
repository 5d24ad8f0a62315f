package jp.fenravia.igoan.client.v3;

import org.junit.After;
import org.junit.Before;

import igoanstub.StubServer;

/**
 * The start of the tests between two members: a stand-in of its own for each test, with alice
 * and bob logged in.
 */
public abstract class TwoMembers {

  protected StubServer stub;

  protected TestClient alice;

  protected TestClient bob;

  @Before
  public void loginTwoMembers() throws Exception {
    // A new stub server for each test, so nothing carries over from one test to the next.
    stub = TestClient.startStub();
    alice = TestClient.start(stub).login("alice", "alice-pw");
    bob = TestClient.start(stub).login("bob", "bob-pw");
  }

  @After
  public void closeTwoMembers() {
    alice.close();
    bob.close();
    stub.stop();
  }
}
