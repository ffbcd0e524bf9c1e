/*
 * Serves as a FormulaItemHandler that turns every operand into a string value holding its own text
 * and hands function recognition and execution to FunctionEngine, passing itself as the handler.
 * It carries no report context or properties: the getters return null or false and the setters do
 * nothing.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.fun.FunctionEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 公式分解句柄 */
public class FormulaAnalyzeHandler implements FormulaItemHandler {

	/**
	 * 构建公式分析结果
	 */
	List<Formula> list = new ArrayList<Formula>();

	/**
	 * 获取value
	 */
	public ReportValue getValue(String s) {
		// Echoes the text unchanged, so with explain an operand a reads back as "a" in the joined
		// text.
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, s);
	}

	/**
	 * 校验公式有效性
	 */
	public boolean checkFunction(String fun) {
		return FunctionEngine.checkFunction(fun);
	}

	/**
	 * 执行公式
	 */
	public ReportValue execFunction(String fun, String s) {
		return FunctionEngine.execFunction(fun, s, this);
	}

	/**
	 * get ReportContext
	 */
	public ReportContext getReportContext() {
		return null;
	}

	/**
	 * 设置property
	 */
	public void put(String key, Object obj) {
	}

	/**
	 * get property
	 */
	public Object get(String key) {
		return null;
	}
	
	/**
	 * 是否包含某属性
	 */
	public boolean containsKey(String key) {
		return false;
	}

	/**
	 * getProps
	 */
	public Map getProps() {
		return null;
	}

	/**
	 * toString
	 */
	public String toString() {
		return "Formula Analyze ExecHandler.";
	}

	/**
	 * 预留接口
	 */
	public void changeNewReportDate(String newdate) {
	}

	/**
	 * 预留接口
	 */
	public void originalReportDate() {
	}

}
