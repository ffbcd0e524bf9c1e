/*
 * Implements the rdateformat formula function, which formats a date with a pattern through the
 * handler's ReportDateBuilder and returns the resulting text. The first argument is always the
 * pattern. With one argument the date is the current REPORTDATE, and with two it is the evaluated
 * second argument. execute picks the matching FormulaCompute from FORMULA_EXEC_MAP by argument
 * count.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunRDateFormat extends BaseFunction{

    /**
     * Maps an argument count to its FormulaCompute. It is built once in the static block and is
     * only read after that.
     */
    private static final Map<Byte, FormulaCompute> FORMULA_EXEC_MAP;

    static {
        FORMULA_EXEC_MAP =new HashMap<>();

        FORMULA_EXEC_MAP.put((byte) 1, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                ReportValue formatValue =ComputeEngine.calc(list.get(0), fih);
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                ReportValue reportDateValue=(ReportValue)fih.get("REPORTDATE");
                String d =rdb.dateformat(reportDateValue.toString(),formatValue.toString());
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, d);
            }
        });
        FORMULA_EXEC_MAP.put((byte) 2, new FormulaCompute(){

            @Override
            public ReportValue compute(FormulaItemHandler fih, List<String> list){
                ReportValue formatValue =ComputeEngine.calc(list.get(0), fih);
                ReportDateBuilder rdb =(ReportDateBuilder)fih.get("_ReportDateBuilder");
                // The arguments come pattern first and date second, so
                // rdateformat(yyyyMMdd,20190426) formats 20190426 with yyyyMMdd.
                ReportValue dateValue =ComputeEngine.calc(list.get(1), fih);
                String d =rdb.dateformat(dateValue.toString(),formatValue.toString());
                return new ReportValue(ReportValue.REPORT_VALUE_STRING, d);
            }
        });
    }

    
    public String getDescription()
    {
        return "rdateformat(yyyyMMdd);rdateformat(yyyyMMdd,20190426')";
    }
    
    public String getName()
    {
        return "rdateformat";
    }
    
    

    
    public ReportValue execute(String expression, FormulaItemHandler fih)
    {
    	// checkArgs is given the bounds 1 and 2, which are the only sizes with entries in
    	// FORMULA_EXEC_MAP.
    	List<String> list = checkArgs(expression,1,2);

        FormulaCompute functionExec =FORMULA_EXEC_MAP.get((byte) list.size());
        return functionExec.compute(fih, list);
    }

  
}
