/*
 * Loads a native library when an instance is built and asks it, through one synchronized native
 * method, whether a chassis intrusion is reported; main builds one instance and prints the answer.
 */
package com.selnenia.diagnostic.obj;

public class ChassisStatus	
{	
	public ChassisStatus()
	{
		
		try
		{
			System.loadLibrary("ChassisIntrusion");
		}
		catch(UnsatisfiedLinkError unsatisfiedlinkerror)
		{
			// A failed load is only printed, along with the library search path, so the
			// constructor still returns and the error shows up at the first native call instead.
			System.out.println("ChassisStatus.ChassisStatus(): Couldn't find Chassis Intrusion JNI lib");
			System.out.println(System.getProperty("java.library.path"));
		}
	}

	public synchronized native boolean hasChassisIntrusion();

	public static void main(String args[])
	{
		ChassisStatus chassisstatus = new ChassisStatus();
		System.out.print((new StringBuffer()).append("Chassis Intrusion Status:").append(chassisstatus.hasChassisIntrusion()).toString());
	}
	
}
