/*
 * Unchecked error of the formula engine; the tests expect it for calls with the wrong argument
 * count.
 */
package com.ec.report.core.engine;

/**
 * 公式引擎异常
 */
public class EngineException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public EngineException(String message) {
		super(message);
	}
}
