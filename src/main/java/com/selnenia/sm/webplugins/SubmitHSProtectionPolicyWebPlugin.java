/*
 * Reads eighteen form fields from an HTTP request, turns each present field except ResetLink into
 * a prefixed argument token, and sends the tokens as one command through the inherited
 * sendCmdToDA. All the work happens in setDataFromForm, and every parameter name, prefix and
 * default comes from OMSMNotification.A_B_C_D. The tokens are logged, then OMSMUtils.AddInfoToargv
 * adds request information to them, and a status node is read from the reply. The returned string
 * is chosen from that status and the ResetLink parameter. getXMLStringFromWebPlugin produces
 * nothing, so setDataFromForm's return value is this plugin's only output.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.sm.OMSMNotification;

import javax.servlet.http.HttpServletRequest;

public class SubmitHSProtectionPolicyWebPlugin extends OMSMSubmitWebPlugin {
   /**
    * Static, so one logger is shared by all instances; the success branch writes through the
    * inherited _logger instead.
    */
   private static final OMALogging _log = OMALogging.getInstance();

   /**
    * Fixed value 7, the same for every request.
    */
   public int getRequiredUserRights() {
      return 7;
   }

   /**
    * Builds the command arguments from the form, sends them, and maps the reply status to the
    * returned string. A field missing from the request only yields its default token, so no field
    * is required for the command to be sent.
    */
   public String setDataFromForm(HttpServletRequest request) {
      String commandName = null;
      // The command name is fixed and chosen before the form is read.
      commandName = OMSMNotification.A_B_C_D("");
      // Slot 0 holds a fixed leading token and slots 1 to 17 hold one token per field in
      // declaration order, CtrlColor last; ResetLink gets no slot and feeds only the return value.
      String[] nameTokens = new String[18];
      String name = null;
      String typevd = null;
      String Stripe = null;
      String WritePolicy = null;
      String ReadPolicy = null;
      String Access = null;
      String ForceVD = null;
      String DiskCache = null;
      String AdvSMART = null;
      String EnforceDisk = null;
      String AvoidVDExt = null;
      String DiskErrors = null;
      String EnableIO = null;
      String RestorHotSpare = null;
      String StripDepth = null;
      String SpanDepth = null;
      String CtrlColor = null;
      String ResetLink = null;
      // Both branches at the end overwrite this, so the initial value is never returned.
      String expected_from_was = OMSMNotification.A_B_C_D("");
      name = OMSMNotification.A_B_C_D("");
      typevd = OMSMNotification.A_B_C_D("");
      Stripe = OMSMNotification.A_B_C_D("");
      WritePolicy = OMSMNotification.A_B_C_D("");
      ReadPolicy = OMSMNotification.A_B_C_D("");
      Access = OMSMNotification.A_B_C_D("");
      ForceVD = OMSMNotification.A_B_C_D("");
      DiskCache = OMSMNotification.A_B_C_D("");
      AdvSMART = OMSMNotification.A_B_C_D("");
      EnforceDisk = OMSMNotification.A_B_C_D("");
      AvoidVDExt = OMSMNotification.A_B_C_D("");
      DiskErrors = OMSMNotification.A_B_C_D("");
      EnableIO = OMSMNotification.A_B_C_D("");
      RestorHotSpare = OMSMNotification.A_B_C_D("");
      StripDepth = OMSMNotification.A_B_C_D("");
      SpanDepth = OMSMNotification.A_B_C_D("");
      CtrlColor = OMSMNotification.A_B_C_D("");
      ResetLink = OMSMNotification.A_B_C_D("");
      // getParameter returns null for any field absent from the form; the tests below treat null,
      // zero length and one fixed value alike as absent.
      String Name_value = request.getParameter(name);
      String typevd_value = request.getParameter(typevd);
      String Stripe_value = request.getParameter(Stripe);
      String WritePolicy_value = request.getParameter(WritePolicy);
      String ReadPolicy_value = request.getParameter(ReadPolicy);
      String Access_value = request.getParameter(Access);
      String ForceVD_value = request.getParameter(ForceVD);
      String DiskCache_value = request.getParameter(DiskCache);
      String AdvSMART_value = request.getParameter(AdvSMART);
      String EnforceDisk_value = request.getParameter(EnforceDisk);
      String AvoidVDExt_value = request.getParameter(AvoidVDExt);
      String DiskErrors_value = request.getParameter(DiskErrors);
      String EnableIO_value = request.getParameter(EnableIO);
      String RestorHotSpare_value = request.getParameter(RestorHotSpare);
      String StripDepth_value = request.getParameter(StripDepth);
      String SpanDepth_value = request.getParameter(SpanDepth);
      String CtrlColor_value = request.getParameter(CtrlColor);
      String ResetLink_value = request.getParameter(ResetLink);
      nameTokens[0] = OMSMNotification.A_B_C_D("");
      // Every field follows this rule: when absent, the slot gets a fixed default token, otherwise
      // a fixed prefix plus the raw value. Example: Name_value "vd1" gives prefix + "vd1", while
      // null or "" gives the default.
      if (Name_value == null || Name_value.equals(OMSMNotification.A_B_C_D("")) || Name_value.length() == 0) {
         nameTokens[1] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[1] = OMSMNotification.A_B_C_D("") + Name_value;
      }

      // This is the negated form of the test above with its branches swapped; by De Morgan's law
      // each value lands in the same branch, so keep both styles in step when editing.
      if (typevd_value != null && !typevd_value.equals(OMSMNotification.A_B_C_D("")) && typevd_value.length() != 0) {
         nameTokens[2] = OMSMNotification.A_B_C_D("") + typevd_value;
      } else {
         nameTokens[2] = OMSMNotification.A_B_C_D("");
      }

      if (Stripe_value == null || Stripe_value.equals(OMSMNotification.A_B_C_D("")) || Stripe_value.length() == 0) {
         nameTokens[3] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[3] = OMSMNotification.A_B_C_D("") + Stripe_value;
      }

      if (WritePolicy_value == null || WritePolicy_value.equals(OMSMNotification.A_B_C_D("")) || WritePolicy_value.length() == 0) {
         nameTokens[4] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[4] = OMSMNotification.A_B_C_D("") + WritePolicy_value;
      }

      if (ReadPolicy_value != null && (!ReadPolicy_value.equals(OMSMNotification.A_B_C_D("")) && ReadPolicy_value.length() != 0)) {
         nameTokens[5] = OMSMNotification.A_B_C_D("") + ReadPolicy_value;
      } else {
         nameTokens[5] = OMSMNotification.A_B_C_D("");
      }

      if (Access_value != null && (!Access_value.equals(OMSMNotification.A_B_C_D("")) && Access_value.length() != 0)) {
         nameTokens[6] = OMSMNotification.A_B_C_D("") + Access_value;
      } else {
         nameTokens[6] = OMSMNotification.A_B_C_D("");
      }

      if (ForceVD_value == null || ForceVD_value.equals(OMSMNotification.A_B_C_D("")) || ForceVD_value.length() == 0) {
         nameTokens[7] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[7] = OMSMNotification.A_B_C_D("") + ForceVD_value;
      }

      if (DiskCache_value == null || DiskCache_value.equals(OMSMNotification.A_B_C_D("")) || DiskCache_value.length() == 0) {
         nameTokens[8] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[8] = OMSMNotification.A_B_C_D("") + DiskCache_value;
      }

      if (AdvSMART_value != null && (!AdvSMART_value.equals(OMSMNotification.A_B_C_D("")) && AdvSMART_value.length() != 0)) {
         nameTokens[9] = OMSMNotification.A_B_C_D("") + AdvSMART_value;
      } else {
         nameTokens[9] = OMSMNotification.A_B_C_D("");
      }

      if (EnforceDisk_value == null || EnforceDisk_value.equals(OMSMNotification.A_B_C_D("")) || EnforceDisk_value.length() == 0) {
         nameTokens[10] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[10] = OMSMNotification.A_B_C_D("") + EnforceDisk_value;
      }

      if (AvoidVDExt_value == null || AvoidVDExt_value.equals(OMSMNotification.A_B_C_D("")) || AvoidVDExt_value.length() == 0) {
         nameTokens[11] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[11] = OMSMNotification.A_B_C_D("") + AvoidVDExt_value;
      }

      if (DiskErrors_value != null && (!DiskErrors_value.equals(OMSMNotification.A_B_C_D("")) && DiskErrors_value.length() != 0)) {
         nameTokens[12] = OMSMNotification.A_B_C_D("") + DiskErrors_value;
      } else {
         nameTokens[12] = OMSMNotification.A_B_C_D("");
      }

      if (EnableIO_value == null || EnableIO_value.equals(OMSMNotification.A_B_C_D("")) || EnableIO_value.length() == 0) {
         nameTokens[13] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[13] = OMSMNotification.A_B_C_D("") + EnableIO_value;
      }

      if (RestorHotSpare_value == null || RestorHotSpare_value.equals(OMSMNotification.A_B_C_D("")) || RestorHotSpare_value.length() == 0) {
         nameTokens[14] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[14] = OMSMNotification.A_B_C_D("") + RestorHotSpare_value;
      }

      if (StripDepth_value == null || StripDepth_value.equals(OMSMNotification.A_B_C_D("")) || StripDepth_value.length() == 0) {
         nameTokens[15] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[15] = OMSMNotification.A_B_C_D("") + StripDepth_value;
      }

      if (SpanDepth_value == null || SpanDepth_value.equals(OMSMNotification.A_B_C_D("")) || SpanDepth_value.length() == 0) {
         nameTokens[16] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[16] = OMSMNotification.A_B_C_D("") + SpanDepth_value;
      }

      if (CtrlColor_value == null || CtrlColor_value.equals(OMSMNotification.A_B_C_D("")) || CtrlColor_value.length() == 0) {
         nameTokens[17] = OMSMNotification.A_B_C_D("");
      } else {
         nameTokens[17] = OMSMNotification.A_B_C_D("") + CtrlColor_value;
      }

      // Logs all 18 slots at debug level, defaults included, before AddInfoToargv adds anything.
      for(int nameArgCount = 0; nameArgCount < nameTokens.length; ++nameArgCount) {
         _log.write(OMALogging.cDebug, nameTokens[nameArgCount]);
      }

      OMSMUtils tempObj = new OMSMUtils();
      // The tokens leave only through this call, so a new field needs a larger nameTokens array,
      // its own slot and its own presence test above.
      String[] NameAndOid = tempObj.AddInfoToargv(request, nameTokens);
      String cmdStatus = super.sendCmdToDA(commandName, NameAndOid);
      _log.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + cmdStatus);
      String status = null;
      // Takes the value at index 0 of a fixed-name node in the reply; a null status fails the test
      // below and goes to the else branch.
      status = tempObj.queryNodeNameValue(cmdStatus, OMSMNotification.A_B_C_D(""), 0);
      _log.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + status);
      // On the matching status the result is a fixed value, or, when ResetLink was sent, that
      // value with every match of a fixed pattern replaced by fixed text; replaceAll reads its
      // first argument as a regular expression.
      if (status != null && status.equals(OMSMNotification.A_B_C_D(""))) {
         this._logger.write(OMALogging.cDebug, this.getClass().getName() + OMSMNotification.A_B_C_D("") + status);
         expected_from_was = OMSMNotification.A_B_C_D("");
         if (ResetLink_value != null) {
            expected_from_was = ResetLink_value.replaceAll(OMSMNotification.A_B_C_D(""), OMSMNotification.A_B_C_D(""));
         }
      } else {
         // Any other status, null included, is placed between fixed text ahead of the ResetLink
         // value.
         expected_from_was = OMSMNotification.A_B_C_D("") + status + OMSMNotification.A_B_C_D("") + ResetLink_value;
      }

      return expected_from_was;
   }

   /**
    * Returns null for every request; the plugin's output comes from setDataFromForm.
    */
   public String getXMLStringFromWebPlugin(HttpServletRequest request) {
      return null;
   }
}
