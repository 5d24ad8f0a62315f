/*
 * Holds a user's client settings (move-click style, time control, chat, sound, display and
 * saved-login values) as mutable fields with plain getters and setters. fromJsonObj fills them
 * from a JSON object one key at a time, each in its own try block, so a key that is missing or of
 * the wrong type leaves its field as it was while the later keys are still read. The one exception
 * is singleStar, which is reset to true before its key is read. The nested ClickMethod and
 * ChatFontScale enums carry the lowercase strings the parser compares against. Their fields start
 * at TWO and SIZE_20, the same values the parser falls back to for unknown strings.
 */
package jp.fenravia.igoan.client.domain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UserConfig クラス
 * ユーザ設定の内容
 */
public class UserConfig {

    /**
     * log - ログ
     */
    private static final Logger log = LoggerFactory.getLogger(UserConfig.class);

    /** クリック挙動選択 左順次為地右固定 */
    public static final int LEFT_TMP_RIGHT_FIX = 0;
    /** クリック挙動選択 左順次為地左固定 */
    public static final int LEFT_TMP_LEFT_FIX = 1;

    /**
     * A third value for moveClick, alongside the two documented click-behaviour constants above.
     */
    public static final int LEFT_FIX = 2;

    /** 背景選択 砂 */
    public static final int GAME_BG_SAND = 0;
    /** 背景選択 畳 */
    public static final int GAME_BG_TATAMI = 1;

	/**
	 * 着手方法
	 */
	private int moveClick;  // LEFT_TMP_RIGHT_FIX | LEFT_TMP_LEFT_FIX | LEFT_FIX
	/**
	 * Free-form string, stored exactly as read from the "timeMethod" key, with no check against a
	 * fixed set.
	 */
	private String timeMethod;	// 時間計測方法
	/**
	 * Read from the "timeLimit" key. Nothing here converts or range-checks it, so callers must
	 * treat the value as minutes.
	 */
	private int timeLimit;		// 持ち時間(分単位)
	private int extraFreq;  	// 特別加算回数
	private int extraTime; 		// 特別加算時間
	private boolean chatOn;
	/**
	 * Holds whatever list JSONArray.toList returns for "refuseList". The getter hands out this
	 * same reference, so changes made through it affect this object.
	 */
	private List<String> refuseList;
	private int soundVolume;
	private boolean mute;
	private boolean fullScreen;
	private boolean returnPrevScreen;

	private String loginId;
	/**
	 * Replaced as a whole by fromJsonObj, never merged, so keys absent from the new JSON object
	 * disappear. The getter returns the live map.
	 */
	private Map<String, String> users;

	private int skipMoveNum;

	private double intervalTime;

	private boolean dispCoord;

	private boolean saveCheckBox;

	/**
	 * Expected to be GAME_BG_SAND or GAME_BG_TATAMI, but any int from the "gameBg" key is accepted
	 * unchanged.
	 */
	private int gameBg;

	/**
	 * @return moveClick
	 */
	public int getMoveClick(){
		return moveClick;
	}
	/**
	 * @param moveClick セットする moveClick
	 */
	public void setMoveClick(int moveClick){
		this.moveClick=moveClick;
	}
	/**
	 * @return timeMethod
	 */
	public String getTimeMethod(){
		return timeMethod;
	}
	/**
	 * @param timeMethod セットする timeMethod
	 */
	public void setTimeMethod(String timeMethod){
		this.timeMethod=timeMethod;
	}
	/**
	 * @return timeLimit
	 */
	public int getTimeLimit(){
		return timeLimit;
	}
	/**
	 * @param timeLimit セットする timeLimit
	 */
	public void setTimeLimit(int timeLimit){
		this.timeLimit=timeLimit;
	}
	/**
	 * @return extraFreq
	 */
	public int getExtraFreq(){
		return extraFreq;
	}
	/**
	 * @param extraFreq セットする extraFreq
	 */
	public void setExtraFreq(int extraFreq){
		this.extraFreq=extraFreq;
	}
	/**
	 * @return extraTime
	 */
	public int getExtraTime(){
		return extraTime;
	}
	/**
	 * @param extraTime セットする extraTime
	 */
	public void setExtraTime(int extraTime){
		this.extraTime=extraTime;
	}
	/**
	 * @return chatOn
	 */
	public boolean isChatOn(){
		return chatOn;
	}
	/**
	 * @param chatOn セットする chatOn
	 */
	public void setChatOn(boolean chatOn){
		this.chatOn=chatOn;
	}
	/**
	 * @return refuseList
	 */
	public List<String> getRefuseList(){
		return refuseList;
	}
	/**
	 * @param refuseList セットする refuseList
	 */
	public void setRefuseList(List<String> refuseList){
		this.refuseList=refuseList;
	}
	/**
	 * @return soundVolume
	 */
	public int getSoundVolume(){
		return soundVolume;
	}
	/**
	 * @param soundVolume セットする soundVolume
	 */
	public void setSoundVolume(int soundVolume){
		this.soundVolume=soundVolume;
	}
	/**
	 * @return fullScreen
	 */
	public boolean isFullScreen(){
		return fullScreen;
	}
	/**
	 * @param fullScreen セットする fullScreen
	 */
	public void setFullScreen(boolean fullScreen){
		this.fullScreen=fullScreen;
	}
	/**
	 * @return loginId
	 */
	public String getLoginId(){
		return loginId;
	}
	/**
	 * @param loginId セットする loginId
	 */
	public void setLoginId(String loginId){
		this.loginId=loginId;
	}
	/**
	 * @return users
	 */
	public Map<String, String> getUsers(){
		return users;
	}
	/**
	 * @param users セットする users
	 */
	public void setUsers(Map<String, String> users){
		this.users=users;
	}

	/**
	 * @param mute セットする mute
	 */
	public void setMute(boolean mute){
		this.mute=mute;
	}

	/**
	 * @return mute
	 */
	public boolean isMute(){
		return mute;
	}

	/**
	 * @param skipMoveNum セットする skipMoveNum
	 */
	public void setSkipMoveNum(int skipMoveNum){
		this.skipMoveNum=skipMoveNum;
	}

	/**
	 * @return skipMoveNum
	 */
	public int getSkipMoveNum(){
		return skipMoveNum;
	}

	/**
	 * @param returnPrevScreen セットする returnPrevScreen
	 */
	public void setReturnPrevScreen(boolean returnPrevScreen) {
		this.returnPrevScreen = returnPrevScreen;
	}

	/**
	 * @return returnPrevScreen
	 */
	public boolean isReturnPrevScreen() {
		return returnPrevScreen;
	}

	/**
	 * @param intervalTime セットする intervalTime
	 */
	public void setIntervalTime(double intervalTime) {
		this.intervalTime = intervalTime;
	}

	/**
	 * @return intervalTime
	 */
	public double getIntervalTime() {
		return intervalTime;
	}

	/**
	 * @param dispCoord セットする dispCoord
	 */
	public void setDispCoord(boolean dispCoord) {
		this.dispCoord = dispCoord;
	}

	/**
	 * @return dispCoord
	 */
	public boolean isDispCoord() {
		return dispCoord;
	}

	/**
	 * @param saveCheckBox セットする saveCheckBox
	 */
	public void setSaveCheckBox(boolean saveCheckBox){
		this.saveCheckBox=saveCheckBox;
	}

	/**
	 * @return saveCheckBox
	 */
	public boolean isSaveCheckBox(){
		return saveCheckBox;
	}

	/**
	 * @return gameBgを取得します。
	 */
	public int getGameBg() {
		return gameBg;
	}

	/**
	 * @param gameBg セットする gameBg
	 */
	public void setGameBg(int gameBg) {
		this.gameBg = gameBg;
	}

	/**
	 * JSONObject から設定値を読み込む。存在しない項目は無視する。
	 */
	public void fromJsonObj(JSONObject jsonObj){
		if(log.isInfoEnabled()){
			log.info("read JSONObject.");
		}

		// 持ち時間(分単位)
		try{
			Integer tmpInt = jsonObj.getInt("timeLimit");
			if(null != tmpInt){
				this.setTimeLimit(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 特別加算時間
		try{
			Integer tmpInt = jsonObj.getInt("extraTime");
			if(null != tmpInt){
				this.setExtraTime(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		//ログインID
		try{
			String tmpStr = jsonObj.getString("loginId");
			if(null != tmpStr){
				this.setLoginId(tmpStr);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// ログインユーザ
		try{
			JSONObject jObj = jsonObj.getJSONObject("users");
			// Builds a fresh map, so the previous users map is replaced only once the key exists
			// and its whole body has been copied. If a value is not a string, getString throws
			// before setUsers runs, and the old map stays.
			Map<String, String> tmpMap = new HashMap<String, String>();
			if(null != jObj){
				// Copies each key with its string value. For example, {"a":"x","b":"y"} yields a
				// map of two entries.
				Iterator<String> ite = jObj.keys();
				while(ite.hasNext()){
					String key = ite.next();
					tmpMap.put(key, jObj.getString(key));
				}
				this.setUsers(tmpMap);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 前画面への復帰
		try{
			Boolean tmpBool = jsonObj.getBoolean("returnPrevScreen");
			if(null != tmpBool){
				this.setReturnPrevScreen(tmpBool);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 座標表示
		try{
			Boolean tmpBool = jsonObj.getBoolean("dispCoord");
			if(null != tmpBool){
				this.setDispCoord(tmpBool);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// チャットの使用
		try{
			Boolean tmpBool = jsonObj.getBoolean("chatOn");
			if(null != tmpBool){
				this.setChatOn(tmpBool);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 時間計測方法
		try{
			String tmpStr = jsonObj.getString("timeMethod");
			if(null != tmpStr){
				this.setTimeMethod(tmpStr);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// フルスクリーン
		try{
			Boolean tmpBool = jsonObj.getBoolean("fullScreen");
			if(null != tmpBool){
				this.setFullScreen(tmpBool);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// サウンドボリューム
		try{
			Integer tmpInt = jsonObj.getInt("soundVolume");
			if(null != tmpInt){
				this.setSoundVolume(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// インターバル時間
		try{
			Double tmpDouble = jsonObj.getDouble("intervalTime");
			if(null != tmpDouble){
				this.setIntervalTime(tmpDouble);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// チャット拒否
		try{
			JSONArray tmpJsonArray = jsonObj.getJSONArray("refuseList");
			@SuppressWarnings("unchecked")
			List<String> tmpList = (List<String>)JSONArray.toList(tmpJsonArray);
			if(null != tmpList){
				this.setRefuseList(tmpList);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// クリック挙動種別
		try{
			Integer tmpInt = jsonObj.getInt("moveClick");
			if(null != tmpInt){
				this.setMoveClick(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 対局画面背景
		try{
			Integer tmpInt = jsonObj.getInt("gameBg");
			if(null != tmpInt){
				this.setGameBg(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 保存チェックボックス
		try{
			Boolean tmpBool = jsonObj.getBoolean("saveCheckBox");
			if(null != tmpBool){
				this.setSaveCheckBox(tmpBool);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// 特別加算回数
		try{
			Integer tmpInt = jsonObj.getInt("extraFreq");
			if(null != tmpInt){
				this.setExtraFreq(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// スキップ手数
		try{
			Integer tmpInt = jsonObj.getInt("skipMoveNum");
			if(null != tmpInt){
				this.setSkipMoveNum(tmpInt);
			}
		}catch(JSONException e){
			if(log.isDebugEnabled()){
				log.debug(e.getMessage());
			}
		}

		// ミュート
		try{
			Boolean tmpBool = jsonObj.getBoolean("mute");
			if(null != tmpBool){
				this.setMute(tmpBool);
			}
		}catch(JSONException e){
			if(log.isWarnEnabled()){
				log.debug(e.getMessage());
			}
		}

		// クリック操作方法
		try{
			String tmpStr = jsonObj.getString("clickMethod");
			if(null != tmpStr){
				// Only the exact string "one" selects ONE. Any other string present, such as
				// "two", "ONE" or "", selects TWO.
				if(ClickMethod.ONE.toString().equals(tmpStr)){
					this.setClickMethod(ClickMethod.ONE);
				}else{
					this.setClickMethod(ClickMethod.TWO);
				}
			}
		}catch(JSONException e){
			if(log.isWarnEnabled()){
				log.debug(e.getMessage());
			}
		}

		// チャットフォントサイズ
		try{
			String tmpStr = jsonObj.getString("chatFontScale");
			if(null != tmpStr){
				// "size10" selects SIZE_10 and "size30" selects SIZE_30. Every other string,
				// including "size20" and unknown values, selects SIZE_20.
				if(ChatFontScale.SIZE_10.toString().equals(tmpStr)){
					this.setChatFontScale(ChatFontScale.SIZE_10);
				}else if(ChatFontScale.SIZE_30.toString().equals(tmpStr)){
					this.setChatFontScale(ChatFontScale.SIZE_30);
				}else{
					this.setChatFontScale(ChatFontScale.SIZE_20);
				}
			}
		}catch(JSONException e){
			if(log.isWarnEnabled()){
				log.debug(e.getMessage());
			}
		}

		// singleStar（未指定時は真）
		try{
			// Set before the lookup so that a missing or invalid "singleStar" key leaves the field
			// true. Unlike every other key, absence therefore resets a previous false.
			this.setSingleStar(true);
			Boolean tmpBool = jsonObj.getBoolean("singleStar");
			if(null != tmpBool){
				this.setSingleStar(tmpBool);
			}
		}catch(JSONException e){
			if(log.isWarnEnabled()){
				log.debug(e.getMessage());
			}
		}


		// multipleStar
		try{
			// There is no pre-set here, so a missing key keeps the previous value, which is false
			// on a new instance.
			Boolean tmpBool = jsonObj.getBoolean("multipleStar");
			if(null != tmpBool){
				this.setMultipleStar(tmpBool);
			}
		}catch(JSONException e){
			if(log.isWarnEnabled()){
				log.debug(e.getMessage());
			}
		}

	}

	/** クリック操作方法 */
	public static enum ClickMethod{
		/**
		 * The constructor string is what toString returns and what fromJsonObj matches
		 * "clickMethod" against. Renaming it changes which stored values parse as ONE.
		 */
		ONE("one"),
		TWO("two");

		String name;
		ClickMethod(String name){
			this.name = name;
		}

		@Override
		public String toString(){
			return this.name;
		}
	}

	/** チャットフォントサイズ */
	public static enum ChatFontScale{
		/**
		 * Same pattern as ClickMethod: these strings are the accepted "chatFontScale" values, and
		 * anything else maps to SIZE_20.
		 */
		SIZE_10("size10"),
		SIZE_20("size20"),
		SIZE_30("size30");

		String name;

		ChatFontScale(String name){
			this.name = name;
		}

		@Override
		public String toString(){
			return this.name;
		}
	}

	/**
	 * Defaults to TWO, matching the parser's fallback, so an instance that never reads JSON
	 * behaves like one whose JSON has an unrecognised click method.
	 */
	private ClickMethod clickMethod = ClickMethod.TWO;

	/**
	 * @return clickMethodを取得します。
	 */
	public ClickMethod getClickMethod() {
		return clickMethod;
	}

	/**
	 * @param clickMethod セットする clickMethod
	 */
	public void setClickMethod(ClickMethod clickMethod) {
		this.clickMethod = clickMethod;
	}

	/**
	 * Defaults to SIZE_20, the same value the parser picks for unknown or "size20" strings.
	 */
	private ChatFontScale chatFontScale = ChatFontScale.SIZE_20;

	/**
	 * @return chatFontScaleを取得します。
	 */
	public ChatFontScale getChatFontScale() {
		return chatFontScale;
	}

	/**
	 * @param chatFontScale セットする chatFontScale
	 */
	public void setChatFontScale(ChatFontScale chatFontScale) {
		this.chatFontScale = chatFontScale;
	}


	/**
	 * Starts false on a new instance, but becomes true after any fromJsonObj call that lacks a
	 * valid "singleStar" key.
	 */
	private boolean singleStar;
	private boolean multipleStar;

	/**
	 * @return multipleStarを取得します。
	 */
	public boolean isMultipleStar() {
		return multipleStar;
	}

	/**
	 * @param multipleStar セットする multipleStar
	 */
	public void setMultipleStar(boolean multipleStar) {
		this.multipleStar = multipleStar;
	}

	/**
	 * @return singleStarを取得します。
	 */
	public boolean isSingleStar() {
		return singleStar;
	}

	/**
	 * @param singleStar セットする singleStar
	 */
	public void setSingleStar(boolean singleStar) {
		this.singleStar = singleStar;
	}


}
