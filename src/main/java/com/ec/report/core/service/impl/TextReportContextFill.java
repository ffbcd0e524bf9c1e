/*
 * An abstract ReportEngine whose constructor and all four methods do nothing but throw
 * java.lang.Error. Because the constructor throws, creating any subclass instance fails, so none
 * of these methods can run through an object of this type. Each method takes a type, a name, a
 * path and a ReportContext, and the fill methods also take a value. None of them reads its
 * arguments or changes the context.
 */
package com.ec.report.core.service.impl;

import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportEngine;

public abstract class TextReportContextFill implements ReportEngine {
    /**
     * Every subclass constructor calls this constructor through super, so construction of any
     * subclass ends in this Error before the subclass body runs.
     */
    public TextReportContextFill() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.ec.report.core.engine.XMLReportEngineUtil cannot be resolved\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.doFillObject(String, String, String, ReportContext, Object, Map<String,Object>)\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.formulaExplain(String, String, ReportContext, Map<String,Object>, String)\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.buildReportValue(String, String, String, ReportContext, Map<String,Object>)\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.getReportBody(Object, ReportContext, Map<String,Object>)\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.doFillContext(String, String, String, ReportContext, Object, Map<String,Object>, ReportChange)\n\tThe type TextReportContextFill must implement the inherited abstract method ReportEngine.changeReportContextValue(String, String, String, ReportContext, String, String, Map, ReportChange)\n\tThe method doFillContext(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n\tXMLReportEngineUtil cannot be resolved\n\tThe method doFillData(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n\tXMLReportEngineUtil cannot be resolved\n\tThe method getReportBody(String, String, String, ReportContext) of type TextReportContextFill must override or implement a supertype method\n\tThe method doFillObject(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n");
    }

    /**
     * Never returns a ReportContext, and the passed context is left as it was, because the Error
     * is thrown before any argument is used.
     */
    public ReportContext doFillContext(String type, String name, String path, ReportContext context, Object value) {
        throw new Error("Unresolved compilation problems: \n\tThe method doFillContext(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n\tXMLReportEngineUtil cannot be resolved\n");
    }

    /**
     * Null or empty arguments change nothing here, because the Error is thrown before any argument
     * is read.
     */
    public Object doFillData(String type, String name, String path, ReportContext context, Object value) {
        throw new Error("Unresolved compilation problems: \n\tThe method doFillData(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n\tXMLReportEngineUtil cannot be resolved\n");
    }

    /**
     * Takes no value argument, unlike the three fill methods, and throws the same kind of Error.
     */
    public Object getReportBody(String type, String name, String path, ReportContext context) {
        throw new Error("Unresolved compilation problem: \n\tThe method getReportBody(String, String, String, ReportContext) of type TextReportContextFill must override or implement a supertype method\n");
    }

    /**
     * Returns nothing to the caller, because the Error always propagates out of this method.
     */
    public Object doFillObject(String type, String name, String path, ReportContext context, Object value) {
        throw new Error("Unresolved compilation problem: \n\tThe method doFillObject(String, String, String, ReportContext, Object) of type TextReportContextFill must override or implement a supertype method\n");
    }

}
