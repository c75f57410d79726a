/*
 * Gathers alert-log XML from the registered web plugins of one group and turns it into a
 * file-backed page. getXMLString calls getXMLStringFromWebPlugin, which loads each selected plugin
 * by reflection, cuts each plugin's payload out between fixed start and end markers and writes it
 * into the temp file held in m_logTempFile, returning that file's name wrapped in fixed text.
 * getXMLString then parses that result, transforms the file it names with the stylesheet from
 * getXSLPath, drops the XML declaration and writes a new document with location, rights, delimiter
 * and VID data into m_tempFile. Each call replaces both fields.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.JniODB;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

public class AlertLogWebPlugin extends OMADataAreaFilePlugin {
	/**
	 * Final output file written by getXMLString; its name is what the returned location string
	 * wraps.
	 */
	private OMATempFile m_tempFile;
	/**
	 * Collected raw plugin data written by getXMLStringFromWebPlugin; its name is read back by
	 * getXMLString through the parser.
	 */
	private OMATempFile m_logTempFile;

	@Override
	public int getRequiredUserRights() {
		return 1;
	}

	@Override
	public String getXSLPath() {
		// The stylesheet path is assembled by getXSLDocPath from three fixed parts.
		return getXSLDocPath(JniODB.A_B_C_D(""), JniODB.A_B_C_D(""), JniODB.A_B_C_D(""));
	}

	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		OMARegistrationEngine omareg = OMARegistrationEngine.getInstance();
		// Needs an existing session: getSession(false) returns null when there is none, and the
		// getAttribute call then throws NullPointerException.
		String sGroupName = (String) request.getSession(false).getAttribute(JniODB.A_B_C_D(""));

		if (sGroupName == null) {
			sGroupName = JniODB.A_B_C_D("");
		}

		// Each of these request parameters is replaced by a fixed default below when absent, so
		// later equalsIgnoreCase calls never see null.
		String sAlertType = request.getParameter(JniODB.A_B_C_D(""));
		String sAlertTypeAttr = request.getParameter(JniODB.A_B_C_D(""));
		String sAlertOrderAttr = request.getParameter(JniODB.A_B_C_D(""));
		String sSelectionMode = JniODB.A_B_C_D("");
		String sHrefStack = request.getParameter(JniODB.A_B_C_D(""));

		if (sAlertTypeAttr == null) {
			sAlertTypeAttr = JniODB.A_B_C_D("");
		}

		if (sAlertOrderAttr == null) {
			sAlertOrderAttr = JniODB.A_B_C_D("");
		}

		if (sAlertType == null) {
			sAlertType = JniODB.A_B_C_D("");
		}

		if (sHrefStack == null) {
			sHrefStack = JniODB.A_B_C_D("");
		}

		OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sAlertType + JniODB.A_B_C_D("") + sAlertTypeAttr + JniODB.A_B_C_D("") + sAlertOrderAttr);
		// Selection mode is picked by comparing the alert type, ignoring case, against fixed
		// values in order; if none matches it keeps its initial value.
		if (sAlertType.equalsIgnoreCase(JniODB.A_B_C_D("")))
			sSelectionMode = JniODB.A_B_C_D("");
		else if (sAlertType.equalsIgnoreCase(JniODB.A_B_C_D("")))
			sSelectionMode = JniODB.A_B_C_D("");
		else if (sAlertType.equalsIgnoreCase(JniODB.A_B_C_D("")))
			sSelectionMode = JniODB.A_B_C_D("");
		else if (sAlertType.equalsIgnoreCase(JniODB.A_B_C_D("")))
			sSelectionMode = JniODB.A_B_C_D("");
		else if (sAlertType.equalsIgnoreCase(JniODB.A_B_C_D("")))
			sSelectionMode = JniODB.A_B_C_D("");
		// Only when the requested alert type equals the current type attribute and the href stack
		// matches a fixed value is the order attribute rewritten, to one of two fixed values
		// depending on whether it already matches a third.
		if (sAlertType.equalsIgnoreCase(sAlertTypeAttr) && sHrefStack.equalsIgnoreCase(JniODB.A_B_C_D(""))) {
			if (sAlertOrderAttr.equalsIgnoreCase(JniODB.A_B_C_D("")))
				sAlertOrderAttr = JniODB.A_B_C_D("");
			else
				sAlertOrderAttr = JniODB.A_B_C_D("");
		}

		String sXMLOutput = JniODB.A_B_C_D("");

		/**
		 * the complete/raw xml is put into a file
		 */
		m_logTempFile = new OMATempFile();

		try {
			// Header holding user rights, alert type, order and selection mode; it is written
			// before each plugin's payload, so with two parsed plugins it appears twice in the
			// file.
			String finalOP = JniODB.A_B_C_D("") + m_sUserRights + JniODB.A_B_C_D("") + JniODB.A_B_C_D("") + sAlertType + JniODB.A_B_C_D("") + JniODB.A_B_C_D("") + sAlertOrderAttr + JniODB.A_B_C_D("") + JniODB.A_B_C_D("") + sSelectionMode + JniODB.A_B_C_D("");

			String sOutputFile = m_logTempFile.getTempName();

			FileWriter opFileWriter = new FileWriter(sOutputFile);

			// These markers frame the whole temp file and are also searched for inside each
			// plugin's data to cut out its payload.
			final String sStart = JniODB.A_B_C_D("");
			final String sEnd = JniODB.A_B_C_D("");

			opFileWriter.write(JniODB.A_B_C_D("") + sStart);

			// Null when the parameter is absent, in which case appFilter accepts every plugin name
			// except one fixed excluded name.
			String appSelection[] = request.getParameterValues(JniODB.A_B_C_D(""));

			// Go through all registered plugins
			for (int k = 0; k < omareg.getRegisteredObjectCount(sGroupName); ++k) {
				// A failure in one plugin is logged and the loop moves to the next, so one bad
				// plugin does not stop the rest.
				try {
					String sName = omareg.getRegisteredObject(sGroupName, k).getName();

					if (appFilter(appSelection, sName)) {
						// The plugin's class name is built from the registered name between a
						// fixed prefix and suffix, then instantiated with its no-argument
						// constructor.
						String sWeb = JniODB.A_B_C_D("") + sName + JniODB.A_B_C_D("");
						try {
							IOMAWebPlugin webPlugin = (IOMAWebPlugin) Class.forName(sWeb).newInstance();
							OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sWeb);
							// The child plugin gets this plugin's locale, rights and user info,
							// and the current request only for the duration of its own
							// getXMLStringFromWebPlugin call.
							webPlugin.setWebPlugin();
							webPlugin.setLocale(locale);
							webPlugin.setUserRights(m_sUserRights, m_sTrueUserRights);
							webPlugin.setUserInfo(m_sUserInfo);
							((OMAWebPlugin) webPlugin).setCurrentRequest(request);
							String sData = JniODB.A_B_C_D("");
							sData += webPlugin.getXMLStringFromWebPlugin(request);
							sData += JniODB.A_B_C_D("");
							((OMAWebPlugin) webPlugin).setCurrentRequest(null);
							OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sName + JniODB.A_B_C_D("") + sData);
							// A non-zero WS-Man error check ends the whole loop and returns that
							// plugin's data unchanged.
							if (0 != OMAWPUtil.checkForWsManError(sData))
								return sData;

							GenericXMLParser xmlPs = new GenericXMLParser(JniODB.A_B_C_D(""), sData, JniODB.A_B_C_D(""));
							// If the plugin data does not parse, the file is closed with the end
							// marker and null is returned.
							if (xmlPs.m_hasParsingException) {
								opFileWriter.write(sEnd);
								opFileWriter.flush();
								opFileWriter.close();
								return null;
							}
							try {
								OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sOutputFile);
								opFileWriter.write(finalOP);

								String sAscii = sData;

								OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sAscii);
								// Example: for data "a" + sStart + "p" + sEnd + "b", the first cut
								// leaves "p" + sEnd + "b" and the second leaves "p"; a missing
								// marker leaves that side untrimmed.
								int nTokenPos = sAscii.indexOf(sStart);
								if (nTokenPos != -1) {
									sAscii = sAscii.substring(nTokenPos + sStart.length());
								}

								nTokenPos = sAscii.indexOf(sEnd);
								if (nTokenPos != -1) {
									sAscii = sAscii.substring(0, nTokenPos);
								}
								OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sAscii);
								opFileWriter.write(sAscii);
							} catch (Exception e) {
								OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + e.toString());
							}
						} catch (ClassNotFoundException e1) {
							OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + sWeb);
						} catch (IllegalAccessException e2) {
							OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + sWeb);
						} catch (InstantiationException e3) {
							OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + sWeb);
						}
					}// if appfilter
				} catch (Exception e) {
					OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + e.toString());
				}
			}

			// Reached after all plugins; the end marker closes the frame and the file name is
			// wrapped as the result.
			opFileWriter.write(sEnd);
			opFileWriter.flush();
			opFileWriter.close();
			sXMLOutput = JniODB.A_B_C_D("") + m_logTempFile.getTempName() + JniODB.A_B_C_D("");
		} catch (IOException e) {
			OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + e.toString());
		}
		OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sXMLOutput + JniODB.A_B_C_D(""));
		return sXMLOutput;
	}

	@Override
	public String getXMLString(HttpServletRequest request) {
		// The loader is only built for a non-null path; otherwise the later process call throws
		// and the catch below yields the fallback value.
		OMAStylesheetLoader olxslxmlheqp = null;
		String sXSLFileName = getXSLPath();
		if (sXSLFileName != null)
			olxslxmlheqp = new OMAStylesheetLoader(sXSLFileName);

		String sOMAMECollections = JniODB.A_B_C_D("");
		String sPluginXML = getXMLStringFromWebPlugin(request);
		String sOMAWebPlugins = sOMAMECollections + sPluginXML;
		sOMAWebPlugins += JniODB.A_B_C_D("");

		OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sOMAWebPlugins);

		// Plugin XML carrying a WS-Man error is returned as is, skipping the transformation.
		int nCheck = OMAWPUtil.checkForWsManError(sPluginXML);

		if (0 != nCheck)
			return sPluginXML;

		GenericXMLParser xmlPs = new GenericXMLParser(JniODB.A_B_C_D(""), sOMAWebPlugins, JniODB.A_B_C_D(""));
		String sOPLocation = null;
		try {
			OMACSUtil csUtil = new OMACSUtil();
			OMATempFile temp = new OMATempFile();
			String outputFile = temp.getTempName();

			FileWriter writer = new FileWriter(outputFile);
			StringWriter chTemp = new StringWriter();

			// The parser's extracted string is used as a file path, namely the raw data file
			// written above.
			FileReader xmlReader = new FileReader(xmlPs.get_astring());
			try {
				olxslxmlheqp.process(xmlReader, chTemp);
			} finally {
				xmlReader.close();
			}

			// The transformed text is escaped with mode 1 before being written to the intermediate
			// temp file.
			writer.write(CharConverter.toEscapeString(1, chTemp.toString()));

			writer.flush();
			writer.close();
			FileReader reader = new FileReader(temp.getTempName());
			boolean moreChar = true;
			int byteRead = -1;
			// skip past the XML declaration
			while (moreChar) {
				byteRead = reader.read();
				if (byteRead == '?') {
					byteRead = reader.read();
					if (byteRead == '>') {
						moreChar = false;
						continue;
					} else
						continue;
				}
				if (byteRead == -1)
					moreChar = false;
			}
			m_tempFile = new OMATempFile();
			FileWriter tmpWriter = new FileWriter(m_tempFile.getTempName());
			OMAUserPreferences userPrefs = (OMAUserPreferences) request.getSession(false).getAttribute(JniODB.A_B_C_D(""));
			userPrefs.getSkin();
			String sDelim = userPrefs.getDelimiter();

			tmpWriter.write(JniODB.A_B_C_D("") + csUtil.getLocationAttributes(userPrefs, locale) + JniODB.A_B_C_D("") + m_sUserRights + JniODB.A_B_C_D("") + JniODB.A_B_C_D("") + sDelim + JniODB.A_B_C_D("") + OMAWPUtil.currentVID(request) + JniODB.A_B_C_D(""));

			// The rest of the transformed file is copied after the new header in 1024-char chunks.
			char buffer[] = new char[1024];
			int charRead;

			while ((charRead = reader.read(buffer)) != -1)
				tmpWriter.write(buffer, 0, charRead);

			tmpWriter.write(JniODB.A_B_C_D(""));
			tmpWriter.flush();
			tmpWriter.close();
			reader.close();

			sOPLocation = JniODB.A_B_C_D("") + m_tempFile.getTempName() + JniODB.A_B_C_D("");
			OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + sOPLocation);
		} catch (Exception e) {
			OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + e.toString());
			sOPLocation = JniODB.A_B_C_D("");
		}

		return sOPLocation;
	}

	public static void unitTest(String argv[]) {
		AlertLogWebPlugin alogxml = new AlertLogWebPlugin();
		System.out.println(alogxml.getXMLStringFromWebPlugin(null));
	}

	/**
	 * Returns false for one fixed excluded name; otherwise true when there is no selection or when
	 * a selected value equals the name ignoring case. Example: selection {"X","Y"} with name "y"
	 * returns true at the second entry.
	 */
	private boolean appFilter(String appSelection[], String appName) {
		boolean bAdd = false;

		if (!appName.equalsIgnoreCase(JniODB.A_B_C_D(""))) {
			if (appSelection != null) {
				for (int count = 0; count < appSelection.length; count++) {
					OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + appSelection[count]);
					if (appSelection[count].equalsIgnoreCase(appName)) {
						bAdd = true;
						break;
					}
				}
			} else
				bAdd = true;
		}

		OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + appName + JniODB.A_B_C_D("") + bAdd);
		return bAdd;
	}
}
