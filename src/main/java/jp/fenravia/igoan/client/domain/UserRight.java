package jp.fenravia.igoan.client.domain;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A user's right as answered by the auth server: the use (term) right, the game coupon or the
 * tatami right, told apart by rightId. A reply without startTime and endTime carries no right.
 */
public class UserRight {

	private static final Logger log = LoggerFactory.getLogger(UserRight.class);

	public static final String KEY_USER_ID = "userId"; // ユーザID
	public static final String KEY_RIGHT_ID = "rightId"; // 権利ID
	public static final String KEY_START_TIME = "startTime"; // 開始日時
	public static final String KEY_END_TIME = "endTime"; // 終了日時
	public static final String KEY_LIMIT_COUNT = "limitCount"; // 上限回数
	public static final String KEY_USED_COUNT = "usedCount"; // 使用回数

	private int userId; // ユーザID
	private int rightId; // 権利ID (1: 利用権, 2: 対局券, 3: 畳)
	private String startTime; // 開始日時 ("yyyy/MM/dd HH:mm:ss" または "noLimit")
	private String endTime; // 終了日時 ("yyyy/MM/dd HH:mm:ss" または "noLimit")
	private Date startTimeDate; // 開始日時 (null で期限無し)
	private Date endTimeDate; // 終了日時 (null で期限無し)
	private int limitCount; // 上限回数
	private int usedCount; // 使用回数

	public void fromJsonObj(JSONObject jsonObj) {
		if (log.isInfoEnabled()) {
			log.info("Read user right data JSON object.");
		}
		// A missing key leaves 0 for the numbers and null for the times.
		this.userId = jsonObj.optInt(KEY_USER_ID);
		this.rightId = jsonObj.optInt(KEY_RIGHT_ID);
		// The Date forms are not parsed here; startTimeDate and endTimeDate must be set
		// separately.
		this.startTime = jsonObj.optString(KEY_START_TIME, null);
		this.endTime = jsonObj.optString(KEY_END_TIME, null);
		this.limitCount = jsonObj.optInt(KEY_LIMIT_COUNT);
		this.usedCount = jsonObj.optInt(KEY_USED_COUNT);
	}

	/**
	 * 権利が返されなかったかを判定する
	 * 
	 * @return 開始日時も終了日時も無い場合は true
	 */
	public boolean isEmpty() {
		// Checks the strings, not the Dates, so this holds before the Dates are set.
		return null == getStartTime() && null == getEndTime();
	}

	/**
	 * 権利が現在有効かを判定する
	 * 
	 * @return 開始日時から終了日時までの間であれば true (日時が null の側は期限無し)
	 */
	public boolean isAvailable() {
		if (isEmpty()) {
			return false;
		}
		Date now = new Date();
		// A null startTimeDate means no start limit, so the term is treated as already begun.
		if (null != startTimeDate && now.before(startTimeDate)) {
			return false;
		}
		// The end time itself is already outside the term.
		return null == getEndTimeDate() || now.before(getEndTimeDate());
	}

	/**
	 * 終了日までの残り日数を取得する
	 * 
	 * <pre>
	 * 終了日時が設定されている場合のみ呼ぶこと。
	 * </pre>
	 * 
	 * @return 残り日数 (0 は終了日当日、負の値は終了日を過ぎている)
	 */
	public int getRemainDay() {
		// Counted in calendar days, so an end time at any hour tomorrow gives 1.
		LocalDate endDate = getEndTimeDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		// A negative result means the end date has passed; e.g. yesterday gives -1.
		return (int) ChronoUnit.DAYS.between(LocalDate.now(), endDate);
	}

	public int getUserId() {
		return userId;
	}

	public int getRightId() {
		return rightId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Set from startTime by the caller; null means no start limit.
	 */
	public void setStartTimeDate(Date startTimeDate) {
		this.startTimeDate = startTimeDate;
	}

	public Date getEndTimeDate() {
		return endTimeDate;
	}

	/**
	 * Set from endTime by the caller; null means no end limit.
	 */
	public void setEndTimeDate(Date endTimeDate) {
		this.endTimeDate = endTimeDate;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

}
