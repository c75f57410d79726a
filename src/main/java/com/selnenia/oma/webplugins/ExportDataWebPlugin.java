package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMATempFile;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *
 * Send data out as a file
 *
 */
public class ExportDataWebPlugin extends OMASubmitWebPlugin
{

	public ExportDataWebPlugin()
	{
	}
	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x03;
	}

    /**
     * this plugin provides no XML data
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}

    /**
     *  	writes the data to export to a temporary file and returns the
     *  download URL for that file
     */
    public String setDataFromForm(HttpServletRequest request)
    {
		String url = "";
		String dataToExport = "";
		String sTempFileName = "";
		OMATempFile tmpFile;
		HttpSession session = request.getSession(false);
		// With exportsp set and a session present, data comes from the session; otherwise from the
		// exportdatacontent parameter.
		if (session != null && request.getParameter("exportsp")!=null)
		{
			Object o = session.getValue("exportdatacontentsp");
			if (o!= null)
				dataToExport = (String)o;
		}
		else dataToExport = request.getParameter("exportdatacontent");
		if (dataToExport != null){
			//write this to a tempfile
			try{
				tmpFile  = new OMATempFile();
				// The .log suffix is added after the temp name, so the written file differs from
				// the name OMATempFile created.
				sTempFileName = tmpFile.getTempName() + ".log";
				FileOutputStream tmpFOS = new FileOutputStream(sTempFileName);
				try {
				// The export is written as ISO-8859-1; characters outside that set cannot be
				// represented.
				OutputStreamWriter tmpISW = new OutputStreamWriter(tmpFOS, "iso-8859-1");
				tmpISW.write(dataToExport);
				tmpISW.flush();
				tmpISW.close();
				} finally {
					tmpFOS.close();
				}
				OMALogging.getInstance().write(OMALogging.cError,
											"ExportDataWebPlugin.setDataFromForm: sTempFileName "+sTempFileName);
				OMALogging.getInstance().write(OMALogging.cError,
											"ExportDataWebPlugin.setDataFromForm: Data "+dataToExport);
			}
			catch (Exception ex){
			OMALogging.getInstance().write(OMALogging.cError,
											"ExportDataWebPlugin.setDataFromForm: Exception " + ex.toString());
			}
		}
		// The URL is built even when nothing was written, then carrying an empty file name.
		url="/servlet/DownloadServlet?file="+sTempFileName;

		return url;
    }

}//class end
