package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.FileReader;
import java.io.FileWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * This is abstract class which does the XSL transformations of the XML Data
 * Area returned from the Data Area web plugin and sends the data area as a
 * file.
 */
public abstract class OMADataAreaFilePlugin extends OMADataAreaWebPlugin
		implements IOMADataAreaFilePlugin {
	/**
	 * Holds the last file handed back in FilePath and is replaced on every call.
	 */
	private OMATempFile tempFile = null;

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
		OMAStylesheetLoader sl1 = null;
		String str;

		String xslFile1 = getXSLPath();
		// getXSLPath may return null. The loader is then built later from the request-specific
		// getXSLPath(request).
		if (xslFile1 != null) {
			sl1 = new OMAStylesheetLoader(xslFile1);
		}

		// The request is visible to the plugin only for the duration of getXMLStringFromWebPlugin.
		setCurrentRequest(request);
		str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>"
				+ getXMLStringFromWebPlugin(request);

		str = str + "</OMA>";
		setCurrentRequest(null);

		int res = OMAWPUtil.checkForWsManError(str);

		// A WS-Man error is returned as the wrapped string, with no transformation.
		if (0 != res) {
			return str;
		}

		OMALogging.getInstance().write(9,
				"OMADataAreaFilePlugin.getXMLString: Data From webplugin:\n" + str);

		// The Path element holds the name of the data file produced by the plugin.
		GenericXMLParser genXML = new GenericXMLParser("astring", str, "Path");
		String pathXML = null;
		FileWriter outfile = null;
		FileReader inputtemp = null;
		FileReader xmlReader = null;
		try {
			OMACSUtil omacHelper = new OMACSUtil();
			OMATempFile tmpFile1 = new OMATempFile();

			outfile = new FileWriter(tmpFile1.getTempName());
			if (sl1 == null)
				sl1 = new OMAStylesheetLoader(getXSLPath(request));

			xmlReader = new FileReader(genXML.get_astring());
			sl1.process(xmlReader, outfile);
			outfile.flush();
			outfile.close();

			inputtemp = new FileReader(tmpFile1.getTempName());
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
			outfile = new FileWriter(tempFile.getTempName());
			// Needs an existing session with a Preferences attribute. Without one, the exception
			// is caught and an empty string is returned.
			OMAUserPreferences pref = (OMAUserPreferences) request.getSession(
					false).getAttribute("Preferences");
			String skin = pref.getSkin();
			String fmt = pref.getDelimiter();
			outfile.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA "
					+ omacHelper.getLocationAttributes(pref, locale)
					+ " userrights='" + m_sUserRights + "'"
					+ " fmt='" + fmt + "'"
					+ ">");

			int count;
			char array[] = new char[1024];
			while ((count = inputtemp.read(array)) != -1) {

				outfile.write(array, 0, count);
			}
			outfile.write("</OMA>");

			outfile.flush();

			outfile.close();
			inputtemp.close();
			// Returns a FilePath element naming the wrapped output file.
			pathXML = "<FilePath>" + tempFile.getTempName() + "</FilePath>";
			OMALogging.getInstance().write(9,
					"OMADataAreaFilePlugin.getXMLString: output\n" + pathXML);

			return pathXML;
		} catch (Exception e) {
			OMALogging.getInstance()
					.write(1,
							"OMADataAreaFilePlugin.getXMLString: Exception "
									+ e.toString());
			pathXML = "";
		} finally {
			try { if (xmlReader != null) xmlReader.close(); } catch (Exception ce) {}
			try { if (inputtemp != null) inputtemp.close(); } catch (Exception ce) {}
			try { if (outfile != null) outfile.close(); } catch (Exception ce) {}
		}
		return pathXML;

	}
}
