/*
 * Builds the XML for the shared health panel and returns one of two outputs: the message data from
 * a message plugin loaded by reflection, or a list of Health entries for components, virtual
 * components and registered applications, prefixed by the highest health value found.
 * OMADataAreaWebPlugin.getXMLString calls getXMLStringFromWebPlugin, wraps the result in an OMA
 * element with the user rights, and transforms it with the sheet path returned by getXSLPath.
 * Request parameters display, component and root pick the branch and the scope. The session
 * supplies CurrentProgram, componentTree, SessionHistory and UserRights, and each of them may be
 * absent.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAVirtualComponent;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class represents the health for the panel in the Common Area for all
 * OMA Web Plugin Pages.
 */
public class OverallHealthWebPlugin extends OMADataAreaWebPlugin
{

    /**
     * Returns the Required User Rights for this web plugin
     * 
     * @return int  Required User Rights
     */
    public int getRequiredUserRights()
    {
        return 1;
    }
    
    /**
     * Returns the XSL Path for the style sheet to be used
     * 
     * @return String  XSL path
     */
    public String getXSLPath()
    {
        // OMADataAreaWebPlugin.getXMLString tries this no-argument path first and only uses
        // getXSLPath(request) when this returns null.
        return (getXSLDocPath("oma", "common", "Health.xsl"));
    }
    
    /**
     * The HttpServletRequest is input. The messages of the message web plugin
     * are returned if there are any to show. Otherwise the health of the
     * components, the virtual components and the applications registered for
     * the current program is collected together with the highest health value.
     * 
     * @param request   Http Request 
     * @return String   Xml string output for xsl transformation    
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // The false argument means no session is created, so session can be null, and every later
        // session read is guarded or caught.
        HttpSession session = request.getSession(false);
        String cmdOutput = "";
        int omrbroot = 0;
        // Only the presence of display matters, not its value; omrbroot then forces the message
        // section to be dropped further down.
        if ( ( (String)((ServletRequest)request).getParameter("display"))!=null )
        {
            //
            // Messages are not shown when the display parameter is present
            //
            omrbroot = 1;
        }
        // getSession(false) may return null, in which case no current program is known.
        String currentProgram = (session != null) ? (String) session.getValue("CurrentProgram") : null;
        //Get the Services/Tasks/Messages for the overall Health
        String section="";
        
        // The message plugin is loaded by name at run time. If loading fails, one of the three
        // catches below logs it and section stays empty, so the health list is built instead.
        String classNameMsg = "com.selnenia.oma.webplugins.MessageWebPlugin";
        try
        {
            IOMAWebPlugin retPlugin = 
                (IOMAWebPlugin)Class.forName(classNameMsg).newInstance();
            
            String pluginOutput = "";
            
            OMALogging.getInstance().write(9, "MessageWebPlugin.getXMLStringFromWebPlugin: transformation for " + classNameMsg );
            
            // Locale, rights and info are copied from this plugin before getXMLString is called,
            // because the getXMLString of OMAWebPlugin returns null unless both rights and info
            // are set.
            retPlugin.setWebPlugin();
            retPlugin.setLocale(locale);
			retPlugin.setUserRights(m_sUserRights);
			retPlugin.setUserInfo(m_sUserInfo);
            pluginOutput = retPlugin.getXMLString(request);
            
            section += pluginOutput;
            OMALogging.getInstance().write(9, "MessageWebPlugin.getXMLStringFromWebPlugin: data from " + classNameMsg + "\n" + section);
            
            // Output holding only an empty Messages element counts as no messages and is cleared,
            // so the health list is shown instead.
            if (section.indexOf("<Messages/>") != -1 || section.indexOf("<Messages></Messages>") != -1)
            {
                section = "";
            }
                        
        }
        catch (ClassNotFoundException classEx)
        {
            OMALogging.getInstance().write(1, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't find class " + classNameMsg );
        }
        catch (IllegalAccessException accessEx)
        {
            OMALogging.getInstance().write(1, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't access class " + classNameMsg );
        }
        catch (InstantiationException instantEx)
        {
            OMALogging.getInstance().write(1, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class " + classNameMsg );
        }                        

        // A rights value of 1 or 3 always discards the messages. A non-numeric rights string makes
        // parseInt throw NumberFormatException, which is not caught here;
        // OMADataAreaWebPlugin.getXMLString catches it and returns an empty string.
        if ((Integer.parseInt(m_sUserRights)  == 1) || (Integer.parseInt(m_sUserRights)  == 3 ))
        {
            section = "";
        }
        
        //
        // No messages when the display parameter is present
        //
        if( omrbroot == 1)
        {
            section = "";
        }
        
        // Any message text left after the three clearing rules becomes the whole output. In that
        // case no Health entries and no ProductGlobalHealth element are produced.
        if(section != null && !(section.equalsIgnoreCase("")))
        {
            //We got a section with data -- just quit
            cmdOutput = section;
        }
        else
        {
            OMARegistrationEngine ore =
                                OMARegistrationEngine.getInstance();
            String appName = "";
            String yPos = "";
            
            // With no component parameter, the children of the System node are listed; with no
            // root parameter, registered applications are included.
            String component = (String) ((ServletRequest)request).getParameter("component");
            if( component == null )
                component = "System";
            
            String displayRoot = (String) ((ServletRequest)request).getParameter("root");
            if ( displayRoot == null )
                displayRoot = "true";

            String sorthealthcomp = "<SortHealthComp>";    
            // SortHealthComp is false only for the System node and true for any other component.
            if(component.equalsIgnoreCase("System"))
                sorthealthcomp += "false" + "</SortHealthComp>";
            else
                sorthealthcomp += "true" + "</SortHealthComp>";
            
            cmdOutput += sorthealthcomp;
            
            int maxHealth = 0;
            IOMAComponent iomacomponent = null;
            // A component tree cached in the session is used first. Only when it is missing is one
            // fetched from the registration engine with a fixed locale of en_US.
            if (session != null)
            {
                iomacomponent = (IOMAComponent)
                                session.getValue("componentTree");
            }
            if (iomacomponent == null)
            {
                iomacomponent = ore.getComponentTree
                                    ("OMSA", 1,
                                    new Locale("en", "US"));
            }
            if (iomacomponent != null)
            {
                // Only the direct children of the chosen component are read. Each child with a
                // health of 0 is skipped and does not count toward the maximum.
                Vector cs = iomacomponent.getComponent(component)
                            .getComponentList();
                for (int i = 0; i < cs.size(); i++)
                {
                    IOMAComponent c = (IOMAComponent) cs.elementAt(i);
                    String componentName = c.getComponentName();
                    
                    //health
                    int healthLevel = c.getHealth();
                    if (healthLevel == 0)
                    {
                        continue;
                    }
                    if (maxHealth < healthLevel)
                    {
                        //Set the max health for the page if it exceeds the
                        //previously stored one.
                        maxHealth = healthLevel;
                    }
                    
                    String displayName = c.getDisplayName();
                    // An empty display name falls back to the component name, so the display
                    // attribute is never empty unless the name is.
                    if (displayName.compareTo("") == 0)
                        displayName = componentName;
                    cmdOutput += "<Health>" +
                            "<Component status='" + healthLevel + "' name='" + componentName + "' display=\"" + displayName + "\"" +
                            " />" + "</Health>";
                }
            }
            if (iomacomponent != null)
            {
                // Virtual components follow the same rules as real ones, with three extra target
                // attributes: cl, snb and lsnb.
                Vector virtCs = iomacomponent.getComponent(component)
                                .getVirtualComponents();
                for (int i = 0; i < virtCs.size(); i++)
                {
                    OMAVirtualComponent c = (OMAVirtualComponent) virtCs.elementAt(i);
                    String componentName = c.getComponentName();
                    String clTarget = c.getCLTarget();
                    String snbTarget = c.getSNBTarget();
                    String lsnbTarget = c.getLSNBTarget();
                    //health
                    int healthLevel = c.getHealth();
                    if (healthLevel == 0)
                    {
                        continue;
                    }
                    if (maxHealth < healthLevel)
                    {
                        //Set the max health for the page if it exceeds the
                        //previously stored one.
                        maxHealth = healthLevel;
                    }
                    
                    String displayName = c.getDisplayName();
                    if (displayName.compareTo("") == 0)
                        displayName = componentName;
                    cmdOutput += "<Health>" +
                                "<Component status='" + healthLevel + "' " +
                                    "name='" + componentName + "' " +
                                    "display=\"" + displayName + "\" " +
                                    "cl='" + clTarget + "' " +
                                    "snb='" + snbTarget + "' " +
                                    "lsnb='" + lsnbTarget + "'" +
                                    " />" + "</Health>";
                }
            }
            
            if( displayRoot!=null && displayRoot.equalsIgnoreCase("true"))
            {
                // The top entry of the history stack holds at least three strings, which are
                // passed to getHealthURL. With no history, three empty strings are passed instead.
                Stack sessionHistory = (session != null) ? (Stack) session.getValue("SessionHistory") : null;
                String history1 = "";
                String history2 = "";
                String history3 = "";
                if (sessionHistory != null)
                {
                    String[] hist = (String[]) sessionHistory.peek();
                    history1 = hist[0];
                    history2 = hist[1];
                    history3 = hist[2];
                }
                // The count is taken again on every pass, for the current program read from the
                // session, which is null if there is no session.
                for( int i = 0; i < ore.getRegisteredObjectCount( 
                                                    currentProgram ); i++ )
                {
                    try
                    {
                        IOMAApplicationRegistration omar = 
                            ore.getRegisteredObject( currentProgram, i );
                        int summaryHealth = omar.getHealth();

                        //auth check
                        int userRightsMask = 0;
                        // If there is no session, or UserRights is missing or not an Integer, the
                        // exception is logged and the mask stays 0. With a mask of 0, only
                        // applications that require no rights are shown.
                        try
                        {
                            userRightsMask = ((Integer)session.getValue("UserRights")).intValue();
                        }
                        catch( java.lang.Exception ex )
                        {
                            OMALogging.getInstance().write(1, "OverallHealthWebPlugin.getXMLStringFromWebPlugin: Exception during UserRights extraction " + ex.toString());
                        }
                        // Every required bit must be present in the user mask. For example, a
                        // requirement of 3 passes for a mask of 7 (7&3=3) but fails for a mask of
                        // 1 (1&3=1).
                        int omarUserRightsMask = omar.getRequiredUserRights();
                    
                        //if it's equal, then we can display this app
                        if ( (userRightsMask & omarUserRightsMask) != omarUserRightsMask )
                            continue;

                        summaryHealth = omar.getHealth();
                        if (summaryHealth != 0)
                        {
                            if (maxHealth < summaryHealth)
                            {
                                //Set the max health for the page if it exceeds the
                                //previously stored one.
                                maxHealth = summaryHealth;
                            }
                            
                            // A null URL leaves the application out, although its health already
                            // counts toward maxHealth. An empty URL falls back to the getHealthURL
                            // overload that takes no arguments.
                            String app = omar.getHealthURL(
                                                    history1, history2, history3 );
                            if(app != null)
                            {
                                if (app.length() == 0)
                                    app=omar.getHealthURL();
                                String pageName = omar.getName();
                                String displayName = omar.getDisplayName();
                                cmdOutput += "<Health>" + "<Component status='" + summaryHealth + "' "+
                                                  "name='" + pageName + "' "+
                                                  "display=\"" + displayName + "\" "+
                                                  "href='" + app +
                                                  "' /></Health>";
                            
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // A failure for one application is logged, and the loop continues with the
                        // next one.
                        OMALogging.getInstance().write(1, "OverallHealthWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered applications. "+e.toString());
                    }
                }
            }            
                            
            // maxHealth is the largest non-zero health seen among components, virtual components
            // and listed applications. For example, healths of 2, 0 and 4 give 4, and if every
            // health is 0 the value is 0.
            cmdOutput = "<ProductGlobalHealth>" + maxHealth  + "</ProductGlobalHealth>" + cmdOutput;

        }
        OMALogging.getInstance().write(9, "OverallHealthWebPlugin.getXMLStringFromWebPlugin: output XML\n" + cmdOutput);
                
        //return the data
        return (cmdOutput);
    }
}
