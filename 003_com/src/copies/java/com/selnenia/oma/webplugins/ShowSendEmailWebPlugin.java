/*
 * Builds the XML data for an email-this-page form: it strips scripts, links and event handlers
 * from the posted page HTML, reads the chassis model and service tag, and composes the subject and
 * message text. On a first request it writes the page to a web-root copy and a flattened temp
 * copy, and collects the page's image and style paths plus the flattened copy as attachments. The
 * email, temp files, page title and caller page are kept in the HTTP session, so later requests
 * that carry attachment, ufile or success parameters reuse them. Registered application objects
 * for the current program may amend the email, and the private helpers do the case-insensitive
 * searching, tag-aware replacing and path checks.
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
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ShowSendEmailWebPlugin extends OMADataAreaWebPlugin
{

    /**
     * Holds the absolute path of the web-root copy written on a first request; it is an instance
     * field, so it keeps the last value between calls, and it is also stored in the session inside
     * an OMATempFile.
     */
    private String wwwTempFileName = "";

	public int getRequiredUserRights()
	{
		// Required rights level, the value that the switch below labels User.
		return(1);
	}

	public String getXSLPath()
	{
		return(this.getXSLDocPath("oma","web","email.xsl"));
	}


	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
	    OMALogging log = OMALogging.getInstance();
	    // The session is read right away for CurrentProgram, so the method expects an existing
	    // session and a non-null program.
	    HttpSession session = req.getSession(false);
		String program = (String)session.getValue("CurrentProgram");
	    OMACSUtil csUtil = new OMACSUtil();
		OMAWPUtil wpUtil = new OMAWPUtil();
	    wpUtil.getUserName(req);
		String temp = null;            
        String msgText = "";
        String subject = "";
        String pageCode = req.getParameter("pageCode");
        String  success = null;
        // A non-null attachment parameter marks a follow-up request: the stored title is reused
        // and no page files are written.
        String attachedfile =  req.getParameter("attachment");
		//Get all registered objects
		OMARegistrationEngine registrationEngine = OMARegistrationEngine.getInstance();
		OMATempFile tempfile = null;

		if(pageCode != null){
              log.write(9,"ShowSendEmail:getXMLFromWebPlugin: page code:"+ pageCode);
              pageCode = CharConverter.toEscapeString(1,pageCode,CharConverter.getDefaultCharSet());
              log.write(9,"ShowSendEmail:getXMLFromWebPlugin: page code:"+ pageCode);
			  // removeStr drops one script block per call, so the loop runs until a pass changes
			  // nothing; two blocks take three passes.
			  while(true){
			      temp  = removeStr(pageCode,"<SCRIPT","</SCRIPT>");
                  if(temp != null && !temp.equals(pageCode))
				  pageCode = temp;
				  else break;
			  }
			// Anchor tags are renamed to C tags in each letter case separately, because this
			// replace is case-sensitive; longer names such as ABBR are left alone.
			pageCode = replaceStr(pageCode,"<A","<C",false);
			pageCode = replaceStr(pageCode,"</A","</C",false);
			pageCode = replaceStr(pageCode,"<a","<c",false);
			pageCode = replaceStr(pageCode,"</a","</c",false);
			// Empty noWrite and init functions are placed before the closing head tag.
			pageCode = addScript(pageCode,"<SCRIPT language=\"javascript\">function noWrite(){}function init(){}</SCRIPT>");
			// Removes "on" wherever it starts a word inside an open tag, so an attribute such as
			// onload="x()" becomes load="x()".
			pageCode = replaceStr(pageCode,"on","",true);		
      }


	 
	  String [] args = new String[1];
      args[0] = "omacmd="+"getchassisinfo";
	  // The data agent's chassis reply is wrapped in an OMA element before its fields are read; a
	  // missing service tag falls back to the host name.
	  temp  = csUtil.OMACSSendCmdToDA("hipda",args);
	  temp = "<OMA>"+temp+"</OMA>";
	  String model = csUtil.getUstrFromXML(temp,"ChassModel");
      String stag = csUtil.getUstrFromXML(temp,"ServiceTag");
      if(stag == null ) stag = csUtil.getHostName();
	  
      String userRightsString = "";
	  if(session != null){
	  	// Rights 7, 3 and 1 get labels; any other value leaves the label empty.
	  	Integer ur = new Integer(super.m_sUserRights);
	  	if(ur!=null){
			switch(ur.intValue()){
				case 7:
					userRightsString = "Admin";
					break;
				case 3:
					userRightsString = "Power User";
					break;
				case 1:
					userRightsString = "User";
					break;
				default:
					break;
			}
	  	}
	  }
	 
       
	  String pageName =null;
	  String tmp = System.getProperty("os.name");
	  // pageName is only read on Linux, so elsewhere the title comes from pageTitle; with the zh
	  // language the value is re-decoded by taking its ISO-8859-1 bytes as UTF-8.
	  if(tmp.startsWith("Linux")){
		temp = System.getProperty("user.language");
		if(temp !=null && temp.equalsIgnoreCase("zh")){
			try{
				byte[] utf8 = req.getParameter("pageName").getBytes("iso-8859-1");
				pageName = new String(utf8,"UTF-8");
			}catch(Exception exception){
				log.write(9,"ShowSendEmail:getXMLFromWebPlugin:msgText "+exception.getMessage());
			}
		}
		else{
		pageName = req.getParameter("pageName");
		}
	  }

	  if(pageName == null)
        pageName = req.getParameter("pageTitle");
	  if(pageName == null){
		 log.write(1,"ShowSendEmail:getXMLFromWebPlugin: title == null");
         pageName = "";
	  }

	  // A first request escapes the title and saves it as EmailTitle; follow-ups reuse the saved
	  // title when present.
	  if(attachedfile == null){
		pageName = CharConverter.toEscapeString(1,pageName,CharConverter.getDefaultCharSet());
		session.putValue("EmailTitle", pageName);
	  }
	  else{
	         if(attachedfile != null && (session.getValue("EmailTitle") != null))
			 	pageName = (String)session.getValue("EmailTitle");
	  }
      // The model line is included only when the chassis reply had a model.
      if(model != null) 
	      msgText = csUtil.getOEMTitleCompanyName()+" "+ csUtil.getOEMTitleCoreProductName()+" "+csUtil.getProductName(program.toLowerCase())+"-"+pageName+" "+ "\n"+model+"\n"+m_sUserInfo+", "+userRightsString+"\n";
		else
		  msgText = csUtil.getOEMTitleCompanyName()+" "+csUtil.getOEMTitleCoreProductName()+" "+csUtil.getProductName(program.toLowerCase())+"-"+pageName+" "+"\n"+m_sUserInfo+", "+userRightsString+"\n";
		log.write(9,"ShowSendEmail:getXMLFromWebPlugin:msgText "+ msgText);
		  // The subject puts the service tag first, e.g. tag ABC gives "ABC-company product
		  // program-page".
		  subject = stag+"-"+csUtil.getOEMTitleCompanyName()+" "+csUtil.getOEMTitleCoreProductName()+" "+csUtil.getProductName(program.toLowerCase())+"-"+pageName;
		  log.write(9,"ShowSendEmail:getXMLFromWebPlugin:subject "+ subject);
		  String callingPage = null;
		  // The caller is saved as prevPage only on a first request; later requests read it back
		  // from the session.
		  if(attachedfile == null){
		  	callingPage = req.getParameter("caller");			  
		  	if(callingPage != null){                                                        
		  		session.putValue("prevPage",callingPage);
		  	}
		  	log.write(9,"ShowSendEmail:getXMLFromWebPlugin:CallerPage : coming for first time "+subject);
		  }
		
        if(callingPage == null){
          callingPage = (String)session.getValue("prevPage");
		  if(callingPage == null)
		  	log.write(9,"ShowSendEmail:getXMLFromWebPlugin:CallerPage : is null");					
		  log.write(9,"ShowSendEmail:getXMLFromWebPlugin:CallerPage : getting from session "+subject);
		}
		  
        // Reusing the session email keeps earlier attachments, while program, subject and text are
        // reset on every request.
        OMSAEmail email = (OMSAEmail) session.getValue("email");
        if(email == null)
           email = new OMSAEmail();
        email.setProgram(program.toLowerCase());
        email.setSubject(subject);
        email.setText(msgText);
        Vector pages = null;
		// Page files and the attachment list are rebuilt only when neither success nor attachment
		// was posted.
		if(req.getParameter("success") == null && attachedfile == null ){
        BufferedWriter wwwfile1 = null, file = null;

        try{
          pages = getImgFiles(pageCode);
          email.setAttachment(pages);
          tempfile = new OMATempFile("html");
          temp = tempfile.getTempName();
		  File pageDir = new File(csUtil.getOMAWWWRootPath()+"/temp");
		  if(!pageDir.exists())
		  	pageDir.mkdir();
		  // The web-root name is the temp name with the IWS temp prefix cut off, so the temp name
		  // must begin with that prefix; temp dir /iws/temp and name /iws/temp/x.html give
		  // root/temp/x.html.
		  File wwwfile = new File(pageDir.getAbsolutePath()+temp.substring(csUtil.getIWSTempDirPath().length()));
          wwwTempFileName = wwwfile.getAbsolutePath();
          wwwfile1 = new BufferedWriter(new FileWriter(wwwfile));

          // The absolute local-server prefix is rewritten to /oma in both copies.
          String pcode = replaceStr(pageCode,"https://localhost:1311/oma","/oma",false);
          wwwfile1.write(pcode);
          wwwfile1.flush();
          wwwfile1.close();
          
          
          // The flattened copy is added after the image list, and on an exception the email is
          // still saved with whatever attachments it had.
          pcode = formatCode(pcode);
          file = new BufferedWriter(new FileWriter(temp));
          file.write(pcode);
          file.flush();          
          file.close();
          email.addAttachment(temp);
		  session.putValue("tempfile",tempfile);
          OMATempFile wwwtempfile = new OMATempFile();
          wwwtempfile.setTempName(wwwTempFileName);
          session.putValue("wwwtempfile", wwwtempfile);
          session.putValue("email",email);
        }catch(Exception ex) { 
			 log.write(1,"ShowSendEmail:getXMLFromWebPlugin:Exception during temp file creation: "+ex.getMessage());
			 session.putValue("email",email);
        }finally{
          try{ if(wwwfile1 != null) wwwfile1.close(); }catch(Exception ex){}
          try{ if(file != null) file.close(); }catch(Exception ex){}
        }
		// Each registered object may change the email; one that throws is logged and the rest
		// still run.
		for(int i=0;i<registrationEngine.getRegisteredObjectCount(program);i++)
		{
           try {           	
						registrationEngine.getRegisteredObject(program,i).updateEmail(email);
           } catch(Exception exception) {
             OMALogging.getInstance().write(1,"ShowSendEmailWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. "+exception.toString());
           }
		}
		}
		String extraFile = req.getParameter("ufile");
		// keep only the selected attachments plus the page images and styles
		if(extraFile != null){
			// The attachment values are indexes into the current list; an invalid or out-of-range
			// index is logged and skipped.
			String attachfiles[] = req.getParameterValues("attachment");
			if(attachfiles != null){
				Vector newAttach = new Vector();
				Vector eAttach = email.getAttachment();
				for(int i=0;i<attachfiles.length;i++){
					try{
					    String attach = (String)eAttach.elementAt(Integer.parseInt(attachfiles[i]));
						newAttach.addElement(attach);
					}catch(Exception ex){
						log.write(1,"SendEmail exception : "+ex.getMessage());
					}
				}
				// Images and styles outside the upload folder are always kept, whatever was
				// selected.
				Enumeration e = eAttach.elements();
				while(e.hasMoreElements()){
					String attach = (String)e.nextElement();
					int index = attach.lastIndexOf(".");
					String type = null;
				    if(index != -1)
		    			type = attach.substring(index);    
				    if(attach.indexOf(csUtil.getOMAUploadPath(session.getId())) == -1){
				    	if(type != null && (type.equals(".gif") || type.equals(".jpg") || type.equals(".css"))){
				    		newAttach.addElement(attach);
				    	}
				    }
				}
				email.setAttachment(newAttach);
			}

			String uploadPath = csUtil.getOMAUploadPath(session.getId());
			// The uploaded name is added only when it resolves inside the session upload folder.
			if(isInFolder(uploadPath, extraFile))
				email.addAttachment(uploadPath+File.separator+extraFile);
			else
				log.write(1,"ShowSendEmailWebPlugin.getXMLStringFromWebPlugin: attachment not in upload folder: "+extraFile);
		}
        String exception = req.getParameter("exception");
        if(exception == null)       
          exception = "";
	    success = req.getParameter("success");
	    if(success == null)
	       success = "";
		// Preferences must be in the session; a posted toAddr updates them.
		OMAUserPreferences userPref = (OMAUserPreferences) session.getValue("Preferences");
        String toAddress = req.getParameter("toAddr");
		if(toAddress != null)
			userPref.setToAddress(toAddress);
        StringBuffer result = new StringBuffer();

        result.append("<Caller>");
		if(callingPage != null){
          // Ampersands in the caller become semicolons before it goes into the XML.
          StringBuffer caller = new StringBuffer(callingPage);
          for(int i=0; i<caller.length(); i++)
             if(caller.charAt(i) == '&')
                caller.setCharAt(i, ';');           
           result.append(caller.toString());
		}
        result.append("</Caller>");
        result.append("<UserRights>");
		result.append(super.m_sUserRights);
        result.append("</UserRights>");
		result.append("<PageName>");
		result.append(pageName);
		result.append("</PageName>");
        result.append("<FromAddress>");
        result.append(wpUtil.getFromAddress(req));
        result.append("</FromAddress>");
        result.append("<ToAddress>");
        result.append(userPref.getToAddress());
        result.append("</ToAddress>");
		result.append("<SMTPHost>");
		result.append(userPref.getSMTPHost());
		result.append("</SMTPHost>");
        result.append("<Subject>");
        result.append(email.getSubject());
        result.append("</Subject>");
        result.append("<Message>");
        result.append(email.getText());
        result.append("</Message>");
        int count = 0;
		int attachCount = 0;
        result.append("<Attachment>");
        if(req.getParameter("success") == null  && (email.getAttachment() != null)){
          Vector attachments = email.getAttachment();
          Enumeration e = attachments.elements();
          while(e.hasMoreElements()){
           String path = (String)e.nextElement();
           String type = null;
		    int index = path.lastIndexOf(".");	      
		    if(index != -1)
		    	type = path.substring(index);
		    // Listed entries are upload-folder files or files whose extension is not gif, jpg or
		    // css; a path with no dot outside the upload folder is not listed.
		    if(path.indexOf(csUtil.getOMAUploadPath(session.getId())) != -1 ||((type != null) && !(type.equals(".gif") || type.equals(".jpg") || type.equals(".css")))){
		       index = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
		       String fileName = path.substring(index + 1);
		       String response = "/temp";
		       // Files from the IWS temp dir are served from /temp; others are served from the
		       // session upload folder, copied there first when they lie outside it.
		       if(path.indexOf(csUtil.getIWSTempDirPath()) == -1){
		        response = "/oma/upload/"+session.getId();
		        if(path.indexOf(csUtil.getOMAUploadPath(session.getId())) == -1) {
		         
		         	File file = new File(path);
		         	if(file.exists()){
                    
			         FileInputStream is = null;
			         FileOutputStream os = null;
			         try {
				         is = new FileInputStream(file);
                         File df = new File(csUtil.getOMAUploadPath(session.getId()));
						 if(!df.exists()){
   						  df.mkdir();
						 }
                         os = new FileOutputStream(df.getAbsolutePath()+File.separator+fileName);
                         int n;
                         byte buffer[] = new byte[1024];
                         while((n = is.read(buffer)) != -1)
                            os.write(buffer, 0, n);
						 is.close();
                         os.close();
                       }catch(Exception ex){
                       	 log.write(1,"ShowSendEmailWebPlugin.getXMLStringFromWebPlugin: exception "+ex.toString()+" while copying attached file");
                       }finally{
                         try{ if(is != null) is.close(); }catch(Exception ex){}
                         try{ if(os != null) os.close(); }catch(Exception ex){}
                       }
                    }
                 }
		       }
		       result.append("<File href=\"/servlet/ViewFile?path=" + response + "&amp;file=" + fileName);
		       result.append("\" count=\"" + attachCount + "\">");
		       result.append(fileName);
		       result.append("</File>");
	           count++;
		    }
		    attachCount++;
          }
        }
        result.append("<Count>" + count + "</Count>");
        result.append("</Attachment>");
        result.append("<Success>");
        // Ampersands and less-than signs are escaped in the success and exception texts.
        result.append(success.replace("&", "&amp;").replace("<", "&lt;"));
        result.append("</Success>");
        result.append("<Exception>");
        result.append(exception.replace("&", "&amp;").replace("<", "&lt;"));
        result.append("</Exception>");
		log.write(9,"ShowSendEmail:getXMLFromWebPlugin:XML: "+ result.toString());
        return(result.toString());
	}

   /**
    * Canonical paths resolve ".." and links, and the child must start with the base plus a
    * separator, so "../x" or a sibling such as uploadX gives false; any error also gives false.
    */
   private boolean isInFolder(String base, String name){
		try{
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(base+File.separator+name).getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath+File.separator);
		}catch(Exception ex){
			return false;
		}
   }

   /**
    * A negative start is treated as 0, and a sub longer than s returns -1 without a scan.
    */
   private int indexOfIgnoreCase(String s, String sub, int from){
		for(int i = Math.max(from,0); i <= s.length()-sub.length(); i++)
			if(s.regionMatches(true, i, sub, 0, sub.length()))
				return i;
		return -1;
   }

   /**
    * Lowercases the page and turns single quotes into double, then takes each text from "/oma/" up
    * to the next double quote without its leading slash, e.g. src="/oma/img/a.gif" gives
    * oma/img/a.gif; duplicates and paths with ".." are skipped, and a missing closing quote ends
    * the scan.
    */
   public Vector getImgFiles(String pCode){
   		Vector img = new Vector();
   		int index = 0;
		String tmp = null;
	
		pCode = pCode.toLowerCase();
		pCode = pCode.replace('\'','\"');

		while(index != -1){
			index = pCode.indexOf("/oma/");
			if(index != -1){
			int lastIndex = pCode.indexOf("\"",index);
			if(lastIndex == -1) break;
				tmp = pCode.substring(index+1,lastIndex);
				if(!img.contains(tmp) && tmp.indexOf("..") == -1)
					img.addElement(tmp);				
				pCode =  pCode.substring(lastIndex);		 		
			}
		}	
		return img;
   }

   /**
    * With only_wr the match is case-insensitive and replaces only inside an open tag after
    * whitespace, a slash or a quote; otherwise it is case-sensitive and skips a tag match followed
    * by a letter.
    */
   public String replaceStr(String parent,String substr1,String substr2, boolean only_wr) 
   {
		  int pos = 0;
		  while((pos = only_wr ? indexOfIgnoreCase(parent,substr1,pos) : parent.indexOf(substr1,pos)) > -1){
		  		if(only_wr){
		  			String tem ="";
		  			tem = pos > 0 ? parent.substring(pos-1,pos) : "";
		  			if(tem.length() == 1 && (Character.isWhitespace(tem.charAt(0)) || "/\"'".indexOf(tem) != -1) && parent.lastIndexOf('<', pos) > parent.lastIndexOf('>', pos)){
						parent = parent.substring(0, pos) + substr2 + parent.substring(pos + substr1.length(), parent.length());
						// With an empty replacement pos ends where it was, so text that slides
						// into place is checked again.
						pos += substr2.length() - 1;
					++pos;					
					}else
						++pos;
		  		}else if(substr1.startsWith("<") && pos + substr1.length() < parent.length() && Character.isLetter(parent.charAt(pos + substr1.length()))){
		  		++pos; // a longer tag name, such as <ABBR for <A
		  		}else{
		  		parent = parent.substring(0, pos) + substr2 + parent.substring(pos + substr1.length(), parent.length());
		  		++pos;
		  		}
			}
	   return parent;
   }


   /**
    * Removes the first start tag, in any case, through the first end tag after it; if either is
    * missing the text is returned unchanged.
    */
   public String removeStr(String pageCode,String start,String end) 
      {
        int sPos = -1;
        int ePos=-1;
        sPos = indexOfIgnoreCase(pageCode,start,0);
        if(sPos == -1) sPos = pageCode.indexOf(start.toUpperCase()); 
        ePos = sPos == -1 ? -1 : indexOfIgnoreCase(pageCode,end,sPos);
        if(sPos != -1 && ePos != -1){
           String tmp = "";
           ePos +=end.length(); 
           tmp = pageCode.substring(0,sPos)+pageCode.substring(ePos);
        return tmp;
        } else return pageCode;  
    
   } 
   
	/**
	 * Inserts before the first "</HEAD", or else "</head"; other casings leave the page unchanged.
	 */
	public String addScript(String pCode, String code)
  	{
     	int sPos = pCode.indexOf("</HEAD");
      	if(sPos == -1) sPos = pCode.indexOf("</head");
      	String tmp ="";
      	if(sPos != -1) 
      		tmp = pCode.substring(0,sPos)+code+pCode.substring(sPos);
      	else
        	tmp = pCode;
      	return tmp;
  	}
	
	/**
	 * Splits on slashes and rejoins, dropping the slash before any part starting with "oma" except
	 * "oma.css", so "/oma/img/a.gif" becomes "oma/img/a.gif"; repeated or leading slashes are
	 * lost, and empty input throws from nextToken.
	 */
	public String formatCode(String pCode){
	  	StringTokenizer tok = new StringTokenizer(pCode,"/");
	  	StringBuffer sb = new StringBuffer(tok.nextToken());
		while(tok.hasMoreTokens()){
			String t = tok.nextToken();
			if(t.startsWith("oma") && !(t.startsWith("oma.css")))
				sb.append(t);
			else
				sb.append("/").append(t);
		}
		return sb.toString();
  	}
}
