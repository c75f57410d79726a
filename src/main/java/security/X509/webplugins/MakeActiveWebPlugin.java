/*
 * Builds the XML for the make-active page, which is rendered with Makeactv.xsl. Given a mode, it
 * reports the escaped mode, the parent of the temp directory, the product name and the system
 * type. Without a mode, it returns an empty MakeActive element.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.OSClass;

public class MakeActiveWebPlugin extends OMADataAreaWebPlugin {

  public int getRequiredUserRights() {
    return 7;
  }

  public String getXSLPath() {
    return getXSLDocPath("X509","web","Makeactv.xsl");
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest req) {
    String Result = "";
    String CurrentProgram = (String) req.getSession(false).getAttribute("CurrentProgram");
    if (CurrentProgram==null) CurrentProgram = "";

    String mode = req.getParameter("mode");
    String status = "";

    // Get Temp Dir Path
    OMACSUtil xo = new OMACSUtil();
    OSClass oscl = new OSClass();
    String tempPath = xo.getIWSTempDirPath();
    int i = 0;
    int j = 0;
    try {
    	// j marks the last separator, forward slash first, then backslash; for "/opt/app/temp" j
    	// is 8 and the path sent is "/opt/app". A null temp path becomes empty with j left at 0,
    	// and no separator also gives 0, so path is then empty.
    	j = tempPath.lastIndexOf("/");
    	if (j == -1)
    		j = tempPath.lastIndexOf("\\");
    } catch (java.lang.NullPointerException joe) { tempPath = ""; }
    if (j == -1) j = 0;

    if (mode !=null) {
      Result = "<MakeActive" + " mode=\"" + OMACSUtil.getInstance().convertXMLReservedChars(mode) + "\" path=\"" + tempPath.substring(i,j) + "\"" +
          " prodname=\"" + xo.getProductName() + "\"" + " os=\"" + oscl.getSystemType() + "\"/>";
    } else {
      Result = "<MakeActive />";
    }
    return Result;
  }


   public static void main(String args[]) {
      MakeActiveWebPlugin TinkerPlugin = new MakeActiveWebPlugin();
      System.out.println(TinkerPlugin.getXMLStringFromWebPlugin(null));
   }
}
