/*
 * Implements ViewResource's name and file name accessors as plain stored fields, so a subclass
 * only has to supply the loading. Both values stay null until they are set.
 */
package jp.fenravia.igoan.client.v3.view;

import jp.fenravia.igoan.client.view.ViewResource;

/**
 * 名前とファイル名を持つリソースの基底クラスです。<br />
 * 読み込み(loadFromFile)はサブクラスで実装します。
 */
public abstract class AbstractViewResource implements ViewResource {

	/** 名前 */
	private String name;

	/** ファイル名 */
	private String fileName;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
