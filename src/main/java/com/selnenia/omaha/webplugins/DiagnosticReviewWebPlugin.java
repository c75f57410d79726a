package com.selnenia.omaha.webplugins;

import com.selnenia.oldiags.OMOLDIAGSDataBridge;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * Used to get the data from the DA for the component tree to generate the 
 * <COMPONENTTREE> XML tag used then when transforming the XML
 */
public class DiagnosticReviewWebPlugin extends BaseDiagnosticWebPlugin 
   implements IOMASubmitWebPlugin 
{
   
   /**
    * This method returns the XSLPath
    */
   public String getXSLPath()
   {
      return getXSLDocPath("oldiags", "web", "ListReview.xsl");
   }

   /**
    * This method will take care of some logic for the review web plugin
    * because we are  going to have to handle some of the xml processing
    * ourselves.
    * @param request The http servlet request
    * @return The data for the XML file for the ComponentTree.xsl and
    * ListReview.xsl files
    */
   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
   // Get the proper session
   BaseOMSADiagnosticSession oldSession =
      getDiagnosticSession(request);

   StringBuffer daxml = new StringBuffer();
   // The parameter read here is "action" in lower case, the same as in the scheduled-tasks plugin.
   String actionfield = request.getParameter("Action".toLowerCase());
   // While enumeration is in progress, no DA command runs and the action is ignored; the page gets
   // only the flag and the component tree.
   if(OMOLDIAGSDataBridge.isEnumerationInProgress())
      {
      daxml.append(getXMLTag("EnumerationInProgress", "true", false));
      }
   else if(actionfield == null)
      {//If we are not doing some forum of User Interaction before the users
      //gets back to the initial screen we must make sure that we get back all
      //of their current selections

         OMALogging.getInstance().write(OMALogging.cDebug, "DiagnosticReviewWebPlugin.getXMLStringFromWebPlugin() -  Get Current Selections");

      String[] nvPair = new String[1];
      nvPair[0] = "omacmd=getCurrentSelection";

      // Strip off the sort field order
      String sortinfo = getSortFieldOrder(request);

      daxml.append(sendCmdToDA(
                   "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
                   oldSession));
      
      // Reinsert the sort field order
      if (sortinfo != null) daxml.insert(0, sortinfo);
      
        OMALogging.getInstance().write(OMALogging.cDebug, "DiagnosticReviewWebPlugin.Returned XML  -  " + daxml.toString());
      }

   else if(actionfield.equalsIgnoreCase("RunSelectedTests"))
      {
         OMALogging.getInstance().write(OMALogging.cDebug, "DiagnosticReviewWebPlugin.getXMLStringFromWebPlugin() -  User Selected to Run Tests");

      String[] nvPair = new String[1];
      nvPair[0] = "omacmd=queueSelectedTests";

      daxml.append(sendCmdToDA(
                   "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
                   oldSession));
      
      daxml.insert(0, getXMLTag("Action", actionfield, true));
      }

   else if(actionfield.equalsIgnoreCase("ViewTestDetails"))
      {
         // This log text matches the RunSelectedTests branch, but this branch fetches the current
         // selection instead.
         OMALogging.getInstance().write(OMALogging.cDebug, "DiagnosticReviewWebPlugin.getXMLStringFromWebPlugin() -  User Selected to Run Tests");

      String[] nvPair = new String[1];
      nvPair[0] = "omacmd=getCurrentSelection";
      
      daxml.append(sendCmdToDA(
                   "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
                   oldSession));
      
      daxml.insert(0, getXMLTag("Action", actionfield, true));
      // The index is echoed from the request, and the Action tag is then placed ahead of it; a
      // missing index is passed as null to getXMLTag.
      daxml.insert(0, getXMLTag("CurrentSelectionIndex", 
                                request.getParameter("CurrentSelectionIndex"), 
                                true));
      }   

   else if(actionfield.equalsIgnoreCase("ClearSelectedTests"))
      {
         OMALogging.getInstance().write(OMALogging.cDebug, "DiagnosticReviewWebPlugin.getXMLStringFromWebPlugin() -  Clear All Selected Tests");

      String[] nvPair = new String[1];
      nvPair[0] = "omacmd=clearSelectedTests";

      daxml.append(sendCmdToDA(
                   "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
                   oldSession));
      
      daxml.insert(0, getXMLTag("Action", actionfield, true));
      }

   // Put the ComponentTree info into the XML here
   // inserts the <COMPONENTTREE> element into the DA data
   daxml.insert(0, getComponentTreeInfo(request));

   return daxml.toString();
   }
   
   /**
    * This method calls the Data Area to remove the current selected test on
    * the Busniess Controller
    * @param request The http servlet request
    * @return The URL to redirect to after removing the selected test
    */
   public String setDataFromForm(HttpServletRequest request)
   {
      // Get the proper session
      BaseOMSADiagnosticSession oldSession =
         getDiagnosticSession(request);
         
         String component = request.getParameter("ct");
         String snb = request.getParameter("snb");
         String[] nvPair = new String[2];
         nvPair[0] = "omacmd=removeSelectedTest";
         // A missing index is appended as the text "null".
         nvPair[1] = new StringBuffer().append("CurrentSelectionIndex=")
            .append(request.getParameter("CurrentSelectionIndex")).toString();
   
         sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair,
            oldSession);
         
         // Unlike the scheduled-tasks plugin, null ct and snb values are appended here as the text
         // "null", and lsnb is always "Review".
         String retval = new StringBuffer().append("/servlet/DataArea?plugin=")
            .append(this.getClass().getName()).append("&ct=").append(component)
            .append("&snb=").append(snb).append("&lsnb=Review")
            .toString();
         
         return retval;
   }
   
   public String getHelpContextName (HttpServletRequest request)
   {
       return "review";
   } // end getHelpContextName method
            
   /**
    * @return String - The Application Name for GUI Logging 
    */
   public String getApplicationName()
   {
      return "oldiags"; 
   }
}
