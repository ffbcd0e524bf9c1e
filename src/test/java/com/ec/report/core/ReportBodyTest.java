package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: filling a template's fixed cells and grouped areas through getReportBody. */
class ReportBodyTest {
	static Targetable target;

	@BeforeAll
	static void data() {
		target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, TestData.load(TestData.h2("body"))));
	}

	static String fill(ReportEntry entry, Map<String, Object> props) {
		ReportEntry body = (ReportEntry) TestData.service().getReportBody(target, entry, props);
		return TestData.grid(body.getDataMeta());
	}

	static String group(String... edits) {
		return fill(TestData.template("/templates/group.json", edits), TestData.props());
	}

	@Test
	void fixedCells() {
		Map<String, Object> props = TestData.props();
		props.put("who", "张三");
		assertEquals("存款|130.000000万元|\n"
				+ "比例 30.000000 %|张三1|\n", fill(TestData.template("/templates/fixed.json"), props));
	}

	@Test
	void rowList() {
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
	}

	@Test
	void groupsWithTrailers() {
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
	}

	@Test
	void pages() {
		String page1 = group("\"ispage\": 2", "\"ispage\": 1, \"pagerowsize\": 3");
		assertTrue(page1.startsWith("地区|名称|金额|\n"
				+ "east|a|10.000000|\n"
				+ "east|b|20.000000|\n"
				+ "小计|2.000000|30.000000|\n"
				+ "合计|2.000000|30.000000|\n"), page1);
		String page2 = group("\"ispage\": 2", "\"ispage\": 1, \"pagerowsize\": 3, \"pagenumber\": 2");
		assertTrue(page2.startsWith("地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"), page2);
		assertTrue(page2.contains("合计|3.000000|20.000000|\n"
				+ "8.000000|5.000000|6.666667|\n"), page2);
		String rows = group("\"ispage\": 2", "\"ispage\": 2, \"pagerowsize\": 3");
		assertTrue(rows.startsWith(page1 + "地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "合计|2.000000|12.000000|\n"
				+ "7.000000|5.000000|6.000000|\n"), rows);
		String groups = group("\"ispage\": 2", "\"ispage\": 3, \"pagerowsize\": 3");
		assertTrue(groups.endsWith("合计|2.000000|15.000000|\n"
				+ "8.000000|7.000000|7.500000|\n"), groups);
	}

	@Test
	void queryCondition() {
		String west = group("\"reportDate\": \"20240300\"",
				"\"reportDate\": \"20240300\", \"conditionMap\": {\"r\": {\"filedname\": \"REGION\", \"operator\": \"=\", \"filedValue\": \"west\"}}");
		assertEquals("地区|名称|金额|\n"
				+ "west|c|5.000000|\n"
				+ "west|d|7.000000|\n"
				+ "west|e|8.000000|\n"
				+ "小计|3.000000|20.000000|\n"
				+ "合计|3.000000|20.000000|\n"
				+ "8.000000|5.000000|6.666667|\n", west);
	}

	@Test
	void unknownRule() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> group("\"ispage\": 2", "\"ispage\": 9"));
		assertEquals("暂时不支持处理此规则，规则码为9", e.getMessage());
	}
}
