package jp.fenravia.igoan.client.v3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.client.domain.Certifier;
import jp.fenravia.igoan.client.domain.ClientIgoKids;
import jp.fenravia.igoan.client.domain.ClientQRankGame;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.DeadStone;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.IgoBoard.TYPE;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.NonTerritory;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.MessageResource.Message;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.KomiType;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.timemethod.TimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethodFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアント共通ユーティリティークラス.
 *
 */
public class ClientUtility {

    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(ClientUtility.class);

    /** PATTERN_LINK_USER. */
    private static final Pattern PATTERN_LINK_USER = Pattern.compile("\\[user:(-?[1-9]\\d*)\\]");

    /** PATTERN_LINK_GAME. */
    private static final Pattern PATTERN_LINK_GAME = Pattern.compile("\\[game:(\\d+)\\]");

    /** PATTERN_LINK_COMPE. */
    private static final Pattern PATTERN_LINK_COMPE = Pattern.compile("\\[compe:(\\d+)\\]");

    /** PATTERN_LINK_ROOM. */
    private static final Pattern PATTERN_LINK_ROOM = Pattern.compile("\\[room:(\\d+)\\]");

    /** PATTERN_LINK_BOARD_POS. */
    private static final Pattern PATTERN_LINK_BOARD_POS = Pattern.compile("\\[boardPos:(\\d+)\\]");

    /** PATTERN_LINK_MOVE_NUM. */
    private static final Pattern PATTERN_LINK_MOVE_NUM = Pattern.compile("\\[moveNum:(\\d+)\\]");

    /** PATTERN_LINK_GAME_BRANCH. */
    private static final Pattern PATTERN_LINK_GAME_BRANCH = Pattern.compile("\\[gameBranch:(\\d+):(\\d+)\\]");

    /** PATTERN_LINK_URL. */
    private static final Pattern PATTERN_LINK_URL = Pattern.compile("\\[url:(.+)\\]");

    /** 碁段表示マップ. */
    private static final Map<String, String> rankMap = new HashMap<String, String>();

    /** 最小級位. */
    private static final int MIN_KYU = 35;

    /** 最大級位. */
    private static final int MAX_KYU = 1;

    /** 最小段位. */
    private static final int MIN_DAN = 1;

    /** 最大段位. */
    private static final int MAX_DAN = 9;

    /** 級位接尾辞(英語表記). */
    private static final String KYU_SUFFIX = "k";

    /** 段位接尾辞(英語表記). */
    private static final String DAN_SUFFIX = "d";

    /** 級位数字配列(日本語表記). */
    private static final String[] JA_KYU_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    /** 段位数字配列(日本語表記). */
    private static final String[] JA_DAN_DIGITS = { "〇", "初", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

    /** 級位接尾辞(日本語表記). */
    private static final String JA_KYU_SUFFIX = "級";

    /** 段位接尾辞(日本語表記). */
    private static final String JA_DAN_SUFFIX = "段";

    /** 「観戦者数」文字列. */
    private static final String WATCH_STR = "観戦者数:";

    /** 「観戦者数」接尾辞. */
    private static final String WATCH_STR_SUFFIX = "人";

    /** 半角スペース. */
    private static final String SP = " ";

    /** 「手」. */
    private static final String JA_NUM_MOVES = "手";

    /** 置石数日本語配列. */
    private static final String[] JA_HANDI = { "互先", "定先", "二子局", "三子局", "四子局", "五子局", "六子局", "七子局", "八子局",
            "九子局" };

    /** リンク区切り文字. */
    private static final String LINK_SEPARATOR = "/";

    /** ユーザリンク文字列. */
    private static final String LINK_URL_USER = LINK_SEPARATOR + "user" + LINK_SEPARATOR;

    /** 対局リンク文字列. */
    private static final String LINK_URL_GAME = LINK_SEPARATOR + "game" + LINK_SEPARATOR;

    /** 大会リンク文字列. */
    private static final String LINK_URL_COMPE = LINK_SEPARATOR + "compe" + LINK_SEPARATOR;

    /** 対戦部屋リンク文字列. */
    private static final String LINK_URL_ROOM = LINK_SEPARATOR + "room" + LINK_SEPARATOR;

    /** 盤面座標リンク文字列. */
    private static final String LINK_URL_BOARD_POS = LINK_SEPARATOR + "board-pos" + LINK_SEPARATOR;

    /** 手数リンク文字列. */
    private static final String LINK_URL_MOVE_NUM = LINK_SEPARATOR + "move-num" + LINK_SEPARATOR;

    /** 盤面分岐リンク文字列. */
    private static final String LINK_URL_GAME_BRANCH = LINK_SEPARATOR + "game-branch" + LINK_SEPARATOR;

    /** URLリンク文字列. */
    private static final String LINK_URL_URL = LINK_SEPARATOR + "url" + LINK_SEPARATOR;

    static {
        /** 碁段表示マップ初期化. */
        for (int i = MAX_DAN; i >= MIN_DAN; i--) {
            // Dan ranks go in first, keyed by the number plus the "d" suffix; for example, i = 1
            // maps "1d" to the second JA_DAN_DIGITS entry followed by the dan suffix. MAX_DAN is 9
            // and the digit array has eleven entries, so every dan takes the array branch.
            String jaRank = "";
            if (i < JA_DAN_DIGITS.length) {
                jaRank += JA_DAN_DIGITS[i];
            } else {
                jaRank += Integer.toString(i);
            }
            jaRank += JA_DAN_SUFFIX;
            rankMap.put(i + DAN_SUFFIX, jaRank);
        }
        // Kyu ranks run from 1 to MIN_KYU (35). Ranks 1 to 10 take their digit from JA_KYU_DIGITS
        // and ranks 11 to 35 use Integer.toString, so "3k" maps to "3級" and "12k" maps to "12級".
        // Keys use lower-case suffixes and HashMap lookups are exact, so only that form is found
        // later.
        for (int i = 1; i <= MIN_KYU; i++) {
            String jaRank = "";
            if (i < JA_KYU_DIGITS.length) {
                jaRank += JA_KYU_DIGITS[i];
            } else {
                jaRank += Integer.toString(i);
            }
            jaRank += JA_KYU_SUFFIX;
            rankMap.put(i + KYU_SUFFIX, jaRank);
        }
    }

    /**
     * 手数表示を返却するユーティリティーメソッド.
     *
     * @param numMoves
     *            手数
     * @return 手数表示
     */
    public static String convertNumMoves(int numMoves) {
        // The count is followed directly by the move suffix with no separator, so 35 gives "35手".
        // Zero and negative counts are appended as they are.
        StringBuffer jaNumMoves = new StringBuffer();
        jaNumMoves.append(numMoves).append(JA_NUM_MOVES);
        return jaNumMoves.toString();
    }

    /**
     * 局面情報を返却するユーティリティーメソッド.
     *
     * @param manager
     *            リソースマネージャ
     * @param numMoves
     *            手数
     * @param gameStat
     *            対局ステータス
     * @param isDispSituation
     *            状況表示要否
     * @return 局面情報
     */
    public static String convertBoardSituation(ViewResourceManager manager, int numMoves, String gameStat,
            boolean isDispSituation) {
        String bs;
        // Status is checked before the move count. FINISHED keeps the finished label whatever the
        // count, and NOT_STARTED returns early. Any other status, including null, picks a phase by
        // count: up to 20 gives BOARD_STAT_FUSEKI, 21 to 50 gives BOARD_STAT_OPENING, 51 to 180
        // gives BOARD_STAT_MIDDLE, and above 180 gives BOARD_STAT_END. For example, 35 moves in
        // play with isDispSituation true gives "35手", a space, then the OPENING text.
        if (Game.Status.FINISHED.toString().equals(gameStat)) {
            bs = manager.getMessageResource(Message.BOARD_STAT_FINISHED.getName());
        } else if (Game.Status.NOT_STARTED.toString().equals(gameStat)) {
            // This branch returns only the not-started message, so neither the move count nor
            // isDispSituation affects the output.
            return manager.getMessageResource(Message.BOARD_STAT_NOT_STARTED.getName());
        } else if (numMoves <= 20) {
            bs = manager.getMessageResource(Message.BOARD_STAT_FUSEKI.getName());
        } else if (numMoves > 20 && numMoves <= 50) {
            bs = manager.getMessageResource(Message.BOARD_STAT_OPENING.getName());
        } else if (numMoves > 50 && numMoves <= 180) {
            bs = manager.getMessageResource(Message.BOARD_STAT_MIDDLE.getName());
        } else if (numMoves > 180) {
            bs = manager.getMessageResource(Message.BOARD_STAT_END.getName());
        } else {
            bs = manager.getMessageResource(Message.BOARD_STAT_UNKNOWN.getName());
        }
        // The move count is always shown; the phase label is added after a half-width space only
        // when isDispSituation is true.
        StringBuffer boardSituation = new StringBuffer();
        boardSituation.append(numMoves).append(JA_NUM_MOVES);
        if (isDispSituation) {
            boardSituation.append(SP).append(bs);
        }
        return boardSituation.toString();
    }

    /**
     * 観戦者数を返却するユーティリティーメソッド.
     *
     * @param watchers
     *            観戦者数
     * @return 観戦者数表示
     */
    public static String convertWatchers(int watchers) {
        StringBuffer wathcersBuf = new StringBuffer();
        // The watcher count goes between the fixed label and the people suffix, so 12 gives
        // "観戦者数:12人".
        wathcersBuf.append(WATCH_STR).append(watchers).append(WATCH_STR_SUFFIX);
        return wathcersBuf.toString();
    }

    /**
     * 置石数を返却するユーティリティーメソッド.
     *
     * @param handiStones
     *            置石数
     * @return 置石数表示
     */
    public static String convertHandi(int handiStones) {
        // Negative counts show JA_HANDI[0]. This includes the -1 that convertGameDomain passes
        // through for games without a stored handicap.
        if (handiStones < 0) {
            return JA_HANDI[0];
        }
        // The stone count indexes JA_HANDI directly, so 0 gives the first entry and 2 gives the
        // third. The array has ten entries, so a count above 9 raises
        // ArrayIndexOutOfBoundsException.
        return JA_HANDI[handiStones];
    }

    /**
     * 碁段を変換するユーティリティーメソッド.
     *
     * @param protoValue
     *            プロトコル値
     * @return 表示値
     */
    public static String convertIgoRank(String protoValue) {
        // Keys are protocol rank strings such as "5k" or "2d". A null key, an unknown key, or a
        // rank outside 35k to 9d gives an empty string instead of null, so callers can append the
        // result without checking.
        String disp = rankMap.get(protoValue);
        if (null == disp) {
            return "";
        }
        return disp;
    }

    /**
     * 先後を表示値に変換するユーティリティーメソッド.
     *
     * @param manager
     *            リソースマネージャ
     * @param protoTurn
     *            先後(プロトコル値)
     * @return 表示値
     */
    public static String convertTurn(ViewResourceManager manager, String protoTurn) {
        // The protocol string is compared with the Turn enum's toString. Null or any other value
        // gets the TURN_UNKNOWN text, so the result always comes from the resource manager.
        if (Turn.BLACK.toString().equals(protoTurn)) {
            return manager.getMessageResource(Message.TURN_BLACK.getName());
        } else if (Turn.WHITE.toString().equals(protoTurn)) {
            return manager.getMessageResource(Message.TURN_WHITE.getName());
        }
        return manager.getMessageResource(Message.TURN_UNKNOWN.getName());
    }

    /**
     * プロトコルターンを盤ターンに変換するユーティリティーメソッド.
     *
     * @param strTurn
     *            先後(プロトコル値)
     * @return 盤ターン
     */
    public static jp.fenravia.igoan.board.Turn convertToBoardTurn(String strTurn) {
        // Maps the protocol turn string to the board package's Turn. Null input and a string
        // matching neither BLACK nor WHITE both return null, so callers must be ready for a null
        // board turn.
        if (strTurn == null) {
            return null;
        }
        jp.fenravia.igoan.board.Turn boardTurn = null;
        if (strTurn.equals(Turn.BLACK.toString())) {
            boardTurn = jp.fenravia.igoan.board.Turn.BLACK;
        }
        if (strTurn.equals(Turn.WHITE.toString())) {
            boardTurn = jp.fenravia.igoan.board.Turn.WHITE;
        }
        return boardTurn;
    }

    /**
     * 対局結果を返却するユーティリティーメソッド.
     *
     * @param manager
     *            リソースマネージャ
     * @param type
     *            結果種別
     * @param diff
     *            差
     * @param diffHalf
     *            半目有無
     * @return 対局結果
     */
    public static String convertGameResult(ViewResourceManager manager, String type, int diff, boolean diffHalf) {
        // Type strings are matched literally and case-sensitively, and a null or unmatched type
        // falls through to RESULT_UNKNOWN. Only "territory" reads diff and diffHalf; every other
        // type ignores them.
        if ("giveUp".equals(type)) {
            // 勝敗 ⇒ 投了
            return manager.getMessageResource(Message.RESULT_GIVE_UP.getName());
        } else if ("timeOut".equals(type)) {
            // 勝敗 ⇒ 切れ負け
            return manager.getMessageResource(Message.RESULT_TIME_OUT.getName());
        } else if ("noMatch".equals(type)) {
            // 勝敗 ⇒ 不成立
            return manager.getMessageResource(Message.RESULT_NO_MATCH.getName());
        } else if ("invalid".equals(type)) {
            // 勝敗 ⇒ 無効
            return manager.getMessageResource(Message.RESULT_INVALID.getName());
        } else if ("territory".equals(type)) {
            // 勝敗 ⇒ 申告勝負
            if (0 == diff) {
                // Diffの値により引き分け又はジゴ
                if (diffHalf) {
                    // A zero diff with the half flag set selects RESULT_HALF instead of the plain
                    // draw message.
                    return manager.getMessageResource(Message.RESULT_HALF.getName());
                } else {
                    return manager.getMessageResource(Message.RESULT_DRAW.getName());
                }
            } else {
                // For a nonzero diff the number is passed as the message argument. For example,
                // diff 3 with diffHalf true selects RESULT_DIFF_HALF with argument 3, and diffHalf
                // false selects RESULT_DIFF.
                MessageResource.Message resource;
                if (diffHalf) {
                    // 半目勝ち
                    resource = Message.RESULT_DIFF_HALF;
                } else {
                    // 整数目勝ち
                    resource = Message.RESULT_DIFF;
                }
                return manager.getMessageResource(resource.getName(), diff);
            }
        } else if ("officialJudge".equals(type)) {
            // 勝敗 ⇒ 公式審判
            return manager.getMessageResource(Message.RESULT_OFFICIAL_JUDGE.getName());
        }
        // 不明
        return manager.getMessageResource(Message.RESULT_UNKNOWN.getName());
    }

    /**
     * 対局結果を返却するユーティリティーメソッド.
     *
     * @param manager
     *            リソースマネージャ
     * @param winnerTurn
     *            勝者の手番(プロトコル値)
     * @param type
     *            結果種別
     * @param diff
     *            差
     * @param diffHalf
     *            半目有無
     * @return 対局結果
     */
    public static String convertGameResult(ViewResourceManager manager, String winnerTurn, String type, int diff,
            boolean diffHalf) {
        // The turn text and result text fill TURN_AND_RESULT in that order. convertTurn returns
        // resource text even for unknown turns, so the bare result is returned only when that
        // resource text itself comes back null or empty.
        String result = convertGameResult(manager, type, diff, diffHalf);
        String turn = convertTurn(manager, winnerTurn);
        if (StringUtils.isEmpty(turn)) {
            return result;
        } else {
            return manager.getMessageResource(Message.TURN_AND_RESULT.getName(), turn, result);
        }
    }

    /**
     * ユーザドメインクラスをユーザクライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolUser
     *            ユーザプロトコルクライアントドメイン
     * @return ユーザクライアントドメインクラス
     */
    public static User convertUserDomain(jp.fenravia.igoan.protocol.domain.User protocolUser) {
        // The fields are copied one by one. A field added to either User class must also be added
        // here, or the client object keeps its default value for it.
        if (null == protocolUser) {
            return null;
        }

        // ユーザクライアントドメインクラスを作成
        User clientUser = new User();
        clientUser.setId(protocolUser.getId());
        clientUser.setName(protocolUser.getName());
        clientUser.setTurn(protocolUser.getTurn());
        clientUser.setIgoRank(protocolUser.getIgoRank());
        clientUser.setIgoRating(protocolUser.getIgoRating());
        clientUser.setIgoRankUp(protocolUser.getIgoRankUp());
        clientUser.setIgoRankDown(protocolUser.getIgoRankDown());
        clientUser.setFriend(protocolUser.isFriend());
        clientUser.setStatus(protocolUser.getStatus());
        clientUser.setIdle(protocolUser.isIdle());
        clientUser.setLocation(protocolUser.getLocation());
        clientUser.setGameReq(protocolUser.isGameReq());
        clientUser.setChatUse(protocolUser.isChatUse());
        clientUser.setChatInput(protocolUser.isChatInput());
        clientUser.setImageUrl(protocolUser.getImageUrl());
        clientUser.setWinGames(protocolUser.getWinGames());
        clientUser.setLoseGames(protocolUser.getLoseGames());
        clientUser.setNoMatchGames(protocolUser.getNoMatchGames());
        clientUser.setDrawGames(protocolUser.getDrawGames());
        clientUser.setRecentWinGames(protocolUser.getRecentWinGames());
        clientUser.setRecentLoseGames(protocolUser.getRecentLoseGames());
        clientUser.setRecentNoMatchGames(protocolUser.getRecentNoMatchGames());
        clientUser.setRecentDrawGames(protocolUser.getRecentDrawGames());
        clientUser.setDeleted(protocolUser.isDeleted());
        clientUser.setMaxIgoRank(protocolUser.getMaxIgoRank());
        clientUser.setMinIgoRank(protocolUser.getMinIgoRank());

        // e碁っずを補完(存在する場合)
        if (null != protocolUser.getIgoKids()) {
            // The kids data is converted only when present; otherwise the client user's igoKids
            // stays at its default.
            clientUser.setIgoKids(convertIgoKids(protocolUser.getIgoKids()));
        }

        // ユーザクライアントドメインクラスを返却
        return clientUser;
    }

    /**
     * e碁っずドメインクラスをクライアントe碁っずドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolIgoKids
     *            e碁っずプロトコルドメインクラス
     * @return クライアントe碁っずドメインクラス
     */
    public static ClientIgoKids convertIgoKids(IgoKids protocolIgoKids) {
        if (null == protocolIgoKids) {
            return null;
        }
        ClientIgoKids clientIgoKids = new ClientIgoKids();
        // The client object's id is taken from the protocol user id, not from a separate kids id.
        clientIgoKids.setId(protocolIgoKids.getUserId());
        clientIgoKids.setName(protocolIgoKids.getName());
        clientIgoKids.setqRank(protocolIgoKids.getqRank());

        // 認定データを設定
        if (!StringUtils.isEmpty(protocolIgoKids.getCertifyClass())) {
            clientIgoKids.setCertifier(convertCertifier(protocolIgoKids));
        }

        return clientIgoKids;
    }

    /**
     * e碁っずドメインクラスを認定クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolIgoKids
     *            e碁っずプロトコルドメインクラス
     * @return 認定クライアントドメインクラス
     */
    public static Certifier convertCertifier(IgoKids protocolIgoKids) {
        if (null == protocolIgoKids) {
            return null;
        }
        // 認定クライアントドメインクラスを生成
        Certifier certifier = new Certifier();

        // 認定クラスを設定
        if ("D".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.D);
        } else if ("C".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.C);
        } else if ("C+".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.C_PLUS);
        } else if ("B".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.B);
        } else if ("A".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.A);
        } else if ("S".equals(protocolIgoKids.getCertifyClass())) {
            certifier.setCertifyClass(Certifier.CertifyClass.S);
        }

        // 有段級を設定
        certifier.setDanRank(protocolIgoKids.getDanRank());

        // 生成したクライアントドメインクラスを返却
        return certifier;
    }

    /**
     * Qランク付対局ドメインクラスをクライアントQランク付対局ドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolQRankGame
     *            Qランク付対局プロトコルドメインクラス
     * @return クライアントQランク付対局ドメインクラス
     */
    public static ClientQRankGame convertQRankGame(QRankGame protocolQRankGame) {
        if (null == protocolQRankGame) {
            return null;
        }
        // Only the qRank value is carried over to the client object.
        ClientQRankGame clientQRankGame = new ClientQRankGame();
        clientQRankGame.setqRank(protocolQRankGame.getqRank());
        return clientQRankGame;
    }

    /**
     * 大会ドメインクラスを大会クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolCompe
     *            大会プロトコルクライアントドメイン
     * @return 大会クライアントドメインクラス
     */
    public static Compe convertCompeDomain(jp.fenravia.igoan.protocol.domain.Compe protocolCompe) {
        if (null == protocolCompe) {
            return null;
        }

        // 大会クライアントドメインクラスを作成
        Compe clientCompe = new Compe();
        clientCompe.setId(protocolCompe.getId());
        clientCompe.setName(protocolCompe.getName());
        // Each time string is parsed only when it is non-null and non-empty. parseDate returns
        // null for a malformed value, so a bad string leaves the field null just as a missing one
        // does.
        if (null != protocolCompe.getStartTime() && !protocolCompe.getStartTime().isEmpty()) {
            clientCompe.setStartTime(parseDate(protocolCompe.getStartTime()));
        }
        if (null != protocolCompe.getEndTime() && !protocolCompe.getEndTime().isEmpty()) {
            clientCompe.setEndTime(parseDate(protocolCompe.getEndTime()));
        }
        if (null != protocolCompe.getEntryStartTime() && !protocolCompe.getEntryStartTime().isEmpty()) {
            clientCompe.setEntryStartTime(parseDate(protocolCompe.getEntryStartTime()));
        }
        if (null != protocolCompe.getEntryEndTime() && !protocolCompe.getEntryEndTime().isEmpty()) {
            clientCompe.setEntryEndTime(parseDate(protocolCompe.getEntryEndTime()));
        }
        clientCompe.setImageUrl(protocolCompe.getImageUrl());
        clientCompe.setMaxMembers(protocolCompe.getMaxMembers());
        clientCompe.setMinMembers(protocolCompe.getMinMembers());
        clientCompe.setMaxIgoRank(protocolCompe.getMaxIgoRank());
        clientCompe.setMinIgoRank(protocolCompe.getMinIgoRank());
        clientCompe.setOverKomi(protocolCompe.getOverKomi());
        clientCompe.setKomi(protocolCompe.getKomi());
        clientCompe.setKomiHalf(protocolCompe.isKomiHalf());
        clientCompe.setDrawType(protocolCompe.getDrawType());
        clientCompe.setGameDrawType(protocolCompe.getGameDrawType());
        clientCompe.setStatus(protocolCompe.getStatus());
        clientCompe.setType(protocolCompe.getType());
        clientCompe.setEntryType(protocolCompe.getEntryType());
        clientCompe.setNumMembers(protocolCompe.getNumMembers());

        // 管理者情報設定
        clientCompe.setManager(convertUserDomain(protocolCompe.getManager()));

        // 大会クライアントドメインクラスを返却
        return clientCompe;
    }

    /**
     * 対局ドメインクラスを対局クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolGame
     *            対局プロトコルクライアントドメイン
     * @return 対局クライアントドメインクラス
     */
    public static jp.fenravia.igoan.client.domain.Game convertGameDomain(Game protocolGame) {
        if (null == protocolGame) {
            return null;
        }

        // 対局クライアントドメインクラスを作成
        jp.fenravia.igoan.client.domain.Game clientGame = new jp.fenravia.igoan.client.domain.Game();
        clientGame.setBoardSize(protocolGame.getBoardSize());
        // The competition is converted recursively, and a game outside any competition gets null.
        clientGame.setCompe(convertCompeDomain(protocolGame.getCompe()));
        if (-1 != protocolGame.getHandiStones()) {
            clientGame.setHandiStones(protocolGame.getHandiStones());
        } else {
            clientGame.setHandiStones(-1);
        }
        clientGame.setNumMoves(protocolGame.getNumMoves());
        clientGame.setId(protocolGame.getId());
        clientGame.setExtraFreq(protocolGame.getExtraFreq());
        clientGame.setExtraTime(protocolGame.getExtraTime());
        // Only NONE and WHITE_GIVE are matched by name. Every other value, including null, becomes
        // BLACK_GIVE, so an unrecognised protocol komi type is treated as black giving komi.
        String protoKomiType = protocolGame.getKomiType();
        GameKomi.KomiType komiType;
        if (KomiType.NONE.toString().equals(protoKomiType)) {
            komiType = GameKomi.KomiType.NONE;
        } else if (KomiType.WHITE_GIVE.toString().equals(protoKomiType)) {
            komiType = GameKomi.KomiType.WHITE_GIVE;
        } else {
            komiType = GameKomi.KomiType.BLACK_GIVE;
        }
        clientGame.getGameKomi().setKomiType(komiType);
        clientGame.setKomi(protocolGame.getKomi());
        clientGame.setKomiHalf(protocolGame.isKomiHalf());
        // yourTurn takes priority. When it is null or empty, the game's turn field is used as the
        // client's own turn.
        if (StringUtils.isEmpty(protocolGame.getYourTurn())) {
            clientGame.setMyTurn(protocolGame.getTurn());
        } else {
            clientGame.setMyTurn(protocolGame.getYourTurn());
        }
        clientGame.setOverKomi(protocolGame.getOverKomi());
        clientGame.setOverTime(protocolGame.getOverTime());
        // Each player is stored twice: in a map keyed by the protocol player's turn and in a list
        // in arrival order. If two players share a turn, the map keeps only the later one while
        // the list keeps both.
        if (null != protocolGame.getPlayers() && !protocolGame.getPlayers().isEmpty()) {
            for (jp.fenravia.igoan.protocol.domain.User player : protocolGame.getPlayers()) {
                User user = convertUserDomain(player);
                clientGame.getPlayers().put(player.getTurn(), user);
                clientGame.getPlayerList().add(user);
            }
        }
        if (null != protocolGame.getStartTime() && !protocolGame.getStartTime().isEmpty()) {
            clientGame.setStartTime(parseDate(protocolGame.getStartTime()));
        }
        if (null != protocolGame.getLastTime() && !protocolGame.getLastTime().isEmpty()) {
            clientGame.setLastTime(parseDate(protocolGame.getLastTime()));
        }
        // The status enum is stored as its string form; this is the form that
        // convertBoardSituation and isRoomCreated compare against.
        if (null != protocolGame.getStatus()) {
            clientGame.setStatus(protocolGame.getStatus().toString());
        }
        clientGame.setTimeLimit(protocolGame.getTimeLimit());
        clientGame.setTimeMethod(protocolGame.getTimeMethod());
        // Result type, winner, diff and half flag are set only when a result exists; an unfinished
        // game keeps the client defaults.
        if (null != protocolGame.getResult()) {
            clientGame.setType(protocolGame.getResult().getResultType());
            clientGame.setWinnerTurn(protocolGame.getResult().getWinnerTurn());
            clientGame.setDiff(protocolGame.getResult().getDiff());
            clientGame.setDiffHalf(protocolGame.getResult().isDiffHalf());
        }

        // スケジュール設定
        if (null != protocolGame.getScheduleId()) {
            Schedule schedule = new Schedule();
            schedule.setId(protocolGame.getScheduleId());
            schedule.setStartTime(clientGame.getStartTime());
            clientGame.setSchedule(schedule);
        }

        // 碁盤情報を補完
        Board board = clientGame.getIgoBoard().getBoard();
        if (0 < protocolGame.getBoardSize()) {
            board.setSize(protocolGame.getBoardSize());
            board.setHandiStones(protocolGame.getHandiStones());
        }
        try {
            // The factory builds a time method from the protocol name, which is then given the
            // limit, extra time and extra frequency before it is attached to the board. A null
            // result or any exception leaves the board's time method untouched. Failures are
            // logged as warnings and the conversion goes on.
            TimeMethod timeMethod = TimeMethodFactory.getInstance(protocolGame.getTimeMethod());
            if (null != timeMethod) {
                timeMethod.setTimeLimit(protocolGame.getTimeLimit());
                timeMethod.setExtraTime(protocolGame.getExtraTime());
                timeMethod.setExtraFreq(protocolGame.getExtraFreq());
                board.setTimeMethod(timeMethod);
            }
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Failed to convert time method." + " Time method: " + protocolGame.getTimeMethod(), e);
            }
        }

        clientGame.setRating(protocolGame.isRating());
        // This value can be replaced later by convertRoomDomain with the room's own qRank game.
        clientGame.setqRankGame(convertQRankGame(protocolGame.getqRankGame()));

        // 対局クライアントドメインクラスを返却
        return clientGame;
    }

    /**
     * 対局部屋ドメインクラスを対局部屋クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolRoom
     *            対局部屋プロトコルドメイン
     * @return 対局部屋クライアントドメインクラス
     */
    public static Room convertRoomDomain(jp.fenravia.igoan.protocol.domain.Room protocolRoom) {
        if (null == protocolRoom) {
            return null;
        }

        Room clientRoom = new Room();
        clientRoom.setId(protocolRoom.getId());
        clientRoom.setComment(protocolRoom.getComment());
        // The room type enum is stored as a string; isRoomCreated compares it with "game".
        if (null != protocolRoom.getType()) {
            clientRoom.setType(protocolRoom.getType().toString());
        }
        // The game, opponent and owner each go through their converters, so any of them can be
        // null on the client room.
        clientRoom.setGame(convertGameDomain(protocolRoom.getGame()));
        clientRoom.setOpponent(convertUserDomain(protocolRoom.getOpponent()));
        // Players are keyed by the converted user's turn, so a later player with the same turn
        // replaces an earlier one. A null player list leaves the room's players unset rather than
        // empty.
        if (null != protocolRoom.getPlayers()) {
            Map<String, User> players = new HashMap<String, User>();
            for (jp.fenravia.igoan.protocol.domain.User protocolUser : protocolRoom.getPlayers()) {
                User clientUser = convertUserDomain(protocolUser);
                players.put(clientUser.getTurn(), clientUser);
            }
            clientRoom.setPlayers(players);
        }
        if (null != protocolRoom.getWatchers()) {
            // Watchers are keyed by user id, so duplicate ids collapse to the last one. A null
            // list leaves the watchers unset.
            Map<Integer, User> watchers = new HashMap<Integer, User>();
            for (jp.fenravia.igoan.protocol.domain.User protocolUser : protocolRoom.getWatchers()) {
                watchers.put(protocolUser.getId(), convertUserDomain(protocolUser));
            }
            clientRoom.setWatchers(watchers);
        }

        Room.ClientEnterLock clientEnterLock = null;
        // Only LOCK and ASK are matched by name. Any other value, including null, makes the room
        // FREE to enter.
        if (jp.fenravia.igoan.protocol.domain.Room.EnterLock.LOCK.toString().equals(protocolRoom.getEnterLock())) {
            clientEnterLock = Room.ClientEnterLock.LOCK;
        } else if (jp.fenravia.igoan.protocol.domain.Room.EnterLock.ASK.toString().equals(protocolRoom.getEnterLock())) {
            clientEnterLock = Room.ClientEnterLock.ASK;
        } else {
            clientEnterLock = Room.ClientEnterLock.FREE;
        }
        clientRoom.setClientEnterLock(clientEnterLock);

        clientRoom.setOwner(convertUserDomain(protocolRoom.getOwner()));

        // The room-level qRank game overwrites the one convertGameDomain set from the game itself,
        // even with null when the room carries none; this step must stay after setGame above.
        if (null != clientRoom.getGame()) {
            clientRoom.getGame().setqRankGame(convertQRankGame(protocolRoom.getqRankGame()));
        }

        // 対局部屋クライアントドメインクラスを返却
        return clientRoom;
    }

    /**
     * 死に石ドメインクラスを死に石クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolStone
     *            死に石プロトコルドメイン
     * @return 死に石クライアントドメインクラス
     */
    public static DeadStone convertDeadStoneDomain(jp.fenravia.igoan.protocol.domain.DeadStone protocolStone) {
        if (null == protocolStone) {
            return null;
        }

        DeadStone clientStone = new DeadStone();
        // Position and turn are copied as they are; a dead stone has no other fields here.
        clientStone.setPos(protocolStone.getPos());
        clientStone.setTurn(protocolStone.getTurn());

        // 死に石クライアントドメインクラスを返却
        return clientStone;
    }

    /**
     * 陣地非成立ドメインクラスを陣地非成立クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolTerritory
     *            陣地非成立プロトコルドメイン
     * @return 陣地非成立クライアントドメインクラス
     */
    public static NonTerritory convertNonTerritoryDomain(jp.fenravia.igoan.protocol.domain.NonTerritory protocolTerritory) {
        if (null == protocolTerritory) {
            return null;
        }
        NonTerritory clientNonTerritory = new NonTerritory();
        // Only the position is carried over to the client object.
        clientNonTerritory.setPos(protocolTerritory.getPos());
        return clientNonTerritory;
    }

    /**
     * 着手ドメインクラスを着手クライアントドメインクラスに変換するユーティリティーメソッド.
     *
     * @param protocolMove
     *            着手プロトコルドメイン
     * @return 着手クライアントドメインクラス
     */
    public static GameMove convertMoveDomain(Move protocolMove) {
        if (null == protocolMove) {
            return null;
        }
        GameMove clientMove = new GameMove();
        // Elapsed time, move number, position and turn are copied as received.
        clientMove.setElapsed(protocolMove.getElapsed());
        clientMove.setNum(protocolMove.getNum());
        clientMove.setPos(protocolMove.getPos());
        clientMove.setTurn(protocolMove.getTurn());
        // Branches are reduced to the move numbers of the direct child moves; moves nested deeper
        // are not visited. A null or empty list leaves the client move's branches unset.
        if (null != protocolMove.getMoves()) {
            List<Move> branches = protocolMove.getMoves();
            if (!branches.isEmpty()) {
                List<Integer> branchNumList = new ArrayList<Integer>();
                for (Move branch : branches) {
                    branchNumList.add(branch.getNum());
                }
                clientMove.setBranches(branchNumList);
            }
        }

        // 着手クライアントドメインクラスを返却
        return clientMove;
    }

    /**
     * 日付文字列から日付を取得するユーティリティーメソッド.
     *
     * @param str
     *            日付文字列
     * @return 日付オブジェクト
     */
    public static Date parseDate(String str) {
        try {
            // A new SimpleDateFormat is built on each call, and no formatter is shared between
            // threads. The pattern has minutes but no seconds or zone, so the text is read in the
            // JVM default time zone. DateFormat.parse(String) reads from the start and ignores
            // trailing text, so a value that also has seconds still parses, to the minute. The
            // format is lenient by default, so out-of-range fields roll over instead of failing.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            return format.parse(str);
        } catch (final ParseException e) {
            // Only ParseException is caught: it is logged and null is returned. The callers in
            // this class pass only non-null, non-empty strings.
            if (log.isErrorEnabled()) {
                log.error("date format error." + str);
            }
            return null;
        }
    }

    /**
     * 対局ドメインクラスをスケジュールドメインクラスへ変換するユーティリティーメソッド.
     *
     * @param protocolSchedule
     *            対局プロトコルドメインオブジェクト
     * @return スケジュールクライアントドメインオブジェクト
     */
    public static Schedule convertScheduleDomain(Game protocolSchedule) {
        // There is no null check, so protocolSchedule must be non-null. An empty or missing start
        // time leaves the schedule's start time null.
        Schedule clientSchedule = new Schedule();
        clientSchedule.setId(protocolSchedule.getScheduleId());
        if (null != protocolSchedule.getStartTime() && !protocolSchedule.getStartTime().isEmpty()) {
            clientSchedule.setStartTime(parseDate(protocolSchedule.getStartTime()));
        }
        return clientSchedule;
    }

    /**
     * リンクプロトコルドメインクラスをクライアントドメインクラスに変換するユーティリティー.
     *
     * @param label
     *            ラベル文字列
     * @param ref
     *            参照
     * @param boardType
     *            盤面表示種別
     * @return 変換後リンク
     */
    public static Link convertLinkDomain(String label, String ref, BoardType boardType) {
        Link link = new Link();
        link.setLabel(label);
        link.setRef(ref);
        // Any board type other than COMMON, including null, becomes TRUNK.
        if (BoardType.COMMON == boardType) {
            link.setBoardType(IgoBoard.TYPE.COMMON);
        } else {
            link.setBoardType(IgoBoard.TYPE.TRUNK);
        }

        // The patterns are tried in order, and each must match the whole ref through matches(), so
        // ref must not be null. The first match sets a type code from 0 to 7 and its fields. With
        // no match the type keeps the Link default and only the label, ref and board type are set.
        // For example, "[gameBranch:12:3]" fails the first six patterns and gives type 6, move
        // number 12 and branch number 3.
        Matcher matcher;
        // User ids allow a minus sign but no leading zero, so "[user:-5]" matches and "[user:0]"
        // does not. In this and the other numeric patterns, digits beyond the int range make
        // parseInt throw NumberFormatException.
        if ((matcher = PATTERN_LINK_USER.matcher(ref)).matches()) {
            link.setType(0);
            link.setUserId(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_GAME.matcher(ref)).matches()) {
            link.setType(1);
            link.setGameId(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_COMPE.matcher(ref)).matches()) {
            link.setType(2);
            link.setCompeId(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_ROOM.matcher(ref)).matches()) {
            link.setType(3);
            link.setRoomId(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_BOARD_POS.matcher(ref)).matches()) {
            link.setType(4);
            link.setBoardPos(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_MOVE_NUM.matcher(ref)).matches()) {
            link.setType(5);
            link.setMoveNum(Integer.parseInt(matcher.group(1)));
        } else if ((matcher = PATTERN_LINK_GAME_BRANCH.matcher(ref)).matches()) {
            link.setType(6);
            link.setMoveNum(Integer.parseInt(matcher.group(1)));
            link.setBranchNum(Integer.parseInt(matcher.group(2)));
        } else if ((matcher = PATTERN_LINK_URL.matcher(ref)).matches()) {
            // The URL group is greedy, so everything between "[url:" and the final "]" is kept,
            // including any inner brackets.
            link.setType(7);
            link.setUrl(matcher.group(1));
        }

        return link;
    }

    /**
     * リンクプロトコルドメインクラスをリストに変換するユーティリティー.
     *
     * @param protoLinks
     *            リンクプロトコルドメインクラスリスト
     * @param boardType
     *            盤表示種別
     * @return 変換後リンクリスト
     */
    public static List<Link> convertLinkDomain(List<jp.fenravia.igoan.protocol.domain.Link> protoLinks, BoardType boardType) {
        // Links are converted in list order, all with the same board type. protoLinks must be
        // non-null, and an empty list gives an empty result.
        List<Link> list = new ArrayList<Link>();
        for (jp.fenravia.igoan.protocol.domain.Link protoLink : protoLinks) {
            Link link = convertLinkDomain(protoLink.getLabel(), protoLink.getRef(), boardType);
            list.add(link);
        }
        return list;
    }

    /**
     * リンクをURLに変換するユーティリティーメソッド.
     *
     * @param link
     *            変換元リンク
     * @return 変換後URL
     */
    public static String convertLinkToUrl(Link link) {
        StringBuilder conv = new StringBuilder("http://link");
        switch (link.getType()) {
        case 0:
            conv.append(LINK_URL_USER).append(link.getUserId());
            break;

        case 1:
            conv.append(LINK_URL_GAME).append(link.getGameId());
            break;

        case 2:
            conv.append(LINK_URL_COMPE).append(link.getCompeId());
            break;

        case 3:
            conv.append(LINK_URL_ROOM).append(link.getRoomId());
            break;

        case 4:
            conv.append(LINK_URL_BOARD_POS).append(link.getBoardPos());
            break;

        case 5:
            conv.append(LINK_URL_MOVE_NUM).append(link.getMoveNum());
            // Move-number links carry the board type as an extra path segment, with null written
            // as TRUNK. convertUrlToLink reads that segment back as COMMON only when it equals
            // TYPE.COMMON.toString().
            jp.fenravia.igoan.client.domain.IgoBoard.TYPE boardType = link.getBoardType();
            String str;
            if (null == boardType) {
                str = jp.fenravia.igoan.client.domain.IgoBoard.TYPE.TRUNK.toString();
            } else {
                str = boardType.toString();
            }
            conv.append(LINK_SEPARATOR).append(str);
            break;

        case 6:
            conv.append(LINK_URL_GAME_BRANCH).append(link.getMoveNum()).append(LINK_SEPARATOR).append(link.getBranchNum());
            break;

        case 7:
            // The stored URL is appended without any encoding. convertUrlToLink reads it back
            // through getFile, so a query part survives the round trip.
            conv.append(LINK_URL_URL).append(link.getUrl());
            break;

        default:
            break;
        }
        return conv.toString();
    }

    /**
     * URLをリンクに変換するユーティリティーメソッド.
     *
     * @param url
     *            変換元URL
     * @return 変換後リンク
     */
    public static Link convertUrlToLink(URL url) {
        Link link = new Link();
        // Only the path is examined; host and scheme are not checked. Each prefix ends with the
        // separator, so "/game/" never matches a "/game-branch/" path.
        String path = url.getPath();
        if (path.startsWith(LINK_URL_USER)) {
            link.setType(0);
            // The id is parsed from the rest of the path. A trailing slash or any text that is not
            // a number throws NumberFormatException.
            link.setUserId(Integer.parseInt(path.substring(LINK_URL_USER.length())));
        } else if (path.startsWith(LINK_URL_GAME)) {
            link.setType(1);
            link.setGameId(Integer.parseInt(path.substring(LINK_URL_GAME.length())));
        } else if (path.startsWith(LINK_URL_COMPE)) {
            link.setType(2);
            link.setCompeId(Integer.parseInt(path.substring(LINK_URL_COMPE.length())));
        } else if (path.startsWith(LINK_URL_ROOM)) {
            link.setType(3);
            link.setRoomId(Integer.parseInt(path.substring(LINK_URL_ROOM.length())));
        } else if (path.startsWith(LINK_URL_BOARD_POS)) {
            link.setType(4);
            link.setBoardPos(Integer.parseInt(path.substring(LINK_URL_BOARD_POS.length())));
        } else if (path.startsWith(LINK_URL_MOVE_NUM)) {
            link.setType(5);

            // 盤面指定バージョンのリンクに応じた設定
            int moveNumEndIndex = path.lastIndexOf(LINK_SEPARATOR);
            if (moveNumEndIndex < LINK_URL_MOVE_NUM.length()) {
                // BOARD指定なし
                moveNumEndIndex = path.length();
                link.setBoardType(TYPE.TRUNK);
            } else {
                String boardType = path.substring(moveNumEndIndex + 1, path.length());
                if (TYPE.COMMON.toString().equals(boardType)) {
                    link.setBoardType(TYPE.COMMON);
                } else {
                    link.setBoardType(TYPE.TRUNK);
                }
            }

            link.setMoveNum(Integer.parseInt(path.substring(LINK_URL_MOVE_NUM.length(), moveNumEndIndex)));
        } else if (path.startsWith(LINK_URL_GAME_BRANCH)) {
            link.setType(6);
            // The text after the prefix is split on the separator and needs at least two parts;
            // "/game-branch/12/3" gives "12" and "3". A single part makes the second index throw
            // ArrayIndexOutOfBoundsException.
            String[] params = path.substring(LINK_URL_GAME_BRANCH.length()).split(LINK_SEPARATOR);
            link.setMoveNum(Integer.parseInt(params[0]));
            link.setBranchNum(Integer.parseInt(params[1]));
        } else if (path.startsWith(LINK_URL_URL)) {
            link.setType(7);
            // クエリを含むファイル部分から取得する
            link.setUrl(url.getFile().substring(LINK_URL_URL.length()));
        } else {
            // A path with no known prefix gives null instead of an empty Link, and callers must
            // handle that.
            return null;
        }
        return link;
    }

    /**
     * HTML特殊文字をエスケープするユーティリティーメソッド.
     *
     * @param org
     *            元文字列
     * @return エスケープ後文字列
     */
    public static String encodeHtml(String org) {
        // Five characters are replaced by entities and all others are copied unchanged, so "a<b"
        // becomes "a&lt;b".
        StringBuilder enc = new StringBuilder();
        // org must not be null. The ampersand is replaced like the other characters in a single
        // pass, so existing entities get escaped again; for example, "&lt;" becomes "&amp;lt;".
        for (char c : org.toCharArray()) {
            switch (c) {
            case '<':
                enc.append("&lt;");
                break;

            case '>':
                enc.append("&gt;");
                break;

            case '\"':
                enc.append("&quot;");
                break;

            case '&':
                enc.append("&amp;");
                break;

            case '\'':
                enc.append("&#39;");
                break;

            default:
                enc.append(c);
                break;
            }
        }
        return enc.toString();
    }

    /**
     * 対局の結果を表示する.
     *
     * @param game
     *            表示対象対局
     * @param resManager
     *            リソースマネージャ
     * @return 対局結果
     */
    public static String dispResultGame(jp.fenravia.igoan.client.domain.Game game, ViewResourceManager resManager) {
        // Unlike the five-argument convertGameResult, this always puts the turn text in front,
        // even the unknown-turn text, and joins it to the result with the COM_SPACE resource.
        final String winnerTurn = convertTurn(resManager, game.getWinnerTurn());
        final String result = convertGameResult(resManager, game.getType(), game.getDiff(), game.isDiffHalf());
        final String sp = resManager.getMessageResource(Message.COM_SPACE.getName());
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(winnerTurn);
        strBuf.append(sp);
        strBuf.append(result);
        return strBuf.toString();
    }

    /**
     * エンコーディングを指定してInputStreamを読み出す.
     *
     * @param in
     *            入力ストリーム
     * @param charsetName
     *            文字列エンコーディング名
     * @return 入力ストリーム読み出し結果文字列
     * @throws IOException
     *             入力ストリーム読み出しエラー
     */
    public static String readStreamAsString(InputStream in, String charsetName) throws IOException {
        // readLine strips line terminators and the lines are appended with no separator, so input
        // "a", newline, "b" gives "ab". Callers that need line breaks cannot rely on this method.
        BufferedReader br = null;
        StringBuilder resSb = new StringBuilder();
        try {
            // An unsupported charset name raises UnsupportedEncodingException, which is an
            // IOException, from this constructor; the finally block still closes the given stream.
            br = new BufferedReader(new InputStreamReader(in, charsetName));
            String line = null;
            while ((line = br.readLine()) != null) {
                resSb.append(line);
            }
        } finally {
            // The method takes ownership of the stream and closes both the reader and the stream.
            // Close failures are only logged, so text already read is still returned, while errors
            // raised during reading propagate after this cleanup.
            try {
                if (null != br) {
                    br.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                if (log.isWarnEnabled()) {
                    log.warn("Failed to close input stream." + " charset name: " + charsetName, e);
                }
            }
        }
        return resSb.toString();
    }

    /**
     * エンコーディングを指定してリソースファイルを読み出す.
     *
     * @param resourceName
     *            リソースファイル名
     * @param charsetName
     *            文字列エンコーディング名
     * @return 読み出し結果文字列
     * @throws IOException
     *             読み出しエラー
     */
    public static String readResourceAsString(String resourceName, String charsetName) throws IOException {
        // A leading slash makes Class.getResourceAsStream resolve the name from the class-path
        // root instead of this class's package, so "msg/a.txt" becomes "/msg/a.txt".
        if (!resourceName.startsWith("/")) {
            // 先頭が'/'でない場合は付けてあげる
            resourceName = "/" + resourceName;
        }
        // getResourceAsStream returns null for a missing resource, and building the reader over a
        // null stream then fails with NullPointerException.
        InputStream in = ClientUtility.class.getResourceAsStream(resourceName);
        return readStreamAsString(in, charsetName);
    }

    /**
     * エンコーディングを指定してファイルを読み出す.
     *
     * @param fileName
     *            ファイル名
     * @param charsetName
     *            文字列エンコーディング名
     * @return 読み出し結果文字列
     * @throws IOException
     *             読み出しエラー
     */
    public static String readFileAsString(String fileName, String charsetName) throws IOException {
        // A missing or unreadable file throws FileNotFoundException, which is an IOException,
        // before any reading starts; readStreamAsString closes the stream afterwards.
        InputStream in = new FileInputStream(new File(fileName));
        return readStreamAsString(in, charsetName);
    }

    /**
     * エンコーディングを指定してファイルを読み出す.
     *
     * @param fileName
     *            ファイル名
     * @param cipher
     *            暗号化処理インスタンス
     * @param charsetName
     *            文字列エンコーディング名
     * @return 読み出し結果文字列
     * @throws IOException
     *             読み出しエラー
     */
    public static String readFileAsString(String fileName, Cipher cipher, String charsetName) throws IOException {
        // The cipher must already be initialised. CipherInputStream applies it to bytes as they
        // are read, so the charset applies to the processed bytes, not to the raw file.
        InputStream in = new CipherInputStream(new FileInputStream(new File(fileName)), cipher);
        return readStreamAsString(in, charsetName);
    }

    /**
     * クライアントが対局部屋を作成済みかどうかを判定するユーティリティーメソッド.
     *
     * @param modelManager
     *            クライアントモデルマネージャ
     * @return 対局部屋作成済であればtrue
     */
    public static boolean isRoomCreated(ClientModelManager modelManager) {
        // 判定対象ユーザ
        if (modelManager.getUser() == null) {
            // Without a logged-in user, no room can count as created.
            return false;
        }

        // クライアントが自分の部屋を保持している場合に作成済判定とする
        Map<Integer, Room> roomMap = modelManager.getEnteredRooms();
        if (roomMap == null || roomMap.isEmpty()) {
            return false;
        }
        for (Room room : roomMap.values()) {
            // A room counts only if its type is "game", it has exactly one player, its game is
            // absent or in "notStarted" status, and that player is the current user found by id.
            // Rooms whose game has any other status are skipped, so a room where play has begun no
            // longer blocks creating a new one.
            if (room.getType() != null && room.getType().equals("game") && room.getPlayers().size() == 1) {
                if (null != room.getGame() && !room.getGame().getStatus().equals("notStarted")) {
                    continue;
                }
                if (room.getPlayer(modelManager.getUser().getId()) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 対局部屋や棋譜の重複利用状態を確認するユーティリティーメソッド.
     *
     * @param inUseFunc
     *            判定用キー
     * @param modelManager
     *            クライアントモデルマネージャ
     * @return 新規作成実行の場合はTrue
     */
    public static boolean validateInUse(InUseFunc inUseFunc, ClientModelManager modelManager) {
        // 同一の対局部屋や棋譜が使用されていたらNGとする
        for (InUseFunc chkInUseFunc : modelManager.getViewModelManager().getTimerFuncs().getInUseFuncs()) {
            // Entries are compared with InUseFunc.equals, and expired entries are ignored, so an
            // equal but expired entry does not block. The first live match returns false, and an
            // empty list returns true.
            if (chkInUseFunc.equals(inUseFunc) && !chkInUseFunc.isExpire()) {
                if (log.isDebugEnabled()) {
                    // The log message is built only when debug logging is enabled, and it adds the
                    // room and game ids only when present.
                    final StringBuilder logSb = new StringBuilder().append("Blocked " + chkInUseFunc.getFuncType() + ".");
                    if (null != inUseFunc.getRoom()) {
                        logSb.append(" room ID: ").append(inUseFunc.getRoom().getId());
                    }
                    if (null != inUseFunc.getGame()) {
                        logSb.append(" game ID: ").append(inUseFunc.getGame().getId());
                    }
                    log.debug(logSb.toString());
                }
                return false;
            }
        }
        // 使用中でなければOKとする
        return true;
    }

    /**
     * プラットフォームがWindowsの場合trueを返却するユーティリティメソッド.
     *
     * @return プラットフォームがWindowsであればtrue
     */
    public static boolean isWindows() {
        String osName = System.getProperty("os.name");
        // A case-sensitive prefix test on the JVM's os.name property.
        return osName.startsWith("Win");
    }

    /**
     * プラットフォームがMacOSの場合trueを返却するユーティリティメソッド.
     *
     * @return プラットフォームがMacOSであればtrue
     */
    public static boolean isMacOs() {
        String osName = System.getProperty("os.name");
        // Uses the same prefix test with "Mac".
        return osName.startsWith("Mac");
    }
}
