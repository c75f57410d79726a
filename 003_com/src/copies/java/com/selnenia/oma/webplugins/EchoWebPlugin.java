/*
 * Builds the echo page XML by appending fragments in a fixed order. First comes about info for an
 * empty product ID, then the caller's echoStr parameter, escaped. Next comes application discovery
 * info from "hipda", with the RAC launch point filtered out when the RAC PPP address appears in
 * it. Last comes overall health XML from a fresh OverallHealthWebPlugin. Failures in the filtering
 * and health steps are swallowed, so the page still gets the other fragments.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMARegistrationEngine;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/** Echoes a request string together with version, discovery and health data. **/

public class EchoWebPlugin extends OMADataAreaWebPlugin {

    /** Get the path to the Stylesheet for this plugin. **/
    public String getXSLPath(){
        return(getXSLDocPath("oma", "common", "echo.xsl"));
    }

    /** Get the User Rights required for this plugin. **/
    public int getRequiredUserRights(){
        return(0);
    }

    
    private String getOverallHealthStatus( HttpServletRequest request )
    {
      String strHealth ="";
      try
      {
         // An exception here is logged at level 1 and the empty string is kept, so the echo output
         // simply lacks the health part.
         strHealth = new OverallHealthWebPlugin().getXMLStringFromWebPlugin( request );
         OMALogging.getInstance().write( 9, "EchoWebPlugin.getOverallHealthStatus: returning:\n" 
                  + strHealth);
      }
      catch( Exception e) 
      {
          OMALogging.getInstance().write( 1, "EchoWebPlugin.getOverallHealthStatus: an exception has occured\n\t" 
                + e.getMessage());
      }
      
      return strHealth;
    }

    /**
     * Replaces the five XML special characters with entities, for example a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;. A null input is returned as null.
     */
    private static String escapeXml( String s )
    {
       if( s == null )
           return s;
       // The buffer starts at the input length and grows as entities lengthen the text.
       StringBuffer sb = new StringBuffer( s.length() );
       for( int i = 0; i < s.length(); i++ )
       {
           char c = s.charAt( i );
           switch( c )
           {
               case '&':  sb.append( "&amp;" );  break;
               case '<':  sb.append( "&lt;" );   break;
               case '>':  sb.append( "&gt;" );   break;
               case '"':  sb.append( "&quot;" ); break;
               case '\'': sb.append( "&apos;" ); break;
               default:   sb.append( c );
           }
       }
       return sb.toString();
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest request )
    {
       String strXML ="";
       OMACSUtil ocsUtil = new OMACSUtil();
       OMADiscovery disc = new OMADiscovery();
       OMALogging.getInstance().write( 9, "EchoWebPlugin.getXMLStringFromWebPlugin: entry");
       String       sAppName = "omsa" ;

       // get current versions
       String version = "ProductID=";
       strXML+= sendCmdToDA("csda", new String[] 
                               { "omacmd=getaboutinfo",
                                version });
                               
       // echo the string
       String sEchoString = ( (ServletRequest) request ).getParameter( "echoStr" );
       // Characters such as < or & in the parameter become entities inside the element; a missing
       // parameter appears as the text "null".
       strXML += "<EchoString>" + escapeXml( sEchoString ) + "</EchoString>";

       // discovery
       String sDiscoveryData = "";
       sDiscoveryData = sendCmdToDA("hipda", new String[]{"omacmd=getappdiscoveryinfo"});

       String sDrscName = "drsc";
       try
       {
          OMARegistrationEngine engine = OMARegistrationEngine.getInstance(); 
          // If this lookup throws, the catch below skips the RAC address query and the filtering,
          // leaving the discovery data unfiltered.
          engine.getRegisteredObject(sAppName, sDrscName);  //do nothing
  
          // get rac ppp address
          String racAddrData = sendCmdToDA("drsda", new String[] { "omacmd=getracpppaddress" });
          // Pulls the RACPPPAddress value out of the "drsda" reply; filtering happens only if that
          // value is non-null and occurs in the discovery text.
          String racAddr = ocsUtil.getAstrFromXML(racAddrData,"RACPPPAddress");
          // get the launch points
          if( racAddr != null && sDiscoveryData.indexOf( racAddr ) != -1 )
          {
              String strPort  = disc.getServerPort();
              String strScheme = disc.getServerScheme();
                
              // filter out the OMSa
              sDiscoveryData = ocsUtil.filterComponent( sDiscoveryData,
                                                        strScheme + "://" + racAddr + ":" + strPort,
                                                        "ProductLaunchPointList",
                                                        null );
          }
       }
       catch( Exception excp )
       {
           // nothing
       }
       
       // Discovery data is appended whether or not it was filtered.
       strXML += sDiscoveryData;

       String strHealth = getOverallHealthStatus( request );
       strXML+=strHealth;
           
       OMALogging.getInstance().write( 9,
                       "EchoWebPlugin.getXMLStringFromWebPlugin: return:\n" + strXML );
       return( strXML );
    }
    
}
