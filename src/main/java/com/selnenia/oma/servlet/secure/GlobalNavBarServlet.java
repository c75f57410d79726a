/*
 * Renders the global navigation bar by gathering flags into an XML fragment and passing it with
 * Gnavbar.xsl to the OEM page processor. Session values supply the window reference, application
 * list, previous program and preferences, and request parameters turn on the About, Preference,
 * Task, RestartReminder and Help flags. The installed product list is fetched from the csda data
 * bridge, and only the products the user's rights allow are counted. The rights pass from doPost
 * to getProductNodeNumber through a shared field, so the write and the count happen together under
 * the servlet's lock.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GlobalNavBarServlet extends OMASecureServlet {
    
    /**
     * Holds the rights string read by getProductNodeNumber; it is one field shared by every
     * request on this servlet instance, so it is only written and read inside the synchronized
     * block in doPost.
     */
    private String m_sUserRights = "1";
	
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
                
        // Get the Session Object
        HttpSession session = request.getSession(false);
        String prev_program = "omsa";
        // Without a session the rights stay "1", so getProductNodeNumber applies its strictest
        // filter.
        String userRights = "1";
        
        OMACSUtil util = new OMACSUtil();
            
        OMAUserPreferences pref = null;			
        String applicationlist = "";
		String windowreference = "";
        String xml = "";
        
        if (session != null) {
            userRights = session.getValue("UserRights").toString();
            // PrevProgram may be absent from the session; the Preference branch below falls back
            // to omsa when it is null.
            prev_program = (String) session.getValue("PrevProgram");			
            pref = (OMAUserPreferences) session.getValue("Preferences");
            applicationlist = (String) session.getValue("ApplicationList");			
			windowreference = session.getId();
            xml += "<WindowReference>" + windowreference + "</WindowReference>";
        }
        
        String param = request.getParameter("about");
        if (applicationlist != null) {
            xml += "<ApplicationList>" + applicationlist + "</ApplicationList>";			
        }
        
        // Only the string true, in any case, turns a flag on; a missing or other value leaves the
        // element out.
        if (param != null && param.equalsIgnoreCase("true")) {
            xml += "<About>true</About>";
        }
        
        
        String prodxml = "";
        String temp[] = new String[3];
        temp[0] = "omacmd=getinstalledproducts";
        
        // The product query uses fixed user info and mask 1 rather than the session's rights;
        // filtering by the real rights happens afterwards in getProductNodeNumber.
        temp[1] = "omausrinfo=OMACSUser"; 
        
        temp[2] = "omausrmask=" + 1;    
        
        prodxml += util.OMACSSendCmdToDA("csda", temp);
        
        prodxml = util.checkLanguageSupported(prodxml, getLocale(request, response));
        int productnum;
        // The lock keeps one request's rights in m_sUserRights until its own count is done, so
        // another request cannot overwrite the field between the write and the parse.
        synchronized (this) {
            m_sUserRights = userRights;
            productnum = getProductNodeNumber(prodxml);
        }
        xml += "<ProductNum>" + productnum + "</ProductNum>";			
                
        param = request.getParameter("preference");
        if (param != null && param.equalsIgnoreCase("true")) {
            xml += "<Preference>true</Preference>";
            if (prev_program != null) {
                xml += "<PrevProgram displayname=\"" + util.getProductName(prev_program) + "\">" + prev_program + "</PrevProgram>";			
            } else {
                xml += "<PrevProgram displayname=\"" + util.getProductName("omsa") + "\">omsa</PrevProgram>";			
            }
        }
        
        param = request.getParameter("task");		
        if (param != null && param.equalsIgnoreCase("true")) {
            xml += "<Task>true</Task>";
            xml += "<Application>true</Application>";			
        }
        
        param = request.getParameter("rstReminder");		
        if (param != null && param.equalsIgnoreCase("true")) {
            xml += "<RestartReminder>true</RestartReminder>";
        }
        
        //Global Help.
        param = request.getParameter("help");
        if( param != null && param.equalsIgnoreCase("true") ) {
            xml += "<Help>true</Help>";
        }
        
        OMAServletUtil serventil = new OMAServletUtil();
        
        serventil.processOEMInfo(request, response
                                , getLocale(request, response)
                                , getContentHeader()
                                , getDocumentBase(request, response)
                                , pref, "Gnavbar.xsl", xml);
        
        }
        
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
            doPost(request, response);
    }
    
    private int getProductNodeNumber(String prodxml) {          
        OMADiscovery discover = new OMADiscovery();
        try
        {
            // The reply can hold several top-level elements, so it is wrapped in one root to parse
            // as a single document.
            prodxml = "<PreXML>" + prodxml + "</PreXML>";  
            InputSource is = new InputSource(new StringReader(prodxml));
            DocumentBuilderFactory factory = 
                DocumentBuilderFactory.newInstance();
            DocumentBuilder parser = factory.newDocumentBuilder();
            Document document = parser.parse(is);					
            // getElementsByTagName returns a live list, so a removed Product drops out of it and
            // the later items move down one place.
            NodeList parentnode = document.getElementsByTagName("Product");			
            NodeList children = null;
            int length = parentnode.getLength();
            int childnodelength = 0;
            String productname = "";
            
            int userrights = Integer.parseInt(m_sUserRights);        
            
            for (int i=0; i<length; i++) {
                Node node = parentnode.item(i);
                children = node.getChildNodes();				
                childnodelength = children.getLength();				
                for (int j = 0; j < childnodelength; j++) {
                    Node child = children.item(j);
                    String nodename = child.getNodeName();
                    // Only the ID child is examined, and its first text child is taken as the
                    // product name for the access lookup.
                    if(nodename.equalsIgnoreCase("ID")) {
                        NodeList nodelist = child.getChildNodes();
                        for (int k = 0; k < nodelist.getLength(); k++) {
                            Node text = nodelist.item(k);
                            if (text.getNodeType() == Node.TEXT_NODE) {
                                productname = text.getNodeValue();
                                break;
                            }
                        }
                        OMALogging.getInstance().write(
                                        OMALogging.cDebug,
                                        "GlobalNavBarServlet.getProductNodeNumber: Checking name " + productname);
                                        
                        String strValue = discover.getAccessFlag(productname, "accessmask");
                        // A missing or empty access mask counts as "3", which neither rule below
                        // removes.
                        if(strValue == null || strValue.equalsIgnoreCase("")) {
                            strValue = "3";
                            }
                        
                        // Drop products whose access mask is not allowed for the user's rights.
                        if(userrights ==  3 && Integer.parseInt(strValue) == 0) {
                            (node.getParentNode()).removeChild(node);
                            // After a removal, stepping i and length back makes the next Product,
                            // now at index i, the next one read, and break leaves the child loop
                            // because the node is gone.
                            i--;
                            length--;
                            break;
                        }
                        
                        // With rights 1, a product with a mask below 3 is removed and only mask 3
                        // or above stays; with rights 3, only mask 0 is removed; other rights
                        // values remove nothing.
                        if(userrights ==  1 && Integer.parseInt(strValue) < 3) {
                            (node.getParentNode()).removeChild(node);
                            i--;
                            length--;
                            break;
                        }
					}				
                }				
            }
            // The count is taken after the removals, so it is the number of products the user may
            // see.
            return document.getElementsByTagName("Product").getLength(); 
        }
        catch (ParserConfigurationException pce) {
            OMALogging.getInstance().write(
                                    OMALogging.cError,
                                    "GlobalNavBarServlet.getProductNodeNumber: Error in creating DOM: " + pce.getMessage());
        }
        catch (SAXException se) {
            OMALogging.getInstance().write(
                                    OMALogging.cError,
                                    "GlobalNavBarServlet.getProductNodeNumber: Error in parsing: " + se.getMessage());
        }
        catch (IOException ioe) {
            OMALogging.getInstance().write(
                                    OMALogging.cError,
                                    "GlobalNavBarServlet.getProductNodeNumber: Error in reading URI: " + ioe.getMessage());
        }
		// Any parse failure yields 1 instead of a count.
		return 1;
    }
}
