package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class sends the email prepared in the session
 * with the selected attachments.
 * Access rule: All users can run this component
 *
 */

public class SendEmailWebPlugin extends OMASubmitWebPlugin 
{
	/**
	 * Returns user rights needed to run this plugin.
	 * All user can run this plugin.
	 *
	 * @return 1 are or'ed rights needed to run this plugin.
	 */

	public int getRequiredUserRights() 
  {
		return 1;
	}

	/**
	 * Fills the session email from the form data and sends it.
	 * The following parameters are passed to it.
	 * @param1 request containing a form data with the user information.
	 * @return forwarding url to send email status.
	 */
	public String setDataFromForm(HttpServletRequest request) 
  {
		OMALogging log = OMALogging.getInstance();
		OMACSUtil util = new OMACSUtil();
		OMAWPUtil wpUtil = new OMAWPUtil();
		Vector attachment = null;
		String str = null;
		String caller = null;
		String sendTo = null;

		HttpSession session = request.getSession(false);
		String currentProgram = (String)session.getValue("CurrentProgram");
		OMSAEmail email = (OMSAEmail)session.getValue("email");
		email.setSubject(CharConverter.toEscapeString(CharConverter.cEncodingNone,request.getParameter("subject"),CharConverter.getDefaultCharSet()));
		email.setText(CharConverter.toEscapeString(CharConverter.cEncodingNone,request.getParameter("desc"),CharConverter.getDefaultCharSet()));
		email.setProgram(currentProgram.toLowerCase());
		sendTo = request.getParameter("to");
		caller = wpUtil.getFromAddress(request);
		String smtpServer = request.getParameter("smtp");
		
		String[] selectedAttachment = request.getParameterValues("attachment");
		if (selectedAttachment != null)
		{
			Vector selectedAttachmentVector = new Vector();
			attachment  = email.getAttachment();
			for (int j = 0; j < selectedAttachment.length; j++) 
			{
				try
				{
					int a  =Integer.parseInt(selectedAttachment[j]);
					selectedAttachmentVector.addElement(attachment.elementAt(a));
				}
				catch (Exception e)
				{
					log.write(OMALogging.cError, new StringBuffer().append("SendEmail exception : ").append(e.getMessage()).toString());
				}
			}
			// images and style sheets are always attached
			Enumeration file_enum  = attachment.elements();
			while( file_enum.hasMoreElements() )
			{
				str = (String)file_enum.nextElement();
				String extension = null;
				int x = str.lastIndexOf(".");
				if (x != -1)
				{
					extension = str.substring(x);
				}
				if (extension != null && (extension.equals(".gif") || extension.equals(".jpg") || extension.equals(".css")) && !selectedAttachmentVector.contains(str))
				{
					selectedAttachmentVector.addElement(str);
				}
			}
			email.setAttachment(selectedAttachmentVector);
		}
		OMAUserPreferences pref = (OMAUserPreferences)session.getValue("Preferences");

		try
		{
			email.sendEmail(smtpServer , sendTo, caller);
			session.removeValue("tempfile");
			session.removeValue("wwwtempfile");
		}
		catch (SendFailedException e)
		{
			log.write(OMALogging.cError, new StringBuffer().append("SendEmail exception : ").append(e.getMessage()).toString());
		 	str = e.getMessage();
		 	return new StringBuffer().append("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=1&attachment=true&sendto=").append(URLEncoder.encode(String.valueOf(sendTo), StandardCharsets.UTF_8)).append("&caller=").append(request.getParameter("prevPage")).toString();
 		}
		catch (MessagingException e)
		{
			log.write(OMALogging.cError, new StringBuffer().append("SendEmail exception : ").append(e.getMessage()).toString());
		 	return new StringBuffer().append("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=2&attachment=true&sendto=").append(URLEncoder.encode(String.valueOf(sendTo), StandardCharsets.UTF_8)).append("&caller=").append(request.getParameter("prevPage")).toString();
 		}
		catch (Exception e)
		{
			log.write(OMALogging.cError, new StringBuffer().append("SendEmail exception : ").append(e.getMessage()).toString());
		 	return new StringBuffer().append("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=0&attachment=true&sendto=").append(URLEncoder.encode(String.valueOf(sendTo), StandardCharsets.UTF_8)).append("&caller=").append(request.getParameter("prevPage")).toString();
 		}
		log.write(OMALogging.cDebug , "Email sent successfully");
		util.killUploadDirectory(session.getId());
		return new StringBuffer().append("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&success=true&sendto=").append(URLEncoder.encode(String.valueOf(sendTo), StandardCharsets.UTF_8)).append("&caller=").append(request.getParameter("prevPage")).toString();
	}

	/**
	 * Creates string representation of an XML fragment to be added to the output
	 * XML document in case the target page can display it.
	 * This method is called when the target page cannot display valid
	 * XML document and therefore returns null.
	 *
	 * @return null
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}
} // class SendEmailWebPlugin
