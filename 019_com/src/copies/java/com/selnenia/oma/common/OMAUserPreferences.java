package com.selnenia.oma.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
*  This class contains the saved user preferences for a particular user.
*/


public class OMAUserPreferences
{

   /*------------------------------------------------------------------------------
    * functions that deal with user skin and email messages
    *----------------------------------------------------------------------------*/

   
   
   /**
    * Constructor that takes the just the username.
    *
    * @param userName The username of the user who request preferences
    *
    */
   public OMAUserPreferences ( String userName )
   {
      OMALogging.getInstance().write(7, "OMAUserPreferences.OMAUserPreferences: loading preferences for " + userName);
      // The flags start cleared; on Windows the name is normalised to a domain-qualified form and
      // the flags are set.
      localMcFlag = false;
      userSearchFlg = false;
      if (System.getProperty("os.name").startsWith("Windows")) 
      {
         modifyUserName(userName);
         m_windowsOS = true;
      }
      else 
      {
         m_sUserName = userName;
      }
      // Runs after the name is settled, since every lookup key in loadPreferences is built from
      // m_sUserName.
      loadPreferences();
   }
   
   /*
    * loads the identification of the current hostname.
    * also, searches for the domain name for the user name passed in.
    * if no domain name in passed in, then indicate that we need to do a search by the domain name.
    * If the domain name is equivalent to the hostname, do the old search method based on hostname
    * and ignoring domain name.
    */
   private  void modifyUserName(String userName)
   {
      OMACSUtil oma_util = new OMACSUtil();
      // Only the first backslash separates domain from user, so "a\b\c" gives domain "a" and user
      // "b\c".
      int indx = userName.indexOf("\\");
      m_sHostname = oma_util.getHostName();
      if ( indx  == -1) //normal case, no domain name.
      {
         // A bare name gets the lowercased host as its domain, so "bob" on host "SRV1" becomes
         // "srv1\bob".
         userName = m_sHostname.toLowerCase() + "\\"+ userName;
         localMcFlag = true;
         // Only a bare name sets userSearchFlg, which turns on the substring scan in
         // loadPreferences.
         userSearchFlg = true;
         
      }
      
      else  // starts with a domain name, if the domain name equals the hostname, use
              // the old logic.
      {
          String pref_domain_name = userName.substring(0, indx).toLowerCase();
          // The domain match ignores case; a domain that differs from the host leaves both flags
          // as they were and the name unchanged.
          if ( pref_domain_name.compareTo( m_sHostname.toLowerCase()) == 0 )
          {
              // The domain part is stored lowercased while the user part keeps its case.
              userName = pref_domain_name +"\\"+ userName.substring(indx+1);
              localMcFlag = true;
          }
      }  
      
      m_sUserName = userName;
      
   }
   
   
   /**
    * Retrieves the users chosen color scheme
     * @return the color scheme desired by the user
   */
   public String getScheme()
   {
      OMALogging.getInstance().write(7, "OMAUserPreferences.getScheme: scheme = " + m_sScheme);    
      return m_sScheme;
   }
   
   /**
    * Sets the user's color scheme
     * @param scheme the color scheme to use
   */
   public void setScheme ( String scheme )
   {
      m_sScheme = scheme;
   }

   /**
    * Retrieves the users chosen skin
     * @return the skin desired by the user
   */
   public String getSkin()
   {
      OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sSkin);      
      return m_sSkin;
   }
   
   /**
    * Set's the users skin name
    * @param skin the default skin from oma.properties or user preferences.
   */
   public void setSkin ( String skin )
   {
      m_sSkin = skin;
   }

   /**
    * Retrieves the SMTP Email host
     * @return SMTP Host user has defined
   */
   public String getSMTPHost()
   {
      // The log label names skin but the value written is the SMTP host.
      OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sSMTPHost);      
      return m_sSMTPHost;
   }
   
   /**
    * Set's the name for the SMTP host
    * @param SMTP name
   */
   public void setSMTPHost ( String theHost )
   {
       m_sSMTPHost = theHost;
   }

    /**
    * Sets the email delimiter
    * @param inDelimiter email delimiter
    */
    public void setDelimiter(String inDelimiter){
        m_sDelimiter = inDelimiter;
    }

    public String getDelimiter()
    {
        OMALogging.getInstance().write(7, "OMAUserPreferences.getDelimiter: delimiter = " + m_sDelimiter);      
        return m_sDelimiter;
    }
    
   /**
    * Retrieves email to address name
     * @return email to address user has defined or email address that is set
     *         in oma.properties.
   */
   public String getToAddress()
   {
      // The log label names skin but the value written is the to address.
      OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sToAddress);      
      return m_sToAddress;
   }
   
   /**
    * Set's the name for the email to address
    * @param to address
   */
   public void setToAddress ( String theAddress )
   {
      m_sToAddress = theAddress;
   }
   
   /**
    * Retrieves DNS Suffix
     * @return dnssuffix user has defined 
   */
   public String getDNSSuffix()
   {
      // The log label names skin but the value written is the DNS suffix.
      OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sDNSSuffix);      
      return m_sDNSSuffix;
   }
   
   /**
    * Set's the name for the DNS Suffix
    * @param DNSSuffix name
   */
   public void setDNSSuffix ( String theDNSSuffix )
   {
       m_sDNSSuffix = theDNSSuffix;
   }
   
   /**
    * @return Log File Max Size
    */
   public int getCmdLogMaxSize()
   {
       OMALogging.getInstance().write(7, "OMAUserPreferences.getCmdLogMaxSize: cmdLogMaxSize = " + m_cmdLogMaxSize);      
       return m_cmdLogMaxSize;
   }
   
   /**
    * Set's the Omacmdlog max size
    * @param max size of omacmdlog
   */
   public void setCmdLogMaxSize ( int theMaxSize )
   {
       m_cmdLogMaxSize = theMaxSize;
       OMALogging.getInstance().write(7, "OMAUserPreferences.setCmdLogMaxSize: cmdLogMaxSize = " + m_cmdLogMaxSize);
   }
   
   /**
    * Loads the user preferences from the config file
   */
   public void loadPreferences()
   {
      OMACSUtil oma_util = new OMACSUtil();
      String oma_app_root = oma_util.getOMAINIRootPath();
      File myINIFile = new File( oma_app_root + "/oma/ini/oma.properties" );

      boolean matchFound = false;
      
      // locate the config file if it exists and load the properties.
      if ( myINIFile.exists() )
      {  
        try
        {  
           Properties myProperties = new Properties();
           FileInputStream in = new FileInputStream ( myINIFile );
           try { myProperties.load(in); } finally { in.close(); }
           
           // Dots take the place of the backslash, so "srv1\bob" turns into "srv1.bob", the form
           // used inside property keys.
           String search_str = m_sUserName.replace('\\', '.');
           // Everything up to the first dot is dropped, so "srv1.bob" gives "preferences.bob"; a
           // name with no dot is kept whole, because indexOf returns -1.
           String pref_srch = "preferences." + search_str.substring( search_str.indexOf(".") + 1);  //strip off the domain and search for the user
           
           if ( localMcFlag ) 
           {
               Enumeration names = myProperties.propertyNames();
               while ( names.hasMoreElements() ) 
               {
                   String prop_String = (String)names.nextElement();
                   // The name must be followed by '.', so "preferences.bob" does not match keys for
                   // "bobby"; the loop stops at the first match.
                   if ( prop_String.indexOf( pref_srch + "." ) !=  -1) 
                   {
                       matchFound = true;
                       break;
                   }
               }
           }
           
//          A user name found in the host name or in "system" does not count as a match
           if ( m_sHostname.indexOf( search_str.substring( search_str.indexOf(".") + 1)) != -1){
              matchFound = false;
           }
           else{
              String system = "system";
              if ( system.indexOf( search_str.substring( search_str.indexOf(".") + 1)) != -1){
                  matchFound = false;
              }
           }
           
//           Load OMA System Properties First
            m_sDelimiter= myProperties.getProperty("preferences.system.customdelimiter", m_sDelimiter);
            m_sSkin = myProperties.getProperty("preferences.system.skin", m_sSkin);
            // Scheme and to fall back to "" rather than to the current field, so any earlier value
            // is dropped when the key is absent.
            m_sScheme = myProperties.getProperty("preferences.system.scheme","");
            m_sSMTPHost = myProperties.getProperty("preferences.system.smtp", m_sSMTPHost);
            m_sToAddress = myProperties.getProperty("preferences.system.to","");
            m_sDNSSuffix = myProperties.getProperty("preferences.system.dnssuffix", m_sDNSSuffix);   
            try{
                m_cmdLogMaxSize = Integer.parseInt(myProperties.getProperty("preferences.system.cmdlogmaxsize", Integer.toString(m_cmdLogMaxSize)));
            }catch( NumberFormatException nfe ){
                // An unparsable size falls back to the 1MB minimum, not to the value held before.
                m_cmdLogMaxSize = OCSLOG_MIN_SIZE;
            }
            // Sizes outside 1MB..4MB (1048576..4194304 bytes) are reset to the minimum rather than
            // clamped to the nearer bound.
            if ((m_cmdLogMaxSize < OCSLOG_MIN_SIZE) || (m_cmdLogMaxSize > OCSLOG_MAX_SIZE)){
                m_cmdLogMaxSize = OCSLOG_MIN_SIZE;
            }
            //Without a match, load by the full (host qualified) user name
            if ( !(matchFound) ) 
            {
                if ( userSearchFlg ) {
                    Enumeration names = myProperties.propertyNames();
                    while ( names.hasMoreElements() ) 
                    {
                        String prop_String = (String)names.nextElement();
                        // Every key that contains the qualified name followed by '.', ignoring case, is examined,
                        // and the suffix is chosen by substring: "scheme" is tested first, then
                        // "skin", then "to".
                        if ( prop_String.toLowerCase().indexOf( search_str.toLowerCase() + "." ) !=  -1) 
                        {
                            if ( prop_String.indexOf("scheme") != -1) {
                                m_sScheme = myProperties.getProperty(prop_String, m_sScheme);
                            }
                            
                            else if ( prop_String.indexOf("skin") != -1) {
                                m_sSkin = myProperties.getProperty(prop_String, m_sSkin);
                            }
                            
                            else if ( prop_String.indexOf("to") != -1) {
                                m_sToAddress = myProperties.getProperty(prop_String, m_sToAddress);
                            }
                        }
                    }
                }
                
                else {
	                // An exact, case-sensitive key such as preferences.dom.bob.skin is used when
	                // the name arrived already domain-qualified.
	                m_sSkin = myProperties.getProperty( "preferences." + search_str + ".skin", m_sSkin );
	                m_sScheme = myProperties.getProperty( "preferences." + search_str + ".scheme", m_sScheme );
                    m_sToAddress = myProperties.getProperty( "preferences." + search_str + ".to", m_sToAddress );
                }
            }
            //Or load by pref.username
            else 
            {
                // With a match, the keys without a domain, such as preferences.bob.skin, take
                // precedence.
                m_sSkin = myProperties.getProperty( pref_srch + ".skin", m_sSkin );
                m_sScheme = myProperties.getProperty( pref_srch + ".scheme", m_sScheme );
                m_sToAddress = myProperties.getProperty( pref_srch + ".to", m_sToAddress );
            }
        }
        catch ( FileNotFoundException e)
        {
        }
        catch ( IOException f)
        {
        }
      }
   }

   /**
    * Store the user preferences in oma.properties.
   */
   public void storePreferences()
   {
      OMACSUtil oma_util = new OMACSUtil();
      String oma_app_root = oma_util.getOMAINIRootPath();
      File myINIFile = new File( oma_app_root + "/oma/ini/oma.properties" );

      boolean matchFound = false;
      boolean contentFlag = false;
      int indx = 0;
      
      if ( myINIFile.exists() )
      {
        try
        {  
           Properties myProperties = new Properties();
           FileInputStream in = new FileInputStream ( myINIFile );
           try { myProperties.load(in); } finally { in.close(); }
           
           String search_str = m_sUserName.replace('\\', '.');
           
//           There may be properties already in the oma.properties which have pref.username and pref.hostname.
//           Remove those properties and add the properties by pref.username.
           
           String pref_srch = "preferences." + search_str.substring( search_str.indexOf(".") + 1);  //strip off the domain and search for the user
           
           if ( localMcFlag ) 
           {
               Enumeration names = myProperties.propertyNames();
               while ( names.hasMoreElements() ) 
               {
                   String prop_String = (String)names.nextElement();
                   // A hit on the key without a domain ends the scan early, so contentFlag is only
                   // set for keys examined before that hit.
                   if ( prop_String.indexOf( pref_srch + "." ) !=  -1) 
                   {
                       matchFound = true;
                       break;
                   }
                   
                   indx = search_str.length();
                   if ( prop_String.toLowerCase().indexOf( m_windowsOS ? search_str.toLowerCase() : search_str ) !=  -1) 
                   {
                       // contentFlag is set only when the qualified name is followed directly by
                       // '.', so "srv1.bob" counts in "srv1.bob.skin" but not in
                       // "srv1.bobby.skin"; a name that ends the key does not count.
                       if ( prop_String.toLowerCase().indexOf( m_windowsOS ? search_str.toLowerCase() : search_str ) + indx < prop_String.length() && !(prop_String.charAt( prop_String.toLowerCase().indexOf( m_windowsOS ? search_str.toLowerCase() : search_str ) + indx ) != '.') )
                          contentFlag = true;
                   }
               }
           }
           
           // When qualified keys already exist, they are updated in place; otherwise three new
           // qualified keys are added.
           if ( contentFlag ) 
           {
                Enumeration names = myProperties.propertyNames();
                while ( names.hasMoreElements() ) 
                {
                    String prop_String = (String)names.nextElement();
                    if ( prop_String.toLowerCase().indexOf( (m_windowsOS ? search_str.toLowerCase() : search_str) + "." ) !=  -1) 
                    {
                        if ( prop_String.indexOf("scheme") != -1) {
                            myProperties.put(prop_String, m_sScheme);
                        }
                    
                        else if ( prop_String.indexOf("skin") != -1) {
                            myProperties.put(prop_String, m_sSkin);
                        }
                    
                        else if ( prop_String.indexOf("to") != -1) {
                            myProperties.put(prop_String, m_sToAddress);
                        }
                    }
                }
           }
           
           else 
           {
               myProperties.put( "preferences." + search_str + ".skin", m_sSkin );
               myProperties.put( "preferences." + search_str + ".scheme", m_sScheme );
               myProperties.put( "preferences." + search_str + ".to", m_sToAddress );
           }
           // The whole property set is written back, which rewrites every other key and drops the
           // comments the file held.
           FileOutputStream out = new FileOutputStream ( myINIFile );
           try { myProperties.store ( out, "Properties last modified by " + search_str); } finally { out.close(); }
           
           // Once the qualified keys are saved, the older keys without a domain are removed from
           // the file so the two forms cannot conflict.
           if ( matchFound ) 
           {
               String fileName = oma_app_root + "/oma/ini/oma.properties";
               String searchKeys[] = {"preferences." + search_str.substring( search_str.indexOf(".") + 1) + ".skin",
                   "preferences." + search_str.substring( search_str.indexOf(".") + 1) + ".scheme",
               "preferences." + search_str.substring( search_str.indexOf(".") + 1) + ".to"};  
               OMADiscovery dd = new OMADiscovery();
               dd.removeContent(searchKeys, fileName);
           }
        }
        catch ( FileNotFoundException e)
        {
        }
        catch ( IOException f)
        {
        }
      }
   }
   
   /**
    * Store the server address(smtp and dnssuffix) preferences in the OMA properties file
    */
   
   public void storeServerPreferences()
   {
      OMACSUtil oma_util = new OMACSUtil();
      String oma_app_root = oma_util.getOMAINIRootPath();
      File myINIFile = new File( oma_app_root + "/oma/ini/oma.properties" );

      if ( myINIFile.exists() )
      {
        FileInputStream fin=null;
        FileOutputStream fout=null;
        try
        {  
           Properties myProperties = new Properties();
           fin = new FileInputStream ( myINIFile );
           myProperties.load(fin);
           
          //Store OMA System Properties below
           
          myProperties.put("preferences.system.smtp", m_sSMTPHost);
          myProperties.put("preferences.system.customdelimiter", m_sDelimiter);
          myProperties.put("preferences.system.dnssuffix", m_sDNSSuffix);  
          fout = new FileOutputStream ( myINIFile );
          // Only the three server keys change; every other property is written back as loaded.
          myProperties.store (fout, "");
           
          // The streams are closed only on success; an exception skips both close calls.
          fin.close();
          fout.close();
        }
        catch ( FileNotFoundException e)
        {
        }
        catch ( IOException f)
        {
        }
      }
   }

   private String m_sHostname = "";
   private String m_sUserName;

   /**
    * Default skin, used when neither the system key nor a user key supplies one.
    */
   private String m_sSkin = "au";
   private String m_sScheme = "";
   /**
    * These three fields are static, so each value is shared by every instance and the most recent
    * set or load wins.
    */
   private static String m_sSMTPHost = "";
   private String m_sToAddress = "";
   private static String m_sDNSSuffix = "";
   private String m_sDelimiter = "";
   private int m_cmdLogMaxSize = OCSLOG_MIN_SIZE; //1MB
   private static final String PREFERENCES_CMDLOGMAXSIZE = "preferences.system.cmdlogmaxsize";
   /**
    * The flags belong to this instance's user and are set only in modifyUserName; m_windowsOS is
    * the same for every instance.
    */
   private boolean localMcFlag = false;
   private boolean userSearchFlg = false;
   private static boolean m_windowsOS = false;
   
   private static final int OCSLOG_MIN_SIZE = 1048576; //1MB
   private static final int OCSLOG_MAX_SIZE = 4194304; //4MB
}
