/*
 * Keeps named Hook instances in a plain HashMap so a process can be found by key and reused.
 */
package com.ec.report.core.engine;

import java.util.HashMap;
import java.util.Map;

public class ReportProcessCache {
	Map<String, Hook<ReportValue, Object>> map = new HashMap<String, Hook<ReportValue,Object>>();
	public boolean containsKey(String key){
		return map.containsKey(key);
	}
	public Hook<ReportValue, Object> getProcess(String key){
		return map.get(key);
	}
	/**
	 * A repeated name replaces the hook stored earlier.
	 */
	public void putProcess(String name,Hook<ReportValue, Object> hook){
		map.put(name, hook);
	}
}
