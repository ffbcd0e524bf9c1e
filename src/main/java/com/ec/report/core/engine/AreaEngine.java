/*
 * Chooses a report area builder by area type and runs it. A static map, filled once at class
 * initialisation, holds one factory hook per supported type. build looks up the hook, gets a new
 * BaseAreaBuild from it and hands it the report format, formula handler, area and metadata.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.area.BaseAreaBuild;
import com.ec.report.core.engine.area.JSONCrossEngine;
import com.ec.report.core.engine.area.JSONGroupEngine;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.HashMap;
import java.util.Map;

public class AreaEngine {
	/**
	 * Keyed by DataAreaable area constants and written only in the static block below.
	 */
	private static Map<Integer, Hook<BaseAreaBuild, Integer>> areaHookMap = new HashMap<Integer, Hook<BaseAreaBuild, Integer>>();
	
	static {
		put(DataAreaable.DATA_AREA_CROSSTAB, new Hook<BaseAreaBuild, Integer>() {
			@Override
			public BaseAreaBuild process(Integer area_type) {
				return new JSONCrossEngine();
			}
		});
		put(DataAreaable.DATA_AREA_GROUP, new Hook<BaseAreaBuild, Integer>() {
			// 分组区域
			@Override
			public BaseAreaBuild process(Integer area_type) {
				 return new JSONGroupEngine();
			}
		});
		// Form and detail areas reuse the group engine through anonymous subclasses that report
		// their own area type instead of the group type.
		put(DataAreaable.DATA_AREA_FORM, new Hook<BaseAreaBuild, Integer>() {
			@Override
			public BaseAreaBuild process(Integer area_type) {
				return new JSONGroupEngine() {
						@Override
						public int getAreaType() {
							return DataAreaable.DATA_AREA_FORM;
						}
				};
			}
		});
		put(DataAreaable.DATA_AREA_DETAIL, new Hook<BaseAreaBuild, Integer>() {
			@Override
			public BaseAreaBuild process(Integer area_type) {
				// 分组区域
				return new JSONGroupEngine() {
						@Override
						public int getAreaType() {
							return DataAreaable.DATA_AREA_DETAIL;
						}
				};
			}
		});
	}
	
	private static void put(Integer type, Hook<BaseAreaBuild, Integer> hook) {
		areaHookMap.put(type, hook);
	}
	/**
	 * Each call creates a fresh engine. An unregistered type makes get return null, so the process
	 * call throws NullPointerException.
	 */
	private static BaseAreaBuild getAreaBuild(int type) {
		return areaHookMap.get(type).process(type);
	}
	public static void build(ReportFormateEntityable rf, int type, FormulaItemHandler fih, DataAreaable da, DataMetaable dm) {
		getAreaBuild(type).buildReport(rf, fih, da, dm);
	}
}
