/*
 * Implements the rlast_day formula function, which passes a date through the ReportDateBuilder's
 * lastDay and returns the string result. With no argument the date is the current REPORTDATE, and
 * with one it is the evaluated argument. FORMULA_EXEC_MAP maps the counts 0 and 1 to their
 * FormulaCompute, and execute dispatches by the size of the split list. explain renders
 * rlast_day(...) text.
 */
package com.ec.report.core.engine.fun;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunRLastDay extends BaseFunction{

    private static final Map<Byte, FormulaCompute> FORMULA_EXEC_MAP;

    static {
        FORMULA_EXEC_MAP =new HashMap<>();

        // Entry 0 serves rlast_day() and is reached when split yields an empty list. It reads
        // REPORTDATE from the handler instead of from an argument.
        FORMULA_EXEC_MAP.put((byte) 0, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                String reportdate=fih.get("REPORTDATE").toString();
                String d =rdb.lastDay(reportdate);
                d=rdb.lastDay(d);
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, d);
            }
        });
        FORMULA_EXEC_MAP.put((byte) 1, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                ReportValue dateValue =ComputeEngine.calc(list.get(0), fih);
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                String d =rdb.lastDay(dateValue.toString());
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, rdb.lastDay(d));
            }
        });
    }

    
    public String getDescription()
    {
        return "rlast_day();rlast_day(20190426)";
    }
    
    public String getName()
    {
        return "rlast_day";
    }
    
    

    
    public ReportValue execute(String expression, FormulaItemHandler fih)
    {
        List<String> list = split(expression, ',');
        // Only zero or one argument reaches the map, which has entries for exactly those sizes.
        // Larger lists fail with each argument listed by a 0-based index.
        if(list.size() > 1)
        {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < list.size(); i++)
                sb.append("第").append(i).append("参数:").append(list.get(i)).append("\r\n");

            throw new EngineException("函数参数问题,当前参数个数" + list.size() + ":rlast_day(" + expression + ")\r\r" + sb.toString());
        }else
        {
            FormulaCompute functionExec =FORMULA_EXEC_MAP.get((byte) list.size());
            return functionExec.compute(fih, list);
        }
    }

    public ReportValue explain(String expression, FormulaItemHandler fih)
    {
        // explain rejects an empty expression and otherwise explains the full argument text as one
        // expression, so rlast_day(20190426) yields rlast_day(<explained 20190426>).
        if(StringUtil.isEmpty(expression))
        {
        	
            throw new EngineException("函数参数问题:" + "rlast_day(" + expression + ")");
        } else
        {
        	
            ReportValue v1 = ComputeEngine.explain(expression, fih);
            return new ReportValue(ReportValue.REPORT_VALUE_STRING, "rlast_day(" + v1 + ")");
        }
    }

  
}
