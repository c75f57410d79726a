package com.selnenia.diagnostic.engine.log.xml;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.IDiagnosticEngine;
import com.selnenia.diagnostic.engine.log.BaseUserLog;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XMLFileLog extends BaseUserLog {
    
    protected boolean m_rolling = false;	
    /**
     * Log constructor.  Creates a log model object writing to the given file.
     *
     * @param logfile The file on which the log will write.
     */
    
    public XMLFileLog( File logfile )
    {
        m_logfile = logfile;
    }
    
    /**
     * Rolling log constructor.  Creates a rolling log model object which keeps the
     * content of an existing log file and adds a new session to it.
     *
     * @param logfile The file on which the log will write.
     * @param maxsizemb Maximum size of the rolling log in megabytes.
     */
    
    public XMLFileLog( File logfile, long maxsizemb )
    {
        m_logfile = logfile;
        // Megabytes become kilobytes by multiplying by 1024, so 5 MB gives 5120 KB.
        m_maxsizekb = maxsizemb * 1024;
        m_rolling = true;
        // A rolling log keeps earlier sessions, so it is never scheduled for deletion.
        m_deleteOnExit = false;
        
        init(m_rolling);
    }
    
    /**
     * Deleting log constructor.  Creates a non-rolling log model object that can
     * delete its log file on program termination.
     *
     * @param logfile The file on which the log will write.
     * @param deleteOnExit Whether the log file is deleted when the program terminates.
     */
    
    public XMLFileLog( File logfile, boolean deleteOnExit )
    {
        m_logfile = logfile;
        m_deleteOnExit = deleteOnExit;
        m_rolling = false;
        // deleteOnExit only takes effect on normal JVM termination.
        if( m_deleteOnExit )
            m_logfile.deleteOnExit();
        
        init( m_rolling );
    }
    
    private void init(boolean rolling)
    {
        DiagnosticEngine.getLog().println("public void XMLFileLog.init(boolean rolling<=" + rolling + ">) and m_maxsizekb = "
                + m_maxsizekb, 97);

        // A malformed existing file is renamed to .bak first, so the rolling branch below finds no
        // file and starts a fresh document.
        if (m_logfile.exists())
            checkWellFormedness(true);

        // Only a rolling log with existing content reloads it; everything else starts from an
        // empty document.
        if (rolling && m_logfile.length() > 0)
        {
            m_buffer = new StringBuffer();

            BufferedReader in = null;

            try
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(m_logfile), "UTF-8"));
            }
            catch( FileNotFoundException e)
            {
                DiagnosticEngine.getLog().println("public void XMLFileLog.init() : " 
                        + e.getMessage(), 95);
            }
            catch( UnsupportedEncodingException e )
            {
                DiagnosticEngine.getLog().println("public void XMLFileLog.init() : " 
                        + e.getMessage(), 95);
            }
            // read all lines and copy character data to the buffer
            String line;

            // Lines are rejoined with the platform separator, so the original line endings are not
            // kept.
            String newLine = System.getProperty("line.separator");

            try
            {
                // If the reader could not be opened, in is still null here and this throws a
                // NullPointerException, not an IOException.
                line = in.readLine();

                while( line != null )
                {
                    m_buffer.append(line);
                    m_buffer.append(newLine);
                    line = in.readLine();
                }
                
                DiagnosticEngine.getLog().println(
                        "public void XMLFileLog.init(): Read all lines from earlier log. Buffer size = " + m_buffer.length(),
                        97);
            }
            catch( IOException ioe )
            {
                DiagnosticEngine.getLog().println("public void XMLFileLog.init() : " 
                        + ioe.getMessage(), 95);
            } // end catch
            finally
            {
                try
                {
                    if (in != null)
                    	in.close();
                } catch( Exception e ) { }
            } // end finally
            
            // remove the xml header information if it exists.
            if( m_buffer.toString().indexOf("?xml") != -1 )
                m_buffer.delete( m_buffer.toString().indexOf("?xml") - 1, m_buffer.toString().indexOf("?>") + 2);
                
            // determine buffer pointer location, relative to the back of the document (- </DiagnosticResults>)
            m_bufferPointer = m_buffer.toString().lastIndexOf(DIAGNOSTICRESULTS_STRING) - 2;
            
            // insertion of Sesssion Tags
            StringBuffer sessionBuffer = new StringBuffer();
            sessionBuffer.append("<");
            sessionBuffer.append(SESSION_STRING);
            sessionBuffer.append(">");
            // The offset is the length of the opening session tag, so the pointer ends up between
            // the new open and close tags.
            int sessionInsertOffset = sessionBuffer.length();
            sessionBuffer.append("</");
            sessionBuffer.append(SESSION_STRING);
            sessionBuffer.append(">");
            
            m_buffer.insert(m_bufferPointer, sessionBuffer.toString());
            // New results are inserted here, inside the newest session element.
            m_bufferPointer = m_bufferPointer + sessionInsertOffset;
        } // end if
        else
        {
            resetDocument();
        } // end else
    }
    
    public boolean checkWellFormedness(boolean createFile)
    {
        DocumentBuilder    docuBuilder = null;
        boolean isWellformed = false;
        try
        {
            DocumentBuilderFactory factory;
            factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs while checking the file
            try
            {
                // External entities and DTD loading are turned off so the check only parses the
                // file itself.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (ParserConfigurationException pce)
            {
                // parser does not support these features; continue with its defaults
            }
            factory.setExpandEntityReferences(false);
            docuBuilder = factory.newDocumentBuilder();
        }
        catch (Exception ex)
        {
            DiagnosticEngine.getLog().println("checkWellFormedness() : Exception ="
                    + ex.getMessage(), 95);
            // If no parser can be built the file counts as not well-formed but is left unrenamed.
            return isWellformed;
        }
        try
        {
            docuBuilder.parse(m_logfile);
            isWellformed =  true;
        }
        catch (IOException ioe)
        {
            DiagnosticEngine.getLog().println(
                    "checkWellFormedness() : Exception ="
                            + ioe.getMessage() + " Renaming malformed file",
                            95);
            // With createFile set, a file that cannot be read or parsed is moved aside to .bak.
            if( createFile )
                createNewLogfile();

        }
        catch (SAXException sae)
        {
            DiagnosticEngine.getLog().println(
                    "checkWellFormedness() : Exception ="
                            + sae.getMessage() + " Renaming malformed file",
                            95);
            if( createFile )
                createNewLogfile();
        }
        return isWellformed;
    }
    
    
    public boolean isInitialConfig() {
        String logfile_line = "";
        boolean ret_val = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(this.m_logfile));			
            while((logfile_line = br.readLine()) != null) {
                // Returns true only when the file has at least one line and no line contains
                // "<Device"; an empty file gives false.
                if (logfile_line.indexOf("<Device") == -1) {
                    ret_val = true;
                }
                else {
                    ret_val = false;
                    break;
                }
            }				
            DiagnosticEngine.getLog().println("RETURN VALUE = " + ret_val, 97);
        }
        catch (IOException e) {
            DiagnosticEngine.getLog().println("Exception reading config.xml", 97);
        }
        finally {
            try {
                if (br != null)
                	br.close();
            } catch (Exception e ) {}
        }
        
        return ret_val;
    }
    /*
     * Method to rename the malformed logfile to a backup (.bak) file
     */
    private void createNewLogfile()
    {
        try
        {
            String oldName;
            // The canonical path is taken before renaming so the same name can be reused for the
            // new log.
            oldName = m_logfile.getCanonicalPath();
            DiagnosticEngine.getLog().println("createNewLogfile() : Renaming malformed result xml file to " 
                    + oldName + ".bak", 97);
            // The result of renameTo is ignored; if the rename fails the malformed file stays in
            // place.
            File bakFile = new File(oldName + ".bak");
            // An earlier backup is replaced so that the rename can take place.
            if( bakFile.exists() )
                bakFile.delete();
            m_logfile.renameTo(bakFile);
            // Points back at the original path, which after a successful rename no longer exists.
            m_logfile = new File (oldName);
        }
        catch (Exception ex)
        {
            DiagnosticEngine.getLog().println("createNewLogfile() : Exception ="
                    + ex.getMessage(), 95);		
        }	
    }
    
    /**
     * Sets the buffer to contain a single, empty element.
     */
    public synchronized void resetDocument()
    {
        m_buffer = new StringBuffer();
        
        m_buffer.append("<");
        m_buffer.append(DIAGNOSTICRESULTS_STRING);
        m_buffer.append(">");
        
        if (m_rolling)
        {
            // insertion of Session Tags
            m_buffer.append("<");
            m_buffer.append(SESSION_STRING);
            m_buffer.append(">");
            
            // In a rolling log the pointer sits inside the session element, before its closing
            // tag.
            m_bufferPointer = m_buffer.length();
            
            m_buffer.append("</");
            m_buffer.append(SESSION_STRING);
            m_buffer.append(">");
        }
        else
        {
            // Without sessions the pointer sits just before the closing root tag.
            m_bufferPointer = m_buffer.length();
        }
        
        m_buffer.append("</");
        m_buffer.append(DIAGNOSTICRESULTS_STRING);
        m_buffer.append(">");
    }
    
    /**
     * Static method that runs a unit test on a XMLFileLog object.
     *
     * @param args The first argument names the test: "appendResults" (followed by the
     *    number of elements and the number of sessions) or "writeLog".  Without
     *    arguments a usage message is printed.
     */
    
    public static void unitTest(String[] args)
    {
        if( args.length > 0 )
        {
            System.out.println("XMLFileLog.unitTest(): Initializing DiagnosticEngine...");
            IDiagnosticEngine idiagnosticengine = DiagnosticEngine.getInstance();
            
            if( args[0].equalsIgnoreCase("appendResults") )
            {
                System.out.println("XMLFileLog.unitTest(): Beginning testing of XMLFileLog.appendResults()");
                
                XMLFileLog xmllog = null;
                
                int requestedElements = 0,
                requestedSessions = 0;
                
                try
                {
                    // A missing argument throws ArrayIndexOutOfBoundsException, which is not
                    // caught here.
                    requestedElements = (new Integer(args[1])).intValue();
                    requestedSessions = (new Integer(args[2])).intValue();
                }
                catch( NumberFormatException e )
                {
                    System.out.println("XMLFileLog.unitTest(): NumberFormatException in args " +
                            e.getMessage());
                    System.out.println("Usage: XMLFileLog.unitTest( \"appendResults\", int numElements, int numSessions )");
                }
                
                // After a parse error both counts stay 0, so no sessions run.
                for( int sessionindex = 0; sessionindex < requestedSessions; sessionindex++ )
                {
                    // The int 1 selects the rolling constructor (1 MB limit), so each pass appends
                    // a new session to the same file.
                    xmllog = new XMLFileLog( new File("C:\\Temp\\testlog.xml"), 1);
                    
                    for( int elementindex = 0; elementindex < requestedElements; elementindex++ )
                    {
                        XMLSerializationFilter filter = new XMLSerializationFilter();
                        xmllog.appendResults(idiagnosticengine.getTestCollection().toXML(true, filter));
                    }
                    
                    System.out.println("XMLFileLog.unitTest(): Elements appended.  Beginning file write...");
                    
                    xmllog.writeLog();
                }
            }
            else if( args[0].equalsIgnoreCase("writeLog") )
            {
                System.out.println("XMLFileLog.unitTest(): Beginning testing of XMLFileLog.writeLog()");
                
                XMLFileLog  xmllog = new XMLFileLog( new File("C:\\Temp\\testlog.xml"), 1);
                System.out.println("XMLFileLog.unitTest(): Beginning file rewrite...");
                xmllog.writeLog();
            }
            
            System.out.println("XMLFileLog.unitTest(): Done!");
            idiagnosticengine.shutdown();
        }
        else
            System.out.println("Usage: XMLFileLog.unitTest( [methodName] )");
    }
}
