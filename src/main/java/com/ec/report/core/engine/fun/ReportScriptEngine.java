/*
 * Evaluates a JavaScript snippet in one shared engine and exposes its global fun through the
 * Function interface via Invocable.
 */
package com.ec.report.core.engine.fun;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ReportScriptEngine {
	private static ScriptEngineManager manager;
	private static ScriptEngine engine;
	 
	static {
		manager = new ScriptEngineManager();
		engine = manager.getEngineByName("js");
	}
    
	//通过脚本生成函数
	public static final Function MakeFunction(String script) {
		try {
			engine.eval(script);		
		} catch (ScriptException e) {
			throw new RuntimeException(e);
		}
		
		// The script must define a global named fun; later scripts evaluated in this shared engine
		// rebind it.
		Object obj = engine.get("fun");
		Invocable inv  = (Invocable)engine;
		return inv.getInterface(obj, Function.class);
	}
}
