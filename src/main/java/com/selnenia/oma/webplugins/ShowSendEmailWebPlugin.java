/*
 * Builds the XML data for the send-email form, which getXSLPath pairs with email.xsl, for the page
 * the user is viewing, and keeps the draft email in the HTTP session between requests. When
 * neither a success nor an attachment parameter is posted, the posted page HTML is stripped of
 * scripts, links and event handlers. The images and style sheets it refers to become attachments,
 * and two copies of the page are written, one to a temp file and one to the web root's temp
 * folder. Later requests carrying an uploaded file or selected attachment indices rebuild the
 * attachment list held by the session's OMSAEmail. The title, caller page and one-shot subject and
 * message travel between these requests as session attributes, while replaceStr, removeStr,
 * addScript, getImgFiles and formatCode do the text work on the HTML.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ShowSendEmailWebPlugin extends OMADataAreaWebPlugin
{
	/**
	 * Absolute path of the page copy under the web root's temp folder; it is set during a
	 * first-pass request and then handed to the session as the name of an OMATempFile.
	 */
	private String wwwTempFileName = "";

    @Override
	public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("oma","web", "email.xsl");
    }
    /**
     * Picks the help topic by whether the session's preferences hold an SMTP host: an empty host
     * name selects the failure topic. The session and its Preferences attribute must exist, as
     * neither is checked for null here.
     */
    public String getHelpContextName(HttpServletRequest request)
    {
    	HttpSession session = request.getSession(false);
    	OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");
    	if ( !prefs.getSMTPHost().equals("") )
    	{
        	return "Email";
    	}
    	else
    	{
    		return "Emailfailure";
    	}
    }

    /**
     * Returns the form's inner XML with elements in this order: Caller, UserRights, PageName,
     * FromAddress, ToAddress, SMTPHost, Subject, Message, Attachment (File entries plus Count),
     * Success and Exception. It needs an existing session holding CurrentProgram and Preferences,
     * and it reads and updates several session attributes along the way.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        OMALogging logger = OMALogging.getInstance();

        HttpSession session = request.getSession(false);
        String sProgram = (String)session.getValue("CurrentProgram");

        StringBuffer sbReturn = new StringBuffer();

        OMACSUtil commonUtil = new OMACSUtil();
        OMAWPUtil wpUtil = new OMAWPUtil();
        wpUtil.getUserName(request);

        String pageCode = request.getParameter("pageCode");
        String attachment_name=request.getParameter("attachment");

        // A subject and message left in the session are used once: they are read here and removed
        // right away, so the next request builds the defaults again unless they are set anew.
        String sTempSubject=(String)session.getValue("emailsubject");
        String sTempMessageText=(String)session.getValue("emailmessage");
        String sModel=null;

        if(null != sTempSubject)
       		session.removeValue("emailsubject");

        if(null != sTempMessageText )
        	session.removeValue("emailmessage");

        if (pageCode != null)
        {
            logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin: page code:"+pageCode);

     	    // The page HTML goes through CharConverter's HTML encoding before any tag rewriting,
     	    // and is logged both before and after.
     	    pageCode = CharConverter.toEscapeString(CharConverter.cEncodingHTML, pageCode, CharConverter.getDefaultCharSet());

     	    logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin: page code:"+pageCode);

	        String sNewPageCode = null;

	        // Removing scripts, this can be n sets
	        String sremove1 = pageCode;

	        // One removeStr call drops only the first script block, so this loops until the text
	        // stops changing; for example a<script>1</script>b<SCRIPT>2</SCRIPT>c becomes abc
	        // after two passes, and the third pass returns it unchanged.
	        while(true)
	        {
	            sNewPageCode = this.removeStr(sremove1, "<SCRIPT","</SCRIPT>");
	            if(sNewPageCode == null || sNewPageCode.equals(sremove1))
	            {
	                break;
	            }
	            sremove1 = sNewPageCode;
	        }
	        pageCode = sremove1;

	        // replace anchor tags with c tags
	        pageCode = this.replaceStr(pageCode, "<A", "<C", false);
	        // Matching is case-sensitive, hence the separate upper and lower case calls;
	        // replaceStr skips a match followed by a letter, so <ABBR or <area stay, while <A href
	        // and </A> become <C href and </C>, leaving links inert.
	        pageCode = this.replaceStr(pageCode, "</A", "</C", false);
	        pageCode = this.replaceStr(pageCode, "<a", "<c", false);
	        pageCode = this.replaceStr(pageCode, "</a", "</c", false);

	        // add in javascript object stubs
	        pageCode = this.addScript(pageCode, "<SCRIPT language=\"javascript\">function noWrite(){}function init(){}</SCRIPT>");
	         // The stub defining noWrite and init is added after the removal loop so it survives.
	         // This call then drops "on" wherever it follows whitespace inside a tag, so <BODY
	         // onLoad="init()"> becomes <BODY Load="init()">.
	         pageCode=this.replaceStr(pageCode, "on", "", true);
        }

        OMAUserPreferences preferences = (OMAUserPreferences) session.getValue("Preferences");
		String[] saCmdArray = new String[1];
        saCmdArray [0] = "omacmd=getchassisinfo";
        // The chassis query goes to the hipda agent; wrapping its reply in an OMA root gives
        // getUstrFromXML one document to search for ChassModel and ServiceTag. A missing service
        // tag falls back to the host name, so the subject still has a prefix.
        String daResponse = "<OMA>"+commonUtil.OMACSSendCmdToDA("hipda", saCmdArray)+"</OMA>";
        sModel = commonUtil.getUstrFromXML(daResponse, "ChassModel");
        String sServiceTag = commonUtil.getUstrFromXML(daResponse, "ServiceTag");
        if(sServiceTag == null)
        {
        	sServiceTag = commonUtil.getHostName();
        }

        //User Role
        String strRole="";
        if(session != null)
        {
	        // The inherited m_sUserRights picks the role label: 7 gives Admin, 3 Power User and 1
	        // User. Any other value gives an empty label, which still follows the comma in the
	        // message text.
	        Integer RoleBit=new Integer(m_sUserRights);
        	if(RoleBit != null)
        	{
        		Integer tmp=new Integer(RoleBit.intValue());
        		switch(tmp.intValue())
        		{
        			case 7:
        				strRole="Admin";
        				break;
        			case 3:
        				strRole="Power User";
        				break;
        			case 1:
        				strRole="User";
        				break;
        			default:
        				strRole="";
        		}
       		}
		}

        String pageTitle = null;
    	// The title comes from pageName, else pageTitle, else an empty string with an error
    	// logged.
    	pageTitle = request.getParameter("pageName");
        if ( pageTitle == null )
        {
        	pageTitle = request.getParameter("pageTitle");
        }

		if (pageTitle == null)
		{
            logger.write(OMALogging.cError, "ShowSendEmail:getXMLFromWebPlugin: title == null");
			pageTitle = "";
		}

		// on a repeated call with a selected attachment the title stored in the session is reused
		if (attachment_name == null){
			// Only requests without an attachment parameter escape the title and save it as
			// EmailTitle. Attachment requests reuse that saved, already escaped value when it
			// exists, and otherwise keep the raw request value.
			pageTitle = CharConverter.toEscapeString(CharConverter.cEncodingHTML, pageTitle, CharConverter.getDefaultCharSet());
			session.putValue("EmailTitle",pageTitle);
		}
		else if(attachment_name != null)
			{
				if(session.getValue("EmailTitle") != null)
					{
						pageTitle = (String)session.getValue("EmailTitle");
					}
			}

        // get text
		String sText=new String();
		// A stored message wins. Otherwise the text is built from the OEM company and core product
		// names, the current program's product name, the title, the model when known, and the user
		// info with the role; with model M and role User it has three lines: the product-title
		// line, M, and the user info followed by ", User".
		if(null==sTempMessageText){
	        if(sModel != null)
	        {
	        	 sText = commonUtil.getOEMTitleCompanyName()+" "+commonUtil.getOEMTitleCoreProductName()+" "+commonUtil.getProductName(sProgram.toLowerCase())+"-"+pageTitle+" "+"\n"+sModel+"\n"+m_sUserInfo+", "+strRole+"\n";
	        }
	        else
	        {
	        	sText=""+ commonUtil.getOEMTitleCompanyName()+" "+commonUtil.getOEMTitleCoreProductName()+" "+commonUtil.getProductName(sProgram.toLowerCase())+"-"+pageTitle+" "+"\n"+""+m_sUserInfo+", "+strRole+"\n";
	        }
		}
		else{
			sText=sTempMessageText;
		}

        logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:msgText "+sText);

		String sSubject=null;
		if(null==sTempSubject){
			// The default subject is the service tag, a dash, the same product names, a dash and
			// the title, for example ABC123-Co Core Prod-Alerts.
			sSubject = sServiceTag+"-"+commonUtil.getOEMTitleCompanyName()+" "+commonUtil.getOEMTitleCoreProductName()+" "+commonUtil.getProductName(sProgram.toLowerCase())+"-"+pageTitle;
       }
		else{
			sSubject=sTempSubject;
		}

        logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:subject "+sSubject);

		//get the callerPage name
		String sCallerPage = null;
		// The caller is read from the request only when no attachment parameter is posted, and is
		// then saved as prevPage. When it is missing there, or on attachment requests, the saved
		// prevPage is used; that may still be null, which leaves the Caller element empty.
		if(attachment_name==null)
		{
			sCallerPage=request.getParameter("caller");
			if(sCallerPage !=null)
			{
				session.putValue("prevPage",sCallerPage);
			}

			logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:CallerPage : coming for first time "+sSubject);
		}

		if(sCallerPage==null)
		{
			sCallerPage=(String)(session.getValue("prevPage"));

			if(sCallerPage==null)
				logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:CallerPage : is null");
			logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:CallerPage : getting from session "+sSubject);
		}

        // The draft lives in the session under "email" and is reused across requests; a new one is
        // created only when none is stored. Program, subject and text are overwritten on every
        // call.
        OMSAEmail email = (OMSAEmail)session.getValue("email");

        if(email == null)
        {
            email = new OMSAEmail();
        }

        email.setProgram(sProgram.toLowerCase());

        email.setSubject(sSubject);
        email.setText(sText.toString());
        // This first-pass branch replaces the whole attachment list with the web-root images and
        // style sheets the page names, then appends the HTML temp file.
        if (request.getParameter("success")==null && attachment_name==null )
        {
     	    BufferedWriter bw = null, wwwbw = null;
//			try to append the images from the html used to generate the inital view
     	    try{
     	    	   Vector theNewAttachableFiles=getImgFiles(pageCode);

						email.setAttachment(theNewAttachableFiles);

						OMATempFile tmpHTMLFile = new OMATempFile("html");
                		String sTempFileName = tmpHTMLFile.getTempName();

                		File dironTemp = new File(commonUtil.getOMAWWWRootPath()+"/temp");
						if(!dironTemp.exists())
						{
							dironTemp.mkdir();
						}

                		// The web copy keeps the temp file's name relative to the IWS temp
                		// directory but is placed under the web root's temp folder. This needs
                		// getTempName to return a path that starts with getIWSTempDirPath, because
                		// substring cuts exactly that many leading characters.
                		File wwwTempFile = new File(dironTemp.getAbsolutePath()+sTempFileName.substring(commonUtil.getIWSTempDirPath().length()));
                		wwwTempFileName = wwwTempFile.getAbsolutePath();

                		wwwbw = new BufferedWriter(new FileWriter(wwwTempFile));

                		// The fixed local service URL prefix is cut to /oma for the web copy. The
                		// attached temp file gets the same text after formatCode, which also drops
                		// the leading slash of /oma/ paths so they match the oma/... names that
                		// getImgFiles attaches.
                		String pageMessage_www = this.replaceStr(pageCode, "https://localhost:1311/oma", "/oma", false);

                		wwwbw.write(pageMessage_www);
                		wwwbw.flush();
                		wwwbw.close();

                		bw = new BufferedWriter( new FileWriter( sTempFileName ) );
                		bw.write(this.formatCode(pageMessage_www));
                		bw.flush();
                		bw.close();

                		// maintain temp file info
                		email.addAttachment(sTempFileName);
                		session.putValue("tempfile",tmpHTMLFile);

                		OMATempFile wwwTempFileSource = new OMATempFile();
                		wwwTempFileSource.setTempName(wwwTempFileName);

                		session.putValue("wwwtempfile", wwwTempFileSource);

                		session.putValue("email", email);

					}
					catch(Exception e)
					{
						// On any failure the email is still stored, with whatever attachments were
						// set before the error; the finally block closes any writer left open.
						logger.write(OMALogging.cError, "ShowSendEmail:getXMLFromWebPlugin:Exception during temp file creation: " +e.getMessage());
						session.putValue("email", email);
					}
					finally
					{
						try { if(wwwbw != null) wwwbw.close(); } catch(IOException ioe) {}
						try { if(bw != null) bw.close(); } catch(IOException ioe) {}
					}

					// Each object registered for the current program may amend the email. An
					// exception from one is logged, and the remaining objects still run.
					OMARegistrationEngine engine = OMARegistrationEngine.getInstance();
					for(int i=0; i < engine.getRegisteredObjectCount(sProgram); i++)
					{
						try{
                		engine.getRegisteredObject(sProgram, i).updateEmail(email);
                		}
                		catch(Exception e)
                		{
                		    OMALogging.getInstance().write(OMALogging.cError, "ShowSendEmailWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. " + e.toString());
	                	}
					}
		}

		// handle the attachments
        String uploadedFile = request.getParameter("ufile");
        if(uploadedFile != null)
        {
        	// Selected attachments arrive as indices into the current attachment vector, the same
        	// numbers written as count in the File elements below. An index that is not a number
        	// or is out of range is logged and skipped.
        	String[] attachmentFiles = request.getParameterValues("attachment");
            if(attachmentFiles != null)
            {
                Vector newAttachments = new Vector();
                Vector currentAttachments = email.getAttachment();

				//if New Attachment exist user selected
            	for(int i=0; i<attachmentFiles.length;i++)
            	{
	                try
	                {
                    	newAttachments.addElement(currentAttachments.elementAt(Integer.parseInt(attachmentFiles[i])));
	                }
                    catch(Exception e)
                    {
                        logger.write(OMALogging.cError, "SendEmail exception : " + e.getMessage());
                    }
                }

				//include the session attachments not to lose them also which would contain the images attached for inline view
				Enumeration eAttachments = currentAttachments.elements();
				// Inline files (.gif, .jpg or .css outside this session's upload directory) are
				// kept even when not selected, because the listing below never shows them, so the
				// user has no way to select them.
				while(eAttachments.hasMoreElements())
				{
					String sModifiedFilePath;
					sModifiedFilePath= (String) eAttachments.nextElement();

					String filetype = null;

					int ext_index = sModifiedFilePath.lastIndexOf(".");
					if ( ext_index != -1 )
						filetype = sModifiedFilePath.substring(ext_index);

					if(sModifiedFilePath.indexOf(commonUtil.getOMAUploadPath(session.getId())) == -1
						&& (filetype !=null && (filetype.equals(".gif") || filetype.equals(".jpg") || filetype.equals(".css") )  ))
							{
								newAttachments.addElement(sModifiedFilePath);
							}
				}



                // The rebuilt list replaces the old one only when indices were posted; otherwise
                // the existing list is kept and only extended below.
                email.setAttachment(newAttachments);
            }
            // add on the new attachment
            String sUploadPath = commonUtil.getOMAUploadPath(session.getId());
            // The uploaded name must resolve strictly inside this session's upload directory; a
            // name such as ../x resolves outside it and is logged instead of attached.
            if(isWithinDirectory(sUploadPath, uploadedFile))
            {
                email.addAttachment(sUploadPath + File.separator + uploadedFile);
            }
            else
            {
                logger.write(OMALogging.cError, "ShowSendEmail:getXMLFromWebPlugin: uploaded file is outside the upload directory: " + uploadedFile);
            }
        }

        String sException = request.getParameter("exception");
        String sTempSuccess = request.getParameter("success");
        String sSuccess="";
        if(null!=sTempSuccess)
        	sSuccess=sTempSuccess;
        String sendToAddr=request.getParameter("sendto");

        if(sException == null)
            sException = "";

		String toAddr = request.getParameter("toAddr");
        logger.write(OMALogging.cDebug, "ShowSendEmail:to Address "+ toAddr);

		sbReturn.append("<Caller>");
        if(sCallerPage != null)
        	sbReturn.append(sCallerPage.replace('&',';'));
        sbReturn.append("</Caller>");

        sbReturn.append("<UserRights>");
        sbReturn.append(m_sUserRights);
        sbReturn.append("</UserRights>");

        sbReturn.append("<PageName>");
        sbReturn.append(pageTitle);
        sbReturn.append("</PageName>");

        sbReturn.append("<FromAddress>");
        sbReturn.append(wpUtil.getFromAddress(request));
        sbReturn.append("</FromAddress>");

        //if no sendto address is given, put the ToAddress from preferences.
        sbReturn.append("<ToAddress>");
		// A posted sendto address overrides the preference and has & and < escaped; the preference
		// address is written as stored.
		if(sendToAddr==null){
	        sbReturn.append(preferences.getToAddress());
		}
		else{
			sbReturn.append(sendToAddr.replace("&", "&amp;").replace("<", "&lt;"));
		}
        sbReturn.append("</ToAddress>");

        sbReturn.append("<SMTPHost>");
        sbReturn.append(preferences.getSMTPHost());
        sbReturn.append("</SMTPHost>");

        sbReturn.append("<Subject>");
        sbReturn.append(email.getSubject());
        sbReturn.append("</Subject>");

		//Message
        sbReturn.append("<Message>");
        sbReturn.append(email.getText());
        sbReturn.append("</Message>");

		sbReturn.append("<Attachment>");

		logger.write(OMALogging.cDebug, "ShowSendEmail: sendtoaddr = "+ sendToAddr + " sb: " + sbReturn);

        // add files
       	int i=0, iValidFileCount=0;

        // Attachments are listed only while no success parameter is posted. i follows every
        // position in the attachment vector, skipped ones included, so each File count equals the
        // index the form posts back; iValidFileCount counts only listed files.
        if(request.getParameter("success")==null)
       	{
       		if(email.getAttachment() != null)
       		{
       			Enumeration eAttachments = email.getAttachment().elements();
	        	while(eAttachments.hasMoreElements())
	        	{
					String sModifiedFilePath;
					sModifiedFilePath=(String)eAttachments.nextElement();

					String filetype = null;

					int ext_index = sModifiedFilePath.lastIndexOf(".");
					if ( ext_index != -1 )
						filetype = sModifiedFilePath.substring(ext_index);

					//Only list uploaded files and files that are not .gif, .jpg or .css
					if(sModifiedFilePath.indexOf(commonUtil.getOMAUploadPath(session.getId())) == -1)
						if (filetype ==null || filetype.equals(".gif") || filetype.equals(".jpg") || filetype.equals(".css")) {
							// Files outside the upload directory that have no extension are
							// skipped as well; i still advances here so later counts stay aligned.
							i++;
							continue;
						}

					// The display name is everything after the last slash or backslash, whichever
					// is later: C:\tmp/a\b.html gives b.html, and a path with neither gives the
					// whole path, since -1 + 1 is 0.
					int endIndex=(sModifiedFilePath.lastIndexOf("/") > sModifiedFilePath.lastIndexOf("\\")?sModifiedFilePath.lastIndexOf("/"):sModifiedFilePath.lastIndexOf("\\"))+1;
					String tmpText=sModifiedFilePath.substring(endIndex);

					String sAbsPath = "";

					// Files under the IWS temp directory are linked through /temp. Everything else
					// is linked through the session's upload folder, and is copied there first
					// when it lives elsewhere, so the link's bare file name points at a real copy.
					if(sModifiedFilePath.indexOf(commonUtil.getIWSTempDirPath()) != -1){
                        sAbsPath =  "/temp";
					}
					else
					{
						sAbsPath = "/oma/upload/"+session.getId();

						//copy files from outside the session's upload directory into it
						if(sModifiedFilePath.indexOf(commonUtil.getOMAUploadPath(session.getId())) == -1)
						{
							File sModifiedFile=new File(sModifiedFilePath);
							if(sModifiedFile.exists())
							{
								FileInputStream fis = null;
								FileOutputStream fos = null;
								try
								{
									fis = new FileInputStream(sModifiedFile);

									File omaUploadDir = new File(commonUtil.getOMAUploadPath(session.getId()));
									if(!omaUploadDir.exists())
									{
										omaUploadDir.mkdir();
									}
									fos = new FileOutputStream(omaUploadDir.getAbsolutePath()+File.separator+tmpText);

									// The copy runs in 1 KB blocks until read returns -1, and
									// overwrites a same-named file already in the upload folder. A
									// failure is only logged, so the link is still written.
									byte[] buf = new byte[1024];
									int r;
									while ((r = fis.read(buf))!=-1){
										fos.write(buf, 0, r);
									}
									fis.close();
									fos.close();


								}
								catch(Exception e)
								{
									OMALogging.getInstance().write(OMALogging.cError, "ShowSendEmailWebPlugin.getXMLStringFromWebPlugin: exception "+e.toString()+" while copying attached file");
								}
								finally
								{
									try { if(fis != null) fis.close(); } catch(Exception e) {}
									try { if(fos != null) fos.close(); } catch(Exception e) {}
								}
							}
						}

					}

					// This yields, for example, <File
					// href="/servlet/ViewFile?path=/temp&amp;file=x.html" count="3">x.html</File>,
					// with the & written pre-escaped as &amp; for the XML attribute.
					sbReturn.append("<File href=\""+"/servlet/ViewFile?path="+sAbsPath+"&amp;file="+tmpText);

               		sbReturn.append("\"" + " count=\"" + i + "\">");
               		sbReturn.append(tmpText);
                	sbReturn.append("</File>"); i++; iValidFileCount++;

	        	}
        	}
        }

        // Count is the number of listed files, which can be lower than the highest count value
        // when entries were skipped.
        sbReturn.append("<Count>" + iValidFileCount + "</Count>");

        sbReturn.append("</Attachment>");

        sbReturn.append("<Success>");
        // Success and Exception come straight from request parameters, so & and < are escaped
        // before they are inserted.
        sbReturn.append(sSuccess.replace("&", "&amp;").replace("<", "&lt;"));
        sbReturn.append("</Success>");

        sbReturn.append("<Exception>");
        sbReturn.append(sException.replace("&", "&amp;").replace("<", "&lt;"));
        sbReturn.append("</Exception>");

        logger.write(OMALogging.cDebug, "ShowSendEmail:getXMLFromWebPlugin:XML: "+sbReturn.toString());
        return sbReturn.toString();
    }

    /**
     * Works on a lowercased copy with single quotes turned into double quotes, in two passes. The
     * first takes every /oma/ path up to the next quote, without its leading slash, so
     * href="/OMA/css/a.css" gives oma/css/a.css; the second takes each <img tag's next src value.
     * A name is added once, only if isWebRootFile accepts it, and always in lowercase.
     */
    public Vector getImgFiles(String com)
    {
    	//this method is collecting images and style sheets from the html
        Vector v=new Vector();
        String webRoot=new OMACSUtil().getOMAWWWRootPath();
        String m=null,mm1=null;
        int Index=0,NewIndex=0;
        m=(com.toLowerCase()).replace('\'','"');
        while(Index != -1)
        {
				Index=m.indexOf("/oma/"); //collecting all /oma/ paths from the html
				if( Index != -1)
				{
					// Without a closing quote the first pass stops. Otherwise the text is cut at
					// that quote, so the next search starts past this path and the loop always
					// advances.
					NewIndex=m.indexOf("\"",Index);
					if(NewIndex == -1)
						break;
					mm1=m.substring(Index+1,NewIndex);
				  	if(v.contains(mm1)==false && isWebRootFile(webRoot, mm1))
				   		v.addElement(mm1);
					m=m.substring(NewIndex);
				}
		}

		Index=0;
		NewIndex=0;
		m=(com.toLowerCase()).replace('\'','"');
		String strTemp="src=\"";

		while(Index != -1)
		{
			// NewIndex holds the search position: after a src value it points at the closing
			// quote, so the next <img search starts past it. The src search begins at the <img but
			// can reach into a later tag when this one has no src=" attribute, and no src=" at all
			// ends the pass.
			Index=m.indexOf("<img",NewIndex);

			if(Index != -1)
			{
				NewIndex = Index;

				Index=m.indexOf(strTemp,NewIndex);
				if(Index != -1)
				{
					NewIndex = Index + strTemp.length();
					Index=m.indexOf("\"",NewIndex);
					if(Index == -1)
						break;
					String imgFile = m.substring(NewIndex, Index);

					if(v.contains(imgFile)==false && isWebRootFile(webRoot, imgFile)){
						OMALogging.getInstance().write(OMALogging.cDebug, "ShowSendEmailWebPlugin.getImgFiles: adding "+imgFile);
						v.addElement(imgFile);
					}
					NewIndex = Index;
				}
			}
		}

		return v;
	}

    /**
     * Replaces matches left to right, resuming one character after each match's start. With
     * checkForSpaceBefore the search is case-insensitive, so pattern must be lowercase, and a
     * match counts only after whitespace inside a tag, where the nearest < before it is later than
     * the nearest >. Without it the search is case-sensitive: a pattern starting with < is skipped
     * when a letter follows, and any other pattern is replaced everywhere.
     */
    public String replaceStr(String s, String pattern, String replace, boolean checkForSpaceBefore)
    {
	    String orig=s,hd,tl;
  		int cInd=0;
  		while((cInd=(checkForSpaceBefore?orig.toLowerCase():orig).indexOf(pattern,cInd)) > -1)
  		{
		      if(checkForSpaceBefore)
		      {
		        /* This check will only change tags which have a space before them making
		           comparisons also much faster ie.
		           <BODY onLoad="asdf"> will change onLoad

		           <font size=on> will not be affected because there is no space before 'on'
		           Text outside a tag, such as " only", is not affected either
		          * */
		        hd="";
		        hd+=orig.substring(Math.max(cInd-1,0),cInd);
		        if(hd.length() == 1 && Character.isWhitespace(hd.charAt(0)) && orig.lastIndexOf('<', cInd) > orig.lastIndexOf('>', cInd))
		        {
		          hd="";
		          hd+=orig.substring(0,cInd);
		          tl="";
		          tl+=orig.substring(cInd+pattern.length(),orig.length());
		          orig=hd+replace+tl;
		          cInd=cInd+1;
		        }
		        else
		        {
		          cInd=cInd+1;
		        }
		    }
		    else if(pattern.startsWith("<") && cInd+pattern.length() < orig.length() && Character.isLetter(orig.charAt(cInd+pattern.length())))
		    {
		          cInd=cInd+1; /* a longer tag name, such as <ABBR for <A */
		    }
		    else /* change on everywhere */
		    {
		          hd="";
		          hd+=orig.substring(0,cInd);
		          tl="";
		          tl+=orig.substring(cInd+pattern.length(),orig.length());
		          orig=hd+replace+tl;
		          cInd=cInd+1;
		    }

  		}

	    return orig;
  	}

    /**
     * Removes the first block from strStart through the first strEnd after it, both found
     * case-insensitively, so removeStr("a<Script>x</script>b", "<SCRIPT", "</SCRIPT>") returns ab.
     * When either marker is missing the text comes back unchanged, which is what ends the caller's
     * loop.
     */
    public String removeStr(String strText, String strStart, String strEnd)
    {
		String strTmpFirst=null;
		String strTmpEnd=null;
		String strNew=null;

		int iStart=strText.toLowerCase().indexOf(strStart.toLowerCase());

		if(iStart==-1)
			iStart=strText.indexOf(strStart.toUpperCase());

		int iEnd=strText.toLowerCase().indexOf(strEnd.toLowerCase(), Math.max(iStart,0));

		if(iEnd==-1)
			iEnd=strText.indexOf(strEnd.toUpperCase(), Math.max(iStart,0));

        if(iStart==-1 || iEnd==-1)
          return strText;

		iEnd+=strEnd.length();

		strTmpFirst="";
		strTmpFirst+=strText.substring(0,iStart);
		strTmpEnd="";
		strTmpEnd+=strText.substring(iEnd,strText.length());
		strNew=strTmpFirst+strTmpEnd;

		return strNew;
    }
    /**
     * Inserts the script just before the first </HEAD, or failing that </head; other case mixes
     * such as </Head, or no head end at all, return the text unchanged.
     */
    public String addScript(String text, String script)
    {
        int loc = text.indexOf("</HEAD");
        if(loc == -1)
        {
            loc = text.indexOf("</head");
        }

        String sFinal = "";

        if(loc >-1)
        {
            sFinal += text.substring(0, loc);
            sFinal += script;
            sFinal += text.substring(loc);
            return sFinal;
        }
        else
        {
            return text;
        }
    }

	/**
	 * A file that the page names is one of the web root's: it is copied for the listing as
	 * named, and OMSAEmail reads it as named where that exists, else under the web root.
	 */
	private static boolean isWebRootFile(String webRoot, String fileName)
	{
		File asNamed = new File(fileName);
		try
		{
			// Both checks must pass: the name resolved under webRoot must stay inside it, and if
			// the name also exists relative to the working directory, that file's canonical path
			// must lie inside webRoot too. An IOException counts as outside.
			return isWithinDirectory(webRoot, fileName) && (!asNamed.exists()
				|| asNamed.getCanonicalPath().startsWith(new File(webRoot).getCanonicalPath() + File.separator));
		}
		catch(IOException e)
		{
			return false;
		}
	}

	private static boolean isWithinDirectory(String baseDir, String fileName)
	{
		try
		{
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			// Canonical paths resolve .. and symbolic links before the comparison. Requiring the
			// base plus a separator as the prefix rejects the base itself and siblings such as
			// /upload2 for /upload; base /w with ../w2/x resolves to /w2/x and is rejected.
			return target.getPath().startsWith(base.getPath() + File.separator);
		}
		catch(IOException e)
		{
			return false;
		}
	}

	/**
	 * Rejoins the text on / but drops the slash before any segment starting with oma or oldiags,
	 * except oma.css, so src="/oma/img/a.gif" becomes src="oma/img/a.gif" while /css/oma.css keeps
	 * its slash. StringTokenizer skips empty segments, so // collapses to / and a leading / is
	 * lost; text with no segment at all makes nextToken throw NoSuchElementException.
	 */
	public String formatCode(String sCode)
	{
		StringTokenizer tokenstr = new StringTokenizer(sCode, "/");

		StringBuffer sbTemp = new StringBuffer(tokenstr.nextToken());

		while(tokenstr.hasMoreTokens()){
			String sToken = tokenstr.nextToken();
			if(sToken.startsWith("oma") || sToken.startsWith("oldiags")) {
				if(sToken.startsWith("oma.css"))
					sbTemp.append("/");
			}else {
				sbTemp.append("/");
			}
			sbTemp.append(sToken);
		}

		return sbTemp.toString();
	}

}
