package com.selnenia.diagnostic.obj;

/**
 * Implementations return XML text for the object, not a document object, so callers can join the
 * fragments together.
 */
public interface IXMLSerializable {

	/**
	 * Converts the object to it's XML representation
	 * 
	 * @param recurse <i>true</i> if children of this object should be included in the serialization,
	 * otherwise <i>false</i>
	 * @param filter serialization filter
	 * @return String XML representation
	 */
	public String toXML( boolean recurse, XMLSerializationFilter filter );
	
}
