package com.ec.report.core.engine.jsonbi;

import java.util.List;

/**
 * 图形接口
 */
public interface Graphable {

	/**
	 * 横纬度列表
	 * 
	 * @return
	 */
	List<GroupFieldable> getRows();

	/**
	 * 纵纬度列表
	 * 
	 * @return
	 */
	List<GroupFieldable> getCols();

	/**
	 * 排序指标列表
	 * 
	 * @return
	 */
	List<SortFieldable> getSorts();
}
