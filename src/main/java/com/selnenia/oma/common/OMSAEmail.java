/*
 * Builds a mail message and sends it over SMTP through JavaMail. Callers fill in the subject, body
 * text and a list of attachment paths through the setters and append methods, then call sendEmail.
 * That method splits the recipients, zips every listed attachment into one temporary file through
 * addToZip, and sends the text part followed by the zip as a second part. The program name stored
 * by setProgram supplies the sender's display name. main is a command-line driver that parses
 * getopt options and, when no host is given, reads the SMTP host from oma.properties.
 */
package com.selnenia.oma.common;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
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
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
*  This class provides the functionality for sending an E-mail.
*/
public class OMSAEmail
{
   static final OMALogging _log = OMALogging.getInstance();

   public OMSAEmail () { }

   public void setProgram( String programName )
   {
       curProg = programName;
   }

   public String getSubject()
   {
      return sSubject;
   }

   public void setSubject( String subject )
   {
      sSubject = subject;
   }

   /**
    * A null subject counts as empty, so appending "Re" to an unset subject gives "Re"; otherwise
    * the text is concatenated onto the end.
    */
   public void appendSubject( String subject )
   {
      sSubject = ( sSubject == null ) ? subject : sSubject + subject;
   }

   public String getText ()
   {
      return sText;
   }

   public void setText ( String text )
   {
      sText = text;
   }

   public void appendText ( String text )
   {
      sText = ( sText == null ) ? text : sText + text;
   }

   public Vector getAttachment ()
   {
      return vAttachment;
   }

   public void setAttachment ( Vector attachment )
   {
      vAttachment = attachment;
   }

   /**
    * The path is first passed through CharConverter.fixISO8859ToUtf8. Only a converted path that
    * exists on disk is kept, and a path already in the list is not added twice, so insertion order
    * is preserved.
    */
   public void addAttachment ( String attachment )
   {
      attachment = CharConverter.fixISO8859ToUtf8(attachment);
      if ( attachment != null )
      {
         File fileAttachment = null;

         fileAttachment = new File ( attachment );

         if ( fileAttachment != null && fileAttachment.exists() )
         {
            // vAttachment starts as null, so a Vector is created for the first file.
            if ( vAttachment == null )
               vAttachment = new Vector();
            if ( !vAttachment.contains( attachment ) )
               vAttachment.addElement ( attachment );
         }
      }
   }

   /**
    * Removes by position, so setAttachment or a successful addAttachment must have run first,
    * because vAttachment stays null until then.
    */
   public void removeAttachment ( int attachment )
   {
      vAttachment.removeElementAt ( attachment );
   }

   /**
    *  Sends the Email.
    *
    *  @param sMailServer The mail server to send the Email through.
    *  @param sTo The Email or a comma-delimited lis of Email's to recieve the message.
    *  @param sFrom The account to send the Email from.
    *
    */

   public void sendEmail ( String sMailServer, String sTo, String sFrom )
                    throws MessagingException, SendFailedException
   {
     // These puts write into the JVM-wide system properties, so the host setting stays visible to
     // later code in the same process.
     Properties props = System.getProperties();

     props.put( "mail.smtp.host", sMailServer );
     // With sendpartial set, the message still goes to the accepted addresses when some are
     // rejected, and the rejected ones are reported through SendFailedException.
     props.put( "mail.smtp.sendpartial", "true" );

     Session session = Session.getDefaultInstance(props, null);

     OMACSUtil oma_util = new OMACSUtil();

     MimeMessage msg = new MimeMessage( session );
     try
     {
        // If encoding the display name fails, the exception is swallowed before setFrom runs, so
        // no From header is set.
        msg.setFrom( new InternetAddress( sFrom, oma_util.getProductName(curProg) ) );
     }
     catch( UnsupportedEncodingException e ) {}
     StringTokenizer token = new StringTokenizer ( sTo, ",|;" );
     while ( token.hasMoreTokens() )
        msg.addRecipient( Message.RecipientType.TO, new InternetAddress( token.nextToken() ) );

     // The empty subject is stored back into sSubject, so it remains set for later calls.
     if (sSubject==null)
        sSubject = "";
     msg.setSubject ( sSubject, CharConverter.getDefaultCharSet() );

     MimeBodyPart messageBodyPart = new MimeBodyPart();
     messageBodyPart.setText( sText, CharConverter.getDefaultCharSet() );

     MimeBodyPart messageAttachmentPart = new MimeBodyPart();
     Multipart multiPart=new MimeMultipart();
     OMATempFile omaTempFile = null;
     if ( vAttachment != null )
     {
        try
        {
            omaTempFile = addToZip ( vAttachment );
        }
        catch ( IOException e )
        {
            _log.write(OMALogging.cError, "OMSAEmail:sendEmail: Exception creating zip file: " + e.getMessage() );
        }
        String attachmentName = "";
        if ( omaTempFile != null )
            attachmentName = omaTempFile.getTempName();
        // If zipping failed or the list was empty the name is "" and the part is not attached.
        FileDataSource file = new FileDataSource( attachmentName );

        messageAttachmentPart.setDataHandler(new DataHandler( file ) );
        messageAttachmentPart.setFileName( file.getName() );
     }
     // The text part always comes first, and the attachment part is added only when a zip file was
     // produced.
     multiPart.addBodyPart( messageBodyPart );
     if ( omaTempFile != null )
        multiPart.addBodyPart( messageAttachmentPart );
     msg.setContent( multiPart );
     msg.setSentDate( new Date() );
     msg.saveChanges();

     // Send the message
     Transport transport = session.getTransport("smtp");
     try
     {
        // Authenticates as the sender address with an empty password, and close runs in finally so
        // the connection is released even when sending throws.
        transport.connect ( sMailServer, sFrom, "" );
        transport.sendMessage(msg, msg.getAllRecipients());
     }
     finally
     {
        transport.close();
     }
   }

   /**
    * Zips the listed files into a new temporary file and returns it, or returns null for an empty
    * list. Files that cannot be opened are logged and skipped, and any other IOException reaches
    * the caller.
    */
   private OMATempFile addToZip ( Vector files )
              throws IOException
   {
       OMATempFile tempFile = new OMATempFile( "zip" );
       if ( files.size() == 0 )
          return null;

   // With a one-byte buffer each read returns at most one byte, so writing the whole buffer writes
   // exactly what was read.
   byte[] buf = new byte[1];

       FileOutputStream fos = new FileOutputStream ( tempFile.getTempName() );
       ZipOutputStream out = new ZipOutputStream( fos );
       FileInputStream in = null;
       out.setMethod( ZipOutputStream.DEFLATED );
       out.setLevel( Deflater.BEST_COMPRESSION );
       OMACSUtil oma_util = new OMACSUtil();
       try
       {
       for ( Enumeration e = files.elements(); e.hasMoreElements() ;)
       {
          try
       {
           String element = (String)e.nextElement();
           // Paths inside the IWS temp directory or the OMA upload path are opened as given. Any
           // other path is opened as given only if it exists; otherwise it is resolved against the
           // WWW root.
           if ((element.indexOf(oma_util.getIWSTempDirPath()) != -1) ||
           (element.indexOf(oma_util.getOMAUploadPath()) != -1))
           {
              in = new FileInputStream( element );
           }
           else
           {
           // For example, "reports/a.txt", when absent from the working directory, is read from
           // the WWW root joined with "reports/a.txt".
           if ( !new File( element ).exists() )
              in = new FileInputStream( oma_util.getOMAWWWRootPath() + File.separatorChar + element );
           else
              in = new FileInputStream( element );
           }

           ZipEntry zipEntry = null;
           if ((element.indexOf(oma_util.getIWSTempDirPath()) != -1) ||
           (element.indexOf(oma_util.getOMAUploadPath()) != -1))
           {
                       // Either separator counts, so "C:\tmp\iws\x.log" gives index 10 and the
                       // entry name "x.log". Other paths keep their full relative name with
                       // separators turned into '/'.
                       int lastIndex = Math.max( element.lastIndexOf("/"), element.lastIndexOf("\\") );
               zipEntry = new ZipEntry ( element.substring( lastIndex + 1 ) );
                   }
           else
               zipEntry = new ZipEntry( element.replace( File.separatorChar, '/' ) );
               out.putNextEntry( zipEntry );

               // Transfer bytes from the file to the zip file
           int len;
               while ( (len = in.read(buf)) != -1)
           {
           out.write( buf );
       }

           // Complete the entry
           out.closeEntry();
           in.close();
       }
       catch ( FileNotFoundException ex ) { _log.write(OMALogging.cError, "OMSAEmail:sendEmail:Exception in adding to zip file: " + ex.getMessage() ); }
   }
       }
       finally
       {
       // Closes the last opened input, then the zip stream, and the inner finally closes the file
       // stream even if closing the zip stream throws.
       if ( in != null )
          in.close();
       try { out.close(); }
       finally { fos.close(); }
       }

       return tempFile;
   }

   /*
      Main method for unit testing of the Email classes from the command line.
   */

   public static void main( String argv[] )
   {
      String to=null, from=null, body=null, subject=null;
      String smtpHost=null;
      int c=0;

      // Each option letter followed by ':' takes an argument, so -b, -f, -s, -t and -h all expect
      // a value.
      Getopt g = new Getopt("OMSAEmail", argv, "b:f:s:t:h:?");
      while ((c = g.getopt()) != -1)
      {
         switch(c)
         {
            case 'b':   // Email body.
               {
                 body = g.getOptarg();
                 break;
               }

            case 'f':	// From e-mail address.
               {
                  from = g.getOptarg();
                  break;
               }

            case 's':   // Email subject line.
               {
                 subject = g.getOptarg();
                 break;
               }

            case 't':	// To e-mail address.
               {
                  to = g.getOptarg();
                  break;
               }

            case 'h':	// sMailServer.
               {
                  smtpHost = g.getOptarg();
                  break;
               }

            // No break is needed because System.exit does not return; Getopt also reports an
            // unknown option as '?', so that case prints the usage text too.
            case '?':   // Help requested.
               {
                  usage();
                  System.exit(0);
               }

            default:
               {
                  System.out.print("getopt() returned " + c + "\n");
               }
         }
      }

      OMSAEmail email = new OMSAEmail();

      // Validate e-mail addresses.
      if ( (to == null) || (from == null) )
      {
         System.out.println("The `to' and `from' address fields must be specified.");
         System.exit(1);
      }

      // Get SMTP host name from OMA Properties file if it wasn't specified.
      if (smtpHost == null)
      {
         // Falls back to preferences.system.smtp from the install directory's ini/oma.properties.
         smtpHost = getSMTPServerName();
         if (smtpHost == null)
         {
            System.out.println("The setting for the smtp server could not be found in oma.properties.");
            System.exit(1);
         }
      }

      // Prep the e-mail fields.
      email.setSubject(subject);
      // Only the body is defaulted here, because sendEmail replaces a null subject with "" itself.
      if (body == null)
         body = "";
      email.setText(body);

      // Send the e-mail.
      try
      {
         // Any failure, including a rejected recipient, is logged and ends the process with status
         // 1.
         email.sendEmail(smtpHost, to, from);
      }
      catch (Exception e)
      {
         _log.write(OMALogging.cError, "OMSAEmail:main: " + e.getMessage() );
         System.exit(1);
      }

      System.exit(0);
   }

   private static void usage()
   {
      System.out.println("Usage: java OMSAEmail -t to@mail.example -f from@mail.example [-s \"email subject\" -b \"email body text\" -h smtpHostName]");
   }

   /**
    * Returns null when the install path is unknown, when the file cannot be read, or when the key
    * is absent.
    */
   private static String getSMTPServerName()
   {
      Properties omaINIFile = null;
      OMACSUtil csUtil = OMACSUtil.getInstance();

      // Load oma.properties file.
      omaINIFile = new Properties();

      String rootPath = csUtil.getOMAInstallPath();

      if ( rootPath != null )
      {
         StringBuffer buf = new StringBuffer( rootPath );
         buf.append( "/ini" );
         File file = new File( buf.toString(), "oma.properties" );
         try
         {
            FileInputStream in = new FileInputStream( file );
            try
            {
               omaINIFile.load( in );
            }
            finally
            {
               in.close();
            }
         }
         catch (IOException e)
         {
            _log.write(OMALogging.cError, "OMSAEmail:getSMTPServerName: " + e.getMessage() );
            return null;
         }
         return omaINIFile.getProperty("preferences.system.smtp");
      }
      else
         return null;
   }

   /**
    * The subject and text stay null until set or appended; curProg defaults to "" and is passed to
    * getProductName for the sender's name.
    */
   private String sSubject;
   private String sText;
   private Vector vAttachment = null;
   private String curProg = "";
}
