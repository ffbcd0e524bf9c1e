/*
 * Evaluates formulas against the H2 "formula" data through hooks that ReportDataServiceImpl builds
 * for a fixed organ and date. The tests cover stored items, operators, the built-in functions and
 * their argument counts, values at other report dates, overridden items, explanation text and
 * tokenising. A last test adds a function written in script. From the expectations, A04.10.1 is
 * 100 and A04.20.1 is 30.
 */
package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.Formula;
import com.ec.report.core.engine.Hook;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.ec.report.core.service.impl.ReportDataServiceImpl;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Formulas over stored report data, on Xcloud (plain H2). */
class FormulaTest {
	static Targetable target;
	/**
	 * One service instance serves every test.
	 */
	static ReportDataServiceImpl service = TestData.service();

	@BeforeAll
	static void data() {
		target = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_XCLOUD, TestData.load(TestData.h2("formula"))));
	}

	static ReportValue calc(String formula) {
		return calc(formula, TestData.props());
	}

	/**
	 * A new hook is built for every call, so each formula sees only the props passed with it.
	 */
	static ReportValue calc(String formula, Map<String, Object> props) {
		return service.makeReportValueHook(TestData.ORGAN, TestData.DATE, target, props).process(formula);
	}

	@Test
	void storedItems() {
		// 100 + 30 * 2 = 160.
		assertEquals(160.0, calc("A04.10.1+A04.20.1*2").getDoubleValue());
		assertEquals(3.0, calc("A04.10.2+A04.20.2").getDoubleValue());
		// An item with no stored value gives the null type, and that value prints as "".
		ReportValue missing = calc("A04.99.1");
		assertEquals(ReportValue.REPORT_VALUE_NULL, missing.getType());
		assertEquals("", missing.toString());
		// 107 - 100 means A04.10.3 holds 7.
		assertEquals(107.0, calc("A04.10.1+A04.10.3").getDoubleValue());
		assertEquals(200.0, calc("B01.10.1").getDoubleValue());
	}

	@Test
	void unknownDataSourceType() {
		// A target configured as HBase but backed by an H2 database is expected to fail.
		Targetable hbase = TestData.targetable(TestData.config(DataSourceConfig.DATASOURCE_HBASE, TestData.h2("none")));
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> service.makeReportValueHook(TestData.ORGAN, TestData.DATE, hbase, TestData.props()).process("A04.10.1"));
		// The message is checked on the cause, so the expected exception is a wrapper around the
		// real error.
		assertEquals("不支持的数据源类型", e.getCause().getMessage());
	}

	@Test
	void operators() {
		// * and / bind tighter than + and -: 1+2*3 = 7 and 10-4/2 = 8.
		assertEquals(7.0, calc("1+2*3").getDoubleValue());
		assertEquals(8.0, calc("10-4/2").getDoubleValue());
		assertEquals(9.0, calc("(1+2)*3").getDoubleValue());
		assertEquals(0.0, calc("(1+2)-3").getDoubleValue());
		assertEquals(-2.0, calc("-2").getDoubleValue());
		assertTrue(calc("(3>=3)&&(1<2)").getBooleanValue());
		assertTrue(calc("(A04.10.1>A04.20.1)||(1>2)").getBooleanValue());
		assertTrue(calc("'ab'=='ab'").getBooleanValue());
		assertEquals(false, calc("'ab'=='ac'").getBooleanValue());
		assertTrue(calc("1+2>2").getBooleanValue());
		assertTrue(calc("1<2&&3>2").getBooleanValue());
		// Comparison binds looser than +: 100 >= 30 + 1 is true.
		assertTrue(calc("A04.10.1>=A04.20.1+1").getBooleanValue());
		assertTrue(calc("A04.10.1!=A04.20.1").getBooleanValue());
		assertEquals(false, calc("'ab'!='ab'").getBooleanValue());
		// The ${...} form reads the same item: 100 + 1 = 101.
		assertEquals(101.0, calc("${A04.10.1}+1").getDoubleValue());
		// An unmatched ")" fails, and the message is checked by its prefix.
		RuntimeException e = assertThrows(RuntimeException.class, () -> calc("1+2)"));
		assertTrue(e.getMessage().startsWith("缺少 ("));
	}

	@Test
	void functions() {
		assertEquals(100.0, calc("if(A04.10.1>A04.20.1,A04.10.1,A04.20.1)").getDoubleValue());
		assertEquals(30.0, calc("if(1>2,A04.10.1,A04.20.1)").getDoubleValue());
		Map<String, Object> props = TestData.props();
		props.put("unit", "万元");
		assertEquals("万元", calc("params('unit')", props).toString());
		assertEquals(ReportValue.REPORT_VALUE_NULL, calc("params('none')").getType());
		// 20240101 to 20240201 is 31 days; the report-date pair 20240200 and 20240300 gives 29,
		// the length of February 2024.
		assertEquals(31.0, calc("days(20240101,20240201)").getDoubleValue());
		assertEquals(29.0, calc("days(20240200,20240300)").getDoubleValue());
		assertEquals(5.0, calc("len('abcde')").getDoubleValue());
		assertEquals(100.0, calc("f(concatenate('A04.','10','.1'))").getDoubleValue());
		assertEquals(3.5, calc("abs(1-4.5)").getDoubleValue());
		assertEquals(20.0, calc("abs(A04.20.1-A04.10.1)-50").getDoubleValue());
		assertEquals("2.35", calc("round(2.341,2)").toString());
		assertTrue(calc("range(15,10,20)").getBooleanValue());
		assertTrue(calc("range(A04.10.1+1,50,150)").getBooleanValue());
		// 1234.567 rounds to 1234.57, and times 2 that is 2469.14.
		assertEquals(2469.14, calc("round(1234.567,2)*2").getDoubleValue());
		assertEquals("20240331", calc("rlast_day()").toString());
		assertEquals("20241031", calc("rlast_day(20241015)").toString());
		assertEquals("20240331", calc("rlast_day(20241)").toString());
		assertEquals("20240101", calc("radd_month(-2)").toString());
		assertEquals("b", calc("sp('k2','x','k1','a','k2','b')").toString());
		// Each call has the wrong number of arguments for its function, e.g. if with two or pc
		// with three; the formula text labels any failed assertion.
		for (String f : new String[] { "if(1,2)", "params()", "days(20240101)", "len(1,2)", "f()", "pb(A04.10.1,1)", "pc(A04.10.1,1,2)", "round(1)" }) {
			assertThrows(EngineException.class, () -> calc(f), f);
		}
	}

	@Test
	void otherReportDates() {
		// Against the current 100, one day back gives 95, one month back 90, pc one step back 90,
		// three steps back 80, and pb 80.
		assertEquals(95.0, calc("pd(A04.10.1,-1)").getDoubleValue());
		assertEquals(90.0, calc("pm(A04.10.1,-1)").getDoubleValue());
		assertEquals(90.0, calc("pc(A04.10.1,-1)").getDoubleValue());
		assertEquals(80.0, calc("pc(A04.10.1,-3)").getDoubleValue());
		assertEquals(80.0, calc("pb(A04.10.1)").getDoubleValue());
		// With report date 20240310, pc follows that date's own frequency, and ten steps back
		// finds 95.
		assertEquals(95.0, service.makeReportValueHook(TestData.ORGAN, "20240310", target, TestData.props()).process("pc(A04.10.1,-10)").getDoubleValue());
		// 100 - 80 = 20.
		assertEquals(20.0, calc("A04.10.1-pb(A04.10.1)").getDoubleValue());
	}

	@Test
	void recalculateWithOverride() {
		Map<String, Object> props = TestData.props();
		// An entry in props named after an item replaces the stored value for the recalculate
		// hook.
		props.put("A04.20.1", new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, 5.0));
		Hook<ReportValue, String> hook = service.makeRecalculateHook(TestData.ORGAN, TestData.DATE, target, props);
		// With the override, 100 + 5 * 2 = 110, while plain arithmetic is unaffected.
		assertEquals(110.0, hook.process("A04.10.1+A04.20.1*2").getDoubleValue());
		assertEquals(7.0, hook.process("1+2*3").getDoubleValue());
	}

	@Test
	void explain() {
		// Explanations replace item codes with their names and keep operators and parentheses.
		assertEquals("资产负债表.存款.期末余额+资产负债表.贷款.期初余额",
				service.getFormulaExplain(target, TestData.ORGAN, TestData.DATE, TestData.props(), "A04.10.1+A04.20.2"));
		assertEquals("if(资产负债表.存款.期末余额>0,1,2)",
				service.getFormulaExplain(target, TestData.ORGAN, TestData.DATE, TestData.props(), "if(A04.10.1>0,1,2)"));
		assertEquals("(资产负债表.存款.期末余额+资产负债表.贷款.期末余额)*2-1",
				service.getFormulaExplain(target, TestData.ORGAN, TestData.DATE, TestData.props(), "(A04.10.1+A04.20.1)*2-1"));
		// pd(A04.10.1) is explained with its default second argument 1, and the argument 1+1 of
		// radd_month is kept as written.
		assertEquals("-2+pd(资产负债表.存款.期末余额,1)+radd_month(1+1)",
				service.getFormulaExplain(target, TestData.ORGAN, TestData.DATE, TestData.props(), "-2+pd(A04.10.1)+radd_month(1+1)"));
	}

	/**
	 * Lists each token as type:desc; the expectations show type 1 for operators, 2 for operands,
	 * and 3 for function names, parentheses and commas.
	 */
	static String parts(String formula) {
		StringBuilder sb = new StringBuilder();
		for (Formula f : service.analyze(formula)) {
			sb.append(f.getType()).append(":").append(f.getDesc()).append(" ");
		}
		return sb.toString();
	}

	@Test
	void takeApart() {
		assertEquals("3:pd 3:( 2:A04.10.1 3:, 2:-1 3:) 1:+ 2:A04.20.1 1:* 2:2 ", parts("pd(A04.10.1,-1)+A04.20.1*2"));
		assertTrue(parts("round(A04.10.1/3,2)-A04.20.1").endsWith("3:) 1:- 2:A04.20.1 "));
		assertEquals("3:if 3:( 2:A04.10.1 1:> 2:0 3:, 2:1 3:, 2:2 3:) ", parts("if(A04.10.1>0,1,2)"));
		// decompose keeps function names, parentheses and item codes, and drops operators and the
		// literal 2.
		assertEquals(List.of("abs", "(", "A04.10.1", ")", "A04.20.1"), service.decompose("abs(A04.10.1)+A04.20.1*2"));
		// Only item codes are collected; the dotted string literal 'a.b.c' is not.
		assertEquals(java.util.Set.of("A04.10.1", "A04.20.1"), service.explainExpression("abs(A04.10.1)+A04.20.1*2+len('a.b.c')"));
	}

	@Test
	void scriptFunction() {
		// Registers a script object with the four function methods; its execute evaluates its
		// argument text and doubles the number.
		FunctionEngine.put("var fun = { getName: function() { return 'twice'; }, getDescription: function() { return 'twice(x)'; },"
				+ " execute: function(args, fih) { var RV = Java.type('com.ec.report.core.engine.ReportValue');"
				+ " var ce = Java.type('com.ec.report.core.engine.ComputeEngine');"
				+ " return new RV(1, ce.calc(args, fih).getDoubleValue() * 2); },"
				+ " explain: function(args, fih) { return null; } };");
		// 2 * (100 + 30) = 260.
		assertEquals(260.0, calc("twice(A04.10.1+A04.20.1)").getDoubleValue());
	}
}
