/*
 * Declares the logging contract and its level codes, which rise from NOLOG to ALL so numeric
 * comparisons order them.
 */
package com.selnenia.diagnostic.engine.log;

public interface ILog {
	
	public final static int NOLOG = 0x5E;
	public final static int EXCEPTION = 0x5F;
	public final static int ERROR = 0x60;
	public final static int DEBUG = 0x61;
	public final static int ALL = 0x62;
	
	public abstract void println(String s,int level);
	public abstract void print(String s,int level);
	public abstract void setLevel(int level);

}
