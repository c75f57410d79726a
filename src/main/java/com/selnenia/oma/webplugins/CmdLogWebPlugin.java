package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * Generates the CmdLog XML data
 * 
 */

public class CmdLogWebPlugin extends OMADataAreaFilePlugin 
{
	private OMATempFile m_tempFile;
	private OMATempFile m_includeFile;

	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights() 
	{
		return 0x01;
	}

	/**
	*	getAuxStylesheeets
	*
	*/
	public String[] getAuxStylesheeets()
	{
		return null;
	}

    /**
     * returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		String sXSLFileName="";
		String sMessageXSLDocPath="";
		String sXSLDocPath = getXSLDocPath("oma","web", "cmdlog.xsl");
		OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(sXSLDocPath);

		// The stylesheet loaded from cmdlog.xsl is applied to this small OMA document carrying the
		// user rights and include path, and its output becomes the XSL actually used.
		sXSLFileName="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
		+"<OMA>"
		+"<OMAUserRights>"+m_sUserRights;

		sXSLFileName+="</OMAUserRights>";

		OMACSUtil csUtil=new OMACSUtil();
		sMessageXSLDocPath = getXSLDocPath("oma", "common", "cmdlgmsg.xsl");

		// Here getXSLDocPath returned stylesheet text rather than a path, so it is written to a
		// temp file and that file's name is passed as the include path.
		if (sMessageXSLDocPath.indexOf("xsl:include")!=-1) {


			try{
				m_includeFile = new OMATempFile();

				FileWriter includeFileWriter=new FileWriter(m_includeFile.getTempName());

				//Write it to the include file

				includeFileWriter.write(sMessageXSLDocPath);
                // The closing stylesheet tag is appended only when the text lacks it, so the
                // include file always ends as a complete stylesheet.
                if(!sMessageXSLDocPath.endsWith("</xsl:stylesheet>"))
                    includeFileWriter.write("</xsl:stylesheet>");
				includeFileWriter.flush();
				includeFileWriter.close();

				//Update sXSLFileName
				sXSLFileName+="<IncludePath>"+m_includeFile.getTempName();
				sXSLFileName+="</IncludePath>";
			}
			catch (Exception ex) {
				OMALogging.getInstance().write(OMALogging.cError, 
												"CmdLogWebPlugin.getXSLPath: Exception " + ex.toString());
				// An empty return means no stylesheet could be built; callers get "" rather than
				// an exception.
				return ("");
			} //"TRY -> CATCH" for writing to the include file
		}
		else {
			sXSLFileName+="<IncludePath>"+sMessageXSLDocPath;
			sXSLFileName+="</IncludePath>";
		}

		sXSLFileName+="</OMA>";

		//create tempfile for the sXSLFileName data
		try 
		{		
			//We have to transform the input data (which is the XSL) to some temporary file so as to handle special characters.
			m_tempFile = new OMATempFile();
			FileWriter tmpFileWriter = new FileWriter(m_tempFile.getTempName());
			StringWriter tmpOutWriter=new StringWriter();

			stylesheet.process(new StringReader(sXSLFileName), tmpOutWriter);
			
			tmpFileWriter.write(CharConverter.toEscapeString(CharConverter.cEncodingHTML,tmpOutWriter.toString()));
			tmpFileWriter.flush();
			tmpFileWriter.close();

			//return the name of the file which contains the sXSLFileName data
			return (m_tempFile.getTempName());
		}
		catch (Exception ex) {
			OMALogging.getInstance().write(OMALogging.cError, 
												"CmdLogWebPlugin.getXSLPath: Exception " + ex.toString());
			return ("");
		} //"TRY -> CATCH" for writing to the main output file (holds the final XSL)
    }

    /**
     *  	get data from the context, session, data area cache, or whatever is
     *  appropriate for this plugin, and return it as an string of XML data
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		String sTmpFileName = "";
		// The data area is asked for the command log; the reply is used by getXMLString as an XML
		// fragment holding an astring element with the data file path.
		String [] dmiargs = new String[1];

		dmiargs[0] = "omacmd=getcmdlog";
		sTmpFileName = sendCmdToDA("csda",dmiargs);

		return sTmpFileName;
    }

    /**
     *  retrieve requested data from web plugin and
     *  write to temporary file
     *  returns xml string containing the filename of the file
     */

    public String getXMLString(HttpServletRequest request)
    {
		String sFinalFileName="";

		// Missing sort key defaults to Date and missing order to descending; any unknown key falls
		// through to the time-sorted stylesheets.
		String sSortKey = request.getParameter("sortkey");
		String sOrder = request.getParameter("order");
		//if sort key is null, sort by Date
		if (sSortKey == null) sSortKey = "Date";
		//if the order is null, use descending
		if (sOrder == null) sOrder = "descending";

		String sXSLStylesheet1 = null;
		// Each key and order pair maps to one stylesheet, e.g. severity with ascending gives
		// cmdlogsa.xsl; any order other than ascending selects the descending sheet.
		if (sSortKey.equalsIgnoreCase("severity")) {
			if (sOrder.equalsIgnoreCase("ascending"))
				sXSLStylesheet1 = "cmdlogsa.xsl";
			else
				sXSLStylesheet1 = "cmdlogsd.xsl";
		} else if (sSortKey.equalsIgnoreCase("user")) {
			if (sOrder.equalsIgnoreCase("ascending"))
				sXSLStylesheet1 = "cmdlogua.xsl";
			else
				sXSLStylesheet1 = "cmdlogud.xsl";
		} else if (sSortKey.equalsIgnoreCase("description")) {
			if (sOrder.equalsIgnoreCase("ascending"))
				sXSLStylesheet1 = "cmdlogda.xsl";
			else
				sXSLStylesheet1 = "cmdlogdd.xsl";
		} else {
			if (sOrder.equalsIgnoreCase("ascending"))
				sXSLStylesheet1 = "cmdlogta.xsl";
			else
				sXSLStylesheet1 = "cmdlogtd.xsl";
		}
		OMALogging.getInstance().write(110,
											"OMADataAreaFilePlugin.getXMLString: Using xsl file " + sXSLStylesheet1 + "for third transformation");
		// First pass: the generated command log XSL transforms the file named by the data area
		// reply.
		OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(getXSLPath());
		String outGetCmdMsg="<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
		outGetCmdMsg+=getXMLStringFromWebPlugin(request);
		outGetCmdMsg+="</OMA>";

		OMALogging.getInstance().write(OMALogging.cDebug,
											"OMADataAreaFilePlugin.getXMLString: Data From webplugin:\n" + outGetCmdMsg);

		//Parse the Astr
		GenericXMLParser parser = new GenericXMLParser("astring", outGetCmdMsg, "Path");
		FileReader fileReader = null;
		FileWriter outWriter = null;
		try
		{
				//we had to transform the input data (which is the XML) to some temporary file so as to handle special characters.
				OMACSUtil util=new OMACSUtil();
				StringWriter tmpWriter=new StringWriter();

				// The source file is read as UTF-8 while the intermediate temp files use the
				// platform default encoding through FileWriter.
				InputStreamReader dataReader = new InputStreamReader(new FileInputStream(parser.get_astring()),"UTF-8");
				try {
					stylesheet.process(dataReader, tmpWriter);
				} finally {
					dataReader.close();
				}

				OMATempFile inFile=new OMATempFile();

				FileWriter tmpFileWriter=new FileWriter(inFile.getTempName());

				tmpFileWriter.write(CharConverter.toEscapeString(CharConverter.cEncodingHTML,tmpWriter.toString()));

				tmpFileWriter.flush();

				tmpFileWriter.close();

				//Include third place for sorting
				OMAStylesheetLoader endStylesheet1 = new OMAStylesheetLoader(getXSLDocPath("oma","web",sXSLStylesheet1));
				StringWriter outXSLthird = new StringWriter();
				FileReader inFileReader = new FileReader(inFile.getTempName());
				try {
					endStylesheet1.process(inFileReader, outXSLthird);
				} finally {
					inFileReader.close();
				}

				//Save to a temporary input file
				OMATempFile outTempFile = new OMATempFile();
				FileWriter outTempFileWriter=new FileWriter(outTempFile.getTempName());
				outTempFileWriter.write(CharConverter.toEscapeString(CharConverter.cEncodingHTML,outXSLthird.toString()));

				outTempFileWriter.flush();
				outTempFileWriter.close();

				fileReader = new FileReader(outTempFile.getTempName());
				//Need to remove the XML header from the file, File must begin with
				//<OMA, not <?xml
				boolean findTxt=true;
				// Skips characters up to the first "?>" so the copied content starts after the XML
				// declaration; without one the loop ends at the end of the file.
				while (findTxt) {
					int c=fileReader.read();
					if (c==-1)
						findTxt=false;
					else if (c=='?') {
						c=fileReader.read();
						if (c=='>')
							findTxt=false;
					}
				}

				//Need to create another temp file to input to the stylesheet
				m_tempFile = new OMATempFile();

				outWriter = new FileWriter(m_tempFile.getTempName());

				// Requires an existing session holding Preferences; with no session or no
				// preferences this throws and the method returns "".
				OMAUserPreferences pref=(OMAUserPreferences)request.getSession(false).getValue("Preferences");
				pref.getSkin();
				String fmt = pref.getDelimiter();
				// The new root carries location attributes, user rights and the delimiter, and
				// wraps the sorted data so the final file has a single root.
				outWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
												+ "<OMA "
												+ util.getLocationAttributes(pref,locale)
												+ " userrights='"+ m_sUserRights + "'"
												+ " fmt='" + fmt + "'>");


				//write to the file that you want to transform
				char[] tempChars = new char[1024];
				int numChars = -1;
				while ((numChars = fileReader.read(tempChars)) != -1)
				{
					outWriter.write(tempChars, 0, numChars);
				}
				outWriter.write("</OMA>");

				outWriter.flush();
				outWriter.close();
				fileReader.close();

			    // Callers receive the final file path wrapped in a FilePath element, or "" on any
			    // failure.
			    sFinalFileName = "<FilePath>" + m_tempFile.getTempName() + "</FilePath>";
			    OMALogging.getInstance().write(OMALogging.cDebug,
													"OMADataAreaFilePlugin.getXMLString: output\n" + sFinalFileName);

				return sFinalFileName;
		}
		catch (Exception ex)
		{
			//Since we lost the xml file, theres not much we can do.  Report to the event log
			OMALogging.getInstance().write(OMALogging.cError,
													"OMADataAreaFilePlugin.getXMLString: Exception " + ex.toString());
		}
		finally
		{
			try { if (fileReader != null) fileReader.close(); } catch (Exception ce) {}
			try { if (outWriter != null) outWriter.close(); } catch (Exception ce) {}
		}
	return "";
    }//getXMLString()
	
	

	/**
	* test function
	*/
    public static void unitTest(String[] args)
    {
        CmdLogWebPlugin msl = new CmdLogWebPlugin();
        String xref = msl.getXMLStringFromWebPlugin(null);
       	System.out.println(xref);
    }


}
