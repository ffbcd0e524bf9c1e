package com.ec.report.core.engine;

/**
 * 公式类
 */
public class Formula {

	/**
	 * 计算符
	 */
	public static final byte F_TYPE_TOKEN = 1; 
	
	/**
	 * 公式
	 */
	public static final byte F_TYPE_FORMULA = 2; 
	
	/**
	 * 函数
	 */
	public static final byte F_TYPE_FUNCTION = 3; 

	/** TYPE */
	private byte type;

	/** 公式内容 */
	private String desc;

	/**
	 * 构建公式对象
	 * 
	 * @param desc
	 * @param type
	 */
	Formula(String desc, byte type) {
		this.desc = desc;
		this.type = type;
	} 

	/**
	 * toString
	 */
	public String toString() {
		return desc + ":" + type + "\n";
	}

	/** get desc */
	public String getDesc() {
		return desc;
	}

	/** get type */
	public byte getType() {
		return type;
	} 
}
