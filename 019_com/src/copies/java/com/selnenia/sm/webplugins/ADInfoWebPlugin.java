package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

public class ADInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public ADInfoWebPlugin( )
    {
        xslDocument = "adinfo.xsl";
    } //--- Constructor

    public String getHelpContextName( HttpServletRequest request )
    {
        return ( "Array" );
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest request )
    {
        String enclosureOID, controllerOID, channelOID, controllerName, view, changeStatus, locale;
        String controllerOIDXML, enclosureOIDXML, channelOIDXML, controllerNameXML, viewXML,
               changeStatusXML, localeXML;
        String argv[] = null;
        StringBuilder toReturn = new StringBuilder( "" );

        //        clear the return links; must call before the Create* functions
        OMSMUtils.ClearReturnLinksStack( request );

        _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": Retrieving parameters passed into webplugin" );
        controllerOID = request.getParameter( "ControllerOID" ); // Get the OID of the Controller
        controllerName = request.getParameter( "ControllerName" ); // Get the name of the
                                                                    // Controller
        channelOID = request.getParameter( "ChannelOID" ); // Get the oid of the Channel
        enclosureOID = request.getParameter( "EnclosureOID" ); // Get Enclosure OID
        view = request.getParameter( "View" );
        changeStatus = request.getParameter( "ChangeStatus" );
        locale = request.getLocale( ).toString( );
        localeXML = "<Locale>" + escapeXml( locale ) + "</Locale>";

        _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName );
        _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": ChannelOID=" + channelOID + ", EnclosureOID=" + enclosureOID );

        controllerOIDXML = "<ControllerOID>" + escapeXml( controllerOID ) + "</ControllerOID>";
        channelOIDXML = "<ChannelOID>" + escapeXml( channelOID ) + "</ChannelOID>";
        enclosureOIDXML = "<EnclosureOID>" + escapeXml( enclosureOID ) + "</EnclosureOID>";
        controllerNameXML = "<ControllerName>" + escapeXml( controllerName ) + "</ControllerName>";
        viewXML = "<View>" + escapeXml( view ) + "</View>";
        changeStatusXML = "<ChangeStatus>" + escapeXml( changeStatus ) + "</ChangeStatus>";

        //add the return link
        CreateReturnLink( request, channelOID );

        //check to see if we have an Enclosure OID or Controller OID
        if ( enclosureOID != null && controllerOID != null && !enclosureOID.equals( "" ) && !controllerOID.equals( "" ) )
        {
            //if there is an enclosure OID, then query for the array disks for enclosure
            _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": Getting array disks for enclosure" );

            // Add ssda parameters
            argv = new String[3];
            argv[0] = "omacmd=getArrayDisksForEnclosure";
            argv[1] = "ControllerOID=" + controllerOID;
            argv[2] = "EnclosureOID=" + enclosureOID;

            argv = new OMSMUtils().AddInfoToargv( request, argv );
            //send command to ssda
            toReturn.append( sendCmdToDA( "ssda", argv ) );
        }
        else if ( channelOID != null && !channelOID.equals( "" ) )
        {
            //otherwise query for the array disks for channel
            _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": Getting array disks for channel" );

            // Add ssda parameters
            argv = new String[2];
            argv[0] = "omacmd=getArrayDisksForChannel";
            argv[1] = "ChannelOID=" + channelOID;
            argv = new OMSMUtils().AddInfoToargv( request, argv );

            //send command to ssda
            toReturn.append( sendCmdToDA( "ssda", argv ) );
        }
        else
        {
            _logger.write( 9, "OMSM: " + getClass( ).getName( ) + ": Invalid oids passed in" );
        }

        argv = new String[3];
        //send the command to ssda
        argv[0] = "omacmd=getAssocHealth";
        argv[1] = "assoc=adisks";
        if ( enclosureOID != null )
        {
            argv[2] = "ObjID=" + enclosureOID;
        }
        else
        {
            argv[2] = "ObjID=" + channelOID;
        }
        // get association status w/o nexus
        argv = new OMSMUtils().AddInfoToargvNoNexusFlag( request, argv );
        //send command to ssda
        toReturn.append( sendCmdToDA( "ssda", argv ) );

        // Append the request parameters to the XML for use in the XSL
        toReturn.append( controllerOIDXML ).append( enclosureOIDXML ).append( channelOIDXML ).append( controllerNameXML ).append( viewXML ).append(
            changeStatusXML ).append( localeXML );

        try
        {
            toReturn.append( OMSMUtils.CreateLinkToPreviousPage( request, "false" ) );
        }
        catch ( Exception e )
        {
        }

        //return the arraydisk information
        return ( toReturn.toString( ) );
    } //--- getXMLStringFromWebPlugin()

    private static String escapeXml( String value )
    {
        if ( value == null )
        {
            return ( null );
        }
        return ( value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" )
                      .replace( "\"", "&quot;" ).replace( "'", "&apos;" ) );
    }
}
