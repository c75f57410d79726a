package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.common.CharacterTranscoder;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.util.xml.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Servlet based plug-in for processing/managing diagnostic schedules.
 */
public class DiagnosticScheduleWebPlugin extends BaseDiagnosticWebPlugin implements IOMASubmitWebPlugin
{
    //The name of the variables for browser's request
    private static final String TASKID = "TaskId";
    private static final String TASKNAME = "TaskName";
    private static final String TASKDESC = "TaskDesc";
    private static final String HOUR = "HourValue";
    private static final String MINUTE = "MinValue";
    private static final String CALENDAR = "OldCalendar";
    private static final String FREQUENCY = "Frequency";
    private static final String INITIATOR = "TaskInitiator";
    private static final String CLIENTGMTOFFSET = "ClientGmtOffset";

    // Reason why scheduling was not successful 
    public static String PAST_SCHEDULING_NOT_ALLOWED = "PastScheduling";
    public static String UNSUPPORTED_ENCODING = "UNSUPPORTEDENCODING";
    public static String DUPLICATE_TASKNAME = "Duplicate";

    
    private static final String STATUS_SUCCESS = "Success";

    //The XML fragment that contains lists for Hour and Min select box
    private String hr_min_xmlfragment;

    /**
     * Constructs an instance.
     */
    public DiagnosticScheduleWebPlugin()
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 24; i++)
        {
            //The XML string for current Hour Select Option
            buffer.append(new StringBuffer().append("<HourSelectOption value=\"").append(i).append("\" ").append("display=\"").append((i<10) ? "0" : "").append(i).append("\"/>").toString());
            ///We include space to avoid XML parser complaint about no value for text between elements
            buffer.append(" ");
        }
        ///We include space to avoid XML parser complaint about no value for text between elements
        buffer.append(" ");
        for (int i = 0; i < 60; i++)
        {
            //The XML string for current Minute Select Option
            buffer.append(new StringBuffer().append("<MinuteSelectOption value=\"").append(i).append("\" ").append("display=\"").append((i<10) ? "0" : "").append(i).append("\"/>").toString());
            ///We include space to avoid XML parser complaint about no value for text between elements
            buffer.append(" ");
        }
        //The whole XML string that contains all hour and min.
        hr_min_xmlfragment = buffer.toString();
    }

    /**
     * Return the location of the XSL document used to format the data received from the course of processing the request.
     *
     * @return The document location
     */
    public String getXSLPath()
    {
        return getXSLDocPath( "oldiags", "web", "ListSchedule.xsl");
    }

    /**
     * Return the XML contents for the DataArea element.
     *
     * @param request The request object
     * @return The XML contents
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        //The diagnostic session
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        
        //The action from user's request
        String action = request.getParameter("Action".toLowerCase());
        
        //The String Buffer storing the xml string returned. 
        StringBuffer daxml = new StringBuffer();
        if (action == null)
        {
            //key value pairs for sending command.
            String[] nvPair = new String[1];
            nvPair[0] = "omacmd=getCurrentSelection";
            
            //The XML string containing current field order
            String sortinfo = getSortFieldOrder(request);
            
            //Appending the information returned by sending command to DA
            daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
            if (sortinfo != null)
            {
                daxml.insert(0, sortinfo);
            }
            //Inserting hour and min list to the head of xml string
            daxml.insert(0, hr_min_xmlfragment.toString());
        }
        else if(action.equalsIgnoreCase("ScheduleTask"))
        {
            //If the Status parameter carries a "past scheduling" or "duplicate" message, then we are in
            //scheduling process. Otherwise, only the status is shown.
            String status = request.getParameter("Status");
            if (PAST_SCHEDULING_NOT_ALLOWED.equals(status))
            {
                //key value pairs for sending command.
                String nvPair[] = new String[1];
                nvPair[0] = "omacmd=getCurrentSelection";
                
                //The XML string containing current field order
                String sortinfo = getSortFieldOrder(request);
                
                //Appending the information returned by sending command to DA
                daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
                if (sortinfo != null)
                {
                    daxml.insert(0, sortinfo);
                }
                //Inserting hour and min list to the head of xml string
                daxml.insert(0, hr_min_xmlfragment.toString());
                //Adding information of past scheduling
                //Retrieving HttpSession
                HttpSession httpSession = request.getSession();
                //The buffer containing XML string for past scheduling message
                StringBuffer sb = new StringBuffer();
                //The status message for past scheduling.
                String rval = getXMLTag("MessageType", status, true);
                sb.append(rval);
                //HttpSession variables
                if (httpSession != null)
                {
                    String lastTaskName = (String)httpSession.getAttribute("LastTaskName");
                    String lastTaskDesc = (String)httpSession.getAttribute("LastTaskDesc");
                    String lastTaskFreq = (String)httpSession.getAttribute("LastFrequency");
                    
                    //Formatting the xml string for past scheduling information
                    sb.append("<Message "); //$NON-NLS-1$
                    sb.append(XMLUtils.getKeyValuePairString("taskname", (lastTaskName != null) ? lastTaskName : ""));
                    sb.append(XMLUtils.getKeyValuePairString("taskdesc", (lastTaskDesc != null) ? lastTaskDesc : ""));
                    sb.append(XMLUtils.getKeyValuePairString("frequency", (lastTaskFreq != null) ? lastTaskFreq : ""));
                    sb.append("/>"); //$NON-NLS-1$
                }
                daxml.insert(0, getXMLTag("Status", sb.toString(), false));
            }
            else if (DUPLICATE_TASKNAME.equals(status))
            {
                //key value pairs for sending command.
                String nvPair[] = new String[1];
                nvPair[0] = "omacmd=getCurrentSelection";
                
                //The XML string containing current field order
                String sortinfo = getSortFieldOrder(request);
                
                //Appending the information returned by sending command to DA
                daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
                if (sortinfo != null)
                {
                    daxml.insert(0, sortinfo);
                }
                
                //Inserting hour and min list to the head of xml string
                daxml.insert(0, hr_min_xmlfragment.toString());
                //HttpSession variable
                HttpSession httpSession = request.getSession();
                //The buffer holding information for duplicate of task name
                StringBuffer sb = new StringBuffer();
                
                //The status message for duplicate task name
                String rval = getXMLTag("MessageType", status, true);
                
                sb.append(rval);
                if (httpSession != null)
                {
                    //HttpSession variable for scheduling
                    String lastTaskDesc = (String) httpSession.getAttribute("LastTaskDesc");
                    String lastHourVal = (String) httpSession.getAttribute("LastHourVal");
                    String lastMinVal = (String) httpSession.getAttribute("LastMinVal");
                    String lastCalendar = (String) httpSession.getAttribute("LastCalendar");
                    String lastFrequency = (String) httpSession.getAttribute("LastFrequency");

                    //Formatting the xml string for duplicate information
                    sb.append("<Message "); //$NON-NLS-1$

                    // Add duplicate
                    sb.append(XMLUtils.getKeyValuePairString("duplicate", "true"));

                    // Add taskdesc
                    sb.append(XMLUtils.getKeyValuePairString("taskdesc", lastTaskDesc));

                    // Add hourval
                    sb.append(XMLUtils.getKeyValuePairString("hourval", lastHourVal));

                    // Add minuteval
                    sb.append(XMLUtils.getKeyValuePairString("minuteval", lastMinVal));

                    // Add calendar
                    sb.append(XMLUtils.getKeyValuePairString("calendar", lastCalendar));

                    // Add frequency
                    sb.append(XMLUtils.getKeyValuePairString("frequency", lastFrequency));

                    //Tag closed
                    sb.append("/>"); //$NON-NLS-1$
                }
                //Formatting the xml string for duplicate information
                daxml.insert(0, getXMLTag("Status", sb.toString(), false));
            }
            else
            {
                String rval = getXMLTag("MessageType", status, true);
                daxml.insert(0, getXMLTag("Status", rval, false));
                daxml.insert(0, getXMLTag("Action", action, true));
            }
        }
        else if(action.equalsIgnoreCase("ViewTaskDetails"))
        {
            //User's selected TaskID
            String taskId = request.getParameter(TASKID);

            //key value pairs for sending command to DA.
            String[] daParams = {TASKID};
            String[] nvPair = new String[2];
            nvPair[0] = "omacmd=getTaskDetails";
            nvPair[1] = new StringBuffer().append(daParams[0]).append("=").append(taskId).toString();
            
            //Appending the information returned by sending command to DA
            daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
            daxml.insert(0, getXMLTag("Action", action, true));
            //Inserting hour and min list to the head of xml string
            daxml.insert(0, hr_min_xmlfragment.toString());
        }
        else if(action.equalsIgnoreCase("RescheduleTask"))
        {
            //If the Status parameter carries a "past scheduling" or "duplicate" message, then we are in
            //rescheduling process. Otherwise, only the status is shown.

            //The task reschedule status message
            String status = request.getParameter("Status");
            if (PAST_SCHEDULING_NOT_ALLOWED.equals(status))
            {
                //User's selected TaskID
                String taskId = request.getParameter(TASKID);

                //The variables for DA command
                String[] daParams = {TASKID};
                String[] nvPair = new String[2];
                nvPair[0] = "omacmd=getTaskDetails";
                nvPair[1] = new StringBuffer().append(daParams[0]).append("=").append(taskId).toString();
                //The XML string containing current field order
                String sortinfo = getSortFieldOrder(request);
                
                //Appending the information returned by sending command to DA
                daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
                if (sortinfo != null)
                {
                    daxml.insert(0, sortinfo);
                }
                //Inserting hour and min list to the head of xml string
                daxml.insert(0, hr_min_xmlfragment.toString());
                //Adding information of past scheduling
                //Retrieving HttpSession
                HttpSession httpSession = request.getSession();
                //The buffer containing XML string for past scheduling message
                StringBuffer sb = new StringBuffer();
                //The status message for past scheduling
                String rval = getXMLTag("MessageType", status, true);
                sb.append(rval);
                //HttpSession variable
                if (httpSession != null)
                {
                    //HttpSession variables
                    String lastTaskName = (String)httpSession.getAttribute("LastTaskName");
                    String lastTaskDesc = (String)httpSession.getAttribute("LastTaskDesc");
                    String lastTaskFreq = (String)httpSession.getAttribute("LastFrequency");
                    //Formatting the xml string for past scheduling information
                    sb.append("<Message "); //$NON-NLS-1$
                    sb.append(XMLUtils.getKeyValuePairString("taskname", (lastTaskName != null) ? lastTaskName : ""));
                    sb.append(XMLUtils.getKeyValuePairString("taskdesc", (lastTaskDesc != null) ? lastTaskDesc : ""));
                    sb.append(XMLUtils.getKeyValuePairString("frequency", (lastTaskFreq != null) ? lastTaskFreq : ""));
                    //Appending the taskid
                    sb.append(XMLUtils.getKeyValuePairString("taskid", (taskId != null) ? taskId : ""));
                    //Tag closed
                    sb.append("/>"); //$NON-NLS-1$
                }
                //Formatting the xml string for past scheduling information
                daxml.insert(0, getXMLTag("Status", sb.toString(), false));
                daxml.insert(0, getXMLTag("Action", action, true));
            }
            else if (DUPLICATE_TASKNAME.equals(status))
            {
                //User's selected TaskID
                String taskId = request.getParameter(TASKID);

                //The variables for DA command
                String[] daParams = {TASKID};
                String[] nvPair = new String[2];
                nvPair[0] = "omacmd=getTaskDetails";
                nvPair[1] = new StringBuffer().append(daParams[0]).append("=").append(taskId).toString();
                //The XML string containing current field order
                String sortinfo = getSortFieldOrder(request);
                
                //Appending the information returned by sending command to DA
                daxml.append(sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));
                if (sortinfo != null)
                {
                    daxml.insert(0, sortinfo);
                }
                //Inserting hour and min list to the head of xml string
                daxml.insert(0, hr_min_xmlfragment.toString());
                
                //Retrieving HttpSession
                HttpSession httpSession = request.getSession();
                //The buffer holding information for duplicate of task name
                StringBuffer sb = new StringBuffer();
                //The status message for duplicate task name
                String rval = getXMLTag("MessageType", status, true);
                sb.append(rval);
                //HttpSession variable
                if (httpSession != null)
                {
                    //HttpSession variable for scheduling
                    String lastTaskDesc = (String) httpSession.getAttribute("LastTaskDesc");
                    String lastHourVal = (String) httpSession.getAttribute("LastHourVal");
                    String lastMinVal = (String) httpSession.getAttribute("LastMinVal");
                    String lastCalendar = (String) httpSession.getAttribute("LastCalendar");
                    String lastFrequency = (String) httpSession.getAttribute("LastFrequency");

                    //Formatting the xml string for duplicate information
                    sb.append("<Message "); //$NON-NLS-1$

                    // Add duplicate
                    sb.append(XMLUtils.getKeyValuePairString("duplicate", "true"));

                    // Add taskdesc
                    sb.append(XMLUtils.getKeyValuePairString("taskdesc", lastTaskDesc));

                    // Add hourval
                    sb.append(XMLUtils.getKeyValuePairString("hourval", lastHourVal));

                    // Add minuteval
                    sb.append(XMLUtils.getKeyValuePairString("minuteval", lastMinVal));

                    // Add calendar
                    sb.append(XMLUtils.getKeyValuePairString("calendar", lastCalendar));

                    // Add frequency
                    sb.append(XMLUtils.getKeyValuePairString("frequency", lastFrequency));

                    // Add taskid
                    sb.append(XMLUtils.getKeyValuePairString("taskid", taskId));

                    //Tag closed
                    sb.append("/>"); //$NON-NLS-1$
                }
                //Formatting the xml string for duplicate information
                daxml.insert(0, getXMLTag("Status", sb.toString(), false));
                daxml.insert(0, getXMLTag("Action", action, true));
            }
            else
            {
                String rval = getXMLTag("MessageType", status, true);
                daxml.insert(0, getXMLTag("Status", rval, false));
                daxml.insert(0, getXMLTag("Action", action, true));
            }
        }
        daxml.insert(0, getComponentTreeInfo(request));
        return daxml.toString();
    }

    /**
     * Perform whatever processing is appropriate for the XML sent by the user through the form. Return the error code to return to the user.
     *
     * @param request The request that was passed to setDataFromForm
     * @return New query string
     */
    public String setDataFromForm(HttpServletRequest request)
    {
        //Local variable
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        HttpSession httpSession = request.getSession();
        //The encoding used for name in browser's request
        String frmEncoding = request.getCharacterEncoding();

        //The status of the requested action
        String status = "";
        //The action from user
        String action = request.getParameter("Action".toLowerCase());
        //The stringbuffer holding our query string
        StringBuffer buffer = new StringBuffer();
        buffer.append("/servlet/DataArea?plugin=");
        
        //Executing the appropriate action
        if( action.equals("ScheduleTask") )
        {
            //Getting the web plugin name
            buffer.append(getClass().getName());
            try
            {
                //Getting HTTP variables
                String taskNameEnc = request.getParameter(TASKNAME);
                String taskDescEnc = request.getParameter(TASKDESC);
                String utf8TaskName = CharacterTranscoder.transcode(taskNameEnc.trim(), frmEncoding, "UTF-8");
                String utf8TaskDesc = CharacterTranscoder.transcode(taskDescEnc.trim(), frmEncoding, "UTF-8");
                //HTTP variables for scheduling
                String hour = request.getParameter(HOUR);
                String minute = request.getParameter(MINUTE);
                String calendar = request.getParameter(CALENDAR);
                String frequency = request.getParameter(FREQUENCY);
                String clientGmtOffset = request.getParameter(CLIENTGMTOFFSET);
                
                //Checking whether the scheduling time is in past or not.
                if (isTimeInPast(hour, minute, calendar, clientGmtOffset) == true)
                {
                    status = PAST_SCHEDULING_NOT_ALLOWED;
                    //Putting all the input from user in HttpSession
                    if (httpSession != null)
                    {
                        httpSession.setAttribute("LastTaskName", utf8TaskName);
                        httpSession.setAttribute("LastTaskDesc", utf8TaskDesc);
                        httpSession.setAttribute("LastFrequency", frequency);
                    }
                }
                else
                {
                    //Parameter passing to scheduling task
                    String daParams[] = {TASKNAME, TASKDESC, "Hour", "Minute", "Calendar", FREQUENCY, CLIENTGMTOFFSET};

                    //Name Value pair passing to scheduling task
                    String nvPair[] = new String[8];
                    //DA command
                    nvPair[0] = "omacmd=scheduleTask";
                    //DA command parameters
                    nvPair[1] = new StringBuffer().append(daParams[0]).append("=").append(utf8TaskName).toString();
                    nvPair[2] = new StringBuffer().append(daParams[1]).append("=").append(utf8TaskDesc).toString();
                    nvPair[3] = new StringBuffer().append(daParams[2]).append("=").append(hour).toString();
                    nvPair[4] = new StringBuffer().append(daParams[3]).append("=").append(minute).toString();
                    nvPair[5] = new StringBuffer().append(daParams[4]).append("=").append(calendar).toString();
                    nvPair[6] = new StringBuffer().append(daParams[5]).append("=").append(frequency).toString();
                    nvPair[7] = new StringBuffer().append(daParams[6]).append("=").append(clientGmtOffset).toString();
                    status = sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
                    //When task name is duplicated
                    if (DUPLICATE_TASKNAME.equals(status) && (httpSession != null))
                    {
                        //Putting all the remaining information in HttpSession
                        httpSession.setAttribute("LastTaskDesc", utf8TaskDesc);
                        httpSession.setAttribute("LastHourVal", hour);
                        httpSession.setAttribute("LastMinVal", minute);
                        httpSession.setAttribute("LastCalendar", calendar);
                        httpSession.setAttribute("LastFrequency", frequency);
                    }
                    if (STATUS_SUCCESS.equals(status))
                    {
                        String cmdDesc = "<SMStatus>0</SMStatus>";
                        //Generating the command description
                        cmdDesc = new StringBuffer().append(cmdDesc).append("<Parameter name=\"DiagnosticSchedule\" value=\"scheduleTask\" />").toString();
                        OMACSUtil oma = new OMACSUtil();
                        //Writing info to command log
                        oma.appendToCmdLog(5729, m_sUserInfo, "OLDDA", cmdDesc, 4);
                    }
                }
            }
            catch (UnsupportedEncodingException uee)
            {
                OMALogging.getInstance().write(OMALogging.cError, new StringBuffer().append("DiagnosticScheduleWebPlugin.setDataFromForm() called. Exception in Schedule").append(uee.getMessage()).toString());
                //The error message for UNSUPPORTED ENCODING
                status = UNSUPPORTED_ENCODING;
            }
        }
        else if( action.equals("RescheduleTask") )
        {
            //Getting the web plugin name.
            buffer.append(getClass().getName());
            try
            {
                String taskId = request.getParameter(TASKID);
                
                //Getting HTTP variables
                String taskNameEnc = request.getParameter(TASKNAME);
                String taskDescEnc = request.getParameter(TASKDESC);
                String utf8TaskName = CharacterTranscoder.transcode(taskNameEnc.trim(), frmEncoding, "UTF-8");
                String utf8TaskDesc = CharacterTranscoder.transcode(taskDescEnc.trim(), frmEncoding, "UTF-8");
                //HTTP variables for scheduling
                String hour = request.getParameter(HOUR);
                String minute = request.getParameter(MINUTE);
                String calendar = request.getParameter(CALENDAR);
                String frequency = request.getParameter(FREQUENCY);
                String clientGmtOffset = request.getParameter(CLIENTGMTOFFSET);
                
                //Checking whether the scheduling time is in past or not.
                if (isTimeInPast(hour, minute, calendar, clientGmtOffset) == true)
                {
                    status = PAST_SCHEDULING_NOT_ALLOWED;
                    //Putting all the input from user in HttpSession 
                    if (httpSession != null)
                    {
                        httpSession.setAttribute("LastTaskName", utf8TaskName);
                        httpSession.setAttribute("LastTaskDesc", utf8TaskDesc);
                        httpSession.setAttribute("LastFrequency", frequency);
                    }
                    buffer.append(new StringBuffer().append("&TaskId=").append(taskId).toString());
                }
                else
                {
                    //Parameters passing to reschedule task
                    String daParams[] = {TASKID, TASKNAME, TASKDESC, "Hour", "Minute", "Calendar", FREQUENCY, CLIENTGMTOFFSET};

                    //Name Value pair passing to reschedule task
                    String nvPair[] = new String[9];
                    //DA command
                    nvPair[0] = "omacmd=reScheduleTask";
                    //DA command parameters
                    nvPair[1] = new StringBuffer().append(daParams[0]).append("=").append(taskId).toString();
                    nvPair[2] = new StringBuffer().append(daParams[1]).append("=").append(utf8TaskName).toString();
                    nvPair[3] = new StringBuffer().append(daParams[2]).append("=").append(utf8TaskDesc).toString();
                    nvPair[4] = new StringBuffer().append(daParams[3]).append("=").append(hour).toString();
                    nvPair[5] = new StringBuffer().append(daParams[4]).append("=").append(minute).toString();
                    nvPair[6] = new StringBuffer().append(daParams[5]).append("=").append(calendar).toString();
                    nvPair[7] = new StringBuffer().append(daParams[6]).append("=").append(frequency).toString();
                    nvPair[8] = new StringBuffer().append(daParams[7]).append("=").append(clientGmtOffset).toString();
                    status = sendCmdToDA( "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
                    //When task name is duplicated
                    if (DUPLICATE_TASKNAME.equals(status) && (httpSession != null))
                    {
                        //Putting remaining input from user in HttpSession
                        httpSession.setAttribute("LastTaskDesc", utf8TaskDesc);
                        httpSession.setAttribute("LastHourVal", hour);
                        httpSession.setAttribute("LastMinVal", minute);
                        httpSession.setAttribute("LastCalendar", calendar);
                        httpSession.setAttribute("LastFrequency", frequency);
                        buffer.append(new StringBuffer().append("&TaskId=").append(taskId).toString());
                    }
                }
            }
            catch (UnsupportedEncodingException uee)
            {
                OMALogging.getInstance().write(OMALogging.cError, new StringBuffer().append("DiagnosticScheduleWebPlugin.setDataFromForm() called. Exception in Reschedule").append(uee.getMessage()).toString());
                //The error message for UNSUPPORTED ENCODING
                status = UNSUPPORTED_ENCODING;
            }
        }
        else if(action.equals("ViewByTask"))
        {
            //Preparing to call the diagnostic history plugin
            buffer.append("com.selnenia.omaha.webplugins.DiagnosticHistoryWebPlugin&ViewByTask=true");
            //User selected taskname
            String taskname = request.getParameter(TASKNAME);
            //Putting it in HttpSession
            httpSession.setAttribute(TASKNAME, taskname);
        }
        buffer.append("&");
        buffer.append("Action".toLowerCase());
        buffer.append("=");
        buffer.append(action);
        buffer.append("&");
        buffer.append("Status");
        buffer.append("=");
        if (status != null)
        {
            buffer.append(status);
        }

        //Component Tree Information
        String component = request.getParameter("component");
        String ct = request.getParameter("ct");
        String lsnb = request.getParameter("lsnb");
        String snb = request.getParameter("snb");
        if ((component != null) && (!"".equals(component)))
        {
            buffer.append(new StringBuffer().append("&ct=").append(component).toString());
        }
        else if ((ct != null) && (!"".equals(ct)))
        {
            buffer.append(new StringBuffer().append("&ct=").append(ct).toString());
        }
        else
        {
            buffer.append("&ct=");
        }

        buffer.append(new StringBuffer().append("&snb=").append((snb != null) ? snb : "").toString());
        buffer.append(new StringBuffer().append("&lsnb=").append((lsnb != null) ? lsnb : "").toString());
        return buffer.toString();
    }

    /**
     * This function is used to check whether the scheduling is done at past time.
     * @param hour the hour value
     * @param minute the minute value
     * @param calendar the scheduled date in milliseconds
     * @param clientGmtOffset the client side time offset
     * @return boolean indicating whether scheduling is in past or not.
     */
    public boolean isTimeInPast(String hour, String minute, String calendar, String clientGmtOffset)
    {
        try
        {
            long adjustedTime = 0;
            if (clientGmtOffset != null && !"".equals(clientGmtOffset))
            {
                try
                {
                    //get TimeZone offset
                    TimeZone tz = Calendar.getInstance().getTimeZone();
                    //get the time with offset in milliseconds
                    adjustedTime = Long.parseLong(clientGmtOffset) * 60 * 1000 + tz.getRawOffset();
                }
                catch (NumberFormatException nfe)
                {
                    adjustedTime = 0;
                    nfe.printStackTrace();
                }
            }

            // d = scheduleTime since Jan 1, 1970 
            Date d = new Date(Long.parseLong(calendar) - adjustedTime);
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(d);
            int hr = Integer.parseInt(hour);     //24hr format (as set in scheduler)
            int min = Integer.parseInt(minute);

            // account for the fact that the month/day/year might not be today        
            cal.set(Calendar.HOUR_OF_DAY, hr);
            cal.set(Calendar.MINUTE, min);

            long scheduledTimeMillis = cal.getTimeInMillis();
            long currentTimeMillis = System.currentTimeMillis();
            long delta = (scheduledTimeMillis - currentTimeMillis);
            long scheduledTimeMins = scheduledTimeMillis / (60000);
            long currentTimeMins = currentTimeMillis / (60000);

            /* our clock only shows hours and minutes, no seconds.  If we have less than 60*1000  for
             * delta, we can take that as definitely in the past as we 
             * allow the same hour/minutes to be selected.  If we have 
             * more than 60*1000, we check without seconds as well.
             * If this is in the past, return true
             */
            if (delta < (60 * 1000))
            {
                if ((scheduledTimeMins - currentTimeMins) < 1)
                {
                    return true;
                }
            }
        }
        catch (Exception ex)
        {

            OMALogging.getInstance().write(OMALogging.cError, new StringBuffer().append("DiagnosticScheduleWebPlugin.isSchedulingPast() called. Exception : ").append(ex.getMessage()).toString());
        }
        return false;
    }

    /**
     * Return the name of the context to go to when the user clicks the Help link while looking at this page.
     *
     * @param request The request object
     * @return The name of the help context
     */
    public String getHelpContextName(HttpServletRequest request)
    {
        return "schedule";
    }

    /**
     * Get the application name for this web module.
     *
     * @return The application name
     */
    public String getApplicationName()
    {
        return "oldiags";
    }
}
