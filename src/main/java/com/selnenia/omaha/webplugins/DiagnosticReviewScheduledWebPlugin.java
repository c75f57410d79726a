package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * Used to get the data from the DA for the component tree to generate the
 * <COMPONENTTREE> XML tag used then when transforming the XML
 */
public class DiagnosticReviewScheduledWebPlugin extends
   BaseDiagnosticWebPlugin implements IOMASubmitWebPlugin
{
   private static final String TASKID = "TaskId";
   private static final String STATUS_SUCCESS = "Success";

   /**
    * This method returns the XSLPath
    */
   public String getXSLPath()
   {
      return getXSLDocPath("oldiags", "web", "ListReviewSchedule.xsl");
   }

   /**
    * This method will take care of some logic for the review scheduled web plugin
    * because we are going to have to handle some of the xml processing
    * ourselves.
    * @param request The http servlet request
    * @return The data for the XML file for the ComponentTree.xsl and
    * ListReviewSchedule.xsl files
    */
   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      // Get the proper session
      BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);

      // The parameter read here is "action" in lower case, not "Action".
      String action = (request.getParameter("Action".toLowerCase()));
      StringBuffer daxml = new StringBuffer();

      // A missing, empty or "ReviewScheduled" action lists the registered tasks; every other value
      // is treated as a command.
      if ((action == null) || "".equals(action)
         || action.equalsIgnoreCase("ReviewScheduled"))
      {
         String[] nvPair = new String[1];
         nvPair[0] = "omacmd=getRegisteredTasks";

         // Strip off the sort field order
         String sortinfo = getSortFieldOrder(request);

         // Filter by Status
         String mesgType = request.getParameter("Status");
         // The Status filter is inserted before the DA reply is placed in front of it, so it ends
         // up after the task list in the final XML.
         if ((mesgType != null) && !("".equals(mesgType)))
         {
            String mesgTypeXml = getXMLTag("MessageType", mesgType, true);
            daxml.insert(0, getXMLTag("Status", mesgTypeXml, false));
         }

         // Inserting at 0 puts the task list ahead of the Status filter, and the sort info then
         // goes ahead of both.
         daxml.insert(0, sendCmdToDA(
            "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
            oldSession));

         // Reinsert the sort field order
         if (sortinfo != null)
            daxml.insert(0, sortinfo);
      }
      else
      {
         // Only CancelAllTask sends a command to the DA; other actions
         // send nothing
         if (action.equals("CancelAllTask"))
         {
            String[] nvPair = new String[1];
            nvPair[0] = "omacmd=cancelAllTask";

            String status = sendCmdToDA(
               "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
               oldSession);
            daxml.append(status);

            // The command log entry is written only after the cancel is sent, and only when
            // the DA returns exactly "Success".
            if ((status != null) && STATUS_SUCCESS.equals(status))
            {
               // Update the command log
               String cmdDesc = "<SMStatus>0</SMStatus>";
               cmdDesc += "<Parameter name=\"DiagnosticReviewScheduled\" value=\"cancelAllTask\" />";

               OMACSUtil oma = new OMACSUtil();
               oma.appendToCmdLog(5740,
                  m_sUserInfo, "OLDDA", cmdDesc,
                  4);
            }
         }
      }

      // Put the ComponentTree info into the XML here
      // inserts the <COMPONENTTREE> element into the DA data
      daxml.insert(0, getComponentTreeInfo(request));

      return daxml.toString();
   }

   /**
    * This method calls the Data Area to cancel a task that is already in the
    * scheduler on the Busniess Controller
    * @param request The http servlet request
    * @return The URL to redirect to, carrying the status returned by the
    * Data Area
    */
   public String setDataFromForm(HttpServletRequest request)
   {
      // Get the proper session
      BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);

      String taskId = request.getParameter(TASKID);
      String[] nvPair = new String[2];
      nvPair[0] = "omacmd=unscheduleTask";
      nvPair[1] = new StringBuffer().append("TaskId=").append(taskId)
         .toString();

      // The DA reply is used as the status string and is copied into the redirect URL unchanged.
      String status = sendCmdToDA(
         "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);

      StringBuffer buffer = new StringBuffer();
      buffer.append("/servlet/DataArea?plugin=");
      buffer.append(this.getClass().getName());
      buffer.append("&");
      buffer.append("Status");
      buffer.append("=");
      // A null status gives an empty "Status=" value rather than the text "null".
      if (status != null)
         buffer.append(status);

      // The log entry is written only when the DA returns exactly "Success"; any other reply,
      // including null, leaves the log unchanged.
      if ((status != null) && STATUS_SUCCESS.equals(status))
      {
         // Update the command log
         String cmdDesc = "<SMStatus>0</SMStatus>";
         cmdDesc += "<Parameter name=\"DiagnosticReviewScheduled\" value=\"unscheduleTask\" />";

         OMACSUtil oma = new OMACSUtil();
         oma.appendToCmdLog(5727,
            m_sUserInfo, "OLDDA", cmdDesc,
            4);
      }

      String ct = request.getParameter("ct");
      String lsnb = request.getParameter("lsnb");
      String snb = request.getParameter("snb");

      // Missing navigation parameters become empty values so that the redirect keeps the same
      // query keys every time.
      buffer.append("&ct=" + (ct != null ? ct : ""));
      buffer.append("&snb=" + (snb != null ? snb : ""));
      buffer.append("&lsnb=" + (lsnb != null ? lsnb : ""));

      return buffer.toString();
   }

   public String getHelpContextName(HttpServletRequest request)
   {
      return "schedtasks";
   } // end getHelpContextName method

   /**
    * @return String - The Application Name for GUI Logging
    */
   public String getApplicationName()
   {
      return "oldiags";
   }
}
