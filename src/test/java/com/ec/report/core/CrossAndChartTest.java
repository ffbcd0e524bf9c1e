/*
 * Loads the H2 "cross" data and edits T_LOAN, then checks two outputs: the cross-tab grid that
 * getReportBody fills from three templates, and the chart series that getBiBody returns. Blank
 * cells in the expected grids are combinations of region and year that have no amount.
 */
package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.report.core.engine.json.Entry;
import com.ec.report.core.engine.jsonbi.Graphable;
import com.ec.report.core.engine.jsonbi.GroupFieldable;
import com.ec.report.core.engine.jsonbi.SortFieldable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A cross-tab area and chart data. */
class CrossAndChartTest {
	static Targetable target;

	@BeforeAll
	static void data() {
		DataSource ds = TestData.load(TestData.h2("cross"));
		// After these edits east has no 2024 row and north has a single 2023 row with a null
		// amount, so north shows blanks.
		TestData.execute(ds, "delete from T_LOAN where REGION = 'east' and LOAN_YEAR = '2024'",
				"insert into T_LOAN values('north','f','2023',null)");
		target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, ds));
	}

	static DataMetaable cross(String template) {
		return ((ReportEntry) TestData.service().getReportBody(target, TestData.template(template), TestData.props())).getDataMeta();
	}

	@Test
	void crossTab() {
		// Each row is its cells joined by "|" with a trailing "|": west is 5.00 in 2023 and 15.00
		// in 2024.
		assertEquals("地区/年份|2023|2024|\n"
				+ "east|10.00||\n"
				+ "north|||\n"
				+ "west|5.00|15.00|\n", TestData.grid(cross("/templates/cross.json")));
		// 行头三级，子单元格先于父单元格列出
		assertEquals("报表|机构|指标|20240200|20240300|\n"
				+ "B01|||||\n"
				+ "|0001||||\n"
				+ "||10|180.00000000|200.00000000|\n"
				+ "||20||60.00000000|\n", TestData.grid(cross("/templates/cross-levels.json")));
		// 列头在 (1,10)、行头在 (11,0)
		DataMetaable far = cross("/templates/cross-far.json");
		// Years start at column 10, so 2024 is column 11. Regions start at row 11 in the order
		// east, north, west, so west is row 13.
		assertEquals("2024|west|15.00", far.getRowColumn(1, 11).getData() + "|" + far.getRowColumn(13, 0).getData() + "|" + far.getRowColumn(13, 11).getData());
	}

	/**
	 * Builds a grouping field with ratio 0 from the given field, property and aggregate codes.
	 */
	static GroupFieldable field(String field, int property, int aggregate) {
		return new GroupFieldable() {
			public String getField() {
				return field;
			}

			public int getProperty() {
				return property;
			}

			public int getAggregate() {
				return aggregate;
			}

			public int getRatio() {
				return 0;
			}
		};
	}

	@Test
	void chart() {
		// Groups by REGION and aggregates AMT, sorted on AMT with order code 2.
		Graphable graph = new Graphable() {
			public List<GroupFieldable> getRows() {
				return List.of(field("L01.{REGION}", 1, 0));
			}

			public List<GroupFieldable> getCols() {
				return List.of(field("L01.{AMT}", 2, 2));
			}

			public List<SortFieldable> getSorts() {
				return List.of(new SortFieldable() {
					public String getField() {
						return "L01.{AMT}";
					}

					public int getOrder() {
						return 2;
					}
				});
			}
		};
		Entry entry = new Entry();
		entry.setEntry(graph);
		// Reuses the L01 query from the cross template.
		Queryable query = TestData.template("/templates/cross.json").getQueryables().get("L01");
		entry.setQueryables(Map.of("L01", query));
		// These are the per-region sums of AMT, largest first: west 5 + 15 = 20, east 10, and
		// north's null sum last as ''.
		assertEquals(List.of("{'xAxis':'west','value1':'20.00'}", "{'xAxis':'east','value1':'10.00'}", "{'xAxis':'north','value1':''}"),
				TestData.service().getBiBody(target, entry, TestData.props()));
	}
}
