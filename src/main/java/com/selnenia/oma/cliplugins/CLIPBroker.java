package com.selnenia.oma.cliplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

import java.util.Enumeration;
import java.util.Hashtable;

public class CLIPBroker
{
    // Private members
    private static final OMALogging _log =  OMALogging.getInstance();
    /**
     * The instance is created lazily, and only while holding the class lock in getInstance.
     */
    private static CLIPBroker _clipb = null;
    private Hashtable _clipPool = null;
 
    /**
     * This method is a fully synchronized method that gets an instance of the
     * CLI plugin broker.
     * @return CLIPBroker - the singleton instance of the CLIPBroker class.
     */
    public static synchronized CLIPBroker getInstance()
    {
        if (_clipb == null)
        {
            _clipb = new CLIPBroker();
        }
        return _clipb;
    }

    /**
     * Destroys the single instance of the CLIPBroker class and all of
     * its plugins.
     */
    public static synchronized void destroyInstance()
    {
        if (_clipb != null)
        {
            _clipb.destroyDBPool();
            _clipb = null;
        }
    }
    
    /**
     * This method destroys the hash table of all the CLI plugin
     * objects, calling their destroy methods.
     */
    protected synchronized void destroyDBPool()
    {
        if (_clipPool != null)
        {
            for (Enumeration e = _clipPool.elements() ; e != null
                 && e.hasMoreElements(); )
                // Cast the plugin object as IOMACLIPlugin.
            {
                IOMACLIPlugin clip = (IOMACLIPlugin) e.nextElement();
                clip.destroyCLIP();
                // remove takes a key, but the plugin value is passed here, so entries are not
                // removed one by one; setting the pool to null afterwards drops them all.
                _clipPool.remove(clip);
            }            
            
            // After this, the old instance's pool is null and getCLIPlugin throws
            // InitializationException; destroyInstance also drops the singleton, so the next
            // getInstance builds a new pool.
            _clipPool = null;
        }
    }

    /**
     * This method is a fully synchronized method that creates a new
     * CLI plugin if there isn't a copy of it.  In this method you specify
     * the class name of the CLI plugin.
     *
     * @param clipName - String, class name of a CLI plugin. 
     * @return IOMACLIPlugin - the cached or newly created plugin.
     * @exception InitializationException The name is missing or the CLI
     *     plugin class cannot be instantiated.
     */
    public synchronized IOMACLIPlugin getCLIPlugin(String clipName)
                         throws InitializationException
    {
        IOMACLIPlugin clip = null;
 
        if (clipName == null || clipName.length() < 1)
        {
            throw new InitializationException("getCLIPlugin: clipName required!");
        }
        if (_clipPool == null)
        {
            throw new InitializationException("getCLIPlugin: broker has been destroyed");
        }
 
        // Try to get the plugin from the hash table.
        clip = (IOMACLIPlugin)_clipPool.get(clipName);
        if (clip == null)
        {
            // If we can't find the plugin then it isn't in
            // the hash table already.  So we have to create the
            // plugin here before we can store it in the hash table.
 
            try
            {
                // Class.forName plus newInstance needs a public no-argument constructor. Any
                // failure, including a wrong cast, is reported as InitializationException.
                clip = (IOMACLIPlugin)Class.forName(clipName).newInstance();                
            }
            catch(Exception e)
            {
                _log.write(OMALogging.cError,
                                "getCLIPlugin: can't find databridge for " + clipName);
                throw new InitializationException(
                                "getCLIPlugin: can't find databridge for " + clipName);
            }
 
            _clipPool.put(clipName, clip);
        }
 
        return (clip);
    }

    /**
     * This is the private constructor that
     * does nothing but create a Hashtable for the CLI plugins to be
     * stored in.
     */
    private CLIPBroker()
    {
        _clipPool = new Hashtable(31);
    }

}
