/*
 * Builds the Update page XML by asking every application registered under the session's current
 * program for its own Update fragment. The program defaults to "OMSA". Each application's fragment
 * comes from a plugin class found by naming convention and loaded by reflection, and it is given
 * this request's locale, rights and user info. The fragments are joined inside one Update element.
 * A failing application is logged and skipped, so the page still renders with whatever fragments
 * succeeded.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMARegistrationEngine;

import javax.servlet.http.HttpServletRequest;

public class UpdateWebPlugin extends OMADataAreaWebPlugin
{
    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("oma", "common", "Update.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        OMARegistrationEngine reg = OMARegistrationEngine.getInstance();
        //to get page fragments from all applications of the current program
        String product = (String)req.getSession( false ).getValue( "CurrentProgram" );
        // A session without a CurrentProgram attribute falls back to the "OMSA" program.
        if (product == null) product = "OMSA";

        String UpdateString = "<Update>";
        for (int i=0; i<reg.getRegisteredObjectCount(product); i++)
        {
            //retrieve data from all the pieces of Update tabs and plug 'em together
            try {
                String app = reg.getRegisteredObject(product, i).getName();
                // For "oma" the conventional class name would be this class itself, so it is
                // skipped to avoid calling itself.
                if (!app.equalsIgnoreCase("oma"))
                {
                    // For an application named "foo", this yields
                    // com.selnenia.foo.webplugins.UpdateWebPlugin.
                    String className = "com.selnenia."+app+".webplugins.UpdateWebPlugin";
                    try {
                        // The class needs a public no-argument constructor. A class that is not an
                        // IOMAWebPlugin throws ClassCastException, which the outer catch logs.
                        IOMAWebPlugin wp = (IOMAWebPlugin)Class.forName(className).newInstance();
                        OMALogging.getInstance().write(OMALogging.cDebug, "UpdateWebPlugin.getXMLStringFromWebPlugin: transformation for "+className);
                        // These setters run before getXMLString so the child plugin builds its
                        // fragment with the same locale, rights and user info as this page.
                        wp.setWebPlugin();
                        wp.setLocale(locale);
                        wp.setUserRights(m_sUserRights);
                        wp.setUserInfo(m_sUserInfo);
                        String data = wp.getXMLString(req);
                        OMALogging.getInstance().write(OMALogging.cDebug, "UpdateWebPlugin.getXMLStringFromWebPlugin: data from "+app+"\n"+data);
                        // Fragments are appended in registration order, with no separator between
                        // them.
                        UpdateString = UpdateString + data;
                    }
                    catch (ClassNotFoundException e)
                    {       OMALogging.getInstance().write(OMALogging.cError, "UpdateWebPlugin.getXMLStringFromWebPlugin: couldn't find class "+className); }
                    catch (IllegalAccessException e)
                    {       OMALogging.getInstance().write(OMALogging.cError, "UpdateWebPlugin.getXMLStringFromWebPlugin: couldn't access class "+className); }
                    catch (InstantiationException e)
                    {       OMALogging.getInstance().write(OMALogging.cError, "UpdateWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class "+className); }
                }
            } catch (Exception e) {
                // Any other failure for this application is logged and the loop goes on to the
                // next one.
                OMALogging.getInstance().write(OMALogging.cError, "UpdateWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. "+e.toString());
            }
        }
        UpdateString = UpdateString + "</Update>";
        OMALogging.getInstance().write(OMALogging.cDebug, "UpdateWebPlugin.getXMLStringFromWebPlugin: output XML\n"+UpdateString);
        return UpdateString;
    }
}
