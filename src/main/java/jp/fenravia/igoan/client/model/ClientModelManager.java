package jp.fenravia.igoan.client.model;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import jp.fenravia.commons.cache.ByTermCacheMap;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.client.domain.AnnounceList;
import jp.fenravia.igoan.client.domain.ApplConfig;
import jp.fenravia.igoan.client.domain.AuthResult;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.domain.LetterStauts;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.domain.UserRight;
import jp.fenravia.igoan.client.v3.model.ClientStateMachine;
import jp.fenravia.igoan.client.v3.model.RoomReqManager;

/**
 * クライアントモデル管理処理
 */
public interface ClientModelManager {
    /**
     * クリーンアップ処理を行う
     */
    public void clean ();

    /**
     * ユーザ情報を取得する
     *
     * @return ユーザ情報
     */
    public User getUser ();

    /**
     * ユーザ情報をセットする
     *
     * @param user ユーザ情報
     */
    public void setUser (User user);

    /**
     * 相手のユーザ情報を取得する
     *
     * @return 相手のユーザ情報
     */
    public User getUserInfo ();

    /**
     * 相手のユーザ情報をセットする
     *
     * @param userInfo 相手のユーザ情報
     */
    public void setUserInfo (User userInfo);

    /**
     * 参加中の会議室一覧を取得する
     *
     * @return 参加中の会議室一覧
     */
    public Collection<Room> getEnteredRoomList ();

    /**
     * 入室中の会議室情報を追加する
     * @param roomInfo 会議室情報
     */
    void addEnteredRoom (Room roomInfo);

    /**
     * 指定の入室中の会議室情報を取得する
     * @param roomId 会議室ID
     * @return 会議室情報（見つからない場合はヌルを返却）
     */
    Room getEnteredRoom (int roomId);

    /**
     * 指定IDの入室中の会議室情報を取得する
     * @param roomTabId 会議室行ID
     * @return 会議室情報（見つからない場合はヌルを返却）
     */
    Room getEnteredRoomByTabId (Integer roomTabId);

    /**
     * 指定の入室中の会議室情報を削除する
     * @param roomId 会議室ID
     */
    void removeEnteredRoom (int roomId);

    /**
     * 指定の入室中の会議室情報を削除する
     * @param roomTabId 会議室行ID
     */
    void removeEnteredRoomByRoomTabId (Integer roomTabId);

    /**
     * 対局中であるか？
     *
     * @return 対局中の場合は true（未対局の場合は false）
     */
    public boolean isInGame ();

    /**
     * 会議室設定情報を取得する
     *
     * @return 会議室設定情報
     */
    public RoomConfig getRoomConfig ();

    /**
     * 会議室設定情報をセットする
     *
     * @param roomConfig 会議室設定情報
     */
    public void setRoomConfig (RoomConfig roomConfig);

    /**
     * 指定の対局要求情報を取得する
     *
     * @return 対局要求情報
     */
    public GameReq getGameReq (int roomTabId, String gameHandicap);

    /**
     * 対局要求情報をセットする
     * @param gameReq 対局要求情報
     */
    void setGameReq (GameReq gameReq);

    /**
     * 受信した対局条件情報を取得する
     *
     * @return 受信した対局条件情報
     */
    public GameReq getAppliedGameReq ();

    /**
     * 受信した対局条件情報をセットする
     *
     * @param appliedGameReq 受信した対局条件情報
     */
    public void setAppliedGameReq (GameReq appliedGameReq);

    /**
     * 受信した対局条件リストを取得する
     *
     * @return 対局条件リスト
     */
    public List<GameReq> getGameReqList();

    /**
     * イベントリストを取得する
     *
     * @return イベントのリスト
     */
    public Queue<EventMesg> getEventMesgQueue ();

    /**
     * イベントリストを取得する
     *
     * @param since 前回取得時間
     * @return イベントのリスト
     */
    public Queue<EventMesg> getEventMesgQueue (Date since);

    /**
     * イベントのリストをセットする
     *
     * @param eventMesgQueue イベントのリスト
     */
    public void setEventMesgQueue (Queue<EventMesg> eventMesgQueue);

    /**
     * お知らせリストを取得する
     *
     * @return お知らせリスト
     */
    public AnnounceList getAnnounceList ();

    /**
     * お知らせリストをセットする
     *
     * @param announceList お知らせリスト
     */
    public void setAnnounceList (AnnounceList announceList);

    /**
     * アプリ設定情報を取得する
     *
     * @return アプリ設定情報
     */
    public ApplConfig getApplConfig ();

    /**
     * アプリ設定情報をセットする
     *
     * @param applConfig アプリ設定情報
     */
    public void setApplConfig (ApplConfig applConfig);

    /**
     * クライアントモデル処理を取得する
     *
     * @return クライアントモデル処理
     */
    public CommModelManager getCommModelManager();

    /**
     * クライアントモデル処理をセットする
     *
     * @param commModelManager クライアントモデル処理
     */
    public void setCommModelManager (CommModelManager commModelManager);

    /**
     * ビューモデル処理を取得する
     *
     * @return ビューモデル処理
     */
    public ViewModelManager getViewModelManager();

    /**
     * ビューモデル処理をセットする
     *
     * @param viewModelManager ビューモデル処理
     */
    public void setViewModelManager (ViewModelManager viewModelManager);

    /**
     * ＷＥＢモデル処理を取得する
     *
     * @return ＷＥＢモデル処理
     */
    public WebModelManager getWebModelManager();

    /**
     * ＷＥＢモデル処理をセットする
     *
     * @param webModelManager ＷＥＢモデル処理
     */
    public void setWebModelManager (WebModelManager webModelManager);

    /**
     * 制限対局情報を取得する
     *
     * @return 制限対局情報
     */
    public Compe getCompeInfo ();

    /**
     * 制限対局情報をセットする
     *
     * @param compeInfo 制限対局情報
     */
    public void setCompeInfo (Compe compeInfo);

    /**
     * 会議室情報を取得する
     *
     * @return 会議室情報
     */
    public Room getRoomInfo ();

    /**
     * 会議室情報をセットする
     *
     * @param roomInfo 会議室情報
     */
    public void setRoomInfo (Room roomInfo);

    /**
     * 会議室情報を取得する
     *
     * @return 会議室情報
     */
    public Room getDialogRoomInfo ();

    /**
     * 会議室情報をセットする
     *
     * @param dialogRoomInfo 会議室情報
     */
    public void setDialogRoomInfo (Room dialogRoomInfo);

    /**
     * 会議室情報を取得する
     *
     * @return 会議室情報
     */
    public Integer getDialogRoomInfoId ();

    /**
     * 会議室情報をセットする
     *
     * @param dialogRoomInfoId 会議室情報
     */
    public void setDialogRoomInfoId (Integer dialogRoomInfoId);

    /**
     * 対局情報を取得する
     *
     * @return 対局情報
     */
    public Game getGameInfo ();

    /**
     * 対局情報をセットする
     *
     * @param gameInfo 対局情報
     */
    public void setGameInfo (Game gameInfo);

    /**
     * 対局条件情報を取得する
     *
     * @return 対局条件情報
     */
    public GameConfig getGameConfig ();

    /**
     * 対局条件情報をセットする
     *
     * @param gameConfig 対局条件情報
     */
    public void setGameConfig (GameConfig gameConfig);

    /**
     * 対局サーバのリストを取得する
     *
     * @return 対局サーバのリスト
     */
    public List<GameServer> getGameServerList ();

    /**
     * 対局サーバのリストをセットする
     *
     * @param gameServerList 対局サーバのリスト
     */
    public void setGameServerList (List<GameServer> gameServerList);

    /**
     * 認証結果を取得する
     *
     * @return 認証結果
     */
    public AuthResult getAuthResult ();

    /**
     * 認証結果をセットする
     *
     * @param resultCode 認証結果のコード
     */
    public void setAuthResult (int resultCode);

    /**
     * クライアント側で管理しているタブIDを取得する
     *
     * タブID = -1の場合は異常発生
     * タブID = 0の場合は会議室一覧の通話
     * タブID > 0の場合は個別の会議室の通話
     *
     * @return クライアント側で管理しているタブID
     */
    public int getTabId ();

    /**
     * クライアント側で管理しているタブIDをセットする
     *
     * [名称]
     * setTabIdByRoomId
     * [概要]
     * 指定の会議室IDで示されるタブIDをセットする
     * [機能説明]
     * 引数の会議室IDでタブID管理の情報から指定している会議室のタブIDを取得し、
     * 自身のタブIDとして更新する
     * [引数]
     * 会議室ID
     * [戻り値]
     * なし
     * [事前条件]
     * タブID管理クラスが先にセットされている
     * [事後条件]
     * 引数の会議室IDで示された会議室のタブIDがプロパティとしてセットされる
     *
     * @param roomId 会議室ID（引数より）
     */
    public void setTabIdByRoomId (int roomId);

    /**
     * クライアント側で管理しているタブIDをセットする
     *
     * タブID = -1の場合は異常発生
     * タブID = 0の場合は会議室一覧の通話
     * タブID > 0の場合は個別の会議室の通話
     *
     * [事後条件]
     * 引数のタブIDがプロパティとしての値として更新される
     *
     * @param tabId クライアント側で管理しているタブID（引数より）
     */
    public void setTabId (Integer tabId);

    /**
     * 所在情報と場面情報をセットする
     *
     * @param locationId 所在情報
     * @param sceneName 場面情報
     */
    public void setLocationAndScene (int locationId, String sceneName);

    /**
     * 所在情報と場面情報をセットする
     *
     * 指定のタブIDの会議室の所在情報と場面情報をセットする
     *
     * @param tabId 会議室タブID
     * @param sceneName 場面情報
     */
    public void setLocationAndSceneByTabId (Integer tabId, String sceneName);

    /**
     * チャットを追加する
     *
     * @param mesg チャットメッセージ
     */
    public void addChatMesg (ChatMesg mesg);

    /**
     * システムイベントを追加する
     *
     * @param mesg システムイベント
     */
    public void addEventMesg(EventMesg mesg);

    /**
     * ユーザのチャットメッセージをクリアする
     *
     * @param user 指定ユーザ
     */
    public void removeUserChatMesg (User user);

    /**
     * ユーザ情報キャッシュを取得する
     *
     * @return ユーザ情報キャッシュ
     */
    public ByTermCacheMap<Integer,User> getUserInfoCache ();

    /**
     * 指定の対局を終局させる
     *
     * @param gameId 対局ID
     */
    public void stopGame (int gameId);

    /**
     * 指定の石が死活の判定変更
     *
     * @param gameId 対局ID（引数より）
     * @param position 石の位置（引数より）
     * @param isDead 死石の場合は true（引数より）
     *
     * @throws IllegalMoveException 不正着手
     */
    public void markDeadStone (int gameId, int position, boolean isDead)
        throws IllegalMoveException;

    /**
     * 石の死活リストを更新する
     *
     * @param gameId 対局ID
     * @param deadStoneList 死石リスト
     */
    public void setDeadStoneList (int gameId, List<Move> deadStoneList);

    /**
     * 指定の石が山、囲い、捨て石かどうかの判定変更
     *
     * @param gameId 対局ID（引数より）
     * @param position 石の位置（引数より）
     * @param isNonTerritory 非実地の場合は true（引数より）
     */
    public void markNonTerritory (int gameId, int position, boolean isNonTerritory);

    /**
     * 実地リストを更新する
     *
     * @param gameId 対局ID
     * @param nonTerritoryList 非実地リスト
     */
    public void setNonTerritoryList (int gameId, List<Move> nonTerritoryList);

    /**
     * ユーザの状態を更新する
     *
     * @param user ユーザ
     */
    public void updateUserStatus (User user);

    /**
     * 指定の着手を確定する
     *
     * @param gameId 対局ID
     * @param gameMove 着手情報
     */
    public void fixMove (int gameId, GameMove gameMove);

    /**
     * 指定の対局の相手方の着手を受け付けない状態にする
     *
     * @param gameId 対局ID
     */
    public void suspGame (int gameId);

    /**
     * 指定の対局の着手をシール着手に変更する
     *
     * @param gameId 対局ID
     */
    public void waitSealMove (int gameId);

    /**
     * 指定の対局の着手をシール着手に変更して自分が着手できる状態にする
     *
     * @param gameId 対局ID
     */
    public void setOnSealMove (int gameId);

    /**
     * 次の参照行のタブを選択する
     *
     * @return 行ＩＤ
     */
    public Integer pickRoomTabId ();

    /**
     * 指定の会議室IDの参照行のタブを削除する
     *
     * @param roomId 会議室ID
     */
    public void removeRoomTabId (int roomId);

    /**
     * ユーザ設定を取得する
     *
     * @return ユーザ設定
     */
    public UserConfig getUserConfig ();

    /**
     * ユーザ設定をセットする
     *
     * @param userConfig ユーザ設定
     */
    public void setUserConfig (UserConfig userConfig);

    /**
     * 指定の対局ＩＤの入室中の会議室を取得する
     *
     * @param gameId 対局ＩＤ
     * @param gameHandicap 先後と置き石の情報
     * @return 会議室情報
     */
    Room getEnteredRoomByGameId (int gameId, String gameHandicap);

    /**
     * 全ての入室中の会議室のマップを取得する
     *
     * @return 入室中の会議室マップ
     */
    Map<Integer,Room> getEnteredRooms ();

    /**
     * 全ての入室中の会議室のマップをセットする
     *
     * @param enteredRooms 入室中の会議室マップ
     */
    void setEnteredRooms (Map<Integer,Room> enteredRooms);

    /**
     * ダイアログ情報を追加する
     *
     * @param dialogInfo ダイアログ情報
     */
    void addDialog(DialogInfo dialogInfo);

    /**
     * ダイアログ情報を追加する
     *
     * @param message ダイアログメッセージ
     */
    void addDialog(String message);

    /**
     * ダイアログ情報を追加する
     *
     * @param message ダイアログメッセージ
     * @param gameReq 対局要求情報
     */
    void addDialog(String message, GameReq gameReq);

    /**
     * ダイアログ情報を追加する
     *
     * @param message ダイアログメッセージ
     * @param room 会議室情報
     */
    void addDialog(String message, Room room);

    /**
     * ダイアログ情報を削除する
     *
     * @param dialogInfo ダイアログ情報
     */
    void removeDialog(DialogInfo dialogInfo);

    /**
     * ダイアログ情報を削除する
     *
     * @param gameReq 対局要求情報
     */
    void removeDialog(GameReq gameReq);

    /**
     * ダイアログ情報を削除する
     *
     * @param room 会議室情報
     */
    void removeDialog(Room room);

    /**
     * ダイアログリストを取得する
     *
     * @return ダイアログリスト
     */
    List<DialogInfo> getDialogList();

    /**
     * ダイアログをハイライトさせるイベントを追加する
     */
    void addHighlightWindowEvent();

    /**
     * ユーザ権利情報をセットする
     *
     * @param userRight ユーザ権利情報
     */
    void setUserRight(UserRight userRight);

    /**
     * 会議室タブＩＤを取得する
     *
     * @param roomNo 会議室番号
     * @return 会議室タブＩＤ
     */
    Integer getRoomTabId(int roomNo);

    /**
     * クライアント動作状態を設定する
     *
     * @param clientState クライアント動作状態
     */
    void setClientStatus(ClientState clientState);

    /**
     * クライアントの状態を取得する
     *
     */
    ClientState getClientStatus();

    /**
     * クライアントの状態マシンをセットする
     *
     * @param clientStateMachine クライアントの状態マシン
     */
    void setClientStateMachine(ClientStateMachine clientStateMachine);

    /**
     * クライアントの状態マシンを取得する
     */
    ClientStateMachine getClientStateMachine();

    /**
     * 指定会議室行タブＩＤの会議室リスト位置を取得する
     * @param tabId 会議室タブＩＤ
     * @return 会議室リスト位置
     */
    int indexOfRoomTabId (Integer tabId);

    /**
     * 指定ユーザの棋力が先後に有効な範囲内かどうかを判定する
     *
     * @param currentUser 判定対象ユーザ
     * @return 範囲内（有効な位置）の場合はtrue（それ以外の場合はfalse）
     */
    boolean isActiveGame (User currentUser);

    /**
     * 指定ユーザが利用可能な権利かどうかを判定する
     *
     * @param currentUser 判定対象ユーザ
     * @return 範囲内（利用可能な権利）の場合はtrue（それ以外の場合はfalse）
     */
    boolean isActiveRight (User currentUser);

    /**
     * 現在のユーザが指定ユーザへ対局申し込み可能かどうかを判定する
     *
     * @param myself 判定対象ユーザ（現在のユーザ）
     * @param targetUser 申込先ユーザ
     * @return 申し込み可能の場合はtrue（それ以外の場合はfalse）
     */
    boolean canGameReq (User myself, User targetUser);

    /**
     * 対局申し込み可能なユーザ権利を取得する
     *
     * @param user 判定対象ユーザ
     * @return ユーザクーポン（引数が不正な場合はヌル）
     */
    UserRight getGameCouponRight (User user);

    /**
     * 指定会議室の変化型の会議室を生成する
     *
     * <pre>
     * 指定された会議室のコピーに対して以下情報をセットする
     * - 会議室種別：CLOSED_TYPE
     * - 会議室状態：CLOSED_SV_STATUS
     * - 会議室オーナ：現在のユーザ
     * - 会議室変化元：指定の会議室
     * </pre>
     *
     * @param room 生成対象の会議室
     * @return 変化型の会議室（生成不可時はヌルを返却）
     */
    Room createVariationRoom (Room room);

    /**
     * 手紙の状態を取得する
     * @return 手紙の状態
     */
    LetterStauts getLetterStatus ();

    /**
     * 手紙の状態のアイコンを表示する
     * @return 手紙の状態アイコンを表示するかどうか
     */
    boolean isDisplayedLetterStauts ();

    /**
     * 手紙の状態のアイコンをセットする
     * @param displayedLetterStauts 手紙の状態アイコンを表示するかどうか
     */
    void setDisplayedLetterStauts (boolean displayedLetterStauts);

    /**
     * 会議室リクエスト処理を設定する
     *
     * @param roomReqManager 会議室リクエスト処理
     */
    void setRoomReqManager (RoomReqManager roomReqManager);

    /**
     * 会議室リクエスト処理を取得する
     *
     * @return 会議室リクエスト処理
     */
    RoomReqManager getRoomReqManager ();

}
