/*
 * Keeps an integer counter that tally raises by one, clear sets to any given value, and toString
 * prints as decimal text.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;

/**
 * 变量记录公式域
 * 
 */
public class VariableTally {
	int variableLast = 0;
	int rownum = -1;
	FormulaItemHandler fih;

	public VariableTally(FormulaItemHandler fih) {
		this.fih = fih;
	}

	// 叠加

	public void tally() {
		this.variableLast++;
	}

	/**
	 * Sets the count to i rather than zero, so clear(5) followed by tally() prints 6.
	 */
	public void clear(int i) {
		variableLast = i;
	}

	@Override
	public String toString() {
		return Integer.toString(variableLast);
	}
}
