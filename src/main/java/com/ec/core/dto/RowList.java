/*
 * Typed list of Row objects; serialVersionUID is declared because ArrayList is serializable.
 */
package com.ec.core.dto;

import java.util.ArrayList;

/**
 * 结果集的行列表
 */
public class RowList extends ArrayList<Row> {
	private static final long serialVersionUID = 1L;
}
