/*
 * Applies new warning thresholds to the temperature probes of one enclosure, using the minimum and
 * maximum from the form or, when those are absent, its default fields. It checks probe rows 0 to
 * 3. For each row that is present and whose current minimum or maximum differs, it sends one
 * setEnclosureTempProbes command carrying only the changed values. The first failing command ends
 * the loop and its error URL is returned. Otherwise the result is a URL back to the temperature
 * info page or the enclosure info page, chosen by Action. A request without an existing session
 * gets null.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SubmitTempProbeWebPlugin extends OMSMSubmitWebPlugin
{

	public int getRequiredUserRights()
	{
		return 7;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}

	/**
	 * Replaces the five XML special characters with entities so request values can sit inside
	 * element text. Null stays null, so a tag built from a missing value reads "null".
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String setDataFromForm(HttpServletRequest request)
	{
		// Passing false means no session is created, and a missing one yields null.
		HttpSession httpSession = request.getSession(false);
		if(httpSession == null) {
			_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Request passed in does not have a valid HttpSession");
			return null;
		}
		else
			_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Retrieving parameters passed into webplugin");
			String ControllerOID = request.getParameter("ControllerOID");
			String ControllerName = request.getParameter("ControllerName");
                        String Name = request.getParameter("Name");
			String ChannelOID = request.getParameter("ChannelOID");
			String EnclosureOID = request.getParameter("EnclosureOID");
			String MinWarning = request.getParameter("WarnMinData");
			String MaxWarning = request.getParameter("WarnMaxData");
			String Action = request.getParameter("Action");

			if(MinWarning == null)
				MinWarning = request.getParameter("DefaultMin");

			if(MaxWarning == null)
				MaxWarning = request.getParameter("DefaultMax");

			// These tags are built once and appended to every command's output, so the error check
			// has the ids for its error page.
			String controllerOIDID = "<ControllerOID>"+escapeXml(ControllerOID)+"</ControllerOID>";
                        String controllerNameID = "<ControllerName>"+escapeXml(ControllerName)+"</ControllerName>";
                        String channelOIDID = "<ChannelOID>"+escapeXml(ChannelOID)+"</ChannelOID>";
	                String enclosureOIDID = "<EnclosureOID>"+escapeXml(EnclosureOID)+"</EnclosureOID>";

			_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": ControllerOID = "+ControllerOID+", ControllerName = "+ControllerName);
			_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": ChannelOID = "+ChannelOID+", EnclosureOID = "+EnclosureOID);
			_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": MinWarning = "+MinWarning+", MaxWarning = "+MaxWarning+", Action = "+Action);

			// A row is processed only if both "temp"+n and "OBJOID"+n are present, with n running
			// from 0 to 3.
			int NumParams = 4;
			for(int tempCntr = 0; tempCntr < NumParams; tempCntr++)
			{
				if(request.getParameter("temp"+tempCntr) == null)
				{
					_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": temp"+tempCntr+" is null");
					continue;
				}

				// Only the warning thresholds that differ from the current ones are sent
				int ArgCount = 4;
				// ArgCount starts at the four fixed arguments and grows by one per changed
				// threshold. For example, a changed minimum and an unchanged maximum give ArgCount
				// 5, so the array holds exactly the needed slots.
				boolean isMin = false;
				boolean isMax = false;

				String temperatureProbeOID = request.getParameter("OBJOID"+tempCntr);

				if(temperatureProbeOID == null)
				{
					_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": OBJOID"+tempCntr+" is null");
					continue;
				}
				else if( !request.getParameter("OBJOID"+tempCntr+"CurrentMin").equals(MinWarning) )
				{
					++ArgCount;
					isMin = true;
				}
				if( !request.getParameter("OBJOID"+tempCntr+"CurrentMax").equals(MaxWarning) )
				{
					++ArgCount;
					isMax = true;
				}

				// A probe whose thresholds already match gets no command.
				if(isMin == false && isMax == false)
				{
					continue;
				}

				String argvValuea[] = new String[ArgCount];

				argvValuea[0]="omacmd=setEnclosureTempProbes";
				argvValuea[1]="ControllerOID=" + ControllerOID;
				argvValuea[2]="EnclosureOID=" + EnclosureOID;
				argvValuea[3]="TemperatureProbeOID=" + temperatureProbeOID;

				// RefParams is the next free slot. The maximum goes to slot 4 when the minimum is
				// unchanged and to slot 5 when the minimum was also added.
				int RefParams = 4;
				if(isMin==true)
				{
					argvValuea[RefParams] = "MinWarning=" + MinWarning;
					++RefParams;
				}

				if(isMax==true)
				{
					argvValuea[RefParams] = "MaxWarning=" + MaxWarning;
				}

				// Execute SetEnclosureTempProbes

				String output = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request,argvValuea));

				// The id tags follow the command's output so the error check sees both.
				output = output + controllerOIDID + enclosureOIDID + controllerNameID + channelOIDID;

				_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": setEnclosureTempProbe("+temperatureProbeOID+") executed.");
				// The error page is built for SetTempProbeWebPlugin with the enclosure id, and a
				// non-null result stops any remaining probes.
				String errorURL = CheckForError(request,argvValuea[0],output,"com.selnenia.sm.webplugins.SetTempProbeWebPlugin",EnclosureOID);
				if(errorURL != null)
					return errorURL;
			}

			// "tempinfo" returns to the temperature page and any other value to the enclosure
			// page. Only the enclosure page URL-encodes the controller name.
			if(Action.equals("tempinfo"))
                        {
                        return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.TempInfoWebPlugin" +
                                "&ControllerOID=" + ControllerOID +
                                "&Name=" + Name +
                                "&EnclosureOID="+ EnclosureOID +
                                "&ChannelOID="+ ChannelOID +
                                "&help=tpprin";
                        }
                        else
                        {
				return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.EnclosureInfoWebPlugin" +
									   "&ControllerOID=" + ControllerOID+
									   "&ControllerName=" + URLEncoder.encode(String.valueOf(ControllerName), StandardCharsets.UTF_8) + "&EnclosureOID=" + EnclosureOID + "&ChannelOID=" + ChannelOID + "&help=enprin";
                        }
	}
}
