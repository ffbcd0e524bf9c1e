/*
 * Single-method callback contract that converts an input of type F into a result of type T.
 */
package com.ec.report.core.engine;

public interface Hook<T, F> {
	public T process(F t);
}
