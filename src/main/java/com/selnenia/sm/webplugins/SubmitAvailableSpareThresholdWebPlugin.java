/*
 * Applies PCIe SSD available spare thresholds submitted from a form. setDataFromForm sends the
 * "pciethreshold" and "pciecriticalthreshold" values to the "ssda" data agent and returns a page
 * URL. If CheckForError yields a URL, that URL is returned; otherwise the storage information page
 * is returned, or OrigURL when isLocalUrl accepts it. getXMLStringFromWebPlugin returns null, and
 * the required user rights value is 0x01.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

/**
 * Submits the PCIe SSD available spare thresholds.
 */
public class SubmitAvailableSpareThresholdWebPlugin extends OMSMSubmitWebPlugin 
{

    public int getRequiredUserRights()
    {
        return 0x01;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        return null;
    }

    public String setDataFromForm(HttpServletRequest req) 
    {       
        String retDataFromCmd = "";
        String returnPageUrl = null;
        String pciesata = "";
        String availsparethreshold = "";
        String origUrl = null;
        String[] cmdRequest = new String[3];   // Our cmdRequest
        String[] addInfoParams;
        pciesata = "";
        
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin"); 
               
        pciesata = req.getParameter("pciethreshold");
        availsparethreshold = req.getParameter("pciecriticalthreshold");
        origUrl = req.getParameter( "OrigURL" );
        cmdRequest[0] = "omacmd=setavailablesparethreshold";
        // A missing form field is sent as the text "null", for example "pciessd=null".
        cmdRequest[1] = "pciessd=" + pciesata;
        cmdRequest[2] = "pciessdcritical=" + availsparethreshold;
        
        addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest);
        retDataFromCmd = sendCmdToDA("ssda", addInfoParams);
                
        String output = "";
        output  = retDataFromCmd;
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Action executed. Checking for error status." ); 
        // A non-null result is the error page URL and is returned at once; null means the agent's
        // reply passed the check.
        returnPageUrl = CheckForError( req, cmdRequest[0], output, "com.selnenia.sm.webplugins.StorageInfoWebPlugin", null );
        if( null != returnPageUrl ) 
        {
            // Oops. There was an error
            return( returnPageUrl );
        
        }
        // So far, so good. Continue on to success page.
        returnPageUrl = "./DataArea?plugin=com.selnenia.sm.webplugins.StorageInfoWebPlugin&help=stprin";
        // OrigURL is used only when isLocalUrl accepts it. Its "!" characters stand in for "&", so
        // "./DataArea?plugin=x!help=y" becomes "./DataArea?plugin=x&help=y".
        if( null != origUrl && isLocalUrl( origUrl ) ) 
        {
            // Create a link back to the caller
            returnPageUrl = origUrl.replaceAll( "!", "&" );
        }
        return( returnPageUrl );
    }

    static boolean isLocalUrl(String url)
    {
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            if (c < 0x20 || c == 0x7f)
            {
                return false;
            }
        }
        // The control-character loop runs on the untrimmed string, so trim() here only removes
        // leading and trailing spaces; " //h" is still rejected.
        String u = url.trim();
        if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\"))
        {
            return false;
        }
        for (int i = 0; i < u.length(); i++)
        {
            char c = u.charAt(i);
            if (c == ':')
            {
                return false;
            }
            if (c == '/' || c == '?' || c == '#')
            {
                break;
            }
        }
        return true;
    }
}
