/*
 * Fills a JSON report definition. The organ and date come from its first non-null queryable, fixed
 * cells are computed with an exec handler when both are non-blank, and each data area is then
 * built through AreaEngine. The engine also computes or explains single formulas, and applies a
 * map of edited values back to the report context, recording each formula whose computed value
 * differs from the edit. Every handler is built over the caller's props map, so each build
 * rewrites the organ and date entries there.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.area.JSONCrossEngine;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class JSONReportEngine implements ReportEngine {
	@Override
	public Object getReportBody(Object body, ReportContext rc,
			Map<String, Object> props) {
		ReportFormateEntityable rf = (ReportFormateEntityable)body;
		String organid = null;
		String reportdate = null;
		for (Entry<String, Queryable> entry : rf.getQueryables().entrySet()) {
			Queryable query = entry.getValue();
			if (query != null) {
				organid = query.getOrganid();
				reportdate = query.getReportDate();
				break;
			}
		}
		DataMetaable t = rf.getDataMeta();
		// Fixed cells need both organ and date, but areas are still built below even when these
		// are blank.
		if (StringUtil.isNotBlank(organid) && StringUtil.isNotBlank(reportdate)) {
			this.buildFixed(rc, props, organid, reportdate, t);
		}
		List<DataAreaable> das = rf.getDataArea();
		if (das != null && das.size() > 0) {
			this.buildArea(rf, organid, reportdate, rc, props, das,t);
		} 
		return rf;
	}
	private void buildFixed(ReportContext rc, Map<String, Object> props, String organid, String reportdate, DataMetaable t) {
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		for (int r = 0; r < t.size(); r++) {
			List<CellDataMetaable> columns = t.getRow(r);
			for (int c = 0; c < columns.size(); c++) {
				CellDataMetaable cell = t.getRowColumn(r,c);
				// Only cells with data area type "-1" are computed here, and only when their
				// generate format is non-blank.
				if(StringUtil.equals(cell.getDataAreaType(), "-1")) {
					String formula = cell.getGenerateFormat();
					String value = cell.getData().toString();
					if (StringUtil.isNotBlank(formula)) {
						EngineUtil.build(formula, cell, fih);	
					}
				}
				
			}
			
		}
		
	}
	private void buildCross(ReportFormateEntityable rf, String organid, String reportdate, ReportContext rc, Map<String, Object> props, DataMetaable dm) {
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		new JSONCrossEngine().buildReport(rf, fih,null,dm);
	}
	private void buildArea(ReportFormateEntityable rf, String organid, String reportdate, ReportContext rc, Map<String, Object> props, List<DataAreaable> das,DataMetaable dm) {
		// One handler is shared by all areas, which are built in list order and dispatched by area
		// type.
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		for (int i = 0; i < das.size(); i++) {
			DataAreaable da = das.get(i);
			AreaEngine.build(rf,da.getAreaType(), fih,da,dm);
		}
	}
	@Override
	public Object doFillObject(String reportid, String organid,
			String reportdate, ReportContext reportContext, Object body,
			Map<String, Object> props) {
		// Filling by report id is not supported by this engine and always throws.
		throw new RuntimeException("json report engine 暂时不支持.");
	}

	@Override
	public String formulaExplain(String organid, String reportdate, ReportContext rc, Map<String, Object> props, String formula) {
		FormulaItemHandler fih = new FormulaExplainHandler(organid, reportdate, rc, props);
		// Uses the explain handler, so dotted references come back as report, item and field
		// names.
		return ComputeEngine.explain(formula, fih).toString();
	}
	@Override
	public ReportValue buildReportValue(String organid, String reportdate, String formula, ReportContext rc, Map<String, Object> props) {
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		// Each call builds a new handler, which rewrites organ, date, date builder and process
		// cache in props and registers itself on the context.
		return ComputeEngine.calc(formula, fih);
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
	@Override
	public ReportContext doFillContext(String reportid, String organid,
			String reportdate, ReportContext reportContext, Object obj,
			Map<String, Object> props, ReportChange change) {
		
		//obj 为  标签 和 值 Map
		@SuppressWarnings("unchecked")
		Map<String,String> map = (Map<String, String>) obj;
		Set<Entry<String,String>> entrySet = map.entrySet();
		
		// Each entry maps a formula to its edited value, and entries are applied in the map's
		// iteration order.
		for (Entry<String, String> entry : entrySet) { 
			String formula = entry.getKey();
			String value = entry.getValue();
			
			//替换 上下文的值
			this.changeReportContextValue(reportid, organid, reportdate, reportContext,formula,value,props,change);
		}
		//替换 后上下文的变更
		return reportContext; 
	}

	@Override
	public void changeReportContextValue(String reportid, String organid,
			String reportdate, ReportContext rc, String formula,
			String newvalue, Map props, ReportChange change) {
		//newvalue 是 报表的值
		//formula是 对应 的 公式
		
		//1 需要处理 生成 新的 上下文
		ReportValue rv =this.buildReportValue(organid, reportdate, formula, rc, props);

		// The comparison uses ReportValue.equals against the string. The change is reported before
		// rv is overwritten, and the state is then updated in the report data keyed
		// organ.report.date, e.g. O1.R1.D for organ O1, report R1 and date D.
		if(!rv.equals(newvalue)){
			change.change(formula, rv, newvalue);
			rv.setValue(newvalue);
			rc.getReportData(organid + "." +reportid+"."+reportdate).updateState(formula, rv);
		}
	}

}
