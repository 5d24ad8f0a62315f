package jp.fenravia.igoan.client.view;

import java.awt.Rectangle;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.dialog.DialogFactory;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.client.view.scene.Scene;
import jp.fenravia.igoan.client.view.screen.Screen;

/**
 * Central view object. It is a Runnable that works through the event queue and an Observer that
 * reacts to model changes. Most add* methods only enqueue events; the queued work happens later
 * when run processes the queue, not on the caller's thread.
 */
public interface ViewManager extends Runnable,Observer{
	/** 基本となるレイアウトを作成する */
	void setLayout();

	/** ウィンドウを初期化する */
	void initFrame();

	/**
	 * イベントをキューに追加する。
	 * @param event イベント。
	 */
	void addEvent(ViewEvent event);

	/**
	 * クライアントアプリケーションを取得する
	 * @return クライアントアプリケーション
	 */
	ClientApplication getApplication();

	/**
	 * クライアントアプリケーションを設定する。
	 * @param application クライアントアプリケーション
	 */
	void setApplication(ClientApplication application);

	/**
	 * 画面リソースを管理するオブジェクトを取得する。
	 * @return 画面リソースを管理するオブジェクト。
	 */
	ViewResourceManager getViewResourceManager();

	/**
	 * イベントキューを取得する。
	 * @return イベントキュー。
	 */
	Queue<ViewEvent> getEventQueue();

	/**
	 * シーンを取得する
	 * @param name シーンの名前
	 * @return シーン
	 */
	Scene getScene(String name);

	/**
	 * 画面を取得する
	 * @param name 画面の名前
	 * @return 画面
	 */
	Screen getScreen(String name);

	/**
	 * ウィンドウを取得する
	 * @return ウィンドウ
	 */
	JFrame getFrame();

	/**
	 * 表示中のシーンを取得する。
	 * @return 表示中のシーン。
	 */
	Scene getCurrentScene();

	/**
	 * 表示中のシーンを設定する。
	 * @param currentScene 表示中のシーン。
	 */
	void setCurrentScene(Scene currentScene);

	/**
	 * 再描画イベントをキューに追加する。
	 */
	void addRepaintEvent();

	/**
	 * 音声を再生するイベントをキューに追加する。
	 * @param fileName 音声ファイル名。
	 */
	void addPlaySoundEvent(String fileName);

	/**
	 * 音声を再生する。
	 * @param fileName 音声ファイル名。
	 */
	void playSound(String fileName);

	/**
	 * 音声を再生する。
	 * @param fileName 音声ファイル名。
	 * @param delay 遅延時間。
	 * @param rate 音声を再生する間隔。
	 */
	ScheduledExecutorService playSound(String fileName, long delay, long rate);

	/**
	 * ボタンに設定を適用する。
	 * @param button 設定を適用するボタン。
	 * @param config ボタンの設定。
	 */
	void setButtonConfig(AbstractButton button, ImageResource.IButton config);

	/**
	 * ボタンに設定を適用する。
	 * @param button 設定を適用するボタン。
	 * @param config ボタンの設定。
	 * @param spectatorButtonToolTipText 観戦モード時のツールチップテキスト。
	 */
	void setButtonConfig(AbstractButton button, ImageResource.IButton config, String spectatorButtonToolTipText);

	/**
	 * ダイアログファクトリを取得する。
	 * @return ダイアログファクトリ。
	 */
	DialogFactory getDialogFactory();

	/**
	 * ダイアログファクトリを設定する。
	 * @param dialogFactory ダイアログファクトリ。
	 */
	void setDialogFactory(DialogFactory dialogFactory);

	/** 対局切り替えボタン押下イベントをキューに追加する。 */
	void addSwitchConcEvent();

	/** パスボタン押下イベントをキューに追加する。 */
	void addPassEvent();

	/** 部屋を出るボタン押下イベントをキューに追加する */
	void addLeaveRoomEvent();

	/**
	 * スクリーンにあるスクリーンパネルを取得する。
	 * @param screenId スクリーンID。
	 * @return スクリーンパネル。
	 */
	ScreenPanel getScreenPanel(String screenId);

	/**
	 * シーンを切り替える。
	 * @param sceneId シーンID。
	 */
	void switchScene(String sceneId);

	/**
	 * 引数のシーンIDがシーンのIDと一致するかを確認する。
	 * @param targetScene シーン。
	 * @param targetSceneId シーンID。
	 * @return シーンのIDがシーンIDと一致するか。
	 */
	boolean equalsScene(Scene targetScene, String targetSceneId);

	/**
	 * ディスプレイ全体のrectangleを取得する。
	 * @return ディスプレイ全体のrectangle。
	 */
	Rectangle getDeviceBounds();

	/**
	 * ウィンドウが最大化した時のrectangleを取得する。
	 * @return ウィンドウが最大化した時のrectangle。
	 */
	Rectangle getMaxWindowBounds();

	/**
	 * このrectangleがフルレイアウトを表示できるサイズかを判定する。
	 * @param rect rectangle
	 * @return フルレイアウトを表示できるサイズか。
	 */
	boolean canDisplayFullLayout(Rectangle rect);

	/**
	 * このrectangleがネットブックレイアウトを表示できるサイズかを判定する。
	 * @param rect rectangle
	 * @return ネットブックレイアウトを表示できるサイズか。
	 */
	boolean canDisplayNetbookLayout(Rectangle rect);

	/**
	 * キャッシュしているSwingオブジェクトを破棄する。
	 * 大盤のサイズの変更時などに動的に生成される場合のSwingオブジェクトを破棄する。
	 */
	void purgeCacheObject();
}
