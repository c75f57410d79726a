package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAVirtualComponent;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class OverallHealthWebPlugin extends OMADataAreaWebPlugin
{
    /**
     * Get the required rights for this user.
     */
	public int getRequiredUserRights()
	{
		return 1;
	}

	/**
     * Returns the XSL file for transforming this request.
     */
	public String getXSLPath()
	{
		return getXSLDocPath("oma", "common", "Health.xsl");
	}

	/**
     * This function creates the xml data using the session and the http request.
     * If there are system alerts to display, their XML is returned; otherwise the
     * health XML is built from the component tree and the registered applications.
     * @param request
     * @return the alerts or health XML
     */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		// Without an existing session this stays null, and the session reads below skip it.
		HttpSession session = request.getSession(false);
		String sHealthXML = "";
		int iMaxHealth = 0;
        boolean bDisplayComponents = true;
        // Any "display" parameter, even an empty one, turns the component details off.
        if (request.getParameter("display") != null)
           bDisplayComponents = false;
		String sCurrProg = (session != null) ? (String) session.getValue("CurrentProgram") : null;
        String sAlrtXML = "";
        String sAlrtWebPlugin = "com.selnenia.oma.webplugins.MessageWebPlugin";
        try
        {
            // The message plugin is loaded by name and receives this plugin's locale and user so
            // that its own isUserSet check passes.
            IOMAWebPlugin alrtWebPlugin= (IOMAWebPlugin) Class.forName(sAlrtWebPlugin).newInstance();
            OMALogging.getInstance().write(OMALogging.cDebug,
                "MessageWebPlugin.getXMLStringFromWebPlugin: transformation for " + sAlrtWebPlugin);
            alrtWebPlugin.setWebPlugin();
            alrtWebPlugin.setLocale(locale);
            alrtWebPlugin.setUserRights( m_sUserRights );
            alrtWebPlugin.setUserInfo( m_sUserInfo );
            // getXMLString can return null, and appending it to "" gives the text "null", which
            // the empty-message check below does not clear.
            sAlrtXML+= alrtWebPlugin.getXMLString(request);
            OMALogging.getInstance().write(OMALogging.cDebug,
              "MessageWebPlugin.getXMLStringFromWebPlugin: data from " + sAlrtWebPlugin + "\n"+ sAlrtXML);
            /** System alerts xml might contain this structure <Messages></Messages> or <Messages/>
             *  even when there are no messages to be transformed. Interpret that and keep it same when no messages are available */
            if( (sAlrtXML.indexOf( "<Messages/>" ) != -1) || (sAlrtXML.indexOf( "<Messages></Messages>" ) != -1) )
                sAlrtXML = "";
        }
        catch (ClassNotFoundException cnfe)
        {
            OMALogging.getInstance().write(OMALogging.cError,
            "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't find class " 
            + sAlrtWebPlugin);
        }
        catch (IllegalAccessException iae)
        {
            OMALogging.getInstance().write(OMALogging.cError,
            "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't access class " 
            + sAlrtWebPlugin);
        }
        catch (InstantiationException ie)
        {
            OMALogging.getInstance().write(OMALogging.cError,
            "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class " 
            + sAlrtWebPlugin);
        }
        /** For user rights 1 and 3, system alerts aren't displayed. */
        if( (Integer.parseInt(m_sUserRights) == 1) || 
             (Integer.parseInt(m_sUserRights) == 3) )
            sAlrtXML = "";
        /** If user doesn't want the details about the health components then, don't send alerts */
        if( !bDisplayComponents )
            sAlrtXML = "";
        
        // Alerts, when present, replace the health XML completely; the health tree is built only
        // when there are none.
        if( sAlrtXML == null || sAlrtXML.equalsIgnoreCase("") )
        {
            /** No alerts to display: create the health XML from the component tree
             *  and the registered applications. */
            int USER_RIGHTS;
            String cl = "";
            String snb = "";
            String lsnb = "";

            OMARegistrationEngine regEng = OMARegistrationEngine
            .getInstance();

            IOMAComponent regComp = null;
            Vector vComp = null;
            String sHealthURL = null;
            
            String sComp = request.getParameter("component");
            if( sComp == null )
                sComp = "System";
            
            String sRoot = request.getParameter("root");
            if( sRoot == null )
            	sRoot = "true";
            
            /** we need to send this parameter to the Health XSL  */
            if( sComp.equalsIgnoreCase( "System" ) )
                sHealthXML += "<SortHealthComp>false</SortHealthComp>";
            else
                sHealthXML += "<SortHealthComp>true</SortHealthComp>";
            
            IOMAComponent regObj = null;
            if( session!=null )
               regObj = (IOMAComponent) session.getValue("componentTree");
            // Falls back to a fresh OMSA tree in en_US when the session holds none.
            if( regObj == null)
               regObj = regEng.getComponentTree( "OMSA", 1, new Locale("en", "US") );
            // add the health of the requested component's children
            if( regObj != null )
            {
                // If the requested component name is not found, regComp may be null and the next
                // line would throw.
                regComp = regObj.getComponent( sComp );
        		vComp = regComp.getComponentList();
                IOMAComponent comp = null;
        		for (int j = 0; j < vComp.size(); j++)
        		{
        			comp = (IOMAComponent)vComp.elementAt(j);
        			String sCompName = comp.getComponentName();
                    // sets the status and the description.
                    int status = comp.getHealth();
                    // A status of 0 is left out of the XML and never raises the maximum.
                    if( status != 0 )
                    {
                        if ( iMaxHealth < status)
                            iMaxHealth = status;
                        String displayName = comp.getDisplayName();
                        // An empty display name falls back to the component's own name.
                        if (displayName.compareTo("") == 0)
                            displayName = sCompName;
                        // Names are inserted without escaping, so a quote in a name would break
                        // the attribute.
                        sHealthXML = sHealthXML + "<Health>"
                            + "<Component status='" + status + "'"
                            + " name='" + sCompName + "'"
                            + " display=\"" + displayName + "\"" + " />"
                            + "</Health>";
                    }
        		} // for
            }
            if( regObj != null )
            {
                // add the health of the requested component's virtual components
                regComp = regObj.getComponent( sComp );
                vComp = regComp.getVirtualComponents();
                for (int j = 0; j < vComp.size(); j++)
                {
                    OMAVirtualComponent vcomp  = (OMAVirtualComponent)vComp.elementAt(j);
                    String sCompName = vcomp.getComponentName();
                    cl = vcomp.getCLTarget();
                    snb = vcomp.getSNBTarget();
                    lsnb = vcomp.getLSNBTarget();
                    int status = vcomp.getHealth();
                    if( status != 0 )
                    {
                        if ( iMaxHealth < status)
                            iMaxHealth = status;
                        String displayName = vcomp.getDisplayName();
                        if (displayName.compareTo("") == 0)
                            displayName = sCompName;
                        sHealthXML = sHealthXML + "<Health>"
                            + "<Component status='" + status + "'"
                            + " name='" + sCompName + "'"
                            + " display=\"" + displayName + "\""
                            + " cl='" + cl
                            + "' snb='" + snb
                            + "' lsnb='" + lsnb
                            + "' /></Health>";
                    }
                } // for
            }
            
            // registered applications are added only at the root
            if( (sRoot != null) && (sRoot.equalsIgnoreCase("true")) )
            {
                String state = "";
                String view = "";
                String cur_tree = "";
                int iIndex=0;
                // Only the top entry of the history is read, and it must hold at least state, view
                // and tree, in that order.
                Stack SessionHistory = (session != null) ? (Stack)session.getValue("SessionHistory") : null;
                if (SessionHistory != null)
                {
                    String[] sValArr = (String[])SessionHistory.peek();
                    state = sValArr[iIndex++];
                    view = sValArr[iIndex++];
                    cur_tree = sValArr[iIndex++];
                }
                IOMAApplicationRegistration appRef;
                int health;
                for( int iTemp = 0; iTemp < regEng.getRegisteredObjectCount(sCurrProg); iTemp++ )
                {
                    // go through each of the App Reg Objects
                    try
                    {
                        appRef = regEng.getRegisteredObject( sCurrProg, iTemp );
                        health = appRef.getHealth();
                        // get the Rights for that page.
                        USER_RIGHTS = 0;
                        try
                        {
                            // A missing or non-Integer UserRights value leaves the rights at 0,
                            // which hides every application page that needs any right bit.
                            USER_RIGHTS = ((Integer) session
                                           .getValue("UserRights")).intValue();
                        }
                        catch (Exception ex)
                        {
                            OMALogging.getInstance().write(OMALogging.cError,
                                                           "OverallHealthWebPlugin.getXMLStringFromWebPlugin: Exception during UserRights extraction "
                                                           + ex.toString());
                        }
                        // required rights for Payload Page
                        int pageRights = appRef.getRequiredUserRights();
                        // Every required bit must be present; for example, rights 3 and page
                        // rights 5 gives 3 & 5 = 1, not 5, so the page is hidden.
                        if ((USER_RIGHTS & pageRights) == pageRights)
                        {
                            health = appRef.getHealth();
                        
                            if( health != 0 )
                            {
                                if ( iMaxHealth < health)
                                    iMaxHealth = health;
                            
                                sHealthURL = appRef.getHealthURL(state, view, cur_tree);
                                if( sHealthURL != null )
                                {
                                    // fall back to the default health URL
                                    if (sHealthURL.length() == 0)
                                        sHealthURL = appRef.getHealthURL();
                                    // replace all "&amp;" in the URL parameters with "@" to split them
                                    String sParsedURL = replaceStr(sHealthURL, "&amp;", "@", false);
                                    cl = getItem(sParsedURL, "component");
                                    snb = getItem(sParsedURL, "snb");
                                    lsnb = getItem(sParsedURL, "lsnb");
                                 
                                    // With all three navigation values present, the target is sent
                                    // as cl/snb/lsnb attributes; otherwise the raw URL is sent as
                                    // href.
                                    if( (cl != null) && (snb != null) && (lsnb != null) )
                                        sHealthXML = sHealthXML + "<Health>"
                                         + "<Component status='" + health + "'"
                                         + " name='" + appRef.getName() + "'"
                                         + " display=\"" + appRef.getDisplayName() + "\"" 
                                         + " cl='" + cl
                                         + "' snb='" + snb
                                         + "' lsnb='" + lsnb
                                         + "' /></Health>";
                                    else
                                        sHealthXML = sHealthXML + "<Health>"
                                         + "<Component status='" + health + "'"
                                         + " name='" + appRef.getName() + "'"
                                         + " display=\"" + appRef.getDisplayName() + "\"" + " href='"
                                         + sHealthURL + "' /></Health>";
                                }
                            }
                        }
                    } // try
                    catch (Exception ex)
                    {
                        OMALogging.getInstance().write(OMALogging.cError,
                                                       "OverallHealthWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered applications. "
                                                       + ex.toString());
                    }
                } // for 
            }
            // this is to add the global health to the XML Structure.
            sAlrtXML = "<ProductGlobalHealth>" + iMaxHealth + "</ProductGlobalHealth>" 
                + sHealthXML;
        }
		OMALogging.getInstance().write(OMALogging.cDebug,
		"OverallHealthWebPlugin.getXMLStringFromWebPlugin: output XML\n"
		+ sAlrtXML);
		return sAlrtXML;
	}

    // this method gets the item identified in tag
	private String getItem(String inputStr, String tag)
    {
        String sRetVal = null;
        StringTokenizer split = new StringTokenizer(inputStr, "@", false);
        while( split.hasMoreTokens() )
        {
            String tmpStr = split.nextToken();
            // Matches the tag only as a whole key, at the token start or after '?'; the first
            // match wins.
            if( tmpStr.startsWith(tag + "=") || (tmpStr.indexOf("?" + tag + "=") != -1) )
            {
                // The value is everything after the first '='.
                sRetVal = tmpStr.substring(tmpStr.indexOf("=")+1);
                break;
            }
        }
        return sRetVal;
    }
    
    // change the morig to mnew in the input string
	private String replaceStr(String orig, String morig, String mnew, boolean bNeedSpace)
    {
		int index =0;
		String prev;

		String s = "";

		// Searching goes on from index+1 after each replacement, so replaced text shorter than the
		// original is not skipped.
		while((index=orig.indexOf(morig, index))>-1)
		{
            if(bNeedSpace)
			{
				// With bNeedSpace, a match at index 0 would make substring(-1, 0) throw.
				prev = orig.substring(index-1, index);
				if(prev.equals(" "))
				{
					s = orig.substring(0, index);
					s = s + mnew;
					s = s + orig.substring(index+morig.length(), orig.length());
					orig = s;
					index++;
				}
				else
            	{
                	index++;
            	}
			}
            else
			{
				s = orig.substring(0, index);
				s = s + mnew;
				s = s + orig.substring(index+morig.length(), orig.length());
				orig = s;
				index++;
			}
		}
		return orig;
	}

}
