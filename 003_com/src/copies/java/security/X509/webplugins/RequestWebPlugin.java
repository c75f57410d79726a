package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class RequestWebPlugin extends OMADataAreaWebPlugin
{
	/**
     * returns the number of security bits requided to request the web plugin.
     * returns 0 if no security needed
     * Web Plugin Developers should overwrite this if they want to restrict access
     */
    public int getRequiredUserRights()
    {
        return 7;
    }

    /**
     * web plugin developers MUST return the xsl path from this method
     */
    public String getXSLPath()
    {
        return super.getXSLDocPath("X509","web","Request.xsl");
    }

    /**
     * returns an xml string to be applied to the xsl document.  XML String should be of the form:
     *
     * <MyPlugin>
     *      <time>10:15 PM</time>
     * </MyPlugin>
     *
     * Please note that there is no root tag and no preceding xml tag.  Developers' are allowed to
     * do so, but its a waste of bytes
     *
     * web plugin developers MUST overwrite this method
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        String alias=req.getParameter("alias");
        String [] data=new String[2];
        Certificates cert= new Certificates();
        data=cert.generateCSR(alias);
        StringBuffer xmlStr = new StringBuffer();
        xmlStr.append("<CertReq>\n");
        xmlStr.append("<Request>").append(data[0]).append("</Request>\n");
        xmlStr.append("<Filepath>").append(data[1]).append("</Filepath>\n");
        xmlStr.append("</CertReq>\n");
        return xmlStr.toString();
    }

	public static void main(String[] args)
	{
		RequestWebPlugin raw = new RequestWebPlugin();
		System.out.println(raw.getXMLStringFromWebPlugin(null));
	}
}
