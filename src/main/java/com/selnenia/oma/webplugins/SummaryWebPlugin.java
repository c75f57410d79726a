/*
 * Builds the XML for a summary page by gathering fragments from other applications and from the
 * system's about information, then reshaping the result. getXMLStringFromWebPlugin opens a
 * <Summary> root and loads a SummaryWebPlugin class by reflection for each application registered
 * under the session's current program, appending each one's XML. It then asks the "csda" data area
 * for detailed about info and appends that after running it through syssum.xsl. The closed
 * document passes through mergeSections, which folds same-named Section elements into one, and
 * then through extractRequestedSections, which keeps only the sections named by the request. Both
 * helpers reparse the string into a DOM and serialize it back without its XML declaration, and
 * they return their input unchanged when parsing fails.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

    public class SummaryWebPlugin  extends OMADataAreaWebPlugin 
{

    public int getRequiredUserRights()
    {
        return 1;
    }

    /**
     *  Returns the XSL path.
     */
    public String getXSLPath()
    {
        return getXSLDocPath("oma", "common", "Summary.xsl");
    }

    /**
     *  Returns the XML string.
     */

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        OMARegistrationEngine regEngine = OMARegistrationEngine.getInstance();
        String            sProgramID;
        IOMAApplicationRegistration appObject;
        String             sObjectName;

        // get program ID.
        HttpSession session = request.getSession(false/*Do not create a new session if the session does not exist*/);
        // The program ID comes from the session attribute "CurrentProgram", and "OMSA" is used
        // when it is absent. The same ID also sets the product ID sent to csda below.
        sProgramID = (String)session.getValue("CurrentProgram");
        if (sProgramID == null)
            sProgramID = "OMSA";

        // The root stays open here. Every fragment gathered below goes inside it, and it is closed
        // only after the about info, so both helpers parse a single-rooted document.
        StringBuffer swbufOutputXML = new StringBuffer("<Summary>");

        // create objects from registered applications and plugins.
        // we do not assume that the registration manager knows about the location of the webplugin, we build it
        // ourselves.
        appObject = null;
        // The registered count is read again on each pass, and index i addresses the i-th object
        // registered for sProgramID.
        for (int i=0; i<regEngine.getRegisteredObjectCount(sProgramID); i++)
        {
            // The outer try catches whatever the inner catches do not, such as a
            // ClassCastException when the loaded class is not an IOMAWebPlugin, or a runtime
            // failure inside its getXMLString. One failing application is logged and the loop
            // moves on to the next.
            try
            {
                // get the application name. So assuming the plugin lives in the webapplication and there
                // is one webplugin defined. Allowing the construction of the plugin name as below.
                appObject = regEngine.getRegisteredObject(sProgramID, i);
                sObjectName = appObject.getName();
                // skip the core oma application itself.
                if ( !sObjectName.equalsIgnoreCase("oma"))
                {
                    // The class name is built from the registered name, e.g. a name "abc" gives
                    // com.selnenia.abc.webplugins.SummaryWebPlugin. The name is used as it is, so
                    // its case must match the package.
                    String sPluginName = "com.selnenia." + sObjectName + ".webplugins.SummaryWebPlugin";
                    
                    IOMAWebPlugin webplugin;
                    try
                    {
                        // Class.newInstance needs a public no-argument constructor. A missing
                        // class, or one without that constructor, ends in the catches below, and
                        // that application adds nothing to the summary.
                        webplugin  = (IOMAWebPlugin)Class.forName(sPluginName).newInstance();
                        OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.getXMLStringFromWebPlugin: transformation for " + sPluginName);
                        // pass on userinfo to the webplugins
                        webplugin.setWebPlugin();
                        webplugin.setLocale(locale);
                        webplugin.setUserRights(m_sUserRights);
                        webplugin.setUserInfo(m_sUserInfo);
                        String sWPXML = webplugin.getXMLString(request);
                        OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.getXMLStringFromWebPlugin: data from " + sObjectName + "\n" + sWPXML);
                        // Fragments are appended in registration order with no wrapper of their
                        // own, so their Section elements end up inside <Summary> for the merge
                        // step.
                        swbufOutputXML.append(sWPXML);
                    }
                    catch(ClassNotFoundException ce)    // missing class
                    {
                        OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.getXMLStringFromWebPlugin: couldn't find class " + sPluginName);
                    }
                    catch(IllegalAccessException ce)    // constructor not accessible.
                    {
                        OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.getXMLStringFromWebPlugin: couldn't access class " + sPluginName);
                    }
                    catch(InstantiationException ce)    // couldn't create the new object.
                    {
                        OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class " + sPluginName);
                    }
                }
            }
            catch (Exception e)
            {
                OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. " + e.toString());
            }
        }

        // send request to CSDA to get the system info
        String sCommand = "<OMA>";
        // The reply is wrapped in <OMA> so the stylesheet gets a single root. The product ID is
        // the program ID in lower case, e.g. "OMSA" becomes "omsa".
        sCommand += sendCmdToDA("csda", new String[] {"omacmd=getaboutinfo", 
                                                       "ProductID=" + sProgramID.toLowerCase(), 
                                                       "includeComponents=true"});
        sCommand += "</OMA>";
        OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin: Detailed About XML:\n" + sCommand + "\n"); 
        
        try
        {
            // load the specified xsl and transform it
            OMAStylesheetLoader oma_xsl_load = new OMAStylesheetLoader(getXSLDocPath(
                    "oma", "common", "syssum.xsl"));
            // The declaration is prepended to the string that the stylesheet loader reads as its
            // input document.
            sCommand = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + sCommand;
            StringWriter stwrWriter = new StringWriter();
            oma_xsl_load.process(new StringReader(sCommand), stwrWriter);
            String sWPXML = stwrWriter.toString();
            // The transform output carries its own declaration, so only the text after the last
            // "?>" is kept, leaving a fragment that can sit inside <Summary>. Output without "?>"
            // is appended as it is.
            if (sWPXML.indexOf("?>") > 0)
            {
                sWPXML = sWPXML.substring(stwrWriter.toString().lastIndexOf("?>") + 2);
            }
            swbufOutputXML.append(sWPXML);
            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin: transformed About XML:\n" + sWPXML + "\n"); 
            
        }
        catch (Exception e)
        {
            // If loading or transforming fails, the about section is left out and the summary is
            // still completed from the application fragments.
            OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.getXMLStringFromWebPlugin: Exception " + e.toString());
        }

        swbufOutputXML.append("</Summary>");
        
        // Merging runs before extraction so that a requested name matches one combined section
        // rather than several partial ones.
        String sOutputXML = mergeSections(swbufOutputXML.toString());

        sOutputXML = extractRequestedSections(sOutputXML, request);
        OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.getXMLStringFromWebPlugin: output XML\n" + sOutputXML);
        return sOutputXML;        
    }
    
    /**
     * Need to merge the Section elements with the common names.
     * Idea is to find the section elements with the common name and move all the
     * children from one section into another.
     *
     */
    private String mergeSections(String strXML)
    {
        try
        {
            // Instantiate an InputSource with a Reader.
            InputSource source = new InputSource(new StringReader(strXML));

            // use the Java XML parser
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(source);

            // getElementsByTagName returns a live list in document order, so removing a Section
            // shifts the index of every later one.
            NodeList nlistSections = dom.getElementsByTagName("Section");
            
            int nTotalSections = nlistSections.getLength();

            // Walking from the end keeps the indices below i valid after a removal. Index 0 is
            // never a source, because any later duplicate of it has already been moved into it.
            // Example: with sections A, B, A, at i=2 the second A matches j=0, its children move
            // into the first A and it is removed. At i=1, B finds no match, and the result is A,
            // B.
            for (int i=nTotalSections-1; i>0; i--)
            {
                Node nodeSrcSection = nlistSections.item(i);
                NamedNodeMap attrs = nodeSrcSection.getAttributes();
                // Each Section needs a name attribute, since getNamedItem returns null without
                // one.
                String sSrcSectionName = attrs.getNamedItem("name").getNodeValue();
                OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.mergeSections: Checking section " + sSrcSectionName);
                // Later duplicates are removed as the walk proceeds, so the first match for i
                // always lies before i, and children gather in the earliest section of that name.
                for(int j=0; j<nTotalSections; j++)
                {
                    if (j != i)
                    {
                        Node nodeDestSection = nlistSections.item(j);
                        attrs = nodeDestSection.getAttributes();
                        String sDestSectionNAme = attrs.getNamedItem("name").getNodeValue();
                        // compareTo is zero only for identical strings, so "Disk" and "disk" stay
                        // separate sections.
                        if ( sSrcSectionName.compareTo(sDestSectionNAme) == 0)
                        {
                            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.mergeSections: Matched section " + sSrcSectionName);
                            // match found, copy all the child nodes from source to destination
                            NodeList nlistChild = nodeSrcSection.getChildNodes();
                            // appendChild moves a node that already has a parent, so the live
                            // child list shrinks on every pass and the loop ends once the source
                            // is empty. The children keep their order, follow the destination's
                            // existing children, and include any text and whitespace nodes.
                            while (nlistChild.getLength() > 0)
                            {
                                // Children may be elements or text and whitespace nodes, so only
                                // the node name is logged.
                                OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.mergeSections: Merging " 
                                                                                                    + nlistChild.item(0).getNodeName());
                                nodeDestSection.appendChild (nlistChild.item(0));
                                OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.mergeSections: 0 = " 
                                                                                                    + 0);
                            }
                            // remove the parent source node.
                            nodeSrcSection.getParentNode().removeChild(nodeSrcSection);
                            // This keeps the inner loop's bound equal to the live list's new
                            // length.
                            nTotalSections--;
                            // Each source is merged only once, since after removal it has no
                            // children left to give another section.
                            break;
                        }
                    }                    
                }
            }
            
            // The tree is written back to text with a default OutputFormat. The declaration the
            // serializer emits is cut off by keeping only the text after the last "?>".
            OutputFormat of = new OutputFormat();
            StringWriter stWriter = new StringWriter();
            XMLSerializer xmls = new XMLSerializer(stWriter, of);
            xmls.serialize(dom);
            String strOutputXML = stWriter.toString();
            if (strOutputXML.indexOf("?>") > 0)
                strOutputXML = strOutputXML.substring(strOutputXML.lastIndexOf("?>") + 2);

            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.mergeSections: Generated\n" + strOutputXML);
            return strOutputXML;
        }
        catch(ParserConfigurationException pce)
        {
            OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.mergeSections: Error in creating DOM: " + pce.getMessage());
        }
        catch(SAXException se)
        {
            OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.mergeSections: Error in parsing: " + se.getMessage());
        }
        catch(IOException ioe)
        {
            OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.mergeSections: Error in reading URI: " + ioe.getMessage());
        }
        // This line is reached only after one of the three logged failures, and the caller then
        // gets the unmerged XML.
        return strXML;
    }

    /**
     * Keeps only the Section elements whose name equals one of the request's "section" parameter
     * values and removes all others.
     */
    private String extractRequestedSections(String strXML, HttpServletRequest request)
    {
        // The parameter may repeat, e.g. ?section=A&section=C yields two names. A null array means
        // no filtering was asked for.
        String[] sRequestedSections = request.getParameterValues("section");
        if (sRequestedSections != null)
        {
            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: extracting requested sections.");
            try
            {
                // Instantiate an InputSource with a Reader.
                InputSource source = new InputSource(new StringReader(strXML));

                // use the Java XML parser
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document dom = builder.parse(source);

                NodeList nlistSections = dom.getElementsByTagName("Section");

                int nTotalSections = nlistSections.getLength();
                OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: section count " + nTotalSections);
                // Holds, as Integer, the list positions of the sections to keep. The positions are
                // taken before any removal, so they match the unmodified list.
                Vector vectMatchedSections = new Vector();

                for (int i=0; i<sRequestedSections.length; i++)
                {
                    OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: section " + sRequestedSections[i]);
                    for (int j=0; j<nTotalSections; j++)
                    {
                        Node nodeSection = nlistSections.item(j);
                        NamedNodeMap attrs = nodeSection.getAttributes();
                        String sSectionName = attrs.getNamedItem("name").getNodeValue();
                        if ( sRequestedSections[i].compareTo(sSectionName) == 0)
                        {
                            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: match for " + sRequestedSections[i]);
                            // A name requested twice, or several sections sharing one name, just
                            // add more positions. A requested name with no section adds none, so
                            // if nothing matches, every Section is removed.
                            vectMatchedSections.addElement(new Integer(j)); //save the position of this section
                        }
                    }
                }

                // Removing from the end leaves the lower positions in the live list unchanged, so
                // the saved positions stay valid. Example: with sections A, B, C and only A and C
                // requested, positions 0 and 2 are kept and the walk removes only position 1 (B).
                for (int i=nTotalSections-1; i>=0; i--)         // go backwards cos of the node positioning.
                {
                    boolean bSectionMatched = false;
                    for (int j=0; j<vectMatchedSections.size(); j++)
                    {
                        if ( ((Integer)vectMatchedSections.elementAt(j)).intValue() == i)
                        {
                            // do not remove from dom.
                            bSectionMatched = true;
                            break;
                        }
                    }
                    if (bSectionMatched == false)
                    {
                        Node nodeSrcSection = nlistSections.item(i);
                        OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: removing " + nodeSrcSection.getAttributes().getNamedItem("name").getNodeValue());
                        // remove the parent source node.
                        nodeSrcSection.getParentNode().removeChild(nodeSrcSection);
                    }
                }

                // The same serialization and declaration stripping are used as in mergeSections.
                OutputFormat of = new OutputFormat();
                StringWriter stWriter = new StringWriter();
                XMLSerializer xmls = new XMLSerializer(stWriter, of);
                xmls.serialize(dom);
                String strOutputXML = stWriter.toString();
                if (strOutputXML.indexOf("?>") > 0)
                    strOutputXML = strOutputXML.substring(strOutputXML.lastIndexOf("?>") + 2);

                OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequiredSections: Generated\n" + strOutputXML);
                return strOutputXML;
            }
            catch(ParserConfigurationException pce)
            {
                OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.extractRequiredSections: Error in creating DOM: " + pce.getMessage());
            }
            catch(SAXException se)
            {
                OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.extractRequiredSections: Error in parsing: " + se.getMessage());
            }
            catch(IOException ioe)
            {
                OMALogging.getInstance().write(OMALogging.cError, "SummaryWebPlugin.extractRequiredSections: Error in reading URI: " + ioe.getMessage());
            }
        }
        else
            OMALogging.getInstance().write(OMALogging.cDebug, "SummaryWebPlugin.extractRequestedSections: no sections to extract.");
        // The input is returned unchanged when no section was requested or when parsing failed.
        return strXML;
    }

    public static void unitTest(String[] args)
    {
        // This only constructs an instance and never reads the arguments.
        SummaryWebPlugin s = new SummaryWebPlugin();
    }
}
