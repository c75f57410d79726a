/*
 * Sends the serial terminal settings from one form submission as a single setempSerialTermConfig
 * command and returns the path of the display page. A SetResponseException is logged and rethrown;
 * other exceptions are logged and the path is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

public class SetBmcSerAdvWebPlugin extends OMASubmitWebPlugin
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
		String targetServlet = null;
		try
		{
			String daName = "dceda";

			// LineEditing, EchoControl and HandshakingControl become "true" only for "1" and
			// "false" for any other value. If one of them is missing, equals throws before any
			// command is sent, and the generic catch logs it.
			String lineEdit =request.getParameter("LineEditing").equals("1")?"true":"false";
			String delContrl = request.getParameter("DeleteControl");
			String echoCtrl = request.getParameter("EchoControl").equals("1")?"true":"false";
			String HandShakeCtrl = request.getParameter("HandshakingControl").equals("1")?"true":"false";
			String newlineVal = request.getParameter("NewLine");
			String InnewLineVal = request.getParameter("InputNewLine");

			try
			{
				// All six settings go in one command, in slots 3 to 8. Delete control and both
				// newline sequences are passed through unchanged.
				String setcmd[] = {"omacmd=setobject","setid=setempSerialTermConfig",
						"ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj","","","","","",""};

				setcmd[3] = "termLineEditing=" +lineEdit;
				setcmd[4] = "termEcho="+echoCtrl;
				setcmd[5] = "termDelCtrl="+delContrl;
				setcmd[6] = "termHandshake="+HandShakeCtrl; 
				setcmd[7] = "termNLSeq="+newlineVal;
				setcmd[8] = "termInputNLSeq="+InnewLineVal;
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
		catch (SetResponseException e)
		{
			_log.write(1, e.toString());
			throw e;
		}
		catch (Exception e)
		{
			_log.write(1, e.toString());
		}

		targetServlet = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCSerialAdvWebPlugin";
		return targetServlet;
	}

}
