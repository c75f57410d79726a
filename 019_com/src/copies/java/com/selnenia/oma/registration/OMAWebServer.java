package com.selnenia.oma.registration;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMAKeystore;
import com.selnenia.oma.common.OMALogging;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The main startup class for the web server.
 */
public class OMAWebServer implements Runnable {
    /**
     * Constructor called from <b>main()</b>
     * <p>
     * Spawns the threads used to do all of the processing.
     *
     */
    public OMAWebServer()
    {
        // init must finish before any thread starts, because the threads read the port number and
        // the process owner that it sets.
        init();

        _logger.write (3, "OMAWebServer: Starting server threads");
        
        // Starting the thread that registers the other OMA Applications with the Web Server.
        m_applicationRegistrationThread = new Thread (this, "RegisterThread");
        m_applicationRegistrationThread.start();

        // Starting the thread that actually runs the web server.
        m_webServerThread = new Thread (this, "WebServerThread");
        m_webServerThread.start();

        // Starting the thread that periodically requests garbage collection.
        Thread pollingThread = new Thread (this, "PollingWorkerThread");
        pollingThread.start();

        // Starting the Netware polling thread for checking the Shutdown file
        if (System.getProperty("os.name").startsWith("NetWare"))
        {
          m_netwareShutdwnThread = new Thread (this, "PollingNWShtdwnThread");
          m_netwareShutdwnThread.start();
        }

        // Wait for the threads to complete....
        try {
            // The constructor blocks until the registration and web server threads finish. Only
            // after that are the polling threads interrupted, so one pass of main's restart loop
            // lasts for the whole life of the server.
            m_applicationRegistrationThread.join();
            } 
        catch (InterruptedException e) {}
        try {
            m_webServerThread.join();
            } 
        catch (InterruptedException e) {}

        // Shutdown the polling worker thread
        pollingThread.interrupt();
        try {
            pollingThread.join();
            } 
        catch (InterruptedException e) {}

        // Shutdown the Netware polling thread for checking the Shutdown file
        if (System.getProperty("os.name").startsWith("NetWare"))
        {
          m_netwareShutdwnThread.interrupt();
          try {
            m_netwareShutdwnThread.join();
          }
          catch (InterruptedException e) {}
        }

        _logger.write (3, "OMAWebServer: exiting");
    }

    /**
     * Reads the server port and the process owner and checks that the configured
     * bind address can be used, falling back to * (all addresses) otherwise.
     */
    private void init()
    {
        OMADiscovery webServerDiscover = new OMADiscovery();

        boolean bindspecificaddress = false;
        int bindcount = 0;
        
          _portNum = Integer.parseInt(webServerDiscover.getServerPort());

         //Get Process Owner Name
          _processOwner = System.getProperties().getProperty("user.name");

          // time to bind the address
          String ipaddress = webServerDiscover.getServerIPAddr();

	ServerSocket bindtest = null;


          if (!ipaddress.equalsIgnoreCase("*")) {
	       // Tries up to 5 times to bind the configured address, sleeping 8 s after each
	       // BindException, so startup can wait about 40 s. Any other exception, such as an
	       // unresolvable host, stops the retries at once.
	       while ( bindspecificaddress == false && bindcount <5) {
			bindcount++;
			try {
				// Set before the bind attempt and cleared by each catch, so it stays true only
				// when the ServerSocket was created.
				bindspecificaddress = true;
				InetAddress addr = InetAddress.getByName(ipaddress);
                       	  	bindtest = new ServerSocket(_portNum, 5, addr);
			} catch ( BindException be) {
				// we failed back off for a moment and then retry
				bindspecificaddress = false;
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {};
			} catch (Exception e) {
				bindspecificaddress = false;
				break;
			}
			finally {
				// The socket is only a probe. It is always closed so the real server can bind the
				// port.
				try { 
					if (bindtest != null)
						bindtest.close();
				} catch (IOException e) {};
			}
               } 

	  // When the specific address cannot be bound, the address is reset to "*". This happens only
	  // if a wildcard bind on the same port works. Otherwise the configured address is left as it
	  // is and an error is logged.
	  if ( bindspecificaddress == false) {
		ServerSocket apnet = null;
            	try {
                      	apnet = new ServerSocket(_portNum);
	                 _logger.write (1, "OMAWebServer.init: Reseting bind address to * (default)");
	                 webServerDiscover.setServerIPAddr("*");
            	} catch (Exception e) {
                		 _logger.write (1, "OMAWebServer.init: cannot bind web server port");
               	}
		finally { 
			try {
				if (apnet != null)
					apnet.close();
			} catch (IOException e) {};
		}
 	}
          }


        _logger.write(3, "init: Calling Garbage Collector");
        System.gc();
    }

    /**
     * Used in conjunction with <b>Thread.start()</b>.
     * <p>
     * For the current design, <b>run()</b> is responsible for running the main startup
     * sequence for the server, and therefore dispatches the registration, startup, and 
     * monitoring stages for the web server.
     *
     */
    public void run()
    {
        // Should we register the OMA applications with the Web Server.
        if (Thread.currentThread().getName().equalsIgnoreCase("RegisterThread"))
        {
            _logger.write (8, "OMAWebServer.run: Registering applications");
            OMARegistrationEngine.getInstance();
            _logger.write (9, "OMAWebServer.run: RegisterThread exiting");
        }

        // Should we be the thread that periodically requests garbage collection...
        else if (Thread.currentThread().getName().equalsIgnoreCase("PollingWorkerThread"))
        {
	    DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
            int millisecondsInFiveMinutes = GC_TIMOUT_SECS;
            boolean keepPolling = true;

            while (keepPolling)
            {
                try 
                    {
                    // The constant holds 300000 ms, which is five minutes between GC requests.
                    Thread.sleep(millisecondsInFiveMinutes);
                    System.gc();
                    _logger.write(9, "OMAWebServer.run: garbage collection requested at " + timeFormat.format(new Date()));
                    }
                catch (InterruptedException e)
                    {
                    keepPolling = false;
                    }
            }
            _logger.write (9, "OMAWebServer.run: PollingWorkerThread exiting");
        }
        // PollingNWShtdwnThread to check to see if OMA needs to be shutdown.
        else if (Thread.currentThread().getName().equalsIgnoreCase("PollingNWShtdwnThread"))
        {
          if (System.getProperty("os.name").startsWith("NetWare"))
          {
            // Polls every 15 s for the NetWare stop file. An interrupt also sets m_nwShutdown, so
            // main's final NetWare check will exit the JVM.
            while (!m_nwShutdown)
            {
              try
              {
                Thread.sleep(15*1000);
      
                _logger.write (9, "OMAWebServer.run: PollingNWShtdwnThread woke up");
                if (nwFile.exists() == true)
                {
                	m_nwShutdown = true;	
                	String ver = System.getProperty("java.version");
                  	// Takes the version up to its last dot as a float: "1.1.7" gives 1.1. A
                  	// version with no dot makes substring throw, which the InterruptedException
                  	// catch here does not handle.
                  	float jvmVersionFlt = (new Double(ver.substring(0, ver.lastIndexOf('.')))).floatValue();
                  	// On JVMs at or below 1.2 the file is deleted and "unload java" is executed.
                  	// Newer JVMs go through the normal shutdown() instead.
                  	if ((jvmVersionFlt == 0) || (jvmVersionFlt <= 1.2))	
                  	{	
	                  Runtime runTime = Runtime.getRuntime ();
	                  Process proc = null;
	                  nwFile.delete();
	                  _logger.write (3, "OMAWebServer.run: NetWare Shutdown file deleted.");
	                  try 
	                 	{
	  
		        		_logger.write (3, "JDK1.1.7B version found, unloading Java");
	
	  					proc = runTime.exec ("unload java");  
	
	                 	}
	                  catch (IOException e)
	                 	{
	                   	_logger.write (3, "OMAWebServer.run: " + e.toString());
	                 	}
                   } // jvm check
                   else
                   {
                    shutdown();
                   } // jvm version check for > 1.2
                } // File check
              } // try
              catch (InterruptedException ie)
              {
                m_nwShutdown = true;
              }
            } // While Loop
            _logger.write(9, "OMAWebServer.run: Netware Pollingthread exiting");
          } // Netware
        } 
         
         
        // Should we be the thread that actually runs the web server...
        else if (Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
        {

            OMACSUtil cs = OMACSUtil.getInstance();

            // Get the path to the OMA installation
            String path = cs.getOMAInstallPath();

            
            //This is the string array that will hold our parameters that we will sent to the main() of the server 
            String[] webServerArgs = null; 
            
            //Time to grab the system properties
            Properties sysprop = System.getProperties();
        
            // correct for single root and separated roots
            String iwsBinaryRoot;
            try {
            	// if a single root path /... subtract X:\<path>iws
            	int install = path.lastIndexOf("oma");
            	// Places iws next to the "oma" path component: "X:/dir/oma/..." gives
            	// "X:/dir/iws". With no "oma" in the path it falls back to path + "/share/java".
            	if (install != -1) 
            		iwsBinaryRoot = path.substring(0, install) + "iws";
            	else
            		// use oma/share/java path
                    iwsBinaryRoot = path + "/share/java";
            }
            catch (StringIndexOutOfBoundsException oobe)
            {
              // Stripping OMA out will not work in SHARED environment.
              iwsBinaryRoot = path.substring(0, path.lastIndexOf("OMA"))+ "iws";
            }    

            webServerArgs = new String[] {iwsBinaryRoot};      
            
            _logger.write (8, "OMAWebServer.run: Starting the Web Server at " + iwsBinaryRoot);
            try {
			    	// Get the Java Version
			    	String jvmVersion = System.getProperty("java.version");

				/**
				 * Load the appropriate SSL Providers at this place for 
				 * NetWare with JDK 1.2 or higher.
				 */
			    	// Check for Netware other OS can ignore this part and not execute this part    		 
				   if ( (System.getProperty("os.name")).startsWith("NetWare"))
				   {
					// Check for 1.2 or higher Java version and only for JDK
					if (cs.CompareVersions(jvmVersion, "1.2") >= 0) 
					{
						String appendToClassPath = System.getProperty("java.class.path");
						// Dynamically Set the names of the jars : JSSE.jar, jcert.jar and
						// jnet.jar
            
						sysprop.put("java.class.path", (appendToClassPath+ ";" 
							+ path.concat("/lib/jsse.jar")
							+ ";" 
							+ path.concat("/lib/jcert.jar") 
							+ ";" 
							+ path.concat("/lib/jnet.jar")));
                
						// Apply the modified classpath to the system properties
						System.setProperties(sysprop);

						// This is to activate the JSSE stream handler, install the security providers
						// and dynamic loading of the JSSE specification through the typical 
						// Class.forName() calls.
						sysprop.put("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                
						try
						{
							// Dynamically load the class and then add the SunJSSE Providers through
							// addProvider call. This needs to be done only if addProvider call is not
							// made for any of the providers (like SunJSSE's Provider.class)
							Class sslClass = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
							if(null != sslClass)
							{
								// Adds the provider only when none named SunJSSE is registered, so
								// a restart does not register it twice.
								if(null == (Security.getProvider("SunJSSE")))
							       Security.addProvider((Provider)sslClass.newInstance());
							}
						}
						catch (ClassNotFoundException e)
						{
							_logger.write(8,"Unable to load the JSSE stream handler.");
							throw new Exception("Unable to load the JSSE SSL stream handler."+ "Check classpath." + e.toString());
						}
					}
				}
		
				sysprop.put("omsa.xslroot",cs.getOMAXSLRootPath());
				sysprop.put("SERVICE","true");

			// The keystore passwords are published as system properties so the started server can
			// read them.
			OMAKeystore keyStore = new OMAKeystore();	
			String keystore_password = keyStore.getStorePass();
			String key_password = keyStore.getKeyPass();
			
			try
			{
					sysprop.put("keystore_password",keystore_password);
					sysprop.put("key_password", key_password);
			}
			catch(Exception e)
			{
				OMALogging.getInstance().write(9,"OMAWebserver:Exception occured:"+e.getMessage());
			}         	
               // Applications are notified of server start before the blocking start call below.
               // initStopServer runs only after that call returns.
               initStartServer();
               
	       /* The class, action and function used to start the web server
	        * are read from the ini file.
		*/
               _logger.write(9, "OMAWebServer.run: calling iws main");
               OMACSUtil cuCSUtil= OMACSUtil.getInstance();
               cuCSUtil.setOMPRVPath();
	       Inimodifier inifile = new Inimodifier(cuCSUtil.omprv);
	       // With no startclass in the ini file, nothing is started and the code goes straight to
	       // the stop notification.
	       String startclass_str = inifile.getContent("startclass");
	       if(null != startclass_str){
	       try {
		Class startclass = Class.forName(startclass_str);
                Class mainarg_type[] = new Class[1];
                Class parm = Class.forName("java.lang.String");
		Object arglist = null;
		// The start method gets either the configured start action or the iws root
		Object mainInfo = null;
		String oma_startaction = inifile.getContent("startaction");
		// The start function gets one String[] holding either the startaction from the ini file
		// or, when that is missing or empty, the iws root.
		if((null != oma_startaction) && !oma_startaction.isEmpty()){
			  mainInfo = Array.newInstance(parm, 1);
			  Array.set(mainInfo, 0, oma_startaction);
		}
	        else{
	                  mainInfo = Array.newInstance(parm, 1);
                	  Array.set(mainInfo, 0, iwsBinaryRoot);
		}

		// The method is looked up with a String[] parameter, so a configured startfunction must
		// take exactly one String[].
		mainarg_type[0] = mainInfo.getClass();
		String startfunction = inifile.getContent("startfunction");
		if(null == startfunction) {
			startfunction = "main";
		}
		java.lang.reflect.Method startup = startclass.getMethod(startfunction,mainarg_type);
		Object pluginclassStartObj = startclass.newInstance();
		Object s_start[] = {mainInfo};
		// Expected to block for as long as the server runs. When it returns, the stop steps that
		// follow are run.
		startup.invoke(pluginclassStartObj, s_start);
	       } catch (Exception e) {
		_logger.write (1, "OMAWebServer.run: Exception occured " + e.toString());
	       }
               }
               try {
               initStopServer();
                } catch (UnsatisfiedLinkError ue)
            {
               _logger.write(3,"OMAWebServer.run: " + ue.toString());
            }
               if (System.getProperty("os.name").startsWith("NetWare"))
               {
                 nwFile.delete();
                 _logger.write (3, "OMAWebServer.run: NetWare Shutdown file deleted.");
                 // Uses the same up-to-last-dot parse as the polling thread. OMAJDB32 is unloaded
                 // only on JVMs newer than 1.2.
                 float jvmVersionFlt = (new Double(jvmVersion.substring(0, jvmVersion.lastIndexOf('.')))).floatValue();
                 Runtime runTime = Runtime.getRuntime ();
                 Process proc = null;
                 // JDK1.2 or higher Unloading OMAJDB32.NLM
                 if ((jvmVersionFlt != 0) && (jvmVersionFlt > 1.2))	
                 {
	                 try
	                 {
	  
		        		proc = runTime.exec ("java -unloadOMAJDB32");  
					_logger.write (3, "Unlinking OMAJDB32.NLM from JAVA.NLM");	
                         	
	                 }
	                 catch (IOException e)
	                 {
	                   _logger.write (3, "OMAWebServer.run: " + e.toString());
	                 } 
                 } //JDK1.2 for netware loop
               } // Netware
               
	    } // try
	    catch (Exception e) 
            {
                _logger.write (1, "OMAWebServer.run: Exception occured " + e.toString());
            }

            _logger.write (9, "OMAWebServer.run: WebServerThread exiting");
        } // else if

    }

    private synchronized void initStartServer() {

        _logger.write(9, "OMAWebServer.initStartServer: entry");
        _logger.write(3, "OMAWebServer.initStartServer: Server START, notify Apps");

        OMARegistrationEngine oRegEngine = OMARegistrationEngine.getInstance();
        oRegEngine.notifyServerStart( new OMAServerStartEvent() );
        
       	OMACSUtil cs = OMACSUtil.getInstance();
        cs.appendToCmdLog( 5901, _processOwner, "OMASERVER",
					  "<Parameter name=\"Name\" value=\""+cs.getOEMTitleCompanyName()+" "+cs.getOEMTitleCoreProductName()+"\" />", 4);

        _logger.write(9, "OMAWebServer.initStartServer: exit");
    }

    private synchronized void initStopServer() {

        _logger.write(9, "OMAWebServer.initStopServer: entry");
        _logger.write(3, "OMAWebServer.initStopServer: Server STOP, notify Apps");
        
        OMARegistrationEngine oRegEngine = OMARegistrationEngine.getInstance();
        oRegEngine.notifyServerShutdown(new OMAServerShutdownEvent());
         
        OMACSUtil cs = OMACSUtil.getInstance();
        cs.appendToCmdLog( 5902, _processOwner, "OMASERVER",
					  "<Parameter name=\"Name\" value=\""+cs.getOEMTitleCompanyName()+" "+cs.getOEMTitleCoreProductName()+"\" />", 4);

        _logger.write(9, "OMAWebServer.initStopServer: exit");
    }

    public static void main(String[] java){

        _logger.write(3, "OMAWebServer.main: entry");
		
	if (System.getProperty("os.name").startsWith("NetWare"))
		{
                  Inimodifier cuMod = new Inimodifier("sys:\\system\\omdata\\config\\omnwbk.var");
			// look for the InstallRoot
               		String sOMTgtDirRootKey = cuMod.getContent("OMTgtDirRootFull");
               		// Collapses the doubled backslashes read from the .var file into single ones
               		// before the path is built.
               		sOMTgtDirRootKey = replace_string(sOMTgtDirRootKey,"\\\\","\\");
               try {
                  sOMTgtDirRootKey = sOMTgtDirRootKey.concat("\\iws\\classes\\iws.jar");
                  File classFile = new File(sOMTgtDirRootKey);
                  // On NetWare without iws.jar installed, the process exits at once with status 0.
                  if (classFile.exists() == false)
                  {
		       // This means that Webserver is not installed and it needs to exit gracefully 		
			_logger.write(3, "OMAWebServer.main: Exit when WebServer not Installed.");
                    System.exit(0);
                  }
               } catch (Exception e) {
               }
		}
            
        // Each pass builds a server that blocks until it stops. restart() sets m_bRestart, so a
        // fresh instance is started.
        do
        {
            m_bRestart = false;
            m_bShutdownInProgress = false;
            m_nwShutdown = false;
            _sInstance = new OMAWebServer();
            _sInstance = null;
        }
        while (m_bRestart);
        
        m_bShutdownInProgress = false;
        // Setting the OMAWS_FORCE_EXIT property makes the JVM exit after shutdown, to any value.
        if ( System.getProperty("OMAWS_FORCE_EXIT") != null )
        {
            _logger.write(2, "OMAWebServer.main: calling system exit");
            System.exit(0);
        }
        
        
        if (System.getProperty("os.name").startsWith("NetWare"))
           if (m_nwShutdown == true)
              System.exit(0);
           
        _logger.write(3, "OMAWebServer.main: exit");
    }

    public static String replace_string(String text, String replace, String replacement_text){
      // Note that this is slow on large input strings, since it
      // doesn't use a string buffer.  If this needed to be fast,
      // we could increase the size of the replacement_text strings,
      // but for now speed isn't required - the strings I'm changing
      // here aren't that big, and it isn't called thousands of times.

      int len, pos1, pos2;

      if (text==null) return text;

      if (replace==null) return text;

      if (replacement_text==null) replacement_text="";

      // Replaces every occurrence left to right, and the search resumes after the inserted text.
      // When the replacement contains the pattern, as with "a" to "aa", this keeps the loop from
      // running forever.
      len=text.indexOf(replace);
      // Esto lo uso para evitar las repeticiones infinitas...

      pos1=0; pos2=len;

      while(pos2 != (-1)) {

        text=text.substring(0, pos2) +replacement_text + text.substring(pos2+replace.length());

        pos1=pos2+replacement_text.length();
        pos2=text.indexOf(replace, pos1);
      }

      return text;
    }
         
    public static void restart()
    {
        _logger.write(3, "OMAWebServer.restart: restarting the web server");
        m_bRestart = true;
        // Short.MAX_VALUE is only a code that gets logged, and it marks the call as a restart.
        shutdown(Short.MAX_VALUE);
    }

    public static boolean shutdown()
    {
        _logger.write(3, "OMAWebServer.shutdown: shutting the server down");
        shutdown(0);
        return true;
    }

    public static int isShuttingDown()
    {
        if ( m_bShutdownInProgress )
            return 1;
        return 0;
    }
    
    /**
     * Shuts the web server down.
     * <p>
     * Invokes the stop class, action and function configured in the ini file, then
     * polls the server port until it no longer accepts connections.
     *
     * @param  code    the shutdown code, written to the log
     *
     */
    public static void shutdown(int code)
    {
        _logger.write(3, "OMAWebServer.shutdown: shutting the server down. code = " + code);
        m_bShutdownInProgress = true;
        
        OMACSUtil cuCSUtil = OMACSUtil.getInstance();
        cuCSUtil.setOMPRVPath();
      	 Inimodifier inifile = new Inimodifier(cuCSUtil.omprv);
	 String stopclass_str = inifile.getContent("stopclass");
	 if(null != stopclass_str)//We have a valid stopClass and the corresponding methods
	 {
	 	try
	  	{
	  		Class stopclass = Class.forName(stopclass_str);
	  		Class mainarg_type[] = new Class[1];
	  		Class parm = Class.forName("java.lang.String");
	  		Object arglist = null;
		
	  		// The stop method gets the configured stop action, if there is one
	  		Object mainInfo = null;
			String oma_stopaction = inifile.getContent("stopaction");
			if((null != oma_stopaction) && !oma_stopaction.isEmpty())
			  {
				  mainInfo = Array.newInstance(parm, 1);
				  Array.set(mainInfo, 0, oma_stopaction);
	  			  mainarg_type[0] = mainInfo.getClass();
			  }
	  		else
			  {
				  arglist = null;
				  // With no stopaction the stop method is looked up and called with no arguments.
				  // With a stopaction it gets a one-element String[].
				  mainarg_type = null;
			  }
				
	  		String stopfunction = inifile.getContent("stopfunction");
            		if(null == stopfunction) {
            		stopfunction = "main";
	    		}
	    		java.lang.reflect.Method shutdown = null;
	    		Object pluginclassShutdownObj = null;
	    		Object s_stop[] = null;
	    		if(null != mainarg_type)//We have params to pass then invoke the right method
	    		{
				shutdown = stopclass.getMethod(stopfunction,mainarg_type);
				pluginclassShutdownObj = stopclass.newInstance();
				s_stop = new Object[1];
				s_stop[0] = mainInfo;	    			
	    			shutdown.invoke(pluginclassShutdownObj, s_stop);	    			
	    		}
	    		else //No params just invoke the method
	    		{
	    			shutdown = stopclass.getMethod(stopfunction);
	    			pluginclassShutdownObj = stopclass.newInstance();
	    			shutdown.invoke(pluginclassShutdownObj);
	    		}
	  	}
	  	catch(Exception e) {OMALogging.getInstance().write(1,"OMAWebServer.java:Error occured :"+e.toString());}
	 } 
     	
        int counter = 0;
        String pollHost = new OMADiscovery().getServerIPAddr();
        if ("*".equals(pollHost))
            pollHost = "localhost";
        // Connects to the server port every 100 ms until a connection is refused. After 1001
        // successful connects, about 100 s, it gives up and logs a timeout.
        while (counter <= 1000)
        {
            try
            {
                Socket sock = new Socket(pollHost, _portNum);
                sock.close();
                try { Thread.sleep(100); } catch (InterruptedException ie) {}
                ++counter;
            }
            catch (IOException ioe)
            {
                break;
            }
        }
        
        if (counter > 1000)
        {
            _logger.write(2, "OMAWebServer.shutdown: socket wake polling timed out!");
        }

        _logger.write(9, "OMAWebServer.shutdown: exiting");
    }
         
    
    private static final int SHUTDOWN_SOCKETPOLL_MAX = 1000;
    private static final int TIMOUT_ONE_SEC = 1000;
    private static final int GC_TIMOUT_SECS = 300000;
    private static int _portNum = 0;
    private static OMALogging _logger = null;
    private static boolean m_bRestart = false;
    private static String _processOwner = null;
    private static boolean m_bShutdownInProgress = false;
	private static boolean m_nwShutdown = false;
    private static OMAWebServer _sInstance = null;

    // Thread object for spawning the registration process.
    private Thread m_applicationRegistrationThread;

    // Thread object that should end up spawining the web server.
    private Thread m_webServerThread;

    // Thread that polls for the NetWare shutdown file.
    private Thread m_netwareShutdwnThread;
	/**
	 * The NetWare stop file. Its existence triggers shutdown, and it is deleted once handled.
	 */
	private static File nwFile = new File("SYS:/ETC/STOPSA.LOG");

    // Static initializer.
    static
    {
        // The OMA logging object.
        _logger = OMALogging.getInstance();
    }
}
