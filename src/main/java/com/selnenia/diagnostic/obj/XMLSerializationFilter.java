/*
 * Carries options for the toXML methods: a filter type, a component group and a locale. Test,
 * ResultEvent, TestRequest and TestCollectionDifferences read the locale, and a non-null one turns
 * on translation or locale-specific date formatting.
 */
package com.selnenia.diagnostic.obj;

import java.util.Locale;

public class XMLSerializationFilter {
	public static final int IDEVICE_FILTER = 0;
	public static final int ITEST_FILTER = 1;
	public static final int PACKAGE_FILTER = 2;
	public static final int TOPRESULTONLY_FILTER = 3;
	
	/**
	 * Stays -1 until set, which matches none of the four filter constants.
	 */
	private int m_filterType = -1;
	private ComponentGroup m_componentGroup = null;
	private Locale m_locale = null;
	
	public XMLSerializationFilter() {}
	
	public XMLSerializationFilter(Locale locale) {
		m_locale = locale;
	}
	
	public XMLSerializationFilter(int filterType) {
		m_filterType = filterType;
	}
	
	public void setFilterType(int filterType) {
		m_filterType = filterType;
	}
	
	public int getFilterType() {
		return m_filterType;
	}
	
	public void setComponentGroup(ComponentGroup componentGroup) {
		m_componentGroup = componentGroup;
	}
	
	public ComponentGroup getComponentGroup() {
		return m_componentGroup;
	}
	
	public void setLocale(Locale locale) {
		m_locale = locale;
	}
	
	public Locale getLocale() {
		return m_locale;
	}
}
