/*
 * Looks up installation paths, host, product and locale data by sending named commands to the data
 * bridge "csda" and reading one value out of the reply, caching several of the results in static
 * fields on first use. Resolves localized document and XSL paths by probing the file system from
 * the most specific locale folder to the least, and can build a stylesheet text that includes the
 * template, English, locale and global XSL files it found. Other members escape XML reserved
 * characters, drop elements from XML fragments after wrapping them in a temporary PreXML root,
 * compare dotted version strings, delete folder trees and run external commands. The cached values
 * are static, so every instance of the class shares them.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class OMACSUtil {
	/**
	 * Creates the shared instance on the first call; being static and synchronized, two threads
	 * calling at once both get the same object.
	 */
	public static synchronized OMACSUtil getInstance() {
			if (instance==null) {
				instance = new OMACSUtil();
			}
			return instance;
	}
	
	/**
	 * The command goes out with an empty product ID and ends in the plain branch of
	 * getCSDADataXML. A null result leaves the field null, so the next call asks the bridge again
	 * instead of caching the miss.
	 */
	public synchronized String getOMAInstallPath() {
		if(omaInstallPath == null)
			omaInstallPath = getCSDAData("getomainstallpath","","OMAInstallPath");
		return omaInstallPath;
	}
	
	public synchronized String getOMAWEBDocsPath() {
		if(omaWebDocsPath == null)
			omaWebDocsPath = getCSDAData("getomawebdocspath","","OMAWEBDocsPath");
		return omaWebDocsPath;
	}
	
	public synchronized String getOMACLIDocsPath() {
		if(omaCliDocsPath == null)
			omaCliDocsPath = getCSDAData("getomaclidocspath","","OMACLIDocsPath");
		return omaCliDocsPath;
	}
	
	/**
	 * Not cached: each call sends a new command, so a changed upload root is seen at once.
	 */
	public synchronized String getOMAUploadPath() {
		return getCSDAData("getomauploadpath","","OMAUploadPath");
	}
	
	/**
	 * Joins the upload root, "/" and subPath, and creates the whole folder chain when it is
	 * missing. The joined path is returned whether or not mkdirs succeeded.
	 */
	public synchronized String getOMAUploadPath(String subPath) {
		
		OMACSUtil l_OMACSUtil = new OMACSUtil();
		
		
		
		StringBuffer sbUploadPath = new StringBuffer();
		sbUploadPath.append(l_OMACSUtil.getOMAUploadPath());
		sbUploadPath.append("/");
		sbUploadPath.append(subPath);
		
		File f = new File(sbUploadPath.toString());
		
		if(!f.exists()) {
			f.mkdirs();
		}
		
		return sbUploadPath.toString();
		
	}
	
	/**
	 * getOMAUploadPath(subPath) creates the folder if it is missing, so this call creates and then
	 * removes the folder, with all its contents, through killDirectory.
	 */
	public void killUploadDirectory(String subPath) {
		
		File f = new File(getOMAUploadPath(subPath));
		
		this.killDirectory(f);				
		
	}
	
	
	/**
	 * Not cached, so every call asks the bridge again.
	 */
	public synchronized String getOMADownloadPath() {
		return getCSDAData("getomadownloadpath","","OMADownloadPath");
	}
		
	
	public synchronized String getOMAXSLRootPath() {
		if(omaXslRootPath == null)
			omaXslRootPath = getCSDAData("getomaxslrootpath","","OMAXSLRootPath");
		return omaXslRootPath;
	}
	
	public synchronized String getOMAWWWRootPath() {
		if(omaWwwRootPath == null)
			omaWwwRootPath = getCSDAData("getomawwwrootpath","","OMAWWWRootPath");
		return omaWwwRootPath;
	}
	
	public synchronized String getIWSTempDirPath() {
		if(iwsTempDirPath == null)
			iwsTempDirPath = getCSDAData("getiwstempdirpath","","IWSTempPath");
		return iwsTempDirPath;
	}
	
	
	
	public synchronized String getOMAJARPath() {
		if(omaJarPath == null)
			omaJarPath = getCSDAData("getomajarpath","","OMAJARPath");
		return omaJarPath;
	}

	public synchronized String getWebServerConfigPath() {
		return getCSDAData("getwebserverconfigpath","","WebServerConfigPath");
	}

	public synchronized String getWebServerWebAppsPath() {
		return getCSDAData("getwebserverwebappspath","","WebServerWebAppsPath");
	}

	/**
	 * Writes the client, method and URI of a request that a security check refused to the log.
	 */
	public void logSecurityViolation(HttpServletRequest request) {
		_log.write(OMALogging.cError, "OMACSUtil.logSecurityViolation: " + request.getRemoteAddr()
				+ " " + request.getMethod() + " " + request.getRequestURI());
	}

	/**
	 * The host name the request was sent to.
	 */
	public String getHostName(HttpServletRequest request) {
		return request.getServerName();
	}

	/**
	 * Unlike the request variant above, this asks the bridge with "gethostname", reads the "Name"
	 * value and caches it.
	 */
	public synchronized String getHostName() {
		if(hostName == null)
			hostName = getCSDAData("gethostname","","Name");
		return hostName;
	}
	
	public String getHelpDocPath(Locale locale,
								 String relPath,
								 String docName) {
		
		// ".html" is added here, so callers pass the name without an extension. When nothing is
		// found, getDocPath returns only the bare file name: for docName "intro" that is
		// "intro.html", which the test below matches, so "intro" comes back; when found, a path
		// such as "/help/app/en/intro.html" comes back.
		String path = getDocPath("/help/",locale,relPath,docName+".html");
		
		if(path.equalsIgnoreCase(docName+".html"))
			return docName;
		else
			return path;
	}
	
	public String getDocPath(Locale locale,
							 String relPath,
							 String docName) {
		// Uses "/" as the root, so the returned path starts with a slash and can be joined
		// directly onto the WWW root path.
		return getDocPath("/",locale,relPath,docName);
	}
								 
	// Tries language/country, then language, then "en", then the bare
	// application folder; falls back to the plain document name.
	public String getDocPath(String rootPath,
										Locale locale,
								 		String relPath,
								 		String docName) {
		String language, country;
		
		
		
		// The length test comes first so charAt is never called on an empty root; "" becomes "/"
		// and "help" becomes "help/", while a root ending in either slash is kept as it is.
		if(rootPath.length()==0 || (rootPath.charAt(rootPath.length()-1)!='/' && rootPath.charAt(rootPath.length()-1)!='\\'))
			rootPath += '/';
		
		_log.write(OMALogging.cDebug,"OMACSUtil.getDocPath: rootPath="+rootPath+"locale="+locale+"application="+relPath+"document="+docName);
		String appPath = rootPath;
		
		
		// A null or empty relPath adds no application folder.
		if (relPath != null && relPath.length() > 0) {
			appPath += relPath + "/";
		}
		if ((language=locale.getLanguage()) != null && language.length()>0) {
			appPath+=language+"/";
		}
		if ((country=locale.getCountry()) != null && country.length()>0) {
			appPath+=country+"/";
		}
		
		// The returned path is relative to the WWW root, which is only prefixed for the existence
		// test. For root "/", relPath "app", locale fr_CA and docName "x.html" the tries are
		// "/app/fr/CA/x.html", "/app/fr/x.html", "/app/en/x.html", "/app/x.html", and finally just
		// "x.html".
		String path = appPath + docName;
		File f = new File(getOMAWWWRootPath() + path);
		if(f.exists()) {
			return path;
		}
		appPath = rootPath;
		if (relPath != null && relPath.length() > 0) {
			appPath += relPath + "/";
		}
		if ((language=locale.getLanguage()) != null && language.length() > 0) {
			appPath+=language+"/";
		}
		path = appPath + docName;
		f = new File(getOMAWWWRootPath() + path);
		if(f.exists()) {
			return path;
		}
		
		appPath = rootPath;
		if (relPath != null && relPath.length() > 0) {
			appPath += relPath + "/";
		}
		// The English folder is tried whatever the locale; for an English locale this repeats the
		// language-only try.
		path = appPath + "en/" + docName;
		f = new File(getOMAWWWRootPath() + path);
		if(f.exists()) {
			return path;
		}
		
		appPath = rootPath;
		if (relPath != null && relPath.length() > 0) {
			appPath += relPath + "/";
		}
		path = appPath + docName;
		f = new File(getOMAWWWRootPath() + path);
		if(f.exists()) {
			return path;
		}

		// The bare name has no folder in it, which is how getHelpDocPath tells a miss from a hit.
		return docName;
	}														
	
	
	/**
	 * Builds xslRoot/app/template/type/name with the platform separator.
	 */
	public synchronized String getTemplateXSLPathFile(String app,
											 String type,
											 String name,
											 boolean validate) {

		StringBuffer path = new StringBuffer();
		
		_log.write(OMALogging.cDebug, "OMACSUtil.getTemplateXSLPathFile: entry "+
		                          " app="+app+" type="+type+" name="+name+" validate="+validate);
		
		path.append(getOMAXSLRootPath());
		path.append(File.separatorChar);
		path.append(app);
		path.append(File.separatorChar);
		path.append("template");
		path.append(File.separatorChar);
		path.append(type);
		path.append(File.separatorChar);
		path.append(name);


		String pathStr = path.toString();
		
		// Existence is checked only when validate is set; otherwise the built path comes back even
		// if no file exists, and callers such as getXSLDocPathV test it themselves.
		if (validate) {
			File f = new File(pathStr);
			
			if (f == null || !f.exists()) {
				_log.write(OMALogging.cInformation, "OMACSUtil.getTemplateXSLPathFile: couldn't find "+pathStr);
				// Null is the not-found result for validated lookups.
				pathStr = null;
			}
		}
		
		path = null;
		
		return pathStr;
	}


	public synchronized String getGlobalLanguageXSLPathFile(Locale locale,
			String app, boolean validate) {
		// A null type leaves out the type folder, so the lookup is
		// xslRoot/app/template/lang[/country]/globals.xsl.
		return getLanguageXSLPathFile(locale, app, null, "globals.xsl",validate);
	}

	public synchronized String getLanguageXSLPathFile(Locale locale,
										 String app,
										 String type,
										 String name,
										 boolean validate) {
		StringBuffer path = new StringBuffer();
		String pathStr = null;
		File f = null;

		_log.write(OMALogging.cDebug, "OMACSUtil.getLanguageXSLPathFile: entry " +
				"locale=" + locale.toString() + " app=" + app +
				" type=" + type + " name=" + name + " validate=" +
				validate);

		path.append(getOMAXSLRootPath());
		path.append(File.separatorChar);
		path.append(app);
		path.append(File.separatorChar);
		path.append("template");
		path.append(File.separatorChar);
		// With an empty country this gives two separators in a row; the language-only path built
		// next covers that case.
		path.append(locale.getLanguage());
		path.append(File.separatorChar);
		path.append(locale.getCountry());
		path.append(File.separatorChar);
		if (type != null) {
			path.append(type);
			path.append(File.separatorChar);
		}
		path.append(name);


		pathStr = path.toString();
		f = new File(pathStr);

		// Existence is always checked here. For locale de_DE, app "oma" and name "globals.xsl" the
		// first try is .../oma/template/de/DE/globals.xsl and the second
		// .../oma/template/de/globals.xsl. validate only decides whether a miss on the second try
		// returns null or the language-only path.
		if (f == null || !f.exists()) {
			_log.write(OMALogging.cInformation, "OMACSUtil.getLanguageXSLPathFile: couldn't find " +
					pathStr);
			path.setLength(0);
			path.append(getOMAXSLRootPath());
			path.append(File.separatorChar);
			path.append(app);
			path.append(File.separatorChar);
			path.append("template");
			path.append(File.separatorChar);
			path.append(locale.getLanguage());
			path.append(File.separatorChar);
			if (type != null) {
				path.append(type);
				path.append(File.separatorChar);
			}
			path.append(name);

			pathStr = path.toString();
			f = new File(pathStr);
			if (f == null || !f.exists()) {
				_log.write(OMALogging.cInformation, "OMACSUtil.getLanguageXSLPathFile: couldn't find " + path.toString());
				if (validate) {
					pathStr = null;
				}
			}
		}

		path = null;
		f = null;

		return pathStr;
	}

	public String getXSLDocPath(Locale locale,
								String app,
								String type,
								String name) {
		return getXSLDocPathV(locale, app, type, name, false, false);
	}
	
	public String getXSLDocPathV(Locale locale,
			String app,
			String type,
			String name,
			boolean validate,
			boolean templateOnly ) {
		String pathFilePath = null;
		String templatePathFile = null;
		String enPathFile = null;
		String langPathFile = null;
		String globalPathFile = null;

		_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPathV:params " +
				"locale=" + locale + " app=" + app +
				" type=" + type + " name=" + name +
				" validate=" + validate);

		// Asked without validation, so a path string always comes back and its existence is tested
		// right here.
		templatePathFile = getTemplateXSLPathFile(app, type, name, false);

		if (!new File(templatePathFile).exists()) {
			_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPathV: failed to get template XSL: " + templatePathFile);
			templatePathFile = null;
		} else {
			// With templateOnly the result is the template file path; otherwise it is the
			// stylesheet text from buildTempXSL, so what is returned depends on the branch taken.
			if (templateOnly) {
				pathFilePath = templatePathFile;
			} else {
				// The English and locale lookups are unvalidated and always return a path, so each
				// is tested again and a missing one becomes null, which makes buildTempXSL leave
				// out its include.
				enPathFile = getLanguageXSLPathFile(Locale.ENGLISH, app, type, name, false);
				if (!new File(enPathFile).exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPathV: failed to get EN XSL:" + enPathFile);
					enPathFile = null;
				}

				langPathFile = getLanguageXSLPathFile(locale, app, type, name, false);
				if (!new File(langPathFile).exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPathV: failed to get language XSL:" + langPathFile);
					langPathFile = null;
				}

				// The global file is always looked up under the app "oma", whatever app was asked
				// for.
				globalPathFile = getGlobalLanguageXSLPathFile(locale, "oma", false);
				if (!new File(globalPathFile).exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPathV: failed to get Global XSL:" + globalPathFile);
					globalPathFile = null;
				}

				pathFilePath = buildTempXSL(templatePathFile, enPathFile, langPathFile, globalPathFile);

			}
		}

		// No template: look for a plain XSL file by language/country, language, then none.
		if (pathFilePath == null) {
			// This fallback leaves out the "template" folder: xslRoot/app/lang/country/type/name,
			// then xslRoot/app/lang/type/name, then xslRoot/app/type/name.
			pathFilePath = new StringBuffer(getOMAXSLRootPath() + File.separator)
					.append(app).append(File.separator)
					.append(locale.getLanguage()).append(File.separator)
					.append(locale.getCountry()).append(File.separator)
					.append(type).append(File.separator)
					.append(name).toString();
			if (!new File(pathFilePath).exists()) {
				pathFilePath = new StringBuffer(getOMAXSLRootPath() + File.separator)
						.append(app).append(File.separator)
						.append(locale.getLanguage()).append(File.separator)
						.append(type).append(File.separator)
						.append(name).toString();
				if (!new File(pathFilePath).exists()) {
					pathFilePath = new StringBuffer(getOMAXSLRootPath() + File.separator)
							.append(app).append(File.separator)
							.append(type).append(File.separator)
							.append(name).toString();
					// Only the last candidate is tested under validate; without validate that last
					// path is returned even if the file is missing.
					if (validate && !new File(pathFilePath).exists()) {
						pathFilePath = null;
					}

				}
			}
		}

		templatePathFile = null;
		enPathFile = null;
		langPathFile = null;
		globalPathFile = null;

		return pathFilePath;
	}


    // Returns the stylesheet text itself, made of includes of the given files.
    protected String buildTempXSL(String templateXsl, String englishXsl, String localeXsl, String globalXsl) {
        // The result is markup rather than a file path; nothing is written to disk.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">");

        // Each file path gets this prefix so that href holds a file URL; "file:" plus
        // "/opt/x/t.xsl" gives "file:/opt/x/t.xsl".
        String fileTypePrefix = getFileTypeURLPrefix();
        // The template include is written unconditionally, so templateXsl must not be null; both
        // callers reach this only after the template file has been found. Includes follow in the
        // order template, English, locale, global.
        sb.append("<xsl:include href=\"").append(fileTypePrefix).append(templateXsl).append("\" />");
        if (englishXsl != null) {
            sb.append("<xsl:include href=\"").append(fileTypePrefix).append(englishXsl).append("\" />");
        }
        else {
            _log.write(OMALogging.cDebug, "OMACSUtil.buildTempXSL: failed to get english XSL");
        }
        if (localeXsl != null) {
            sb.append("<xsl:include href=\"").append(fileTypePrefix).append(localeXsl).append("\" />");
        }
        else {
            _log.write(OMALogging.cDebug, "OMACSUtil.buildTempXSL: failed to get language XSL");
        }

        // A missing global file is simply left out, with no log line, unlike the English and
        // locale files.
        if ( globalXsl != null) {
            sb.append("<xsl:include href=\"").append(fileTypePrefix).append(globalXsl).append("\" />");
        }

        String strXSLInput = sb.toString();
        _log.write(OMALogging.cDebug, "OMACSUtil.buildTempXSL: XSL input="+strXSLInput);

        return strXSLInput;
    }
    
    public String getXSLDocPath(Locale locale, 
    							String app,
    							String type, 
    							String skin,
    							String xslName) {
    	File xslFile = null;
    	String path = null;
    	String tempXSLPath = null;
    	String templatePath = null;
    	String langPath = null;
    	String enPath = null;
    	String globalPath = null;
    	
    	_log.write(OMALogging.cTraceCoreHigh, "OMACSUtil.getXSLDocPath entry: App="+app+" Type="+type+" Skin="+skin+ "XSLName="+xslName );
    	// A null or empty skin goes straight to the unskinned lookup.
    	if(skin == null || skin.length() == 0) {
    		// Delegates to the four-argument lookup, which builds nothing temporary and returns a
    		// plain path.
    		path = this.getXSLDocPath(locale, app, type, xslName);
    	}
    	else {
			// The skin is folded into the type as "type/skins/skin", so the template is looked for
			// at xslRoot/app/template/type/skins/skin/xslName.
			templatePath = this.getTemplateXSLPathFile(app, type + "/skins/" + skin, xslName, false);
			xslFile = new File(templatePath);
			if (xslFile.exists()) {
				enPath = this.getLanguageXSLPathFile(Locale.ENGLISH, app, type+"/skins/"+skin,xslName, false);
				xslFile = new File(enPath);
				if (!xslFile.exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPath: failed to get EN XSL:" + enPath);
					enPath = null;
				}
				
				langPath = this.getLanguageXSLPathFile(locale,app, type+"/skins/"+skin,xslName,false);
				xslFile = new File(langPath);
				if (!xslFile.exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPath: failed to get language XSL:" + langPath);
					langPath = null;
				}
				
				globalPath = this.getGlobalLanguageXSLPathFile(locale,"oma",false);
				xslFile = new File(globalPath);
				if (!xslFile.exists()) {
					_log.write(OMALogging.cDebug, "OMACSUtil.getXSLDocPath: failed to get Global XSL:" + globalPath);
					globalPath = null;
				}
				
				// Same assembly as getXSLDocPathV: missing English, locale or global files are
				// passed as null and their includes are left out.
				tempXSLPath = this.buildTempXSL(templatePath, enPath, langPath, globalPath);
				xslFile = null;
				// Returns the stylesheet text, not a path.
				return tempXSLPath;
			}
			else {
		    	// These fallback paths are built with "/" rather than File.separatorChar and leave
		    	// out the "template" folder.
		    	path = new StringBuffer()
		    	.append(getOMAXSLRootPath())
		    	.append("/").append(app)
		    	.append("/").append(locale.getLanguage())
		    	.append("/").append(locale.getCountry())
		    	.append("/").append(type)
		    	.append( "/").append("skins/").append(skin).append( "/").append(xslName)
		    	.toString();
		    	xslFile = new File(path);
		
		    	// An existing language/country file keeps its path and falls through to the final
		    	// return.
		    	if (xslFile.exists()) {
		    	} else {
		    		path = new StringBuffer(getOMAXSLRootPath())
		    		.append("/").append(app)
		    		.append( "/").append(locale.getLanguage())
		    		.append("/").append(type)
		    		.append( "/").append("skins/").append(skin).append( "/").append(xslName)
		    		.toString();
		    		xslFile = new File(path);
		    		if (xslFile.exists()) {
		    			return path;
		    		} else {
		        		path = new StringBuffer(getOMAXSLRootPath())
			    		.append("/").append(app)
			    		.append( "/").append(type)
			    		.append( "/").append("skins/").append(skin).append( "/").append(xslName)
			    		.toString();
		        		xslFile = new File(path);
			    		if (xslFile.exists()) {
			    			return path;
			    		}
			    		// no skin-specific file: use the unskinned lookup
			    		path = this.getXSLDocPath(locale, app, type, xslName);
		    		}
		    	}
			}
    	}
    	return path;
    }
	
	
	public synchronized String getOEMInfo() {
		// Not cached: every call queries the bridge and overwrites the static field before
		// returning it.
		oemInfo = getCSDAData("getoeminfo","","Name");
		return oemInfo;
	}

	public synchronized String getOEMInfo(String ProdID) { 
		oemInfo = getCSDAData("getoeminfo",ProdID,"Name");
		return oemInfo;
	}
	
	
	        
	
	public synchronized void resetOEMInfo() {
		oemInfo = null;		
	}
	
	public synchronized void setOEMInfo() {
		oemInfo = null;		
	}
		
		
	public synchronized String getOEMDisplayName() {
		// The four-argument form reads the "display" sub-value under "Name" rather than "Name"
		// itself.
		oemDisplayName = getCSDAData("getoeminfo","","Name","display");
		return oemDisplayName;
	}
	
	public synchronized String getOEMDisplayName(String ProdID) {
		oemDisplayName = getCSDAData("getoeminfo",ProdID,"Name","display");
		return oemDisplayName;
	}
	
	public synchronized String getProductVersion() {
		// "getaboutinfo" is the command that getCSDADataXML sends with a ProductID argument; an
		// empty ID is sent here.
		productVersion = getCSDAData("getaboutinfo","","ProductVersion");
	return productVersion;
	}

    public synchronized String getProductVersion(String ProdID) {
        productVersion = getCSDAData("getaboutinfo",ProdID,"ProductVersion");
        return productVersion;
    }


	public synchronized String getProductName() {
		// Reads "ProdName" from the same "getoeminfo" reply that the OEM name comes from.
		productName = getCSDAData("getoeminfo","","ProdName");
		return productName;
	}
	
	public synchronized String getProductName(String ProdID) {
			productName = getCSDAData("getoeminfo",ProdID,"ProdName");
			return productName;
	}
	
	public synchronized String getOEMTitleCompanyName() {
		oemTitleCompanyName = getCSDAData("getoeminfo","","OEMTitleCompanyName");
		return oemTitleCompanyName;
	}
	
	public synchronized String getOEMTitleCoreProductName() {
		oemTitleCoreProductName = getCSDAData("getoeminfo","","OEMTitleCoreProductName");
		return oemTitleCoreProductName;
	}
	
	public synchronized int appendToCmdLog(int cmdId, String AAAUserInfo, 
											String source, String desc, int type) {
											
		// Each argument is sent as a name=value string. The reply is prefixed with an XML
		// declaration only, with no OMA wrapper as getCSDADataXML adds, and the s32 value under
		// "CmdLog" is returned.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String s = OMACSSendCmdToDA("csda",new String[] {"omacmd=appendtocmdlog", 
							   "cmdId="+cmdId,
							   "omausrinfo="+AAAUserInfo,
							   "source="+source,
							   "cmddesc="+desc,
							   "type="+type});
		sb.append(s);

		String xml = sb.toString();	

		
		return getIntFromXML(xml, "CmdLog");
		
	}
							
	public synchronized String getAstrFromXML(String xml,String argName) {
		// Each getter below builds a new GenericXMLParser with a type name ("astring", "ustring",
		// "s32" or "u32") and reads back the matching typed value; the "u32" value is returned as
		// a long.
		GenericXMLParser parser = new GenericXMLParser("astring",xml,argName);
		return parser.get_astring();
	}
	

	public synchronized String getUstrFromXML(String xml,String argName) {
		GenericXMLParser parser = new GenericXMLParser("ustring",xml,argName);
		return parser.get_ustring();
	}

	

	public synchronized int getIntFromXML(String xml,String argName) {
		GenericXMLParser parser = new GenericXMLParser("s32",xml,argName);
		return parser.get_s32();
	}

	public synchronized long getLongFromXML(String xml,String argName) {
		GenericXMLParser parser = new GenericXMLParser("u32",xml,argName);
		return parser.get_u32();
	}


	public synchronized String getOSLocale() {
		// Cached on the first non-null result, as the path getters are.
		if(osLocale == null)
			osLocale = getCSDAData("getoslocale","","OSLocaleName");
		return osLocale;
	}


	public synchronized String getOSLanguage() {
		if(osLanguage == null)
			osLanguage = getCSDAData("getoslanguage","","Language");
		return osLanguage;
	}


	public synchronized String getOSCountry() {
		if(osCountry == null)
			osCountry = getCSDAData("getoscountry","","Country");
		return osCountry;
	}


	public synchronized String getOEMInfoXML() {
		return getOEMInfoXML(null);
	}
	

	public synchronized String getOEMInfoXML(String ProdID) {
		// A null product ID is sent as an empty one, and the ID is lower-cased before sending.
		// Every call queries again and overwrites oemInfoXml.
		if (ProdID==null) ProdID ="";
		oemInfoXml = OMACSSendCmdToDA("csda",new String[] {"omacmd=getoeminfo","ProductID="+ProdID.toLowerCase()});
		return oemInfoXml;
	}
	
	public synchronized void resetOEMInfoXML() {
		oemInfoXml = null;
	}
	

	private boolean execRuntimeCmd(String cmdArray[]) {
		OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCmd: Entering function");
		try {
			// Standard error is merged into standard output so that one stream can be drained.
			Process proc = new ProcessBuilder(cmdArray).redirectErrorStream(true).start();
			try {
				InputStream in = proc.getInputStream();
				byte[] buf = new byte[4096];
				// The output is read and discarded in 4 KB chunks until end of stream before
				// waitFor, so a child that fills its output pipe cannot block waiting for a
				// reader.
				while (in.read(buf) != -1) {
				}
				proc.waitFor();
			}
			catch (InterruptedException e){
				// An interrupted wait returns false; the finally block below still closes the
				// streams.
				OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCmd: ExitValue "+e.toString());
				return false;
			}
			finally {
				proc.getOutputStream().close();
				proc.getInputStream().close();
				proc.getErrorStream().close();
			}
			// The exit code is only logged: true means the process ran to completion, whatever its
			// exit code, and false means it could not be started or waited for.
			int val = proc.exitValue();
			OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCmd: ExitValue "+val);
			return true;
		}
		catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCmd: IOException "+			e.toString());
			return false;
		}
	}
	
	public boolean execRuntimeCmd(String cmd) {
	
		OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCommand: Command "+cmd);
		// Splits on single spaces only, so "cp a b" becomes {"cp","a","b"} and an argument cannot
		// contain a space. An empty command gives a zero-length array, on which
		// ProcessBuilder.start throws; the catch in the array variant turns that into false.
		StringTokenizer tokens = new StringTokenizer(cmd," ");
		String cmdArray[]=new String[tokens.countTokens()];
		int i = 0;
		while (tokens.hasMoreTokens()) {
			cmdArray[i]=tokens.nextToken();
			OMALogging.getInstance().write(OMALogging.cError,"OMACSUtil.execRuntimeCmd: Command token "+i+" :"+cmdArray[i]);
			i++;
		}
		return execRuntimeCmd(cmdArray);
	}

	public String getLocationAttributes(OMAUserPreferences userPrefs,
										 Locale locale) {
		// Builds attribute text such as skin='blue' scheme='std' language='en' country='US' for
		// use inside an element tag.
		StringBuffer sb = new StringBuffer();
		
		sb.append("skin='");
		sb.append(userPrefs.getSkin());
		sb.append("' scheme='");
		sb.append(userPrefs.getScheme());
		sb.append("' language='");
		sb.append(locale.getLanguage());
		sb.append("' country='");
		sb.append(locale.getCountry());
		sb.append("'");
		
		return sb.toString();
	}



	protected String getCSDAData(String Command, String Prod_ID, String Key) {
            // The reply arrives wrapped in an OMA root, and the astring value under Key is read
            // from it.
            String XML=getCSDADataXML(Command,Prod_ID);
            return getAstrFromXML(XML, Key);
    }

	protected String getCSDAData(String Command, String Prod_ID, String Key, String SubKey) {
		String XML = getCSDADataXML(Command, Prod_ID);
		GenericXMLParser parser = new GenericXMLParser("astring",XML,Key,SubKey);
		return parser.get_astring();
	}

	private String getCSDADataXML(String Command, String Prod_ID) {
		// Wrapping the reply in one OMA root lets it parse as a single document; when the bridge
		// call failed the reply is "" and the document is just an empty OMA element.
		String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
		if (Command.compareTo("getoeminfo")==0) {
			// The "getoeminfo" route goes through getOEMInfoXML, which lower-cases the product ID
			// and also stores the raw reply in oemInfoXml.
			XML +=  getOEMInfoXML(Prod_ID);
		}
		else if (Command.compareTo("getaboutinfo")==0) {
			if (Prod_ID == null) Prod_ID = "";
			XML += OMACSSendCmdToDA("csda",new String[] {"omacmd="+Command,"ProductID="+Prod_ID});
		}
		else {
			XML += OMACSSendCmdToDA("csda",new String[] {"omacmd="+Command});
		}
			
		
		XML += "</OMA>";
		_log.write(OMALogging.cTraceCoreLow,"OMACSUtil.getCSDADataXML: "+XML);
		return XML;
	}
	
	public String OMACSSendCmdToDA(String daName, String[] commands) {
		
		String response = "";
		
		try { 
			IOMADataBridge myDataBridge= DataBridgeBroker.getInstance().getDataBridge(daName);
			
		    // Two slots are added after the caller's commands: {"omacmd=gethostname"} is sent as
		    // {"omacmd=gethostname","omausrmask=1","omausrinfo=OMACSUser"}.
		    String com[] = new String[commands.length + 2];
			
		    int i = 0;
		    for (i=0;i<commands.length;i++) com[i]=commands[i];
		    com[i]="omausrmask="+1;i++;
			com[i]="omausrinfo=OMACSUser";
			try {
				// Concatenation onto "" turns a null reply into the text "null".
				response += myDataBridge.sendCmd(com);
			}
			catch (InvalidRequestException ire) {
				_log.write(OMALogging.cError,"OMACSUtil.OMACSSendCmdToDA: InvalidRequestException: "+ire.toString());
			}
		}
		catch (InitializationException ie) {
			_log.write(OMALogging.cError,"OMACSUtil.OMACSSendCmdToDA: Initialization Exception"+	ie.toString());
		}
		// Both caught failures are logged and give back "", so callers see an empty reply rather
		// than an exception.
		return response;
	}
    
    public int CompareVersions(String v1, String v2) {
        String sMajor1="";
        String sMajor2="";
        String sMinor1="";
        String sMinor2="";
        
        // Splits at the first dot only: "2.10.1" has major "2" and remainder "10.1", and the
        // remainder is compared by the recursive call.
        if (v1.indexOf('.') != -1) {
            sMajor1 = v1.substring(0,v1.indexOf('.'));
            sMinor1 = v1.substring(v1.indexOf('.')+1);
        }
        else
            sMajor1 = v1;
        
        if (v2.indexOf('.') != -1) {
            sMajor2 = v2.substring(0,v2.indexOf('.'));
            sMinor2 = v2.substring(v2.indexOf('.')+1);
        }
        else
            sMajor2 = v2;
        
        try {
            // Majors are compared as numbers, so "2.10" against "2.9" recurses to "10" against "9"
            // and returns 1.
            int major1 = new Integer(sMajor1).intValue();
            int major2 = new Integer(sMajor2).intValue();
        
            if (major1>major2)
                return 1;
            else if (major1<major2)
                return -1;
            else {
                // The minors are still the initial literals only when neither side had a dot,
                // which ends the recursion with 0 for equal majors.
                if (sMinor1=="" && sMinor2=="")
                    return 0;
                return CompareVersions(sMinor1,sMinor2);
            }
        }
        catch (NumberFormatException jrte) {
            // non-numeric part: compare as text
            if (sMajor1.compareTo(sMajor2) < 0)
                return -1;
            else if (sMajor1.compareTo(sMajor2) > 0)
                return 1;
            else {
                if (sMinor1=="" && sMinor2=="")
                    return 0;
                return CompareVersions(sMinor1,sMinor2);
            }
        }
    }
    
    /**
     * Deletes files and recursively clears subfolders before deleting the folder itself, since
     * File.delete removes a folder only when it is empty. The delete results are not checked, so a
     * failure leaves the rest to be tried. A plain file passed in is just deleted.
     */
    protected void killDirectory(File dir) {
    	if (dir.isDirectory()) {
    	           			
            String[]    entries =  dir.list();


            for (int i=0; i<entries.length; i++) {
                File        entry = new File(dir.getAbsolutePath()+File.separator+entries[i]);

                if (entry.isDirectory()) {
                    killDirectory(entry);
                }    
                else {
                    entry.delete();    
                }
            }
		}

		dir.delete();
    }
    
	
	public synchronized String convertXMLReservedChars(String msg) {
		
		String result = null;
		char c;
		int len, newLen;
		char[] oldBuf;
		char[] newBuf;
		int i,j;
		int repCnt = 0;
		
		// A null input returns null.
		if (msg != null) {
			len = msg.length();
			
			oldBuf = new char[len];
			newLen = 0;
			
			msg.getChars(0,len,oldBuf,0);
			
			for (i=0;i<len;i++) {
				c = oldBuf[i];
				// The first pass only measures: repCnt counts replaced characters and newLen sums
				// their entity lengths (&quot; 6, &amp; 5, &apos; 6, &lt; 4, &gt; 4). These
				// lengths must match what the second pass writes, or the exactly sized buffer
				// overflows or ends with unused characters.
				switch (c) {
					case '"':
						newLen += 6;
						repCnt +=1;
						break;
					case '&':
						newLen += 5;
						repCnt +=1;
						break;
					case '\'':
						newLen += 6;
						repCnt +=1;
						break;
					case '<':
						newLen += 4;
						repCnt +=1;
						break;
					case '>':
						newLen += 4;
						repCnt +=1;
						break;
				}
			}
			
			if (repCnt == 0) {
				// With nothing to replace, the same string object is returned.
				return msg;
			}
			
			// Each replaced character is removed and its entity added. For example, "a<b" has len
			// 3, repCnt 1 and entity length 4, so the output length is 3-1+4 = 6, giving "a&lt;b".
			newLen = len - repCnt + newLen;
			
			newBuf = new char[newLen];
			
			i=j=0;
			while (i<len) {
				
				c = oldBuf[i++];
				
				switch (c) {
				
					case '"':
						newBuf[j++] = '&';
						newBuf[j++] = 'q';
						newBuf[j++] = 'u';
						newBuf[j++] = 'o';
						newBuf[j++] = 't';
						newBuf[j++] = ';';
						break;
						
					case '&':
						newBuf[j++] = '&';
						newBuf[j++] = 'a';
						newBuf[j++] = 'm';
						newBuf[j++] = 'p';
						newBuf[j++] = ';';
						break;
						
					case '\'':
						newBuf[j++] = '&';
						newBuf[j++] = 'a';
						newBuf[j++] = 'p';
						newBuf[j++] = 'o';
						newBuf[j++] = 's';
						newBuf[j++] = ';';
						break;
						
					case '<':
						newBuf[j++] = '&';
						newBuf[j++] = 'l';
						newBuf[j++] = 't';
						newBuf[j++] = ';';
						break;
						
					case '>':
						newBuf[j++] = '&';
						newBuf[j++] = 'g';
						newBuf[j++] = 't';
						newBuf[j++] = ';';
						break;
					
					default:
						newBuf[j++] = c;
				}
			}
			result = new String(newBuf);

			c = '\0';
			newBuf = null;
			oldBuf = null;
		}
		return result;
	}		  


    // Drops products whose configured language differs from the locale's.
    public String checkLanguageSupported(String strXML,Locale locale) {
        _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.checkLanguageSupported: original " + strXML);
        try {

            // The wrapper gives the fragment a single root so that it parses as one document; it
            // is cut off again after serializing.
            String sXML = "<PreXML>"+strXML+"</PreXML>";

            InputSource  xmlSource = new InputSource(new StringReader(sXML));            
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlSource);
            NodeList productList = doc.getElementsByTagName("Product");
            Node prodNode;
            NodeList myList;
            String sTagId;
            String sLangs;
            String id="";
            int length=productList.getLength();
            int childLength;
            Node childNode;
            Node child;
            // For each Product, the text of its ID child is used to read the "languages" setting
            // through OMADiscovery.getProgramIniData.
            OMADiscovery omaDisc = new OMADiscovery();

            for(int i=0; i<length;i++){
                prodNode = productList.item(i);
                myList =prodNode.getChildNodes();
                childLength=myList.getLength();
                for(int j=0; j<childLength;j++){
                    childNode = myList.item(j);
                    sTagId = childNode.getNodeName();
                    if(sTagId.equalsIgnoreCase("ID")){
                        NodeList children = childNode.getChildNodes();
                        for (int k = 0; k < children.getLength(); k++) {
                            child = children.item(k);
                            if(child.getNodeType() ==Document.TEXT_NODE){
                                id = child.getNodeValue();
                                break;
                            }
                        }
                        sLangs = omaDisc.getProgramIniData(id,"languages");
                        if(sLangs!= null && sLangs.length()!=0){
                            // The whole setting is compared with the locale's language, ignoring
                            // case, so "fr" matches a setting of "FR" but not "fr,de". An empty or
                            // null setting keeps the product.
                            if(!locale.getLanguage().equalsIgnoreCase(sLangs)){
                                prodNode.getParentNode().removeChild(prodNode);
                                // getElementsByTagName returns a live list, so removing a product
                                // shifts the later ones down; stepping i and length back makes the
                                // next pass look at the same index again.
                                i--;
                                length--;
                            }
                        }
                    }
                }
            }

            OutputFormat format = new OutputFormat();
            StringWriter stringWriter = new StringWriter();
            BaseMarkupSerializer serializer = new XMLSerializer(stringWriter, format);
            serializer.serialize(doc);

            sXML = stringWriter.toString();

            // 8 is the length of "<PreXML>"; cutting there also drops anything the serializer
            // wrote before the wrapper, such as an XML declaration.
            sXML = sXML.substring(sXML.indexOf("<PreXML>")+8);
            sXML = sXML.substring(0,sXML.indexOf("</PreXML>"));
            _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.checkLanguageSupported: refined " + sXML);
            return sXML;
        } catch (ParserConfigurationException pce) {
            _log.write(OMALogging.cError,"OMACSUtil.checkLanguageSupported: Error in creating DOM: " + pce.getMessage());
        } catch (SAXException se) {
            _log.write(OMALogging.cError,"OMACSUtil.checkLanguageSupported: Error in parsing: " + se.getMessage());
        } catch (IOException ioe) {
            _log.write(OMALogging.cError,"OMACSUtil.checkLanguageSupported: Error in reading URI: " + ioe.getMessage());
        }

        // After a parse or setup error, the input comes back unchanged.
        return strXML;
    }



     // Removes children of tagName elements whose text equals sValue and
     // decrements the count held in tagAttribute, if given.
     public String filterComponent(String strXML,String sValue, String tagName, String tagAttribute) {
        _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.filterComponent: original " + strXML);
         try {
             // strXML holds the wrapped text from here on, and the error returns below give back
             // that wrapped form.
             strXML = "<PreXML>"+strXML+"</PreXML>";
             InputSource  xmlSource = new InputSource(new StringReader(strXML));            
			 Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlSource);

			 NodeList topList = doc.getElementsByTagName(tagName);
			 Node topNode;
			 Node currentNode;
			 Node textNode;
			 int currentNodeLength;
			
			 int length = topList.getLength();
			 for(int i=0; i<length;i++){
				 topNode = topList.item(i);
				 NodeList currentList = topNode.getChildNodes();
				 currentNodeLength = currentList.getLength();
				 for (int j=0; j<currentNodeLength; j++) {
					boolean bMatch = false;
					currentNode = currentList.item(j);
					NodeList currentNodeList = currentNode.getChildNodes();
					// A child matches when any of its direct text nodes equals sValue, ignoring
					// case; text in deeper elements is not looked at.
					for (int k=0; k < currentNodeList.getLength(); k++) {
						textNode = currentNodeList.item(k);
						if (textNode.getNodeType() == Document.TEXT_NODE) { 
							if (sValue.equalsIgnoreCase(textNode.getNodeValue())) {
								bMatch=true;
								break;
							}
						}
					}	
					if (bMatch) {
						currentNode.getParentNode().removeChild(currentNode);
						// The child list is live, so after a removal j is stepped back to revisit
						// the same index, which now holds the next child.
						j--;
						currentNodeLength--;
						if (tagAttribute != null) {
							NamedNodeMap attributeMap = topNode.getAttributes();
							if (attributeMap != null) {
								Node currentAttribute = attributeMap.getNamedItem(tagAttribute);
								// For <Comps count="3"> losing a matching child, with tagAttribute
								// "count", the attribute becomes "2"; the attribute must exist on
								// the tagName element and hold an integer.
								String strValue = currentAttribute.getNodeValue();
								Integer iCount = (new Integer(Integer.parseInt(strValue) -1));
								currentAttribute.setNodeValue(iCount.toString());
							}
						}
					}
				 }
			}

             OutputFormat format = new OutputFormat();
             StringWriter stringWriter = new StringWriter();
             BaseMarkupSerializer serializer = new XMLSerializer(stringWriter, format);
             serializer.serialize(doc);

             String strResult = stringWriter.toString();
             // Drops everything up to and including the last "?>", which removes the XML
             // declaration written by the serializer.
             if (strResult.indexOf("?>") > 0)
				strResult = strResult.substring(strResult.lastIndexOf("?>") + 2);
             _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.filterComponent: original " + strResult);

			 // everything filtered out: keep the unfiltered input
			 if ( (strResult.compareTo("<PreXML/>") == 0) ||
				 (strResult.compareTo("<PreXML></PreXML>") == 0) ) {
				// strXML is the wrapped input here, so stripping the wrapper returns the original,
				// unfiltered text.
				strResult = strXML.substring(strXML.indexOf("<PreXML>")+8);
             	strResult = strResult.substring(0,strResult.indexOf("</PreXML>"));
			} else {
				strResult = strResult.substring(strResult.indexOf("<PreXML>")+8);
             	strResult = strResult.substring(0,strResult.indexOf("</PreXML>"));
			}
             return strResult;
         } catch (ParserConfigurationException pce) {
             _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.filterComponent: Error in creating DOM: "+pce.getMessage());
             return strXML;
         } catch (SAXException se) {
             _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.filterComponent: Error in parsing: "+se.getMessage());
             return strXML;
         } catch (IOException ioe) {
             _log.write(OMALogging.cTraceCoreHigh,"OMACSUtil.filterComponent: Error in reading URI: "+ioe.getMessage());
             return strXML;

         }
    }
    
	// JVMs older than 1.2 need "file:/" URLs.
	public String getFileTypeURLPrefix() {
    	// The version is cut at its last dot and the rest is read as a number: "1.1.8" gives 1.1
    	// and "file:/", while "1.8.0_292" gives 1.8, "17.0.2" gives 17.0 and both give "file:". A
    	// version with no dot, or a head that will not parse, gives "file:".
    	String verString = System.getProperty("java.version");
    	if(verString == null) {
    		return "file:";
    	} else {
    		try {
    			int verIndex = verString.lastIndexOf('.');
    			if(verIndex != -1) {
    				verString = verString.substring(0, verIndex);
    				Double verNumber = new Double(verString);
    				float verFloat = verNumber.floatValue();
    				// A version read as 0 is treated as a current one and gets "file:".
    				if((verFloat != 0) && (verFloat < 1.2)) {
    					return "file:/";
    				} else {
    					return "file:";
    				}	
    			} else {
    				return "file:";
    			}	
    		} catch(Exception e) {
    			return "file:";
    		}
    	}
    }	


    /**
     * The single instance handed out by getInstance.
     */
    private static OMACSUtil instance = null;
    /**
     * Taken from the logging singleton when each instance is created.
     */
    private OMALogging _log = OMALogging.getInstance();
    /**
     * Path, host and OS values are caches: their getters query only while the field is null. Other
     * fields, such as oemInfo, productName and productVersion, are overwritten by each getter call
     * rather than read as caches. All are static, so every instance shares them.
     */
    private static String omaInstallPath = null;
    private static String omaWebDocsPath = null;
    private static String omaCliDocsPath = null;
    private static String omaXslRootPath = null;
    private static String omaWwwRootPath = null;
    private static String iwsTempDirPath = null;
    private static String omaJarPath = null;
    private static String hostName = null;
    private static String oemInfo = null;
    private static String productName = null;
    private static String oemTitleCompanyName = null;
    private static String oemTitleCoreProductName = null;
    private static String osLanguage = null;
    private static String osLocale = null;
    private static String osCountry = null;
    private static String oemDisplayName = null;
    private static String productVersion = null;
	private static String oemInfoXml = null;
	
	
    /** True when the text is a whole number in digits (ModChassisWebplugin's agent prefix). */
    public static boolean isValidNumber(String s) {
        // The whole string must be one or more ASCII digits: "" and null give false, and so do
        // "+5", "-5" and "1.0".
        return s != null && s.matches("[0-9]+");
    }

    /**
     * The time of epochSeconds as a date in the time zone tzOffset minutes east of UTC
     * (ListPowerMonitoringStatsWebPlugin's readings).
     */
    public static String getFormattedDateinTimezone(long epochSeconds, int tzOffset) {
        // Locale.ENGLISH keeps the day and month names in English whatever the default locale is.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
        // The offset is converted from minutes to milliseconds and used as the zone's raw offset:
        // tzOffset -300 gives -18,000,000 ms and the zone ID "UTC-300", so the printed time is
        // five hours behind UTC.
        sdf.setTimeZone(new java.util.SimpleTimeZone(tzOffset * 60000, "UTC" + tzOffset));
        // The seconds are multiplied by a long 1000 before Date is built, so large epoch values do
        // not overflow int arithmetic.
        return sdf.format(new java.util.Date(epochSeconds * 1000L));
    }

    /**
     * The BIOS XML localized for loc through the view xslName, or null when it cannot be: no
     * localized BIOS texts are installed here, so the callers keep the XML as it is.
     */
    public String localizeBiosXML(String xml, Locale loc, String xslName) {
        return null;
    }
}
