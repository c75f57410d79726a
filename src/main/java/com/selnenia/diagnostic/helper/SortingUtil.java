/*
 * Splits a device name into a numeric sort key and a base name, so that names can be ordered by a
 * trailing index or by a trailing "n:m" pair. Each pair is folded into one integer string.
 */
package com.selnenia.diagnostic.helper;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SortingUtil {
	private static String numberRegex = "\\s\\d+$";
	private static String arrayNumberRegex = "\\s\\d+:\\d+$";

	private static Pattern numberPattern = null;
	private static Pattern arrayNumberPattern = null;

	static {
		try {
			numberPattern = Pattern.compile(numberRegex);
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}
		try {
			arrayNumberPattern = Pattern.compile(arrayNumberRegex);
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}
	}
	
	/**
	 * Returns {key, name}. With no trailing number, the key is "0" and the name is the whole
	 * input.
	 */
	public static synchronized String[] getSortIndex(String deviceName) {
		Matcher numberMatcher = null;
		Matcher arrayNumberMatcher = null;
		boolean numberMatchFound = false;
		boolean arrayNumberMatchFound = false;
		String sortIndex1 = "0";
		String sortIndex2 = "0";
		String sortStr = "";
		String sortName = "";
		String[] sortArr = {"0", ""};
		
		// Look for array numbers first in case they match the non-array
		// regular expression
		arrayNumberMatcher = arrayNumberPattern.matcher(deviceName);
		arrayNumberMatchFound = arrayNumberMatcher.find();
		
		// Look for non-array numbers
		numberMatcher = numberPattern.matcher(deviceName);
		numberMatchFound = numberMatcher.find();
		
		// The device name contains an array number
		if (arrayNumberMatchFound) {
			// start() + 1 skips the whitespace the pattern requires before the digits, so "Disk
			// 2:3" gives "2:3" and the name "Disk".
			sortStr = deviceName.substring(arrayNumberMatcher.start() + 1, arrayNumberMatcher
					.end());
			
			sortIndex1 = sortStr.substring(0, sortStr.indexOf(":"));
			sortIndex2 = sortStr.substring(sortStr.indexOf(":") + 1);
			
			sortName = deviceName.substring(0, arrayNumberMatcher.start());
		} 
		
		// The device contains a non-array number
		else if (numberMatchFound) {
			sortIndex1 = deviceName.substring(numberMatcher.start() + 1, numberMatcher.end());
			sortIndex2 = "0";
			
			sortName = deviceName.substring(0, numberMatcher.start());
		} 
		// No number present in device name
		else {
			sortIndex1 = "0";
			sortIndex2 = "0";
			
			sortName = deviceName;
		}
		try {
			// The first index is weighted by 100, so "2:3" gives 203 and a single "7" gives 700.
			sortArr[0] = String.valueOf(
					(Integer.parseInt(sortIndex1) * 100) + Integer.parseInt(sortIndex2)
					);
		} catch (NumberFormatException e) {
			// Digits too long for an int end up here, and the key keeps its initial "0".
			DiagnosticEngine.getLog().println("SortingUtil.getSortIndex() : " + e.getMessage(), 95);
		}
		sortArr[1] = sortName;
		
		return sortArr;
	}
}
