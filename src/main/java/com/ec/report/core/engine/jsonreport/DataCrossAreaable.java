/*
 * Crosstab data area: getArea, getAreaType and getReportid repeat the parent signatures unchanged,
 * so getCrossNodes is the only new member.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.List;

/**
 * 附加交叉表节点信息
 * 说明：交叉表节点信息，相比于其它区域来说，节点需要深度排列，行列指标，行列汇总等，以次需要存储节点
 *
 */
public interface DataCrossAreaable  extends DataAreaable{
	

	int[] getArea();

	int getAreaType();

	String getReportid();

	/**
	 * @return the crossNodes
	 */
	List<CrossNode> getCrossNodes();

}
