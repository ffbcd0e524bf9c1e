/*
 * Processing contract that adds a byte type code to EntryProcess.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.report.core.engine.EntryProcess;

/**
 * JSON数据入库接口
 */
public interface BiEntryProcess extends EntryProcess {
	byte getType();
}
