/*
 * Plays a sound by passing the soundName value from a PlaySoundViewEvent to the view manager.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;

/**
 * 音声を再生するコントローラ実装クラス。
 */
public class PlaySoundController extends AbstractViewController {

	/**
	 * 音声を再生するコントローラの実体。
	 */
	@Override
	public void handleEvent() {
		// イベントのパラメータ取得
		PlaySoundViewEvent playSoundEvent = (PlaySoundViewEvent) getEvent();
		// A missing soundName passes null on to playSound.
		String soundName = (String) playSoundEvent.getValue().get("soundName");
		getViewManager().playSound(soundName);
	}
}
