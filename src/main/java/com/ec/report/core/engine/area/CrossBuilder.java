/*
 * Turns cross-table cell definitions into CrossNode objects. Row headers (extend direction 1) and
 * column headers (direction 2) are chained through their left-parent links into lists keyed by the
 * position of the chain's last header. Each measure cell (direction 0) then becomes a CrossNode
 * that finds its row and column chains through its parent positions, with cells prepared from the
 * templates held in DataMetaable.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.krm.report.web.report.model.json.Cell;
import com.krm.report.web.report.model.json.CellCrossTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrossBuilder
{
  /**
   * Sort codes from the table definition: 0 maps to "asc", 1 to "desc"; any other code makes
   * getSort return null.
   */
  private static final Map<Integer, String> ORDER_MAP = new HashMap<>();
  
  static
  {
    ORDER_MAP.put(0, "asc");
    ORDER_MAP.put(1, "desc");
  }
  
  public static List<CrossNode> builderCross(List<CellCrossTable> crossTables, DataMetaable dm)
  {
	  // Keys are "row,col"; LinkedHashMap keeps input order, so a parent listed before its child
	  // has its list reused rather than rebuilt, and a later definition at the same position
	  // replaces the earlier one.
	  Map<String, CellCrossTable> cellCrossTableMap = new LinkedHashMap<>();
	  for (CellCrossTable cct : crossTables) {
	      cellCrossTableMap.put(cct.getRow() + "," + cct.getCol(), cct);
	    }
	  return makeDataCrossAreaable(cellCrossTableMap, dm);
  }
  
  private static List<CrossNode> makeDataCrossAreaable(Map<String, CellCrossTable> cellCrossTableMap, DataMetaable dm)
  {
    Map<String, List<CrossCell>> rowMap = new HashMap<>();
    Map<String, List<CrossCell>> colMap = new HashMap<>();
    List<CrossNode> list = new ArrayList<>();
    // First pass fills rowMap and colMap with every header chain before any measure node is made.
    for (final CellCrossTable cellCross : cellCrossTableMap.values())
    {
      int ext = cellCross.getExtendDirection();
      if (ext == 1) {
        buildLeftParent(rowMap, cellCrossTableMap, cellCross, dm);
      }
      if (ext == 2) {
        buildLeftParent(colMap, cellCrossTableMap, cellCross, dm);
      }
    }
    for (final CellCrossTable cellCross : cellCrossTableMap.values())
    {
      int ext = cellCross.getExtendDirection();
      if (ext == 0)
      {
        int[] p = cellCross.getTopParent();
        List<CrossCell> ll = colMap.get(p[0] + "," + p[1]);
        for (CrossCell cc : ll) {
			System.out.println("for:"+cc.getCell().getGenerateFormat());
		}
        // The node captures rowMap and colMap and reads them on each getter call: getRowCells uses
        // the measure's left parent, getColumnCells its top parent, and either returns null when
        // no chain ends at that position.
        CrossNode cn = new CrossNode()
        {
          public List<CrossCell> getRowCells()
          {
            int[] p = cellCross.getLeftParent();
            return rowMap.get(p[0] + "," + p[1]);
          }
          
          public List<CrossCell> getColumnCells()
          {
            int[] p = cellCross.getTopParent();
            return colMap.get(p[0] + "," + p[1]);
          }
          
          public List<CrossCell> getMeasCells()
          {
            int r = cellCross.getRow();
            int c = cellCross.getCol();
            String f = dm.getRowColumn(r, c).getGenerateFormat();
            CrossCell cc = CrossBuilder.makeCrossCell(r, c, f, cellCross.getOrder(), cellCross.getAggregate(), dm);
            List<CrossCell> list = new ArrayList<>();
            list.add(cc);
            return list;
          }
          
          public String getReportId()
          {
            // Takes the text between the first "(" and the first "." of the formula, so
            // "SUM(ds1.amt)" yields "ds1"; a formula lacking either character makes substring
            // throw.
            int r = cellCross.getRow();
            int c = cellCross.getCol();
            String f = dm.getRowColumn(r, c).getGenerateFormat();
            return f.substring(f.indexOf("(") + 1, f.indexOf("."));
          }
        };
        list.add(cn);
      }
    }
    return list;
  }
  
  private void buildCrossNode(CellCrossTable cellCross, DataMetaable dm)
  {
    int r = cellCross.getRow();
    int c = cellCross.getCol();
    String f = dm.getRowColumn(r, c).getGenerateFormat();
    makeCrossCell(r, c, f, cellCross.getOrder(), cellCross.getAggregate(), dm);
  }
  
  /**
   * Appends this header to its left parent's chain and stores the chain under this header's own
   * position. If the parent's list is present it is moved to the new key, so only a chain's last
   * header stays a key: with A at 1,0 and B at 1,1 whose parent is A, the map goes from {1,0:[A]}
   * to {1,1:[A,B]}. If it is absent, for instance because a sibling already moved it, the chain is
   * rebuilt from the definitions.
   */
  private static void buildLeftParent(Map<String, List<CrossCell>> nodemap, Map<String, CellCrossTable> cellCrossTableMap, CellCrossTable cellCross, DataMetaable dm)
  {
    int r = cellCross.getRow();
    int c = cellCross.getCol();
    String f = dm.getRowColumn(r, c).getGenerateFormat();
    CrossCell cc = makeCrossCell(r, c, f, cellCross.getOrder(), cellCross.getAggregate(), dm);
    String area = r + "," + c;
    if (cellCross.getLeftParent() == null)
    {
      List<CrossCell> list = new ArrayList<>();
      list.add(cc);
      nodemap.put(area, list);
    }
    else
    {
      int[] p = cellCross.getLeftParent();
      if (nodemap.containsKey(p[0] + "," + p[1]))
      {
        List<CrossCell> list = nodemap.get(p[0] + "," + p[1]);
        list.add(cc);
        nodemap.remove(p[0] + "," + p[1]);
        nodemap.put(area, list);
      }
      else
      {
        List<CrossCell> list = findLeftCrossCells(cellCrossTableMap, cellCross.getLeftParent(), dm);
        list.add(cc);
        nodemap.put(area, list);
      }
    }
  }
  
  /**
   * Follows left-parent links from the given position up to a header with no parent, inserting
   * each at index 0, so the list runs root first and ends with the given position. Every linked
   * position must be in the map, or cct becomes null.
   */
  private static List<CrossCell> findLeftCrossCells(Map<String, CellCrossTable> cellCrossTableMap, int[] cross, DataMetaable dm)
  {
    List<CrossCell> list = new ArrayList<>();
    CellCrossTable cct = cellCrossTableMap.get(cross[0] + "," + cross[1]);
    int r = cct.getRow();
    int c = cct.getCol();
    String f = dm.getRowColumn(r, c).getGenerateFormat();
    list.add(0, makeCrossCell(r, c, f, cct.getOrder(), cct.getAggregate(), dm));
    while (cct.getLeftParent() != null)
    {
      cct = cellCrossTableMap.get(cct.getLeftParent()[0] + "," + cct.getLeftParent()[1]);
      r = cct.getRow();
      c = cct.getCol();
      f = dm.getRowColumn(r, c).getGenerateFormat();
      list.add(0, makeCrossCell(r, c, f, cct.getOrder(), cct.getAggregate(), dm));
    }
    return list;
  }
  
  /**
   * Returns a CrossCell over fixed values; getCell calls makeCellDataMetaable on every call, so
   * each call yields a separately prepared cell.
   */
  private static CrossCell makeCrossCell(final int r, final int c, final String formula, final int order, final int agg, final DataMetaable dm)
  {
    return new CrossCell()
    {
      public int compareTo(CrossCell o)
      {
        return 0;
      }
      
      public int[] getArea()
      {
        int[] area = new int[4];
        area[0] = r;
        area[1] = c;
        return area;
      }
      
      public CellDataMetaable getCell()
      {
        return CrossBuilder.makeCellDataMetaable(r, c, formula, agg, dm);
      }
      
      public String getSort()
      {
        return CrossBuilder.ORDER_MAP.get(order);
      }
      
      public ReportValue getValue(String name)
      {
        return null;
      }
      
      public void setValue(String name, ReportValue rv) {}

	@Override
	public int getRow() {
		return r;
	}

	@Override
	public int getCol() {
		return c;
	}
    } ;
  }
  
  /**
   * Sets the formula and aggregate on the object returned by cloneCell, which must be a Cell or
   * the cast throws ClassCastException.
   */
  public static CellDataMetaable makeCellDataMetaable(int r, int c, String formula, int agg, DataMetaable dm)
  {
    Cell cell = (Cell)dm.getRowColumn(r, c).cloneCell();
    cell.setGenerateFormat(formula);
    cell.setAggregate(agg);
    return cell;
  }
}
