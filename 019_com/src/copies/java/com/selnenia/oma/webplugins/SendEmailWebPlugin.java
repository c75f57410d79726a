package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**This class is the Web Plug in to send an email
 * from OpenManage Server Administrator.
 */
public class SendEmailWebPlugin extends OMASubmitWebPlugin{

    public int getRequiredUserRights() {
        return 1;
    }

    /**Sends an email through the web plug-in framework.
     * @param request - request set by web server.
     * @return URL to forward to
     */
    public String setDataFromForm(HttpServletRequest request) {
        String to;
        String toAddress;
        OMALogging logging = OMALogging.getInstance();
        OMACSUtil util = new OMACSUtil();
        OMAWPUtil wpUtil = new OMAWPUtil();
        HttpSession session = request.getSession(false);
	    String CurrentProgram = (String)session.getAttribute("CurrentProgram");
	    
        OMSAEmail email = (OMSAEmail)session.getAttribute("email");
        String subject = request.getParameter("subject");
        subject = CharConverter.fixISO8859ToUtf8(subject);
        email.setSubject(subject);
        String desc = request.getParameter("desc");
        desc = CharConverter.fixISO8859ToUtf8(desc);
        email.setText(desc);
        email.setProgram(CurrentProgram.toLowerCase());
        String encodingName = "";
        if ( null != session )
        {
    	  encodingName = (String)session.getAttribute("charset");
        }
	    if ( ( null == encodingName ) || (null != encodingName && encodingName.equals("") ) )
    	{
    	  encodingName = CharConverter.getDefaultCharSet();
    	}
	    logging.write(1,"Send mail default charsetname " + encodingName);
                
        to = request.getParameter("to");
        toAddress = CharConverter.fixISO8859ToUtf8(to);

        String emailServerNameAddress = wpUtil.getFromAddress(request);
        String emailSmtpServer = request.getParameter("smtp");

        //This vector stores the file names to be attached.  Do not use for size storing.
        Vector tmpVec = null;

        //List of all attachment index's that checked.
        String[] fileIndex = request.getParameterValues("attachment");

        if(fileIndex != null){
            //Create a vector for each checked attachment pathName.
            tmpVec = new Vector();
        
            //Get the all the attachments files; this includes system info file(s).
            Vector fileNames = email.getAttachment();
            //Go through and get file names for each checked attachment.
             for(int i=0; i<fileIndex.length; i++){
                try{
                    tmpVec.addElement(fileNames.elementAt(Integer.parseInt(fileIndex[i]))); 
                }catch(Exception e){
                    logging.write(1,"SendEmail exception : " + e.getMessage());
                }
             }
            //Add file names of all content ID referenced images and css.
            Enumeration enu  = fileNames.elements();
            String tmpStr = "";
            while(enu.hasMoreElements()){
                tmpStr = (String)enu.nextElement();
                String fileExt = null;
                int extStart = tmpStr.lastIndexOf(".");
                if (extStart != -1) {
                    fileExt = tmpStr.substring(extStart);

                }
                if (fileExt != null && (fileExt.equals(".gif") || fileExt.equals(".jpg") || fileExt.equals(".css"))) {
                    tmpVec.addElement(tmpStr);
                }
            }
             
            //Slip the present attachments into the email and send.
            email.setAttachment(tmpVec);
        }

        OMAUserPreferences prefs = (OMAUserPreferences)session.getAttribute("Preferences");        

        String sendTo = to;
        try {
    	    sendTo = URLEncoder.encode(to, encodingName);
            
            email.sendEmail(emailSmtpServer, toAddress, emailServerNameAddress);    
            session.removeAttribute("tempfile");
            session.removeAttribute("wwwtempfile");
            
        } catch (javax.mail.SendFailedException sf)  {
            logging.write(1,"SendEmail exception : " + sf.getMessage());
                
            return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"+
                   "&exception=" + 1 +
                   "&attachment=" + "true"+
                   "&sendto=" + sendTo + "&caller=" + request.getParameter("prevPage");

        } catch (MessagingException me)  {
            logging.write(1,"SendEmail exception : " + me.getMessage());
                
            return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"+
                   "&exception=" + 2 + "&attachment=" + "true"+
                   "&sendto=" + sendTo + "&caller=" + request.getParameter("prevPage");
                           
        } catch(Exception e) {
            /*If the message is not sent, this will display the error message page.*/
            logging.write(1,"SendEmail exception : " + e.getMessage());
            
            if (null != sendTo && !sendTo.equals("")) {
                return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"+
                       "&exception=" + 0 + "&attachment=" + "true"+
                       "&sendto=" + sendTo + "&caller=" + request.getParameter("prevPage");

            }
            else
            {
                return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"+
                       "&exception=" + 0 + "&attachment=" + "true"+
                       "&sendto=" + to + "&caller=" + request.getParameter("prevPage");
            }
            
        }
        
        logging.write(9, "Email sent successfully");        
        /*get rid of all the attachment files after sending the email.  Along with the
         *hidden system info file.*/
         util.killUploadDirectory(session.getId());
         
         return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"+
                "&success=" + "true" +
                "&sendto=" + sendTo + "&caller=" + request.getParameter("prevPage");
    }
    

    /** null xml string.
     * @param request
     * @return String null.
     */   
    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }
    
}
