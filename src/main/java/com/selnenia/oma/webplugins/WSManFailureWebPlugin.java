/*
 * Builds an XML string from two values: a request parameter, escaped for markup, and a session
 * attribute that is read only when a different request parameter is present and a session already
 * exists. A missing value is replaced by a fallback string. The two values are wrapped in fixed
 * strings, joined, logged at debug level and returned.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.JniODB;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WSManFailureWebPlugin extends OMAWebPlugin
{
   public String getXSLPath()
   {
      return getXSLDocPath(JniODB.A_B_C_D(""), JniODB.A_B_C_D(""),
            JniODB.A_B_C_D(""));
   }

   public int getRequiredUserRights()
   {
      return 1;
   }

   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      String SELFID_PARAM = JniODB.A_B_C_D("");
      String sRequestSelfID = null;
      String sSessionSelfID = null;
      String sReqParam1 = request.getParameter(SELFID_PARAM);
      String sReqParam2 = request.getParameter(JniODB.A_B_C_D(""));

      if (sReqParam1 != null)
      {
         // Passing false means no new session is created, so a request with no session yields null
         // here.
         HttpSession session = request.getSession(false);
         if (session != null)
         {
            Object retObj = session
                  .getAttribute(JniODB.A_B_C_D(""));
            if (retObj != null)
            {
               // The attribute must be a String or the cast throws; each '&' becomes ';', so "a&b"
               // turns into "a;b".
               sSessionSelfID = ((String) retObj).replace('&', ';');
            }
         }
      }

      if (sReqParam2 != null)
         sRequestSelfID = escapeXml(sReqParam2);
      if (sRequestSelfID == null)
         sRequestSelfID = JniODB.A_B_C_D("");

      if (sSessionSelfID == null)
         sSessionSelfID = JniODB.A_B_C_D("");
      String retXML = JniODB.A_B_C_D("") + sRequestSelfID
            + JniODB.A_B_C_D("");
      retXML += JniODB.A_B_C_D("") + sSessionSelfID
            + JniODB.A_B_C_D("");
      OMALogging.getInstance().write(OMALogging.cDebug,
            JniODB.A_B_C_D("") + retXML);
      return retXML;
   }

   // Escapes XML markup characters so request text stays plain element content
   private static String escapeXml(String value)
   {
      // The input length is only a starting capacity, since each escaped character adds several
      // characters.
      StringBuilder escaped = new StringBuilder(value.length());
      for (int i = 0; i < value.length(); i++)
      {
         char c = value.charAt(i);
         switch (c)
         {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            case '\'': escaped.append("&apos;"); break;
            default: escaped.append(c);
         }
      }
      return escaped.toString();
   }
}
