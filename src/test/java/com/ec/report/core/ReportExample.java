/*
 * Runnable demo that builds an H2 "example" target, fills group.json with empty props and prints
 * the grid. It then evaluates A04.10.1+A04.20.1*2 for organ 0001 at report date 20240300 and
 * prints the result.
 */
package com.ec.report.core;

import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.ec.report.core.service.impl.ReportDataServiceImpl;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.HashMap;

/** The README's example: fills the sample template templates/group.json over an H2 table and prints the grid. */
public class ReportExample {
	public static void main(String[] args) {
		Targetable target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, TestData.load(TestData.h2("example"))));
		ReportEntry template = TestData.template("/templates/group.json");
		// Each step uses its own new service instance; no state is shared between the two calls.
		ReportEntry body = (ReportEntry) new ReportDataServiceImpl().getReportBody(target, template, new HashMap<String, Object>());
		System.out.print(TestData.grid(body.getDataMeta()));
		System.out.println(new ReportDataServiceImpl().makeReportValueHook("0001", "20240300", target, new HashMap<String, Object>())
				.process("A04.10.1+A04.20.1*2"));
	}
}
