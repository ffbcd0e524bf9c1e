package com.ec.report.core.engine;

import java.util.Map;

/**
 * EngineInterface
 * 
 * @param <T>
 * @param <F>
 */
public interface Engine<T, F> {

	/**
	 * getBody
	 * 
	 * @param t
	 * @return
	 */ 
	public F getBody(T t, ReportContext reportContext, Map<String, Object> params);
	
}
