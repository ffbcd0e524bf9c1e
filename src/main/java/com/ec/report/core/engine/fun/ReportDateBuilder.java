/*
 * Converts report period codes between frequencies and moves them forward or back by a number of
 * steps. The code's length and suffix give its frequency: yyyy is a year, yyyyQ with Q 1–4 a
 * quarter, yyyyH with H 5 or 6 a half-year, yyyyMMT with T 1–3 a ten-day period, yyyyMM00 a month,
 * and any other yyyyMMdd a day. getDate, add_month and dateformat first turn a code into the first
 * day of its period. getDate then runs the builder chosen by frequency index from a static map,
 * which does Calendar arithmetic and writes the result back in the target format. Each instance
 * caches results in its own HashMaps, keyed by the arguments, and its public methods declare no
 * checked exceptions.
 */
package com.ec.report.core.engine.fun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//报表日期转换日期字符串
public class ReportDateBuilder {

	/**
	 * Frequency indexes: getDateForindex returns them, and they are the keys of both builder maps.
	 */
	public static final byte DAY = 0; // 日
	public static final byte TENDAYS = 1; // 旬
	public static final byte MONTH = 2; // 月
	public static final byte SEASON = 3; // 季度
	public static final byte HALFYEAR = 4; // 半年
	public static final byte YEAR = 5; // 年

	// 日期频率索引与日期生成器关联表
	private static Map<Byte, DateBuilder> DATE_BUILDER_MAP;

	// 账期与月份关联表
	private static Map<String, Integer> DATE_FOR_LAST_MONTH_MAP;

	// 日期频率索引与上年末账期生成器关联表
	private static Map<Byte, DateBuilder> DATE_FAST_MAP;

	/**
	 * 报表日期索引表
	 */
	private Map<String, String> reportDateMap;
	/**
	 * Caches getDateForindex results per code; a code that fails to classify throws before
	 * anything is stored.
	 */
	private Map<String, Byte> reportDateIndexMap;

	// 临时map
	private Map<String, Object> tempMap;

	// static block
	static {
		// 初始化DATE_BUILDER_MAP
		DATE_BUILDER_MAP = new HashMap<Byte, DateBuilder>();
		// Every builder in this map gets the first day of a period as yyyyMMdd and returns the
		// shifted period in its own frequency's format, so the caller's code and the target
		// frequency may differ.
		DATE_BUILDER_MAP.put(DAY, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				return dayBuilder(date, num);
			}
		});
		DATE_BUILDER_MAP.put(TENDAYS, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				return tendaysBuilder(date, num);
			}
		});
		DATE_BUILDER_MAP.put(MONTH, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {

				return monthBuilder(date, num);
			}
		});
		DATE_BUILDER_MAP.put(SEASON, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {

				return seasonBuilder(date, num);
			}
		});
		DATE_BUILDER_MAP.put(HALFYEAR, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {

				return halfyearBuilder(date, num);
			}
		});
		DATE_BUILDER_MAP.put(YEAR, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {

				return yearBuilder(date, num);
			}
		});

		// 初始化DATE_FOR_LAST_MONTH_MAP
		DATE_FOR_LAST_MONTH_MAP = new HashMap<String, Integer>();
		// Values are 0-based Calendar month indexes for the last month of a period; "00" comes
		// from a 4-character year padded with "00" and means December.
		DATE_FOR_LAST_MONTH_MAP.put("01", 0);
		DATE_FOR_LAST_MONTH_MAP.put("02", 1);
		DATE_FOR_LAST_MONTH_MAP.put("03", 2);
		DATE_FOR_LAST_MONTH_MAP.put("04", 3);
		DATE_FOR_LAST_MONTH_MAP.put("05", 4);
		DATE_FOR_LAST_MONTH_MAP.put("06", 5);
		DATE_FOR_LAST_MONTH_MAP.put("07", 6);
		DATE_FOR_LAST_MONTH_MAP.put("08", 7);
		DATE_FOR_LAST_MONTH_MAP.put("09", 8);
		DATE_FOR_LAST_MONTH_MAP.put("10", 9);
		DATE_FOR_LAST_MONTH_MAP.put("11", 10);
		DATE_FOR_LAST_MONTH_MAP.put("12", 11);
		DATE_FOR_LAST_MONTH_MAP.put("00", 11);
		// Single-character keys are quarter codes 1–4 and half-year codes 5–6, each mapped to the
		// last month of that period.
		DATE_FOR_LAST_MONTH_MAP.put("1", 2);
		DATE_FOR_LAST_MONTH_MAP.put("2", 5);
		DATE_FOR_LAST_MONTH_MAP.put("3", 8);
		DATE_FOR_LAST_MONTH_MAP.put("4", 11);
		DATE_FOR_LAST_MONTH_MAP.put("5", 5);
		DATE_FOR_LAST_MONTH_MAP.put("6", 11);

		// 初始化DATE_FAST_MAP
		DATE_FAST_MAP = new HashMap<Byte, DateBuilder>();
		// These builders get the raw period code and ignore num; each returns the code of the same
		// frequency for the last period of the previous year.
		DATE_FAST_MAP.put(DAY, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				return y.toString() + "1231";
			}
		});
		DATE_FAST_MAP.put(TENDAYS, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				// Third ten-day period of December in the 7-character format, for example
				// "2019122" gives "2018123".
				return y.toString() + "123";
			}
		});
		DATE_FAST_MAP.put(MONTH, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				return y.toString() + "1200"; // 月份都为两位，00代替月末日
			}
		});
		DATE_FAST_MAP.put(SEASON, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				return y.toString() + "4";
			}
		});
		DATE_FAST_MAP.put(HALFYEAR, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				return y.toString() + "6";
			}
		});
		DATE_FAST_MAP.put(YEAR, new DateBuilder() {
			public String doBuild(String date, int num) throws Exception {
				Integer y = Integer.valueOf(date.substring(0, 4)) - 1;
				return y.toString();
			}
		});
	}

	// 模板方法，内部接口
	private interface DateBuilder {
		/**
		 * For DATE_BUILDER_MAP, date is a yyyyMMdd first day and num is the step count; for
		 * DATE_FAST_MAP, date is the raw period code and num is unused.
		 */
		public String doBuild(String date, int num) throws Exception;
	}

	public ReportDateBuilder() {
		reportDateMap = new HashMap<String, String>();
		reportDateIndexMap = new HashMap<String, Byte>();
		tempMap = new HashMap<String, Object>();
	}

	public byte getReportDateIndex(String date) {
		if (reportDateIndexMap.containsKey(date))
			return reportDateIndexMap.get(date);

		byte b = getDateForindex(date);
		reportDateIndexMap.put(date, b);
		return b;
	}

	/**
	 * 生成指定账期、日期频率的日期字符串
	 * 
	 * @param date
	 *            账期：String "20070101"
	 * @param num
	 *            步长：int n
	 * @param b
	 *            日期频率索引 ReportDateBuilder.DAY ReportDateBuilder.TENDAYS 等
	 * @return 日期字符串 返回所指定频率的账期之前或之后的*步长的一个日期字符串 当步长为0的时候返回指定账期的日期字符串
	 */
	public String getDate(String date, int num, byte b) {

		// All three arguments go into the key because the result depends on each of them.
		String key = date + "_" + num + "_" + b;

		if (!reportDateMap.containsKey(key)) {
			String value;
			try {
				// For example "20193" becomes "20190701", so getDate("20193", 1, MONTH) gives
				// "20190800".
				date = getFirstDateByFreqDate(date);
				// An unknown frequency index gives null from the map; the call then throws
				// NullPointerException, which is wrapped below.
				value = DATE_BUILDER_MAP.get(b).doBuild(date, num);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			reportDateMap.put(key, value);
			return value;
		}

		return reportDateMap.get(key);
	}

	// 上年末同频率账期
	public String getFastDate(String date) {
		try {
			String key = "__Fastdate" + date;
			if (tempMap.containsKey(key))
				return (String) tempMap.get(key);

			// For example "20193" is classified as SEASON and gives "20184"; "20190615" gives
			// "20181231".
			String v = DATE_FAST_MAP.get(getDateForindex(date)).doBuild(date, 0);
			tempMap.put(key, v);
			return v;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks run in order; a 5-character code whose last character is not a digit throws
	 * NumberFormatException, and lengths 6 and 9 or more reach the final throw.
	 */
	private static byte getDateForindex(String date) {

		if (date.length() == 4)
			return YEAR;

		// Last digit 5–9 is a half-year and 0–4 a quarter, so "20190" is read as a quarter.
		if (date.length() == 5 && Integer.valueOf(date.substring(date.length() - 1)) > 4) {
			return HALFYEAR;
		}

		if (date.length() == 5 && Integer.valueOf(date.substring(date.length() - 1)) < 5) {
			return SEASON;
		}

		if (date.length() == 8 && "00".equals(date.substring(date.length() - 2)))
			return MONTH;

		if (date.length() == 7)
			return TENDAYS;

		if (date.length() == 8 && !"00".equals(date.substring(date.length() - 2)))
			return DAY;

		else
			throw new RuntimeException("没有找到对应的日期类型");
	}

	/**
	 * clear() resets every field, so an unset day becomes 1 and the time becomes midnight.
	 */
	private static String getFirstDateByFreqDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, Integer.valueOf(date.substring(0, 4)));

		switch (date.length()) {
		case 8: {
			if ("00".equals(date.substring(date.length() - 2))) {
				// For example "20191200" becomes "20191201".
				calendar.set(Calendar.MONTH, Integer.valueOf(date.substring(date.length() - 4, date.length() - 2)) - 1);
				return format.format(calendar.getTime());
			} else {
				// A day code already is a yyyyMMdd date.
				return date;
			}
		}
		case 7: {
			calendar.set(Calendar.MONTH, Integer.valueOf(date.substring(4, 6)) - 1);
			Integer day = Integer.valueOf(date.substring(6));
			// Period T starts on day (T-1)*10+1, so "2019122" becomes "20191211".
			calendar.set(Calendar.DAY_OF_MONTH, ((day - 1) * 10) + 1);
			return format.format(calendar.getTime());
		}
		case 5: {
			if (Integer.valueOf(date.substring(date.length() - 1)) > 4) {
				// 5 gives January and any other digit above 4 gives July.
				calendar.set(Calendar.MONTH, Integer.valueOf(date.substring(date.length() - 1)) == 5 ? 0 : 6);
				return format.format(calendar.getTime());
			} else {
				Integer march = Integer.valueOf(date.substring(date.length() - 1));
				// Quarter 3 gives month index 6, so "20193" becomes "20190701".
				calendar.set(Calendar.MONTH, (march - 1) * 3);
				return format.format(calendar.getTime());
			}
		}
		default:
			// Years and any other length get January 1st appended, for example "2019" becomes
			// "20190101".
			return date + "0101";
		}
	}

	/**
	 * Returns the last calendar day, as yyyyMMdd, of the period a code belongs to.
	 */
	private static String getDateForLastMonthDay(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String datestr = date + "00";

		Calendar calendar = Calendar.getInstance();
		// 先置为1号，避免当前日期超出目标月天数时月份进位
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, 1);
		int year = Integer.valueOf(datestr.substring(0, 4));
		calendar.set(Calendar.YEAR, year);

		// Quarter and half-year codes use their final digit; all others use characters 4–5 of the
		// padded string, so "2019" gives "00", and both "20191222" and "2019122" give "12".
		String key = date.length() == 5 ? date.substring(4) : datestr.substring(4, 6);
		if (DATE_FOR_LAST_MONTH_MAP.containsKey(key)) {
			calendar.set(Calendar.MONTH, DATE_FOR_LAST_MONTH_MAP.get(key));
			// For example "20202" selects June and gives "20200630"; "20200200" gives "20200229".
			calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			throw new RuntimeException("数据日期格式异常：" + date);
		}
		return format.format(calendar.getTime());
	}

	/**
	 * Calendar carries over months and years, so "20191231" with num 1 gives "20200101".
	 */
	private static String dayBuilder(String date, int num) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.DATE, num);
		return format.format(calendar.getTime());
	}

	// 月
	private static String monthBuilder(String date, int num) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, num);
		// For example "20190101" with -1 gives "20181200".
		return format.format(calendar.getTime()).substring(0, 6) + "00";
	}

	// 季度
	private static String seasonBuilder(String date, int num) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, num * 3);
		int month = calendar.get(Calendar.MONTH);
		System.out.println(month);
		// Months 0–11 map to quarters 1–4, so "20190401" with -2 moves to "20181001" and gives
		// "20184".
		return format.format(calendar.getTime()).substring(0, 4) + (month / 3 + 1);
	}

	// 半年
	private static String halfyearBuilder(String date, int num) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, num * 6);
		int month = calendar.get(Calendar.MONTH);
		// Months 0–5 give 5 and 6–11 give 6, so "20190701" with 1 gives "20205".
		return format.format(calendar.getTime()).substring(0, 4) + (month / 6 + 5);
	}

	// 年
	private static String yearBuilder(String date, int num) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.YEAR, num);
		return format.format(calendar.getTime()).substring(0, 4);
	}

	// 旬
	private static String tendaysBuilder(String date, int num) throws ParseException {

		String daystr = date.substring(6, 8);
		int day = Integer.parseInt(daystr);
		// Rounds day/10 up: days 1–10 give 1, 11–20 give 2, 21–30 give 3, and 31 gives 4.
		int dnum = day / 10 + (day % 10 > 0 ? 1 : 0);
		// Turns the period into a 0-based index 0–2, with day 31 counted in the third period.
		int dx = dnum == 4 ? dnum - 2 : dnum - 1;
		// num is split into whole months plus a ten-day remainder, which Java's % keeps signed;
		// the remainder plus dx is brought back to 0–2 by carrying one month.
		int month = num / 3;
		// For example dx 2 and num 2 give days 4, which becomes days 1 and month 1, so "20191221"
		// gives "2020012"; num -4 with dx 0 gives month -2 and days 2.
		int days = num % 3 + dx;
		if (days < 0) {
			days += 3;
			month -= 1;
		} else if (days >= 3) {
			days -= 3;
			month += 1;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(date));
		calendar.add(Calendar.MONTH, month);
		String f = format.format(calendar.getTime());
		// Keeps yyyyMM and puts the 1-based period digit in place of the day.
		f = f.substring(0, 6) + (days + 1);

		return f;
	}

	/**
	 * Returns the full yyyyMMdd num months after the first day of the period, for example
	 * add_month("20193", 1) gives "20190801"; results are cached per code and step.
	 */
	public String add_month(String d, int num) {
		String key = "__add_month_" + d + "_" + num;
		if(tempMap.containsKey(key)) {
			return (String)tempMap.get(key);
		}
		
		String date = getFirstDateByFreqDate(d);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		calendar.add(Calendar.MONTH, num);
		String v = format.format(calendar.getTime());
		
		tempMap.put(key, v);
		return v;
	}
	
	/**
	 * Cached wrapper around getDateForLastMonthDay, for example "20191" gives "20190331".
	 */
	public String lastDay(String d) {
		String key = "__last_day_" + d;
		if(tempMap.containsKey(key)) {
			return (String)tempMap.get(key);
		}
		String v = getDateForLastMonthDay(d);
		
		tempMap.put(key, v);
		return v;
	}

	/**
	 * Formats the first day of period d with the SimpleDateFormat pattern f, for example "20193"
	 * with "yyyy-MM" gives "2019-07".
	 */
	public String dateformat(String d, String f) {
		String key = "__format_" + d;
		if(tempMap.containsKey(key)) {
			return (String)tempMap.get(key);
		}
		SimpleDateFormat format = new SimpleDateFormat(f);
		SimpleDateFormat def =  new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			d = getFirstDateByFreqDate(d);
			date = def.parse(d);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		
		return format.format(date);
	}
	
	/**
	 * Prints the last day of the month of a sample day code, here "20191231".
	 */
	public static void main(String[] args) throws ParseException {
		
		String date = "20191222";
		new ReportDateBuilder();
		String s = getDateForLastMonthDay(date);
		System.out.println(s);
	}
}
