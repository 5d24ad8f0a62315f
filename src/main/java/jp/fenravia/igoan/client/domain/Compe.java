package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 大会クラス */
public class Compe {

	/** 大会のID */
	private int id;

	/** 大会のNAME */
	private String name;

	/** 開催開始 */
	private Date startTime;

	/** 開催終了 */
	private Date endTime;

	/** 申込開始 */
	private Date entryStartTime;

	/** 申込終了 */
	private Date entryEndTime;

	/** イメージURL */
	private String imageUrl;

	/** 最大参加人数 */
	private int maxMembers;

	/** 最少参加人数 */
	private int minMembers;

	/** 最大R */
	private String maxIgoRank;

	/** 最小R */
	private String minIgoRank;

	/** 置碁有無 */
	private boolean handicapped;

	/** 黒でオーバーコミ */
	private int overKomi;

	/** デフォルトコミ */
	private int komi;

	/** 半目有無 */
	private boolean komiHalf;

	/** 勝ち数or負け数 */
	private String drawType;

	/** 引き分け設定 */
	private String gameDrawType;

	/** 大会状態 */
	private String status;

	/** 大会種別 */
	private String type;

	/** オンラインorオフライン */
	private String entryType;

	/** 現在の参加人数 */
	private int numMembers;

	/** マネージャーのユーザ */
	private User manager;

	/** 参加者情報 */
	private List<User> members;

	/**
	 * コンストラクタ
	 */
	public Compe() {
		super();
		// The member list starts empty, not null. numMembers is a separate field and is not
		// updated when this list changes.
		members = new ArrayList<User>();
	}

	/**
	 *
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 *
	 * @param id 大会のID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 *
	 * @param name 大会のNAME
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 *
	 * @return startTime
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 *
	 * @param startTime 開催開始
	 */
	public void setStartTime(Date startTime) {
		// The Date is stored as given, so later changes the caller makes to it show here too.
		this.startTime = startTime;
	}

	/**
	 *
	 * @return endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 *
	 * @param endTime 開催終了
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the members
	 */
	public final List<User> getMembers() {
		// The accessors from here on are final and cannot be overridden in subclasses. Those above
		// are not final.
		return members;
	}

	/**
	 * @param members the members to set
	 */
	public final void setMembers(List<User> members) {
		// The list is stored as given, not copied, so later changes the caller makes show through
		// here.
		this.members = members;
	}

	/**
	 * @return the entryStartTime 申込開始
	 */
	public final Date getEntryStartTime() {
		return entryStartTime;
	}

	/**
	 * @param entryStartTime the entryStartTime to set 申込開始
	 */
	public final void setEntryStartTime(Date entryStartTime) {
		this.entryStartTime = entryStartTime;
	}

	/**
	 * @return the entryEndTime 申込終了
	 */
	public final Date getEntryEndTime() {
		return entryEndTime;
	}

	/**
	 * @param entryEndTime the entryEndTime to set 申込終了
	 */
	public final void setEntryEndTime(Date entryEndTime) {
		this.entryEndTime = entryEndTime;
	}

	/**
	 * @return the imageUrl イメージURL
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set イメージURL
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the maxMembers 最大参加人数
	 */
	public final int getMaxMembers() {
		return maxMembers;
	}

	/**
	 * @param maxMembers the maxMembers to set 最大参加人数
	 */
	public final void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	/**
	 * @return the minMembers 最少参加人数
	 */
	public final int getMinMembers() {
		return minMembers;
	}

	/**
	 * @param minMembers the minMembers to set 最少参加人数
	 */
	public final void setMinMembers(int minMembers) {
		this.minMembers = minMembers;
	}

	/**
	 * @return the maxIgoRank 最大R
	 */
	public final String getMaxIgoRank() {
		return maxIgoRank;
	}

	/**
	 * @param maxIgoRank the maxIgoRank to set 最大R
	 */
	public final void setMaxIgoRank(String maxIgoRank) {
		this.maxIgoRank = maxIgoRank;
	}

	/**
	 * @return the minIgoRank 最小R
	 */
	public final String getMinIgoRank() {
		return minIgoRank;
	}

	/**
	 * @param minIgoRank the minIgoRank to set 最小R
	 */
	public final void setMinIgoRank(String minIgoRank) {
		this.minIgoRank = minIgoRank;
	}

	/**
	 * @return the handicapped 置碁有無
	 */
	public final boolean isHandicapped() {
		return handicapped;
	}

	/**
	 * @param handicapped the handicapped to set 置碁有無
	 */
	public final void setHandicapped(boolean handicapped) {
		this.handicapped = handicapped;
	}

	/**
	 * @return the overKomi 黒でオーバーコミ
	 */
	public final int getOverKomi() {
		return overKomi;
	}

	/**
	 * @param overKomi the overKomi to set 黒でオーバーコミ
	 */
	public final void setOverKomi(int overKomi) {
		this.overKomi = overKomi;
	}

	/**
	 * @return the komi デフォルトコミ
	 */
	public final int getKomi() {
		return komi;
	}

	/**
	 * @param komi the komi to set デフォルトコミ
	 */
	public final void setKomi(int komi) {
		// Komi is a whole number of points. The half point is carried by komiHalf, e.g. komi 6
		// with komiHalf true means 6.5.
		this.komi = komi;
	}

	/**
	 * @return the komiHalf 半目有無
	 */
	public final boolean isKomiHalf() {
		return komiHalf;
	}

	/**
	 * @param komiHalf the komiHalf to set 半目有無
	 */
	public final void setKomiHalf(boolean komiHalf) {
		this.komiHalf = komiHalf;
	}

	/**
	 * @return the drawType 勝ち数or負け数
	 */
	public final String getDrawType() {
		return drawType;
	}

	/**
	 * @param drawType the drawType to set 勝ち数or負け数
	 */
	public final void setDrawType(String drawType) {
		this.drawType = drawType;
	}

	/**
	 * @return the gameDrawType 引き分け設定
	 */
	public final String getGameDrawType() {
		return gameDrawType;
	}

	/**
	 * @param gameDrawType the gameDrawType to set 引き分け設定
	 */
	public final void setGameDrawType(String gameDrawType) {
		this.gameDrawType = gameDrawType;
	}

	/**
	 * @return the status 大会状態
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set 大会状態
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the type 大会種別
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @param type the type to set 大会種別
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the entryType オンラインorオフライン
	 */
	public final String getEntryType() {
		return entryType;
	}

	/**
	 * @param entryType the entryType to set オンラインorオフライン
	 */
	public final void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	/**
	 * @return the numMembers 現在の参加人数
	 */
	public final int getNumMembers() {
		return numMembers;
	}

	/**
	 * @param numMembers the numMembers to set 現在の参加人数
	 */
	public final void setNumMembers(int numMembers) {
		this.numMembers = numMembers;
	}

	/**
	 * @return the manager マネージャーのユーザ
	 */
	public final User getManager() {
		return manager;
	}

	/**
	 * @param manager the manager to set マネージャーのユーザ
	 */
	public final void setManager(User manager) {
		this.manager = manager;
	}
}
