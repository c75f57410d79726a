/*
 * Sends one fixed command per identifier listed in a request parameter and checks the combined
 * replies for an error. On success it sends a second command for a single identifier and returns
 * that reply as XML. getXMLStringFromWebPlugin holds the whole flow, the constructor sets the
 * inherited stylesheet name, and escapeXml escapes request values before they are copied into the
 * XML.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import com.selnenia.sm.OMSMNotification;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class VDBlinkBeforeResetWebPlugin extends OMSMDataAreaWebPlugin {
   public VDBlinkBeforeResetWebPlugin() {
      // Stored in the inherited xslDocument; the value is the same for every instance.
      super.xslDocument = OMSMNotification.A_B_C_D("");
   }

   /**
    * Fixed help context, whatever the request.
    */
   public String getHelpContextName(HttpServletRequest request) {
      return OMSMNotification.A_B_C_D("");
   }

   public String getXMLStringFromWebPlugin(HttpServletRequest request) {
      this._logger.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D(""));
      String xmlStringFromWebPlugin = OMSMNotification.A_B_C_D("");
      String PdOid = request.getParameter(OMSMNotification.A_B_C_D(""));
      String ret_xml = request.getParameter(OMSMNotification.A_B_C_D(""));
      String backbuttonStr = request.getParameter(OMSMNotification.A_B_C_D(""));
      String nxt_lkDeixString = request.getParameter(OMSMNotification.A_B_C_D(""));
      String pre_lkDeixString = request.getParameter(OMSMNotification.A_B_C_D(""));
      // Wrapped copies of the request values that are appended to every response
      String pdOidElem = OMSMNotification.A_B_C_D("") + escapeXml(PdOid) + OMSMNotification.A_B_C_D("");
      String retXmlElem = OMSMNotification.A_B_C_D("") + escapeXml(ret_xml) + OMSMNotification.A_B_C_D("");
      String backbuttonElem = OMSMNotification.A_B_C_D("") + escapeXml(backbuttonStr) + OMSMNotification.A_B_C_D("");
      String nxtLinkElem = OMSMNotification.A_B_C_D("") + escapeXml(nxt_lkDeixString) + OMSMNotification.A_B_C_D("");
      String preLinkElem = OMSMNotification.A_B_C_D("") + escapeXml(pre_lkDeixString) + OMSMNotification.A_B_C_D("");
      String substringparam = request.getParameter(OMSMNotification.A_B_C_D(""));
      // The count must be present and numeric, or Integer.parseInt throws NumberFormatException. A
      // negative count fails at the array allocation, and zero skips the loop, so no command is
      // sent before the error check.
      int numPdsOid = Integer.parseInt(request.getParameter(OMSMNotification.A_B_C_D("")));
      // Identifiers come from backbuttonStr split on a fixed delimiter. It must hold at least
      // numPdsOid tokens, or nextToken throws NoSuchElementException; extra tokens are ignored.
      StringTokenizer st = new StringTokenizer(backbuttonStr, OMSMNotification.A_B_C_D(""));
      this._logger.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D("") + PdOid + OMSMNotification.A_B_C_D("") + ret_xml);
      this._logger.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D("") + substringparam);
      String[] pdOidString = new String[numPdsOid];

      for(int pdid = 0; pdid < numPdsOid; ++pdid) {
         pdOidString[pdid] = st.nextToken();
         // A two-element argument list: a fixed key and the prefixed identifier. Replies are
         // joined in loop order, so a count of 2 yields reply1 + reply2.
         String[] argKeysNValues = new String[]{OMSMNotification.A_B_C_D(""), OMSMNotification.A_B_C_D("") + pdOidString[pdid]};
         OMSMUtils tempObj = new OMSMUtils();
         String[] NameAndOid = tempObj.AddInfoToargv(request, argKeysNValues);
         xmlStringFromWebPlugin = xmlStringFromWebPlugin + this.sendCmdToDA(OMSMNotification.A_B_C_D(""), NameAndOid);
      }

      xmlStringFromWebPlugin = xmlStringFromWebPlugin + pdOidElem + retXmlElem + backbuttonElem + nxtLinkElem + preLinkElem;
      this._logger.write(OMALogging.cDebug, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D(""));
      // GetError inspects the combined text; a non-null result is returned in place of any XML,
      // and the follow-up command is not sent.
      String errorStr = this.GetError(xmlStringFromWebPlugin, request);
      if (errorStr != null) {
         return errorStr;
      } else {
         String myRootXml = OMSMNotification.A_B_C_D("");
         String[] argKeysNValues = new String[]{OMSMNotification.A_B_C_D(""), OMSMNotification.A_B_C_D("") + PdOid};
         OMSMUtils tempObj = new OMSMUtils();
         String[] NameAndOid = tempObj.AddInfoToargv(request, argKeysNValues);
         // The follow-up uses the single PdOid parameter, not the tokenized identifiers.
         String cmdStatus = this.sendCmdToDA(OMSMNotification.A_B_C_D(""), NameAndOid);
         String xmlStrings = cmdStatus + pdOidElem + retXmlElem + backbuttonElem + nxtLinkElem + preLinkElem;

         // If CreateLinkToPreviousPage throws, the exception is dropped and xmlStrings keeps its
         // value without the link, so the reply is still returned.
         try {
            xmlStrings = xmlStrings + OMSMUtils.CreateLinkToPreviousPage(request, OMSMNotification.A_B_C_D(""));
            System.out.println(xmlStrings);
         } catch (Exception e) {
         }

         return xmlStrings;
      }
   }

   /**
    * Replaces the five XML special characters with entity references, one character at a time, and
    * passes null through as null. Example: a<b&c becomes a&lt;b&amp;c; existing entities are
    * escaped again, so &amp; becomes &amp;amp;.
    */
   private static String escapeXml(String value) {
      if (value == null) {
         return null;
      }
      StringBuilder sb = new StringBuilder(value.length());
      for (int i = 0; i < value.length(); ++i) {
         char c = value.charAt(i);
         switch (c) {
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
}
