package jp.fenravia.igoan.client.view;

import javax.swing.ImageIcon;

import jp.fenravia.igoan.client.domain.GameKomi;

/**
 * Entry point for images, sounds, icons and localized text. The message and chat lookups use
 * separate files, set through the message file name setters, so the same key can mean different
 * text in each.
 */
public interface ViewResourceManager {
	/**
	 * 画像リソースを取得する
	 * @param name 画像リソースの名前
	 * @return 画像リソース
	 */
	ImageResource getImageResource(String name);

	/**
	 * 音声リソースを取得する
	 * @param name 音声リソースの名前
	 * @return 音声リソース
	 */
	SoundResource getSoundResource(String name);


	/**
	 * ログインしていないユーザのアイコンを取得する。
	 * @param size アイコンサイズ。
	 * @return アイコン。
	 */
	ImageIcon getNoUserImageIcon(int size);

	/**
	 * 相手の設定情報のセットを取得されてない場合のアイコンを取得する。
	 * @param size アイコンサイズ。
	 * @return アイコン。
	 */
	ImageIcon getNoCompeImageIcon(int size);

	/**
	 * 未読メッセージのアイコンを取得する。
	 * @param size アイコンサイズ。
	 * @return アイコン。
	 */
	ImageIcon getNoCommuImageIcon(int size);

	/**
	 * プレースホルダーをキーに紐づいたメッセージで置換する。
	 * @param key プレースホルダー。
	 * @param placeholderArgs プレースホルダーに埋め込む文字列群。
	 * @return プレースホルダーをメッセージで置換した文字列。
	 */
	String getMessageResource(String key, Object... placeholderArgs);

	/**
	 * プレースホルダーをキーに紐づいたチャットメッセージで置換する。
	 * @param key プレースホルダー。
	 * @param placeholderArgs プレースホルダーに埋め込む文字列群。
	 * @return プレースホルダーをチャットメッセージで置換した文字列。
	 */
	String getChatMessageResource(String key, Object... placeholderArgs);

	/**
	 * 画面表示用のメッセージファイル名を取得する
	 * @return メッセージファイル名
	 */
	public String getMessageFileName();

	/**
	 * 画面表示用のメッセージファイル名を設定する。
	 * @param messageFileName ファイル名。
	 */
	public void setMessageFileName(String messageFileName);

	/**
	 * チャット用のメッセージファイル名を取得する
	 * @return チャット用のメッセージファイル名
	 */
	public String getChatMessageFileName();

	/**
	 * チャット用のメッセージファイル名を設定する。
	 * @param chatMessageFileName チャット用のメッセージファイル名。
	 */
	public void setChatMessageFileName(String chatMessageFileName);

	/**
	 * 貼石、白先の設定値に応じた貼石白先の数値を取得する。
	 * @param komi 貼石白先の設定情報。
	 * @return 設定値に応じた貼石白先の数値。
	 */
	String getKomiName(GameKomi komi);
}
