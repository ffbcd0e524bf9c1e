/*
 * Fills templates through getReportBody over the H2 "body" data and compares the grid text. The
 * templates are a fixed-cell one and a grouped list. The grouped tests pass edits to
 * TestData.template in old/new pairs to change the paging rule, page size, trailer rows, query
 * conditions and table. Expected rows show per-region subtotals of count and sum, a grand total,
 * and a footer of maximum, minimum and average.
 */
package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.krm.report.web.report.model.json.Cell;
import com.krm.report.web.report.model.json.DataMeta;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Filling a template's fixed cells and grouped areas through getReportBody. */
class ReportBodyTest {
	/**
	 * Set once and shared by every test.
	 */
	static Targetable target;

	@BeforeAll
	static void data() {
		target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, TestData.load(TestData.h2("body"))));
	}

	static ReportEntry body(Targetable target, ReportEntry entry, Map<String, Object> props) {
		return (ReportEntry) TestData.service().getReportBody(target, entry, props);
	}

	static String fill(ReportEntry entry, Map<String, Object> props) {
		return TestData.grid(body(target, entry, props).getDataMeta());
	}

	static String group(String... edits) {
		return fill(TestData.template("/templates/group.json", edits), TestData.props());
	}

	/** The rows a grouped area holds besides its data rows: header, summary, footer. */
	static int otherRows(String... edits) {
		// Reads the count from the first data area of the filled result.
		return body(target, TestData.template("/templates/group.json", edits), TestData.props()).getDataArea().get(0).getOtherRow();
	}

	/** The list where a condition on REGION holds. */
	static String where(Targetable target, String operator, String value) {
		// Replaces the reportDate entry with itself plus a one-entry conditionMap on REGION, using
		// the template's own key spellings.
		return TestData.grid(body(target, TestData.template("/templates/group.json", "\"reportDate\": \"20240300\"",
				"\"reportDate\": \"20240300\", \"conditionMap\": {\"r\": {\"filedname\": \"REGION\", \"operator\": \""
						+ operator + "\", \"filedValue\": \"" + value + "\"}}"), TestData.props()).getDataMeta());
	}

	@Test
	void fixedCells() {
		Map<String, Object> props = TestData.props();
		// The value of "who" is shown in a fixed cell as "张三1".
		props.put("who", "张三");
		assertEquals("存款|130.000000万元|\n"
				+ "比例 30.000000 %|张三1|\n", fill(TestData.template("/templates/fixed.json"), props));
	}

	@Test
	void rowList() {
		// Subtotals give count and sum per region (east 2 and 30, west 3 and 20), the total is 5
		// and 50, and the last row is the maximum 20, minimum 5 and average 50 / 5 = 10.
		assertEquals("地区|名称|金额|\n"
				+ "east|a|10.000000|\n"
				+ "east|b|20.000000|\n"
				+ "小计|2.000000|30.000000|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"
				+ "小计|3.000000|20.000000|\n"
				+ "合计|5.000000|50.000000|\n"
				+ "20.000000|5.000000|10.000000|\n", group());
		assertEquals(3, otherRows());
	}

	@Test
	void groupsWithTrailers() {
		// Each group gets its own header, trailer rows and footer: east gives 20, 10 and 15, and
		// west gives 8, 5 and 20 / 3 = 6.666667.
		assertEquals("地区|名称|金额|\n"
				+ "east|a|10.000000|\n"
				+ "east|b|20.000000|\n"
				+ "10.000000|2.000000|30.000000|\n"
				+ "合计|2.000000|30.000000|\n"
				+ "20.000000|10.000000|15.000000|\n"
				+ "地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"
				+ "5.000000|3.000000|20.000000|\n"
				+ "合计|3.000000|20.000000|\n"
				+ "8.000000|5.000000|6.666667|\n", group("\"ispage\": 2", "\"ispage\": 3",
						"{\"data\": \"小计\", \"dataAreaType\": \"1\"}", "{\"generateFormat\": \"min(3,{AMT})\", \"dataAreaType\": \"1\"}"));
		assertEquals(3, otherRows("\"ispage\": 2", "\"ispage\": 3"));
	}

	@Test
	void pages() {
		// With 3 rows per page, the first page holds only the east group.
		String page1 = group("\"ispage\": 2", "\"ispage\": 1, \"pagerowsize\": 3");
		assertTrue(page1.startsWith("地区|名称|金额|\n"
				+ "east|a|10.000000|\n"
				+ "east|b|20.000000|\n"
				+ "小计|2.000000|30.000000|\n"
				+ "合计|2.000000|30.000000|\n"), page1);
		String page2 = group("\"ispage\": 2", "\"ispage\": 1, \"pagerowsize\": 3, \"pagenumber\": 2");
		// Header, summary and footer still count as 3 on the second page.
		assertEquals(3, otherRows("\"ispage\": 2", "\"ispage\": 1, \"pagerowsize\": 3, \"pagenumber\": 2"));
		assertTrue(page2.startsWith("地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"), page2);
		assertTrue(page2.contains("合计|3.000000|20.000000|\n"
				+ "8.000000|5.000000|6.666667|\n"), page2);
		// Rule 2 with 3 rows per page yields every page in sequence: the second page holds c and
		// d, total 5 + 7 = 12, and footer 7, 5, 6.
		String rows = group("\"ispage\": 2", "\"ispage\": 2, \"pagerowsize\": 3");
		assertTrue(rows.startsWith(page1 + "地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "合计|2.000000|12.000000|\n"
				+ "7.000000|5.000000|6.000000|\n"), rows);
		// Rule 3 ends on a page holding d and e: 7 + 8 = 15, footer 8, 7, 7.5.
		String groups = group("\"ispage\": 2", "\"ispage\": 3, \"pagerowsize\": 3");
		assertTrue(groups.endsWith("合计|2.000000|15.000000|\n"
				+ "8.000000|7.000000|7.500000|\n"), groups);
	}

	@Test
	void queryCondition() {
		String west = where(target, "=", "west");
		assertEquals("地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"
				+ "小计|3.000000|20.000000|\n"
				+ "合计|3.000000|20.000000|\n"
				+ "8.000000|5.000000|6.666667|\n", west);
		// notin and notlike are expected to select the same west rows as =.
		assertEquals(west, where(target, "notin", "'east','north'"));
		assertEquals(west, where(target, "notlike", "ea%"));
		// 地区名带引号，金额为整数列
		DataSource ds = TestData.load(TestData.h2("quote"));
		// The doubled quote stores O'Neil in the SQL literal; AMT becomes an integer column but
		// still prints with six decimals.
		TestData.execute(ds, "update T_LOAN set REGION = 'O''Neil' where REGION = 'west'", "alter table T_LOAN alter column AMT int");
		assertEquals(west.replace("west", "O'Neil"), where(TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, ds)), "=", "O'Neil"));
	}

	/** Report A04 keeps its fields in two tables: each table is queried on its own. */
	@Test
	void twoTables() {
		// Points the list at report A04 and its item columns; the expected total is 5 rows and
		// 395.
		String items = group("L01", "A04", "{REGION}", "{ITEM_ID}", "{NAME}", "{ORGAN_ID}", "{AMT}", "{1}");
		assertTrue(items.startsWith("地区|名称|金额|\n10|0001|"), items);
		assertTrue(items.contains("合计|5.000000|395.000000|\n"), items);
	}

	/** Rows inserted into a part of the grid still span the grid. */
	@Test
	void insertRow() {
		DataMeta dm = new DataMeta();
		// Setting (1,2) gives 2 rows of width 3; inserting 2 rows at index 1 makes 4 rows, each
		// padded to width 3.
		dm.set(1, 2, new Cell());
		dm.insertRow(1, 1, 2, 1);
		assertEquals(4, dm.size());
		assertEquals(List.of(3, 3, 3, 3), List.of(dm.getRow(0).size(), dm.getRow(1).size(), dm.getRow(2).size(), dm.getRow(3).size()));
		assertEquals(1, dm.getRowColumn(2, 1).getCol());
	}

	@Test
	void unknownRule() {
		// Rule code 9 is rejected, and the message names the code.
		RuntimeException e = assertThrows(RuntimeException.class, () -> group("\"ispage\": 2", "\"ispage\": 9"));
		assertEquals("暂时不支持处理此规则，规则码为9", e.getMessage());
	}
}
