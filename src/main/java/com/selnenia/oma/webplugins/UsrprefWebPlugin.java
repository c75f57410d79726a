/*
 * Builds the user-preferences XML. It lists each skin directory under the web root's oma/skins
 * folder, and within each skin its scheme directories plus a built-in "default" scheme. The user's
 * saved skin and scheme, read from the session's Preferences object, are marked as selected, and
 * the saved e-mail to-address is appended. Without preferences the skin is empty, so no skin is
 * selected, and the scheme is treated as "default".
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UsrprefWebPlugin extends OMADataAreaWebPlugin{

    public UsrprefWebPlugin(){
        super();
    }

    public String getXSLPath()
    {
        return getXSLDocPath("oma", "common", "UsrInfo.xsl");
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        OMACSUtil csUtil = new OMACSUtil();
        StringBuffer xmlStrBuf = new StringBuffer();

        String header = "";
        String footer = "";
        int skinCount = 0;
        int schemeCount = 0;

        // Search for skins
        OMAUserPreferences prefs;
        HttpSession session;
        session = req.getSession( false );
        prefs = (OMAUserPreferences)session.getValue("Preferences");

        //string to store actual skin value
        String skinName = "";
        if (prefs != null)
        {
          skinName = prefs.getSkin();
        }

        //string to store actual scheme value
        String scheme = "";
        if (prefs != null)
        {
          scheme = prefs.getScheme();
        }

        String toname = "";
        if (prefs != null)
        {
          toname = prefs.getToAddress(); 
        }


        // An empty saved scheme is treated as "default", so the default entry of the selected skin
        // gets marked.
        if (scheme.compareTo("")==0)
          scheme = "default";


        String schemePath = csUtil.getOMAWWWRootPath() + "/oma/skins";
        File skins = new File(schemePath);
        String[] skinNames;

        try {
            // File.list returns null when the path is not a readable directory. The resulting
            // NullPointerException is caught, which leaves the count at 0.
            skinCount = skins.list().length;
        } catch (NullPointerException ex) {}

        skinNames = new String[skinCount];

        try {
            skinNames = skins.list();
            if (skinNames == null) skinNames = new String[0];
        } catch (NullPointerException ex) {
        } catch (SecurityException ex) {}

        // Write the values to xml
        // add skins tag
        header = "";
        footer = "";
        // The count covers every listed entry, including the dot-entries skipped below, so it can
        // be larger than the number of Skin elements written.
        header = "<SkinList count=\"" + skinCount + "\">\n";
        xmlStrBuf.append(header);

        for(int iSkin = 0; iSkin < skinNames.length; iSkin++)
        {
          //Skip hidden entries
          if (skinNames[iSkin].startsWith("."))
          {
            continue;
          }

          String selected = "false";

          // This is an exact, case-sensitive match against the saved skin name.
          if (skinNames[iSkin].compareTo(skinName)==0)
          {
              selected = "true";
          }

          header = "";
          footer = "";
          header += "<Skin select=\"" + selected + "\"";
          header += "  name=\"" + skinNames[iSkin] + "\"";
          header += "  display=\"" + skinNames[iSkin] + "\"";
          // The index is the entry's position in the directory listing, counting skipped entries,
          // so indexes can have gaps. The order of File.list results is not guaranteed.
          header += "  index=\"" + iSkin + "\">\n";

          String schemeSubPath = schemePath + "/" + skinNames[iSkin] + "/schemes";
          File schemes = new File(schemeSubPath);
          String[] schemeNames;

          try {
              schemeCount = schemes.list().length;
          } catch (NullPointerException ex) {}

          schemeNames = new String[schemeCount];
         
          try {
              schemeNames = schemes.list();
              if (schemeNames == null) schemeNames = new String[0];
          } catch (NullPointerException ex) {
          } catch (SecurityException ex) {}

          // Write the values to xml
          // add scheme tag
          header += "<SchemeList>\n";
          // At this point header holds both the Skin opening tag and the SchemeList opening tag.
          xmlStrBuf.append(header);

          //Always add the default scheme for the skin in xml.
          String defaultSelected = "false";
          // The default scheme is selected only inside the selected skin. For example, a saved
          // skin "blue" with an empty scheme marks only blue's default entry.
          if (selected.compareTo("true") == 0)
          {
            if (scheme.compareTo("default") == 0)
            {
              defaultSelected = "true";
            }
          }

          header = "<Scheme select=\"" + defaultSelected + "\"";
          header += "  name=\"" + "default" + "\"";
          header += "  display=\"" + "default" + "\"";
          // Each scheme carries its skin's index rather than its own position, which ties it to
          // the enclosing skin.
          header += "  index=\"" + iSkin + "\"/>\n";
          xmlStrBuf.append(header);

          // A scheme directory actually named "default" is listed in addition to the built-in
          // default entry.
          for(int iScheme = 0; iScheme < schemeNames.length; iScheme++)
          {
            selected = "false";

            // A scheme is marked selected only within the selected skin.
            if (skinNames[iSkin].compareTo(skinName)==0 && schemeNames[iScheme].compareTo(scheme)==0)
            {
              selected = "true";
            }

            header = "";
            header += "<Scheme select=\"" + selected + "\"";
            header += "  name=\"" + schemeNames[iScheme] + "\"";
            header += "  display=\"" + schemeNames[iScheme] + "\"";
            header += "  index=\"" + iSkin + "\"/>\n";
            xmlStrBuf.append(header);
          }
          footer += "</SchemeList>\n";
          footer += "</Skin>\n";
          // This closes the SchemeList and the Skin opened for the current entry.
          xmlStrBuf.append(footer);
        }
        xmlStrBuf.append("</SkinList>\n");
        // The address is written as stored and is empty when the session has no preferences.
        xmlStrBuf.append("<Emailto>" + toname + "</Emailto>\n");
       return (xmlStrBuf.toString());
    }

    public static void main(String args[])
    {
        UsrprefWebPlugin usrwp = new UsrprefWebPlugin();
        System.out.println(usrwp.getXMLStringFromWebPlugin(null));
    }

}
