package jp.fenravia.igoan.client.view;

import java.util.concurrent.ScheduledExecutorService;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;

import jp.fenravia.igoan.client.domain.UserConfig;

/**
 * サウンドリソース
 *
 */
public interface SoundResource extends ViewResource {

	//名前：システム
	/**
	 * アプリの開始
	 */
	public static final String NAME_START_APPL = "startAppl";

	/**
	 * 対局の始まり
	 */
	public static final String NAME_START_GAME = "startGame";
	
	
	//名前：一般的な手
	/**
	 * 対局中の着手 種類1
	 */
	public static final String NAME_GAME_MOVE_1 = "gameMove1";
	
	/**
	 * 対局中の着手 種類2
	 */
	public static final String NAME_GAME_MOVE_2 = "gameMove2";
	
	/**
	 * 対局中の着手 種類3
	 */
	public static final String NAME_GAME_MOVE_3 = "gameMove3";
	

	/**
	 * 対局中の着手 種類4
	 */
	public static final String NAME_GAME_MOVE_4 = "gameMove4";
	
	/**
	 * 対局中の着手 種類5
	 */
	public static final String NAME_GAME_MOVE_5 = "gameMove5";
	
	
	//名前：重要な手
	/**
	 * 対局中の強い着手 種類1
	 */
	public static final String NAME_STRONG_GAME_MOVE_1 = "strongGameMove1";
	
	/**
	 * 対局中の強い着手 種類2
	 */
	public static final String NAME_STRONG_GAME_MOVE_2 = "strongGameMove2";
	
	/**
	 * 対局中の強い着手 種類3
	 */
	public static final String NAME_STRONG_GAME_MOVE_3 = "strongGameMove3";
	

	/**
	 * 対局中の強い着手 種類4
	 */
	public static final String NAME_STRONG_GAME_MOVE_4 = "strongGameMove4";
	
	/**
	 * 対局中の強い着手 種類5
	 */
	public static final String NAME_STRONG_GAME_MOVE_5 = "strongGameMove5";
	
	/**
	 * PASS
	 */
	public static final String NAME_GAME_MOVE_PASS = "gameMovePass";

	
	
	// 時間カウント
	/**
	 * カウントの開始
	 */
	public static final String NAME_START_COUNT = "startCount";
	
	/**
	 * 秒10のカウント
	 */
	public static final String NAME_COUNT_10_SECS = "count10Secs";

	/**
	 * 秒20のカウント
	 */
	public static final String NAME_COUNT_20_SECS = "count20Secs";
	
	/**
	 * 秒25のカウント
	 */
	public static final String NAME_COUNT_25_SECS = "count25Secs";
	
	/**
	 * 秒28のカウント
	 */
	public static final String NAME_COUNT_28_SECS = "count28Secs";
	

	/**
	 * 秒30のカウント
	 */
	public static final String NAME_COUNT_30_SECS = "count30Secs";

	/**
	 * 秒40のカウント
	 */
	public static final String NAME_COUNT_40_SECS = "count40Secs";
	
	/**
	 * 秒50のカウント
	 */
	public static final String NAME_COUNT_50_SECS = "count50Secs";
	
	/**
	 * カウント1
	 */
	public static final String NAME_COUNT_1 = "count1";
	
	/**
	 * カウント2
	 */
	public static final String NAME_COUNT_2 = "count2";
	
	/**
	 * カウント3
	 */
	public static final String NAME_COUNT_3 = "count3";
	
	/**
	 * カウント4
	 */
	public static final String NAME_COUNT_4 = "count4";
	
	/**
	 * カウント5
	 */
	public static final String NAME_COUNT_5 = "count5";

	/**
	 * カウント6
	 */
	public static final String NAME_COUNT_6 = "count6";
	
	/**
	 * カウント7
	 */
	public static final String NAME_COUNT_7 = "count7";
	

	/**
	 * カウント8
	 */
	public static final String NAME_COUNT_8 = "count8";

	/**
	 * カウント9
	 */
	public static final String NAME_COUNT_9 = "count9";

	/**
	 * カウントを終了する
	 */
	public static final String NAME_NO_MORE_COUNT = "noMoreCount";
	
	/**
	 * 時間切れ
	 */
	public static final String NAME_TIME_OUT = "timeOut";
	
	// 効果音
	/**
	 * 自分の着手
	 */
	public static final String NAME_SELF_MOVE = "SelfMove";
	
	/**
	 * 対戦相手の着手
	 */
	public static final String NAME_OPPONENT_MOVE = "OpponentMove";
	
	/**
	 * 強い手
	 */
	public static final String NAME_STORONG_MOVE = "StrongMove";
	
	/**
	 * 弱い手
	 */
	public static final String NAME_WEAK_MOVE = "WeakMove";
	
	/**
	 * パス
	 */
	public static final String NAME_PASS = "Pass";
	
	/**
	 * 違反手
	 */
	public static final String NAME_INVLID_MOVE = "invalidMove";
	
	/**
	 * シーン切り替え
	 */
	public static final String NAME_CHANGE_SCENE = "ChangeScene";

	/**
	 * 通知
	 */
	public static final String NAME_NOTIFY_USER = "NotifyUser";

	/**
	 * クリック成功
	 */
	public static final String NAME_CLICK_SUCC = "ClickSucc";

	/**
	 * クリックミス
	 */
	public static final String NAME_CLICK_MISS = "ClickMiss";

	/**
	 * 石を取る
	 */
	public static final String NAME_TAKE_STONES = "TakeStones";

	/**
	 * 石を得る
	 */
	public static final String NAME_GET_STONES = "GetStones";


	/**
	 * 残り0
	 */
	public static final String NAME_REMAIN_0 = "Remain0";
	
	/**
	 * 残り1
	 */
	public static final String NAME_REMAIN_1 = "Remain1";
	
	/**
	 * 残り2
	 */
	public static final String NAME_REMAIN_2 = "Remain2";
	
	/**
	 * 残り3
	 */
	public static final String NAME_REMAIN_3 = "Remain3";
	
	/**
	 * 考慮時間の使用
	 */
	public static final String NAME_USE_THINK_TIME = "UseThinkTime";

	/**
	 * 音を鳴らします。
	 *
	 * @throws LineUnavailableException ライン利用不可
	 */
	void playSound() throws LineUnavailableException;

	/**
	 * 音源データを指定されたユーザー設定に従って連続再生します。
	 *
	 * @param startDelay 開始遅延時間
	 * @param interval 再生間隔
	 * @param userConfig ユーザー設定
	 * @return 連続再生サービス
	 * @throws LineUnavailableException ライン利用不可
	 */
	ScheduledExecutorService playSound(long startDelay, long interval, UserConfig userConfig) throws LineUnavailableException;

	/**
	 * フレーム長を取得します。
	 *
	 * @return フレーム長
	 */
	long getFrameLength();

	/**
	 * オーディオデータのフォーマットを返します。
	 *
	 * @return オーディオデータのフォーマット
	 */
	AudioFormat getFormat();

	/**
	 * オーディオデータのフォーマットを設定します。
	 *
	 * @param format オーディオデータのフォーマット
	 */
	void setFormat(AudioFormat format);
	
	/**
	 * 音源データを取得します。
	 *
	 * @return 音源データ
	 */
	byte[] getData();
	
	/**
	 * 音源データをセットします。
	 *
	 * @param data 音源データ
	 */
	void setData(byte[] data);
}
