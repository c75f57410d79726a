package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.collaboration.INotification;

/**
 * This is the class that the user will construct to get notifications
 * via a specific notification type id.
 * @see NotificationNetwork
 */
public class NotificationNetworkCollaborator 
    extends NNC
{

    private String name;

    /**
     * Constructor that will allow user to get notification
     * @param titleID
     */
    public NotificationNetworkCollaborator(String titleID) 
    {
        // The title id is kept as given and used as-is for both registration and notification
        // creation.
        this.name = titleID;
    }

    public int registerForNotification() 
    {
        return regForNotification(name);
    }

    /**
     * This function is made available for JNI use, works
     * with the NNC.NNotify().
     */
    public static void NNNotify(String s1, String s2, Byte[] abyte0) {
        // Static wrapper kept so the call can be made through this class as well as through NNC.
        NNC.NNotify(s1, s2, abyte0);
    }

    /**
     * Creates the notification and fills it with the native notification data
     */
    public INotification createNotification(int notificationIllDoNothing) 
    {
        NotificationNetwork note = new NotificationNetwork(name, notificationIllDoNothing);
        // The data is pulled only after the object exists, so the returned notification already
        // holds the native payload.
        retrieveNotificationData(note);
        return note;
    }

}
