package com.ec.report.core.engine;

import java.util.Map;

/**
 * 此为公式项的处理
 * 此乃公式处理中的 公式处理组件，他负责组装。由于有公式执行 公式解释
 * 所以此乃关乎 公式处理的基本类型
 *
 */
public interface FormulaItemHandler {
	public final static String PROP_ORGAN = "ORGAN";
	public final static String PROP_REPORT_DATE = "REPORTDATE";
	public final static String PROP_ROW_SEQUENCE = "ROW_SEQ";
	public final static String PROP_ROW_NUMBER = "ROWNUM";
	public final static String PROP_GROUP_ROW_NUMBer = "GROUP_ROWNUM";
	public final static String QUERY_SQL = "_query_sql";
	public final static String TEMPORARY= "_temporary";
	public static final byte TEMPORARY_BEFORE = 1;
	public static final byte TEMPORARY_LAST = 2;
	public static final String REPORT_DATE_BUILDER = "_ReportDateBuilder";
	public static final String REPORT_PROCESS_CACHE = "_Report_ProcessCache";

	/**
	 * 获取一项公式 生成的 内容项，内容项 都是为了 最终公式值的生成 准备的
	 * @param s
	 * @return 公式项的值
	 */
	public ReportValue getValue(String s);
	
	/**
	 * 检查是不是 有函数
	 * @param s
	 */
	public boolean checkFunction(String s);
	
	/**
	 * 具体执行函数
	 * @param name
	 * @param s
	 */
	public ReportValue execFunction(String name, String s);

	/**
	 * 报表上下文
	 * @return 用来生成 报表数据的基础
	 */
	public ReportContext getReportContext();
	
	/**
	 * 设置 组装项的 项
	 * @param key
	 * @param value
	 */
	public void put(String key,Object value);
	
	/**
	 * 获取 项属性
	 * @param key
	 */
	public Object get(String key);
	
	/**
	 * 判断 是不是 有属性 
	 * @param key
	 */
	public boolean containsKey(String key);
	
	public Map getProps();
	
	/**
	 * 执行组件 项处理 生成的 时候呢，有可能 需要 跨日期查询
	 * 中间需要切一下
	 * @param newdate
	 */
	public void changeNewReportDate(String newdate);

	/**
	 * 跨日期 跑完一遍之后，需要改回原来的日期
	 */
	public void originalReportDate();
}
