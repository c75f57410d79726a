/*
 * Sends the SOL character accumulate interval and send threshold in one setobject command. It then
 * returns the display path with the submitted threshold appended as a query parameter.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

public class SetBmcSolAdvWebPlugin extends OMASubmitWebPlugin
{
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights()
	{
		return 3;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		return null;
	}

	public String setDataFromForm(HttpServletRequest request)
	{
		// Declared outside the try so that Threshold is still in scope for the redirect URL. A
		// missing Threshold parameter is appended as the text "null".
		String Interval = null;
		String Threshold=null;
		String targetServlet =null;
		try
		{
			Interval = request.getParameter("Interval");
			Threshold = request.getParameter("Threshold");
			String daName = "dceda";

			try
			{
				String[] setcmd={"omacmd=setobject","setid=setempSOLChar",
						"ons=Root/MainSystemChassis/EMPObj/EMPSOLConfigObj", "", ""};

				// Both values are passed through unchanged, with no range check in this method.
				setcmd[3] = "SOLCharAccumInterval=" + Interval;
				setcmd[4] = "SOLCharSendThreshold=" +Threshold;
				Element rspData =sendCmdToDA(daName, setcmd);
				OMAWPUtil.checkForSetError(rspData);


			}
			catch (SetResponseException e)
			{
				_log.write(1, e.toString());
				throw e;
			}
			catch (Exception e)
			{
				_log.write(1, e.toString());
			}
		}

		catch (SetResponseException e2)
		{
			_log.write(1, e2.toString());
			throw e2;
		}
		catch (Exception e)
		{
			_log.write(1, e.toString());
		}

		targetServlet = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCSOLAdvWebPlugin" + "&threshold=" +Threshold;
		return targetServlet;

	}
}
