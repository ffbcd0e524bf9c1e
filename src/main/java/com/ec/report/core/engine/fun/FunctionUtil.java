/*
 * Splits a formula argument list on a separator, ignoring separators nested inside parentheses.
 */
package com.ec.report.core.engine.fun;

import java.util.ArrayList;
import java.util.List;

public class FunctionUtil {

	public static List<String> split(String formulastr,char tag){
		int find = 0;
		int begin = 0;
		List<String> fs = new ArrayList<String>();
		
		for(int i=0;i < formulastr.length();i++){
			char c = formulastr.charAt(i);
			if(c=='(')find++;
			if(c==')')find--;
			// Only top-level separators split, so "a,f(b,c)" with ',' gives ["a", "f(b,c)"].
			if(find == 0 && c==tag){
				fs.add(formulastr.substring(begin,i)); //截取左 不截取右
				begin=i+1;
			}
		}
		// A trailing separator adds no empty last piece.
		if(begin<formulastr.length()){
			fs.add(formulastr.substring(begin,formulastr.length()));
		}
		return fs;
	}

}
