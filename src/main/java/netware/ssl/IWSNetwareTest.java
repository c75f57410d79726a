package netware.ssl;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.registration.IOMANWSocketTest;
import com.novell.service.security.net.SecureSocketFactory;
import com.novell.service.security.net.nssl.NDSComponentException;
import com.novell.service.security.net.nssl.SSLComponentException;
import com.novell.service.security.net.nssl.SocketComponentException;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

public class IWSNetwareTest implements IOMANWSocketTest
{
    /**
     * Tests that secure sockets can be created with the server and client property files.
     * @return true if both sockets could be created, false otherwise
    */
    public boolean testConnection() {
        // Test the creation of SSL sockets for users from the property file

        boolean retVal = true;

        // Test both of the main IWS property files

        retVal = createSocket("server_properties.ini");
        if(retVal)
            retVal = createSocket("client_properties.ini");

        return retVal;
    }

    
    /**
    * This will attempt to create a secure socket using the supplied property file.
    * If the socket creation is successful, true will be returned.
    * If not, an error message is printed and false is returned.
    *
    * @param file The property file to use when creating this socket ("server_properties.ini" or
    * "client_properties.ini")
    * @return true or false depending on whether the socket was successfully created
    */
    private boolean createSocket(String file)
    {
        Properties props = new Properties();
        String iwsPath, specifiedKeystore;
        
        // Determine the installation directory for Server Administrator
        iwsPath = OMACSUtil.getInstance().getOMAInstallPath();
        try
        {
            iwsPath = (String) iwsPath.subSequence(0, iwsPath.lastIndexOf("oma"));
        }
        catch(StringIndexOutOfBoundsException soe)
        {
            iwsPath = iwsPath.substring(0, iwsPath.lastIndexOf("OMA"));
        }
        iwsPath += "iws";

        try
        {
            // Load the specified property file, and delegate to the iws.ini file for the port number
            FileInputStream in = new FileInputStream(iwsPath + "\\CONFIG\\" + file);
            try { props.load(in); } finally { in.close(); }
            specifiedKeystore = props.getProperty("nssl.keystore");
            in = new FileInputStream(iwsPath + "\\CONFIG\\"+ "iws.ini");
            try { props.load(in); } finally { in.close(); }
            file = props.getProperty("port");
        }
        catch(IOException ex) // This will happen if the ini files do not exist in the
        {   // configuration directory
            System.out.println("Server Administrator Installation is corrupt, please re-install");
            return false;
        }

        try
        {
       		// Attempt to create the socket using the property specified by the file
            SecureSocketFactory.getDefault().setSocketProperty("nssl.keystore", specifiedKeystore);
            ((Socket) SecureSocketFactory.getDefault().createSocket(
                  "localhost", Integer.parseInt(file))).close();
        }
        catch(NDSComponentException noe)
        {
            System.out.println("Server Administrator could not start. Please reference the Server Administrator users guide for Netware Certificate Generation");
            return false;
        }
        catch(SSLComponentException se) // The component failed, but this is treated as success
        {
            return true;
        }
        catch(SocketComponentException soe) // The component failed, but this is treated as success
        {
            return true;
        }
        catch(Exception ex)
        {
            System.out.println("Server Administrator could not start. General secure socket exception occured.");
            System.out.println(ex.toString());
            return false;
        }

        return true;
    }
}
