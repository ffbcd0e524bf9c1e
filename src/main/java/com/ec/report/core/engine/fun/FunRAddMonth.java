/*
 * Implements the radd_month formula function, which adds a number of months to a date through the
 * ReportDateBuilder kept in the handler and returns the result as a string value. FORMULA_EXEC_MAP
 * holds one FormulaCompute per argument count and is filled once in the static block. execute
 * checks the count and dispatches to the matching entry, while explain renders the call as
 * radd_month(...) text.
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

public class FunRAddMonth extends BaseFunction{

    /**
     * Keyed by the argument count as a byte. Entry 1 adds the months to the current REPORTDATE,
     * and entry 2 adds them to an explicitly given date.
     */
    private static final Map<Byte, FormulaCompute> FORMULA_EXEC_MAP;

    static {
        FORMULA_EXEC_MAP =new HashMap<>();

        FORMULA_EXEC_MAP.put((byte) 1, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                ReportValue monthValue =ComputeEngine.calc(list.get(0), fih);
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                ReportValue reportDateValue=(ReportValue)fih.get("REPORTDATE");
                String d =rdb.add_month(reportDateValue.toString(),monthValue.getIntegerValue());
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, d);
            }
        });
        FORMULA_EXEC_MAP.put((byte) 2, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                ReportValue monthValue =ComputeEngine.calc(list.get(0), fih);
                ReportValue dateValue =ComputeEngine.calc(list.get(1), fih);
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                String d =rdb.add_month(dateValue.toString(),monthValue.getIntegerValue());
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, d);
            }
        });
    }

    
    public String getDescription()
    {
        return "radd_month(-1);radd_month(-1,20190426)";
    }
    
    public String getName()
    {
        return "radd_month";
    }
    
    

    
    public ReportValue execute(String expression, FormulaItemHandler fih)
    {
        List<String> list = split(expression, ',');
        // Only sizes 1 and 2 pass, so the map lookup below always finds an entry. The error
        // message lists each argument with a 0-based index.
        if(list.size() < 1 || list.size() > 2){
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < list.size(); i++){
                sb.append("第").append(i).append("参数:").append(list.get(i)).append("\r\n");
            }

            throw new EngineException("函数参数问题,当前参数个数" + list.size() + ":if(" + expression + ")\r\r" + sb.toString());
        }
        // For example, radd_month(-1,20190426) splits into two items, selects entry 2, and calls
        // add_month("20190426", -1).
        FormulaCompute functionExec = FORMULA_EXEC_MAP.get((byte) list.size());
        return functionExec.compute(fih, list);
    }

    
    
    
    public ReportValue explain(String expression, FormulaItemHandler fih)
    {
        // An empty expression is rejected. Otherwise the whole argument text is explained as one
        // expression.
        if(StringUtil.isEmpty(expression))
        {
           
            throw new EngineException("函数参数问题:" + "radd_month(" + expression + ")");
        } else
        {
        	
            ReportValue v1 = ComputeEngine.explain(expression, fih);
            return new ReportValue(ReportValue.REPORT_VALUE_STRING, "radd_month(" + v1 + ")");
        }
    }

  
}
