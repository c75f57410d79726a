package com.selnenia.oma.common;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** 
 *
 * 
 * This class allows another class to send email. 
 * The email can optionally have files attached as a single zip archive.
 *
 */
public class OMSAEmail implements Serializable {

	private static final long serialVersionUID = 1L;
	static final OMALogging _log = OMALogging.getInstance();
    
    private String sSubject;                // Email Subject
    private String sText;                   // Email Text
    private Vector vAttachment = null;      // Vector of email attachments

    private String curProg = "";
    public void setProgram(String p) {
    	curProg = p;
    }
    
    /** Constructs a new OMSAEmail. */
    public OMSAEmail() {
    }
    
    /**
     * Get the subject for this email.
     * Returns null if the subject is unknown.
     *
     * @return the subject of the email.
     */
    public String getSubject() {
        return sSubject;
    }

    /**
     * Sets the subject for this email.
     *
     * @param sSubject the subject of the email.
     */
    public void setSubject (String sSubject) {
        this.sSubject = sSubject;   
    }

    /**
     * Append the subject for this email.
     *
     * @param subject to be appended
     */
    public void appendSubject (String subject) {
        sSubject = sSubject + subject;
        return;   
    }
    
    
    /**
     * Get the text for this email.
     * Returns null if the text has not been set.
     *
     * @return the text of the email
     */
    public String getText() {
        return sText;
    }

    /**
     * Sets the text for this email.
     *
     * @param aText the text of the email message.
     */
    public void setText (String aText) {
        this.sText = aText;
    }

    /**
     * Append the text for this email.
     *
     * @param text to be appended
     */
    public void appendText(String text) {
        // As with the subject, appending before setText leaves "null" at the front of the body.
        sText = sText + text;
        return;
    }
    
    
    /**
     * Returns the email attachments as a Vector.
     * The attachments wil be a Vector of String(s).
     *
     * @return the email attachments, or null if none are specified.
     */
    public Vector getAttachment() {
        return vAttachment;
    }

    /**
     * Sets the email attachments from a Vector.
     *
     * @param vAttachment the attachments.
     */
    public void setAttachment(Vector vAttachment) {
        this.vAttachment = vAttachment;
    }
    
    /**
     * Adds an attachment to this email.
     *
     * @param sFile the path of the file to be added
     */
    public void addAttachment(String sFile) {

        // The null check below sees the converted value, so a null result is dropped along with
        // missing files and duplicates.
        sFile = CharConverter.fixISO8859ToUtf8(sFile);
        // vAttachment starts out null, so a Vector is created when the first file is added.
        if (sFile == null
        ||  !new File(sFile).exists()
        ||  (this.vAttachment != null && this.vAttachment.contains(sFile))) {
            return;
        }
        if (this.vAttachment == null) {
            this.vAttachment = new Vector();
        }
        this.vAttachment.addElement(sFile);
        return;
    }
    
    /**
     * Removes an attachment from this email.
     *
     * @param pos the index of the element to be removed
     */
    public void removeAttachment(int pos) {
        this.vAttachment.removeElementAt(pos);
    }
    
    /**
     * Sends an Email Message to the specified recipient(s).
     * If the zip file of the attachments cannot be created, an error message 
     * will be logged.
     *
     * @param smtpServer the SMTP server that is used to send the email be sent
     * @param to the list of recipients
     * @param from the address that the message is from
     * @throws MessagingException
     * @throws SendFailedException
     */    
    public void sendEmail(String smtpServer, String to, String from)
	throws MessagingException, SendFailedException {
		
		// Get the system settings
		Properties props = System.getProperties();
		
		// Setup mail server
		props.put("mail.smtp.host", smtpServer);
		// With sendpartial set, JavaMail still sends to the valid recipients when some addresses
		// are rejected.
		props.put("mail.smtp.sendpartial", "true");
		
		// Get the default Session Object
		Session session = Session.getDefaultInstance(props, null);

		OMACSUtil OMACSUtil = new OMACSUtil();

        // Create a default MimeMessage object.
		MimeMessage message = new MimeMessage(session);
		
        // Set From: header field of the header.
		try {
		    // If the display name cannot be encoded, the exception is swallowed and the message
		    // goes out with no From header set here.
		    message.setFrom(new InternetAddress(from, OMACSUtil.getProductName(curProg)));
		} catch (UnsupportedEncodingException uee) {
		}
	  
		// Set the recipients
        StringTokenizer st = new StringTokenizer(to,",|;");
		while (st.hasMoreTokens()) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(st.nextToken()));
		}

        // Set Subject: header field
		if (this.sSubject == null) {
		    // Writing the empty string into the field keeps the subject non-null for later
		    // getSubject calls.
		    this.sSubject = "";
		}
		message.setSubject(this.sSubject, CharConverter.getDefaultCharSet());

        // Create the message body part and set the message text
		MimeBodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setText(this.sText, CharConverter.getDefaultCharSet());

        // Create the attachment body part
		MimeBodyPart attachmentBodyPart = new MimeBodyPart();
		Multipart multipart = new MimeMultipart();

		FileDataSource src = null;
		OMATempFile zipFile = null;
		
        // Attach the selected files if exists and zip it
        if (this.vAttachment != null) {

            // Add the files to the Zip
            try {
				zipFile = addToZip(this.vAttachment);
			} catch (IOException e) {
				_log.write(1, "OMSAEmail:sendEmail: Exception creating zip file: " + e.getMessage());
			}
			
			// Process the zip file.
			String tmpFileName="";
			// When the zip could not be built, or the list was empty, the data source gets an
			// empty file name and the body part is not attached.
			if (zipFile !=null)
				tmpFileName = zipFile.getTempName();
            src = new FileDataSource(tmpFileName);
            attachmentBodyPart.setDataHandler(new DataHandler(src));
            attachmentBodyPart.setFileName(src.getName());

        }

        // Add the message body to the multipart
        multipart.addBodyPart(messageBodyPart);
        // The attachment part is added only when a zip file was created.
        if (zipFile != null) {
            multipart.addBodyPart(attachmentBodyPart);
        }
            
        // Send the complete message parts
		message.setContent(multipart);
		
		// Set message send time
		message.setSentDate(new Date());
		
		// Saving changes to this message's headers
		message.saveChanges();
		
		// Get the SMTP transport
		Transport transport = session.getTransport("smtp");
		
		try {
			// Connect to the mail server as the sender
			transport.connect(smtpServer, from, "");
			
			// Send message
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
    }

    /**
     * Add files to the Zip file.
     * @param Vector of String(s)
     * @return OMATempFile - the temp file that contains the zipped file
     * @exception = IOException
     */
    		
    private OMATempFile addToZip(Vector vFiles) throws IOException {
	
		// The temp file object is created before the empty check, so an empty list returns null
		// without writing any file.
		OMATempFile zipFile = new OMATempFile("zip");

		// Return, if no files
		if (vFiles.size() == 0) {
			return null;
		}

		// Each read moves one byte, so the copy loop makes one call per byte of the file.
		byte[] buf = new byte[1];
		
		FileOutputStream fos		=	null;
		ZipOutputStream zos			=	null;
		FileInputStream inp			=	null;
		try{
			fos = new FileOutputStream(zipFile.getTempName());
			zos = new ZipOutputStream(fos);

			// Set Compression type to deflate
			zos.setMethod(ZipOutputStream.DEFLATED);						

			// Set the maximum compression level
			zos.setLevel(9);												

			// Names already added to the zip are tracked in a set, because a zip cannot hold two
			// entries with the same name.
			Enumeration e = vFiles.elements();
			
			OMACSUtil OMACSUtil = new OMACSUtil();
			String srcAtch;
			
			Set fileNames = new HashSet();	
			
			while (e.hasMoreElements()) {	
				try {
					// Get absolute path of the file to be attached
					srcAtch = (String)e.nextElement();
					
					// If the file is in Upload or Temp directory, open the 
					// file directly. Otherwise, open the file from httproot
					if (srcAtch.indexOf(OMACSUtil.getWebServerTempDirPath()) != -1
					||  srcAtch.indexOf(OMACSUtil.getOMAUploadPath()) != -1) {
						inp = new FileInputStream(srcAtch);
					} else if (!(new File(srcAtch).exists()) ) {
						inp = new FileInputStream(OMACSUtil.getOMAWWWRootPath() + File.separatorChar + srcAtch);
					} else {
						inp=new FileInputStream(srcAtch);
					}	
					
					ZipEntry zipEntry;

					// Create an zip entry with just the file name
					if (srcAtch.indexOf(OMACSUtil.getWebServerTempDirPath()) != -1
					||  srcAtch.indexOf(OMACSUtil.getOMAUploadPath()) != -1) {
						int index = Math.max(srcAtch.lastIndexOf("/"), srcAtch.lastIndexOf("\\"));
						zipEntry = new ZipEntry(srcAtch.substring(index + 1));
					}else
						zipEntry = new ZipEntry(srcAtch.replace(File.separatorChar, '/'));

					// Add the file name to the list of file names
					// Zip names have to be unique.
					// Compare these file names to make sure that there
					//	 are no duplicates while creating a zip file

					if(!fileNames.contains(zipEntry.getName())){

						fileNames.add(zipEntry.getName());

						//Create a Zip Entry
						zos.putNextEntry(zipEntry);

						// Add the file
						int len=0;
						// write(buf) writes the whole one-byte buffer, which matches len only
						// because the buffer holds a single byte.
						while ((len = inp.read(buf)) != -1) {
							zos.write(buf);
						}
						// close the entry
						zos.closeEntry();
					} else {
						_log.write(1, "OMSAEmail:sendEmail: File already added: " + srcAtch);
					}
				   }catch (FileNotFoundException fnf){
						_log.write(1, "OMSAEmail:sendEmail:Exception in adding to zip file: " + fnf.getMessage());
				   }finally{
				   		try {
							// inp is never reset, so a later failed open can make this close the
							// previous, already closed stream again.
							if(inp != null)
								inp.close();
						} catch (Exception f) {OMALogging.getInstance().write(1, "Exception :" +f.getMessage());}	
				   }
			}
			fileNames.clear();	
			// The streams are also closed in the finally block. Closing them here first reports an
			// error from the final zip write to the caller as an IOException.
			zos.close();
			fos.close(); 
		}
		finally{
			try {
				if(zos !=null)
					zos.close();
			} catch (Exception e) {OMALogging.getInstance().write(1, "Exception :" +e.getMessage());}

			try {
				if(fos !=null)
					fos.close();
			} catch (Exception e) {OMALogging.getInstance().write(1, "Exception :" +e.getMessage());}
		}
		// Return the zip file
		return zipFile;
    }
    
    /**
     * Command-line entry point that sends an email.
     */
    public static void main(String args[]) {
    
        String from = null;
        String to = null;
        String text = null;
        String subject = null;
        String sServer = null;
        
        // Option letters are b for body, f for from, s for subject, t for to and h for host. Each
        // one takes an argument.
        Getopt g = new Getopt("OMSAEmail", args, "b:f:s:t:h:?");
        int c;
        while ((c = g.getopt()) != -1) {
        	switch(c) {
        		case 'b':
        		text = g.getOptarg();
        		break;

        		case 'f':
        		from = g.getOptarg();
        		break;

        		case 's':
        		subject = g.getOptarg();
        		break;

        		case 't':
        		to = g.getOptarg();
        		break;

        		case 'h':
        		sServer = g.getOptarg();
                break;
                
        		// usage exits with status 0, so there is no fall-through into default.
        		case '?':
        		OMSAEmail.usage();
        		System.exit(0);
        		// not reached
        		
        		default: 
        		System.out.print("getopt() returned " + c + "\n");
        	}
        }
        
        // create the email object
        OMSAEmail sendEmail = new OMSAEmail();
        
        if (to == null || from == null) {
            System.out.println("The `to' and `from' address fields must be specified.");
            System.exit(1);
        }
        
        if (sServer == null) {
            // With no -h option, the host comes from the preferences.system.smtp key in
            // oma.properties.
            sServer = getSMTPServerName();
            
            if (sServer == null) {
                System.out.println("The setting for the smtp server could not be found in oma.properties.");
                System.exit(1);
            }
        }
        
        
        sendEmail.setSubject(subject);
        if (text == null) {
            // The body is never null, while the subject may be null and is replaced by "" inside
            // sendEmail.
            text = "";
        }
        sendEmail.setText(text);
        
        // Send the email
        try {
            sendEmail.sendEmail(sServer, to, from);
        } catch (Exception e) {
            _log.write(1, "OMSAEmail:main: " + e.getMessage());
            System.exit(1);
        }
        
        System.exit(0);
    }
    
    // Prints the command line usage
    private static void usage() {
        System.out.println("Usage: java OMSAEmail -t to@mail.example -f from@mail.example [-s \"email subject\" -b \"email body text\" -h smtpHostName]");
    }

    /**
     * Gets the smtp server name from oma.properties
     */
    private static String getSMTPServerName() {
    
        FileInputStream fis = null;
        
        // Create the properties
        Properties props = new Properties();
        
        // Get OMA installation path from the OMA Utility
        String omaHome = OMACSUtil.getInstance().getOMAInstallPath();
        if (omaHome != null) {
            StringBuffer appDir = new StringBuffer(omaHome);
            // The path is built with a backslash, so the lookup assumes Windows-style separators.
            appDir.append("\\ini");
            // *** The OMA properties file ***
            File targetFile = new File(appDir.toString(), "oma.properties");
                        
            // load properties file
            try {
                fis = new FileInputStream(targetFile);
                props.load(fis);
            } catch (IOException e) {
                _log.write(1, "OMSAEmail:getSMTPServerName: " + e.getMessage());
                return null;
            }
			finally{
					try {
						if(fis !=null)
							fis.close();
					} catch (Exception e) {OMALogging.getInstance().write(1, "Exception :" +e.getMessage());}
			}
            
        } else {
            return null;
        }
        
        return props.getProperty("preferences.system.smtp");        
    }
}
