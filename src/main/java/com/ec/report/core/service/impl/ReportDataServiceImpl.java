/*
 * Serves report data by creating a JSONReportEngine and a ReportContext for each request, linking
 * the context back to this service and to the caller's Targetable, then handing the work to the
 * engine or to ReportDataDAO instances. DAOs come from the factory given to
 * setReportDataDAOFactory, which must be set before any DAO-backed method runs. explainExpression
 * and decompose run ComputeEngine.calc with a throwaway FormulaItemHandler that records formula
 * items instead of loading data. Checked exceptions from DAO calls are rethrown wrapped in
 * RuntimeException.
 */
package com.ec.report.core.service.impl;

import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EntryProcess;
import com.ec.report.core.engine.Formula;
import com.ec.report.core.engine.FormulaAnalyzeHandler;
import com.ec.report.core.engine.FormulaExecHandler;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.Hook;
import com.ec.report.core.engine.JSONBiEngine;
import com.ec.report.core.engine.JSONReportEngine;
import com.ec.report.core.engine.ReportChange;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.ReportDataBinding;
import com.ec.report.core.engine.ReportEngine;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.jsonbi.BiEntryable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;
import com.ec.report.core.service.ReportDataDAOFactory;
import com.ec.report.core.service.ReportDataService;
import com.ec.report.core.service.Targetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportDataServiceImpl implements ReportDataService{

	/**
	 * Maps a TargetSupport, or an array of them, to ReportDataDAO instances; it is null until
	 * setReportDataDAOFactory is called.
	 */
	ReportDataDAOFactory dss;
	
	public void setReportDataDAOFactory(ReportDataDAOFactory dss){
		this.dss = dss;
	}
	
	public ReportDataDAOFactory getReportDataDAOFactory(){
		return this.dss;
	}
	
	public Object getReportBody(Targetable target,Object reporttext, Map<String,Object> props) {
		ReportEngine reportEngine = new JSONReportEngine();
		ReportContext rc= new ReportContext();
		rc.setReportDataService(this);
		rc.setTargetable(target);
		return reportEngine.getReportBody(reporttext,rc,props);
	}
	/**
	 * bitext is cast to BiEntryable, so any other type fails with ClassCastException before the
	 * engine runs.
	 */
	public Object getBiBody(Targetable target,Object bitext, Map<String,Object> props) {
		JSONBiEngine biEngine = new JSONBiEngine();
		ReportContext rc= new ReportContext();
		rc.setReportDataService(this);
		rc.setTargetable(target);
		return biEngine.getBody((BiEntryable)bitext,rc,props);
	}
	
	/**
	 * One engine and one context are created here and reused for every formula the hook processes;
	 * organid, reportdate and props are captured for all calls.
	 */
	public Hook<ReportValue,String> makeReportValueHook(
			final String organid, final String reportdate,final Targetable target, final Map<String, Object> props){
		final ReportEngine reportEngine = new JSONReportEngine();
		final ReportContext rc= new ReportContext();
		rc.setReportDataService(this);
		rc.setTargetable(target);
		return new Hook<ReportValue, String>() {
			public ReportValue process(String formula) {
				return reportEngine.buildReportValue(organid, reportdate, formula, rc, props);
			}
		};
	}
	
	public void saveReportData(Targetable target,String reportid, String organid,
			String reportdate, Map<String,Object> props, Map<String,Object> objs,ReportChange change) {
		ReportEngine reportEngine = new JSONReportEngine();
		ReportContext reportContext = new ReportContext();
		reportContext.setReportDataService(this);
		reportContext.setTargetable(target);
		// The context returned by doFillContext is the one read next; its ReportData is found
		// under the key built from the same reportid, organid and reportdate.
		reportContext = reportEngine.doFillContext(reportid, organid, reportdate, reportContext, objs, props,change);
		ReportData rd = reportContext.getReportData(ReportContext.buildReportkey(reportid, organid, reportdate));
		try {
			// The DAO is chosen by the TargetSupport for this report, organ and date; a failure in
			// the lookup or in the save is rethrown as a RuntimeException.
			ReportDataDAO dao = getReportDataDAOFactory().getReportDataDAO(target.getTargetSupport(reportid, organid, reportdate));
			dao.saveReportData(reportid, organid, reportdate,rd);
		}catch(Exception e) {
			throw new RuntimeException("数据保存失败",e);
		}
	}

	public String getFormulaExplain(Targetable target,String organid, String reportdate,
			Map<String,Object> props, String formula) {
		ReportEngine reportEngine = new JSONReportEngine();
		ReportContext rc= new ReportContext();
		rc.setTargetable(target);
		return reportEngine.formulaExplain(organid,reportdate,rc,props,formula);
	}

	public void generateReportData(Targetable target,String reportid, String organid, String[][] formula,
			String reportdate,ReportChange change) {
		// The DAO is fetched before any formula is evaluated, and a lookup failure here is not
		// wrapped.
		ReportDataDAO dao = getReportDataDAOFactory().getReportDataDAO(target.getTargetSupport(reportid, organid, reportdate));
		ReportEngine reportEngine = new JSONReportEngine();
		ReportContext rc= new ReportContext();
		rc.setReportDataService(this);
		rc.setTargetable(target);
		Map<String,Object> props = new HashMap<String,Object>();
		// Each row gives a target position in f[0] and a formula in f[1], following the
		// interface's "xmlindexpos,formulaString" format. A row with fewer than two elements
		// throws ArrayIndexOutOfBoundsException, and the same empty props map is passed for every
		// row.
		for(String[] f:formula){
			ReportValue newrv = reportEngine.buildReportValue(organid, reportdate, f[1], rc, props);
			reportEngine.changeReportContextValue(reportid, organid, reportdate,rc, f[0], newrv.toString(), props,change);
		}
		try {
			// The data is saved once, after all rows have changed the context.
			ReportData rd = rc.getReportData(ReportContext.buildReportkey(reportid, organid, reportdate));
			dao.saveReportData(reportid, organid, reportdate, rd);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void sumReportData(String reportId, String reportdate,
			String pOrganId, String subOrganIds,TargetSupport ts,Map<String,String> colMap) {
		ReportDataDAO dao = getReportDataDAOFactory().getReportDataDAO(ts);
		try {
			dao.sumReportData(reportId, pOrganId, subOrganIds, reportdate, ts, colMap);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Collects the data references in a formula. Every item that reaches getValue with two or more
	 * dots, such as "R1.C1.V", is added. The set drops duplicates, and each item returns zero so
	 * the calculation can finish.
	 */
	public Set<String> explainExpression(String formula) {
		final Set<String> set = new HashSet<String>();
		FormulaItemHandler fih = new FormulaItemHandler(){
			public ReportValue getValue(String item) {
				if(ReportDataServiceImpl.countStr(item, ".")>=2){
					set.add(item);
				}
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,0d);
			}

			public ReportContext getReportContext() {
				return null;
			}

			public void put(String key, Object value) {
				//不需要此方法
			}

			public boolean checkFunction(String item) {
				return FunctionEngine.checkFunction(item);
			}

			// Functions still run through FunctionEngine with this handler, so function results
			// feed the calculation.
			public ReportValue execFunction(String fun, String param) {
				return FunctionEngine.execFunction(fun, param, this);
			}

			public Object get(String key) {
				return null;
			}

			public boolean containsKey(String key) {
				return false;
			}

			public Map getProps() {
				return new HashMap();
			}

			public void changeNewReportDate(String newReportDate) {
				return;
			}

			public void originalReportDate() {
				return;
			}
			
		};
		// The numeric result is discarded; only the collected items matter.
		ComputeEngine.calc(formula, fih);
		return set;
	}
	
	/**
	 * Counts non-overlapping occurrences of sub. For "R1.C1.V" and ".", matches are found at 2 and
	 * then at 5, and the next search from 6 finds none, giving 2. An empty string returns 0.
	 */
	static private int countStr(String string,String sub){
		int number = 0;
		  int len = sub.length();
		  int index = 0;
		  int i = 0;
		  while(i<string.length()&&(index = string.indexOf(sub, i))>-1){
			  number++;
			  i= len+index;
		  }
		  return number;
	}

	public void loadReportData(EntryProcess dph, List<String> columns, Queryable dataTable,List<String> groups,
			List<String[]> orders, TargetSupport[] ts,FormulaItemHandler fih) {
		// The DAOs line up with ts by index. The first failure stops the loop, so DAOs that ran
		// earlier have already loaded their data.
		ReportDataDAO[] daos = getReportDataDAOFactory().getReportDataDAO(ts);
		for (int i = 0; i < daos.length; ++i){
			try {
				daos[i].loadReportData(ts[i], dph, columns, dataTable, groups, orders,fih);
			} catch (Exception e) {
				throw new RuntimeException("加载数据集:", e);
			}	
		}
	}
	
	public void loadReportData(DataProcessHandle dph, Queryable dataTable,
			String[][] groupss, List<String[]> orders, TargetSupport[] ts,FormulaItemHandler fih) {
		// Collects the text each DAO returns; in practice the query text, since it is stored under
		// "_query_sql".
		StringBuffer sb = new StringBuffer();
		ReportDataDAO[] daos = getReportDataDAOFactory().getReportDataDAO(ts);
		for (int i = 0; i < daos.length; ++i){
			try {
				// The last argument is true for every DAO except the last one.
				sb.append(daos[i].loadReportData(ts[i], dph, dataTable, groupss, orders,fih,i != daos.length-1));
			} catch (Exception e) {
				throw new RuntimeException("加载数据集:", e);
			}	
		}
		// An area hook stored in the handler is called once with null, after all DAOs have loaded.
		if(fih.containsKey("_AREA_PROCESS_HOOK")){
			@SuppressWarnings("unchecked")
			Hook<Integer,Object> hook = (Hook<Integer,Object>)fih.get("_AREA_PROCESS_HOOK");
			hook.process(null);
		}
		// The "_query_sql" list is created on first use, so repeated calls on one handler add one
		// joined entry per call.
		if(fih.get("_query_sql")==null){
			List<String> al = new ArrayList<String>();
			fih.put("_query_sql", al);
		}
		@SuppressWarnings("unchecked")
		List<String> al = (List<String>)fih.get("_query_sql");
		al.add(sb.toString());
	}

	public void loadReportData(String reportid, String organid,String dataDate, TargetSupport ts,
			ReportDataBinding rdb,FormulaItemHandler fih) {
		try {
			// A single DAO for ts loads the indicator values into rdb; failures are wrapped with
			// the report id.
			getReportDataDAOFactory().getReportDataDAO(ts).loadReportData(reportid, organid, dataDate, ts, rdb,fih);
		} catch (Exception e) {
			throw new RuntimeException("加载指标集:"+reportid, e);
		}
	}

	/**
	 * Builds an ordered token list and keeps duplicates, unlike explainExpression. Items with two
	 * or more dots are added when they are resolved. A recognised function name is added with "("
	 * when it is checked, and ")" is added after it executes. So for one function call wrapping
	 * one reference, the list reads name, "(", reference, ")", provided calc checks the function
	 * before resolving its arguments.
	 */
	public List<String> decompose(String formula){
		final List<String> list = new ArrayList<String>();
		FormulaItemHandler fih = new FormulaItemHandler(){
			public ReportValue getValue(String item) {
				if(ReportDataServiceImpl.countStr(item, ".")>=2){
					list.add(item);
				}
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,0d);
			}

			public ReportContext getReportContext() {
				return null;
			}

			public void put(String key, Object value) {
				//不需要此方法
			}

			public boolean checkFunction(String item) {
				boolean b = FunctionEngine.checkFunction(item);
				if(b) {
					list.add(item);
					list.add("(");
				}
				return b;
			}

			public ReportValue execFunction(String fun, String param) {
				ReportValue rv = FunctionEngine.execFunction(fun, param, this);
				list.add(")");
				return rv;
			}

			public Object get(String key) {
				return null;
			}

			public boolean containsKey(String key) {
				return false;
			}

			public Map getProps() {
				return new HashMap();
			}

			public void changeNewReportDate(String newReportDate) {
				return;
			}

			public void originalReportDate() {
				return;
			}
			
		};
		ComputeEngine.calc(formula, fih);
		return list;
	}

	public List<Formula> analyze(String formula) {
		FormulaAnalyzeHandler fah = new FormulaAnalyzeHandler();
		return ComputeEngine.analyze(formula, fah);
	}

	/**
	 * Each formula gets a new FormulaExecHandler sharing one context. getValue first returns a
	 * props entry, cast to ReportValue, so values stored under item keys must be ReportValue.
	 * Next, an item with two or more dots is looked up in the report named by its text before the
	 * first dot: for "R1.C1.V", rid is "R1". Any other item is returned as a string value.
	 */
	public Hook<ReportValue, String> makeRecalculateHook(
			final String organid, final String reportdate,
			final Targetable target, final Map<String,Object> props) {
		final ReportContext rc= new ReportContext();
		rc.setReportDataService(this);
		rc.setTargetable(target);
		return new Hook<ReportValue, String>(){
			public ReportValue process(String formula) {
				FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props){
					@Override
					public ReportValue getValue(String s) {
						if(props.containsKey(s)){
							return (ReportValue)props.get(s);
						}
						if(ReportDataServiceImpl.countStr(s, ".")>=2){
							String rid = s.substring(0,s.indexOf("."));
							return rc.lookup(rid,organid,reportdate,s);
						}
						return new ReportValue(ReportValue.REPORT_VALUE_STRING,s);
					}
				};
				return ComputeEngine.calc(formula, fih);
			}};
	}
}
