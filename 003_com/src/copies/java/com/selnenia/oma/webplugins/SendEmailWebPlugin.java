/*
 * Sends the e-mail that is held in the session, using the fields of a submitted form, and returns
 * the URL to redirect to. setDataFromForm fills the session's OMSAEmail with the escaped subject
 * and body, the lower-cased current program and a chosen attachment list. It then sends the mail
 * through the submitted SMTP server to the submitted recipient. The recipient is also set on the
 * session's user preferences, which are stored only after a successful send. Each outcome maps to
 * a ShowSendEmailWebPlugin URL that passes the prevPage parameter on as caller.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SendEmailWebPlugin extends OMASubmitWebPlugin
	{
	public int getRequiredUserRights()
		{
		return 1;
		}
	
	public String setDataFromForm(HttpServletRequest request)
		{
		OMALogging logger = OMALogging.getInstance();
		OMACSUtil csutil = new OMACSUtil();
		OMAWPUtil wputil = new OMAWPUtil();
		
		OMAUserPreferences omapref = null;
		String redirecturl = null;
		

		HttpSession session = request.getSession(false);
		String program = (String) session.getValue("CurrentProgram");

		OMSAEmail email = (OMSAEmail) session.getValue("email");

		String subject = request.getParameter("subject");
		email.setSubject(CharConverter.toEscapeString(0, subject,
				CharConverter.getDefaultCharSet()));

		String desc = request.getParameter("desc");
		email.setText(CharConverter.toEscapeString(0, desc,
				CharConverter.getDefaultCharSet()));

		email.setProgram(program.toLowerCase());
		String to = request.getParameter("to");
		String from = wputil.getFromAddress(request);
		String smtpserver = request.getParameter("smtp");
		String attachments[] = request.getParameterValues("attachment");

		// With no attachment parameter, the email keeps its attachment list unchanged.
		if (attachments != null)
			{
			Vector tmp = new Vector();
			Vector attachVec = email.getAttachment();

			for (int i = 0; i < attachments.length; i++)
				{
				try
					{
					// Each attachment value is an index into the email's attachment list. A
					// non-numeric or out-of-range index is logged and skipped, so ["2","x"] over
					// ["a.txt","b.gif","c.pdf"] keeps only "c.pdf".
					tmp.addElement(attachVec.elementAt(Integer.parseInt(attachments[i])));
					}
				catch (Exception e)
					{
					logger.write(1, "SendEmail exception : " + e.getMessage());
					}
				}

			Enumeration attachEnum = attachVec.elements();

			while (attachEnum.hasMoreElements())
				{
				String element = (String) attachEnum.nextElement();
				String fileType = null;

				int dotIndex = element.lastIndexOf(".");
				if (dotIndex != -1)
					fileType = element.substring(dotIndex);

				// Files ending in .gif, .jpg or .css (case-sensitive) are kept whether chosen or
				// not, with no duplicates, so the example above ends as ["c.pdf","b.gif"].
				if (fileType != null && (fileType.equals(".gif") ||
					fileType.equals(".jpg") || fileType.equals(".css")) && !tmp.contains(element))
					tmp.addElement(element);
				}

			email.setAttachment(tmp);
			}

		omapref = (OMAUserPreferences) session.getValue("Preferences");
		omapref.setToAddress(to);

		try
			{
			email.sendEmail(smtpserver, to, from);
			omapref.storePreferences();
			session.removeValue("tempfile");
			session.removeValue("wwwtempfile");
			}
		catch (SendFailedException mae)
			{
			// SendFailedException must stay caught before its superclass MessagingException. A
			// refused send gives exception=1, other mail errors give 2, and anything else gives 0.
			// None of these paths stores preferences or removes the temporary session values.
			logger.write(1, "SendEmail exception : " + mae.getMessage());
			String msg = mae.getMessage();
			
			redirecturl =  "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=1&attachment=true&caller=" + request.getParameter("prevPage");
			return redirecturl;
			}
		catch (MessagingException mae)
			{
			logger.write(1, "SendEmail exception : " + mae.getMessage());
			
			redirecturl =  "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=2&attachment=true&caller=" + request.getParameter("prevPage");
			return redirecturl;
			}
		catch (Exception e)
			{
			logger.write(1, "SendEmail exception : " + e.getMessage());

			redirecturl =  "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&exception=0&attachment=true&caller=" + request.getParameter("prevPage");
			return redirecturl;
			}
	  	
		logger.write(9, "Email sent successfully");
			
		// The upload directory for this session id is cleared only on success, so a failed send
		// can be retried with the same attachments.
		csutil.killUploadDirectory(session.getId());
			
		redirecturl =  "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&success=true&caller=" + request.getParameter("prevPage");
		return redirecturl;
		}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
		{
		return null;
		}
	}
