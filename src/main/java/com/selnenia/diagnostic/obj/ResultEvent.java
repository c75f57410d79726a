/*
 * Represents one event attached to a Result: a code, a message string, an event type, a request
 * id, a pass count and optional message parameters. It serializes itself as a single self-closing
 * ResultEvent XML element. toXML reads the parent Result to find the owning test request. When the
 * filter carries a locale, it asks the RemoteDiagnosticMutex singleton to translate the message
 * within that test's parent package. A remote failure is logged and, if assertions are enabled,
 * raised through OLDiagsAssert, and the untranslated string is written instead.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.session.IRemoteDiagnosticMutex;
import com.selnenia.diagnostic.session.RemoteDiagnosticMutex;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;

public class ResultEvent implements Serializable, IXMLSerializable, Cloneable {
    protected String			m_eventCode = null,
								m_eventString = null;
    /**
     * All three ints start at -1, which matches none of the EVENTTYPE constants, so an event whose
     * type was never set writes eventtype as -1.
     */
    protected int				m_eventType = -1,
								m_requestId = -1,
                                m_passcount = -1;
    /**
     * Optional arguments for the localized message; when null, toXML uses the lookup without
     * parameters, otherwise the overload that takes them.
     */
    protected Collection		m_params = null;
    /**
     * The owning result; toXML dereferences it, so it must be set before serialization.
     */
    protected Result 			m_parentResult = null;
	
	public static final String XMLTAG                   = "ResultEvent";
	public static final String XMLEVENTCODE             = "eventcode";
	public static final String XMLEVENTTYPE             = "eventtype";
	public static final String XMLEVENTSTRING           = "eventstring";
	public static final int EVENTTYPE_INFORMATION_EVENT = 0;
	public static final int EVENTYYPE_WARNING_EVENT     = 1;
	public static final int EVENTYYPE_ERROR_EVENT       = 2;
    
    /**
     * The no-argument and single-string constructors set the code to an empty string rather than
     * leaving it null.
     */
    public ResultEvent() {
        this("", "");
    }
    
    public ResultEvent(String eventString) {
        this("", eventString);
    }
    
    public ResultEvent(String eventCode, String eventString) {
        m_eventCode = eventCode;
        m_eventString = eventString;
    }
    
    public void setEventCode(String eventCode) {
        m_eventCode = eventCode;
    }
    
    public String getEventCode() {
        return m_eventCode;
    }
    
    public void setEventString(String eventString) {
        m_eventString = eventString;
    }
    
    public String getEventString() {
        return m_eventString;
    }
    
    public void setEventType(int eventType) {
        m_eventType = eventType;
    }
    
    public int getEventType() {
        return m_eventType;
    }
    
    public void setRequestId(int requestId) {
        m_requestId = requestId;
    }
    
    public int getRequestId() {
        return m_requestId;
    }
    
    public void setPassCount(int passCount) {
        m_passcount = passCount;
    }
    
    public int getPassCount() {
        return m_passcount;
    }
    
    public void setParameters(Collection params) {
        m_params = params;
    }
    
    public Collection getParameters() {
        return m_params;
    }
    
    /**
     * Builds a new event with every field carried over, but the parameters collection and the
     * parent result are the same references, not copies, so a change to either shows through both
     * events.
     */
    public Object clone() {
        ResultEvent event = new ResultEvent(m_eventCode, m_eventString);
        event.setEventType(m_eventType);
        event.setParameters(m_params);
        event.setParentResult(m_parentResult);
        event.setPassCount(m_passcount);
        event.setRequestId(m_requestId);
        return event;
    }
    
    public void setParentResult(Result parentResult) {
        m_parentResult = parentResult;
    }
    
    public Result getParentResult() {
        return m_parentResult;
    }
    
    /**
     * Writes type, code, string, pass count and request id one per line; parameters and parent
     * result are left out.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");
        buffer.append("EventType: " + m_eventType + "\n");
        buffer.append("EventCode: " + m_eventCode + "\n");
        buffer.append("EventString: " + m_eventString + "\n");
        buffer.append("PassCount: " + m_passcount + "\n");
        buffer.append("RequestId: " + m_requestId + "\n");
        return buffer.toString();
    }
	
    /*
        @recurse:  True to perform a recursive toXML().  False otherwise.
    */
    public String toXML(boolean recurse, XMLSerializationFilter filter) {
    	StringBuffer buffer = new StringBuffer();
    	IRemoteDiagnosticMutex iremoteDiagnosticMutex = null;
    	
    	// The mutex is looked up only when a locale is requested; without one it stays null and
    	// the raw string is written.
    	if (filter.getLocale() != null) {
    		try {
    			iremoteDiagnosticMutex = RemoteDiagnosticMutex.getInstance();
    		} catch (RemoteException e) {
				DiagnosticEngine.getLog().println("ResultEvent.toXML(): " + e.getMessage(), 95);
				
				if (OLDiagsAssert.isEnabled()) {
					OLDiagsAssert.raiseAssertion(e);
				}
   			}
   		}
    	
    	buffer.append("<");
    	buffer.append(XMLTAG);
    	buffer.append(" ");
        buffer.append(XMLUtils.getKeyValuePairString(XMLEVENTCODE, m_eventCode));
        buffer.append(XMLUtils.getKeyValuePairString(XMLEVENTTYPE, Integer.toString(m_eventType)));
        String tempTranslation = m_eventString;
        ITestRequest testRequest = null;
        
        // For a nested result the test request sits on the enclosing result one level up, so the
        // lookup goes through the grandparent, and both results must be non-null.
        if (getParentResult().getNestedType()) {
        	testRequest = getParentResult().getParentResult().getTestRequest();
        }
        else {
        	testRequest = getParentResult().getTestRequest();
        }
        
        // Translation needs all three: a locale, a request that is a concrete TestRequest (so its
        // Test and parent package can be reached), and a mutex. For example, with a locale but a
        // failed mutex lookup, the else branch writes m_eventString unchanged.
        if ( (filter.getLocale() != null) && (testRequest instanceof TestRequest) && (iremoteDiagnosticMutex != null)) {
        	if (m_params == null) {
        		try {
					tempTranslation = iremoteDiagnosticMutex.getLocalizedString(((TestRequest)testRequest).getTest().getParentPackage(),
						m_eventString, filter.getLocale());	
				} catch (RemoteException e) {
					DiagnosticEngine.getLog().println("ResultEvent.toXML(): " + e.getMessage(), 95);
					
					if (OLDiagsAssert.isEnabled()) {
						OLDiagsAssert.raiseAssertion(e);
					}
				}
        	}
        	else {
				try {
					tempTranslation = iremoteDiagnosticMutex.getLocalizedString(((TestRequest)testRequest).getTest().getParentPackage(),
						m_eventString, filter.getLocale(), m_params);
				} catch (RemoteException e) {
					DiagnosticEngine.getLog().println("ResultEvent.toXML(): " + e.getMessage(), 95);
					
					if (OLDiagsAssert.isEnabled()) {
						OLDiagsAssert.raiseAssertion(e);
					}
				}
        	}
        	
        	// If the remote call failed, tempTranslation still holds the raw event string and that is
        	// what gets written.
        	buffer.append(XMLUtils.getKeyValuePairString(XMLEVENTSTRING, tempTranslation));
        }
        else {
	        buffer.append(XMLUtils.getKeyValuePairString(XMLEVENTSTRING, m_eventString));
		 }
        buffer.append("/>");
 
        return buffer.toString();
    }
}
