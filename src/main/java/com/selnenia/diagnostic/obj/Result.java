/*
 * Holds the state of one diagnostic test run: a result-type code, pass counters, percent complete,
 * timestamps, string attributes, events and an optional test request. Per-pass child Results are
 * kept in a TreeMap keyed by pass number, capped at MAX_NESTED_RESULTS by evicting the lowest
 * pass. Each addNestedResult call rolls the child's pass, percent, end time and timestamp up into
 * the parent through rollupNestedResult. Once the run is complete, rollupNestedValues reconciles
 * abort markers and derives the overall type from the children. toXML writes the whole tree as one
 * Result element, recursing into events, nested results and the test request.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class Result implements Serializable, IXMLSerializable,Cloneable
{
	/** Constructs a copy of this result
	 * @returns a copy of this result
	 * */
	public Object clone()
	{
		// The attributes, event list and nested map are new collections, but they hold the same
		// element objects as this Result's. The nested Results in the copy still have this Result
		// as their parent. The test request and parent result are shared references.
		Result retval = new Result();
		
		retval.m_resulttype = m_resulttype;
		retval.m_percent_complete = m_percent_complete;
		retval.m_current_pass = m_current_pass;
		retval.m_total_passes = m_total_passes;
		retval.m_current_time = (Date)m_current_time.clone();
		retval.m_complete = m_complete;
		retval.m_attributes = (Hashtable)m_attributes.clone();
		retval.m_events = (java.util.Collection)(((ArrayList)m_events).clone());
		retval.m_nestedResults = (TreeMap) m_nestedResults.clone();
		retval.m_testRequest = m_testRequest;			
		retval.m_start_time = new String(m_start_time.toCharArray());
		retval.m_end_time = new String(m_end_time.toCharArray());
		retval.m_isNested = m_isNested;
		retval.m_parentResult = m_parentResult;
		retval.m_nested_runcount = m_nested_runcount;
		
		//point the copied events at the copy
		ResultEvent[] eventArray = (ResultEvent[]) retval.m_events.toArray(new ResultEvent[0]);
		// The copied list holds the same ResultEvent objects as this Result's list, so this loop
		// changes the parent that this Result's events report as well.
		for(int index = 0; index < eventArray.length; index++)
		{
			eventArray[index].setParentResult(retval);
		}
		
		return retval;
	}
	
	/** Clears all values.*/
	public void clearAll(){
		// m_current_time is not reset here. Blank start and end times make computeTestTime return
		// "".
		this.m_resulttype = -1;
		this.m_percent_complete = 0;
		this.m_current_pass = -1;
		this.m_total_passes = -1;
		this.m_complete = false;
		this.m_attributes.clear();
		this.m_events.clear();
		this.m_nestedResults.clear();
		this.m_nested_runcount = 0;
		this.m_testRequest = null;		
		this.m_start_time = "";
		this.m_end_time = "";
		this.m_isNested = false;
		this.m_parentResult = null;
	}
	
    /** Sets whether this Result is nested
     * 
     * @param isNested true if this result is nested, false otherwise
     */
	public void setNestedType(boolean isNested)
	{
		m_isNested = isNested;
	}
	
	/** Returns the nested status of this result.
	 * 
	 * @return true if this result is nested, false otherwise.
	 */
	public boolean getNestedType()
	{
		return m_isNested;
	}

	/** Sets the parent result of this result
	 * 
	 * @param res parent result
	 */
	public void setParentResult(Result res)
	{
		this.m_parentResult = res;
	}
	
	/** Gets the parent result of this result
	 * 
	 * @return parent result (will be null if this is a top level result)
	 */
	public Result getParentResult()
	{
		// A parent set through setParentResult stays hidden until the nested flag is true.
		// addNestedResult sets both, so its children always report the parent.
		if(!m_isNested)
			return null;
		return m_parentResult;
	}
	
    public String getAttribute(String key) {
        return (String)m_attributes.get(key) ;     
    }

    public void addAttribute(String key, String value) 
    {
    	// The backing Hashtable throws NullPointerException when given a null key or value.
    	m_attributes.put(key, value);
    }

    public void removeAttribute(String key) {
    	m_attributes.remove(key);
    }
    
    /**
     * Constructs a Result dataobject with the test percent complete set
     * @param percent_complete used for tests not reporting pass counts
     */
    public Result(int percent_complete){
    	// this() must run first so that the attribute, event and nested collections exist before
    	// any other method uses them.
    	this();
    	m_percent_complete = percent_complete;
    }
    
    public Result()  
    {
    	// Every other method assumes these three collections are non-null. clearAll empties them
    	// but never replaces them.
    	m_attributes = new Hashtable();
    	m_events = new ArrayList();
    	m_nestedResults = new TreeMap();
    }
    
    public boolean isComplete()
    {
    	return m_complete;
    }

    public void setComplete(boolean complete)
    {
    	m_complete = complete;
    }

    public Date getTimeStamp() {
        return m_current_time ;
    }

    public void setTimeStamp(Date current_time) {
        m_current_time = current_time ;
    }  

    public int getResultType() {
        return m_resulttype ;
    }

    public void setResultType(int resulttype) {
    	this.m_resulttype = resulttype ;
    }

    public int getPercentComplete() {
        return m_percent_complete ;
    }


    public void setPercentComplete(int percent_complete) {
        this.m_percent_complete = percent_complete ;
    }

    public void setCurrentPass(int currentpass) {
        this.m_current_pass = currentpass ;
    }

    public int getCurrentPass() {
        return m_current_pass ;
    }

    public void setTotalPasses(int totalpasses) {
        this.m_total_passes = totalpasses ;
    }

    public int getTotalPasses() {
        return m_total_passes ;
    }

    public Date getDate() {
        return m_current_time ;
    }


	/**
	 * Gets start time of the test
	 */
	public String getStartTime() {
		return m_start_time;
	}
	
	public void setStartTime(String dateTime) {
		// A null argument is ignored and the previous value is kept. Trimming keeps stray
		// whitespace out of the parse in computeTestTime.
		if(dateTime != null)
			this.m_start_time = dateTime.trim();
	}
	
	/**
	 * Gets end time of the test
	 */	
	public String getEndTime() {
		return m_end_time;
	}
	
	public void setEndTime(String dateTime) {
		if(dateTime != null)
			this.m_end_time = dateTime.trim();
	}

    public String toString() {
    	StringBuffer buffer = new StringBuffer(this.getClass().getName()+"\n");
    	buffer.append("Type: "+this.m_resulttype+"\n");
    	buffer.append("CurrentPass: "+this.m_current_pass+"\n");
    	buffer.append("TotalPasses: "+this.m_total_passes+"\n");
    	buffer.append("PercentComplete: "+this.m_percent_complete+"\n");
    	buffer.append("isComplete:"+this.m_complete+"\n");
    	buffer.append("TimeStamp:"+this.m_current_time.toString()+"\n");
    	buffer.append("StartTime:"+this.m_start_time+"\n");
    	buffer.append("EndTime:"+this.m_end_time+"\n");
		// Events are printed first, then each nested Result recursively, in ascending pass order
		// because they come from the TreeMap.
		if(!m_events.isEmpty()){
			Iterator iterator = this.m_events.iterator();
			while(iterator.hasNext()){
				ResultEvent event = (ResultEvent)iterator.next();
				buffer.append(event.toString());
			}
		}	
		if(!m_nestedResults.isEmpty()){
			Iterator iterator = this.m_nestedResults.values().iterator();
			while(iterator.hasNext()){
				Result result = (Result)iterator.next();
				buffer.append(result.toString());
			}
		}
		return buffer.toString();
    }

	/**
	 * @see IXMLSerializable#toXML(boolean, XMLSerializationFilter)
	 */	
	public String toXML(boolean recurse, XMLSerializationFilter filter) 
	{
		// This is only the initial buffer capacity. The buffer grows as needed, so a wrong guess
		// costs speed, never output.
		int size = 1536;
		if(m_isNested)
			size = 512;
		
		StringBuffer buffer = new StringBuffer(size);
		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		DateFormat df = null;
		Locale lc = filter.getLocale();
		if(lc != null){
			// German, French and Spanish locales get the LONG time style. Every other locale gets
			// FULL. The date style is MEDIUM in both cases.
			if(Locale.GERMAN.getLanguage().equals(lc.getLanguage())||
				Locale.FRENCH.getLanguage().equals(lc.getLanguage())||
				lc.getLanguage().equalsIgnoreCase("es")) {
				 df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.LONG,lc);
			}	else {
				 df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.FULL,lc);
			}
			buffer.append(XMLUtils.getKeyValuePairString(XMLTIMESTAMP, df.format(m_current_time)));
		}
		else
			buffer.append(XMLUtils.getKeyValuePairString(XMLTIMESTAMP, m_current_time.toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLTYPE, new Integer(this.m_resulttype).toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLCURRENTPASS, new Integer(this.m_current_pass).toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLTOTALPASSES, new Integer(this.m_total_passes).toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLPERCENTCOMPLETE, new Integer(this.m_percent_complete).toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLISCOMPLETE, new Boolean(this.m_complete).toString()));
		buffer.append(XMLUtils.getKeyValuePairString(XMLSTARTTIME, m_start_time));
 		buffer.append(XMLUtils.getKeyValuePairString(XMLENDTIME, m_end_time));
		// The timecompleted attribute is always written. It is empty whenever the elapsed time
		// can't be computed.
		String testTotalTime = computeTestTime();
 		buffer.append(XMLUtils.getKeyValuePairString(XMLTIMECOMPLETED, testTotalTime));
		
 		
		// Attribute values are escaped for XML and keys are written raw, in
		// Hashtable order, which is not insertion order.
		Enumeration enumeration = this.m_attributes.keys();
		
		while(enumeration.hasMoreElements())
		{ //generic attribute serialization
			String key = (String)enumeration.nextElement();
			buffer.append(XMLUtils.getKeyValuePairString(key, (String)this.m_attributes.get(key)));
		}
		buffer.append(">");
		
		if(!m_events.isEmpty()){
			Iterator iterator = this.m_events.iterator();
			while(iterator.hasNext()){
				ResultEvent event = (ResultEvent)iterator.next();
				// Events are serialized with recurse false.
				buffer.append(event.toXML(false, filter));
			}
		}		
		
		// Filter type 3 leaves nested results out entirely. Other filter types serialize every
		// stored child recursively, in ascending pass order.
		if(filter.getFilterType() != 3 && !m_nestedResults.isEmpty()){
			Iterator iterator = this.m_nestedResults.values().iterator();
			while(iterator.hasNext()){
				Result result = (Result)iterator.next();
				buffer.append(result.toXML(true, filter));
			}
		}
	
		// The test request is written inside this Result element, after any events and nested
		// results.
		if(m_testRequest != null)
			buffer.append(m_testRequest.toXML(true, filter));		
		
		buffer.append("</");
		buffer.append(XMLTAG);
		buffer.append(">");
		
		return buffer.toString(); 
	}
	
	/** Returns the time between start and end time as hh:mm:ss, or "" if it can't be computed */
	private String computeTestTime() {
		// The elapsed time needs both start and end time. If either is null or blank, no parse is
		// attempted.
		if (m_start_time == null || "".equals(m_start_time) || m_end_time == null || "".equals(m_end_time))
			return "";

		// A new formatter is made on each call. The English locale means day and month names in
		// the stored strings must be English for the parse to succeed.
		SimpleDateFormat sdf = new SimpleDateFormat(PKGDATEFORMATSTRING,
				Locale.ENGLISH);

		try {
			Date startTime = sdf.parse(m_start_time);
			Date endTime = sdf.parse(m_end_time);
			// Equal times yield "00:00:00". An end time before the start time yields "".
			if (startTime.getTime() == endTime.getTime())
				return "00:00:00";

			if (startTime.before(endTime) == false)
				return "";

			long lStartTime = startTime.getTime();
			long lEndTime = endTime.getTime();

			// Integer division drops the leftover milliseconds. For example, 3725400 ms becomes
			// 3725 s.
			long lDiffSecs = (lEndTime - lStartTime) / 1000;

			// Worked example with 3725 s: hrs = 1, mins = (3725 - 3600) / 60 = 2, secs = 3725 -
			// 3600 - 120 = 5, giving "01:02:05".
			long hrs = lDiffSecs / (60 * 60);
			long mins = (lDiffSecs - (hrs * 60 * 60)) / 60;
			long secs = lDiffSecs - ((hrs * 60 * 60) + (mins * 60));

			StringBuffer sb = new StringBuffer();
			// Each part is zero-padded to two digits. Hours of 100 or more simply print with more
			// digits.
			if (hrs < 10)
				sb.append("0" + hrs);
			else
				sb.append(hrs);
			sb.append(":");
			if (mins < 10)
				sb.append("0" + mins);
			else
				sb.append(mins);
			sb.append(":");
			if (secs < 10)
				sb.append("0" + secs);
			else
				sb.append(secs);

			return sb.toString();

		} catch (ParseException pex) {
			// A parse failure is logged at level 95, and control falls through to the final return
			// of "".
			DiagnosticEngine.getLog().println(
					"Result.computeTestTime: ParseException "
							+ pex.getMessage(),
					95);
		}

		return "";
	} // End of computeTestTime(..)

    public boolean addResultEvent(ResultEvent event) {
    	// ArrayList.add always returns true, and the event's parent is set either way.
    	boolean addSucceeded = m_events.add(event);					
		event.setParentResult(this);
		return addSucceeded;
    }

    public boolean addResultEvent(ResultEvent[] events) 
    {
    	// Arrays.asList only wraps the array. addAll copies its elements into the event list, so
    	// later changes to the array itself are not seen here.
    	boolean addAllSucceeded = m_events.addAll(java.util.Arrays.asList(events));
		for(int index = 0; index < events.length; index++)
		{
			events[index].setParentResult(this);
		}
		return addAllSucceeded;
    }
   
    public ResultEvent[] getResultEvents()
    {
    	// Each call returns a new array holding the stored event objects themselves. Changing an
    	// event through it, as rollupNestedValues does, changes this Result's events.
    	return (ResultEvent[]) m_events.toArray(new ResultEvent[0]);
    }

    
    public void setTestRequest(ITestRequest testRequest)
    {
    	m_testRequest = testRequest;
    }
    
    public ITestRequest getTestRequest()
    {
    	return m_testRequest;
    }
    
    
	public void addNestedResult(Result result) {
	// The counter grows on every call, including calls that replace an existing pass.
	// rollupNestedValues compares it with m_current_pass to tell whether the aborted pass already
	// has a child.
	m_nested_runcount++;

		// TreeMap keys ascend, so the iterator's first key is the lowest pass. Example: with
		// passes 1..25 stored, adding pass 26 removes pass 1 and leaves 2..26. Re-adding pass 5
		// only replaces it and evicts nothing.
		if(m_nestedResults.size() >= MAX_NESTED_RESULTS && !m_nestedResults.containsKey(new Integer(result.getCurrentPass())))
		{
			Iterator iter = m_nestedResults.keySet().iterator();
			iter.next(); //always remove the lowest pass
			iter.remove();
		}
		// Both calls are needed because getParentResult returns the parent only when the nested
		// flag is set.
		result.setNestedType(true);
		result.setParentResult(this);
		// Results are keyed by pass number, so a second result with the same pass replaces the
		// first one. The eviction above is skipped when the key is a replacement.
		m_nestedResults.put(new Integer(result.getCurrentPass()), result);
		//	rollup nested values
		rollupNestedResult(result.getCurrentPass());
	
	}

	public void addNestedResult(Result[] results) {
		// Children are added in array order, so each one's rollup sees the parent state left by
		// the child before it.
		for(int i = 0; i < results.length; i++)
			addNestedResult(results[i]);
	}	

    public Result[] getNestedResults()
    {
    	// The array is ordered by ascending pass number.
    	return (Result[]) m_nestedResults.values().toArray(new Result[0]);
    }
    
    public Result getNestedResult(int passcount)
    {
    	// Returns null when no child is stored for that pass, including passes already evicted.
    	return ((Result) m_nestedResults.get(new Integer(passcount)));
    }
    
    /** Updates this Results values based on the nested result of the given pass */
    public void rollupNestedResult(int passcount)
    {
    	DiagnosticEngine.getLog().println("public void Result.rollupNestedResult() : "+ ("passcount = "+ passcount), 97);
    	// The pass is looked up in the map, so addNestedResult has to store the child before this
    	// runs.
    	Result nestedResult  = (Result)m_nestedResults.get(new Integer(passcount));
    	
    	// Pass 1 overwrites the parent's values outright, including a blank end time.
    	if(passcount == 1)
    	{
    		//first result.  set all values equal to this new value
    		m_start_time = nestedResult.m_start_time;
    		m_percent_complete = nestedResult.m_percent_complete;
    		m_current_time = nestedResult.m_current_time;
    		m_current_pass = 1;
    		m_end_time = nestedResult.m_end_time;
    	}
    	else
    	{
    		//use greater pass result
    		if(nestedResult.m_current_pass >= m_current_pass)
    		{
    			m_current_pass = nestedResult.m_current_pass;
    			m_percent_complete = nestedResult.m_percent_complete;

				// keep the previous end time if this pass has none
    			if(nestedResult.m_end_time != null && !"".equals(nestedResult.m_end_time))
    				m_end_time = nestedResult.m_end_time;
    			
    			// The parent's timestamp only ever moves forward to a later child timestamp.
    			if(m_current_time.compareTo(nestedResult.m_current_time) < 0){
    			    m_current_time = nestedResult.m_current_time;
    			}
    		}
    	}
    }
    	
    /** Updates all nested values */
    public void rollupNestedValues()
    {
    	DiagnosticEngine.getLog().println("public void Result.rollupNestedValues()", 97);
    	
    	// The count is taken before the abort handling below can add a child. If it was 0, a child
    	// added at the abort step is not visited by the loop at the end.
    	int nestedResultCount = m_nestedResults.size();       
    	
    	Date timeStamp = null;

        // Without a test request there is nothing to roll up, and the method returns before
        // touching any value.
        TestRequest testReq = (TestRequest)getTestRequest();

        if(null == testReq) return;

        DiagnosticSettings diagSettings = testReq.getDiagnosticSettings();
        
        // abort event: code "1", failed event type 0
        if(m_complete && m_resulttype == Result.ABORTED && 
                diagSettings.getNoOfPasses() == 1)
        {
            // Single-pass abort: an abort event is added only when no events exist. The method
            // then returns, so the loop below is skipped.
            ResultEvent[] evts = getResultEvents();               
            
            if(evts == null || evts.length == 0)
            {
                ResultEvent fakeResultEvent = new ResultEvent("1",
                        "TEST_ABORTED");
                fakeResultEvent.setEventType(0);
                fakeResultEvent.setPassCount(m_current_pass);
                fakeResultEvent.setParentResult(this);                                     
                addResultEvent(fakeResultEvent);
            }
            
            return;
        }
        else if(m_complete && m_resulttype == Result.ABORTED)
        {            
            // Example: at pass 3 with only 2 children added, the aborted pass has no child, so one
            // is made for it.
            if(m_nested_runcount == m_current_pass - 1)
            {                                   
                // The made-up child is marked aborted at 100 percent and carries one event with
                // code "1" and type 0.
                Result fakeResult = new Result();
                fakeResult.setParentResult(this);
                fakeResult.setCurrentPass(m_current_pass);
                fakeResult.setResultType(Result.ABORTED);
                fakeResult.setPercentComplete(100);
                                                
                ResultEvent fakeResultEvent = new ResultEvent("1",
                    "TEST_ABORTED");
                fakeResultEvent.setEventType(0);
                fakeResultEvent.setPassCount(m_current_pass);
                fakeResultEvent.setParentResult(fakeResult);                                     
                fakeResult.addResultEvent(fakeResultEvent);
                                
                // Adding it through addNestedResult raises the run count and rolls its pass,
                // percent and timestamp into this Result.
                addNestedResult(fakeResult);                                                                
            }
            else if(m_nested_runcount == m_current_pass)
            {            	
                // When the run count equals the current pass, the child with the highest key is
                // treated as the aborted pass and marked ABORTED.
                Result tempResult = null;
				try {
					// lastKey throws NoSuchElementException on an empty map. In that case the
					// method returns without doing anything more.
					tempResult = (Result) m_nestedResults.get(m_nestedResults
							.lastKey());
				} catch (NoSuchElementException nsee) {
					return;
				}
                if((null != tempResult) && (tempResult.getResultType() != Result.ABORTED))
                {
                    tempResult.setResultType(Result.ABORTED);
                    
                    ResultEvent[] evts = tempResult.getResultEvents();
                    
                    if( (evts != null) && (evts.length > 0) )
                    {
                        // The first stored event is rewritten in place. This works because
                        // getResultEvents returns the live event objects.
                        evts[0].setEventType(0);
                        evts[0].setEventCode("1");
                        evts[0].setEventString("TEST_ABORTED");
                    }
                    else                
                    {
                        ResultEvent fakeResultEvent = new ResultEvent("1",
                            "TEST_ABORTED");
                        fakeResultEvent.setEventType(0);
                        fakeResultEvent.setPassCount(m_current_pass);
                        fakeResultEvent.setParentResult(tempResult);                                     
                        tempResult.addResultEvent(fakeResultEvent);
                    }
                }
            }
        }

	   	if(nestedResultCount != 0)
	   	{
	   	    Iterator iterator = this.m_nestedResults.values().iterator();    		    	
	   	    while(iterator.hasNext())
	   	    {
	   	        Result tempResult = (Result)iterator.next();
    	
	   	        // Only the child whose pass equals the parent's current pass supplies the end time
	   	        // and a later timestamp.
	   	        if (tempResult.m_current_pass == m_current_pass)
	   	        {
	   	            m_current_pass = tempResult.m_current_pass;

	   	            // keep the previous end time if this pass has none
	   	            if(tempResult.m_end_time != null && !"".equals(tempResult.m_end_time))
	   	                m_end_time = tempResult.m_end_time;			

	   	            if(m_current_time.compareTo(tempResult.m_current_time) < 0)
	   	                m_current_time = tempResult.m_current_time;
	   	        }

	   	        // For a completed abort, the loop ends at the first child visited, which is the
	   	        // lowest pass. That child is marked ABORTED if its first event has type 0 and code
	   	        // "1", or is given a new abort event if it has none. Either way the method returns
	   	        // before the precedence step.
	   	        if(m_complete && m_resulttype == Result.ABORTED)
	   	        {
	   	            ResultEvent[] evts = tempResult.getResultEvents();
	   	            
	   	            if( (evts != null) && (evts.length > 0) )
	   	            {
	   	                int evtType = evts[0].getEventType();
	   	                String evtCode = evts[0].getEventCode();
                 
	   	                if((evtType == 0) &&
	   	                        ("1".equalsIgnoreCase(evtCode)))
	   	                {
	   	                    tempResult.setResultType(Result.ABORTED);
	   	                }
	   	                return;
	   	            }
	   	            else
	   	            {                                                   
	   	                ResultEvent fakeResultEvent = new ResultEvent("1",
	   	                    "TEST_ABORTED");
	   	                fakeResultEvent.setEventType(0);
	   	                fakeResultEvent.setPassCount(m_current_pass);
	   	                fakeResultEvent.setParentResult(tempResult);                                     
	   	                tempResult.addResultEvent(fakeResultEvent);       
	   	                return;
	   	            }
	   	        }

	   	        // Precedence is FAILED over UNUSUAL_STATUS over SUCCEEDED. Children of any other
	   	        // type leave the parent's type as it is. Example: children SUCCEEDED, FAILED and
	   	        // UNUSUAL_STATUS give FAILED.
	   	        if(m_complete) //if testrequest finished, rollup using a smarter technique
	   	        {
	   	            //precedence of results: failed -> unusual status -> succeeded
	   	            if(tempResult.m_resulttype == Result.FAILED)
	   	            	m_resulttype = Result.FAILED;
	   	            else if(tempResult.m_resulttype == Result.UNUSUAL_STATUS && m_resulttype != Result.FAILED)
	   	            	m_resulttype = Result.UNUSUAL_STATUS;
	   	            else if(tempResult.m_resulttype == Result.SUCCEEDED && m_resulttype != Result.FAILED && m_resulttype != Result.UNUSUAL_STATUS)
	   	            	m_resulttype = Result.SUCCEEDED;
	   	        }
	   	    }
	   	}
    }

    
	/**
	 * 0: In Progress
	 * 1: Suspended
	 * 2: Failed
	 * 3: Aborted
	 * 4: Succeeded
	 * 5: Unusual status
	 * 6: Pending
	 */
	
	public static final int IN_PROGRESS = 0;
	public static final int SUSPENDED = 1;
	public static final int FAILED = 2;
	public static final int ABORTED = 3;
	public static final int SUCCEEDED = 4;
	public static final int UNUSUAL_STATUS = 5;
	public static final int PENDING = 6;			

	
	//XML Serialization 
	public static final String XMLTAG = "Result";
	/**
	 * These names are the XML attribute keys that toXML writes on the Result element.
	 */
	public static final String XMLTIMESTAMP = "timestamp";
	public static final String XMLTYPE = "type";
	public static final String XMLCURRENTPASS = "currentpass";
	public static final String XMLTOTALPASSES = "totalpasses";
	public static final String XMLPERCENTCOMPLETE = "percentcomplete";
	public static final String XMLISCOMPLETE = "iscomplete";
	public static final String XMLSTARTTIME = "starttime";
	public static final String XMLENDTIME = "endtime";
	public static final String XMLTIMECOMPLETED = "timecompleted";
	
	/**
	 * This caps how many passes are kept. addNestedResult evicts the lowest pass before inserting
	 * a new one once this many are stored.
	 */
	public static final int MAX_NESTED_RESULTS = 25;
	
	/**
	 * -1 is the unset value for type and pass counters. toString and toXML print it as is.
	 */
	private int m_resulttype = -1;
	private int m_percent_complete = 0; 
	private int m_current_pass = -1;
	private int m_total_passes = -1;
	/**
	 * Counts addNestedResult calls, including replacements. Only clearAll resets it.
	 */
	private int m_nested_runcount = 0;
	/**
	 * Defaults to the creation time. Rollups replace it only with a later child timestamp.
	 */
	private Date m_current_time = new Date();
	private boolean m_complete = false;
	private Hashtable m_attributes = null;
	private ITestRequest m_testRequest = null;
	private boolean m_isNested = false;
	private Result m_parentResult = null;
	/**
	 * Start and end times must be in PKGDATEFORMATSTRING form for computeTestTime to produce a
	 * duration.
	 */
	private String m_start_time = "";
	private String m_end_time = "";

	private java.util.Collection m_events = null;
	/**
	 * Keys are Integer pass numbers, so iteration and lastKey follow ascending pass order.
	 */
	private TreeMap m_nestedResults = null;
    
    /** Formatting string for date parsing */
	public static final String PKGDATEFORMATSTRING = "EEE MMM dd HH:mm:ss yyyy";
}
