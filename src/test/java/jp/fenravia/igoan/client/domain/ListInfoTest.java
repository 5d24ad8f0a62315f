/*
 * Checks ListInfo's paging numbers: the current page from a zero-based start row, and the total
 * page count rounded up, with zero rows giving zero pages.
 */
package jp.fenravia.igoan.client.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListInfoTest {

	private static ListInfo listInfo(int startRow, int maxRows, int totalRows) {
		ListInfo listInfo = new ListInfo();
		listInfo.setStartRow(startRow);
		listInfo.setMaxRows(maxRows);
		listInfo.setTotalRows(totalRows);
		return listInfo;
	}

	@Test
	public void currentPageIsOneBasedFromZeroBasedStartRow() {
		assertEquals(1, listInfo(0, 10, 35).getCurrentPage());
		// Start row 20 at 10 rows a page gives 20 / 10 + 1 = page 3.
		assertEquals(3, listInfo(20, 10, 35).getCurrentPage());
	}

	@Test
	public void totalPagesCountsPartlyFilledLastPage() {
		assertEquals(0, listInfo(0, 10, 0).getTotalPages());
		assertEquals(2, listInfo(0, 10, 20).getTotalPages());
		// 21 rows need a third page for the one row left over.
		assertEquals(3, listInfo(0, 10, 21).getTotalPages());
	}
}
