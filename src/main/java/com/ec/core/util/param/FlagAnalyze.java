/*
 * Replaces each marker, made of a type prefix and a bracketed name, with what FlagParms returns
 * for that type and name. Brackets may nest, and text from an unclosed marker onward is kept
 * unchanged.
 */
package com.ec.core.util.param;

/**
 * 标记解析：把文本中的 ${name} 替换为参数值
 */
public class FlagAnalyze {
	private char begin;
	private char end;

	public FlagAnalyze(char begin, char end) {
		this.begin = begin;
		this.end = end;
	}

	public Object parseFlagString(String text, String type, FlagParms parms) {
		StringBuilder sb = new StringBuilder();
		String flag = type + begin;
		int from = 0;
		int start;
		while ((start = text.indexOf(flag, from)) > -1) {
			int depth = 0;
			int stop = -1;
			// The scan starts on the opening bracket, so depth is 1 at once; for "a${x}b" with
			// "$", '{' and '}', stop is 4 and the key is "x".
			for (int i = start + flag.length() - 1; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == begin) {
					depth++;
				} else if (c == end && --depth == 0) {
					stop = i;
					break;
				}
			}
			if (stop < 0) {
				break;
			}
			sb.append(text, from, start);
			sb.append(parms.getParams(type, text.substring(start + flag.length(), stop)));
			// Resuming after the closing bracket means substituted values are never rescanned.
			from = stop + 1;
		}
		sb.append(text.substring(from));
		return sb.toString();
	}
}
