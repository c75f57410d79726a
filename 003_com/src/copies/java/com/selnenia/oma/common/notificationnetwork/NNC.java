package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.collaboration.RemoteCollaborator;
import com.selnenia.oma.db.JniODB;

public abstract class NNC extends RemoteCollaborator

{

	    // Retrieves the Notification data and stores it in the

	    // NotificationNetwork object.

	protected native void retrieveNotificationData( NotificationNetwork a_NotificationNetwork );




	// Sends a notification for the given management id and event.

	protected native static void NNotify( String a_StringNeedsManagementId,

								  String a_sEvent,

								  Byte[] a_xByteBlob  );




      // Registers with the Notification Network for

      // notifications concerning the given management id.

	protected native int regForNotification( String a_sNeedsManagementId );




      // Holds the thread in a wait-state until a notification arrives 

      // through the Notification Network.

	@Override
	protected native int waitForNotification( int a_iNotificationID );

			

      // Returns the thread to execution

	@Override
	protected native void stopWaitNotification( int a_iNotificationID );

	

    	static

    	{

		try

		{

	      		System.loadLibrary( JniODB.A_B_C_D( "" ) );					

		}

		catch( UnsatisfiedLinkError ignore ) {}

    	}	

}
