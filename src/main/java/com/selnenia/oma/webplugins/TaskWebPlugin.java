/*
 * Builds the XML for the task page from the current program in the session and the list of
 * installed products. The product list comes from the "csda" data bridge, goes through OMACSUtil's
 * language check, and then through checkEligibility, which removes products the user's rights may
 * not see. The result is wrapped in Task, CurrentProgram and ProductNum elements. checkEligibility
 * writes sProgramNumber and getXMLStringFromWebPlugin reads it afterwards, so the count is only
 * current when the filter ran in the same call.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class TaskWebPlugin extends OMAWebPlugin
{
	/**
	 * Number of Product elements left after filtering, set at the end of checkEligibility. It
	 * keeps its previous value, or 0 on a fresh instance, when the bridge call or the parse fails
	 * before the count is taken.
	 */
	private int sProgramNumber;

    public TaskWebPlugin()
    {
        super();
    }

    public String getXSLPath()
    {
        return getXSLDocPath("oma", "web", "TaskPage.xsl");
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
		HttpSession session;
		String currentProgram="";
		String xmlStr = new String("");

		//grab the current program name, so we can color the tabs appropriately.
		session = req.getSession( false );
		// Without a session, CurrentProgram is written as an empty element.
		if (session != null) {
			currentProgram = ((String)session.getValue("CurrentProgram")).toLowerCase();
		}
		xmlStr +=  new StringBuffer().append(TaskWebPlugin.XML_TAG_TASK ).append("\n").toString();
        xmlStr += new StringBuffer()
                    .append( TaskWebPlugin.XML_TAG_CURRENT_PROGRAM_S ).append(currentProgram) .append(TaskWebPlugin.XML_TAG_CURRENT_PROGRAM_E).toString();

        try {
            IOMADataBridge db = DataBridgeBroker.getInstance().getDataBridge("csda");
            // Key=value command strings for the bridge. The mask is fixed at 1 here, and the
            // user's real rights are applied afterwards in checkEligibility.
            String[] cmdArr = { "omacmd=getinstalledproducts",
								"omausrinfo=OMACSUser",
								"omausrmask=" + 1 };
            try {
	    	    // The bridge reply goes through the language check first, then the rights filter,
	    	    // and the result sits between CurrentProgram and ProductNum.
	    	    xmlStr += checkEligibility( (new OMACSUtil()).checkLanguageSupported(db.sendCmd(cmdArr),locale) );
            } catch (InvalidRequestException e1) {
                // On this failure, and on the one below, no product XML is added, but ProductNum
                // is still written.
                OMALogging.getInstance().write( OMALogging.cError, "OMACSUtil: LoginInvalidRequestException:  "+e1);
            }
		} catch (InitializationException e) {
            OMALogging.getInstance().write( OMALogging.cError, "LoginWebPlugin.getXMLString: Initialization Exception");
        }


		//number of products left after the eligibility check
        xmlStr += new StringBuffer( ).append( TaskWebPlugin.XML_TAG_PROGRAM_NUMBER_S ).append( sProgramNumber ).append( TaskWebPlugin.XML_TAG_PROGRAM_NUMBER_E ).toString();

        xmlStr +=  new StringBuffer().append(TaskWebPlugin.XML_TAG_TASK_END).append("\n").toString();
        return xmlStr;
    }

    //set help context according to current selected page
    public String getHelpContextName(HttpServletRequest req)
    {
        // The request is not read, so every page gets the same help context.
        return HELP_CONTEXT_PROGRAM_LIST;
    }

    /**
     * Go through the <Product> nodes and check the "accessmask" attribute of
     * each one.  If the accessmask is 0 and the user rights are 3, remove it.
     * If the accessmask is less than 3 and the user rights are 1, remove it.
     */
	private String checkEligibility(String xmlStr)
    {
        // Supplies each product's "accessmask" flag, looked up by the text of its ID element.
        OMADiscovery piper = new OMADiscovery();

        try {

			//Wrap the fragment in a single root element so it can be parsed.
            xmlStr = "<PreXML>" + xmlStr + "</PreXML>";
            org.xml.sax.InputSource input = new org.xml.sax.InputSource( new java.io.StringReader(xmlStr) );
            javax.xml.parsers.DocumentBuilderFactory factory = null;
            javax.xml.parsers.DocumentBuilder builder = null;
        	org.w3c.dom.Document doc=null;
        	org.w3c.dom.NodeList nlist;


            factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            doc = builder.parse(input);

            // getElementsByTagName returns a live list, so removing a Product shifts the later
            // items down by one. That is why i and nProducts are decremented on removal. With A,
            // B, C and B removed at i=1, i drops to 0, the loop raises it to 1, and item 1 is now
            // C.
            nlist = doc.getElementsByTagName("Product");
            org.w3c.dom.Node currNode;
            org.w3c.dom.NodeList children, idNodes;
            String currChildName, name = "";
            int nChildren, i, j,  nProducts = nlist.getLength();
            // A non-numeric rights string makes parseInt throw NumberFormatException, which none
            // of the catch clauses below handle, so it propagates to the caller. Only rights 3 and
            // 1 lead to removals, and any other value keeps every product.
            int usrRights = Integer.parseInt(m_sUserRights);

            //delete all nodes that refer to products the current user may not see
            for (i=0; i<nProducts; i++)
            {
                currNode = nlist.item(i);
                children = currNode.getChildNodes();
                nChildren = children.getLength();
                for (j=0; j<nChildren; j++)
                {
                    currChildName = children.item(j).getNodeName();
                    if (currChildName.equalsIgnoreCase("ID"))
                    {
                        //get name
                        idNodes = children.item(j).getChildNodes();
                        for (int k=0; k<idNodes.getLength(); k++)
                        {
                            if (idNodes.item(k).getNodeType() == org.w3c.dom.Node.TEXT_NODE)
                            {
                                // The first text child of ID is used as the product name for the
                                // access lookup.
                                name = idNodes.item(k).getNodeValue();
                                break;
                            }
                        }
                        OMALogging.getInstance().write(OMALogging.cDebug, "TaskWebPlugin.checkEligibility: Checking name "+name);
                        //check accessmask against usr rights
                        String access = piper.getAccessFlag(name, "accessmask");
                        //no access flag found, so default to access level 3
                        if (access==null || access.equalsIgnoreCase(""))
                        {
                            access = "3";
                        }
                        // For example, with rights 3 only products whose mask is 0 are dropped.
                        // With rights 1, masks 0, 1 and 2 are dropped and only 3, or a missing
                        // flag, is kept.
                        if (usrRights==3 && (Integer.parseInt(access)==0))
                        {
                            currNode.getParentNode().removeChild(currNode);
                            i--;
                            nProducts--;
                            // The node is already detached, so the remaining children are skipped
                            // and the outer loop moves on.
                            break;
                        }
                        if (usrRights==1 && (Integer.parseInt(access)<3))
                        {
                            currNode.getParentNode().removeChild(currNode);
                            i--;
                            nProducts--;
                            break;
                        }
                    }
                }
            }

           //get real node length
            sProgramNumber = doc.getElementsByTagName("Product").getLength();

			// A default OutputFormat emits an XML declaration before the root, which is cut off
			// below.
			org.apache.xml.serialize.OutputFormat format = new org.apache.xml.serialize.OutputFormat();
			java.io.StringWriter writer = new java.io.StringWriter();
			org.apache.xml.serialize.XMLSerializer serializer = new org.apache.xml.serialize.XMLSerializer(writer, format);
			((org.apache.xml.serialize.BaseMarkupSerializer)serializer).serialize(doc);
            // The serialized text starts with the declaration, followed by the PreXML root.
            xmlStr = writer.toString();
            //strip the XML declaration at the top of the fragment
            if (xmlStr.indexOf("?>")>0)
                xmlStr = xmlStr.substring(xmlStr.lastIndexOf("?>")+2);

            OMALogging.getInstance().write(OMALogging.cDebug, "TaskWebPlugin.checkEligibility: Generated\n"+xmlStr);
			//an empty wrapper yields an empty product list
			if ( (xmlStr.compareTo("<PreXML/>")==0) || (xmlStr.compareTo("<PreXML></PreXML>") ==0) ) {
				// With every product removed, or none returned, an empty InstalledProducts element
				// is sent instead.
				xmlStr = "<InstalledProducts/>";
			} else {
	            // This keeps the text between the wrapper tags, so "<PreXML><A/></PreXML>" becomes
	            // "<A/>".
	            xmlStr = xmlStr.substring( xmlStr.indexOf("<PreXML>") + "<PreXML>".length() );
		        xmlStr = xmlStr.substring( 0, xmlStr.indexOf("</PreXML>") );
			}

        } catch(javax.xml.parsers.ParserConfigurationException dpcx) {
            OMALogging.getInstance().write(OMALogging.cError, "TaskWebPlugin.checkEligibility: Error in creating DOM: "+dpcx.getMessage());
		} catch (org.xml.sax.SAXException saxx) {
            OMALogging.getInstance().write(OMALogging.cError, "TaskWebPlugin.checkEligibility: Error in parsing: "+saxx.getMessage());
        } catch (java.io.IOException ioex) {
            OMALogging.getInstance().write(OMALogging.cError, "TaskWebPlugin.checkEligibility: Error in reading URI: "+ioex.getMessage());
        }
        // If parsing or serializing fails, the string returned is the input still inside the
        // PreXML wrapper, and sProgramNumber is unchanged.
        return xmlStr;

    }

    public static void unitTest( String args[]){
        TaskWebPlugin wp = new TaskWebPlugin();

        wp.setWebPlugin();
    }

    private static final String XML_TAG_TASK = "<Task>";
    private static final String XML_TAG_CURRENT_PROGRAM_S = "<CurrentProgram>";
	private static final String XML_TAG_CURRENT_PROGRAM_E = "</CurrentProgram>";


    private static final String XML_TAG_PROGRAM_NUMBER_S = "<ProductNum>";
	private static final String XML_TAG_PROGRAM_NUMBER_E = "</ProductNum>";

    private static final String XML_TAG_TASK_END = "</Task>";

    private static final String HELP_CONTEXT_PROGRAM_LIST = "ProgramList";


}
