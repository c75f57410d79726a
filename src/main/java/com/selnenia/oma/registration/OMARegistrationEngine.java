/*
 * Finds application registration classes through the jars on the class path, keeps one registry of
 * them grouped by lowercase program name, and builds a merged component tree that is pruned by
 * user rights. getInstance creates the single engine and runs refreshApp once. refreshApp turns
 * jar names into candidate class names and passes each to addClass, which creates and files the
 * registrations. getComponentTree asks each registration of a program for its components and folds
 * them into one tree through normalizeAppComponent and mergeMenuItems. It then prunes that tree in
 * place with checkComponentUserRights, while session and server listeners sit in vectors that also
 * act as their locks.
 */
package com.selnenia.oma.registration;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.NoSuchComponentException;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMAVirtualComponent;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.webplugins.IOMAWebPlugin;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class OMARegistrationEngine  {

	//*****************************************************************
	// Debugging variables
	//*****************************************************************
	private static final OMALogging _log = OMALogging.getInstance();

	/**
	 * Creates the engine lazily under the class lock, so init, and with it the class-path scan,
	 * runs only on the first call.
	 */
	public static synchronized OMARegistrationEngine getInstance()	{
		if(m_this == null)
		{
			m_this = new OMARegistrationEngine();
	    	m_this.init();
		}
		return m_this;
	}

	/*
	*  @param programName The program that produced data
	*/
	public int getRegisteredObjectCount(String programName)	{
		// Program names are looked up in lowercase, as addClass stores them. A null programName
		// throws NullPointerException, and an unknown program counts as zero.
		if(m_hRegisteredObjects.containsKey(programName.toLowerCase()) )	{
			return ((Vector)(m_hRegisteredObjects.get(programName.toLowerCase()))).size();
		}
		else
			return 0;
	}

	/*
	*  Assumes OMSA program.
	*/
	public int getRegisteredObjectCount()	{
		return getRegisteredObjectCount("omsa");
	}

	/**
	 * nWhich indexes the program's vector in registration order, where a registration named hip
	 * sits at 0. An out-of-range index throws ArrayIndexOutOfBoundsException from elementAt, and
	 * an unknown program throws a plain Exception.
	 */
	public IOMAApplicationRegistration getRegisteredObject(String programName, int nWhich)
		throws ArrayIndexOutOfBoundsException, Exception	{
		if(m_hRegisteredObjects.containsKey(programName.toLowerCase()) )	{
			return ((IOMAApplicationRegistration)
				(((Vector)(m_hRegisteredObjects.get(programName.toLowerCase()))).elementAt(nWhich)));
		}
		else
			throw new Exception("OMARegistrationEngine.getRegisteredObject: " +
				programName.toLowerCase() + " is not a valid program");
	}

	/*
	*  Assumes OMSA program.
	*/
	public IOMAApplicationRegistration getRegisteredObject(int nWhich)
		throws ArrayIndexOutOfBoundsException	{

		IOMAApplicationRegistration appReg = null;

		// Any failure, whether the omsa program is absent or nWhich is out of range, is logged as
		// an error and rethrown as ArrayIndexOutOfBoundsException with the same message.
		try	{
			appReg = getRegisteredObject("omsa", nWhich);
		} catch (Exception e)	{
			// the omsa program has no registrations
			String errorMsg = "OMARegistrationEngine.getRegisteredObject: OMSA program not installed.";
			OMALogging.getInstance().write(OMALogging.cError, errorMsg);
			throw new ArrayIndexOutOfBoundsException(errorMsg);
		}
		return appReg;
	}

	/**
	 * Scans in order and returns the first registration whose getName equals ID, ignoring case. An
	 * entry that fails to load is skipped, and no match or an unknown program ends in an
	 * Exception.
	 */
	public IOMAApplicationRegistration getRegisteredObject(String programName, String ID)
		throws Exception	{
		IOMAApplicationRegistration appReg = null;
		if(m_hRegisteredObjects.containsKey(programName.toLowerCase()) )	{
			int nRegisteredObjectCount = getRegisteredObjectCount(programName);
			for(int index = 0; index < nRegisteredObjectCount; index++)	{
				try	{
					appReg = getRegisteredObject(programName, index);
					if( ID.equalsIgnoreCase(appReg.getName()) )	{
						return appReg;
					}
				}
				catch (Exception e)	{
					// ignore lookup errors and try the next registration
				}
			}
		}

		throw new Exception("OMARegistrationEngine.getRegisteredObject: " +
				programName.toLowerCase() + ":" + ID + " is not a valid application");
	}

	/**
	 * Rescans the class path without clearing the registry, so addClass rejects classes already
	 * registered and only new ones are added. Returns this so calls can be chained.
	 */
	public OMARegistrationEngine refresh () {
		refreshApp();
		return this;
	}

	/*---------- Event Listeners ------------------------------------*/

	public void addSessionListener (IOMASessionListener listener)
	{
		// Listeners are compared by identity, not equals, so adding the same object twice leaves
		// one entry.
		synchronized(m_vSessionEventListeners)
		{
			for(int index = 0; index < m_vSessionEventListeners.size(); index++)
			{
				// already in registration vector
				if(listener == ((IOMASessionListener)m_vSessionEventListeners.elementAt(index)))
					return;
			}
			m_vSessionEventListeners.addElement (listener);
		}
	}

	public void removeSessionListener(IOMASessionListener listener)
	{
		synchronized(m_vSessionEventListeners)
		{
			for(int index = 0; index < m_vSessionEventListeners.size(); index++)
			{
				// found in registration vector
				if(listener == ((IOMASessionListener)m_vSessionEventListeners.elementAt(index)) )	{
					m_vSessionEventListeners.removeElementAt(index);
				}
			}
		}
	}

	/**
	 * Listeners are called in order of addition while the vector's lock is held, so an add or
	 * remove from another thread waits until every listener has been told.
	 */
	public void notifyUserLoggedIn(OMASessionEvent omaSessionEvent)
	{
		synchronized(m_vSessionEventListeners)
		{
			for(int index = 0; index < m_vSessionEventListeners.size(); index++)
			{
				((IOMASessionListener)m_vSessionEventListeners.elementAt(index)).userLoggedIn(omaSessionEvent);
			}
		}
	}

	public void notifyUserLoggedOut(OMASessionEvent omaSessionEvent)
	{
		synchronized(m_vSessionEventListeners)
		{
			for(int index = 0; index < m_vSessionEventListeners.size(); index++)
			{
				((IOMASessionListener)m_vSessionEventListeners.elementAt(index)).userLoggedOut(omaSessionEvent);
			}
		}
	}

	public void notifyUserTimedOut(OMASessionEvent omaSessionEvent)
	{
		synchronized(m_vSessionEventListeners)
		{
			for(int index = 0; index < m_vSessionEventListeners.size(); index++)
			{
				((IOMASessionListener)m_vSessionEventListeners.elementAt(index)).userTimedOut(omaSessionEvent);
			}
		}
	}

	public void addServerListener(IOMAServerListener listener)
	{
		synchronized(m_vServerEventListeners)
		{
			for(int index = 0; index < m_vServerEventListeners.size(); index++)
			{
				// already in registration vector
				if(listener == ((IOMAServerListener)m_vServerEventListeners.elementAt(index)))
					return;
			}
			_log.write(OMALogging.cDebug, "OMARegistrationEngine.addServerListener: " +
			listener.getClass().getName());
			m_vServerEventListeners.addElement(listener);
		}
	}

	public void removeServerListener(IOMAServerListener listener)
	{
		synchronized(m_vServerEventListeners)
		{
			for(int index = 0; index < m_vServerEventListeners.size(); index++)
			{
				// found in registration vector
				if(listener == ((IOMAServerListener)m_vServerEventListeners.elementAt(index)) )	{
					_log.write(OMALogging.cDebug, "OMARegistrationEngine.removeServerListener: " +
						listener.getClass().getName());
					m_vServerEventListeners.removeElementAt(index);

				}
			}
		}
	}

	public void notifyServerStart(OMAServerEvent omaServerEvent)
	{
		// Reloads registrations before telling listeners, so they see the classes found on the
		// class path at start.
		init();
		synchronized(m_vServerEventListeners)	{
			for(int index = 0; index < m_vServerEventListeners.size(); index++)
			{
				_log.write(OMALogging.cDebug, "OMARegistrationEngine.notifyServerStart: " +
					m_vServerEventListeners.elementAt(index).getClass().getName());
				((IOMAServerListener)m_vServerEventListeners.elementAt(index)).serverStart (omaServerEvent);
			}
		}
	}

	public void notifyServerShutdown(OMAServerEvent omaServerEvent)
	{
		synchronized(m_vServerEventListeners)	{
			for(int index = 0; index < m_vServerEventListeners.size(); index++)
			{
				_log.write(OMALogging.cDebug, "OMARegistrationEngine.notifyServerShutdown: " +
					m_vServerEventListeners.elementAt(index).getClass().getName());
				((IOMAServerListener)m_vServerEventListeners.elementAt(index)).serverShutdown(omaServerEvent);
			}
   		}

   		// instruct the Data Bridge broker to destroy its instance
		_log.write(OMALogging.cDebug, "OMARegistrationEngine.notifyServerShutdown: " +
				"calling DataBridgeBroker destroy");
		// Runs only after every server listener has returned from serverShutdown.
		DataBridgeBroker.destroyInstance();
	}

	/**
	 * Private, so getInstance is the only way to get an engine.
	 */
	private OMARegistrationEngine () {
	}

	private void init()
	{
		refreshApp();
	}

	/**
	 * Also clears the cached tree, so getCurrentComponentTree returns null until the next
	 * getComponentTree.
	 */
	private void refreshApp()	{
		// load the classes for all application registrations
		m_componentTree = null;

		// Each jar on the class path, e.g. ".../omxy.jar", yields the class name
		// "OMXYRegistration", tried first under "com.selnenia.xy", then "com.selnenia.oma.registration",
		// then unqualified.
		String namesOfEntries = System.getProperty ("java.class.path");
		String pathSeparator = System.getProperty ("path.separator");
		// Splits the class path on the platform separator, and StringTokenizer drops empty
		// entries.
		StringTokenizer stringTokenizer = new StringTokenizer (namesOfEntries, pathSeparator, false);
		String fileName = "";
		String classNameDefault = null;
		while (stringTokenizer.hasMoreTokens ()) {
			fileName = stringTokenizer.nextToken();

			if (fileName.endsWith(".jar"))	{
				File file = new File(fileName);
				// Only the file name counts, so the directory part of a jar path never affects the
				// class name.
				fileName = file.getName();
				int jarPosition = fileName.indexOf(".jar");
				String overridePackage = fileName.substring(0, jarPosition).toUpperCase();
				boolean isInstalled = false;

				// For foo.jar this gives FOORegistration, which lacks the om prefix, so only
				// com.selnenia.oma.registration.FOORegistration and then the bare FOORegistration
				// are tried.
				classNameDefault = overridePackage + "Registration";
				// a jar named omXX.jar maps to the registration class com.selnenia.xx.OMXXRegistration
				if (classNameDefault.toLowerCase().startsWith("om"))	{
					// isInstalled is also true when the class was already registered, because
					// addClass(String) reports a duplicate as true.
					isInstalled = this.addClass(
						"com.selnenia." + fileName.substring(2, jarPosition).toLowerCase() +
						 "." + classNameDefault);
				}

				// then try the default registration package
				if (!isInstalled)
					isInstalled = this.addClass("com.selnenia.oma.registration." + classNameDefault);

				// if above didn't work, try overriding registration
				if (!isInstalled)
					this.addClass(classNameDefault);

				// for OMxxRegistration also try the unqualified name, then the com.selnenia.xx package
				if (classNameDefault.toLowerCase().startsWith("om"))	{
					// This repeats earlier candidates. addClass(Class) rejects one that is already
					// filed as a duplicate, which counts as true here, so nothing is filed twice.
					if (!this.addClass(classNameDefault))
						this.addClass ("com.selnenia." + fileName.substring(2, jarPosition).toLowerCase() +
							 "." + classNameDefault);
				}
			}
		}

		// global preference registration, always added
		this.addClass ("com.selnenia.oma.registration.GlobalPrefRegistration");

		// The listing is built only at debug level, so getName and toString of the registrations
		// are not called otherwise.
		if (OMALogging.getInstance().getLogLevel() >= OMALogging.cDebug)	{
			OMALogging.getInstance().write(OMALogging.cDebug, "OMARegistrationEngine.refreshApp: " +
				"registered applications:");
			Enumeration enumVectors = m_hRegisteredObjects.elements();
			IOMAApplicationRegistration appReg = null;
			Vector applications = null;
			while(enumVectors.hasMoreElements())	{
				applications = (Vector)(enumVectors.nextElement());
				for(int index = 0; index < applications.size(); index++)	{
					appReg = (IOMAApplicationRegistration)(applications.elementAt(index));
					OMALogging.getInstance().write(OMALogging.cDebug, "OMARegistrationEngine.refreshApp: " +
						appReg.getProgramName() + ":" + appReg.getName() + ":" + appReg.toString());
				}
			}
		}
	}

	/**
	 * Throws IllegalAccessException when any program already holds an instance of this class or of
	 * a subclass (isInstance), so the class is instantiated at most once while it stays
	 * registered.
	 */
	protected void addClass (Class registrationClass)
		throws IllegalAccessException, InstantiationException	{

		Vector applications = null;
		IOMAApplicationRegistration appReg = null;
		Enumeration enumVectors = m_hRegisteredObjects.elements();
		while (enumVectors.hasMoreElements())	{
			applications = (Vector)(enumVectors.nextElement());
			for(int index = 0; index < applications.size(); index++)	{
				// if already registered, exception
				if(registrationClass.isInstance(applications.elementAt(index)) == true) {
					OMALogging.getInstance().write(OMALogging.cDebug,
						"OMARegistrationEngine.addClass: application " + registrationClass.getName() +
						" already registered.");

					throw new IllegalAccessException ();
				}
			}
		}

		// If got to here, application is not registered so register it
		OMALogging.getInstance().write (9,
			"OMARegistrationEngine.addClass: registering " + registrationClass.getName());
		// newInstance needs an accessible no-argument constructor, and its InstantiationException
		// or IllegalAccessException passes up to addClass(String).
		appReg = (IOMAApplicationRegistration)(registrationClass.newInstance());

		// Registrations with no program name go under omsa. Others are keyed in lowercase to match
		// the lookups.
		String program = appReg.getProgramName();
		if(program == null)
			program = "omsa";
		else
			program = program.toLowerCase();
		applications = null;
		if(m_hRegisteredObjects.containsKey(program) )	{
			applications = (Vector)(m_hRegisteredObjects.get(program));
			OMALogging.getInstance().write(OMALogging.cDebug,
				"OMARegistrationEngine.addClass: got vector for program " + program);
		}
		else	{
			applications = new Vector ();
			m_hRegisteredObjects.put(program, applications);
			OMALogging.getInstance().write(OMALogging.cDebug,
				"OMARegistrationEngine.addClass: added vector for program " + program);
		}

		OMALogging.getInstance().write(OMALogging.cDebug,
			"OMARegistrationEngine.addClass: registering " + appReg.getProgramName() + "." + appReg.getName());
		// A registration named hip, in any case, goes to the front, so getComponentTree merges its
		// components first and they become the lead components the others fold into. All other
		// registrations keep their arrival order.
		if (appReg.getName().equalsIgnoreCase("hip")) {
			applications.insertElementAt(appReg, 0);
		}
		else {
			applications.addElement(appReg);
		}
	}

	/**
	 * Returns true when the class is filed now or was already registered. Returns false when the
	 * class is not found, cannot be instantiated, or has no matching interface or base class.
	 */
	protected boolean addClass (String className) {
		boolean registered = false;

		try
		{
			Class registrationClass = Class.forName(className);

			Class interfaces[] = registrationClass.getInterfaces();
			Class baseClass = null;
			for (int index = 0; index < interfaces.length; index++)	{
				OMALogging.getInstance().write (9,
					"OMARegistrationEngine.addClass: interface " + interfaces[index].getName());

				// Only interfaces the class declares itself are checked, matched by a substring of
				// their name. Interfaces inherited through a superclass are left to the base-class
				// walk below.
				if(interfaces[index].getName().indexOf("IOMAApplicationRegistration") >= 0) {
					registered = true;
					addClass (registrationClass);
					break;
				}
			}

			if(!registered)	{
				baseClass = registrationClass;
				// Stops at the first superclass whose name contains OMAApplicationRegistration. If
				// it runs past Object, baseClass ends as null and the class is not registered.
				do {
					baseClass = baseClass.getSuperclass();
					if(baseClass == null)
						break;
				}// walk up until a base class named like OMAApplicationRegistration is found
				while(baseClass.getName().indexOf("OMAApplicationRegistration")< 0);

				if (baseClass != null) {
					registered = true;
					addClass (registrationClass);
				}
			}
		}
		catch (ClassNotFoundException e)
		{}
		catch (IllegalAccessException e)
		{}
		catch (InstantiationException e)
		{
			// An IllegalAccessException, which means a duplicate, leaves registered true. Only a
			// failed instantiation resets it.
			registered = false;
		}

		return registered;
	}

	// Merges the menu items of secondSource into firstSource. A menu item that
	// already exists on firstSource is not added again; its sub menu items are
	// merged instead.
	private void mergeMenuItems(IOMAComponent firstSource, IOMAComponent secondSource) {
		// Both counts are read on entry, so items appended during the loop are not matched again.
		// Example: first has Logs with sub item Alert, and second has Logs with Alert (URL u) and
		// Trace, plus Help. Alert gets URL u, Trace is added under Logs, and Help is appended to
		// first.
		Vector firstSourceMenuItemList=firstSource.getMenuItemList();
		Vector secondSourceMenuItemList=secondSource.getMenuItemList();
		int secondSourceCount=secondSourceMenuItemList.size();
		int firstSourceCount=firstSourceMenuItemList.size();

		for(int secondLoop=0; secondLoop < secondSourceCount; secondLoop++ ) {
			OMAMenuItem second = (OMAMenuItem)secondSourceMenuItemList.elementAt(secondLoop);
			boolean addSecondMenuItemToFirstSource = true ;

			for(int firstLoop=0; firstLoop <firstSourceCount; firstLoop++) {
				OMAMenuItem first = (OMAMenuItem)firstSourceMenuItemList.elementAt(firstLoop);
				if (!(second.getItemName().equalsIgnoreCase(first.getItemName()))) {
					continue;
				}

				addSecondMenuItemToFirstSource = false ;
				// now need to check for LSNB menu items to move over
				Vector secondSubNavMenuItemList=second.getMenuItemList();
				Vector firstSubNavMenuItemList=first.getMenuItemList();

				int secondSubNavCount = secondSubNavMenuItemList.size();
				int firstSubNavCount=firstSubNavMenuItemList.size();

				for(int j=0; j < secondSubNavCount; j++ ) {
					OMAMenuItem secondSub=(OMAMenuItem) secondSubNavMenuItemList.elementAt(j);
					boolean foundSecondSub = false ;
					for(int i=0; i < firstSubNavCount; i++) {
						OMAMenuItem firstSub =(OMAMenuItem)
							firstSubNavMenuItemList.elementAt(i);
						if(secondSub.getItemName().equalsIgnoreCase(firstSub.getItemName())) {
							foundSecondSub = true ;

							// since already known, just replace contextURL if not empty
							// for that menu item
							if (!(secondSub.getContextURL().equals(""))) {
								firstSub.setContextURL(secondSub.getContextURL());
							}
						}
					}

					if (foundSecondSub == false) {
						first.addMenuItem(secondSub);
					}
				}
			}

			if(addSecondMenuItemToFirstSource) {
				firstSourceMenuItemList.addElement(second);
			}
		}
	}

	//
	// take component parts of transientComponent and normalize as a
	// leadComponent
	//
	private void normalizeAppComponent(IOMAComponent rootComponent, IOMAComponent leadComponent,
		IOMAComponent transientComponent) {
		boolean foundComponent = false;
		IOMAComponent leadChildComponent = null;
		IOMAComponent transientChildComponent = null;

		// When the names match, ignoring case, the transient's parts are merged into
		// leadComponent. Otherwise the whole transient becomes a child of rootComponent.
		if (leadComponent.getComponentName().equalsIgnoreCase(transientComponent.getComponentName())) {
			if(leadComponent.getComponentName().equalsIgnoreCase("System") &&
				leadComponent.getDisplayName().equals("") ) {
				try {
					((OMAComponent)leadComponent).setDisplayName (transientComponent.getDisplayName());
				}
				catch (ClassCastException e) {
					// don't set display name if not of OMAComponent
				}
			}

			// Both components must be OMAComponent here. Any other IOMAComponent throws
			// ClassCastException, which getComponentTree catches and logs for that registration.
			OMAComponent leadOMAComp=(OMAComponent) leadComponent;
			OMAComponent transientOMAComp=(OMAComponent) transientComponent;

			// The lead keeps its own health object and takes the transient's only when it has
			// none, so the earliest merged one wins.
			if(leadOMAComp.getOMAHealthObj()==null && transientOMAComp.getOMAHealthObj()!=null) {
				_log.write(OMALogging.cInformation, "OMARegistrationEngine.normalizeAppComponent: " +
					"Health Object for "+leadComponent.getComponentName()+" registered by " +
					transientOMAComp.getApplicationName());

				leadOMAComp.setOMAHealthObj(transientComponent.getOMAHealthObj());
			}

			/*
			 * add all virtual components of the transient component to the lead component
			 */
			Vector component_tree_virtualList = transientComponent.getVirtualComponents();
			int component_treeTertiaryVirtualListSize = component_tree_virtualList.size();
			for (int k = 0; k < component_treeTertiaryVirtualListSize; k++){
				leadOMAComp.addVirtualComponent((OMAVirtualComponent) component_tree_virtualList.elementAt(k));
			}

			/*
			 * merge the menu items of the transient component into the lead
			 * component; a non-empty context URL of the transient sub menu item
			 * replaces that of the lead one, an empty one leaves it as is.
			*/
			mergeMenuItems(leadComponent, transientComponent);

			Vector leadChildComponents = leadComponent.getComponentList();
			// The lead child count is read before the loop, so a transient child appended below is
			// not matched against later transient children of the same name.
			int leadChildComponentsSize = leadChildComponents.size();
			Vector transientComponents = transientComponent.getComponentList();
			int transientComponentsSize = transientComponents.size();

			for(int i = 0; i < transientComponentsSize; i++ ) {
				transientChildComponent = (IOMAComponent) (transientComponents.elementAt(i));
				foundComponent = false;
				for(int j = 0; j < leadChildComponentsSize; j++) {
					leadChildComponent = (IOMAComponent) (leadChildComponents.elementAt(j));

					if(transientChildComponent.getComponentName().equalsIgnoreCase(
						leadChildComponent.getComponentName() ))
					{
						foundComponent = true;
						// The recursion passes leadComponent as root only when the names already
						// match, so the adding branch is reached only from the top-level calls in
						// getComponentTree.
						normalizeAppComponent(leadComponent, leadChildComponent, transientChildComponent);
						break;
					}
				}

				if(foundComponent == false) {
					leadComponent.addComponent(transientChildComponent);
				}
			}
		}
		else {
			rootComponent.addComponent(transientComponent);
		}
	}

	/**
	 * Returns true when the caller should remove component, and prunes its menu items, sub items
	 * and child components in place as it goes. A rights value of zero or less means no
	 * requirement.
	 */
	private boolean checkComponentUserRights (IOMAComponent component, int userRights) {
		_log.write(OMALogging.cDebug,
			"checkComponentUserRights(): userRights: " + userRights);

		int requiredUserRights = component.getRequiredUserRights();
		Vector menuItemList = component.getMenuItemList();
		// initialize removeComponent flag to true: each menu item's and sub menu-items
		// are products of this flag
		boolean removeComponent = true;
		// When the component's own requirement is unmet, it returns at once without pruning, since
		// the caller drops the whole subtree.
		if (requiredUserRights > 0 && userRights < requiredUserRights)	{
			// remove this component and EXIT out of this method
			return removeComponent;
		}

		OMAMenuItem menuItem = null;
		Vector menuItemSubWindowList = null;
		int menuItemSubWindowListSize = 0;
		for (int i = 0; i < menuItemList.size(); i++) {
			menuItem = (OMAMenuItem) menuItemList.elementAt(i);
			_log.write(OMALogging.cDebug,
				"Comp: " + component.getComponentName() + " SNB: " +  menuItem.getItemName());
			int itemLevelRights = menuItem.getRequiredUserRights();
			// Stays true unless some sub item survives, so a menu item with no sub items is always
			// removed.
			boolean removeMenuItem = true;
			// the menu item stays only if the user has its rights and one of its sub items stays
			if(itemLevelRights <= 0 || userRights >= itemLevelRights) {
				menuItemSubWindowList = menuItem.getMenuItemList();
				menuItemSubWindowListSize = menuItemSubWindowList.size();
				for(int k = 0; k < menuItemSubWindowListSize; k++ ) {
					OMAMenuItem newMenuItem = (OMAMenuItem) menuItemSubWindowList.elementAt(k);
					int removePageLevelRights= newMenuItem.getRequiredUserRights();
					int pluginUserRightsRequired=0;
					// Sub items with no own rights requirement (zero or less) are checked against
					// their plugin; a sub item with a positive requirement is removed when the
					// user lacks it and otherwise counted as staying.
					if(removePageLevelRights <= 0) {
						String contextURL = newMenuItem.getContextURL();
						// check if a plugin is associated with this menu item
						if(contextURL.indexOf("plugin=") != -1) {
							// For a context URL page?plugin=a.b.P&x=1, the text after the 7
							// characters of plugin= is a.b.P&x=1, and cutting at & leaves a.b.P.
							String pluginClassName = contextURL.substring(contextURL.indexOf("plugin=")+7);
							if( pluginClassName.indexOf('&') != -1) {
								pluginClassName = pluginClassName.substring(0, pluginClassName.indexOf('&'));
							}
							_log.write(OMALogging.cDebug, "plugin: "+pluginClassName);

							try {
								// A new plugin instance is created for each check of each sub
								// item. When loading fails, the requirement stays 0.
								Object plugin = Class.forName(pluginClassName).newInstance();
								int userRightsRequiredByPlugin =
									((IOMAWebPlugin)plugin).getRequiredUserRights();
								pluginUserRightsRequired=userRightsRequiredByPlugin;
								_log.write(OMALogging.cDebug, "Plugin " + pluginClassName +
									" requires following rights: " + userRightsRequiredByPlugin);
								_log.write(OMALogging.cDebug, "\n");
							}
							catch(ClassNotFoundException ce) {
								// the menu item is not removed if the plugin class is not found
								_log.write (1,
									"OMARegistrationEngine.checkComponentUserRights(): ClassNotFoundException: " + ce);
							}
							catch(InstantiationException ie) {
								_log.write (1,
									"OMARegistrationEngine.checkComponentUserRights(): InstantiationException: " + ie);
							}
							catch(IllegalAccessException ie) {
								_log.write (1,
									"OMARegistrationEngine.checkComponentUserRights(): IllegalAccessException: " + ie);
							}
						}
						// remove menu item if its user rights required is greater than user rights
						if(userRights < pluginUserRightsRequired) {
							_log.write (9, "Removing LSNB Entry: " +
								newMenuItem.getItemName() );
							menuItemSubWindowList.removeElementAt(k);
							k--; // decrement k since we now have one less LHSNB menu item
							menuItemSubWindowListSize--; // decrement number of LHSNB menu items
						}
						else {
							removeMenuItem = false;
						}
					}
					else if(userRights < removePageLevelRights) {
						_log.write (9, "Removing LSNB Entry: " +
							newMenuItem.getItemName() );
						menuItemSubWindowList.removeElementAt(k);
						k--; // decrement k since we now have one less LHSNB menu item
						menuItemSubWindowListSize--; // decrement number of LHSNB menu items
					}
					else {
						removeMenuItem = false;
					}
				}
			}

			if (removeMenuItem == true)
			{
				_log.write(OMALogging.cDebug,"Removing SNB Entry: "+menuItem.getItemName());
				menuItemList.removeElementAt(i);
				i--; // decrement i since we now have one less menu-item
			}
			else // if any sub-menu items are to remain on GUI, then this component should stay
			{
				removeComponent = false;
			}
		}

		Vector m_componentList=component.getComponentList();
		IOMAComponent abstractC;
		boolean removeComponent1 = true;
		// Child components are checked recursively against the same userRights and removed when
		// they report true.
		for (int j = 0; j < m_componentList.size(); j++ ) {
			abstractC = (IOMAComponent) m_componentList.elementAt(j);

			boolean remove = checkComponentUserRights (abstractC, userRights);

			if (remove == true) {
				_log.write(OMALogging.cDebug,
					"Removing Component child of : " + component.getComponentName()+" index: "+j);
				m_componentList.removeElementAt(j);
				j--; // decrement j since we now have one less component
			}
			else { // if any child component is to remain on GUI, then this component should stay
				removeComponent1 = false;
			}
		}

		// The component is removed only when no menu item and no child remains, so one that had
		// neither to begin with is removed too.
		if (removeComponent && removeComponent1) {
			removeComponent = true;
		}
		else {
			removeComponent = false;
		}


		if (removeComponent == true) {
			return true;
		}
		else {
			return false;
		}
	} // end method

	/**
	 * Returns the tree built by the last getComponentTree, or null before the first call or after
	 * refresh.
	 */
	public IOMAComponent getCurrentComponentTree() {
		return m_componentTree;
	}

	/**
	 * Builds a new tree on each call and replaces the one getCurrentComponentTree returns. It is
	 * synchronized so concurrent builds do not interleave on the shared field.
	 */
	public synchronized IOMAComponent getComponentTree(String program, int userRights, Locale locale)	{
		// A registration's top-level component named Sp_Application merges into this root, and any
		// other name becomes a child of it.
		m_componentTree = new OMAComponent ("Sp_Application", "nohelp", "oma");
		IOMAApplicationRegistration appReg = null;
		int nRegisteredObjectCount = getRegisteredObjectCount(program);
		_log.write(OMALogging.cVerbose,
			"OMARegistrationEngine.getComponentTree: program " + program + " with applications " +
			nRegisteredObjectCount);

		for(int index = 0; index < nRegisteredObjectCount; index++) {
			try	{
				appReg = getRegisteredObject(program, index);
				Vector componentList = appReg.getComponentList (locale);
				if (componentList == null)
					continue;
				int componentSize = componentList.size();

				for (int componentListIndex = 0; componentListIndex < componentSize; componentListIndex++)	{
					IOMAComponent component_tree = (IOMAComponent) componentList.elementAt(componentListIndex);
					// If first item on list, add it directly
					Vector allComponentList = m_componentTree.getComponentList();					
					// With an empty root, normalizing against the root itself adds the component
					// as a child unless it has the root's name.
					if(allComponentList.size() == 0)	{
						normalizeAppComponent(m_componentTree, m_componentTree, component_tree);
					}	
					else	{
						String component_treeName = component_tree.getComponentName();
						IOMAComponent leadComponent = null;
						boolean foundLeadComponent = false;
						for(int i=0; i<allComponentList.size();i++)	{
							leadComponent = (IOMAComponent) allComponentList.elementAt(i);
							if(leadComponent.getComponentName().equalsIgnoreCase(component_treeName))	{
								foundLeadComponent = true;
								break;
							}
						}
	
						// A match where the lead or the transient has a null component list is
						// skipped, so that component stays out of the tree.
						if(foundLeadComponent)	{
							// if both lead and transient component have component lists, only
							// then recurse further down the component tree.
							if( leadComponent.getComponentList()!=null && component_tree.getComponentList()!=null) {
								dumpComponent (m_componentTree);
								normalizeAppComponent(m_componentTree, leadComponent, component_tree);
							}
						}
						else {
							// No top-level component of that name exists yet, so normalizing
							// against the root appends it.
							dumpComponent (m_componentTree);
							normalizeAppComponent(m_componentTree, m_componentTree, component_tree);
						}
					}
				}
			}
			catch (OMAComponentListCreationException e)
			{
				// The failing registration is logged and skipped, and any components it merged
				// before failing stay in the tree.
				OMALogging.getInstance().write(OMALogging.cError, "OMARegistrationEngine.getComponentTree(): " +
					"Error in getting application component tree: " + e);
			}
			catch (Exception e)
			{
				OMALogging.getInstance().write(OMALogging.cError, "OMARegistrationEngine.getComponentTree(): " +
					"Error in merging application component tree: " + e);
			}
		}

		// The returned flag is ignored, so the root itself stays even when nothing in it survives.
		checkComponentUserRights(m_componentTree, userRights);
		try {
		System.out.println ("Name of component with ID 999: " + m_componentTree.getComponentById("999").getComponentName());
		}
		catch (NoSuchComponentException e)
		{}
		return m_componentTree;
	}

	public IOMAComponent getComponentTree (int userRights, Locale locale)
	{
		// OMSA is lowercased in the lookups, so it selects the omsa registrations.
		return getComponentTree ("OMSA", userRights, locale);
	}

	/**
	 * Logs the tree depth first at verbose level, writing each component's menu items inside its
	 * element before its children.
	 */
	public static void dumpComponent (IOMAComponent outComponent)	{
		_log.write(OMALogging.cVerbose, "<Component name=\"" + outComponent.getComponentName() +
			"\" display=" +"'"+outComponent.getDisplayName() +"'" + " help = \"" + outComponent.getHelpContext() + "\">");
		_log.write(OMALogging.cVerbose, OMAMenuItem.getXMLString(outComponent.getMenuItemList()));

		Vector menuItemList = outComponent.getComponentList();
		int menuItemListSize = menuItemList.size();
		IOMAComponent abstractC;
		for(int i = 0; i < menuItemListSize; i++) {
			abstractC = (IOMAComponent) menuItemList.elementAt(i);
			dumpComponent (abstractC);
		}
		_log.write(OMALogging.cVerbose, "</Component>");
	}

	/**
	 * Prints each registered application's display name, grouped by program, and skips entries
	 * whose lookup fails.
	 */
	public static void unitTest(String argv[]) {
		OMARegistrationEngine App = OMARegistrationEngine.getInstance();

		System.out.println("OMARegistrationEngine.unitTest: Registered applications:");

		// dump all registered objects
		Enumeration enumHashtable = App.m_hRegisteredObjects.keys();
		IOMAApplicationRegistration appReg = null;
		String program = "";
		while(enumHashtable.hasMoreElements())	{
			program = (String) enumHashtable.nextElement();
			for(int index = 0; index < App.getRegisteredObjectCount(program); index++) {
				try	{
					appReg = App.getRegisteredObject(program, index);
					System.out.println("OMARegistrationEngine.unitTest: " +
						appReg.getDisplayName());
				}
				catch (Exception e)	{
					// just let it go
				}
			}
		}
	}
	 // end unitTest

	/*---------- Private areas ------------------------------------*/

	private Hashtable m_hRegisteredObjects = new Hashtable ();
	private IOMAComponent m_componentTree;
	/**
	 * Set once by getInstance and never reset.
	 */
	private static OMARegistrationEngine m_this = null;

	/**
	 * Each listener vector is also the lock for adding, removing and notifying its listeners.
	 */
	private Vector m_vSessionEventListeners = new Vector();
	private Vector m_vServerEventListeners = new Vector();
}
