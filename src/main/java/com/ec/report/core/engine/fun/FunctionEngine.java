/*
 * Keeps a static registry of formula functions keyed by their getName() value, filled with the
 * built-in set when the class loads. Callers check a name with checkFunction, then run or explain
 * a formula through execFunction or explainFunction, which dispatch to the registered Function.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.Map;

//内置函数

public class FunctionEngine {
	private static Map<String,Function> functionMap = new HashMap<String,Function>();
	static {
		put(new FunIf());
		
		put(new FunParams());
		
		put(new FunAggregateSum());
		put(new FunAggregateSumRead());
		put(new FunAggregateMax());
		put(new FunAggregateMaxRead());
		put(new FunAggregateMin());
		put(new FunAggregateMinRead());
		put(new FunAggregateAvg());
		put(new FunAggregateAvgRead());
		put(new FunAggregateCount());
		put(new FunAggregateCountRead());
		
		put(new FunDays());
		
		put(new FunLen());
		
		put(new FunPd());
		put(new FunPt());
		put(new FunPm());
		put(new FunPs());
		put(new FunPh());
		put(new FunPy());
		put(new FunSp());
		put(new FunPb());
		put(new FunPc());

		put(new FunF());
		put(new FunConcatenate());
		
		put(new FunRLastDay());
		put(new FunRAddMonth());
		put(new FunRDateFormat());
		put(new Funabs());
		put(new FunRound());
		put(new FunRange());
	}
	
	public static void put(Function bf){
		// A function whose name is already registered replaces the earlier entry, so a function
		// added later can override a built-in.
		functionMap.put(bf.getName(),bf);
	}
	
	public static void put(String script){
		Function fun = ReportScriptEngine.MakeFunction(script);
		put(fun);
	}
	public static boolean checkFunction(String fname){
		if(functionMap.containsKey(fname))return true;
		return false;
	}
	public static ReportValue execFunction(String fname,String func,FormulaItemHandler fih){
		// Expects fname to be registered: an unknown name gets null from the map and throws a
		// NullPointerException here, so call checkFunction first.
		return functionMap.get(fname).execute(func,fih);
	}
	public static ReportValue explainFunction(String fname,String func,FormulaItemHandler fih){
		return functionMap.get(fname).explain(func,fih);
	}
}
