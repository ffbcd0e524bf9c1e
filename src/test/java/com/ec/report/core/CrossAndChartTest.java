package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.report.core.engine.json.Entry;
import com.ec.report.core.engine.jsonbi.Graphable;
import com.ec.report.core.engine.jsonbi.GroupFieldable;
import com.ec.report.core.engine.jsonbi.SortFieldable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: a cross-tab area and chart data. */
class CrossAndChartTest {
	static Targetable target;

	@BeforeAll
	static void data() {
		DataSource ds = TestData.load(TestData.h2("cross"));
		TestData.execute(ds, "delete from T_LOAN where REGION = 'east' and LOAN_YEAR = '2024'");
		target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, ds));
	}

	@Test
	void crossTab() {
		ReportEntry body = (ReportEntry) TestData.service().getReportBody(target, TestData.template("/templates/cross.json"), TestData.props());
		assertEquals("地区/年份|2023|2024|\n"
				+ "east|10.00||\n"
				+ "west|5.00|15.00|\n", TestData.grid(body.getDataMeta()));
	}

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
		Queryable query = TestData.template("/templates/cross.json").getQueryables().get("L01");
		entry.setQueryables(Map.of("L01", query));
		assertEquals(List.of("{'xAxis':'west','value1':'20.00'}", "{'xAxis':'east','value1':'10.00'}"),
				TestData.service().getBiBody(target, entry, TestData.props()));
	}
}
