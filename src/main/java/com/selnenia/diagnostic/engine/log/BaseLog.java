/*
 * Filters log levels: a level passes when at or below the set level, and NOLOG never passes.
 */
package com.selnenia.diagnostic.engine.log;

public abstract class BaseLog implements ILog
{
	private int m_level = ALL;

	public void setLevel(int level)
	{
		synchronized(this)
		{
			m_level = level;
		}
	}
	
	public boolean isValid(int level)
	{
		if(level == NOLOG)
		{
			return false;
		}
		return (level <= m_level)?true:false;
	}

	
	
}
