/*
 * Web plugin that demands a fixed rights level, builds its stylesheet path from three
 * JniODB.A_B_C_D results, and returns another such result as its XML; main prints that XML.
 */
package security.X509.webplugins;

import com.selnenia.oma.db.JniODB;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/*================================================
 *
 * Make active failed webplugin class
 *
=======================================*/

public class MakActFailedWebPlugin extends OMADataAreaWebPlugin 
{
   public int getRequiredUserRights() {
        return 7;
    }
  
    /**
     * The three parts are passed to getXSLDocPath in this order.
     */
    public String getXSLPath() {
    		return getXSLDocPath(JniODB.A_B_C_D(""),
    				JniODB.A_B_C_D(""), 
    				JniODB.A_B_C_D(""));
    }
 
    /**
     * The request is never read, so every request, null included, yields the same XML.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) 
    {
       
        String Xml = JniODB.A_B_C_D("");

        return Xml;
    }

    public static void main(String[] args)
    {
    	MakActFailedWebPlugin plug = new MakActFailedWebPlugin();
        // Passing null works only because the request is unused.
        System.out.println(plug.getXMLStringFromWebPlugin(null));
    }
}
