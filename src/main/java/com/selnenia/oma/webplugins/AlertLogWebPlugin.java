/*
 * Merges the alert logs of registered applications into one temporary EventLog file, then turns
 * that file into the final page data. getXMLStringFromWebPlugin loads each application's
 * AlertLogWebPlugin by reflection. It reads the file path from each reply, copies that file's
 * entries without their outer EventLog tags, and returns the merged file's path in an
 * AlertLog/Path element. getXMLString calls it, applies AlertLog.xsl, strips the XML declaration
 * and writes the result under a new OMA root in a second temp file. Sort key, order and column
 * type are computed from request parameters and written into the merged file for the stylesheet.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

public class AlertLogWebPlugin extends OMADataAreaFilePlugin 
{
    /**
     * Holds the final wrapped file written by getXMLString; each call replaces it.
     */
    private OMATempFile  m_tempFile;
    /**
     * Holds the merged event log written by getXMLStringFromWebPlugin; its name is what goes into
     * the returned Path element.
     */
    private  OMATempFile  m_logTempFile;


    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("hip", "common", "AlertLog.xsl");
    }


    /**
     * Calls the AlertLogWebPlugin of the registered applications for
     * their logs.  It then creates a temporary file containing
     * "<EventLog>log</EventLog>" with the merged logs.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {

        // Get the regsitry object
        OMARegistrationEngine engine = OMARegistrationEngine.getInstance();

        // An existing session is required. A missing CurrentProgram defaults to "OMSA", and that
        // name selects whose registered objects are walked below.
        String application = (String) req.getSession(false).getValue("CurrentProgram");
        if(null == application)
            application = "OMSA";
        // newsortkey is the column just chosen and oldsortkey is the one used before; with neither
        // present both default to TimeStamp below.
        String newSortKey =  req.getParameter("newsortkey");
        String sortKey =  req.getParameter("oldsortkey");
        String order = req.getParameter("order");
        String dataType = "text";
        String refresh = req.getParameter("refresh");
        
        if (sortKey == null) {
            sortKey = "TimeStamp";
        }
        if (order == null) {
            order = "ascending";
        }
        if (newSortKey== null) {
            newSortKey = "TimeStamp";
        }
        if (refresh == null) {
            refresh = "false";
        }
        
        OMALogging.getInstance().write(OMALogging.cDebug,"MOH newSortKey=" + newSortKey + "  oldSortKey=" + sortKey + "  order=" + order);

		//check for column sort key, last key, data type, and sort order.  
	    //If the new and last key are the same then we have to toggle order.
		if(newSortKey.equalsIgnoreCase("Type")){
			// Type, ID and TimeStamp sort as numbers, Description and Category as text; any other
			// key keeps the initial "text".
			dataType = "number";
		}else if (newSortKey.equalsIgnoreCase("ID")){
			dataType = "number";
		}else if (newSortKey.equalsIgnoreCase("TimeStamp")){
			dataType = "number";
		}else if (newSortKey.equalsIgnoreCase("Description")){
			dataType = "text";
 		}else if (newSortKey.equalsIgnoreCase("Category")){
			dataType = "text";
		}
		
		// Clicking the same column again reverses the order, unless refresh is set to something
		// other than "false". Example: newsortkey=ID, oldsortkey=ID, order=ascending and no
		// refresh gives descending; a different key, or refresh=true, keeps the order as sent.
		if (newSortKey.equalsIgnoreCase(sortKey) && refresh.equalsIgnoreCase("false")) {
			if(order.equalsIgnoreCase("ascending")){
				order = "descending";
			}else{
				order = "ascending";
			}
		}
        
        String retBuf = "";
                
        // Create the temporary file
        m_logTempFile = new OMATempFile();
        FileWriter tmpOut;

        // Initialize tmpOut
        try {
            // The key and order come from the request and are escaped; dataType is always one of
            // two fixed words, so it is written as is.
            String sortStr = "<SortKey>"+escapeXml(newSortKey)+"</SortKey>" + "<Order>"+escapeXml(order)+"</Order>" + "<DataType>"+dataType+"</DataType>";
            String omaRightsStr = "<OMAUserRights>"+m_sUserRights+"</OMAUserRights>";
            tmpOut = new FileWriter(m_logTempFile.getTempName());
            // Used both as the closing tag written at the end and, through its 11-character
            // length, as the threshold for joining a short final chunk.
            char bracket[] = "</EventLog>".toCharArray();
    
            String realHdr = 
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                "<EventLog>";
	    
            tmpOut.write(realHdr);
            
            // A null filter array means no filter parameter was sent, and appFilter then accepts
            // every application except oma.
            String applications[] = req.getParameterValues("filter");
            
            // The registered object count is queried again on every pass.
            for(int i = 0; i < engine.getRegisteredObjectCount(application); i++)
            {
                try{
                    // Any failure for one application is caught at the bottom of this iteration,
                    // so the remaining applications are still merged.
                    String app =  engine.getRegisteredObject(application,i).getName();
                    if(appFilter(applications, app))
                    {
                        // For example, an application registered as "hip" gives
                        // com.selnenia.hip.webplugins.AlertLogWebPlugin.
                        String className = "com.selnenia." + app + ".webplugins.AlertLogWebPlugin";
                        IOMAWebPlugin p;
                        try {
                            
                            p = (IOMAWebPlugin) Class.forName(className).newInstance();
                            OMALogging.getInstance().write(OMALogging.cDebug, "AlertLogWebPlugin.getXMLStringFromWebPlugin: transformation for "+className);  
                                    
                            // The child plugin gets this plugin's locale, rights and user info
                            // before its XML is requested.
                            p.setWebPlugin();
                            p.setLocale(locale);
                            p.setUserRights(m_sUserRights);
                            p.setUserInfo(m_sUserInfo);             
                                            
                            String webPlugin = p.getXMLStringFromWebPlugin(req);
                                            
                            // The child's reply is wrapped in an OMA root so the parser below can
                            // locate its Path element.
                            String compStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
                            
                            compStr += webPlugin;
                            compStr += "</OMA>";
                                            
                            OMALogging.getInstance().write(OMALogging.cDebug, "AlertLogWebPlugin.getXMLStringFromWebPlugin: data from " + app+"\n" + compStr);  
    
                            GenericXMLParser gen = new GenericXMLParser( "astring", compStr, "Path");
                            
                            // The parsed Path text names the child's log file; if no such file
                            // exists, the application adds nothing to the merge.
                            File file = new File(gen.get_astring());
                            
                            if(file.exists())
                            {
                                try{
                                    FileReader tmpIn =new FileReader(file);
                    
                                    // Init the input buffers
                                    char bArray[] = new char[1024]; 
                                    int numBytes; 
                                    

                                    
                                    OMALogging.getInstance().write(OMALogging.cDebug,"MOH getXMLStringFromWebPlugin reading event log file from: " + gen.get_astring());
                                    OMALogging.getInstance().write(OMALogging.cDebug,"\nMOH getXMLStringFromWebPlugin writing event log file to  : " + m_logTempFile.getTempName());

                                    // Prime the input buffer
                                    tmpOut.write(omaRightsStr+sortStr);
                                    // The rights and sort elements are written before each copied
                                    // file's entries. The first read fills the buffer, and each
                                    // loop pass then handles the current chunk after reading the
                                    // next one ahead.
                                    numBytes = tmpIn.read(bArray);                                            
                                    
                                    while (numBytes  != -1) {
                                     
                                       String str = new String (bArray,0,numBytes);  
                                       OMALogging.getInstance().write(OMALogging.cDebug,"AlertLogWebPlugin.getXMLStringFromWebPlugin: processing - " + str);  
                                       numBytes = tmpIn.read(bArray);
                                       // A short last chunk is joined so the closing tag is not split
                                       if ((numBytes != -1)&&(numBytes < bracket.length))
                                       {
                                          // Example: a 1030-character file reads 1024 characters,
                                          // then 6. Since 6 < 11, both parts form one string and
                                          // numBytes = -1, which ends the loop after this pass.
                                          str = str+new String(bArray,0,numBytes);
                                          numBytes=-1;
                                       }
                                       
                                       // The opening tag and everything before it, including an
                                       // XML declaration, is cut from the chunk that contains it.
                                       int beginInd = str.indexOf("<EventLog>"); 
                                 
                                       if(beginInd != -1)
                                       {
                                            str = str.substring(beginInd+"<EventLog>".length());
                                       }
                                             
                                       // The closing tag and anything after it is dropped, so the
                                       // merged file keeps the single EventLog root opened in
                                       // realHdr.
                                       beginInd = str.indexOf("</EventLog>"); 
                                 
                                       if(beginInd != -1)
                                       {
                                            str = str.substring(0,beginInd);
                                       }
                                       
                                       OMALogging.getInstance().write(OMALogging.cDebug,"AlertLogWebPlugin.getXMLStringFromWebPlugin: writing - " + str);  
                                       
                                       tmpOut.write(str);
                                       
                                    }
                                    tmpIn.close();
                                    
                                }catch(Exception e){
                                    // A copy failure is logged and the loop moves on to the next
                                    // application.
                                    OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: exception "+e.toString()+" while copying application log file "+file);  
                                }
                            }
                        }catch(ClassNotFoundException ex){
                            // Reflection failures are logged per class, and that application is
                            // skipped.
                            OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: couldn't find class " + className );
                        } catch (IllegalAccessException ex) {
                            OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: couldn't access class " + className );
                        } catch (InstantiationException ex) {
                            OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class " + className );
                        }

                    }
                }catch(Exception ex){
                    OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. " + ex.toString());
                }

            } // for

            // Closes the root element opened by realHdr after all applications are merged.
            tmpOut.write(new String(bracket));

            // Close the output streams
            tmpOut.flush();    
            tmpOut.close();

            // Add the path tag
            retBuf = "<AlertLog>"+
                              "<Path>"+
                              m_logTempFile.getTempName()+
                             "</Path>"+
                            "</AlertLog>";

        } catch(IOException ex) {
            // When the temp file cannot be written, retBuf stays "", so the caller receives an
            // empty fragment.
            OMALogging.getInstance().write(OMALogging.cError, "AlertLogWebPlugin.getXMLStringFromWebPlugin: Exception while opening temporary log file "+ex.toString());
        }
        OMALogging.getInstance().write(OMALogging.cDebug,"MOH START getXMLStringFromWebPlugin returns: \n" + retBuf+"\nMOH END");
        return retBuf;
    }
    
    /**
     * Runs the merge above, transforms the merged file with AlertLog.xsl, escapes the result and
     * writes it to a temp file. It then copies that file, minus its XML declaration, under an OMA
     * root carrying location attributes, user rights and the delimiter. It returns
     * <FilePath>name</FilePath>, or "" on any exception.
     */
    public String getXMLString(HttpServletRequest req)
    {
        String output;
        FileReader xmlFileStream = null;
        FileWriter tmpOut = null;

        OMAStylesheetLoader xslFileStream = null;
        String path = getXSLPath();
        // With a null path the loader stays null; the process call below then throws, and the
        // catch returns "".
        if(null != path)
        {
            xslFileStream = new OMAStylesheetLoader(path);
        }

        // Get the streaming command results
        String compStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";

        // The reply has the form <AlertLog><Path>name</Path></AlertLog>, and it is wrapped in a
        // root so the parser can find Path.
        compStr += getXMLStringFromWebPlugin(req);
        compStr += "</OMA>";


        OMALogging.getInstance().write(OMALogging.cDebug, "AlertLogWebPlubin.getXMLString: Data From webplugin:\n"+compStr);  

        // Retreive the path to the file
        GenericXMLParser gen = new GenericXMLParser( "astring", compStr, "Path");

        try{
            OMACSUtil util = new OMACSUtil();

            // Stylesheet interpretation
            xmlFileStream = new FileReader(gen.get_astring());
            OMATempFile xmlTempFile = new OMATempFile();
            tmpOut = new FileWriter(xmlTempFile.getTempName());
            StringWriter tp = new StringWriter();

            // The transformation output is collected in memory, then escaped in full before it is
            // written out.
            xslFileStream.process(xmlFileStream, tp);

            // Escape out invalid character entities
            String converted = CharConverter.toEscapeString(CharConverter.cEncodingHTML, tp.toString());

            tmpOut.write(converted);

            // Close the output streams
            tmpOut.flush();    
            tmpOut.close();
            xmlFileStream.close();

            // The escaped file is reopened so that its content can be copied after the declaration
            // is skipped.
            xmlFileStream = new FileReader(xmlTempFile.getTempName());
        
            boolean foo = true;
            
            // Skip past the XML declaration
            while(foo)
            {
                // Characters are consumed one at a time until "?>" is read; without a declaration
                // the whole file is consumed and nothing is copied after the new root tag.
                int c = xmlFileStream.read();
                if (c == -1)
                    foo = false;
                else if (c == 63)  // 63 is a ? in ASCII
                    if((char) xmlFileStream.read() == '>')
                    {
                        foo = false;
                    }
            }
            m_tempFile = new OMATempFile();
            tmpOut = new FileWriter(m_tempFile.getTempName());

            // A session holding Preferences is required; otherwise this throws and the method
            // returns "".
            OMAUserPreferences pref = (OMAUserPreferences) req.getSession(false).getValue("Preferences");
                
            pref.getSkin();
            // The delimiter is written into the fmt attribute of the new root.
            String entry = pref.getDelimiter();

            // Copy the file behind a new OMA root element
		tmpOut.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"<OMA "+util.getLocationAttributes(pref, locale)+" userrights='"+m_sUserRights+"'"  + " fmt='" + entry +"'>");
            
            int numBytes; 
            char bArray[] = new char[1024]; 
           
            // Copies the rest of the transformed file in chunks of up to 1024 characters.
            while ((numBytes = xmlFileStream.read(bArray)) != -1) {
               tmpOut.write(bArray,0,numBytes);
            }

            tmpOut.write("</OMA>");

            // Close the output streams
            tmpOut.flush();    
            tmpOut.close();
            xmlFileStream.close();

            output = "<FilePath>"+m_tempFile.getTempName()+"</FilePath>";
            OMALogging.getInstance().write(OMALogging.cDebug, "OMADataAreaFilePlugin.getXMLString: output\n"+output);  

        } catch(Exception e){
            OMALogging.getInstance().write(OMALogging.cError, "OMADataAreaFilePlugin.getXMLString: Exception "+e.toString());
            output = "";
            // The streams are closed quietly, so a close failure cannot replace the "" result.
            try { if (xmlFileStream != null) xmlFileStream.close(); } catch (IOException ce) {}
            try { if (tmpOut != null) tmpOut.close(); } catch (IOException ce) {}
        }

        return output;
    }
    
    
    public static void unitTest(String args[])
    {
        AlertLogWebPlugin p = new AlertLogWebPlugin();
        System.out.println(p.getXMLStringFromWebPlugin(null));
        
    }    
    private static String escapeXml(String s)
    {
        // & is replaced first, so the & inside the &lt; and &gt; written later is not escaped
        // again; quotes are left alone because the values go into element content.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns true if application should be used false otherwise
     */
    private boolean appFilter(String filters[], String application)
    {
        // The application named oma is never selected. With null filters every other application
        // is selected, and otherwise a case-insensitive match is required; for example, filters
        // {"HIP"} accept "hip".
        boolean rc = false;
        if (!application.equalsIgnoreCase("oma")) {
        
            if(filters != null) {
                for(int i = 0; i< filters.length; i++) {
                    OMALogging.getInstance().write(OMALogging.cError,"OMADataAreaFilePlugin.appFilter: app - "+filters[i]);


                    if (filters[i].equalsIgnoreCase(application)) {
                        rc = true;
                        break;
                    }
                }
            }
            else {
                // No filters apply everyone
                rc = true;
            }
        }
        OMALogging.getInstance().write(OMALogging.cError,"OMADataAreaFilePlugin.appFilter: "+application + " - " + rc);
        return rc;
    }

}
