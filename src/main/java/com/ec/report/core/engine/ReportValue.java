/*
 * Wraps one report cell value as a type code plus a raw object, with conversions to double,
 * integer, boolean and text. Text comes from a static map of formatters, one per type, while the
 * numeric and boolean getters convert or throw. setValue and setFormat parse incoming text
 * according to the current type. equals compares the raw value against a plain object, not against
 * another ReportValue.
 */
package com.ec.report.core.engine;

import com.ec.core.util.NumberUtils;
import com.ec.core.util.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReportValue {
	public static final byte REPORT_VALUE_NULL = -1;
	public static final byte REPORT_VALUE_STRING = 0;
	public static final byte REPORT_VALUE_DOUBLE = 1;
	public static final byte REPORT_VALUE_BOOLEAN = 2;
	public static final String REPORT_VALUE_BOOLEAN_TRUE = "1";
	public static final String REPORT_VALUE_BOOLEAN_FALSE = "0";
	/**
	 * Empty text with the null type, so it prints as "" and reads as 0 or false.
	 */
	public static ReportValue nullValue(){
		return new ReportValue(REPORT_VALUE_NULL,"");
	}
	public static ReportValue zeroDoubleValue(){
		return new ReportValue(REPORT_VALUE_DOUBLE, 0d);
	}
	private static final Map<Byte,Hook<String, Object>> ReportValueTypeMap = new HashMap<Byte, Hook<String,Object>>();
	static{
		ReportValueTypeMap.put(REPORT_VALUE_NULL, new Hook<String, Object>() {
			public String process(Object obj) {
				return (String)obj;
			}
		});
		ReportValueTypeMap.put(REPORT_VALUE_STRING, new Hook<String, Object>() {
			public String process(Object obj) {
				return (String)obj;
			}
		});
		ReportValueTypeMap.put(REPORT_VALUE_DOUBLE, new Hook<String, Object>() {
			public String process(Object obj) {
				// Always six decimals and at least one integer digit: 1.5 prints as "1.500000",
				// 0.25 as "0.250000".
				DecimalFormat df = new DecimalFormat("######0.000000");
				return df.format((Double)obj);
			}
		});
		ReportValueTypeMap.put(REPORT_VALUE_BOOLEAN, new Hook<String, Object>() {
			public String process(Object obj) {
				return ((Boolean) obj)?"true":"false";
			}
		});
	}
	private Object obj;
	private byte type;
	/**
	 * Public and untyped. setFormat stores a String, Double, Boolean or Integer depending on the
	 * value's type.
	 */
	public Object format;
	public ReportValue(byte type, Object obj){
		this.obj = obj;
		this.type = type;
	}
	
	public ReportValue(byte type, Object obj,Object format){
		this.obj = obj;
		this.type = type;
		this.format = format;
	}
	
	public byte getType(){
		return type;
	}
	
	public double getDoubleValue(){
		if(type == REPORT_VALUE_NULL){
			return 0;
		}else if(type == REPORT_VALUE_STRING){
			return NumberUtils.toDouble(obj.toString());
		}else if(type == REPORT_VALUE_BOOLEAN){
			return ((Boolean) obj)?1:0;
		}else{
			return (Double)obj;
		}
	}
	
	public Integer getIntegerValue(){
		if(type == REPORT_VALUE_DOUBLE){
			// intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
			return ((Double) obj).intValue();
		}else if(type == REPORT_VALUE_NULL){
			return 0;
		}else if(type == REPORT_VALUE_STRING){
			return (int) NumberUtils.toDouble(obj.toString());
		}else if(type == REPORT_VALUE_BOOLEAN){
			return ((Boolean) obj)?1:0;
		}else{
			throw new RuntimeException("不存在的类型");
		}
	}
	
	public boolean getBooleanValue(){
		if(type == REPORT_VALUE_NULL){
			return false;
		}else if(type == REPORT_VALUE_STRING){
			// Boolean.valueOf is true only for "true" in any letter case, so "1" reads as false. A
			// double value throws.
			return Boolean.valueOf(obj.toString());
		}else if(type == REPORT_VALUE_BOOLEAN){
			return (Boolean) obj;
		}else{
			throw new RuntimeException("reportvalue error："+"type="+type+",value="+obj);
		}
	}
	
	@Override
	public String toString() {
		if(ReportValueTypeMap.containsKey(type)){
			return ReportValueTypeMap.get(type).process(obj);
		}else{
			throw new RuntimeException("reportvalue error："+"type="+type+",value="+obj);
		}
	}
	
	public Object getFormat() {
		return format;
	}
	
	public void setFormat(String formatValue) {
		switch (type) {
		case ReportValue.REPORT_VALUE_NULL:
		case ReportValue.REPORT_VALUE_STRING:
			format = formatValue;
			break;
		case ReportValue.REPORT_VALUE_DOUBLE:
			format = Double.parseDouble(StringUtil.defaultIfEmpty(formatValue, "0"));
			break;
		case ReportValue.REPORT_VALUE_BOOLEAN:
			format = Boolean.parseBoolean(StringUtil.defaultString(formatValue, "false"));
			break;
		// Code 3 has no named constant. It stores an Integer, and Integer.valueOf throws
		// NumberFormatException on non-numeric text.
		case 3:
			format = Integer.valueOf(formatValue);
			break;
		default:
			throw new RuntimeException("reportvalue error："+"type="+type+",value="+formatValue);
		}
	}
	
	public void setValue(String obj){
		switch (type) {
		case ReportValue.REPORT_VALUE_NULL:
		case ReportValue.REPORT_VALUE_STRING:
			// Setting text on a null-typed value turns it into a string value. Other types keep
			// their type and parse the text, and the double and code-3 branches throw
			// NumberFormatException on text they cannot parse.
			type = ReportValue.REPORT_VALUE_STRING;
			this.obj = obj;
			break;
		case ReportValue.REPORT_VALUE_DOUBLE:
			this.obj = Double.parseDouble(StringUtil.defaultIfEmpty(obj, "0"));
			break;
		case ReportValue.REPORT_VALUE_BOOLEAN:
			this.obj = Boolean.parseBoolean(StringUtil.defaultString(obj, "false"));
			break;
		case 3:
			this.obj = Integer.valueOf(obj);
			break;
		default:
			throw new RuntimeException("reportvalue error："+"type="+type+",value="+obj);
		}
	}
	@Override
	public boolean equals(Object o) {
		switch (type) {
		case ReportValue.REPORT_VALUE_NULL:
		case ReportValue.REPORT_VALUE_STRING:
			// Compares against o as given, so a string value equals the String "abc" but not
			// another ReportValue holding "abc".
			return obj.equals(o);
		case ReportValue.REPORT_VALUE_DOUBLE:
			// Matches numerically after turning o into text: a value of 2.0 equals the String "2"
			// or the Double 2.0.
			if ((Double)obj == Double.parseDouble(StringUtil.defaultIfEmpty(Objects.toString(o, null), "0"))) {
				return true;
			}
			return false;
		case ReportValue.REPORT_VALUE_BOOLEAN:
			if ((Boolean)obj == Boolean.parseBoolean(StringUtil.defaultString(Objects.toString(o, null), "false"))) {
				return true;
			}
			return false;
		case 3:
			if (Objects.equals((Integer)obj, (Integer)o)) {
				return true;
			}
			return false;
		default:
			throw new RuntimeException("reportvalue error："+"type="+type+",value="+obj);
		}
	}
	@Override
	public int hashCode() {
		return obj.hashCode();
	}
	public static void main(String[] args) {
		System.out.println(Boolean.valueOf("true"));
	}
	
}
