/*
 * Runs one physical-disk action, chosen by the numeric "Action" request parameter, through the
 * "ssda" data agent and returns what the servlet should show next. setDataFromForm reads the
 * controller, channel, enclosure, disk and virtual-disk parameters. It builds an argv of
 * "omacmd=..." and "Name=value" strings, passes it through OMSMUtils.AddInfoToargv, sends it with
 * sendCmdToDA and hands the output to CheckForError, whose non-null result is returned in place of
 * a URL. Most branches return a URL built from CurrentUrl or BackTo. Prepare to Remove, Clear,
 * Cancel Clear and unmatched actions fall through to a link to the ADInfoWebPlugin disk list or,
 * from a virtual-disk member page, to ArrayWebPlugin. getXMLStringFromWebPlugin supplies no XML.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

public class ADExecuteActionWebPlugin extends OMSMSubmitWebPlugin
{
    /**
     * Returns the fixed value 1 as the user rights this submit plugin requires.
     */
    public int getRequiredUserRights( )
    {
        return ( 1 );
    } //--- getRequiredUserRights

    /**
     * Uses the same "Array" help context as ADInfoWebPlugin, the page most actions return to.
     */
    public String getHelpContextName( HttpServletRequest request )
    {
        return ( "Array" );
    }


    /**
     * Returns null, so this plugin contributes no XML to a data area; all its work happens in
     * setDataFromForm.
     */
    public String getXMLStringFromWebPlugin( HttpServletRequest request )
    {
        return ( null );
    } //--- getXMLStringFromWebPlugin()


    // Executes the physical disk action passed in the request and returns the url of the page to show next
    public String setDataFromForm( HttpServletRequest request )
    {
        // returnStr is only given a real value on the fall-through path at the end of the method;
        // every other path returns early.
        String controllerOID, controllerName, arrayDiskOID, arrayDiskName, vdOID, vdName, raidLayout, vdMemberPage,
               action, returnStr = "", channelOID, enclosureOID, currentURL, returnURL,
               controllerNameXML, controllerOIDXML, channelOIDXML, enclosureOIDXML,
               ADDiskName, ADDiskOIDXML, backTo, force;

        String argv[] = null;
        String cmdArgv[] = null;
        // Starts empty, so the += in each branch leaves exactly the output of that branch's single
        // command; action 16 can run two commands and uses plain assignment before its second
        // check so only the hotspare command's output is examined.
        String cmdOutput = "";
        String toReturn = "";

        // Holds CheckForError's result; null means the command reported no error.
        String errXML = "";

        _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Retrieving parameters passed into webplugin" );
        controllerOID = request.getParameter( "ControllerOID" ); //get the oid of the controller
        controllerName = request.getParameter( "ControllerName" ); //get the controller name
        channelOID = request.getParameter( "ChannelOID" ); // get the channel oid
        enclosureOID = request.getParameter( "EnclosureOID" ); //get the enclosure oid

        // The disk OID is the only target argument sent for most actions, as "ArrayDiskOID=<oid>".
        arrayDiskOID = request.getParameter( "ADiskOID" );//get the array disk oid
        arrayDiskName = request.getParameter( "ADiskName" ); //get the arraydisk name (could be null)
        // Action must be present: every branch calls equals on it directly, matching exact strings
        // such as "1", "16" or "2097152".
        action = request.getParameter( "Action" );

        vdOID = request.getParameter( "VirtualDiskOID" ); // Get vd oid
        vdName = request.getParameter( "VirtualDiskName" ); // get VD name
        // When this is "true", the fall-through path at the end links to ArrayWebPlugin for the
        // virtual disk instead of to the disk list.
        vdMemberPage = request.getParameter( "VDMemberPage" ); // Flag that tells if originated from vd info member page
        raidLayout = request.getParameter( "RaidLayout" ); // The RAID layout for the VD
        // BackTo is appended unchanged to most returned URLs; for Make Online, Make Offline and
        // Secure Erase it becomes the returned URL itself, so those actions need it to be
        // non-null.
        backTo = request.getParameter( "BackTo" ); // Get backto param to build link back to caller, if necessary

        currentURL = "";
        // Keeps only the text before the first "BackTo" and turns each "!" back into "&", e.g.
        // "a?p=X!C=5" becomes "a?p=X&C=5"; "!" is not special in the regex, so this is a plain
        // replacement. Without CurrentUrl the returned URLs start directly with "&BackTo=".
        if ( request.getParameter( "CurrentUrl" ) != null )
        {
            // Convert the currenturl back to a standard url
            currentURL = request.getParameter( "CurrentUrl" ).split( "BackTo" )[0].replaceAll( "!", "&" );
        }


        // Values are wrapped as they arrive, without escaping; a null parameter becomes the text
        // "null" through string concatenation.
        controllerOIDXML = "<ControllerOID>" + controllerOID + "</ControllerOID>";
        channelOIDXML = "<ChannelOID>" + channelOID + "</ChannelOID>";
        enclosureOIDXML = "<EnclosureOID>" + enclosureOID + "</EnclosureOID>";
        controllerNameXML = "<ControllerName>" + controllerName + "</ControllerName>";
        ADDiskOIDXML = "<ADiskOID>" + arrayDiskOID + "</ADiskOID>";
        ADDiskName = "<ADiskName>" + arrayDiskName + "</ADiskName>";

        // Debug-level trace of every parameter that decides which command runs and where the user
        // is sent.
        _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName );
        _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": ChannelOID = " + channelOID + ", EnclosureOID = " + enclosureOID );
        _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": ADiskOID = " + arrayDiskOID + ", ADiskName = " + arrayDiskName );
        _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action = " + action );



        //depending on what action was chosen, call the appropriate handler
        if ( action.equals( "1" ) ) /* 1. Blink() for an array disk */
        {
            // argv is kept apart from cmdArgv so that argv[0], the bare "omacmd=..." entry, can be
            // passed to CheckForError as the command name.
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskBlink";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            // AddInfoToargv receives the request and the command array; its result, not argv, is
            // what sendCmdToDA receives.
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            // CheckForError is given the command, its output, the ADInfoWebPlugin class name and
            // the channel OID; if it returns text, that text is returned instead of a URL.
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            // On success the user goes back to the page in CurrentUrl, with the original BackTo
            // and Refresh=true appended.
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "2" ) ) /* 2. UnBlink() for an array disk */
        {
            // Unblink mirrors Blink, differing only in the omacmd value.
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskUnBlink";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "4" ) )
        {
            // Nothing to execute; go back to the current page
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "8" ) )
        {
            // Nothing to execute; go back to the current page
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "16" ) ) /* 16. Create Hotspare */
        {
            // Force must be present for this action; only the exact value "false" triggers the
            // capability check, and any other value goes straight to setting the hotspare.
            force = request.getParameter( "Force" );

            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Force = " + force );
            if ( force.equals( "false" ) )
            {
                _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Calling getCapsForGlobalHotspare( )" );
                // Asks the data agent whether this disk can become a global hotspare on its
                // controller before changing anything.
                argv = new String[3];
                argv[0] = "omacmd=getCapsForGlobalHotspare";
                argv[1] = "ControllerOID=" + controllerOID;
                argv[2] = "ArrayDiskOID=" + arrayDiskOID;

                cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );
                cmdOutput += sendCmdToDA( "ssda", cmdArgv );

                _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Command completed.  Checking status." );

                // Reads the first SMStatus node of the reply; checkForWsManError separately
                // reports any WS-Management error code found in the same output.
                String retCode = new OMSMUtils( ).queryNodeNameValue( cmdOutput, "SMStatus", 0 );
                int roaErrorCode = OMAWPUtil.checkForWsManError( cmdOutput );
                // Three outcomes: a non-zero SMStatus with WS-Man code 0 sends the user to a
                // confirmation page, e.g. SMStatus "5" with code 0; a non-zero SMStatus with a
                // non-zero WS-Man code goes to the error page; a status of "0" or no SMStatus node
                // continues to the set command.
                if ( retCode != null && !retCode.equals( "0" ) && roaErrorCode == 0 )
                {
                    _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": getCapsForGlobalHotspare returned " + retCode );
                    // The confirmation link carries the controller, channel, enclosure and disk
                    // identifiers plus RetCode; these values, including ADiskName, are appended as
                    // received without URL encoding.
                    return ( "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ConfirmGHSWebPlugin" + "&ControllerOID=" + controllerOID +
                             "&ChannelOID=" + channelOID + "&EnclosureOID=" + enclosureOID + "&ADiskOID=" + arrayDiskOID + "&ADiskName=" + arrayDiskName + "&RetCode=" +
                             retCode + "&help=adprin" );
                }
                else if ( retCode != null && !retCode.equals( "0" ) && roaErrorCode != 0 )
                {
                    // The error page receives both the SMStatus value and the WS-Man code, along
                    // with BackTo and Refresh=true.
                    return ( "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin" + "&ErrorCode=" + retCode + "&WSManErrorCode=" + roaErrorCode + "&BackTo=" + backTo + "&Refresh=true" );
                }
                else
                {
                    // A zero or missing status falls out of the if-chain into the hotspare command
                    // below.
                    _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": getCapsForGlobalHotspare returned success, proceed" );
                }
            } //end if force
            // else if forced call, then proceed with create HS below
            argv = new String[3];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskGlobalHotSpare";
            // Reached either when Force is not "false" or when the capability check passed.
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            // "set=yes" assigns the hotspare; Delete Hotspare sends the same command with
            // "set=no".
            argv[2] = "set=yes";
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput = sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            // Because cmdOutput was replaced just before, the capability reply cannot affect this
            // error check.
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            //if we called this from the vd info member page
            String fromVd = request.getParameter( "FromVD" );
            // FromVD, not VDMemberPage, decides the destination here: "true" returns to
            // CurrentUrl, anything else to the disk list for this controller, enclosure and
            // channel.
            if ( fromVd != null && fromVd.equals( "true" ) )
            {
                return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
            }
            else
            {
                // else return back to disks this disk belongs to
                return ( "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin&ControllerOID=" +
                         controllerOID + "&EnclosureOID=" + enclosureOID + "&ControllerName=" + URLEncoder.encode( String.valueOf( controllerName ), StandardCharsets.UTF_8 ) + "&ChannelOID=" +
                         channelOID + "&help=adprin" );
            }
        }
        else if ( action.equals( "32" ) ) /* 32. Delete Hotspare */
        {
            // Deleting a hotspare reuses setArrayDiskGlobalHotSpare and differs from creation only
            // by "set=no" and by skipping the capability check.
            argv = new String[3];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskGlobalHotSpare";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            argv[2] = "set=no";
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "64" ) ) /* 64. Make Online */
        {
            // Make Online returns to the BackTo page rather than to CurrentUrl.
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskOnline";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            // Computed before the error check, so a null BackTo throws here even if the command
            // failed; "!" becomes "&", e.g. "a?p=X!C=5" gives "a?p=X&C=5".
            returnURL = backTo.replaceAll( "!", "&" );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( returnURL );
        }
        else if ( action.equals( "128" ) ) /* 128. Make Offline */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskOffline";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            // Here the BackTo conversion happens only after the error check has passed.
            returnURL = backTo.replaceAll( "!", "&" );
            return ( returnURL );
        }
        else if ( action.equals( "256" ) ) /* 256. Prepare to Remove */
        {
            // On success Prepare to Remove does not return inside its branch; it falls through to
            // the disk-list or virtual-disk URL built at the end of the method.
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskPrepareToRemove";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
        }
        else if ( action.equals( "512" ) ) /* 512. Format */
        {
            // Format, Rebuild, Cancel Rebuild, Initialize, Remove Dead Segments and Cancel
            // Copyback all follow the Blink pattern: one command with the disk OID, an error
            // check, then a return to CurrentUrl with Refresh=true.
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskFormat";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "1024" ) ) /* 1024. Rebuild */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskRebuild";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "2048" ) ) /* 2048. Cancel Rebuild */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskCancelRebuild";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "4096" ) ) /* 4096. Initialize */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskInitialize";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "8192" ) )
        {
            // Nothing to execute; go back to the current page
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "16384" ) )
        {
            // Nothing to execute; go back to the current page
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "32768" ) ) /* 32768. RemoveDeadSegs */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskRemoveDeadSegments";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "65536" ) ) /* 65536. Clear */
        {
            // Clear sends an extra "Property=13" entry, and Cancel Clear sends "Property=14";
            // both, like Prepare to Remove, fall through to the final URL on success.
            argv = new String[3];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskClear";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            argv[2] = "Property=13";
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
        }
        else if ( action.equals( "131072" ) ) /* 131072. Cancel Clear */
        {
            argv = new String[3];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskCancelClear";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            argv[2] = "Property=14";
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
        }
        else if ( action.equals( "524288" ) ) /* 524288. Cancel Copyback */
        {
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskCancelCopyback";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            return ( currentURL + "&BackTo=" + backTo + "&Refresh=true" );
        }
        else if ( action.equals( "2097152" ) ) /* 2097152. Secure Erase */
        {
            // Secure Erase, like Make Online and Make Offline, returns to the BackTo page with "!"
            // turned back into "&".
            argv = new String[2];
            //send the command to ssda
            argv[0] = "omacmd=setArrayDiskSecureErase";
            argv[1] = "ArrayDiskOID=" + arrayDiskOID;
            cmdArgv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            cmdOutput += sendCmdToDA( "ssda", cmdArgv );
            _logger.write( OMALogging.cDebug, "OMSM: " + getClass( ).getName( ) + ": Action executed. Checking for error status." );
            errXML = CheckForError( request, argv[0], cmdOutput, "com.selnenia.sm.webplugins.ADInfoWebPlugin", channelOID );
            if ( errXML != null )
            {
                return ( errXML );
            }
            returnURL = backTo.replaceAll( "!", "&" );
            return ( returnURL );
        }

        // Reached after Prepare to Remove, Clear or Cancel Clear succeed, or when Action matches
        // no branch. Only the controller name is URL-encoded: String.valueOf turns null into
        // "null", and UTF-8 encoding turns "Ctrl A" into "Ctrl+A".
        returnStr = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin&ControllerOID=" +
            controllerOID + "&EnclosureOID=" + enclosureOID + "&ControllerName=" + URLEncoder.encode( String.valueOf( controllerName ), StandardCharsets.UTF_8 ) + "&ChannelOID=" +
            channelOID + "&help=adprin";
        //return the arraydisk information
        if ( vdMemberPage != null && vdMemberPage.equals( "true" ) )
        {
            // From a virtual-disk member page the user returns to ArrayWebPlugin with the virtual
            // disk's OID, name and RAID layout plus BackTo; these values are not encoded.
            returnStr = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ArrayWebPlugin&ControllerOID=" + controllerOID +
                "&VirtualDiskOID=" + vdOID + "&ControllerName=" + URLEncoder.encode( String.valueOf( controllerName ), StandardCharsets.UTF_8 ) + "&VirtualDiskName=" + vdName +
                "&RaidLayout=" + raidLayout + "&BackTo=" + backTo + "&help=adprin";
        }
        return ( returnStr );
    } //--- setDataFromForm
}
