/*
 * Formats a float with exactly two decimal places, e.g. 3.5f gives 3.50.
 */
package com.meldarel.framework;

import java.text.DecimalFormat;

public class NumberFomatUtils {
	
	public static String formatFloat(float num){
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(num);
	}
}
