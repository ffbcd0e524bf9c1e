/*
 * Runs a chart-style BI query: the first row field gives the report id, and row and column fields
 * become aggregate columns, grouping fields and sort pairs for a report context lookup that takes
 * a callback. For each result set passed to the callback, a process chosen by the entry type turns
 * it into results, using a formula handler that reads braced field names from that result set.
 * Results accumulate in one list, which getBody returns. The handlers share the props map passed
 * in, so each one writes its organ, date, date builder and process cache into it.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonbi.BiEntryable;
import com.ec.report.core.engine.jsonbi.Graphable;
import com.ec.report.core.engine.jsonbi.GroupFieldable;
import com.ec.report.core.engine.jsonbi.SortFieldable;
import com.ec.report.core.engine.jsonbi.process.BiEntryProcess;
import com.ec.report.core.engine.jsonbi.process.BiEntryProcessFactory;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class JSONBiEngine implements Engine<BiEntryable, List<String>> {
	/**
	 * Aggregate codes for measurement fields; a code outside 1 to 5 gets null from the map, and
	 * the expression text then begins with null.
	 */
	public final static Map<Integer, String> AggregateMap = new HashMap<>();
	static {
		AggregateMap.put(1, "count");
		AggregateMap.put(2, "sum");
		AggregateMap.put(3, "avg");
		AggregateMap.put(4, "max");
		AggregateMap.put(5, "min");
	}
	/**
	 * Field kinds: dimensions become group-by fields, measurements become aggregate columns.
	 */
	public final static int FIELD_PROPERTY_DIMENSION = 1;
	public final static int FIELD_PROPERTY_MEASUREMENT = 2;
	/**
	 * Sort codes: 1 is ascending, 2 descending.
	 */
	public final static Map<Integer, String> OrderMap = new HashMap<>();
	static {
		OrderMap.put(1, "asc");
		OrderMap.put(2, "desc");
	}
	@Override
	public List getBody(BiEntryable body, ReportContext rc, Map props) {
		Graphable g = (Graphable)body.getEntry();
		String reportid = getReportId(g);
		Object[] obj = buildQueryParam(g);
		List list = new ArrayList();
		Queryable query = body.getQueryables().get(reportid);
		// Registers a plain exec handler on the context before the lookup, so formulas evaluated
		// before the first callback already have a handler; its return value is not needed.
		makeBaseFormulaItemHandler(body, rc, props);
		rc.lookup(reportid, new BiEntryProcess() {
		    @Override 
			public Object process(DataResultSet resultSet, TargetSupport ts, Object columns, boolean pdb) {
		    	// A fresh process and handler are created on every callback, and the handler is
		    	// bound to the current result set and target.
		    	BiEntryProcess bp = BiEntryProcessFactory.getProcess(body.getType());
		    	JSONBiEngine.makeFormulaItemHandler(body, rc, props, resultSet, ts);
		    	// Results from every callback are appended to the same list.
		    	list.addAll((List) bp.process(resultSet, ts, obj, pdb));
		    	return list; 
			}
		    
			@Override
			public byte getType() { 
				return 0;
			}
		}, (List)obj[0], query, (List)obj[1], (List<String[]>)obj[2]);
		return list;
	}
	/**
	 * Row fields are handled before column fields, so their entries come first in each list.
	 * Example: a row dimension R1.area, a column measurement R1.amt with aggregate 2, and a sort
	 * on R1.amt with order 2 give columns [sum(R1.amt)], groups [R1.area] and orders
	 * [[sum(R1.amt), desc]]. A sort on a field that is not measured keeps the raw field name, and
	 * fields of any other kind are skipped.
	 */
	private static Object[] buildQueryParam(Graphable graph) {
		List<String> columns = new ArrayList<>();
		List<String> groups = new ArrayList<>();
		Map<String, String> columnMap = new HashMap<>();
		for (GroupFieldable gf : graph.getRows()) {
			if (gf.getProperty() == FIELD_PROPERTY_MEASUREMENT) {
				String value = AggregateMap.get(gf.getAggregate()) + "(" + gf.getField() + ")";
				columns.add(value);
				columnMap.put(gf.getField(), value);
			} else if (gf.getProperty() == FIELD_PROPERTY_DIMENSION) {
				groups.add(gf.getField());
			}
		}
		for (GroupFieldable gf : graph.getCols()) {
			if (gf.getProperty() == FIELD_PROPERTY_MEASUREMENT) {
				String value = AggregateMap.get(gf.getAggregate()) + "(" + gf.getField() + ")";
				columns.add(value);
				columnMap.put(gf.getField(), value);
			} else if (gf.getProperty() == FIELD_PROPERTY_DIMENSION) {
				groups.add(gf.getField());
			}
		}
		List<String[]> orders = new ArrayList<>();
		for (SortFieldable sf : graph.getSorts()) {
			String field = sf.getField();
			orders.add(new String[]{columnMap.containsKey(field) ? columnMap.get(field) : field, OrderMap.get(sf.getOrder())});
		}
		return new Object[]{columns, groups, orders};
	}
	private static String getFormula(Graphable graph) {
		return graph.getRows().get(0).getField();
	}
	/**
	 * The report id is the part of the first row field before the dot, e.g. R1 from R1.amt; a
	 * graph with no rows makes getFormula throw.
	 */
	private static String getReportId(Graphable graph) {
		String formula = getFormula(graph);
		return StringUtil.substringBefore(formula, ".");
	}
	private static byte isFormula(String formula) {
		return StringUtil.indexOf(formula, "{") > -1 ? (byte)0 : (byte)1;
	}
	public static FormulaItemHandler makeFormulaItemHandler(BiEntryable body, ReportContext rc, Map<String, Object> props, 
			DataResultSet resultSet, TargetSupport ts) {
		// Organ and date come from the first non-null queryable in the map's iteration order; if
		// there is none, both stay null.
		String organid = null;
		String reportdate = null;
		for (Entry<String, Queryable> entry : body.getQueryables().entrySet()) {
			Queryable query = entry.getValue();
			if (query != null) {
				organid = query.getOrganid();
				reportdate = query.getReportDate();
				break;
			}
		}
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props) {
			@Override
			public ReportValue getValue(String s) {
				// Exactly one opening and one closing brace mark a field reference: {amt} gives
				// the name amt, and if the target knows that field, the value is read from the
				// result set by its column name and field type. Anything else, including text with
				// two braced names, falls back to a dotted lookup or literal text; unlike the base
				// exec handler, props keys are not consulted.
				if (StringUtil.countMatches(s, "{") == 1 && StringUtil.countMatches(s, "}") == 1) {
					int begin = s.indexOf("{") + 1;
					int end = s.indexOf("}");
					String name = s.substring(begin, end);
					if (ts.getFiledMap().containsKey(name)) {
						String c = ts.getTableColumnName(name);	
						return resultSet.getValue(c, ts.getFiledColumnType(name));
					}
				}
				if (countStr(s, ".") >= 2) {
					String rid = s.substring(0, s.indexOf("."));
					return rc.lookup(rid, get(PROP_ORGAN).toString(), get(PROP_REPORT_DATE).toString(), s);
				} else {
					return new ReportValue(ReportValue.REPORT_VALUE_STRING, s);
				}
			}
			@Override
			public String toString(){
				return "Bi engine.";
			}
		};
		fih.put(FormulaItemHandler.PROP_ORGAN, new ReportValue(ReportValue.REPORT_VALUE_STRING, organid));
		fih.put(FormulaItemHandler.PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, reportdate));
		rc.setFormulaItemHandler(fih);
		return fih;
	}
	/**
	 * Same organ and date choice as makeFormulaItemHandler, but without result set binding, so it
	 * resolves items like a plain FormulaExecHandler.
	 */
	private static FormulaItemHandler makeBaseFormulaItemHandler(BiEntryable body, ReportContext rc, Map<String, Object> props) {
		String organid = null;
		String reportdate = null;
		for (Entry<String, Queryable> entry : body.getQueryables().entrySet()) {
			Queryable query = entry.getValue();
			if (query != null) {
				organid = query.getOrganid();
				reportdate = query.getReportDate();
				break;
			}
		}
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props) {
			@Override
			public String toString(){
				return "Exec engine.";
			}
		};
		fih.put(FormulaItemHandler.PROP_ORGAN, new ReportValue(ReportValue.REPORT_VALUE_STRING, organid));
		fih.put(FormulaItemHandler.PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, reportdate));
		rc.setFormulaItemHandler(fih);
		return fih;
	}
	private static int countStr(String string, String sub) {
		int number = 0;
		int len = sub.length();
		int index = 0;
		// 每次从上一个匹配之后继续查找
		for (int i = 0; i < string.length() && (index = string.indexOf(sub, i)) > -1; i = len + index)
			number++;
		return number;
	}
}
