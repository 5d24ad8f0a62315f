/*
 * Plain data holder for a competition record. Each NAME_ constant gives the JSON property name of
 * one field, and the fields are exposed through getters and setters that do no checks. Times,
 * ranks and the status, type and entry type values are kept as plain strings, so nothing is parsed
 * or validated here. The nested Status enum maps status wire strings to constants.
 */
package jp.fenravia.igoan.protocol.domain;

public class Compe {
	/**
	 * Every NAME_ value equals the name of the field it labels, for example NAME_MAX_MEMBERS is
	 * "maxMembers" for the field maxMembers.
	 */
	public static final String NAME_ID = "id";
	public static final String NAME_NAME = "name";
	public static final String NAME_START_TIME = "startTime";
	public static final String NAME_END_TIME = "endTime";
	public static final String NAME_ENTRY_START_TIME = "entryStartTime";
	public static final String NAME_ENTRY_END_TIME = "entryEndTime";
	public static final String NAME_IMAGE_URL = "imageUrl";
	public static final String NAME_MAX_MEMBERS = "maxMembers";
	public static final String NAME_MIN_MEMBERS = "minMembers";
	public static final String NAME_MAX_IGO_RANK = "maxIgoRank";
	public static final String NAME_MIN_IGO_RANK = "minIgoRank";
	public static final String NAME_HANDICAPPED = "handicapped";
	public static final String NAME_OVER_KOMI = "overKomi";
	public static final String NAME_KOMI = "komi";
	public static final String NAME_KOMI_HALF = "komiHalf";
	public static final String NAME_DRAW_TYPE = "drawType";
	public static final String NAME_GAME_DRAW_TYPE = "gameDrawType";
	public static final String NAME_STATUS = "status";
	public static final String NAME_TYPE = "type";
	public static final String NAME_ENTRY_TYPE = "entryType";
	public static final String NAME_NUM_MEMBERS = "numMembers";
	public static final String NAME_MANAGER = "manager";

	/**
	 * Status values for a competition; toString returns the lower-case wire string, not the
	 * constant name.
	 */
	public static enum Status {
		ENTRY("entry"), OPEN("open"), FINISHED("finished"), FIXED("fixed");

		private String protoValue;

		private Status(String protoValue) {
			this.protoValue = protoValue;
		}

		/**
		 * Linear search over the four constants that compares wire strings case-sensitively:
		 * "open" gives OPEN, while "OPEN" or null reaches the throw as IllegalArgumentException.
		 */
		public static Status fromProtoValue(String protoValue) {
			for (Status status : Status.values()) {
				if (status.toString().equals(protoValue)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid user status protocol value. " + protoValue);
		}

		@Override
		public String toString() {
			return protoValue;
		}
	}

	/**
	 * Until a setter runs, numeric fields hold 0, booleans hold false and String and User fields
	 * hold null.
	 */
	private int id;
	private String name;
	private String startTime;
	private String endTime;
	private String entryStartTime;
	private String entryEndTime;
	private String imageUrl;
	/**
	 * maxMembers and minMembers are stored independently, and nothing keeps the minimum at or
	 * below the maximum.
	 */
	private int maxMembers;
	private int minMembers;
	private String maxIgoRank;
	private String minIgoRank;
	private boolean handicapped;
	private int overKomi;
	private int komi;
	private boolean komiHalf;
	private String drawType;
	private String gameDrawType;
	/**
	 * Held as the raw string rather than a Status constant; Status.fromProtoValue converts it and
	 * throws if it is not one of the four wire strings.
	 */
	private String status;
	private String type;
	private String entryType;
	/**
	 * numMembers is set on its own and is neither derived from nor checked against the member
	 * limits.
	 */
	private int numMembers;
	/**
	 * setManager stores the given User reference as is, so the same object is shared with the
	 * caller.
	 */
	private User manager;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEntryStartTime() {
		return entryStartTime;
	}

	public void setEntryStartTime(String entryStartTime) {
		this.entryStartTime = entryStartTime;
	}

	public String getEntryEndTime() {
		return entryEndTime;
	}

	public void setEntryEndTime(String entryEndTime) {
		this.entryEndTime = entryEndTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getMaxMembers() {
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	public int getMinMembers() {
		return minMembers;
	}

	public void setMinMembers(int minMembers) {
		this.minMembers = minMembers;
	}

	public String getMaxIgoRank() {
		return maxIgoRank;
	}

	public void setMaxIgoRank(String maxIgoRank) {
		this.maxIgoRank = maxIgoRank;
	}

	public String getMinIgoRank() {
		return minIgoRank;
	}

	public void setMinIgoRank(String minIgoRank) {
		this.minIgoRank = minIgoRank;
	}

	public boolean isHandicapped() {
		return handicapped;
	}

	public void setHandicapped(boolean handicapped) {
		this.handicapped = handicapped;
	}

	public int getOverKomi() {
		return overKomi;
	}

	public void setOverKomi(int overKomi) {
		this.overKomi = overKomi;
	}

	public int getKomi() {
		return komi;
	}

	public void setKomi(int komi) {
		this.komi = komi;
	}

	public boolean isKomiHalf() {
		return komiHalf;
	}

	public void setKomiHalf(boolean komiHalf) {
		this.komiHalf = komiHalf;
	}

	public String getDrawType() {
		return drawType;
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}

	public String getGameDrawType() {
		return gameDrawType;
	}

	public void setGameDrawType(String gameDrawType) {
		this.gameDrawType = gameDrawType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	public int getNumMembers() {
		return numMembers;
	}

	public void setNumMembers(int numMembers) {
		this.numMembers = numMembers;
	}

	public User getManager() {
		return manager;
	}

	public void setManager(User manager) {
		this.manager = manager;
	}
}
