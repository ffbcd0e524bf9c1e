package com.ec.report.core.service;

import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.jsonreport.Queryable;

public interface Targetable{
	/**
	 * 根据reportid，organid，reportdate取得连接DataSource
	 * @param reportid
	 * @param organid
	 * @param reportdate
	 * @return
	 */
	public TargetSupport getTargetSupport(String reportid,String organid,String reportdate);
	
	/**
	 * 根据reportid，qs取得连接DataSource
	 * @param reportid
	 * @param qs
	 * @return
	 */
	public TargetSupport[] getTargetSupport(String reportid,Queryable qs);
}
