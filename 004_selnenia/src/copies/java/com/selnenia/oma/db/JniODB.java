package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;

/**
 * Common superclass for data bridges that interface via JNI to OMADB
 * 
 */
public abstract class JniODB extends AOMADataBridge{
   static {
      try {
         // The 32-bit library is tried first; if it cannot be linked, the 64-bit one is loaded,
         // and a failure there is not caught, so the class fails to initialize.
         System.loadLibrary("omajdb32");       // this is the name of the JNI library
      } catch(java.lang.UnsatisfiedLinkError e) {
         System.out.println("JniODB.static: UnsatisfiedLinkError loading data bridge JNI - Trying 64 bits.");
         System.loadLibrary("omajdb64");      
       }
   }

   // JNI method declarations
   native long j_LP(String profilename);
   /**
    * Every native call takes the cookie returned by j_LP for the loaded profile; j_ULP releases
    * it.
    */
   native String j_SC(long cookie, String[] args);
   native String j_SCW(long cookie, String[] args);
   native int j_ULP(long cookie);
	
	
	JniODB(String sName) throws InitializationException{
		super(sName);
	}
}
