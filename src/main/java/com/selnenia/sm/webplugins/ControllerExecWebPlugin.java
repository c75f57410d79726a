package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

public class ControllerExecWebPlugin extends OMSMSubmitWebPlugin
{
   public int getRequiredUserRights()
   {
      return 1;
   }

   public String getHelpContextName(HttpServletRequest request)
   {
      return "Contrl";
   }

   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      return null;
   }

   public String setDataFromForm(HttpServletRequest request)
   {
      String cntrlName = "";
      String cntrlID = "";
      String Action = "";

      String[] argv = null;
      String rsp = "";

      // Get the parameters needed to make commands to the Storage Management Agent.

      _logger.write(OMALogging.cDebug,
            "OMSM: " + getClass().getName()+ ": Retrieving parameters passed into webplugin");
      cntrlID = request.getParameter("ControllerOID");
      cntrlName = request.getParameter("ControllerName");
      Action = request.getParameter("Action");
      _logger.write(OMALogging.cDebug,
            "OMSM: " + getClass().getName()+ ": ControllerOID = " + cntrlID + ", ControllerName = " + cntrlName);
      _logger.write(OMALogging.cDebug,
            "OMSM: " + getClass().getName()+ ": Action = " + Action);

      // Call the agent with an action based on what the type of action needed.
      if (Action.equals("resetconf"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlResetConfig";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if(Action.equals("resetconfforce"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[3];
         argv[0] = "omacmd=setCntrlResetConfig";
         argv[1] = "ControllerOID=" + cntrlID;
         argv[2] = "Force=1";

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("rebuildrate"))
      {
         // Get the passed data into this webplugin.
         String rebldratestr = request.getParameter("rbldrate");

         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[3];
         argv[0] = "omacmd=setCntrlRebuildRate";
         argv[1] = "ControllerOID=" + cntrlID;
         argv[2] = "RebuildRate=" + rebldratestr;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.SetRebuildRateWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("1"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlRescan";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("flush"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlFlush";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("pauseio"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlPauseIO";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("resumeio"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlResumeIO";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("4"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlEnableAlarm";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("8"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlDisableAlarm";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("16"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlQuietAlarm";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if (Action.equals("2048"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlTestAlarm";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }
      else if(Action.equals("exportlog"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlExportLog";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.CtrlExportLogWebPlugin", cntrlID);
         if(result != null)
            return result;
      }
      else if(Action.equals("recondition"))
      {
         // Initialize the needed data to make a command to the Storage Management Agent.
         argv = new String[2];
         argv[0] = "omacmd=setCntrlReconditionBattery";
         argv[1] = "ControllerOID=" + cntrlID;

         // Call the agent with the above commands.
         rsp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, argv));

         // Check for an error.
         String result = CheckForError(request, argv[0], rsp,
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;
      }

      // An unimplemented Action is reported through the error check with a
      // fixed status before falling through to the redirect below.
      else
      {
         _logger.write(OMALogging.cDebug,
             "OMSM: " + getClass().getName()+ ": Action not implemented.");
         String result = CheckForError(request, "No Action Called",
               "<SMStatus>2052</SMStatus>",
               "com.selnenia.sm.webplugins.ControllerInfoWebPlugin", cntrlID);

         if(result != null)
            return result;

      }

      _logger.write(OMALogging.cDebug,
         "OMSM: " + getClass().getName()+ ": Action executed. Checking for error status.");

      // Redirect the client to the ControllerInfoWebPlugin with the passed
      // parameters.
      return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ControllerInfoWebPlugin"
         + "&ControllerOID=" + cntrlID + "&ControllerName=" + URLEncoder.encode(String.valueOf(cntrlName), StandardCharsets.UTF_8) + "&help=cnprin";
   }

}
