package security.web;

import com.selnenia.oma.common.OMALogging;

public class CSRFSaltResources
{
	 // CSRF targeted resources

     // GET resources are accessed by HTTP GET with key page parameter
     public static String RESTRICTED_GET_RESOURCES [] = new String[] {                                                                     
     "com.selnenia.hip.webplugins.SNMPconfgWebPlugin",
     "com.selnenia.oma.webplugins.SvrPrefWebPlugin",
     "com.selnenia.hip.webplugins.biosobjinfoWebPlugin"
    };
     
     
     // POST resources are accessed by HTTP POST with page parameter
     public static String RESTRICTED_POST_RESOURCES [] = new String[] {
     "com.selnenia.hip.webplugins.SetSNMPconfgWebPlugin",
     "com.selnenia.oma.webplugins.SetSvrPrefWebPlugin",
     "com.selnenia.hip.webplugins.setbiosobjWebPlugin"
	 };
    
    
    /**
     * isCSRFPostResource checks whether the resource matches with CSRFPreventionFilter protected POST resources.
     * @param resource
     * @return
     */
    public static boolean isCSRFPostResource(final String resource)
	{
		return isCSRFResource(resource, RESTRICTED_POST_RESOURCES);	
	}
    
    /**
     * isCSRFGetResource checks whether the resource matches with CSRFPreventionFilter protected GET resources.
     * @param resource
     * @return
     */
    public static boolean isCSRFGetResource(final String resource)
	{
		return isCSRFResource(resource, RESTRICTED_GET_RESOURCES);	
	}
    
    
    
	private static boolean isCSRFResource(final String resource, final String [] resourceSet)
	{
		boolean isResource = false;
		try {
			
			if (resource == null || resource.isEmpty())
			{
				return false; 
			}
			OMALogging.getInstance().write(OMALogging.cDebug, "CSRFSaltResources: Resource - " + resource);
			
			for (String res : resourceSet)
			{
				if (res.equals(resource.trim()))
				{
					isResource = true;
					break;
				}
			}
			
		}
		catch (Exception e)
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "CSRFSaltResources Exception: isCSRFResource -" +
					" resource: " + resource + " error:, " + e);
		}
		
		return isResource;
	}
	
	private void print(final String log)
	{
	}
}
