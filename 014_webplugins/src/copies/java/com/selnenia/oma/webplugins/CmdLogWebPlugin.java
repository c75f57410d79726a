package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * Web plugin class to fetch Command Log data and to populate the grid in Web
 * UI. This plugin class transforms the data fetched from CSDA to English
 * strings and gets transformed in to XML which would be later transformed in to
 * HTML page by UI Engine
 */
public class CmdLogWebPlugin extends OMADataAreaFilePlugin {

	/**
	 * Holds the most recent output file; getXSLPath, getXMLStringFromWebPlugin and getXMLString
	 * each replace it with a new temp file.
	 */
	private OMATempFile tempFile;
	private OMATempFile includeTempFile;

	/**
	 * Returns minimum user rights for this page.
	 * 
	 * @return Minimum user rights for this page.
	 */
	public int getRequiredUserRights() {
		return 1; // user rights for this page
	}

	/**
	 * Gets the list of auxiliary stylesheets required by this webplugin class.
	 * 
	 * @return always null for this web plugin class.
	 */
	public String[] getAuxStylesheeets() {
		// All the auxiliary files are returned from getXSLPath call.
		return null;
	}

	/**
	 * Builds the command log stylesheet by applying cmdlog.xsl to a generated
	 * XML header and writes the result to a temporary file.
	 * 
	 * @return String the path of the generated stylesheet, or an empty string
	 *         on error.
	 */

	public String getXSLPath() {

		String includebase = getXSLDocPath("oma", "web", "cmdlog.xsl");
		OMAStylesheetLoader cmdlogxslLoader = new OMAStylesheetLoader(
				includebase);

		String xmlheader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>"
				+ "<OMAUserRights>" + m_sUserRights + "</OMAUserRights>"
				+ "<IsTrueAdmin>"
				+ OMAWPUtil.isTrueAdmin(m_sTrueUserRights) + "</IsTrueAdmin>";

		// getting the cmdlgmsg.xsl path
		String includePath = getXSLDocPath("oma", "common", "cmdlgmsg.xsl");

		// A value containing xsl:include is treated as stylesheet text, not a path. It is written
		// to its own temp file, and that file's name is passed to cmdlog.xsl instead.
		if (includePath.indexOf("xsl:include") != -1) {
			try {
				// creating temp file to write the content fetched from
				// includePath
				includeTempFile = new OMATempFile();
				FileWriter outputtemp = new FileWriter(includeTempFile
						.getTempName());

				// writing the content from includePath to the temp file
				outputtemp.write(includePath);
				// Closes the stylesheet element when the text lacks it, so the temp file can be
				// parsed as a whole stylesheet.
				if (!includePath.endsWith("</xsl:stylesheet>")) {
					outputtemp.write("</xsl:stylesheet>");
				}
				outputtemp.flush();
				outputtemp.close();

				// adding cmdlgmsg.xsl path to xmlheader to use in
				// stylesheet
				xmlheader += "<IncludePath>"
						+ includeTempFile.getTempName() + "</IncludePath>";
			} catch (Exception e) {
				OMALogging.getInstance().write(1,
						"CmdLogWebPlugin.getXSLPath: Exception " + e.toString());
				// Any failure here makes the whole method return an empty string instead of a
				// stylesheet path.
				return "";
			}
		} else {
			xmlheader += "<IncludePath>" + includePath + "</IncludePath>";
		}

		xmlheader += "</OMA>";

		try {

			tempFile = new OMATempFile();
			FileWriter output = new FileWriter(tempFile.getTempName());
			StringWriter commandlogxsl;
			commandlogxsl = new StringWriter();
			// applying template on cmdlog.xsl
			cmdlogxslLoader.process(new StringReader(xmlheader),
					commandlogxsl);
			// The transformed stylesheet goes through the same CharConverter escaping as each
			// intermediate file in getXMLString.
			output.write(CharConverter.toEscapeString(1,
					commandlogxsl.toString()));
			output.flush();
			output.close();

			return tempFile.getTempName();
		} catch (Exception e) {
			OMALogging.getInstance().write(1,
					"CmdLogWebPlugin.getXSLPath: Exception " + e.toString());
			return "";
		}
	}

	/**
	 * This gets the XML representation of the Command Log Data. The Data
	 * returned would be later processed by the UI Engine to generate the HTML
	 * page to be returned to the client.
	 * 
	 * @param request
	 *            the HttpServletRequest object.
	 * @return String the data in XML format returned to the client.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {

		GenericXMLParser genXML;
		String fmt = "";
		String logCmd = "omacmd=getcmdlogcontent";

		String logcontent = "<Content>";

		String commandLog = "<EventLog>";

		String[] parameters = { logCmd };

		String str = sendCmdToDA("csda", parameters);

		int res = OMAWPUtil.checkForWsManError(str);

		// A WS-Man error is passed back unchanged so that getXMLString's own error check sees it
		// and returns it.
		if (res != 0) {
			return str;
		}

		// These tag patterns contain no regex metacharacters, so replaceAll removes every
		// occurrence literally.
		str = str.replaceAll(logcontent, "");
		str = str.replaceAll("</Content>", "");

		// Keeps text from the first EventLog tag onward. If the tag is absent, the whole response
		// is kept.
		int firstindex = str.indexOf(commandLog);
		if (firstindex != -1) {
			str = str.substring(firstindex, str.length());
		}
		// Drops the trailing SMStatus block and everything after it. A match at position 0 leaves
		// the string as it is.
		int lastindex = str.lastIndexOf("<SMStatus>");
		if (lastindex > 0) {
			str = str.substring(0, lastindex);
		}

		// Parsed only to validate; a parse error makes this method return null.
		genXML = new GenericXMLParser("AString", str, commandLog);
		if (genXML.m_hasParsingException == true) {
			return null;
		}

		OMALogging.getInstance().write(9,
				"CmdLogWebPlugin.getXMLStringFromWebPlugin: " + str);

		try {
			tempFile = new OMATempFile();
			OutputStreamWriter output = new OutputStreamWriter(
					new FileOutputStream(tempFile.getTempName()), "UTF-8");
			// The log is wrapped in an OMA root and stored in a file. Only a Path element naming
			// that file is returned, which getXMLString reads back.
			String xmlheader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
			String xmlfooter = "</OMA>";
			str = xmlheader + str + xmlfooter;

			output.write(str);
			output.flush();
			output.close();

			str = "<Path>" + tempFile.getTempName() + "</Path>";
		} catch (Exception e) {
			OMALogging.getInstance().write(
					9,
					"CmdLogWebPlugin.getXMLStringFromWebPlugin:Exception "
							+ "occured: " + e.getMessage());
			str = null;
		}

		OMALogging.getInstance().write(9,
				"CmdLogWebPlugin.getXMLStringFromWebPlugin: " + str);

		return str;

	}

	/**
	 * Get XML representation of the data. This method gets data from webplugin
	 * and transforms into process instructions. This method may call
	 * getXMLStringFromWebPlugin of corresponding webplugin depending on the
	 * type of class.
	 * 
	 * @param request
	 *            the HttpServletRequest object.
	 * @return String the XML representation of data.
	 */
	public String getXMLString(HttpServletRequest request) {

		String sortkey = request.getParameter("sortkey");

		String sortorder = request.getParameter("order");

		String str = null;

		// Sort stylesheet choice. The default is Date, descending, giving cmdlogtd.xsl. Any
		// unrecognised key uses the time stylesheets, and any order other than "ascending" counts
		// as descending. For example, user plus ascending gives cmdlogua.xsl.
		String xslPath = "cmdlogtd.xsl";
		if (sortkey == null) {
			sortkey = "Date";
		}
		if (sortorder == null) {
			sortorder = "descending";
		}

		if (sortkey.equalsIgnoreCase("severity")) {
			if (sortorder.equalsIgnoreCase("ascending")) {
				xslPath = "cmdlogsa.xsl";
			} else {
				xslPath = "cmdlogsd.xsl";
			}
		} else if (sortkey.equalsIgnoreCase("user")) {
			if (sortorder.equalsIgnoreCase("ascending")) {
				xslPath = "cmdlogua.xsl";
			} else {
				xslPath = "cmdlogud.xsl";
			}
		} else if (sortkey.equalsIgnoreCase("description")) {
			if (sortorder.equalsIgnoreCase("ascending")) {
				xslPath = "cmdlogda.xsl";
			} else {
				xslPath = "cmdlogdd.xsl";
			}
		} else {
			if (sortorder.equalsIgnoreCase("ascending")) {
				xslPath = "cmdlogta.xsl";
			} else {
				xslPath = "cmdlogtd.xsl";
			}
		}
		OMALogging
				.getInstance()
				.write(
						110,
						"OMADataAreaFilePlugin.getXMLString: Using xsl file " + xslPath
								+ "for third transformation");

		// Builds the first-stage stylesheet into a temp file on every call.
		String xslFile1 = getXSLPath();
		OMAStylesheetLoader sl1 = new OMAStylesheetLoader(xslFile1);

		String xmlheader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";

		// The current request is set only while the plugin fetches data and is cleared right
		// after.
		super.setCurrentRequest(request);
		str = xmlheader + getXMLStringFromWebPlugin(request);
		super.setCurrentRequest(null);

		str = str + "</OMA>";
		OMALogging.getInstance().write(9,
				"CmdLogWebplugin.getXMLString: Data From webplugin:\n" + str);

		int res = OMAWPUtil.checkForWsManError(str);

		if (0 != res) {
			return str;
		}

		GenericXMLParser genXML = new GenericXMLParser("astring", str, "Path");
		String pathXML = null;
		FileWriter outputtemp = null;
		FileReader inputtemp = null;
		try {
			OMACSUtil omacHelper = new OMACSUtil();
			StringWriter stOutput = new StringWriter();
			// The Path value is the data file written by getXMLStringFromWebPlugin. It is read as
			// UTF-8 and deleted once transformed.
			InputStreamReader dataReader = new InputStreamReader(
					new FileInputStream(genXML.get_astring()), "UTF-8");
			try {
				sl1.process(dataReader, stOutput);
			} finally {
				dataReader.close();
			}
			File fileObj = new File(genXML.get_astring());
			if (fileObj.exists()) {
				fileObj.delete();
			}

			// Second stage: the first transform's escaped output is stored so the sort stylesheet
			// can read it from a file.
			OMATempFile sortInputFile = new OMATempFile();

			outputtemp = new FileWriter(sortInputFile.getTempName());
			outputtemp.write(CharConverter.toEscapeString(1,
					stOutput.toString()));
			outputtemp.flush();
			outputtemp.close();

			OMAStylesheetLoader sort = new OMAStylesheetLoader(
					getXSLDocPath("oma", "web", xslPath));
			StringWriter stOutput1 = new StringWriter();
			FileReader sortReader = new FileReader(sortInputFile.getTempName());
			try {
				sort.process(sortReader, stOutput1);
			} finally {
				sortReader.close();
			}

			// Third stage: the sorted output is escaped again and stored before its XML
			// declaration is stripped.
			OMATempFile tempFile1 = new OMATempFile();

			FileWriter outputtemp1 = new FileWriter(tempFile1.getTempName());
			outputtemp1.write(CharConverter.toEscapeString(1,
					stOutput1.toString()));
			outputtemp1.flush();
			outputtemp1.close();

			inputtemp = new FileReader(tempFile1.getTempName());

			boolean flag = true;

			int prev = -1;
			int current;

			// skip the XML declaration up to and including "?>"
			while (flag) {
				current = inputtemp.read();

				if (current == '?')
				{
					current = inputtemp.read();
					if (current == '>')
					{
						flag = false;
					}
				}
				if (current == -1) {
					flag = false;
				}
				prev = current;
			}
			tempFile = new OMATempFile();
			outputtemp = new FileWriter(tempFile.getTempName());
			// Needs an existing session with a Preferences attribute. Without one, the exception
			// is caught below and the method returns an empty string.
			OMAUserPreferences pref = (OMAUserPreferences) request.getSession(
					false).getAttribute("Preferences");
			fmt = pref.getDelimiter();
			// The new root carries location, rights, delimiter and vid attributes for the page
			// stylesheet.
			outputtemp.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA "
					+ omacHelper.getLocationAttributes(pref, locale)
					+ " userrights='" + m_sUserRights + "'"
					+ " fmt='" + fmt + "'"
					+ " vid='" + OMAWPUtil.currentVID(request) + "'" + ">");

			int count;
			// Copies the rest of the sorted file in 1024-character chunks.
			char array[] = new char[1024];
			while ((count = inputtemp.read(array)) != -1) {

				outputtemp.write(array, 0, count);
			}
			outputtemp.write("</OMA>");

			outputtemp.flush();

			outputtemp.close();
			inputtemp.close();
			// The caller gets a FilePath element naming the final file, not the content.
			pathXML = "<FilePath>" + tempFile.getTempName() + "</FilePath>";
			OMALogging.getInstance().write(9,
					"OMADataAreaFilePlugin.getXMLString: output\n" + pathXML);

			return pathXML;
		} catch (Exception e) {
			OMALogging.getInstance()
					.write(1,
							"OMADataAreaFilePlugin.getXMLString: Exception "
									+ e.toString());
			return "";
		} finally {
			try { if (inputtemp != null) inputtemp.close(); } catch (Exception ce) {}
			try { if (outputtemp != null) outputtemp.close(); } catch (Exception ce) {}
		}

	}

	/**
	 * gets XML from the getXMLStringfromWebPlugin
	 * 
	 * @param args
	 *            unused.
	 */
	public static void unitTest(String[] args) {
		// A null request is acceptable here because getXMLStringFromWebPlugin never reads it.
		CmdLogWebPlugin cmdlogwebplugin = new CmdLogWebPlugin();
		String pathXML = null;
		pathXML = cmdlogwebplugin.getXMLStringFromWebPlugin(null);
		System.out.println(pathXML);

	}

}
