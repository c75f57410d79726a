/*
 * Applies a submitted user-preferences form (skin, scheme, mail-to address) and logs what changed.
 * The old values are captured from the session's preferences before the new ones are set and
 * stored. They are then compared with the submitted values. Each field that differs adds a
 * Parameter element whose newval is the read-back value. The command log entry is written only if
 * at least one field changed, with needUpdate marking a read-back that differs from the request.
 * The reload page is returned on every path, including when no preferences are in the session.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAUserPreferences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This generic data submit web plugin updates the user preferences of
 * the current user.
 */
public class SetUserPrefWebPlugin extends OMASubmitWebPlugin {
    
	
	public int getRequiredUserRights()
	{
		return 1;
	}
	
    public String
    setDataFromForm(HttpServletRequest req)
    {
		OMACSUtil cSUtil = new OMACSUtil();

		String skinxml = null;
		String schemexml = null;
		String toaddressxml = null;

		int skinedit = 0;
		int schemeedit = 0;
		int toaddressedit = 0;
		int needUpdate = 0;

		String CLXML = "";
		String cnsltInfo = ""; 
		HttpSession session = req.getSession(false);
		// A missing session is tolerated here; the program name then falls back to "".
		String refType = (session != null) ? (String)session.getValue("CurrentProgram") : null;
		if (refType == null){refType = "";}

		String skin = req.getParameter("skin");
		String scheme = req.getParameter("scheme");
		String toaddress = req.getParameter("mailto");
		// A missing mail-to field counts as empty. A scheme of "default" is stored as "", so a
		// stored "" with "default" submitted is not a change.
		if (toaddress == null) {toaddress = "";}
		if (scheme.compareTo("default") == 0)
			scheme = "";
       
        //Updating the User preferences
		if (session != null) {
			try{ cnsltInfo = (String)session.getValue("UserInfo"); }
			catch (Exception e){}
		}
        OMAUserPreferences userPrefs = 
			(session != null) ? (OMAUserPreferences)session.getValue("Preferences") : null;
        // Without session preferences nothing is stored or logged, but the redirect is the same.
        if (userPrefs == null)
            return "/oma/reloadpref.html";
        // Captured before the setters run so the log can show the previous values.
        String oldskin = userPrefs.getSkin();
        String oldscheme = userPrefs.getScheme();
        String oldtoaddress = userPrefs.getToAddress();

        
        if (userPrefs!=null)
            userPrefs.setSkin(skin);
        if (userPrefs!=null)
            userPrefs.setScheme(scheme);
        if (userPrefs!=null)
            userPrefs.setToAddress(toaddress);
        // Persists the new values; the getters below read back what was actually kept.
        userPrefs.storePreferences();
		String finalskin; 
		String finalscheme; 
		String finaltoaddress; 
		
		finalskin = skin;
		finalscheme = scheme;
		finaltoaddress = toaddress; 

		String newskin = userPrefs.getSkin();
		String newscheme = userPrefs.getScheme();
		String newtoaddress = userPrefs.getToAddress();
		

		// A change is detected against the submitted value, while newval shows the read-back. For
		// example, old "blue" and submitted "green" read back as "green" logs with needUpdate 0.
		if (oldskin.compareTo(finalskin) != 0) {
			skinedit = 1;
			skinxml = new StringBuffer("<Parameter name=\"skin\" oldval=\"").
			append(xmlAttr(oldskin)).append("\" newval=\"").
			append(xmlAttr(newskin)).append("\"/>").toString(); 
		}
	
		if (oldscheme.compareTo(finalscheme) != 0) {
			schemeedit = 1;
			schemexml = new StringBuffer("<Parameter name=\"scheme\" oldval=\"").
			append(xmlAttr(oldscheme)).append("\" newval=\"").
			append(xmlAttr(newscheme)).append("\"/>").toString(); 
		}
	
		if (oldtoaddress.compareTo(finaltoaddress) != 0) {
			toaddressedit = 1;
			toaddressxml = new StringBuffer("<Parameter name=\"toaddress\" oldval=\"").
			append(xmlAttr(oldtoaddress)).append("\" newval=\"").
			append(xmlAttr(newtoaddress)).append("\"/>").toString(); 
		}

		// ProductName leads the XML but alone does not trigger logging.
		CLXML = new StringBuffer(CLXML).
		append("<Parameter name=\"ProductName\" value=\"").append(xmlAttr(cSUtil.getProductName(refType.toLowerCase()))).
		append("\"/>").toString();

		if (skinedit != 0) {
			CLXML = new StringBuffer(CLXML).append(skinxml).toString();
			if (newskin.compareTo(finalskin) != 0)
				needUpdate = 1;
		}

		if(schemeedit != 0) {
			CLXML = new StringBuffer(CLXML).append(schemexml).toString();
			if (newscheme.compareTo(finalscheme) != 0)
				needUpdate = 1;
		}

		if (toaddressedit != 0) {
			CLXML = new StringBuffer(CLXML).append(toaddressxml).toString();
			if (newtoaddress.compareTo(finaltoaddress) != 0)
				needUpdate = 1; 
		}

		
		// Logs only when at least one field changed, unlike the server plugin, which logs on every
		// save.
		if (skinedit != 0 || schemeedit != 0 || toaddressedit!=0 ) {
		cSUtil.appendToCmdLog(5903,
			cnsltInfo, "OMASERVER", CLXML, needUpdate);}
		
				
        return "/oma/reloadpref.html";
    }
    
    /**
     * Returns null; this submit plugin supplies no XML of its own.
     */
    public String
    getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        // dummy function implementation
        return null;
    }

    /**
     * Same escaping as the server preferences plugin. For example, Tom's becomes Tom&apos;s.
     */
    private static String xmlAttr(Object value)
    {
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
