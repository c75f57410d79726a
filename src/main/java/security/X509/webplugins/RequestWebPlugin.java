/*
 * Generates a certificate signing request for the alias named in the request and returns it as
 * CertReq XML, styled by Request.xsl. The XML holds the request text and a file path, both taken
 * from the two-element array that generateCSR returns.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class RequestWebPlugin extends OMADataAreaWebPlugin {

  public int getRequiredUserRights() {
    return 7;
  }

  public String getXSLPath() {
    return getXSLDocPath("X509","web","Request.xsl");
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest req) {
    String alias = req.getParameter("alias");
    String[] info = new String[2];

    Certificates certs = new Certificates();
    info = certs.generateCSR(alias);

    StringBuffer buf = new StringBuffer();
    buf.append("<CertReq>\n");
    // info[0] is appended as is, while info[1] is escaped for XML; each element is followed by a
    // newline.
    buf.append("<Request>").append(info[0]).append("</Request>\n");
    buf.append("<Filepath>")
    .append(OMACSUtil.getInstance().convertXMLReservedChars(info[1]))
    .append("</Filepath>\n");
    buf.append("</CertReq>\n");

    return buf.toString();
  }


   public static void main(String args[]) {
      RequestWebPlugin TinkerPlugin = new RequestWebPlugin();
      System.out.println(TinkerPlugin.getXMLStringFromWebPlugin(null));
   }
}
