/*
 * Keeps one process-wide broker that creates command-line plugins by class name through
 * reflection. It caches each plugin in a pool, so later requests with the same name reuse it. All
 * entry points are synchronized on the class or the instance.
 */
package com.selnenia.oma.cliplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

import java.util.Enumeration;
import java.util.Hashtable;

public class CLIPBroker {

 private static final OMALogging _log = OMALogging.getInstance();
 private static CLIPBroker _clipb = null;
 private Hashtable _clipPool = new Hashtable(31); //initial capacity of the plugin pool
        // private constructor!!!
  private CLIPBroker() {
  }

 public synchronized static CLIPBroker getInstance() {
	 if (_clipb==null) _clipb = new CLIPBroker();
        return _clipb;
 }

 public synchronized static void destroyInstance() {
	 if (_clipb!=null){
		 // Destroys pooled plugins and drops the singleton, so the next getInstance builds a
		 // broker with a fresh pool.
		 _clipb.destroyDBPool();
		_clipb = null;
	 }
 }

 protected synchronized void destroyDBPool()
 {
	if (_clipPool != null)
	{
		IOMACLIPlugin clip;
		for (Enumeration e = _clipPool.elements() ; e.hasMoreElements() ;) {
		     clip = (IOMACLIPlugin)e.nextElement();
		     clip.destroyCLIP();
		     _clipPool.remove(clip);
   		}

		_clipPool = null;
	}
 }

 public synchronized IOMACLIPlugin getCLIPlugin(String clipName) throws InitializationException{
	 IOMACLIPlugin clip = null;

	 if (clipName == null || clipName.length() < 1) throw new InitializationException("getCLIPlugin: clipName required!");
	 // Reached only through a broker reference kept from before destroyInstance.
	 if (_clipPool == null) throw new InitializationException("getCLIPlugin: broker has been destroyed");

	/* Reuse the cli plugin if possible otherwise create new one*/
	if ((clip=(IOMACLIPlugin)_clipPool.get(clipName))==null) {
		try {
			// clipName must name a class with a public no-argument constructor that implements
			// IOMACLIPlugin; any failure becomes InitializationException.
			clip = (IOMACLIPlugin)(Class.forName(clipName).newInstance());
		} catch (Exception e) {
			_log.write(1, "getCLIPlugin: can't find databridge for "+clipName);
			throw new InitializationException("getCLIPlugin: can't find databridge for "+clipName);
		}
		_clipPool.put(clipName, clip);
	}
	return clip;
  }
}
