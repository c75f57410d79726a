/*
 * Turns a serial connection form into three commands on the serial config object: connection mode
 * with basic and terminal flags, bit rate with flow control, and channel access level. Each
 * response is checked before the next command is sent. A SetResponseException is logged and
 * rethrown; other exceptions are logged and the display path is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

public class SetBmcSerialWebPlugin extends OMASubmitWebPlugin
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
			String ConnectionMode = request.getParameter("ConnectionMode");
			String BitRate = request.getParameter("BitRate");
			String FlowControl = request.getParameter("FlowControl");
			String MaxAuth = request.getParameter("MaxAuth"); 

			String basicMode ="false";
			String terminalMode ="false";
			
			// ConnectionMode codes set two flags: basic for 0, 2, 3 and 5, and terminal for 1, 2,
			// 4 and 5, so 2 and 5 set both. A null ConnectionMode throws here, and no command is
			// sent.
			if(ConnectionMode.equals("0")||ConnectionMode.equals("2")||ConnectionMode.equals("3")|| ConnectionMode.equals("5"))
				basicMode ="true";
			
			if(ConnectionMode.equals("1")||ConnectionMode.equals("2")||ConnectionMode.equals("4")|| ConnectionMode.equals("5"))
				terminalMode="true";

            // The code is then collapsed to 1 for 0, 1 and 2, and to 0 for anything else. For
            // example, "4" sends connectionMode=0, Basic=false and Terminal=true.
            if(ConnectionMode.equals("0")||ConnectionMode.equals("1")||ConnectionMode.equals("2"))
			{
			   ConnectionMode = "1";				
			}
			else
			   ConnectionMode = "0";

			try
			{
				String setcmd[] = {"omacmd=setobject","setid=setempSerialConnMode",
						"ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj","","", ""};
				
				
				setcmd[3] = "connectionMode="+ConnectionMode;
				setcmd[4] = "Basic="+basicMode;
				setcmd[5] = "Terminal="+terminalMode;
		
				Element rspData =sendCmdToDA(daName, setcmd);
				OMAWPUtil.checkForSetError(rspData);

				// Each command gets a new array sized to its own argument count, instead of
				// reusing the slots of the first one.
				setcmd = new String[] {"omacmd=setobject","setid=setempSerialCommSettings",
						"ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj","",""};
				setcmd[3]= "commSettingsBitRate="+BitRate;
				setcmd[4] = "commSettingsFlowControl="+FlowControl;
				rspData =sendCmdToDA(daName, setcmd);
				OMAWPUtil.checkForSetError(rspData);

				setcmd = new String[] {"omacmd=setobject","setid=setempSerChannelAccess",
						"ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj", ""};
				setcmd[3]= "channelAccessLevel="+MaxAuth;
				rspData =sendCmdToDA(daName, setcmd);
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

		targetServlet = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCSerialWebPlugin";
		return targetServlet;
	}
}
