/*
 * Runs the embedded iws web server as a set of named threads that all share this Runnable, and
 * run() picks each thread's role from its name. The constructor probes the configured bind address
 * and starts the registration, web server and garbage-collection threads, plus a stop-file poller
 * on NetWare. It then blocks until the registration and server threads end, and interrupts the
 * pollers. The port and the status flags are static and shared with the static shutdown and
 * restart entry points. main keeps building new instances while restart has set its flag.
 */
package com.selnenia.oma.registration;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import stec.iws.iws;

public class OMAWebServer implements Runnable {
    /**
     * This blocks its caller for the whole life of the server, and main relies on it returning
     * only after the web server thread has finished.
     */
    public OMAWebServer () {
        init ();

        _logger.write (3, "OMAWebServer: Starting server threads");

        // Start the registration thread
        m_applicationRegistrationThread = new Thread (this, "RegisterThread");
        // Each thread runs this object's run(), which branches on the thread name, so the names
        // given here must match the names tested there.
        m_applicationRegistrationThread.start();

        // Start the web server thread
        m_webServerThread = new Thread (this, "WebServerThread");
        m_webServerThread.start();

        // Start the polling worker thread - runs GC at regular intervals
        Thread pollingWorkerThread = new Thread (this, "PollingWorkerThread");
        pollingWorkerThread.start();

        // Start the Netware shutdown thread - polls for shutdown in NET Ware as
        // ctrl-c is not a exit routine in NW platfrom.
        if (System.getProperty("os.name").startsWith ("NetWare")) {
            m_netwareShutdwnThread = new Thread (this, "PollingNWShtdwnThread");
            m_netwareShutdwnThread.start ();
        }

        // wait for all the other running threads to finish
        try {
            // An interrupt of the waiting thread is ignored and simply moves on to the next join.
            m_applicationRegistrationThread.join();
        } catch (InterruptedException e) {
        }
        try {
            m_webServerThread.join();
        } catch (InterruptedException e) {
        }
        // The GC poller sleeps in a loop that only an interrupt ends, so it has to be interrupted
        // before it can be joined.
        pollingWorkerThread.interrupt();
        try {
            pollingWorkerThread.join();
        } catch (InterruptedException e) {
        }
        if (System.getProperty("os.name").startsWith ("NetWare")) {
            // The same os.name test as at creation guarantees this thread exists before it is
            // interrupted out of its 15-second sleep.
            m_netwareShutdwnThread.interrupt();
            try {
                m_netwareShutdwnThread.join();
            } catch (InterruptedException e) {
            }
        }
        _logger.write (3, "OMAWebServer: exiting");
    }

    
    /**
     * Bind probe: opens and closes a test ServerSocket on the configured address and port, so a
     * bad or busy address is found before iws starts.
     */
    private void init () {
        OMADiscovery discovery = new OMADiscovery();
        boolean bBindSuccess = false;
        // The port is kept in a static field because the static shutdown method later connects to
        // it.
        _portNum = Integer.parseInt (discovery.getServerPort());
        _processOwner = System.getProperties().getProperty ("user.name");
        String serverIPAddr = discovery.getServerIPAddr();
        // A "*" address means all interfaces, so no probe is made for it.
        if (!serverIPAddr.equalsIgnoreCase ("*")) {
            for ( int i = 0; bBindSuccess == false && i < 5; i++) {
                ServerSocket tcpSocket = null;
                try {
                    // The flag is set optimistically here, and each catch clears it again.
                    bBindSuccess = true;                
                    InetAddress bindAddress = InetAddress.getByName(serverIPAddr);               
                    tcpSocket = new ServerSocket (_portNum, 5, bindAddress);                
                }
                catch ( BindException e ) {
                    // When the address is in use, the probe waits 8 s and retries, up to 5
                    // attempts, which is about 40 s at most.
                    bBindSuccess = false;
                    try {Thread.sleep ( 8000);} catch (InterruptedException ie ) {} // cpu yield for 8 sec
                }
                catch ( Exception e ) {
                    // any other failure stops the retries and falls back to the default address
                    bBindSuccess = false;
                    break;
                }
                finally {
                    try {
                        if ( tcpSocket != null ) {
                            // The socket is closed in every case, since it only tests whether the
                            // bind works.
                            tcpSocket.close();
                        }
                    }
                    catch ( IOException e) {}
                }
            }       
            
            // Fallback: if binding on all interfaces works, the stored server address is rewritten
            // to "*". If that bind also fails, only an error is logged and startup continues.
            if ( bBindSuccess == false ) {
                ServerSocket tcpSocket = null;
                try {
                    tcpSocket = new ServerSocket (_portNum);
                    _logger.write (1, "OMAWebServer.init: Reseting bind address to * (default)");
                    discovery.setServerIPAddr ("*");            
                }
                catch (Exception s) {
                    _logger.write (1, "OMAWebServer.init: cannot bind web server port");
                }
                finally {
                    try {
                        if ( tcpSocket != null ) {
                            tcpSocket.close();
                        }
                    }
                    catch ( IOException e) {}
                }
            }
        }
        _logger.write (3, "init: Calling Garbage Collector");
        System.gc(); // garbage collect and quit.
    }

    
    /**
     * Run routine for the thread objects in this class.
     */
    public void run() {
        // Names are compared case-insensitively, and a thread whose name matches no branch simply
        // returns.
        if (Thread.currentThread().getName().equalsIgnoreCase ("RegisterThread")) {
            // Force instantiation, the engine will start the registration process.
            _logger.write (8, "OMAWebServer.run: Registering applications");
            OMARegistrationEngine.getInstance();
            _logger.write (9, "OMAWebServer.run: RegisterThread exiting");
        }
        else if (Thread.currentThread().getName().equalsIgnoreCase ("PollingWorkerThread")) {
            // This thread loops waiting for the GC interval to expire and then calls GC
            // it runs until it is stopped by an interrupt (sent from the main thread).
            int iGCInterval = GC_TIMOUT_SECS;
            boolean bRunning = true;
            DateFormat df = DateFormat.getTimeInstance (DateFormat.MEDIUM);
            Date date;
            while (bRunning) {
                try {
                    // The interval is 1000 × 60 × 5 = 300000 ms, which is five minutes between GC
                    // requests.
                    Thread.sleep (iGCInterval);
                    System.gc(); // ask for garbage collection
                    date = new Date ();
                    _logger.write (9, "OMAWebServer.run: garbage collection requested at " + df.format (date));
                } catch (InterruptedException e) {
                    // An interrupt from the constructor is the only way out of this loop.
                    bRunning = false;
                }
            }
            _logger.write (9, "OMAWebServer.run: PollingWorkerThread exiting");
        }
        else if (Thread.currentThread().getName().equalsIgnoreCase ("PollingNWShtdwnThread")
                && System.getProperty("os.name").startsWith ("NetWare")) {
            // m_nwShutdown is static, so setting it here also makes main call System.exit once the
            // server cycle ends.
            while (!m_nwShutdown) {
                try {
                    //sleep for 15 secs before next poll. reduce if there is slowness in noticing shutdown kwd
                    final int shutDownSleep = 15000;
                    Thread.sleep(shutDownSleep);            
                    _logger.write (9, "OMAWebServer.run: PollingNWShtdwnThread woke up");
                    //Look for file SYS:/ETC/STOPSA.log, logging msgs for Net ware GUI shutdown event"
                    if (nwFile.exists()) {
                        m_nwShutdown = true;
                        String sOMAJavaVersn = System.getProperty ("java.version");
                        float fOMAJavaVersn;
                        //trim disregards last digit in version string e.g 1.2.2 gets converted into 1.2.
                        fOMAJavaVersn = new Double(sOMAJavaVersn.substring(0, sOMAJavaVersn.lastIndexOf('.'))).floatValue();
                        if ( ( fOMAJavaVersn != 0) && ( fOMAJavaVersn > 1.2) ) {
                            shutdown();
                        }
                        else {
                            Runtime rt = Runtime.getRuntime();
                            //Delete the file SYS:/ETC/STOPSA.log written by Shutdwn utility
                            nwFile.delete();
                            _logger.write (3, "OMAWebServer.run: NetWare Shutdown file deleted.");
                            try
                            {
                                _logger.write (3, "JDK1.1.7B version found, unloading Java");
                                //unload the JVM, this cleans up JVM in DNA mode and unloads OMAJDB32.NLM corresponding to jdk117.                    
                                rt.exec ("unload java");
                            }
                            catch(java.io.IOException iex) {
                                _logger.write (3, "OMAWebServer.run: " + iex.toString());
                            }
                        }
                    }
                }
                catch(InterruptedException iex) {
                    // An interrupt from the constructor also ends polling by setting the shared
                    // flag, so on NetWare a normal stop also leads to System.exit in main.
                    m_nwShutdown = true;
                }
            }
            _logger.write (9, "OMAWebServer.run: Netware Pollingthread exiting");
        }        
        else if (Thread.currentThread().getName().equalsIgnoreCase ("WebServerThread") ) {
            OMACSUtil cs = OMACSUtil.getInstance();
            String omaInstallPath = cs.getOMAInstallPath();
            String iwsPath;
            String sError = null;
            String sOSName = null;
            Properties p = System.getProperties();
            try {
                // Places the iws directory beside the install directory. For example, "/opt/x/oma"
                // is cut at its last "oma" to "/opt/x/" and becomes "/opt/x/iws". If lowercase
                // "oma" is absent, lastIndexOf gives -1, substring throws, and uppercase "OMA" is
                // tried instead.
                iwsPath = omaInstallPath.substring (0, omaInstallPath.lastIndexOf ("oma"));
                iwsPath = iwsPath + "iws";
            } catch (StringIndexOutOfBoundsException e) {
                iwsPath = omaInstallPath.substring (0, omaInstallPath.lastIndexOf ("OMA"));
                iwsPath = iwsPath + "iws";
            }
            String[] args = { iwsPath };  // set up the startup param
            
            _logger.write (8,"OMAWebServer.run: Starting the Web Server at " + iwsPath);
            try {
                String sOMAJavaVersn = System.getProperty ("java.version");                    
                sOSName = System.getProperty ("os.name");
                // Only on NetWare with Java 1.2 or later is SSL set up through JSSE before the
                // server starts.
                if ( ( sOSName.startsWith ("NetWare")) && 
                     (cs.CompareVersions (sOMAJavaVersn,  "1.2") >= 0 )) {
                    // modify iws.ini for the secure_socket_handler
                    Inimodifier ini_modifier = new Inimodifier (iwsPath + "/config/iws.ini");
                    // Writes the JSSE secure socket handler into iws.ini and flushes the file
                    // before iws.main is called.
                    ini_modifier.modifycontent ("", "secure_socket_handler", "stec.iws.JsseSecureSocketHandler");
                    ini_modifier.flush ();
                    // append the jar files for SSL support to the classpath
                    String sOldClassPath = System.getProperty ("java.class.path");
                    // Appends three jars from the install lib directory to the class path, each
                    // preceded by ";".
                    p.put ("java.class.path", sOldClassPath + ";" + omaInstallPath.concat ("/lib/jsse.jar") + ";"+omaInstallPath.concat ("/lib/jcert.jar") +";"+omaInstallPath.concat("/lib/jnet.jar"));
                    System.setProperties (p);
                    // add the package name to the protocol handler packages
                    p.put ("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                    //Using Reflection to check whether provider is already there in system properties or does it need to be added
                    try
                    {
                        Class cls = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
                        // The provider is added only when none named SunJSSE is registered, so
                        // repeated server cycles do not add it twice.
                        if ( ( cls == null) || (Security.getProvider ("SunJSSE")) != null ) {
                        }
                        else {
                            Security.addProvider ( (Provider) cls.newInstance ());
                        }
                    }
                    catch(ClassNotFoundException cnNotfound) {
                        _logger.write (8,"Unable to load the JSSE stream handler.");
                        sError = "Unable to load the JSSE SSL stream handler.Check classpath." + cnNotfound.toString();
                        // Rethrown so the outer catch logs it, and the thread ends without
                        // starting iws.
                        throw new Exception (sError);
                    }
                }
                // These two properties are set on every platform before the server starts.
                p.put ("omsa.xslroot", cs.getOMAXSLRootPath ()); // set the xsl root property
                p.put ("SERVICE", "true");

                // Apps are told the server is starting before iws.main runs; initStopServer pairs
                // with this once iws.main returns or throws.
                initStartServer();
                
                _logger.write (9, "OMAWebServer.run: calling iws main");
                try {
                    // The iws directory is the only startup argument. If iws.main throws, the
                    // exception is logged and the stop notification below still runs.
                    iws.main (args);
                }
                catch (Exception e) {
                    _logger.write (1, "OMAWebServer.run: Exception occured " + e.toString ());
                }
                try
                {
                    initStopServer();
                }
                catch (java.lang.UnsatisfiedLinkError e1)
                {
                    // A missing native library during the stop notification is logged, so the
                    // NetWare cleanup below still runs.
                    _logger.write (3, "OMAWebServer.run: " + e1.toString());
                }
                if ( System.getProperty("os.name").startsWith ("NetWare")) {
                    //Delete the file SYS:/ETC/STOPSA.log written by Shutdwn utility. In case if iws.shutdwn is called from GUI and not thru shutdow thread
                    nwFile.delete();
                    _logger.write (3, "OMAWebServer.run: NetWare Shutdown file deleted.");
                    //trim disregards last digit in version string e.g 1.2.2 gets converted into 1.2.
                    float fOMAJavaVersn = new Double(sOMAJavaVersn.substring(0, sOMAJavaVersn.lastIndexOf('.'))).floatValue();
                    Runtime rt = Runtime.getRuntime();
                    if ( ( fOMAJavaVersn != 0) && ( fOMAJavaVersn > 1.2) ) {
                        try {
                            //Unload OMAJDB32.NLM if OMA JVM is JDk1.2 or higher
                            rt.exec("java -unloadOMAJDB32");
                            _logger.write (3, "Unlinking OMAJDB32.NLM from JAVA.NLM");
                        }
                       catch(java.io.IOException iex) {
                           _logger.write (3, "OMAWebServer.run: " + iex.toString());
                       }        
                   }
              }
            }
            catch (Exception e) {
                _logger.write (1, "OMAWebServer.run: Exception occured " + e.toString ());
            }
            _logger.write (9, "OMAWebServer.run: WebServerThread exiting");
        }
    }


    /**
     * Synchronized on this instance, as is initStopServer, so a start and a stop notification with
     * their command log entries cannot overlap.
     */
    private synchronized void initStartServer() {
        _logger.write (9, "OMAWebServer.initStartServer: entry");
        _logger.write (3, "OMAWebServer.initStartServer: Server START, notify Apps");
        OMARegistrationEngine.getInstance().notifyServerStart (new OMAServerStartEvent());
        
        OMACSUtil cs = OMACSUtil.getInstance();
        // Records the start in the command log under the process owner read in init, with the OEM
        // company and core product titles as the Name value.
        cs.appendToCmdLog (5901, _processOwner, "OMASERVER",
            "<Parameter name=\"Name\" value=\"" + cs.getOEMTitleCompanyName() + " " + cs.getOEMTitleCoreProductName() + "\" />", 4);
        _logger.write (9, "OMAWebServer.initStartServer: exit");
    }


    private synchronized void initStopServer() {
        _logger.write (9, "OMAWebServer.initStopServer: entry");
        _logger.write (3, "OMAWebServer.initStopServer: Server STOP, notify Apps");
        OMARegistrationEngine.getInstance().notifyServerShutdown (new OMAServerShutdownEvent());
        
        OMACSUtil cs = OMACSUtil.getInstance();
        // The stop entry has the same shape as the start entry, under its own code.
        cs.appendToCmdLog (5902, _processOwner, "OMASERVER",
            "<Parameter name=\"Name\" value=\"" + cs.getOEMTitleCompanyName() + " " + cs.getOEMTitleCoreProductName() + "\" />", 4);
        _logger.write (9, "OMAWebServer.initStopServer: exit");
    }


    public static void main (String[] args) {

        _logger.write (3, "OMAWebServer.main: entry");

        // On NetWare the program exits at once when iws.jar is missing under the installed root.
        // Any error during that check is ignored and startup goes on.
        if (System.getProperty ("os.name").startsWith ("NetWare")) {
            // Check if webserver is installed or not.
            Inimodifier oma_mod  = new Inimodifier ("sys:\\system\\omdata\\config\\omnwbk.var");
            String installationPath = oma_mod.getContent ("OMTgtDirRootFull");
            // Replace any dobule backslash to single backslash. this is for old installations
            // which had escape sequence in installation path
            installationPath = replace_string (installationPath, "\\\\", "\\");
            try {
                String newpath = installationPath.concat ("\\iws\\classes\\iws.jar");
                File okpath = new File (newpath);
                if (!okpath.exists ()) {
                    _logger.write (3, "OMAWebServer.main: Exit when WebServer not Installed.");
                    System.exit (0);
                }
            } catch (Exception e) {
            }
        }

        // Each pass resets the static flags and builds a server whose constructor blocks until it
        // stops. restart() sets m_bRestart during the run, so another pass follows; a plain
        // shutdown ends the loop.
        do {
            m_bRestart = false;
            m_bShutdownInProgress = false;
            m_nwShutdown = false;
            _sInstance = new OMAWebServer();
            // The reference is dropped at once because the constructor has already done all the
            // work.
            _sInstance = null;
        } while (m_bRestart);

        m_bShutdownInProgress = false;

        // Setting the OMAWS_FORCE_EXIT system property ends the JVM even if other threads are
        // still alive.
        if (System.getProperty ("OMAWS_FORCE_EXIT") != null) {
            _logger.write (2, "OMAWebServer.main: calling system exit");
            System.exit (0);
        }
        if ( ( System.getProperty("os.name").startsWith ("NetWare") ) && (m_nwShutdown) ){
            System.exit(0);
        }
        _logger.write (3, "OMAWebServer.main: exit");
    }

    /**
     * Replaces each occurrence from left to right, and i skips past the inserted text so it is
     * never scanned again. For example, two backslashes become one, so a\\b becomes a\b. A null
     * source or pattern returns the source unchanged, and a null replacement deletes the matches.
     */
    public static String replace_string (String source, String OldString, String NewString) {
        if (source == null)
            return source;
        if (OldString == null)
            return source;
        if (NewString == null)
            NewString = "";

        int i = 0;
        while ((i = source.indexOf (OldString, i)) != -1) {
            source = source.substring (0, i) + NewString + source.substring (i + OldString.length());
            i += NewString.length();
        }
        return source;
    }

    public static void restart () {
        _logger.write (3, "OMAWebServer.restart: restarting the web server");
        // The flag is set before stopping, so the loop in main builds a new server; 32767 is
        // passed through to iws.shutdown as the code.
        m_bRestart = true;
        shutdown (32767);
    }

    public static boolean shutdown () {
        _logger.write (3, "OMAWebServer.shutdown: shutting the server down");
        // Runs the full stop sequence with code 0, then returns the result of the no-argument
        // iws.shutdown.
        shutdown (0);
        return iws.shutdown();
    }

    public static int isShuttingDown () {
        // Returns 1 from any shutdown call until main starts its next cycle or finishes.
        return m_bShutdownInProgress ? 1 : 0;
    }

    public static void shutdown (int code) {
        _logger.write (3, "OMAWebServer.shutdown: shutting the server down. code = " + code);
        m_bShutdownInProgress = true;
        iws.shutdown (code);

        // send a client message to the ServerSocket in iws.java to wake it up
        // so we can check to see that M_OnOff is set.
        int count = 0;
        String host = new OMADiscovery().getServerIPAddr();
        // A "*" address is replaced by localhost so the wake-up connect has a concrete host.
        if ("*".equals(host)) host = "localhost";
        // Makes up to 1001 attempts (0 through 1000). Each successful connect means the listener
        // is still up, so it waits 0.1 s and tries again; the first failed connect ends the loop.
        // If every attempt connects, count ends at 1001 and the timeout is logged after roughly
        // 100 s.
        for (; count <= SHUTDOWN_SOCKETPOLL_MAX; ++count ) {
            try {
                Socket s = new Socket (host, _portNum );
                s.close();
                try {
                    // yield CPU for an additional 0.1 sec [ to allow OS time to release port ]
                    Thread.sleep (TIMOUT_ONE_SEC / 10);
                } catch (InterruptedException e) {
                }
            }
            catch (IOException e) {
                break;
            }
        }
        if ( count > SHUTDOWN_SOCKETPOLL_MAX)
            _logger.write (2, "OMAWebServer.shutdown: socket wake polling timed out!");
        _logger.write (9, "OMAWebServer.shutdown: exiting");
    }
    /**
     * Set in init and read by the static shutdown; it stays 0 until the first server instance is
     * built.
     */
    private static int _portNum = 0;
    private static OMALogging _logger = OMALogging.getInstance();
    private static boolean m_bRestart = false;
    private static String _processOwner = null;
    private static boolean m_bShutdownInProgress = false;
    private static boolean m_nwShutdown = false;
    private static OMAWebServer _sInstance = null;
    private Thread m_applicationRegistrationThread;
    private Thread m_webServerThread;
    private Thread m_netwareShutdwnThread;
    /**
     * The stop file watched by the NetWare poller and deleted after the server stops.
     */
    private static File nwFile = new File ("SYS:/ETC/STOPSA.LOG");
    
    private static final int SHUTDOWN_SOCKETPOLL_MAX = 1000; // maximum wake-up connection attempts
    private static final int TIMOUT_ONE_SEC = (1000);
    /**
     * The value is in milliseconds: 300000, which is five minutes.
     */
    private static final int GC_TIMOUT_SECS = (TIMOUT_ONE_SEC * 60 * 5); // 5 minutes
}
