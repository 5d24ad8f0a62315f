/*
 * Static helpers that turn board position indexes into strings such as A1 and back, and that pull
 * position strings and HTTP URLs out of free text. An index counts row by row from 0 at the
 * top-left, so the letter gives the column and the number gives the row. Extraction scans the text
 * with a regular expression, keeps the first occurrence of each match and preserves text order.
 * Position matches are also checked against the board size through getPositionIndex.
 */
package jp.fenravia.igoan.protocol.v3;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 電王戦エージェント 共通ライブラリ
 *
 */
public class ProtocolUtility
{
  /**
   * 位置を表すアルファベット。
   */
  public static final char[] POSITION_ALPHABETS =
    new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

  /**
   * 位置を表す文字列の正規表現パターン。
   */
  public static final Pattern PAT_POS_STRING = Pattern.compile("[A-Z]\\d+");

  /**
   * HTTP-URLを表す文字列の正規表現パターン。
   */
  public static final Pattern PAT_HTTP_URL = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+", Pattern.CASE_INSENSITIVE);

  /**
   * 位置の内部表現(Integer)を位置を表す文字列(A1等)に変換する。
   * ここでの位置インデックスは0〜n^2-1（左上位置が0、右下が n^2-1）の値とする。
   * @param posIndex 位置インデックス(0〜n^2-1)。
   * @param boardSize 碁盤のサイズ(一辺)。例：囲碁で19路盤なら 19(=n)。
   * @return 位置図での文字列表現。
   */
  public static String getPositionString(int posIndex, int boardSize)
  {
    // Board sizes from 1 to 26 are allowed, one letter per column.
    if (!(boardSize >= 1 && ProtocolUtility.POSITION_ALPHABETS.length >= boardSize)) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid igo board size. ")
          .append(boardSize);
      throw new IllegalArgumentException(msgSb.toString());
    }

    // A1, A2, A3, ..., Bm のような構成とする。
    StringBuilder posSb = new StringBuilder();
    // The column is the remainder and the row is the quotient plus one. On a 19 board, index 20
    // gives 20 % 19 = 1, letter B, and 20 / 19 + 1 = 2, so B2. No letter is skipped, so a 19 board
    // uses A through S.
    posSb.append(ProtocolUtility.POSITION_ALPHABETS[posIndex % boardSize])
        .append((posIndex / boardSize) + 1);

    return posSb.toString();
  }

  /**
   * 位置を表す文字列（A1等）を位置の内部表現(Integer)に変換する。
   * 位置インデックスは 0〜n^2-1 の値となる。
   * @param posString 位置を表す文字列(A1等)。
   * @param boardSize 碁盤のサイズ(一辺)。例：囲碁で19路盤なら 19(=n)。
   * @return 位置インデックス(0〜n^2-1)。
   */
  public static int getPositionIndex(String posString, int boardSize)
  {
    if (!(boardSize >= 1 && ProtocolUtility.POSITION_ALPHABETS.length >= boardSize)) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid igo board size. ")
          .append(boardSize);
      throw new IllegalArgumentException(msgSb.toString());
    }

    // 2文字未満の文字列は位置を表す文字列ではない。
    if (posString.length() < 2) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid position string. ")
          .append(posString);
      throw new IllegalArgumentException(msgSb.toString());
    }

    // ---------------------------------
    // Check and get X-position
    char xPos = posString.charAt(0);
    int xPosIndex = -1;
    for (int i=0; i < ProtocolUtility.POSITION_ALPHABETS.length; i++) {
      if (ProtocolUtility.POSITION_ALPHABETS[i] == xPos) {
        xPosIndex = i;
        break;
      }
    }
    // The letter must exist and must be a column on this board: T is index 19, so T5 fails on a 19
    // board.
    if (!(xPosIndex >= 0 && boardSize > xPosIndex)) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid position string. ")
          .append(posString);
      throw new IllegalArgumentException(msgSb.toString());
    }
    // ---------------------------------
    // Check and get Y-position
    int yPos = 0;
    try {
      // parseInt rejects any non-digit text after the letter, so a string like A1x fails here.
      yPos = Integer.parseInt(posString.substring(1));
    } catch (NumberFormatException e) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid position string. ")
          .append(posString);
      throw new IllegalArgumentException(msgSb.toString());
    }
    // Rows run from 1 to boardSize. For B2 on a 19 board the index is (2 - 1) * 19 + 1 = 20, which
    // is the inverse of getPositionString.
    if (!(yPos >= 1 && boardSize >= yPos)) {
      StringBuilder msgSb = new StringBuilder();
      msgSb.append("Invalid position string. ")
          .append(posString);
      throw new IllegalArgumentException(msgSb.toString());
    }

    // A1, A2, A3, ..., Bm のような構成とする。
    int posIndex = (yPos - 1)*boardSize + xPosIndex;

    return posIndex;
  }

  /**
   * 囲碁の位置を表す文字列表現をバリデートする。
   * @param posString 囲碁の位置を表す文字列表現。
   * @param boardSize 碁盤のサイズ(一辺)。例：囲碁で19路盤なら 19(=n)。
   * @return 位置図での文字列表現が適切ならtrue、そうでないならfalse。
   */
  public static boolean validatePositionString(String posString, int boardSize)
  {
    try {
      ProtocolUtility.getPositionIndex(posString, boardSize);
      // 例外が発生しない場合は正しい形式
      return true;
    } catch (Exception e) {
      // Any exception counts as invalid, so a null string also returns false.
      return false;
    }
  }

  /**
   * 文字列から囲碁の位置を表す文字列（A1等）を抽出する。
   * 重複するものは除く。
   * @param text 囲碁の位置を表す文字列(A1等)を含んでいる可能性のある文字列。
   * @param boardSize 碁盤のサイズ(一辺)。例：囲碁で19路盤なら 19(=n)。
   * @return 囲碁の位置を表す文字列(A1等)群。
   */
  public static String[] getPositionStrings(String text, int boardSize)
  {
    if (text == null || text.length() < 2) {
      return new String[0];
    }

    List<String> posStrings = new ArrayList<String>();
    String posString;
    Matcher matcher;
    int start = 0;
    while (start < text.length()) {
      // The matcher runs on the rest of the text, so end() is relative to start and is added to
      // it. Example on a 19 board: in "A1 T20 A1", A1 is kept, T20 fails the board check and the
      // second A1 is a duplicate, giving [A1].
      matcher = PAT_POS_STRING.matcher(text.substring(start));
      if (!matcher.find()) {
        break;
      }
      posString = matcher.group(0);
      if (ProtocolUtility.validatePositionString(posString, boardSize)
          && !posStrings.contains(posString))
      {
        posStrings.add(posString);
      }
      start += matcher.end();
    }

    return posStrings.toArray(new String[0]);
  }

  /**
   * 文字列からHTTP-URLを抽出する。
   * @param text URLを含んでいる可能性のある文字列。
   * @return URL群。
   */
  public static String[] getHttpUrlStrings(String text)
  {
    if (text == null || text.length() < "http://".length()) {
      return new String[0];
    }

    List<String> urlStrings = new ArrayList<String>();
    String urlString;
    Matcher matcher;
    int start = 0;
    while (start < text.length()) {
      // The pattern ignores case and stops at the first character outside its set, such as a
      // space; repeated URLs are kept once.
      matcher = PAT_HTTP_URL.matcher(text.substring(start));
      if (!matcher.find()) {
        break;
      }
      urlString = matcher.group(0);
      if (!urlStrings.contains(urlString)) {
        urlStrings.add(urlString);
      }
      start += matcher.end();
    }

    return urlStrings.toArray(new String[0]);
  }
}
