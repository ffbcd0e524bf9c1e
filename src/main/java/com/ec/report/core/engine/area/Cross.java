/*
 * Holds one cross-table entry's row, column and string value, plus a string-keyed map of child
 * Cross entries that starts empty.
 */
package com.ec.report.core.engine.area;

import java.util.HashMap;
import java.util.Map;

public class Cross
{
  private int rownum;
  private int colnum;
  private String value;
  private Map<String, Cross> clientMap;

  public Cross(int r, int c, String v)
  {
    this.rownum = r;
    this.colnum = c;
    this.value = v;
    this.clientMap = new HashMap<>();
  }
}
