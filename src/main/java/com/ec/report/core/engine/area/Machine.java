/*
 * Caches aggregate results in two levels, from a byte area code to formulas and their ReportValue.
 * add creates the area map on demand and stores ReportValue.nullValue() as a placeholder; get
 * returns nullValue for an unknown area or formula. set needs add to have run for that area first,
 * since it reads the area map without a check, and getAreaMap returns the inner map itself or
 * null.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 按区域缓存公式计算结果
 * 
 */
public class Machine {

	public static final String MACHINE_NAME = "__MACHINE_NAME";

	Map<Byte, Map<String, ReportValue>> mach = new HashMap<>();

	public void add(byte area, String formula) {
		Map<String, ReportValue> areaMap;
		if (!mach.containsKey(area)) {
			areaMap = new HashMap<>();
			mach.put(area, areaMap);
		} else {
			areaMap = mach.get(area);
		}
		areaMap.put(formula, ReportValue.nullValue());
	}

	public ReportValue get(byte area, String formula) {
		if (mach.get(area) == null || mach.get(area).get(formula) == null) {
			return ReportValue.nullValue();
		} else {
			return mach.get(area).get(formula);
		}
	}

	public Map<String, ReportValue> getAreaMap(byte area) {
		return mach.get(area);
	}

	public void set(byte area, String formula, ReportValue rv) {
		mach.get(area).put(formula, rv);
	}

}
