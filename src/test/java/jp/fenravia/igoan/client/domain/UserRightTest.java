/*
 * Checks UserRight read from JSON. A reply without start and end times is empty and unavailable. A
 * use right with times is available depending on today's date. useRight parses each time other
 * than "noLimit" into the date fields in the way the existing comment describes. day builds times
 * relative to the current date, so the tests hold whenever they run.
 */
package jp.fenravia.igoan.client.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

import org.junit.Test;

public class UserRightTest {

	/** The format GetUserRightController parses startTime and endTime with. */
	private static final DateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private static UserRight read(String json) {
		UserRight right = new UserRight();
		right.fromJsonObj(JSONObject.fromString(json));
		return right;
	}

	/** A use right as GetUserRightController leaves it: each time other than "noLimit" parsed. */
	private static UserRight useRight(String startTime, String endTime) throws Exception {
		UserRight right = read("{\"userId\":42,\"rightId\":1,\"startTime\":\"" + startTime
				+ "\",\"endTime\":\"" + endTime + "\"}");
		// A "noLimit" time stays a string and its date field stays null, which the noLimit test
		// checks for the end date.
		if (!"noLimit".equals(right.getStartTime())) {
			right.setStartTimeDate(FORMAT.parse(right.getStartTime()));
		}
		if (!"noLimit".equals(right.getEndTime())) {
			right.setEndTimeDate(FORMAT.parse(right.getEndTime()));
		}
		return right;
	}

	/** Today's date moved by the given days, at the given time of day. */
	private static String day(int days, String time) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so moving by -10 or 30 days always gives a
		// valid date.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime()) + " " + time;
	}

	@Test
	public void replyWithoutTermIsEmptyAndNotAvailable() {
		// Without startTime and endTime, the ids and counts are still read, but the right is empty
		// and unavailable.
		UserRight right = read("{\"userId\":42,\"rightId\":2,\"limitCount\":3,\"usedCount\":1}");

		assertEquals(42, right.getUserId());
		assertEquals(2, right.getRightId());
		assertEquals(3, right.getLimitCount());
		assertEquals(1, right.getUsedCount());
		assertTrue(right.isEmpty());
		assertFalse(right.isAvailable());
	}

	@Test
	public void noLimitRightIsAvailableWithoutEndDate() throws Exception {
		UserRight right = useRight("noLimit", "noLimit");

		assertFalse(right.isEmpty());
		assertNull(right.getEndTimeDate());
		assertTrue(right.isAvailable());
	}

	@Test
	public void datedRightCountsRemainingCalendarDays() throws Exception {
		String start = day(-10, "00:00:00");

		// Remaining days count calendar dates, not 24-hour spans. An end at 10:00 three dates
		// ahead gives 3. An end at 23:59:59 today gives 0 and is still available. The same time
		// yesterday gives -1 and is not.
		UserRight inTerm = useRight(start, day(3, "10:00:00"));
		assertEquals(3, inTerm.getRemainDay());
		assertTrue(inTerm.isAvailable());

		UserRight lastDay = useRight(start, day(0, "23:59:59"));
		assertEquals(0, lastDay.getRemainDay());
		assertTrue(lastDay.isAvailable());

		UserRight expired = useRight(start, day(-1, "23:59:59"));
		assertEquals(-1, expired.getRemainDay());
		assertFalse(expired.isAvailable());
	}

	@Test
	public void rightNotYetStartedIsNotAvailable() throws Exception {
		// A start tomorrow makes the right unavailable, even with its end 30 days ahead.
		assertFalse(useRight(day(1, "00:00:00"), day(30, "00:00:00")).isAvailable());
	}
}
