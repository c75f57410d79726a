package com.selnenia.oma.common.collaboration;

import com.selnenia.oma.db.JniODB;

/**

 Encapsulates the relationship between a RemoteCollaborator and the Java Thread that is listening for 

 notifications through that collaborator.

 

 **/

class RemoteCollaboratorThreadAssociation

{

      Thread 			m_thread 			= null;

      Runnable 			m_collaborator 	= null;



      public RemoteCollaboratorThreadAssociation( Runnable a_collaborator )

      {

		m_collaborator = a_collaborator;

      }



      public void startThread( )

      {

		if( m_thread == null )

		{

		    m_thread = new Thread( m_collaborator, JniODB.A_B_C_D( "" ) );

		    m_thread.start( );

		}

      }



	public void waitForThread( )

	{

		if( m_thread != null )

		{

		    try

		    {

				m_thread.join( );

		    }

		    catch( InterruptedException ie )

		    {

				// ignore

		    }

		}

		m_thread = null;

	}

}
