/*
 * Checks conversion between position strings and board indexes, with a column letter from A and a
 * row number from 1. The index is (row - 1) * size + column offset, so B2 on 19 is 19 + 1 = 20 and
 * S19 is 18 * 19 + 18 = 360. Sizes 0 and 27 are refused both ways, and malformed or off-board
 * strings throw IllegalArgumentException. Searching text returns each on-board position once.
 */
package jp.fenravia.igoan.protocol.v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * 位置の文字列表現（A1 等）と位置インデックスの相互変換
 */
public class ProtocolUtilityTest
{
  /**
   * Fails unless getPositionIndex throws IllegalArgumentException; any other exception passes
   * through and fails the test.
   */
  private static void assertInvalidIndex(String posString, int boardSize)
  {
    try {
      ProtocolUtility.getPositionIndex(posString, boardSize);
      fail("accepted: " + posString + " on " + boardSize);
    } catch (IllegalArgumentException e) {
      // expected
    }
  }

  @Test
  public void positionStringAndIndexConvertBothWays()
  {
    assertEquals("A1", ProtocolUtility.getPositionString(0, 19));
    assertEquals("B2", ProtocolUtility.getPositionString(20, 19));
    assertEquals("S19", ProtocolUtility.getPositionString(360, 19));

    assertEquals(0, ProtocolUtility.getPositionIndex("A1", 19));
    assertEquals(20, ProtocolUtility.getPositionIndex("B2", 19));
    assertEquals(360, ProtocolUtility.getPositionIndex("S19", 19));
  }

  @Test
  public void boardSizeOutsideTheAlphabetIsRefusedBothWays()
  {
    assertInvalidIndex("A1", 0);
    assertInvalidIndex("A1", 27);
    try {
      ProtocolUtility.getPositionString(0, 27);
      fail("size 27 accepted");
    } catch (IllegalArgumentException e) {
      // expected
    }
  }

  @Test
  public void malformedOrOffBoardPositionStringsAreRefused()
  {
    assertInvalidIndex("A", 19);     // too short
    assertInvalidIndex("T1", 19);    // column beyond the board
    assertInvalidIndex("a1", 19);    // not an upper-case column
    assertInvalidIndex("AX", 19);    // row is not a number
    assertInvalidIndex("A0", 19);    // row below 1
    assertInvalidIndex("A20", 19);   // row beyond the board
    assertFalse(ProtocolUtility.validatePositionString("T1", 19));
  }

  @Test
  public void positionStringsInTextAreFoundOnceAndOnBoardOnly()
  {
    String text = "A12 and T1, then D4 again D4 or Q16";

    // T1 is off a 19 board and the second D4 is dropped, leaving first appearances in order.
    assertArrayEquals(new String[] { "A12", "D4", "Q16" },
        ProtocolUtility.getPositionStrings(text, 19));
    // Null text gives an empty array, not an exception.
    assertEquals(0, ProtocolUtility.getPositionStrings(null, 19).length);
  }
}
