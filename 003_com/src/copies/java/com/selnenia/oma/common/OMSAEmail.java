package com.selnenia.oma.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Service;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * <code>OMSAEmail</code> class encapsulates the logic to send an email to an
 * email recepient, with one or more attachments.
 *
 */
public class OMSAEmail {

	OMALogging _log = OMALogging.getInstance();
	private String sSubject;
	private String sText;
	private Vector vAttachment = new Vector();
	private String curProg = "";

    /**
     * Setter for property program.
     * @param program New value of property program.
     */
    public void setProgram(String program) {
        curProg = program;
    }

	/**
	 * Returns the email subject.
	 * 
	 * @return email subject
	 */
	public String getSubject() {
		return sSubject;
	}

	/**
	 * Sets the email subject.
	 * 
	 * @param sSubject
	 *            email subject
	 */
	public void setSubject(String sSubject) {
		this.sSubject = sSubject;
	}	

    /**
     * Appends the String to the existing subject.
     * @param sSubject The String to be appended to the existing subject.
     */
	public void appendSubject(String sSubject) {
	    // If no subject was set, the appended String becomes the subject.
	    this.sSubject = (this.sSubject == null) ? sSubject : this.sSubject + sSubject;
	}
	 
	/**
	 * Returns the email message text.
	 * 
	 * @return email message text
	 */
	public String getText() {
		return sText;
	}

	/**
	 * Sets the email message text.
	 * 
	 * @param sText
	 *            email message text
	 */
	public void setText(String sText) {
		this.sText = sText;
	}
	
    /**
     * Appends the String to the existing text.
     * @param sText The String to be appended to the existing text.
     */
    public void appendText(String sText) {
        // If no text was set, the appended String becomes the text.
        this.sText = (this.sText == null) ? sText : this.sText + sText;
    }

	/**
	 * Returns the vector of email attachements. Attachments are stored as
	 * strings.
	 * 
	 * @return vector of email attachments
	 */
	public Vector getAttachment() {
		return vAttachment;
	}

	/**
	 * Sets attachment list with the given list.
	 * 
	 * @param vAttachment
	 *            email attachments passed in
	 */
	public void setAttachment(Vector vAttachment) {
		this.vAttachment = vAttachment;
	}

	/**
	 * Adds an item to the list of attachments (if it not already there).
	 * 
	 * @param sAttachment
	 *            String containing the file name of the attachement
	 */
	public void addAttachment(String sAttachment) {		
		File fTemp;
		if (sAttachment != null) {
			fTemp = new File(sAttachment);
			if (fTemp.exists()) {			
				// vAttachment starts as an empty list, and setAttachment replaces it. Paths that do not exist are
				// dropped silently, and duplicates are detected by string equality.
				if (!vAttachment.contains(sAttachment))
					vAttachment.addElement(sAttachment);
			}
		}
	}
	
	/**
	 * Removes an item from the list of attachments.
	 * 
	 * @param index of attachment to remove
	 */
	public void removeAttachment(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the list.
		vAttachment.removeElementAt(index);
	}

	/**
	 * Actually sends the email.
	 * 
	 * @param sMailHost
	 *            machine running the SMTP email host
	 * @param sEmailAddress
	 *            email address of recipient
	 * @param fromEmail
	 *            email address from
	 * @throws MessagingException
	 * @throws SendFailedException
	 */
	public void sendEmail(String sMailHost, String sEmailAddress, String fromEmail) throws MessagingException, SendFailedException {
		 // Writes the SMTP host into the JVM-wide system properties, so it is visible to all later
		 // mail code in the process. getDefaultInstance caches the first session, so a different
		 // host passed later may not take effect for that session.
		 Properties props = System.getProperties();
		 props.put("mail.smtp.host", sMailHost);
		 Session session = Session.getDefaultInstance(props, null);
		 OMACSUtil _util = new OMACSUtil();

		 //Define a MimeMessage
		 MimeMessage message = new MimeMessage(session);

		 // The sender shows up with the product name as its display name
		 try {			
			 // The display name comes from the product name for the program set through
			 // setProgram, or for an empty program name if it was never set. On an encoding
			 // failure the From header is left unset.
			 message.setFrom(new InternetAddress(fromEmail, _util.getProductName(curProg)));
		 } catch (UnsupportedEncodingException e) { /* nothing really */ }

		 //set To header
		 //build the array of addresses
		 InternetAddress to[] = new InternetAddress[1];
		 // Only a single recipient is supported. An address that cannot be parsed throws
		 // AddressException, which is a MessagingException.
		 to[0] = new InternetAddress(sEmailAddress);
		 message.setRecipients(Message.RecipientType.TO, to);

		 // set sSubject
		 message.setSubject(this.sSubject, CharConverter.getDefaultCharSet());

		 // set the body text part
		 MimeBodyPart txtPart = new MimeBodyPart();
		 txtPart.setText(this.sText, CharConverter.getDefaultCharSet());

		 // set the attachment part
		 MimeBodyPart attPart = new MimeBodyPart();
	     
	     Multipart multiPart = new MimeMultipart();

		 // set the attachments (if any)
		 String attachmentFileName = "";
		 OMATempFile tmpFile = null;
		 try {
		     // When there are no attachments, or the zip failed, the file name stays empty and no
		     // attachment part is added below.
		     tmpFile = addToZip(vAttachment);
		 } catch (IOException ioe){
			_log.write(1, "OMSAEmail:sendEmail: Exception creating zip file: " + ioe.getMessage());
		 }			
		 if (tmpFile != null) {
			 attachmentFileName = tmpFile.getTempName();
		 }
		 
		 // attach zip file. 
		 FileDataSource attDS = new FileDataSource(attachmentFileName); 
		 attPart.setDataHandler(new DataHandler(attDS));
		 attPart.setFileName(attDS.getName()); 
                

		 //add body and attachment parts
		 multiPart.addBodyPart(txtPart);
		 if (tmpFile != null)
			 multiPart.addBodyPart(attPart);
		 
		 //add multipart to message
		 message.setContent(multiPart);

		 //set the sent date to the current date
		 message.setSentDate(new Date());

		 // save any changes to the message
		 message.saveChanges();

		 // send message
		 Transport transport = session.getTransport("smtp");
		 // Connects with the sender address as the user name and an empty password.
		 try {
			 transport.connect(sMailHost, fromEmail, "");
			 transport.sendMessage(message, to);
		 } finally {
			 transport.close();
		 }
	 }

	/**
	 * Builds a zip of the attachment paths in the temporary file. It returns null when the list is
	 * empty, although the temporary file object has already been created. Any IOException
	 * propagates to the caller after the streams are closed.
	 */
	private OMATempFile addToZip(Vector attachments) throws IOException {
		
		OMATempFile omaTemp = new OMATempFile("zip");
		if (attachments.size() == 0) return null;
		int b = -1;
		byte[] buff = new byte[1];
		FileInputStream fis = null;
		FileOutputStream fos = new FileOutputStream(omaTemp.getTempName());
		ZipOutputStream zos = new ZipOutputStream(fos);
		try {
		ZipEntry zippedEntry = null;
		zos.setMethod (ZipOutputStream.DEFLATED);
		zos.setLevel (Deflater.BEST_COMPRESSION);

		Enumeration attachmentElements = attachments.elements();

		OMACSUtil omacsUtil = new OMACSUtil();
		while (attachmentElements.hasMoreElements()) {
			try {
				String attachment = (String) attachmentElements.nextElement();
				// Paths under the IWS temp directory or the OMA upload path are read as given.
				// Other paths are read as given only if they exist, and otherwise are resolved
				// against the OMA web root with a backslash separator.
				if (attachment.indexOf(omacsUtil.getIWSTempDirPath()) != -1 || attachment.indexOf(omacsUtil.getOMAUploadPath()) != -1)
				    fis = new FileInputStream(attachment);
				else if (!new File(attachment).exists())
				    fis = new FileInputStream(omacsUtil.getOMAWWWRootPath() + '\\' + attachment);
				else
				    fis = new FileInputStream(attachment);

				try {
				// The same path test also chooses the entry name. Temp and upload files keep only
				// their last path segment. Other files keep their whole path, with the platform
				// separator turned into '/', which is the separator zip entry names use.
				if (attachment.indexOf(omacsUtil.getIWSTempDirPath()) != -1 || attachment.indexOf(omacsUtil.getOMAUploadPath()) != -1)
					// we dont want to add the full path in the zip file, just the name component.
				    zippedEntry = new ZipEntry (attachment.substring(Math.max(attachment.lastIndexOf("/"), attachment.lastIndexOf("\\")) + 1));
				else
				    zippedEntry = new ZipEntry(attachment.replace(File.separatorChar, '/'));
				zos.putNextEntry(zippedEntry);
				
				int i = 0;
				
				// Copies one byte per read through a one-byte buffer. This works because the loop
				// writes the whole buffer only when read returned a byte, but it is slow for large
				// files.
				while ((b = fis.read(buff)) != -1) {
					zos.write(buff);
				}
				zos.closeEntry();
				} finally {
					fis.close();
				}
				
			}
			catch (FileNotFoundException fnfe) {
				// A missing attachment is logged and skipped, so the zip still carries the other
				// files. The entry may already have been put if the failure came later, but
				// opening the input stream comes before putNextEntry.
				_log.write(1,
						"OMSAEmail:sendEmail:Exception in adding to zip file: " + fnfe.getMessage());				
			}	
			
		}	
		
		// Closing the zip stream writes the central directory. Without it the archive would be
		// unreadable. The file stream is closed again after this.
		} finally {
		    try {
		        zos.close();
		    } finally {

		        fos.close();
		    }
		}

		return omaTemp;
		
	}
}
