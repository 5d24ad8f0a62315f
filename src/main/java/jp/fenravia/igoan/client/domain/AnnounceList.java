/*
 * Converts announcement records held as JSON objects into Announce objects, and also carries URL
 * prefixes and paging totals. getAnnounceList reads the id, type, subject and openTime keys from
 * each stored object. It parses the open time with a shared formatter and builds each announcement
 * URL from announceUrlPrefix plus the numeric id.
 */
package jp.fenravia.igoan.client.domain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each field is set through its setter; only announces and announceUrlPrefix feed getAnnounceList,
 * and the other values are just stored and returned.
 */
public class AnnounceList {

	/** ロガー */
	private static final Logger log =
		LoggerFactory.getLogger(AnnounceList.class);

	/** クラス紐付用マップ配列 */
	public static final Map<String, Class<?>> CLASS_MAP = new HashMap<String, Class<?>>();

	/** 日付解析用オブジェクト */
	private static final DateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/* JSONオブジェクト用キー */
	private static final String NAME_ID = "id";

	private static final String NAME_TYPE = "type";

	private static final String NAME_SUBJECT = "subject";

	private static final String NAME_OPEN_TIME = "openTime";

	/* お知らせ一覧を格納するJSONのキー */
	private static final String NAME_ANNOUNCES = "announces";

	static {
		// Pairs the announces key with JSONObject, the element type of the announces list.
		CLASS_MAP.put(NAME_ANNOUNCES, JSONObject.class);
	}

	private String announceListUrl;

	private String announceUrlPrefix;

	/**
	 * Stored and returned only; getAnnounceList does not use this prefix.
	 */
	private String jsonAnnounceUrlPrefix;

	private List<JSONObject> announces;

	/** お知らせの総数 */
	private int announceTotal;

	/** 最大ページ数 */
	private int pageMax;

	/**
	 * お知らせリストを取得する。
	 * 
	 * @return お知らせリスト
	 */
	public List<Announce> getAnnounceList() {

		List<Announce> list = new ArrayList<Announce>();

		// setAnnounces must have been called first because the list is read directly; an empty
		// list gives an empty result.
		for (JSONObject annoObj : this.getAnnounces()) {
			Announce announce = new Announce();
			announce.setType(annoObj.getString(NAME_TYPE));
			announce.setSubject(annoObj.getString(NAME_SUBJECT));
			// A time that does not match yyyy/MM/dd HH:mm is logged and openTime stays unset, but
			// the announcement is still added to the list.
			try {
				announce.setOpenTime(FORMAT.parse(annoObj.getString(NAME_OPEN_TIME)));
			} catch (ParseException e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to parse open time."
						+ " openTime: " + annoObj.getString(NAME_OPEN_TIME), e);
				}
			}
			// The id is appended as a decimal number, so prefix P and id 42 give P42.
			announce.setUrl(this.getAnnounceUrlPrefix() + annoObj.getInt(NAME_ID));
			list.add(announce);
		}
		return list;
	}

	/**
	 * お知らせリストURLを取得する。
	 *
	 * @return お知らせリストURL
	 */
	public String getAnnounceListUrl() {
		return announceListUrl;
	}

	/**
	 * お知らせリストURLを設定する。
	 *
	 * @param announceListUrl お知らせリストURL
	 */
	public void setAnnounceListUrl(String announceListUrl) {
		this.announceListUrl = announceListUrl;
	}

	/**
	 * お知らせURLプリフィックスを取得する。
	 *
	 * @return お知らせURLプリフィックス
	 */
	public String getAnnounceUrlPrefix() {
		return announceUrlPrefix;
	}

	/**
	 * お知らせURLプリフィックスを設定する。
	 *
	 * @param announceUrlPrefix お知らせURLプリフィックス
	 */
	public void setAnnounceUrlPrefix(String announceUrlPrefix) {
		this.announceUrlPrefix = announceUrlPrefix;
	}

	/**
	 * JSONお知らせURLプリフィックスを取得する。
	 *
	 * @return JSONお知らせURLプリフィックス
	 */
	public String getJsonAnnounceUrlPrefix() {
		return jsonAnnounceUrlPrefix;
	}

	/**
	 * JSONお知らせURLプリフィックスを設定する。
	 *
	 * @param jsonAnnounceUrlPrefix JSONお知らせURLプリフィックス
	 */
	public void setJsonAnnounceUrlPrefix(String jsonAnnounceUrlPrefix) {
		this.jsonAnnounceUrlPrefix = jsonAnnounceUrlPrefix;
	}

	/**
	 * お知らせを取得する。
	 *
	 * @return お知らせ
	 */
	public List<JSONObject> getAnnounces() {
		return announces;
	}

	/**
	 * お知らせを設定する。
	 *
	 * @param announces お知らせ
	 */
	public void setAnnounces(List<JSONObject> announces) {
		this.announces = announces;
	}

	/**
	 * お知らせ合計数を取得する。
	 *
	 * @return お知らせ合計数
	 */
	public int getAnnounceTotal() {
		return announceTotal;
	}

	/**
	 * お知らせ合計数を設定する。
	 *
	 * @param announceTotal お知らせ合計数
	 */
	public void setAnnounceTotal(int announceTotal) {
		this.announceTotal = announceTotal;
	}

	/**
	 * 最大ページ数を取得する。
	 *
	 * @return 最大ページ数
	 */
	public int getPageMax() {
		return pageMax;
	}

	/**
	 * 最大ページ数を設定する。
	 *
	 * @param pageMax 最大ページ数
	 */
	public void setPageMax(int pageMax) {
		this.pageMax = pageMax;
	}
}
