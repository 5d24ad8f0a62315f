/*
 * Builds and runs the client application. The constructor loads the config, creates the model
 * manager and the client, view and web managers, gives each manager a reference back to this
 * application, and subscribes each one as an observer of its matching model manager. run() first
 * checks for or forces an update of the client files. It then starts the three managers on named
 * threads, calls the afterManagerStarted hook, and waits for all of them to finish.
 */
package jp.fenravia.igoan.client.v3;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.ClientManager;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.update.ClientUpdater;
import jp.fenravia.igoan.client.v3.model.ClientModelManagerImpl;
import jp.fenravia.igoan.client.v3.model.CommModelManagerImpl;
import jp.fenravia.igoan.client.v3.model.ViewModelManagerImpl;
import jp.fenravia.igoan.client.v3.model.WebModelManagerImpl;
import jp.fenravia.igoan.client.v3.view.RepeatValidate;
import jp.fenravia.igoan.client.v3.view.ViewManagerImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.web.WebManagerImpl;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.web.WebManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントアプリケーションの実装版
 */
public class ClientApplicationImpl implements ClientApplication {

	/**
	 * ロガー
	 */
	private static final Logger log = LoggerFactory.getLogger(ClientApplicationImpl.class);

	/**
	 * クライアント用設定クラス
	 */
	private ClientConfig clientConfig;

	/**
	 * クライアント用の各種モデルを統括するクラス
	 */
	private ClientModelManager modelManager;

	/**
	 * クライアント用の通信管理クラス
	 */
	private ClientManager clientManager;

	/**
	 * iGoan受付端末画面管理クラス
	 */
	private ViewManager viewManager;

	/**
	 * クライアントアプリケーションのアップデータ
	 */
	private ClientUpdater clientUpdater;

	/**
	 * iGoan受付WebSocket管理クラス
	 */
	private WebManager webManager;

	/**
	 * 画面遷移の繰り返しを監視・検出するクラス
	 */
	private RepeatValidate repeatValidate;

	/**
	 * コンストラクタ
	 */
	public ClientApplicationImpl() {

		// The config must be set first, because the row limit and the repeat-validation period
		// below are read from it.
		setClientConfig(ClientConfigImpl.newInstance());

		setModelManager(new ClientModelManagerImpl());
		// The view model's row limit is applied before clean() is called on it.
		getModelManager().getViewModelManager().setMaxRow(getClientConfig().getMaxRows());
		getModelManager().getViewModelManager().clean();

		setClientManager(new ClientManagerImpl());
		// Each manager holds this application so it can reach the config, the models and the other
		// managers through the getters below.
		getClientManager().setApplication(this);

		setViewManager(new ViewManagerImpl());
		getViewManager().setApplication(this);
		// The frame is initialised before RepeatValidate is built, since RepeatValidate receives
		// this view manager.
		getViewManager().initFrame();

		setWebManager(new WebManagerImpl());
		getWebManager().setApplication(this);

		// The timer is scheduled here in the constructor, so it is already running before run()
		// starts any manager thread.
		setRepeatValidate(new RepeatValidate(getViewManager(), getClientConfig().getRepeatValidatePeriod()));
		getRepeatValidate().scheduleTimer();

		((CommModelManagerImpl) getModelManager().getCommModelManager()).addObserver(getClientManager());
		((ViewModelManagerImpl) getModelManager().getViewModelManager()).addObserver(getViewManager());
		((WebModelManagerImpl) getModelManager().getWebModelManager()).addObserver(getWebManager());

		// The "loadConfig" event is added to the view manager before its thread is started in
		// run().
		NoValueViewEvent loadConfigEvent = new NoValueViewEvent();
		loadConfigEvent.setName("loadConfig");
		getViewManager().addEvent(loadConfigEvent);
		// Location -1 with the "login" scene is set only after all three observers have been
		// registered above.
		getModelManager().setLocationAndScene(-1, "login");

	}

	/**
	 * アップデートを強制的に起動する
	 */
	private void forceUpdate() {

		try {
			getClientUpdater().update();
			// After a successful update the process exits, so run() never reaches the point where
			// it starts the managers.
			System.exit(0);
		} catch (Exception e) {
			// A failed update is only logged, and startup then continues with the current files.
			if (log.isErrorEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("Failed to update client application files.");
				log.error(logSb.toString(), e);
			}
		}
	}

	/**
	 * クライアントアプリケーションが最新版でなければアップデートを行う
	 */
	private void checkUpdate() {

		// If the client is already the latest version, nothing more is done here.
		if (getClientUpdater().isLatestClient()) {
			// 最新版を適用済みである
			return;
		}

		forceUpdate();
	}

	/**
	 * 各マネージャーのスレッド起動後の処理を行う。 本メソッドはサブクラス内でオーバーライドする。
	 */
	protected void afterManagerStarted() {
	}

	/**
	 * Runnableの実装
	 * 
	 */
	@Override
	public void run() {

		// With updates enabled, getClientUpdater() is called without a null check, so an updater
		// must be set before run().
		if (!getClientConfig().isSkipUpdate()) {

			checkUpdate();
		} else {

			// With updates skipped, an update is forced only when an updater is set but reports
			// that the updater itself is missing. A null updater skips this step.
			if (getClientUpdater() != null && !getClientUpdater().isUpdaterExists()) {
				// アップデータが存在しなければアップデートを強制する
				forceUpdate();
			}
		}

		// The threads start in this order: view, then client, then web.
		Thread viewManagerThread = new Thread(getViewManager());
		viewManagerThread.setName("viewManager");
		viewManagerThread.start();

		Thread clientManagerThread = new Thread(getClientManager());
		clientManagerThread.setName("clientManager");
		clientManagerThread.start();

		Thread webManagerThread = new Thread(getWebManager());
		webManagerThread.setName("webManager");
		webManagerThread.start();

		// The hook runs right after the three start() calls and does not wait for the managers to
		// do any work.
		afterManagerStarted();

		// An interrupt during any join ends the waiting silently, and run() returns while any
		// unjoined threads may still be running.
		try {
			clientManagerThread.join();
			viewManagerThread.join();
			webManagerThread.join();
		} catch (InterruptedException e) {
			// 何もしない
		}
	}

	/**
	 * クライアント用設定クラスを返す
	 * 
	 * @return クライアント用設定クラス
	 */
	@Override
	public ClientConfig getClientConfig() {

		return clientConfig;
	}

	/**
	 * クライアント用設定クラスをセットする
	 * 
	 * @param clientConfig
	 *            クライアント用設定クラス
	 */
	@Override
	public void setClientConfig(ClientConfig clientConfig) {

		this.clientConfig = clientConfig;
	}

	/**
	 * クライアント用モデルマネージャーを返す
	 * 
	 * @return クライアント用モデルマネージャー
	 */
	@Override
	public ClientModelManager getModelManager() {

		return modelManager;
	}

	/**
	 * クライアント用モデルマネージャーをセットする
	 * 
	 * @param modelManager
	 *            クライアント用モデルマネージャー
	 */
	@Override
	public void setModelManager(ClientModelManager modelManager) {

		this.modelManager = modelManager;
	}

	/**
	 * クライアント用のメインクラスを返す
	 * 
	 * @return クライアント用のメインクラス
	 */
	@Override
	public ClientManager getClientManager() {

		return clientManager;
	}

	/**
	 * クライアント用のメインクラスをセットする
	 * 
	 * @param clientManager
	 *            クライアント用のメインクラス
	 */
	@Override
	public void setClientManager(ClientManager clientManager) {

		this.clientManager = clientManager;
	}

	/**
	 * iGoan受付端末管理クラスを返す
	 * 
	 * @return iGoan受付端末管理クラス
	 */
	@Override
	public ViewManager getViewManager() {

		return viewManager;
	}

	/**
	 * iGoan受付端末管理クラスをセットする
	 * 
	 * @param viewManager
	 *            iGoan受付端末管理クラス
	 */
	@Override
	public void setViewManager(ViewManager viewManager) {

		this.viewManager = viewManager;
	}

	/**
	 * クライアントアプリケーションのアップデータを返す
	 * 
	 * @return クライアントアプリケーションのアップデータ
	 */
	public ClientUpdater getClientUpdater() {

		return clientUpdater;
	}

	/**
	 * クライアントアプリケーションのアップデータをセットする
	 * 
	 * @param clientUpdater
	 *            クライアントアプリケーションのアップデータ
	 */
	public void setClientUpdater(ClientUpdater clientUpdater) {

		// Only this setter assigns the updater, so callers must set it before run() unless updates
		// are skipped.
		this.clientUpdater = clientUpdater;
	}

	/**
	 * WebSocket管理クラスを返す
	 * 
	 * @return WebSocket管理クラス
	 */
	@Override
	public WebManager getWebManager() {

		return webManager;
	}

	/**
	 * WebSocket管理クラスをセットする
	 * 
	 * @param webManager
	 *            WebSocket管理クラス
	 */
	@Override
	public void setWebManager(WebManager webManager) {

		this.webManager = webManager;
	}

	/**
	 * 同一の画面遷移の連続監視・検出クラスを返す
	 * 
	 * @return 同一の画面遷移の連続監視・検出クラス
	 */
	public RepeatValidate getRepeatValidate() {

		return repeatValidate;
	}

	/**
	 * 同一の画面遷移の連続監視・検出クラスをセットする
	 * 
	 * @param repeatValidate
	 *            同一の画面遷移の連続監視・検出クラス
	 */
	public void setRepeatValidate(RepeatValidate repeatValidate) {

		this.repeatValidate = repeatValidate;
	}

}
