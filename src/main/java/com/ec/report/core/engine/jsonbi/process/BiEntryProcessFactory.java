/*
 * getProcess returns a new D2Process on each call, whatever type byte is passed.
 */
package com.ec.report.core.engine.jsonbi.process;

/**
 * 表示工厂
 *
 */
public class BiEntryProcessFactory {
	public static BiEntryProcess getProcess(byte type) {
		return new D2Process();
	}
	public static void main(String[] args) {
		System.out.println(3);
	}
}
