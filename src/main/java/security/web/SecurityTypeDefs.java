package security.web;

import com.selnenia.oma.common.OMALogging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityTypeDefs
{
	// CSRF prevention mechanism
	public static String CSRFPreventionSalt = "csrfPreventionSalt";
	public static String CSRFPreventionSaltCache = "csrfPreventionSaltCache";
	
	
	// URI / path manipulation
	// list of file handlers in the platform
	private static HashMap<String, HashMap<String, String>> FileHandlerUriMap = null;
	
	static
	{
		FileHandlerUriMap = new HashMap<String, HashMap<String, String>>();
		
		// Initialize settings for download servlet
		HashMap<String, String> downloadSetting = new HashMap<String, String>();
		// to allow file types .log / .html that starts with "oma_" with any number of digits.
		// to alow file type .zip
		downloadSetting.put("file_1", "^(?!.*\\.\\.[\\\\/]).*oma_\\d+.(log|html|zip)$" );  // file setting 1
		
		// to allow .cer file (upload certificate file)
		downloadSetting.put("file_2", "^(?!.*\\.\\.[\\\\/]).*(\\.cer|\\.CER)$"); // file setting 2
		
		FileHandlerUriMap.put("DownloadServlet", downloadSetting);
		
		
		// Initialize settings for upload servlet
		HashMap<String, String> uploadSetting = new HashMap<String, String>();
		uploadSetting.put("file_1", ".*");
		FileHandlerUriMap.put("UploadServlet", uploadSetting);
		
		// Initialize settings for upload certifcate servlet
		HashMap<String, String> uploadCertSetting = new HashMap<String, String>();
		uploadCertSetting.put("file_1", ".*");
		FileHandlerUriMap.put("UploadCertServlet", uploadCertSetting);
		
		// ViewFile servlet
		HashMap<String, String> viewFileSetting = new HashMap<String, String>();
		/*	vid=/oma/upload/44
			file=E:\temp\BB\BB\16-2-2011-11-45-13.txt */
		// vid=/oma/upload/37
		viewFileSetting.put("path_1", "^[\\\\|/]oma[\\\\|/]upload[\\\\|/]\\d+$");
		//vid=/temp
		viewFileSetting.put("path_2", "^[\\\\|/]temp$");
		// the file parameter must not start with a path separator, colon or dot, nor hold a parent-directory segment
		viewFileSetting.put("file_1", "^(?![\\\\|/|:|\\.])(?!.*\\.\\.[\\\\/])");
		
		FileHandlerUriMap.put("ViewFile", viewFileSetting);
		
		
	}
	
	
	public static boolean isFileHandlerRequest(final String uri)
	{	
		boolean retVal = false;
		for (String name : FileHandlerUriMap.keySet() )
		{
			if (StringUtil.trim(uri).replaceAll(";[^/]*", "").endsWith("/" + name))
			{
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	
	// uri - request uri
	// paramname - parameter name, ex: vid=/temp&file=C:\\temp\\nifc\\tmp\\log.txt&log
	// method validates the input for path manipulation
	public static boolean isValidFileHandlerRequest(final String uri, final String paramName, final String paramVal)
	{
		boolean retValue = false;
		try
		{
			OMALogging.getInstance().write(OMALogging.cDebug,
					SecurityTypeDefs.class.getSimpleName() + ":isValidFileHandlerRequest - start, paramName:" + paramName +
					" paramVal:" + paramVal);
                
			HashMap<String, String> settingMap = null;		
			String servletName = null;
			
			for (String name : FileHandlerUriMap.keySet() )
			{
				if (StringUtil.trim(uri).replaceAll(";[^/]*", "").endsWith("/" + name))
				{
					servletName = name;
					settingMap = FileHandlerUriMap.get(servletName);
					break;
				}
			}
			
			if (settingMap == null)
			{
				OMALogging.getInstance().write(OMALogging.cDebug,
						SecurityTypeDefs.class.getSimpleName() + ":isValidFileHandlerRequest - Resource: " +
						uri + " is not found in FileHandler pre-defined list.");
				return true;
			}
			
			boolean isParamFound = false;
			String regExp = null;
			Iterator<String> itr = settingMap.keySet().iterator();
			Pattern pattern = null;
			Matcher matcher = null;
			short failCount = 0;
			
			while (itr.hasNext())
			{
				regExp = itr.next();
				String regEx = settingMap.get(regExp);
				if (!regExp.contains(paramName))
				{
					continue;
				}
				pattern = Pattern.compile(regEx);
				matcher = pattern.matcher(paramVal);
				if (matcher.find())
				{
					isParamFound = true;
					break;
				}
				else
				{
					failCount++;
				}
			}
			
			if (failCount == 0)
			{
				OMALogging.getInstance().write(OMALogging.cDebug,
						SecurityTypeDefs.class.getSimpleName() + ":isValidFileHandlerRequest - None of the parameters passed regEx operations.");
				isParamFound = true;
			}
			
			retValue = isParamFound;
		}
		catch (Exception e)
		{
			OMALogging.getInstance().write(OMALogging.cDebug,
					SecurityTypeDefs.class.getSimpleName() + ":isValidFileHandlerRequest - Failed to validate the request" +
					"\nuri:" + uri + "\nparamName:" + paramName + " paramVal:" + paramVal + "\nError:" + e);
		}
		
		OMALogging.getInstance().write(OMALogging.cDebug,
				SecurityTypeDefs.class.getSimpleName() + ":isValidFileHandlerRequest - isValid: " + retValue);
		return retValue;
	}
	
	
}
