package jp.fenravia.igoan.client.view;

import java.io.IOException;

/**
 * A named resource loaded from a file. The name is the lookup key, separate from the file it was
 * read from.
 */
public interface ViewResource {
	/**
	 * データをファイルから読み込む。
	 * @param fileName 読み込むファイルの名前。
	 */
	public void loadFromFile(String fileName) throws IOException;

	/**
	 * 名前を取得する
	 * @return 名前
	 */
	public String getName();

	/**
	 * 名前を設定する。
	 * @param name 名前。
	 */
	public void setName(String name);

	/**
	 * ファイル名を取得する
	 * @return ファイル名
	 */
	public String getFileName();

	/**
	 * ファイル名を設定する。
	 * @param fileName ファイル名。
	 */
	public void setFileName(String fileName);
}
