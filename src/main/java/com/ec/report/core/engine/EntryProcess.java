package com.ec.report.core.engine;

import com.ec.report.core.engine.dataset.DataResultSet;

/**
 * 调用引擎入口
 */
public interface EntryProcess {
	
	/**
	 * 引擎执行器
	 * 
	 * @param rs
	 * @param target
	 * @param params
	 * @param rowsetp
	 * @return
	 */
	public Object process(DataResultSet rs, TargetSupport target,
			Object params, boolean rowsetp);
	
}
