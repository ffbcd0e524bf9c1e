/*
 * Evaluates infix report formulas with one stack for operands and one for pending operators, and
 * offers two more passes over the same syntax: explain joins operands and operator symbols into
 * text instead of computing, and analyze splits a formula into a flat list of Formula entries. All
 * three scan the formula char by char and cut operand text at any char found in OPERATOR_COMPARE.
 * They ask the FormulaItemHandler to resolve operand text (getValue) and to recognise and run
 * functions (checkFunction, execFunction). The static maps are filled once in the static
 * initializer and only read afterwards.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.fun.BaseFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 公式计算引擎类
 */
public class ComputeEngine {

	/**
	 * Membership marks a char as an operator or delimiter that ends the current operand text; the
	 * scanners only test containsKey, and binding strength comes from priority instead.
	 */
	private static Map<Character, Integer> OPERATOR_COMPARE = new HashMap<Character, Integer>();

	/**
	 * Turns the first char of a two-char operator into a one-char code, used when the next char is
	 * '=' or repeats the first, so ">=" becomes '0' and "&&" becomes '3'.
	 */
	private static Map<Character, Character> LOGICMAP = null;

	/**
	 * Symbol text for each operator char or code, used by explainProcess when joining operands,
	 * e.g. code '1' prints as "<=".
	 */
	private static Map<Character, String> CALC_OPEATORS_MAP = null;

	/**
	 * Evaluator for each operator char or code; every handler gets the right operand first and the
	 * left one second.
	 */
	private static Map<Character, CalcHandler> CALC_PROCESS_MAP = null;

	public interface CalcHandler {
		/**
		 * 运算符计算
		 * 
		 * @param v2
		 *            右操作数
		 * @param v1
		 *            左操作数
		 * @return 运算结果
		 */
		public ReportValue calc(ReportValue v2, ReportValue v1);
	}

	static {
		OPERATOR_COMPARE.put('+', 0);
		OPERATOR_COMPARE.put('-', 0);
		OPERATOR_COMPARE.put('*', 1);
		OPERATOR_COMPARE.put('/', 1);
		OPERATOR_COMPARE.put('(', 2);
		OPERATOR_COMPARE.put(')', 2);
		OPERATOR_COMPARE.put('$', 2);
		OPERATOR_COMPARE.put('>', 3);
		OPERATOR_COMPARE.put('<', 3);
		OPERATOR_COMPARE.put('=', 3);
		OPERATOR_COMPARE.put('&', 4);
		OPERATOR_COMPARE.put('|', 4);
		OPERATOR_COMPARE.put('\'', 5);
		OPERATOR_COMPARE.put('"', 5);
		OPERATOR_COMPARE.put('!', 6);

		LOGICMAP = new HashMap<Character, Character>();
		LOGICMAP.put('>', '0');
		LOGICMAP.put('<', '1');
		LOGICMAP.put('=', '2');
		LOGICMAP.put('&', '3');
		LOGICMAP.put('|', '4');
		LOGICMAP.put('!', '5');
		// ============================init oeperator params=
		CALC_OPEATORS_MAP = new HashMap<Character, String>();
		CALC_OPEATORS_MAP.put('+',"+");
		CALC_OPEATORS_MAP.put('-',"-");
		CALC_OPEATORS_MAP.put('*',"*");
		CALC_OPEATORS_MAP.put('/',"/");
		
		CALC_OPEATORS_MAP.put('>',">");
		CALC_OPEATORS_MAP.put('=',"=");
		CALC_OPEATORS_MAP.put('<',"<");
		
		// Codes produced through LOGICMAP map back to their two-char symbols here.
		CALC_OPEATORS_MAP.put('0',">=");
		CALC_OPEATORS_MAP.put('1',"<=");
		CALC_OPEATORS_MAP.put('2',"==");
		CALC_OPEATORS_MAP.put('3',"&&");
		CALC_OPEATORS_MAP.put('4',"||");
		CALC_OPEATORS_MAP.put('5',"!=");
		
		// ============================init oeperator params--end=
		CALC_PROCESS_MAP = new HashMap<Character, CalcHandler>();
		// Arithmetic handlers read both sides as doubles and return a double value, e.g. 7 - 2
		// arrives as v2=2, v1=7 and gives 5.0.
		CALC_PROCESS_MAP.put('+', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, v1.getDoubleValue() + v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('-', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, v1.getDoubleValue() - v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('*', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, v1.getDoubleValue() * v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('/', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, v1.getDoubleValue() / v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('>', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() > v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('<', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() < v2.getDoubleValue());
			}
		});
		// A single '=' compares only as numbers, unlike the '2' code below.
		CALC_PROCESS_MAP.put('=', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() == v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('0', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() >= v2.getDoubleValue());
			}
		});
		CALC_PROCESS_MAP.put('1', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() <= v2.getDoubleValue());
			}
		});
		// Only the left operand's type picks the mode: a string on the left compares the toString
		// text of both sides, anything else compares doubles.
		CALC_PROCESS_MAP.put('2', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				if (v1.getType() == ReportValue.REPORT_VALUE_STRING) {
					return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.toString().equals(v2.toString()));
				} else {
					return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getDoubleValue() == v2.getDoubleValue());
				}
			}
		});
		CALC_PROCESS_MAP.put('3', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getBooleanValue() && v2.getBooleanValue());
			}
		});
		CALC_PROCESS_MAP.put('4', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, v1.getBooleanValue() || v2.getBooleanValue());
			}
		});
		// '!=' negates the '==' handler, so it shares its string-or-number choice.
		CALC_PROCESS_MAP.put('5', new CalcHandler() {
			public ReportValue calc(ReportValue v2, ReportValue v1) {
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN, !CALC_PROCESS_MAP.get('2').calc(v2, v1).getBooleanValue());
			}
		});

	}

	/**
	 * 公式计算方法
	 * 
	 * @param f
	 *            公式
	 * @param fh
	 *            自定义处理类
	 * @return 运算结果
	 */
	public static ReportValue calc(String f, FormulaItemHandler fh) {

		// A blank formula yields an empty string value rather than an error.
		String formulastr = f.trim();
		if (formulastr.length() == 0) {
			return new ReportValue(ReportValue.REPORT_VALUE_STRING, "");
		}
		// numberStack holds operands and partial results, opeators holds pending operators and
		// open parentheses, and token collects the current operand text.
		Stack<ReportValue> numberStack = new Stack<ReportValue>();
		Stack<Character> opeators = new Stack<Character>();
		StringBuffer token = new StringBuffer();
		for (int i = 0; i < formulastr.length(); i++) {
			char c = formulastr.charAt(i);
			if (OPERATOR_COMPARE.containsKey(c)) {
				String tokenStr = token.toString().trim();
				// When the text before this char is a function name, the char is taken as its
				// opening parenthesis and skipped; find counts nested pairs so copying stops at
				// the matching ')', e.g. "SUM(a,(b))" passes "a,(b)" to execFunction, and i is
				// left on that ')' for the for loop to step past.
				if (fh.checkFunction(tokenStr)) {
					StringBuffer fun = new StringBuffer();
					i++;
					c = formulastr.charAt(i);
					int find = 0;
					while (c != ')' || find > 0) {
						if (c == '(') {
							find += 1;
						}
						if (c == ')') {
							find -= 1;
						}
						fun.append(c);
						if (i < formulastr.length()) {
							i++;
						} else {
							break;
						}
						c = formulastr.charAt(i);
					}
					numberStack.push(fh.execFunction(tokenStr, fun.toString()));
					token.delete(0, token.length());
					continue;
				} else if (c == '$' && formulastr.charAt(i + 1) == '{') {
					i = i + 1;
					StringBuffer param = new StringBuffer();
					c = formulastr.charAt(i++);
					int nextf = 0;
					while (c != '}' || nextf > 0) {
						if (c == '{') {
							nextf += 1;
						}
						if (c == '}') {
							nextf -= 1;
						}
						param.append(c);
						if (nextf == 0) {// 已到匹配的 }，i 退回到 } 处
							i = i - 1;
							break;
						}
						if (i < formulastr.length()) {
							c = formulastr.charAt(i++);
						} else {
							break;
						}
					}
					// For "${x}+1" param is "{x}", so calc("x", fh) runs and i rests on '}' before
					// the '+' is read.
					numberStack.push(calc(param.substring(1, param.length() - 1), fh));
					token.delete(0, token.length());
					continue;
				}

				// Plain operand text, trimmed, is resolved through getValue before the operator
				// itself is handled.
				if (tokenStr.length() > 0) {
					numberStack.push(fh.getValue(tokenStr));
					token.delete(0, token.length());
				}

				char op;
				switch (c) {
				case '>':
				case '<':
				case '=':
				case '&':
				case '|':
				case '!':
					// Looks one char ahead; a following '=' or a repeat of c turns the pair into
					// its LOGICMAP code and consumes the second char.
					if (formulastr.charAt(i + 1) == '=' || formulastr.charAt(i + 1) == c) {
						i = i + 1;
						c = LOGICMAP.get(c);
					}
					// Pending operators binding at least as tightly are applied first, so in
					// "a<b&&c" the '<' (level 2) is applied before the '&&' code (level 1) is
					// pushed.
					while (opeators.size() > 0 && priority(opeators.peek()) >= priority(c)) {
						numberStack.push(calcProcess(numberStack.pop(), numberStack.pop(), opeators.pop()));
					}
					opeators.push(c);
					continue;
				// A quoted literal runs to the next identical quote with no escape handling; its
				// inner text is pushed as a string and i ends on the closing quote.
				case '\'':
				case '"':
					op = c;
					while (formulastr.charAt(i + 1) != op) {
						i = i + 1;
						c = formulastr.charAt(i);
						token.append(c);
					}
					i = i + 1;
					numberStack.push(new ReportValue(ReportValue.REPORT_VALUE_STRING, token.toString()));
					token.delete(0, token.length());
					continue;
				case '+':
				case '-':
					// A '-' at the start or right after any operator other than ')' is a sign and
					// joins the operand text, so "3*-2" gives the operand "-2".
					if (c == '-' && (i == 0 || formulastr.charAt(i - 1) != ')' && OPERATOR_COMPARE.containsKey(formulastr.charAt(i - 1)))) {
						token.append(c);
						continue;
					} else if (formulastr.charAt(i - 1) == '(') {
						token.append(c);
						while (!OPERATOR_COMPARE.containsKey(formulastr.charAt(i + 1))) {
							i = i + 1;
							c = formulastr.charAt(i);
							token.append(c);
						}
						numberStack.push(fh.getValue(token.toString()));
						token.delete(0, token.length());
						continue;
					}
				// Binary '+' and '-' fall through to here, and all four then fall through to the
				// push in the '(' case after reducing every pending operator of equal or higher
				// priority; '(' has priority 0 and stops the reduction.
				case '*':
				case '/':
					// In "1+2*3" the '*' finds '+' below it (3 < 4) and is pushed, so 2*3 is
					// applied first at the end, giving 7.0.
					while (opeators.size() > 0) {
						op = opeators.peek();
						if (priority(op) >= priority(c)) {
							op = opeators.pop();
							numberStack.push(calcProcess(numberStack.pop(), numberStack.pop(), op));
						} else {
							break;
						}
					}
				case '(':
					opeators.push(c);
					continue;
				case ')':
					// A ')' with no '(' pending is rejected, with the formula text in the message.
					if (!opeators.contains('(')) {
						throw new RuntimeException("缺少 (," + "详细脚本:" + f);
					}
					// Applies operators until the matching '(' is popped; the '(' itself is
					// discarded.
					op = opeators.pop();
					while (op != '(') {
						numberStack.push(calcProcess(numberStack.pop(), numberStack.pop(), op));
						op = opeators.pop();
					}
				}
			} else {
				token.append(c);
			}
		}
		// Text after the last operator is the final operand.
		String s = token.toString().trim();
		if (s.length() > 0) {
			numberStack.push(fh.getValue(s));
		}
		// Applies what is left from the top down; each step needs two operands, otherwise the
		// formula is rejected.
		while (opeators.size() > 0) {
			char op = opeators.pop();
			if (numberStack.size() >= 2) {
				ReportValue rv = calcProcess(numberStack.pop(), numberStack.pop(), op);
				numberStack.push(rv);
			} else {
				throw new RuntimeException("计算公式：" + f + "参数个数小于2");
			}
		}
		return numberStack.pop();
	}

	/**
	 * Callers pass numberStack.pop() twice and Java evaluates arguments left to right, so the
	 * right operand arrives as v2 and the left as v1.
	 */
	public static ReportValue calcProcess(ReportValue v2, ReportValue v1, char op) { 
		return CALC_PROCESS_MAP.get(op).calc(v2, v1);
	}

	/**
	 * 运算符优先级，数值大的先算；( 最小，不参与归约
	 */
	private static int priority(char op) {
		// The codes '3' and '4' share the logic level with '&' and '|'; every other char,
		// including the codes '0', '1', '2' and '5', falls to level 2.
		switch (op) {
		case '*':
		case '/':
			return 4;
		case '+':
		case '-':
			return 3;
		case '&':
		case '|':
		case '3':
		case '4':
			return 1;
		case '(':
			return 0;
		default:// 比较运算
			return 2;
		}
	}

	/**
	 * 解释时的运算：以文本拼接左右操作数
	 */
	private static ReportValue explainProcess(ReportValue v2, ReportValue v1, char op) {
		// v2 is joined by string concatenation, so both sides appear as their toString text, e.g.
		// code '0' on a and b gives "a>=b".
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, v1.toString() + CALC_OPEATORS_MAP.get(op) + v2);
	}

	/**
	 * 解释公式，最后剩余的运算以文本形式拼接返回
	 */
	public static ReportValue explain(String f,FormulaItemHandler fh){
		 
		// Same scan as calc without the "${...}" handling; operators are joined into text by
		// explainProcess instead of being evaluated, and a blank formula gives an empty string.
		String formulastr = f.trim();
		if (formulastr.length() == 0) {
			return new ReportValue(ReportValue.REPORT_VALUE_STRING, "");
		}
		Stack<ReportValue> numberStack = new Stack<ReportValue>();
		Stack<Character> opeators = new Stack<Character>();
		StringBuffer token = new StringBuffer();
		for (int i = 0; i < formulastr.length(); i++) {
			char c = formulastr.charAt(i);
			if (OPERATOR_COMPARE.containsKey(c)) {
				String tokenStr = token.toString().trim();
				if (fh.checkFunction(tokenStr)) {
					StringBuffer fun = new StringBuffer();
					i++;
					c = formulastr.charAt(i);
					int find = 0;
					while (c != ')' || find > 0) {
						if (c == '(') {
							find += 1;
						}
						if (c == ')') {
							find -= 1;
						}
						fun.append(c);
						if (i < formulastr.length()) {
							i++;
						} else {
							break;
						}
						c = formulastr.charAt(i);
					}
					// Function calls are still executed through the handler; only operators become
					// text.
					numberStack.push(fh.execFunction(tokenStr, fun.toString()));
					token.delete(0, token.length());
					continue;
				} 

				if (tokenStr.length() > 0) {
					numberStack.push(fh.getValue(tokenStr));
					token.delete(0, token.length());
				}

				char op;
				switch (c) {
				case '>':
				case '<':
				case '=':
				case '&':
				case '|':
				case '!':
					// Comparison and logic operators are pushed without reducing what is pending;
					// the later reduction loops join them.
					if (formulastr.charAt(i + 1) == '=' || formulastr.charAt(i + 1) == c) {
						i = i + 1;
						opeators.push(LOGICMAP.get(c));
					} else {
						opeators.push(c);
					}
					continue;
				case '\'':
				case '"':
					op = c;
					while (formulastr.charAt(i + 1) != op) {
						i = i + 1;
						c = formulastr.charAt(i);
						token.append(c);
					}
					i = i + 1;
					numberStack.push(new ReportValue(ReportValue.REPORT_VALUE_STRING, token.toString()));
					token.delete(0, token.length());
					continue;
				case '+':
				case '-': 
					if (c == '-' && (i == 0 || formulastr.charAt(i - 1) != ')' && OPERATOR_COMPARE.containsKey(formulastr.charAt(i - 1)))) {
						token.append(c);
						continue;
					} else if (formulastr.charAt(i - 1) == '(') {
						token.append(c);
						while (!OPERATOR_COMPARE.containsKey(formulastr.charAt(i + 1))) {
							i = i + 1;
							c = formulastr.charAt(i);
							token.append(c);
						}
						numberStack.push(fh.getValue(token.toString()));
						token.delete(0, token.length());
						continue;
					}
				// Unlike calc, the four binary operators push themselves here and break, so they
				// do not fall into the '(' case.
				case '*':
				case '/':
					while (opeators.size() > 0) {
						op = opeators.peek();
						if (priority(op) >= priority(c)) {
							op = opeators.pop();
							numberStack.push(explainProcess(numberStack.pop(), numberStack.pop(), op));
						} else {
							break;
						}
					} 
					opeators.push(c);
					break;
				case '(':
					opeators.push(c);
					continue;
				case ')':
					if (!opeators.contains('(')) {
						throw new RuntimeException("缺少 (," + "详细脚本:" + f);
					}
					op = opeators.pop();
					while (op != '(') {
						numberStack.push(explainProcess(numberStack.pop(), numberStack.pop(), op));
						op = opeators.pop();
					}
					// The joined group is wrapped in parentheses again so the text keeps its
					// grouping: with operand texts a, b and c, "(a+b)*c" explains as "(a+b)*c".
					numberStack.push(new ReportValue(ReportValue.REPORT_VALUE_STRING, "(" + numberStack.pop() + ")"));
				}
			} else {
				token.append(c);
			}
		}
		String s = token.toString().trim();
		if (s.length() > 0) {
			numberStack.push(fh.getValue(s));
		}
		// Leftover operators are joined from the top, right side first, so "a>b" with operand
		// texts a and b becomes "a>b".
		while (opeators.size() > 0) {
			char op = opeators.pop(); 
			if (numberStack.size() >= 2) {
				
				ReportValue rv = explainProcess(numberStack.pop(), numberStack.pop(), op);
				numberStack.push(rv);
			} else {
				throw new RuntimeException("计算公式：" + f + "参数个数小于2");
			}
		}
		return numberStack.pop();
	
	}
	
	/**
	 * 将公式分解为运算符、公式项和函数的列表
	 */
	public static List<Formula> analyze(String f, FormulaItemHandler fh) {
		// A blank formula gives an empty list.
		String formulastr = f.trim();
		List<Formula> fmlist = new ArrayList<Formula>();
		if (formulastr.length() == 0) {
			return fmlist;
		}
		StringBuffer token = new StringBuffer();
		for (int i = 0; i < formulastr.length(); i++) {
			char c = formulastr.charAt(i);
			if (!OPERATOR_COMPARE.containsKey(c)) {
				token.append(c);
				continue;
			}

			String tokenStr = token.toString().trim();
			// A function call becomes its name, "(", the entries of each argument analyzed
			// recursively with "," between them, and ")", all typed as function entries; the
			// arguments come from BaseFunction.split on ','.
			if (fh.checkFunction(tokenStr)) {// 函数
				StringBuffer fun = new StringBuffer();
				i++;
				c = formulastr.charAt(i);
				int find = 0;
				while (c != ')' || find > 0) {
					if (c == '(') {
						find += 1;
					}
					if (c == ')') {
						find -= 1;
					}
					fun.append(c);
					if (i < formulastr.length()) {
						i++;
					} else {
						break;
					}
					c = formulastr.charAt(i);
				}
				fmlist.add(fmlist.size(), new Formula(tokenStr, Formula.F_TYPE_FUNCTION));
				fmlist.add(fmlist.size(), new Formula("(", Formula.F_TYPE_FUNCTION));
				List<String> list = BaseFunction.split(fun.toString(), ',');
				for (int s = 0; s < list.size(); s++) {
					if (s > 0) {
						fmlist.add(fmlist.size(), new Formula(",", Formula.F_TYPE_FUNCTION));
					}
					fmlist.addAll(fmlist.size(), analyze(list.get(s), fh));
				}
				fmlist.add(fmlist.size(), new Formula(")", Formula.F_TYPE_FUNCTION));
				token.delete(0, token.length());
				continue;
			}

			if (tokenStr.length() > 0) {
				fmlist.add(fmlist.size(), new Formula(tokenStr, Formula.F_TYPE_FORMULA));
				token.delete(0, token.length());
			}

			// Each of these chars is emitted as its own token, so ">=" yields ">" then "=", and
			// 'ab' gives the token "'", the item "ab" and the token "'".
			switch (c) {
			case '>':
			case '<':
			case '=':
			case '&':
			case '|':
			case '!':
			case '\'':
			case '*':
			case '/':
			case '"':
			case '(':
			case ')':
				fmlist.add(fmlist.size(), new Formula(c + "", Formula.F_TYPE_TOKEN));
				break;
			case '+':
			case '-':
				// Signs work as in calc: a leading or post-operator '-' joins the item text, and a
				// '+' after '(' takes the text up to the next operator char as one item.
				if (c == '-' && (i == 0 || formulastr.charAt(i - 1) != ')' && OPERATOR_COMPARE.containsKey(formulastr.charAt(i - 1)))) {
					token.append(c);
					continue;
				} else if (formulastr.charAt(i - 1) == '(') {
					token.append(c);
					while (!OPERATOR_COMPARE.containsKey(formulastr.charAt(i + 1))) {
						i = i + 1;
						c = formulastr.charAt(i);
						token.append(c);
					}
					fmlist.add(fmlist.size(), new Formula(token.toString(), Formula.F_TYPE_FORMULA));
					token.delete(0, token.length());
					continue;
				}
				fmlist.add(fmlist.size(), new Formula(c + "", Formula.F_TYPE_TOKEN));
				break;
			// Chars with no case here, such as '$', add no entry.
			default:
				break;
			}
		}
		// Trailing text becomes the last item.
		String s = token.toString().trim();
		if (s.length() > 0) {
			fmlist.add(fmlist.size(), new Formula(s, Formula.F_TYPE_FORMULA));
		}
		return fmlist;
	}

}
