package com.selnenia.omaha.webplugins;

import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * Used to get the data from the DA for the component tree to generate the 
 * <COMPONENTTREE> XML tag used then when transforming the XML
 */
public class DiagnosticProgressWebPlugin extends BaseDiagnosticWebPlugin 
{
   
   private String REQUESTID = "RequestId";
   private String JOBID = "JobId";
   private String USERNAME = "UserName";
   private String TIMESTAMP = "TimeStamp";
      
   /**
    * This method returns the XSLPath
    */ 
   public String getXSLPath()
   {
      return getXSLDocPath("oldiags", "web", "ListProgress.xsl");
   }

   /**
    * This method will take care of some logic for the progress web plugin
    * because we are  going to have to handle some of the xml processing
    * ourselves.
    * @param request The http servlet request
    * @return The data for the XML file for the ComponentTree.xsl and
    * ListProgress.xsl files
    */
   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {   
   // Get the proper session
   BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);

   // The lock is taken on the object returned by a second getDiagnosticSession call, while the
   // commands go through oldSession, so concurrent progress requests serialize only when both
   // calls return the same object.
   synchronized(getDiagnosticSession(request))
      {
      String requestid = request.getParameter(REQUESTID);
      String jobid = request.getParameter(JOBID);
      String username = request.getParameter(USERNAME);
      String timestamp = request.getParameter(TIMESTAMP);
      String actionfield = request.getParameter("Action");
      // The DA reply is appended first and each later tag is inserted at position 0, so the final
      // order is the reverse of the insert calls: component tree, Action, TimeStamp, JobId,
      // RequestId, then the DA data.
      StringBuffer daxml = new StringBuffer();
      String[] nvPair = new String[4];

      // Any Action value other than the three test controls, including a missing one, falls back
      // to a plain status query.
      if ( "abortTests".equals(actionfield) )
         {  // User requested to abort tests
         nvPair[0] = "omacmd=abortTests";
         }
      else if ( "suspendTests".equals(actionfield) )
         {  // User requested to suspend tests
         nvPair[0] = "omacmd=suspendTests";
         }
      else if ( "resumeTests".equals(actionfield) )
         {  // User requested to resume tests
         nvPair[0] = "omacmd=resumeTests";
         }
      else
         {
         nvPair[0] = "omacmd=getStatus";
         }

      // A missing parameter is appended by StringBuffer as the text "null", so the DA receives
      // "requestid=null" rather than an empty value.
      nvPair[1] = new StringBuffer().append("requestid=").append(requestid)
         .toString();
      nvPair[2] = new StringBuffer().append("jobid=").append(jobid).toString();
      nvPair[3] = new StringBuffer().append("username=").append(username)
         .toString();

      daxml.append(sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge",
         nvPair, oldSession));

      // Add back in the elements that we have to get from the request.
      daxml.insert(0, getXMLTag(REQUESTID, requestid, true));
      daxml.insert(0, getXMLTag(JOBID, jobid, true));
      // TimeStamp is never sent to the DA; it is read from the request only to be echoed back in
      // the XML.
      daxml.insert(0, getXMLTag(TIMESTAMP, timestamp, true));
   
      if (actionfield != null)
         {
         daxml.insert(0, getXMLTag("Action", actionfield, true));
         }
   
      // Put the ComponentTree info into the XML here
      // inserts the <COMPONENTTREE> element into the DA data
      daxml.insert(0, getComponentTreeInfo(request));
   
      return daxml.toString();
      }
   }
   
   public String getHelpContextName(HttpServletRequest request)
   {
      return "progress";
   }
            
   /**
    * @return String - The Application Name for GUI Logging
    */
   public String getApplicationName()
   {
      return "oldiags";
   }
}
