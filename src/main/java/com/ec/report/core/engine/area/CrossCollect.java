/*
 * Holds Cross entries in a string-keyed LinkedHashMap, so they iterate in insertion order.
 */
package com.ec.report.core.engine.area;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrossCollect
{
  Map<String, Cross> map = new LinkedHashMap<>();
  
  public void add(String key, Cross cross)
  {
    throw new Error("Unresolved compilation problems: \n\tkey cannot be resolved to a variable\n\tSyntax error, insert \";\" to complete BlockStatements\n");
  }
}
