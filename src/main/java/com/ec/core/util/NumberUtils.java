package com.ec.core.util;

/**
 * 数字工具类
 */
public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils {
}
