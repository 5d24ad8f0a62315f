package jp.fenravia.igoan.client.model;

import java.util.Map;
import java.util.Queue;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * ビューモデル処理
 */
public interface ViewModelManager {

    /**
     * ＧＵＩ処理イベントを追加する
     *
     * @param event ＧＵＩ処理イベント
     */
    void addEvent (ViewEvent event);

    /**
     * イベントキューを取得する
     *
     * @return イベントキュー
     */
    Queue<ViewEvent> getEventQueue ();

    /**
     * リスト情報を取得する
     * 
     * @param name リスト名
     * @return リスト情報
     */
    ListInfo getListInfo (ListInfo.Name name);

    /**
     * リスト情報マップを取得する
     * 
     * @return リスト情報マップ
     */
    Map<ListInfo.Name, ListInfo> getListInfo ();

    /**
     * カレントリストをセットする
     * 
     * @param name カレントリスト名
     */
    public void setCurrentList (ListInfo.Name name);

    /**
     * カレントリスト情報を取得する
     * 
     * @return リスト情報
     */
    ListInfo getCurrentListInfo ();

    /**
     * リスト情報の取得イベントを追加する
     * 
     * @param listInfo リスト情報
     */
    public void addGetListEvent (ListInfo listInfo);

    /**
     * 一つ前のリストを取得する
     *
     * @return リスト情報
     */
    ListInfo getPrevListInfo ();

    /**
     * ＳＷＩＮＧタイマー処理をセットする
     *
     * @param timerFuncs ＳＷＩＮＧタイマー処理
     */
    void setTimerFuncs (TimerFunc timerFuncs);

    /**
     * ＳＷＩＮＧタイマー処理を取得する
     *
     * @return ＳＷＩＮＧタイマー処理
     */
    TimerFunc getTimerFuncs ();

    /**
     * クリーンアップ処理を行う
     *
     * <pre>
     * リストクリア時に実行する
     * </pre>
     */
    public void clean ();

    /**
     * ＧＵＩリペイント処理イベントを追加する
     */
    void addRepaintEvent();

    /**
     * ＧＵＩリペイント時に保存処理をしていない値がある場合のイベントを追加する
     *
     * @param viewName 画面名
     */
    void addNoValueEvent(String viewName);

    /**
     * 最大行数を取得する（ページング等で初期スクロール位置を決める行数）
     */
    int getMaxRow ();

    /**
     * 最大行数をセットする（ページング等で初期スクロール位置を決める行数）
     * 
     * @param maxRow 最大行数
     */
    void setMaxRow (int maxRow);

}
