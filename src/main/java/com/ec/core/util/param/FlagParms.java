package com.ec.core.util.param;

/**
 * 标记参数取值
 */
public interface FlagParms {
	/**
	 * @param type 标记类型，如 "$"
	 * @param name 标记名称
	 * @return 替换标记的值
	 */
	public Object getParams(String type, String name);
}
