package com.selnenia.oma.registration;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.xalan.xpath.FuncReplace;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import stec.iws.iws;

/**
 * This class Can be used for embedding a web server into any java based software package.<br>
 * Using this class, we can start/stop a web server - <code>iws</code> - in our application.
 *
 *<P> Application should register with configuration manager engine, for this puropose we need to define an
 *    application registration class. Please refer to <code>OMAApplicationRegistration</code>
 *    We will use this API in case of applications which will host openmanage web interface to monitor and
 *    configure their resources using openmanage web pages.
 *</P>
 */
public class OMAWebServer implements Runnable
{
    /**
     * Connection attempts in shutdown(int) are 100 ms apart, so 1000 caps the wait for the
     * listener to close at roughly 100 seconds.
     */
    private static final int SHUTDOWN_SOCKETPOLL_MAX = 1000;
    private static final int TIMOUT_ONE_SEC  = 1 * 1000;
    /**
     * The polling thread wakes every 15 s; the discovery and GC intervals below are counted down
     * in steps of this value, so they should stay multiples of it.
     */
    private static final int POLLER_TIMEOUT  = 15 * TIMOUT_ONE_SEC;
    private static final int GC_TIMOUT_SECS  = 5 * 60 * TIMOUT_ONE_SEC;
    private static final int NW_POLLER_TIMEOUT  = 5 * TIMOUT_ONE_SEC;
    private static final int OMA_DISCOVERY_INIT_TIMOUT_SECS 	 = 60 * TIMOUT_ONE_SEC;
    private static final int OMA_DISCOVERY_POLL_TIMOUT_SECS  = 5 * 60 * TIMOUT_ONE_SEC;
    private static int _portNum; //the port the web server is listening on
    private static OMALogging _logger = OMALogging.getInstance();
    private static boolean m_bRestart = false;
    private static String _processOwner = null;
    private static boolean  m_bShutdownInProgress = false;
    private static boolean  m_nwShutdown = false;
    private static OMAWebServer _sInstance = null;
    private Thread m_applicationRegistrationThread;
    private Thread m_webServerThread;
    private Thread m_netwareShutdwnThread;
    private static File nwFile = new File("SYS:/ETC/STOPSA.LOG");

    /**
     *  Default Constructor. Users should not call this.
     */
    public OMAWebServer()
    {
        // Runs before any thread starts, so the port and process owner are set before the polling
        // and web server threads read them.
        init();

        _logger.write(3, "OMAWebServer: Starting server threads");
        m_applicationRegistrationThread = new Thread(this, "RegisterThread");
        m_applicationRegistrationThread.start();

        m_webServerThread = new Thread(this, "WebServerThread");
        m_webServerThread.start();

        Thread pollingThread = new Thread(this, "PollingWorkerThread");
        pollingThread.start();

        if (System.getProperty("os.name").startsWith("NetWare"))
        {//It is Netware platform
            m_netwareShutdwnThread = new Thread(this, "PollingNWShtdwnThread");
            m_netwareShutdwnThread.start();
        }

        // The constructor blocks here until registration and the web server both finish, which is
        // why main() only loops again once iws has returned.
        try
        {
            m_applicationRegistrationThread.join();
        }
        catch (InterruptedException e)
        {
            //ignore
        }

        try
        {
            m_webServerThread.join();
        }
        catch (InterruptedException e)
        {
            //ignore
        }

        // The polling thread sleeps in a loop and only ends on interrupt, so it has to be
        // interrupted before joining or the join would never return.
        pollingThread.interrupt();
        try
        {
            pollingThread.join();
        }
        catch(InterruptedException e)
        {
            //ignore
        }

        if (System.getProperty("os.name").startsWith("NetWare"))
        {//It is Netware platform
            m_netwareShutdwnThread.interrupt();
            try
            {
                m_netwareShutdwnThread.join();
            }
            catch(InterruptedException e)
            {
                //ignore
            }
        }

        _logger.write(3, "OMAWebServer: exiting");

    }

    /**
     * Reads the web server port and process owner. If a specific IP address is configured, tries
     * to bind it up to 5 times, 8 s apart. If that keeps failing, binds all addresses and saves
     * "*" as the configured address.
     */
    private void init()
    {
        OMADiscovery discovery = new OMADiscovery();
        boolean bindFailure = true;
        int count = 0;
        ServerSocket sock = null;
        InetAddress addr = null;

        _portNum = Integer.parseInt(discovery.getServerPort());
        _processOwner = System.getProperties().getProperty("user.name");

        //check if the Server IP address can be bound
        //if not reset it to * (default) and continue
        String ipAddr = discovery.getServerIPAddr();
        if (!ipAddr.equalsIgnoreCase("*"))
        {
            while(bindFailure && count < 5)
            {
                count++;

                try
                {
                    // Cleared before the attempt so the loop ends on success. Each catch sets it
                    // again.
                    bindFailure = false;
                    addr = InetAddress.getByName(ipAddr);
                    //create server socket if we can, set backprob to 5; a connection will be refused if there are
                    //more than back prob number of connections waiting
                    sock = new ServerSocket(_portNum, 5, addr);
                }
                catch(BindException e)
                {
                    bindFailure = true;

                    try
                    {
                        //wait for 8 secs to see if the bind address would come back again
                        Thread.sleep(8000);
                    }
                    catch(InterruptedException e1)
                    {
                    	//this should never happen
                    }
                }
                catch(Exception e)
                {
                    //really bad
                    bindFailure = true;
                    // Only BindException is retried. Any other failure, such as an unresolvable
                    // host name, goes straight to the "*" fallback.
                    break;
                }
            }

            if (bindFailure)
            {//now try binding to asterisk
                try
                {
                    sock = new ServerSocket(_portNum);

                    _logger.write(1, "OMAWebServer.init: Reseting bind address to * (default)");
                    discovery.setServerIPAddr("*");
                }
                catch(Exception e)
                {
                    //resetting did not help either, time to quit
                    _logger.write(1, "OMAWebServer.init: cannot bind web server port");
                }
            }

            if (sock != null)
            {
                try
                {
                    sock.close();
                }
                catch(IOException e)
                {
                    //ignore
                }
            }
        }
    }

    /**
     *  Interface to worker threads we start up.
     */
    public void run()
    {
        // All worker threads share this run(); each one's role is chosen by its thread name, so
        // the names here must match those given in the constructor.
        if (Thread.currentThread().getName().equalsIgnoreCase("RegisterThread"))
        {//our register thread
            _logger.write(8, "OMAWebServer.run: Registering applications");
            //register all applications found within the registry with configuration manager
            com.selnenia.oma.registration.OMARegistrationEngine.getInstance();
            _logger.write(9, "OMAWebServer.run: RegisterThread exiting");
        }
        else
        if ( Thread.currentThread().getName().equalsIgnoreCase("PollingWorkerThread"))
        {//polling thread
            boolean lookingForEvents = true;
            int gcTimeout = GC_TIMOUT_SECS;

            // The first URL registration happens after 60 s, which is 4 wakes of 15 s. After a
            // success the next one comes after 300 s (20 wakes); after a failure it is retried
            // after 60 s again.
            int oma_dis_pollTimeout = OMA_DISCOVERY_INIT_TIMOUT_SECS; // 60 secs for first try

            DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
            OMADiscovery oma_dis = null;

            //loop while no one interrups us
            while (lookingForEvents)
            {
                try
                {
                    // wake up every POLLER_TIMEOUT milliseconds to check for events
                    Thread.sleep(POLLER_TIMEOUT);
                    _logger.write(9, "OMAWebServer.run: PollingWorkerThread woke up");

                    // Check if we need to re-register the URL.  The first try is after 60 secs,
                    // and then every 60 secs on an error to keep the URL registered.
                    // In case of a success we will register ever 5 mins.
                    oma_dis_pollTimeout -= POLLER_TIMEOUT;
                    if (oma_dis_pollTimeout <= 0)
                    {//interval to re-register the URL
                        oma_dis = new OMADiscovery();
                        int result = oma_dis.registerOMA(this);

                        if (result == 0) //success
                        {
                            oma_dis_pollTimeout = OMA_DISCOVERY_POLL_TIMOUT_SECS;
                        }
                        else
                        {
                            oma_dis_pollTimeout = OMA_DISCOVERY_INIT_TIMOUT_SECS;
                        }

                        oma_dis = null;
                        _logger.write(9, "OMAWebServer.run: URL registration performed at " + df.format(new Date()));

                    }

                    // Check if we need to garbage collect
                    gcTimeout -= POLLER_TIMEOUT;

                    // With a 300 s GC interval and 15 s wakes, System.gc() is requested every 20th
                    // wake.
                    if (gcTimeout <= 0)
                    {
                        // reset timer
                        gcTimeout = GC_TIMOUT_SECS;

                        // garbage collect
                        System.gc();
                        _logger.write(9, "OMAWebServer.run: garbage collection requested at " + df.format(new Date()));
                    }
                }
                catch (InterruptedException e1)
                {
                    //we were interrupted, exit
                    lookingForEvents = false;
                }
            }
            _logger.write(9, "OMAWebServer.run: PollingWorkerThread exiting");
        }//polling thread
        else if (Thread.currentThread().getName().equalsIgnoreCase("PollingNWShtdwnThread"))
        {
            if(System.getProperty("os.name").startsWith("NetWare"))
            {//It is Netware platform
                //loop while no one interrups us
                while(!m_nwShutdown)
                {
                    try
                    {
                        // wake up every NW_POLLER_TIMEOUT milliseconds to check for events
                        Thread.sleep(NW_POLLER_TIMEOUT);
                        _logger.write(9, "OMAWebServer.run: PollingNWShtdwnThread woke up");

                        if (nwFile.exists())
                        {//exists
                            m_nwShutdown = true;
                            String jdkVer = System.getProperty("java.version");
                            // Keeps everything before the last dot: "1.4.2" gives 1.4, which is
                            // above 1.2 and shuts down through iws. "1.2.2" gives 1.2, which is
                            // not above 1.2 and takes the unload path.
                            Double version = new Double (jdkVer.substring( 0, jdkVer.lastIndexOf('.')));
                            float ver = version.floatValue();
                            if ((ver != 0)&& (ver > 1.2f))
                            {// This is a JDK newer than 1.2
                                shutdown();
                            }
                            else
                            {
                                Runtime r = Runtime.getRuntime();
                                Process process = null;
                                nwFile.delete();
                                _logger.write(3, "OMAWebServer.run: NetWare Shutdown file deleted.");
                                // This is the old JDk 1.1.7B version. Unload Java
                                try
                                {
                                    _logger.write(3, "JDK1.1.7B version found, unloading Java");
                                    process = r.exec("unload java");
                                }
                                catch (IOException e)
                                {
                                    _logger.write(3, "OMAWebServer.run: "+e.toString());
                                }
                            }
                        }
                    }
                    catch(InterruptedException e1)
                    {
                        //we were interrupted, exit
                        m_nwShutdown = true;
                    }
                }
                _logger.write(9, "OMAWebServer.run: Netware Pollingthread exiting");
            }
        }
        else if (Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
        {
            //start the web server (iws)
            OMACSUtil cs = OMACSUtil.getInstance();
            String installPath = cs.getOMAInstallPath();
            String[] args = null;
            Properties sysProps = System.getProperties();
            String iwsPath;
            try
            {
                // Swaps the trailing install folder for "iws"; "/opt/x/oma/bin" becomes
                // "/opt/x/iws". If lowercase "oma" is absent, lastIndexOf returns -1, substring
                // throws, and the uppercase form is tried.
                iwsPath = installPath.substring(0, installPath.lastIndexOf("oma"));
                iwsPath = iwsPath + "iws"; //gives absolute path to web server; assume 'oma' is in lower case in the path
            }
            catch(StringIndexOutOfBoundsException oob)
            {
                iwsPath = installPath.substring(0, installPath.lastIndexOf("OMA"));
                iwsPath = iwsPath + "iws"; //gives absolute path to web server; assume 'oma' is in upper case in the path
            }
            
            args = new String[1];
            args[0] = iwsPath;
            _logger.write(8, "OMAWebServer.run: Starting the Web Server at " + iwsPath);
            //Start the web server (iws)
            try
            {
                String jdkVer = System.getProperty("java.version");
                // Only on NetWare with JDK 1.2 or later: configures iws to use the JSSE socket
                // handler and puts the JSSE jars on the class path.
                if(System.getProperty("os.name").startsWith("NetWare") && (cs.CompareVersions(jdkVer, "1.2") >=0 ))
                    {
                        String iwsini= iwsPath;
                        iwsini=iwsini+"/config/iws.ini";
                        
                        Inimodifier ini_modifier= new Inimodifier(iwsini);
                        ini_modifier.modifycontent( "", "secure_socket_handler", "stec.iws.JsseSecureSocketHandler" );
                        ini_modifier.flush();


                        //Add the jar file paths that for NetWare are not in a contiguous structure and are
                        //not in the JDK distribution path for SUN as well.
                        //'jsse.jar', 'jcert.jar', 'jnet.jar'
                        String classPath = System.getProperty("java.class.path");
                        // After this block, paths holds "<install>/lib/jcert.jar", then is cut
                        // back to "<install>" to build "<install>/lib/jnet.jar". The entries are
                        // joined with ';'.
                        String paths = installPath;
                        String path = paths.concat("/lib/jsse.jar");
                        paths = paths.concat("/lib/jcert.jar");
                        classPath = classPath + ";" + path + ";" + paths;
                        paths = paths.substring(0,paths.lastIndexOf("/lib"));
                        paths = paths.concat("/lib/jnet.jar");
                        
                        //for NetWare append the following jar to the search path
                        //'jnet.jar'
                        classPath = classPath + ";" + paths;
                        sysProps.put("java.class.path", classPath);
                        System.setProperties(sysProps);

                        /**
                        * Create a pseudo URL to force JSSE stream handler, which is
                        * then used exclussively by the web server.
                        */
                         sysProps.put("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                        Class handler = null;
                        
                        try
                        {
                            handler = Class.forName("com.sun.net.ssl.internal.ssl.Provider");

                            if (handler != null)
                            {
                                // Adds the provider only when none named SunJSSE is registered, so
                                // no duplicate provider is added on restart.
                                if ( java.security.Security.getProvider("SunJSSE") == null )
                                {
                                    java.security.Security.addProvider((java.security.Provider)handler.newInstance());
                                }
                            }
                            handler = null;
                        }
                        catch(ClassNotFoundException e)
                        {
                            _logger.write(8, "Unable to load the JSSE stream handler.");
                            throw new Exception("Unable to load the JSSE SSL stream handler."+
                                                "Check classpath."+ e.toString());
                        }//JSSE handler
                    }//NetWare&&JDK>=1.2
                sysProps.put("omsa.xslroot", cs.getOMAXSLRootPath());

                // set the internal SERVICE system property to 'true'.
                sysProps.put("SERVICE", "true");

                //install the Xalan replace function (OMSA Specific).
                org.apache.xalan.xpath.XPath.installFunction("omsa-replace", new FuncReplace());

                // Apps are notified and the URL is published before iws.main, which does not
                // return until the server stops.
                initStartServer();

                _logger.write(9, "OMAWebServer.run: calling iws main");
                try
                {
                stec.iws.iws.main(args);//contact iws here (web server) //control is given to web server and returns only after IWS main returns 
                }
                catch(Exception e)
                {
                    _logger.write(1, "OMAWebServer.run: Exception occured " + e.toString());
                }

                try
                {
					// Runs only after iws.main returns normally. An UnsatisfiedLinkError here is
					// logged so that the NetWare cleanup below still runs.
					initStopServer(); //here we are waiting after iws main returns 
                }
                catch(UnsatisfiedLinkError e)
                {
                    _logger.write(3, "OMAWebServer.run: "+e.toString());
                }

                if(System.getProperty("os.name").startsWith("NetWare"))
                {
                    nwFile.delete();
                    _logger.write(3, "OMAWebServer.run: NetWare Shutdown file deleted.");

                    Double version = new Double (jdkVer.substring( 0, jdkVer.lastIndexOf('.')));
                    float ver = version.floatValue();
                    Runtime r = Runtime.getRuntime();
                    Process process = null;
                    //For older JDKs do not unlink.
                    if ((ver != 0)&& (ver > 1.2f))
                    {// This is a JDK newer than 1.2
                        try
                        {
                            process = r.exec("java -unloadOMAJDB32");
                            _logger.write(3, "Unlinking OMAJDB32.NLM from JAVA.NLM");
                        }
                        catch (IOException e)
                        {
                            _logger.write(3, "OMAWebServer.run: "+e.toString());
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Any startup or runtime failure withdraws the published URL, so registered
                // applications stop pointing at a server that is not running.
                _logger.write(1, "OMAWebServer.run: Exception occured " + e.toString());
                //clean up with the registration engine
                //so that it can notify all applications
                OMADiscovery dis = new OMADiscovery();
                dis.unRegisterOMA(this);
            }

            _logger.write(9, "OMAWebServer.run: WebServerThread exiting");
        }
    }

    /**
     * Synchronized with initStopServer so start and stop notifications and log entries never
     * interleave.
     */
    private synchronized void initStartServer()
    {
        _logger.write(9, "OMAWebServer.initStartServer: entry");
        _logger.write(3, "OMAWebServer.initStartServer: Server START, notify Apps");
        OMARegistrationEngine.getInstance().notifyServerStart(new OMAServerStartEvent());
        //publish Server URL address
        OMADiscovery dis = new OMADiscovery();
        dis.registerOMA(this);
        OMACSUtil cs = OMACSUtil.getInstance();
        String name = "<Parameter name=\"Name\" value=\"" + cs.getOEMTitleCompanyName() + " " + cs.getOEMTitleCoreProductName() + "\" />";

        cs.appendToCmdLog(5901, _processOwner, "OMASERVER", name, 4);

        _logger.write(9, "OMAWebServer.initStartServer: exit");
    }

    private synchronized void initStopServer()
    {
        _logger.write(9, "OMAWebServer.initStopServer: entry");
        _logger.write(3, "OMAWebServer.initStopServer: Server STOP, notify Apps");
        OMARegistrationEngine.getInstance().notifyServerShutdown(new OMAServerShutdownEvent());
        OMADiscovery dis = new OMADiscovery();
        dis.unRegisterOMA(this);
        OMACSUtil cs = OMACSUtil.getInstance();
        String name = "<Parameter name=\"Name\" value=\"" + cs.getOEMTitleCompanyName() + " " + cs.getOEMTitleCoreProductName() + "\" />";
        cs.appendToCmdLog(5902, _processOwner, "OMASERVER", name, 4);
        _logger.write(9, "OMAWebServer.initStopServer: exit");
    }

    /**
     * driver program
     */
    public static void main(String[] args)
    {
        _logger.write(3, "OMAWebServer.main: entry");
        // Each pass builds a server that blocks until iws stops. restart() sets m_bRestart so
        // another server is built; any other shutdown ends the loop.
        do
        {
            m_bRestart = false;
            m_bShutdownInProgress = false;
            m_nwShutdown = false;
            _sInstance = new OMAWebServer();
            _sInstance = null;
        }
        while (m_bRestart);

        m_bShutdownInProgress = false;;

    	// This is a hook to allow Java-related bmc's to properly close any app logs that they may have opened.
    	// The java system property (doesn't matter what value is set to) forces termination.
        
        if (System.getProperty("OMAWS_FORCE_EXIT") != null)
        {              
            _logger.write(2, "OMAWebServer.main: calling system exit");
            System.exit(0);
        }
        _logger.write(3, "OMAWebServer.main: exit");
        
        // On NetWare, a shutdown triggered by the stop file forces the VM to exit, because other
        // threads may still be keeping it alive.
        if(System.getProperty("os.name").startsWith("NetWare") && m_nwShutdown)
        {
            System.exit(0);

        }
    }

    /**
     * Restart the web server
     */
    public static void restart()
    {
        _logger.write(3, "OMAWebServer.restart: restarting the web server");
        m_bRestart = true;
        // Short.MAX_VALUE is the code passed to iws for a restart, while shutdown() passes 0.
        // m_bRestart is set first so main() builds a new server.
        shutdown(Short.MAX_VALUE);
    }

    /**
     * Stops all active connections and shuts down the web server gracefully
     */
    public static boolean shutdown()
    {
        _logger.write(3, "OMAWebServer.shutdown: shutting the server down");
        shutdown(0);
        // Returns whatever iws reports, after the listening socket has closed or the poll has
        // timed out.
        return iws.shutdown();
    }

    /**
     * Determine if shutdown is in progress
     * @return 1 if shutdown is in progress, otherwise 0
     */
    public static int isShuttingDown()
    {
        // Returns an int (1 or 0) rather than a boolean.
        if ( m_bShutdownInProgress )
        {
            return 1;
        }
        return 0;
    }

    /**
     * Stop this webserver.
     * @param code - the type of shutdown requested, passed on to iws.
     */
    public static void shutdown(int code)
    {
        _logger.write(3, "OMAWebServer.shutdown: shutting the server down. code = " + code);
        // Set before stopping iws so that callers of isShuttingDown() see it for the whole wait.
        m_bShutdownInProgress = true;
        iws.shutdown(code);
        //polling loop to determine the exact time when the web server actually stopped listening on the socket
        int count = 0;
        String host = new OMADiscovery().getServerIPAddr();
        if ("*".equals(host))
        {
            host = "localhost";
        }
        // A successful connect means iws is still listening; the first refused connection
        // (IOException) ends the wait. count ends above the maximum only when every attempt
        // connected.
        while(count <= SHUTDOWN_SOCKETPOLL_MAX)
        {
            Socket tmp;

            try
            {
                tmp = new Socket(host, _portNum);
                tmp.close();
                try
                {
                    //sleep for a 10th of a second
                    Thread.sleep(100);
                }
                catch(InterruptedException ignore)
                {
                    //ignore
                }
                count++;
            }
            catch(IOException ioe)
            {
                //Socket not in listening state
                break;
            }
        }

        if (count > SHUTDOWN_SOCKETPOLL_MAX)
        {
            _logger.write(2, "OMAWebServer.shutdown: socket wake polling timed out!");
        }
        _logger.write(9, "OMAWebServer.shutdown: exiting");
    }
}
