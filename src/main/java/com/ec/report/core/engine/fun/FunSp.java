/*
 * Implements sp(key,default,k1,v1,k2,v2,...), a lookup that returns the value paired with the
 * key's computed text, or the default when no pair matches. execute builds a FunSpHook holding the
 * evaluated key, the default and the pair map, and stores it in the report's process cache under
 * the formula text. Later calls with the same text reuse that hook. explain rebuilds the call as
 * text.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.Hook;
import com.ec.report.core.engine.ReportProcessCache;
import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunSp extends BaseFunction{
	
	public String getDescription(){
		return "sp(A04.1.1,defalut,10000,1,20000,2)";
	} 
	
	
	public String getName(){
		return "sp";
	} 
	/**
	 * All evaluation happens in the constructor; process ignores its input and only does a map
	 * lookup.
	 */
	class FunSpHook implements Hook<ReportValue, Object>{
		String key;
		ReportValue dfvalue;
		Map<String,ReportValue> map = new HashMap<String,ReportValue>();
		public FunSpHook(List<String> fs,FormulaItemHandler fih){
			this.key = ComputeEngine.calc(fs.get(0),fih).toString();
			this.dfvalue = ComputeEngine.calc(fs.get(1),fih);
			// Pair keys and values go through explain, not calc, so a key matches by its explained
			// text, and a repeated key keeps its last value. In
			// sp(A04.1.1,default,10000,1,20000,2), a key computing to "20000" returns the
			// explained "2".
			for(int i=2;i<fs.size();i+=2){
				ReportValue k = ComputeEngine.explain(fs.get(i),fih);
				ReportValue v = ComputeEngine.explain(fs.get(i+1),fih);
				this.map.put(k.toString(),v);
			}
		}
		public ReportValue process(Object in){
			if(this.map.containsKey(this.key))return this.map.get(this.key);
			return this.dfvalue;
		}
	}
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		// Needs at least four arguments and an even count: key, default and one or more pairs. The
		// message lists each argument with a zero-based index.
		if(fs.size()<4 || fs.size()%2!=0){
			StringBuffer para = new StringBuffer();
			for(int i=0;i<fs.size();i++){
				para.append("第"+i+"参数:").append(fs.get(i)).append("\r\n");
			}
			throw new EngineException("函数参数问题期望最少4个参数,当前参数个数"+fs.size()+":sp("+formulastr+")\r\r"+para.toString());
		}
		// fih must supply the cache under this name. A cached hook returns the result fixed when
		// it was built, so key and default are not recomputed for the same formula text.
		ReportProcessCache rpc = (ReportProcessCache)fih.get("_Report_ProcessCache");
		String cachekey = "sp("+formulastr+")";
		if(rpc.containsKey(cachekey)){
			Hook h = rpc.getProcess(cachekey);
			return (ReportValue)h.process(0);
		}
		FunSpHook keyhook = new FunSpHook(fs,fih);
		
		rpc.putProcess(cachekey,keyhook);
		
		return keyhook.process(0);
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		if(fs.size()<4 || fs.size()%2!=0){
			throw new EngineException("函数参数问题:sp("+formulastr+")");
		}
		StringBuffer sb = new StringBuffer();
		for(String f : fs){
			sb.append(sb.length() > 0 ? "," : "").append(ComputeEngine.explain(f,fih));
		}
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"sp("+sb+")");
	}
}
