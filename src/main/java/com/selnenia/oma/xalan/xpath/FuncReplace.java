/*
 * Implements an XPath extension function for Xalan that replaces every occurrence of a search
 * string with a replacement string. execute converts its three arguments to strings and calls
 * replace. Any other argument count logs an error and returns an empty string.
 */
package com.selnenia.oma.xalan.xpath;

import com.selnenia.oma.common.OMALogging;

import java.util.Vector;

import org.apache.xalan.xpath.Function;
import org.apache.xalan.xpath.XObject;
import org.apache.xalan.xpath.XPath;
import org.apache.xalan.xpath.XPathSupport;
import org.apache.xalan.xpath.XString;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class FuncReplace extends Function
{
	/**
	 * Execute an extension function
	 *
	 * @exception SAXException
	 */
	public XObject execute(XPath xpath, XPathSupport xpathSupport,Node context, int opPos, Vector args)
		throws SAXException
	{
		//get the args
		XObject arg0, arg1, arg2;
		String param = null;
		String find = null;
		String replace = null;
		int size = args.size();
		if(size !=3)
		{
			OMALogging.getInstance().write(OMALogging.cError,"FuncReplace.execute: Usage omsa-replace(string, search-string, replace-string)");
			return new XString("");
		}

		arg0 = (XObject)args.elementAt(0);
		// str() converts each argument to its XPath string value, so node sets and numbers are
		// also accepted.
		param = arg0.str();

		arg1 = (XObject)args.elementAt(1);
		find = arg1.str();

		arg2 = (XObject)args.elementAt(2);
		replace = arg2.str();

		String result = replace(param, find, replace);

		return new XString(result);
	}

	/**
	 * An empty search string skips the loop and returns orig unchanged. After each splice, index
	 * moves past the inserted text, so a replacement that contains the search string is not
	 * rescanned. For example, "aaa" with "a" replaced by "aa" goes through index 2, then 4, then
	 * 6, and ends as "aaaaaa".
	 */
	String replace(String orig,String take, String put)
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"FuncReplace.replace: "+orig+" "+take+" "+put);
		int index = 0;
		String S = orig;
    	while(index != -1 && take.length() > 0)
    	{
    		index = S.indexOf(take,index);
			if (index != -1)
			{
				S = S.substring(0,index) +
					put + S.substring(index+take.length());
				index = index + put.length();
			}
    	}
    	OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"FuncReplace.replace: result - "+S);
    	return S;
	}

	/**
	 * Runs replace from the command line on three arguments, printing the result or a usage line.
	 */
	public static void unitTest(String[] args)
	{
		if (args.length !=3)
		{
			System.out.println("FuncReplace.unitTest: Usage: string find replace");
			return;
		}
		FuncReplace FR = new FuncReplace();
		System.out.println("FuncReplace.unitTest: output = "+FR.replace(args[0],args[1],args[2]));
		return;

	}
}
