package com.selnenia.diagnostic.engine.help.xml;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.help.IHelpSystem;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.util.xml.XMLPrettyPrinter;
import com.selnenia.util.xml.XMLStringBuffer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Class that implements the IHelpSystem. This class provides methods to extract help data in XML format
 * from secondary storage.
 */
public class XMLHelpSystem implements IHelpSystem
{

	/**
	 * Constructs a XMLHelpSystem object.
	 */
	public XMLHelpSystem()
	{
	}
	
	/**
	 * Gets the help string for the specified package name.
	 * @param packageName The package name to get help for.
	 * @param locale The locale defining the language of the helpfile.
	 * @return The help string.
	 */
	public String getHelpByPackageName(String packageName, Locale locale)
	{
		
		// The path is built from the HELP_PATH bundle entry, the locale language and the package
		// name, for example <helppath>/en/memory.xml.
		DiagnosticEngine.getLog().println("public String XMLHelpSystem.getHelpByPackageName(String packageName<=" + packageName + ">)", ILog.DEBUG);
		StringBuffer buffer = new StringBuffer();
		XMLStringBuffer xmlbuffer = new XMLStringBuffer();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document doc = null;
		FileInputStream filein = null;
		InputSource inputsrc = null;
		boolean errOccured = false;
		
		buffer.append("<DiagnosticLearnMore>");
		try{
			
			// Disables external entities for the DOM parser, matching the config loader.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			filein = new FileInputStream(DiagnosticEngine.getResourceBundle().getString(HELP_PATH) +
					"/" + 
					locale.getLanguage() + 
					"/" + 
					packageName + 
					".xml");
			// Decodes with the pretty printer's writer encoding, so help files must be written in
			// that encoding.
			inputsrc = new InputSource(new InputStreamReader(filein, XMLPrettyPrinter.getWriterEncoding()));
			doc = builder.parse(inputsrc);
			buffer.append(xmlbuffer.toString(doc.getDocumentElement()));
			
		}catch(Exception ex)
		{
			// Any failure, including a missing file for the locale, makes the method return the
			// NoHelp element instead of a partial document.
			errOccured = true;
			DiagnosticEngine.getLog().println("XMLHelpSystem.getHelpByPackageName(): " + ex.toString() + " " + ex.getMessage(), ILog.EXCEPTION);
		}finally
		{
			// The stream is closed in finally so it is released on both the success and failure
			// paths.
			if(filein != null)
			{
				try{
					filein.close();
				}catch(IOException e)
				{
					/* nothing to do if closing fails */
				}
			}
		}
		buffer.append("</DiagnosticLearnMore>");
		
		if(errOccured)
			return "<NoHelp></NoHelp>";
		else
			return buffer.toString();
		
	}

		
	/**
	 * Only prints two lines; no engine is initialized.
	 */
	public static void unitTest(String[] args)
	{
		System.out.println("XMLHelpSystem.unitTest: Initializing BaseOMSADiagnosticSession...");
		System.out.println("XMLHelpSystem.unitTest: Done!");
	}
	
	private final static String HELP_PATH = "HELP_PATH";

}
