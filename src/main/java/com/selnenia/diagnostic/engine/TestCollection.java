package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.engine.configloader.xml.XMLConfigLoader;
import com.selnenia.diagnostic.obj.BaseDevice;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DeviceTestPair;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.IXMLSerializable;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class provides TestCollection functionality for the diagnostics engine.
 * This allows one to access the tests in a hierarchical tree view of devices
 * under test.
 */
public class TestCollection implements Serializable, IXMLSerializable, Cloneable {

	public static final String TESTCOLLECTION_XMLTAG = "TestCollection";
	
	/**
	 * Device type value of a slave device.
	 */
	public static final int SLAVE_DEVICE = 0;
	
	/* instance variables */
	private Vector m_testCollection = null;
	
	/**
	 * Class constructor.
	 */
	public TestCollection() {
		this.m_testCollection = new Vector();
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		DiagnosticEngine.getLog().println( "protected void TestCollection.finalize()", 97 );
	}
	
	public Object clone() {
		TestCollection retval = new TestCollection();
		// Only the vector is copied. Both collections share the same device objects.
		retval.m_testCollection = (Vector) this.m_testCollection.clone();
		return retval;
	}
	
	/**
	 * Add the specified IDevice to the TestCollection.
	 * 
	 * @param device
	 */
	public synchronized void addDevice( IDevice device ) {
		this.m_testCollection.addElement( device );
	}
	
	/**
	 * Returns a representation of this object in an XML string: the XML of
	 * the root device wrapped in a TestCollection element.
	 */
	public synchronized String toXML( boolean recurse, XMLSerializationFilter filter ) {
		DiagnosticEngine.getLog().println( "public String TestCollection.toXML()", 97 );
		StringBuffer buffer = new StringBuffer();
		buffer.append( "<" ).append( TESTCOLLECTION_XMLTAG ).append( ">" );
		buffer.append( getRootDevice().toXML( recurse, filter ) );
		buffer.append( "</" ).append( TESTCOLLECTION_XMLTAG ).append( ">" );
		return buffer.toString();
	}
	
	/**
	 * Returns the differences between this object and the TestCollection
	 * object passed as a parameter, or <code>null</code> if there are none
	 * or this object could not be copied.
	 */
	public synchronized TestCollectionDifferences diff( TestCollection testcollection ) {
		DiagnosticEngine.getLog().println( "public TestCollectionDifferences TestCollection.diff(testcollection)", 97 );
		
		/* clone myself */
		TestCollection clonedSelf = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream( baos );
			oos.writeObject( this );
			ByteArrayInputStream bais = new ByteArrayInputStream( baos.toByteArray() );
			ObjectInputStream ois = new ObjectInputStream( bais );
			clonedSelf = (TestCollection) ois.readObject();
		} catch ( Exception ex ) {
			DiagnosticEngine.getLog().println( "TestCollection.diff() - Exception in cloning : " + ex.getMessage(), 95 );
			return null;
		}
		
		/* compare clone */
		IDevice[] thisDevices = clonedSelf.getAllDevices();
		IDevice[] diffDevices = testcollection.getAllDevices();
		TestCollectionDifferences retval = new TestCollectionDifferences();
		for ( int thisIndex = 0; thisIndex < thisDevices.length; thisIndex++ ) {
			if ( testcollection.m_testCollection.contains( thisDevices[thisIndex] ) == false ) {
				retval.addAddedDevice( thisDevices[thisIndex] );
			} 
		}
		for ( int diffIndex = 0; diffIndex < diffDevices.length; diffIndex++ ) {
			if ( m_testCollection.contains( diffDevices[diffIndex] ) == false ) {
				retval.addSubtractedDevice( diffDevices[diffIndex] );
			} 
		}
		
		/* return the difference object only if there is a difference */
		if ( ( retval.getAddedDevices().length == 0 ) && ( retval.getSubtractedDevices().length == 0 ) ) {
			return null;
		} else {
			clonedSelf.merge( retval );
			retval.setTestCollection( clonedSelf );
			return retval;
		}
	}
	
	/**
	 * Get all IDevice objects in the TestCollection.
	 * 
	 * @return An array of IDevice objects.
	 */
	public synchronized IDevice[] getAllDevices() {
		DiagnosticEngine.getLog().println( "public IDevice[] TestCollection.getAllDevices()", 97 );
		// The returned array is a snapshot, so later changes to the collection do not show in it.
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		return devices;
	}
	
	/**
	 * Get all ITest objects for the specified IDevice.
	 * 
	 * @param device
	 *            An IDevice object.
	 * @return An array of ITest objects.
	 */
	public synchronized ITest[] getTestsByDevice( IDevice device ) {
		DiagnosticEngine.getLog().println( "public ITest[] TestCollection.getTestsByDevice()", 97 );
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			if ( devices[deviceindex].equals( device ) ) {
				return ( devices[deviceindex].getTests() );
			}
		}
		// the device is not in this collection
		return null;
	}
	
	/**
	 * Returns a list of IDevice objects for the specified ComponentGroup. All
	 * devices returned will be related to the specified component group.
	 * 
	 * @param componentgroup
	 *            The component group to search for.
	 * @return An IDevice array of device objects for the specified component
	 *         group. If no component group matching is found, then an array
	 *         with 0 elements is returned.
	 */
	public synchronized IDevice[] getDevicesByComponentGroup( ComponentGroup componentgroup ) {
		DiagnosticEngine.getLog().println( "public IDevice[] TestCollection.getDevicesByComponentGroup(componentgroup<=" + componentgroup + ">)", 97 );
		ArrayList matchingDevices = new ArrayList();
		
		for ( Iterator iter = m_testCollection.iterator(); iter.hasNext(); ) {
			IDevice dev = (IDevice) iter.next();
			ComponentGroup componentGroups[] = dev.getComponentGroups();
			
			for ( int cgindex = 0; cgindex < componentGroups.length; cgindex++ ) {
				// A device is added once for each of its groups that matches, so the result can
				// hold the same device more than once.
				if ( componentGroups[cgindex].contains( componentgroup ) ) { 
					matchingDevices.add(dev);
				}
			}
		}
		return ( (IDevice[]) matchingDevices.toArray( new IDevice[0] ) );
	}
	
	/**
	 * Returns a list of ITest objects for the specified ComponentGroup. All
	 * devices related to the specified ComponentGroup are walked to get all
	 * tests for that ComponentGroup. All tests returned will be related to the
	 * specified ComponentGroup and are each unique.
	 * 
	 * @param componentgroup
	 *            The component group to search for.
	 * @return An ITest array. If no component group matching is found, then an
	 *         array with 0 elements is returned.
	 */
	public synchronized ITest[] getTestsByComponentGroup( ComponentGroup componentgroup ) {
		DiagnosticEngine.getLog().println( "public ITest[] TestCollection.getTestsByComponentGroup(componentgroup<=" + componentgroup + ">)", 97 );
		ITest[] retval = null;
		// The Hashtable is keyed by the test itself, so uniqueness follows the tests' equals and
		// hashCode. The order of the returned array is not defined.
		Hashtable uniqueTestHash = new Hashtable();
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ComponentGroup componentgroups[] = devices[deviceindex].getComponentGroups();
			for ( int cgindex = 0; cgindex < componentgroups.length; cgindex++ ) {
				if ( componentgroups[cgindex].contains( componentgroup ) ) {
					ITest[] tests = devices[deviceindex].getTests();
					for ( int testindex = 0; testindex < tests.length; testindex++ ) {
						if ( uniqueTestHash.get( tests[testindex] ) == null ) {
							uniqueTestHash.put( tests[testindex],  tests[testindex] );
						}
					}
				}
			}
		}
		retval = new ITest[uniqueTestHash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniqueTestHash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (ITest) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Get all component groups for all devices.
	 * 
	 * @return An array of ComponentGroup objects.
	 */
	public synchronized ComponentGroup[] getAllComponentGroups() {
		DiagnosticEngine.getLog().println( "public String[] TestCollection.getAllComponentGroups()", 97 );
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		Hashtable uniquecghash = new Hashtable();
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ComponentGroup[] componentgroups = devices[deviceindex].getComponentGroups();
			for ( int cgindex = 0; cgindex < componentgroups.length; cgindex++ ) {
				if ( uniquecghash.get( componentgroups[cgindex] ) == null ) {
					uniquecghash.put( componentgroups[cgindex], componentgroups[cgindex] );
				}
			}
		}
		ComponentGroup[] retval = new ComponentGroup[uniquecghash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniquecghash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (ComponentGroup) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Writes the System configuration to a specified File object.
	 * @param configFile A File object, reference to which to write the configuration information.
	 */
	public synchronized void writeConfiguration( File configFile ) {
		
		// The stream is closed in the finally block, whether or not writing succeeds.
		PrintWriter out = null;
		try {
			
			// Get a writer which writes to a file with the right encoding.
			out = new PrintWriter( new OutputStreamWriter( new FileOutputStream( configFile ), "UTF-8" ) );
			
			// Print the XML prolog.
			out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
			
			// Print the configuration.
			XMLSerializationFilter filter = new XMLSerializationFilter();
			out.println( this.toXML( true, filter ) );
			
			// Close the stream .
			out.flush();
			out.close();
			
		} catch ( FileNotFoundException e ) {
			DiagnosticEngine.getLog().println( "public void TestCollection.writeConfiguration(): " + e.getMessage(), 95 );
		} catch ( UnsupportedEncodingException e ) {
			DiagnosticEngine.getLog().println( "public void TestCollection.writeConfiguration(): " + e.getMessage(), 95 );
		} finally {
			if ( out != null ) {
				out.close();
			}
		}
	}
	
	/**
	 * Returns a list of unique ITest objects that are related to packages in
	 * the TestCollection. All tests returned will be unique, regardless of how
	 * many different related packages and devices the tests belong to.
	 * 
	 * @return An array of ITest objects.
	 */
	public synchronized ITest[] getAllTests() {
		DiagnosticEngine.getLog().println( "public ITest[] TestCollection.getAllTests()", 97 );
		ITest[] retval = null;
		Hashtable uniqueTestHash = new Hashtable();
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ITest[] tests = devices[deviceindex].getTests();
			for ( int testindex = 0; testindex < tests.length; testindex++ ) {
				if ( uniqueTestHash.get( tests[testindex] ) == null ) {
					uniqueTestHash.put( tests[testindex], tests[testindex] );
				}
			}
		}
		retval = new ITest[uniqueTestHash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniqueTestHash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (ITest) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Merge another <code>TestCollection</code> object with this instance.
	 * 
	 * @param testCollection
	 */
	public synchronized void merge( TestCollection testCollection ) {
		DiagnosticEngine.getLog().println( "public void TestCollection.merge(testCollection<=" + testCollection + ">)", 97 );
		
		/* find matching devices */
		IDevice[] thisDevices = getAllDevices();
		IDevice[] mergeDevices = testCollection.getAllDevices();
		for ( int mergeIndex = 0; mergeIndex < mergeDevices.length; mergeIndex++ ) {
			// -1 means no equal device exists in this collection. The device is then attached to
			// the tree by its location path.
			int matchingDeviceIndex = -1;
			for ( int thisIndex = 0; thisIndex < thisDevices.length; thisIndex++ ) {
				if ( thisDevices[thisIndex].equals( mergeDevices[mergeIndex] ) ) {
					matchingDeviceIndex = thisIndex;
					break;
				}
			}
			if ( matchingDeviceIndex == -1 ) {
				
				/* Device doesn't exist at all so make sure it's connected up to the master device tree */
				StringBuffer thisDeviceLocationPath = null;
				StringBuffer mergeDeviceLocationPath = null;
				mergeDeviceLocationPath = new StringBuffer();
				String mergeDeviceParentIdentifier = mergeDevices[mergeIndex].getDeviceParentLocation();
				if ( ( mergeDeviceParentIdentifier != null ) && ( mergeDeviceParentIdentifier.length() != 0 ) ) {
					mergeDeviceLocationPath.append( mergeDeviceParentIdentifier );
					mergeDeviceLocationPath.append( "!" );
				}
				mergeDeviceLocationPath.append( mergeDevices[mergeIndex].getDeviceLocation() );
				for ( int thisIndex = 0; thisIndex < thisDevices.length; thisIndex++ ) {
					thisDeviceLocationPath = new StringBuffer();
					String thisDeviceParentIdentifier = thisDevices[thisIndex].getDeviceParentLocation();
					if ( ( thisDeviceParentIdentifier != null ) && ( thisDeviceParentIdentifier.length() != 0 ) ) {
						thisDeviceLocationPath.append( thisDeviceParentIdentifier );
						thisDeviceLocationPath.append( "!" );
					}
					thisDeviceLocationPath.append( thisDevices[thisIndex].getDeviceLocation() );
					
					// The first device in this collection that is either the parent or a child of
					// the new device is linked and the search stops. The device is still added
					// when nothing matches, and it then stays unlinked.
					if ( ( ( mergeDeviceParentIdentifier != null ) && ( mergeDeviceParentIdentifier.equalsIgnoreCase( thisDeviceLocationPath.toString() ) ) ) ) {
						
						/* make the device dependent on this device */
						BaseDevice thisBaseDevice = (BaseDevice) thisDevices[thisIndex];
						thisBaseDevice.addChildDevice( mergeDevices[mergeIndex] );
						BaseDevice mergeBaseDevice = (BaseDevice) mergeDevices[mergeIndex];
						mergeBaseDevice.setParentDevice( thisDevices[thisIndex] );
						break;
					} else if ( ( thisDeviceParentIdentifier != null ) && ( thisDeviceParentIdentifier.equalsIgnoreCase( mergeDeviceLocationPath.toString() ) ) ) {
						
						/* make this device dependent on the merge device */
						BaseDevice mergeBaseDevice = (BaseDevice) mergeDevices[mergeIndex];
						mergeBaseDevice.addChildDevice( thisDevices[thisIndex] );
						BaseDevice thisBaseDevice = (BaseDevice) thisDevices[thisIndex];
						thisBaseDevice.setParentDevice( mergeDevices[mergeIndex] );
						break;
					}
					
				} // for(int thisIndex=0; ... )
				

				/* makes sure the device makes it's way into the tree */
				addDevice( mergeDevices[mergeIndex] );
				
			} else {
				
				/* device exists already, check for new or more detailed data */
				ITest[] newTests = mergeDevices[mergeIndex].getTests();
				for ( int testIndex = 0; testIndex < newTests.length; testIndex++ ) {
					
					/* add a link attribute for the new or more detailed data */
					String newPackageUniqueId = ( (Test) newTests[testIndex] ).getParentPackage().getUniqueId();
					thisDevices[matchingDeviceIndex].addAttribute( newPackageUniqueId, Integer.toString( mergeDevices[mergeIndex].getDeviceIndex() ) );
					
					/* Add the new or more detailed data */
					newTests[testIndex].removeDevice( mergeDevices[mergeIndex] );
					thisDevices[matchingDeviceIndex].addTest( newTests[testIndex] );
					newTests[testIndex].addDevice( thisDevices[matchingDeviceIndex] );
				}
				
			} // if(matchingDeviceIndex==-1)
			

		} // for(int mergeIndex=0; ... )
		
	}
	
	/**
	 * Merge the differences contributed by another <code>TestCollection</code> object with this instance.
	 * 
	 * @param testCollectionDifferences
	 */
	public synchronized void merge( TestCollectionDifferences testCollectionDifferences ) {
		DiagnosticEngine.getLog().println( "public void TestCollection.merge(testCollectionDifferences<=" + testCollectionDifferences + ">)", 97 );
		
		/* find matching devices */
		IDevice[] thisDevices = getAllDevices();
		IDevice[] subtractedDevices = testCollectionDifferences.getSubtractedDevices();
		IDevice[] addedDevices = testCollectionDifferences.getAddedDevices();
		
		/* check subtracted devices */
		for ( int subIndex = 0; subIndex < subtractedDevices.length; subIndex++ ) {
			String subtractedDeviceParentIdentifier = subtractedDevices[subIndex].getDeviceParentLocation();
			BaseDevice subtracted = (BaseDevice) subtractedDevices[subIndex];
			
			/* indicate the device has been removed */
			subtracted.setDeviceDifferenceStatus( 1 );
			
			/* set easy pointers to devices */
			for ( int thisIndex = 0; thisIndex < thisDevices.length; thisIndex++ ) {
				BaseDevice thisDevice = (BaseDevice) thisDevices[thisIndex];
				String thisDeviceLocationPath = thisDevice.getFqDeviceLocationPath();
				
				/* match parent/child relationships */
				if ( ( subtractedDeviceParentIdentifier != null && subtractedDeviceParentIdentifier.equals( thisDeviceLocationPath ) ) ) {
					thisDevice.addChildDevice( subtractedDevices[subIndex] ); // device
																				// subtraction
																				// status
																				// set
																				// earlier
					subtracted.setParentDevice( thisDevices[thisIndex] );
					addDevice( subtractedDevices[subIndex] );
					break;
				}
			}
		}
		
		/* check for devices added to the master device tree */
		for ( int addIndex = 0; addIndex < addedDevices.length; addIndex++ ) {
			( (BaseDevice) addedDevices[addIndex] ).setDeviceDifferenceStatus( 0 );
		}
	}
	
	/**
	 * Returns a list of IDevice objects for the specified device class.
	 * 
	 * @param deviceClass
	 *            The device class to search for, compared without regard to
	 *            case.
	 * @return An IDevice array. If no device class matching is found, then an
	 *         array of 0 elements is returned.
	 */
	public synchronized IDevice[] getDevicesByDeviceClass( String deviceClass ) {
		DiagnosticEngine.getLog().println( "public IDevice[] TestCollection.getDevicesByDeviceClass(deviceClass<=" + deviceClass + ">)", 97 );
		ArrayList matchingDevices = new ArrayList();
		for ( Iterator iter = m_testCollection.iterator(); iter.hasNext(); ) {
			IDevice dev = (IDevice) iter.next();
			if ( dev.getDeviceClass().equalsIgnoreCase( deviceClass ) ) {
				matchingDevices.add( dev );
			}
		}
		return ( (IDevice[]) matchingDevices.toArray( new IDevice[0] ) );
	}
	
	/**
	 * Returns a list of ITest objects for the specified device class. All tests
	 * returned will be related to the specified device class and all tests
	 * returned are unique.
	 * 
	 * @param deviceClass
	 *            The device class to search for, compared without regard to
	 *            case.
	 * @return An ITest array. If no device class matching is found, then an
	 *         array of 0 elements is returned.
	 */
	public synchronized ITest[] getTestsByDeviceClass( String deviceClass ) {
		DiagnosticEngine.getLog().println( "public ITest[] TestCollection.getTestsByDeviceClass(deviceClass<=" + deviceClass + ">)", 97 );
		ITest[] retval = null;
		Hashtable uniqueTestHash = new Hashtable();
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			
			if ( devices[deviceindex].getDeviceClass().equalsIgnoreCase( deviceClass ) ) {
				ITest[] tests = devices[deviceindex].getTests();
				for ( int testindex = 0; testindex < tests.length; testindex++ ) {
					if ( uniqueTestHash.get( tests[testindex] ) == null ) {
						uniqueTestHash.put( tests[testindex], tests[testindex] );
					}
				}
			}
		}
		retval = new ITest[uniqueTestHash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniqueTestHash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (ITest) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Get a list of diagnostic packages in this TestCollection.
	 * 
	 * @return An array of Package objects the TestCollection contains.
	 */
	public synchronized com.selnenia.diagnostic.obj.Package[] getAllPackages() {
		DiagnosticEngine.getLog().println( "public Package[] TestCollection.getAllPackages()", 97 );
		com.selnenia.diagnostic.obj.Package[] retval = null;
		Hashtable uniquePkgHash = new Hashtable();
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ITest[] tests = devices[deviceindex].getTests();
			for ( int testindex = 0; testindex < tests.length; testindex++ ) {
				
				/* -- only Test objects have a parent package; other tests are skipped */
				if ( tests[testindex] instanceof Test ) {
					com.selnenia.diagnostic.obj.Package pkg = ( (Test) tests[testindex] ).getParentPackage();
					if ( uniquePkgHash.get( pkg ) == null ) {
						uniquePkgHash.put( pkg, pkg );
					}
				}
			}
		}
		retval = new com.selnenia.diagnostic.obj.Package[uniquePkgHash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniquePkgHash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (com.selnenia.diagnostic.obj.Package) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Gets the root master device object for this TestCollection.
	 * 
	 * @return The root master device object.
	 */
	public synchronized IDevice getRootDevice() {
		DiagnosticEngine.getLog().println( "public IDevice TestCollection.getRootDevice()", 97 );
		IDevice retval = null;
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int index = 0; index < devices.length; index++ ) {
			// The first device with no parent is treated as the root. With no devices, or when
			// every device has a parent, the result is null, and toXML then throws.
			if ( devices[index].getParentDevice() == null ) {
				retval = devices[index];
				break;
			}
		}
		return ( retval );
	}
	
	/**
	 * Get compatible device/test pairs for a given package mnemonic, device
	 * index list, and test index list.
	 * 
	 * @param packageMnemonic
	 *            Only device/test pairs associated with the specified package
	 *            mnemonic will be returned.
	 * @param deviceIds
	 *            Only device/test pairs whose device index appears in the list
	 *            will be returned. If <code>null</code> or empty then all
	 *            device/test pairs will be returned.
	 * @param testIds
	 *            Only device/test pairs whose test index appears in the list
	 *            will be returned. If <code>null</code> or empty then all
	 *            device/test pairs will be returned.
	 * @return A collection of <code>DeviceTestPair</code> objects.
	 */
	public synchronized java.util.Collection getTestableDeviceTestPairs( String packageMnemonic, java.util.Collection deviceIds, java.util.Collection testIds ) {
		DiagnosticEngine.getLog().println( "public Collection TestCollection.getTestableDeviceTestPairs()", 97 );
		java.util.Collection retval = new java.util.Vector();
		DeviceTestPair tempPair = null;
		com.selnenia.diagnostic.obj.Package requestedPackage = null;
		
		/* find the specified package */
		com.selnenia.diagnostic.obj.Package[] allPackages = getAllPackages();
		for ( int packageIndex = 0; packageIndex < allPackages.length; packageIndex++ ) {
			if ( allPackages[packageIndex].getMnemonic().equalsIgnoreCase( packageMnemonic ) ) {
				requestedPackage = allPackages[packageIndex];
				break;
			}
		}
		
		/* loop through the package tests */
		Integer tempTestId = null;
		// If no package has this mnemonic, an empty collection is returned.
		if ( requestedPackage == null ) {
			return ( retval );
		}
		ITest[] tests = requestedPackage.getTests();
		for ( int testIndex = 0; testIndex < tests.length; testIndex++ ) {
			tempTestId = new Integer( tests[testIndex].getTestIndex() );
			if ( ( testIds == null ) || ( testIds.size() == 0 ) || ( testIds.contains( tempTestId ) ) ) {
				
				/* loop through the test devices */
				Integer tempDeviceId = null;
				IDevice[] devices = tests[testIndex].getDevices();
				for ( int deviceIndex = 0; deviceIndex < devices.length; deviceIndex++ ) {
					// The device number is read from the attribute keyed by the package id, as set
					// in merge. If that attribute is missing or not numeric, the Integer
					// constructor throws.
					tempDeviceId = new Integer( devices[deviceIndex].getAttribute( requestedPackage.getUniqueId() ) );
					if ( ( deviceIds == null ) || ( deviceIds.size() == 0 ) || ( deviceIds.contains( tempDeviceId ) ) ) {
						tempPair = new DeviceTestPair( devices[deviceIndex], tests[testIndex] );
						retval.add( tempPair );
					}
				}
			}
		}
		
		return ( retval );
	}
	
	/**
	 * Get device/test pairs for the CLI, with the package's devices numbered
	 * in sorted order.
	 * 
	 * @param packageMnemonic
	 * @param deviceIds
	 * @param testIds
	 * @param validIndexes
	 *            Receives the selected device numbers.
	 * @return A list of device/test pairs
	 */
	public synchronized java.util.Collection getTestableDeviceTestPairsForCLI( String packageMnemonic, java.util.Collection deviceIds, java.util.Collection testIds, ArrayList validIndexes ) {
		DiagnosticEngine.getLog().println( "public Collection TestCollection.getTestableDeviceTestPairsForCLI() package mnemonic - " + packageMnemonic, 97 );

		/* list to be returned at end */
		ArrayList retval = new ArrayList();
		
		/* keep track of all slave devices */
		ArrayList slaveDevices = new ArrayList();
		
		/* sort the master devices */
		TreeMap sortMap = new TreeMap();
		
		/* creating device array from all devices */
		IDevice[] devices = new IDevice[m_testCollection.size()];
		// devices is never null here. Only a zero size or an empty mnemonic returns the empty list
		// early. A null packageMnemonic gets past this check and fails later in equalsIgnoreCase.
		if (
				( devices == null ) || ( devices.length == 0 ) ||
				( m_testCollection == null ) ||
				( "".equalsIgnoreCase( packageMnemonic ) ) ) {
			return retval;
		} else {
			m_testCollection.copyInto( devices );
		}
		
		/* ---- BEGIN ---- Sorting Master Devices related to this package */

		/* Loop through and add the master devices in sorted order */
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ITest[] tests = devices[deviceindex].getTests();
			
			// skipping any devices that don't have any tests related to them
			// in this package or any other package
			if ( ( tests == null ) || ( tests.length == 0 ) ) continue;
			
			// Since this list is for CLI options, all the tests under one
			// device will related to only one package 
			Test devTest = (Test)tests[0];
			com.selnenia.diagnostic.obj.Package pkg = devTest.getParentPackage();
			
			// Not interested in any device, skip it if it is related to some other package
			if ( ( pkg.getMnemonic() == null ) || ( !pkg.getMnemonic().equalsIgnoreCase( packageMnemonic ) ) ) continue;
			
			Device dev = (Device)devices[deviceindex];
			
			// Slave devices are collected separately and added after the master devices
			if ( dev.getDeviceType() == SLAVE_DEVICE ) {
				slaveDevices.add(dev);
			} else {
				
				String pkgUniqueId = pkg.getUniqueId();
	
				// The sort key is the package id's hash times 100 plus the device index, so for a
				// hash of 7 and index 12 the key is 712. The multiply is done in int before
				// widening to long, so a large hash can overflow and wrap. Two devices that give
				// the same key replace each other in the TreeMap.
				int pkgIndex = pkgUniqueId.hashCode();
				int devIndex = dev.getDeviceIndex();
				
				// to reduce collisions, combine pkg hashcode and index so that index
				// doesn't exceed 3 digits (max 2 digits for devindex) and unique index
				// created when combined with pkg hashcode given a base of 100
				long sortKey = pkgIndex * 100 + devIndex;
				
				sortMap.put( new Long( sortKey ), dev);
				DiagnosticEngine.getLog().println( "getPairsForCLI() : Adding master device to sorted map. SortKey - " + sortKey + " Device - " + dev.toString(), 97 );
			}
			
		}
		/* ---- END ---- Sorting Master Devices related to this package */
		

		// This is will ensure that we get list of slave devices correctly
		// If we were to try finding the slave devices before finding the
		// master devices, then we are going to get into a problem where
		// one master device has been identified as slave.
		Collection sortedDevices = sortMap.values();
		Iterator slaveIter = slaveDevices.iterator();
		
		while ( slaveIter.hasNext() ) {
			
			Device dev = (Device)slaveIter.next();
			
			// This should not be the case, but still do it for sake of completeness
			if ( sortedDevices.contains( dev ) ) {
				DiagnosticEngine.getLog().println( "getPairsForCLI() : Slave Device is already in the sorted list. Device - " + dev.toString(), 97 );
				continue;
			}
			
			ITest[] tests = dev.getTests();
			
			// skipping any devices that don't have any tests related to them
			// in this package or any other package
			if ( ( tests == null ) || ( tests.length == 0 ) ) continue;
			
			else {
				// Since this list is for CLI options, all the tests under one
				// device will related to only one package 
				Test devTest = (Test)tests[0];
				com.selnenia.diagnostic.obj.Package pkg = devTest.getParentPackage();
				
				String pkgUniqueId = pkg.getUniqueId();

				int pkgIndex = pkgUniqueId.hashCode();
				int devIndex = dev.getDeviceIndex();
				
				// to reduce collisions, combine pkg hashcode and index so that index
				// doesn't exceed 3 digits (max 2 digits for devindex) and unique index
				// created when combined with pkg hashcode given a base of 100
				long sortKey = pkgIndex * 100 + devIndex;

				DiagnosticEngine.getLog().println( "getPairsForCLI() : Adding Slave Device to sorted list. SortKey - " + sortKey + " Device - " + dev.toString(), 97 );

				sortMap.put( new Long( sortKey ), dev );
			}
			
		}
		
		/* Now, we have covered and sorted all the devices for this package including master and slave devices */
		
		// Sort out the devices based on list of device indexes
		Collection userSelectedDevices = new ArrayList();
		// Device numbers given by the user are 1-based positions in the key-sorted map. With keys
		// 712, 713 and 905, asking for device 2 picks the device keyed 713. Only the numbers that
		// match a device are added to validIndexes.
		int runningcount=0;
		if ( ( deviceIds == null ) || ( deviceIds.size() == 0 ) ) {
			userSelectedDevices.addAll( sortMap.values() );
		}
		
		else {
			Iterator devIter = sortMap.values().iterator(); 
			while ( devIter.hasNext() ) {
				Device dev = (Device)devIter.next();
				runningcount++;
				if ( deviceIds.contains(new Integer(runningcount)) ) {
					DiagnosticEngine.getLog().println( "getPairsForCLI() : Adding device with index - " + runningcount + " to selected list" + " Device - " + dev.toString(), 97 );
					userSelectedDevices.add( dev );
					validIndexes.add( new Integer( runningcount ) );
				}		
			}
		}
		
		/* Now loop through all the selected devices and get the test pairs */
		Iterator selectedIter = userSelectedDevices.iterator();
		while ( selectedIter.hasNext() ) {
			
			Device dev = (Device)selectedIter.next();
			
			ITest[] devTests = getTestsByDevice( dev );
			
			if ( devTests == null ) continue;
			for ( int testIndex = 0; testIndex < devTests.length; testIndex++) {
				
				DeviceTestPair tempPair = new DeviceTestPair( dev, devTests[testIndex] );
				retval.add( tempPair );

			}
		}
		
		DiagnosticEngine.getLog().println( "Just before returning Collection() return size - " + retval.size(), 97 );

		return ( retval );
	}
	
	/**
	 * Get compatible device/test pairs for the specified device location and
	 * package. If the recurse parameter is set to true, then pairs for all
	 * child devices are returned as well.
	 * 
	 * @param deviceParentLocation
	 *            The parent location of the specified device.
	 * @param deviceLocation
	 *            The location of the specified device.
	 * @param packageUniqueId
	 *            Only device/test pairs associated with the specified package
	 *            unique ID will be returned.
	 * @param testIndex
	 *            Only device/test pairs associated with the specified test
	 *            index will be returned.
	 * @param recurse
	 *            If <code>true</code> pairs will be walked and gathered from
	 *            all child devices of the specified device.
	 * @return A collection of <code>DeviceTestPair</code> objects.
	 */
	public synchronized java.util.Collection getTestableDeviceTestPairs( String deviceParentLocation, String deviceLocation, String packageUniqueId, int testIndex, boolean recurse ) {
		DiagnosticEngine.getLog().println( "public Collection TestCollection.getTestableDeviceTestPairs(String deviceParentLocation<=" + deviceParentLocation + ">, String deviceLocation<=" + deviceLocation + ">, int packageUniqueId<=" + packageUniqueId + ">, int testIndex<=" + testIndex + ">, boolean recurse<=" + recurse + ">)", 97 );
		java.util.Collection retval = new java.util.Vector();
		DeviceTestPair tempPair = null;
		
		/* loop through all devices */
		IDevice[] allDevices = getAllDevices();
		for ( int deviceIndex = 0; deviceIndex < allDevices.length; deviceIndex++ ) {
			
			/* process the specified device */
			if ( ( ( deviceParentLocation == null ) && ( allDevices[deviceIndex].getParentDevice() == null ) ) || ( ( deviceParentLocation != null ) && deviceParentLocation.equalsIgnoreCase( allDevices[deviceIndex].getDeviceParentLocation() ) ) ) {
				if ( allDevices[deviceIndex].getDeviceLocation().equalsIgnoreCase( deviceLocation ) ) {
					getTestableDeviceTestPairs( allDevices[deviceIndex], packageUniqueId, testIndex, recurse, retval );
				}
			}
		}
		
		return ( retval );
	}

	/*
	 * Adds the matching device/test pairs of the device, and of its children
	 * when recurse is set, to deviceTestPairs.
	 */
	private void getTestableDeviceTestPairs( IDevice device, String packageUniqueId, int testIndex, boolean recurse, java.util.Collection deviceTestPairs ) {
		DiagnosticEngine.getLog().println( "public void TestCollection.getTestableDeviceTestPairs()", 97 );
		DeviceTestPair tempPair = null;
		ITest[] tests = device.getTests();
		for ( int index = 0; index < tests.length; index++ ) {
			// Only tests whose index and package id, compared without regard to case, both match
			// become pairs. Every test on the device must be a Test.
			if ( ( tests[index].getTestIndex() == testIndex ) && ( ( ( Test ) tests[index] ).getParentPackage().getUniqueId().equalsIgnoreCase( packageUniqueId ) ) ) {
				tempPair = new DeviceTestPair( device, tests[index] );
				deviceTestPairs.add( tempPair );
			}
		}
		IDevice[] childDevices = device.getChildDevices();
		// Recursion goes through the whole subtree, and a cycle in the child links would never
		// end.
		if ( recurse && ( childDevices.length != 0 ) ) {
			for ( int childIndex = 0; childIndex < childDevices.length; childIndex++ ) {
				getTestableDeviceTestPairs( childDevices[childIndex], packageUniqueId, testIndex, recurse, deviceTestPairs );
			}
		}
	}
	
	/**
	 * Returns a list of Package objects for the specified ComponentGroup. All
	 * packages returned have tests on devices of the specified component group.
	 * 
	 * @param componentGroup
	 *            The ComponentGroup whose devices are searched for packages.
	 * @return A Package array. If no device matching found, then an array with
	 *         0 elements is returned.
	 */
	public synchronized com.selnenia.diagnostic.obj.Package[] getPackagesByComponentGroup( ComponentGroup componentGroup ) {
		DiagnosticEngine.getLog().println( "public Package[] TestCollection.getPackagesByComponentGroup()", 97 );
		com.selnenia.diagnostic.obj.Package[] retval = null;
		Hashtable uniquePkgHash = new Hashtable();
		IDevice[] devices = new IDevice[this.m_testCollection.size()];
		this.m_testCollection.copyInto( devices );
		for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
			ComponentGroup[] cgs = devices[deviceindex].getComponentGroups();
			// Here a group matches only when it is equal to the given one, not through contains as
			// in getDevicesByComponentGroup.
			if ( Arrays.asList( cgs ).contains( componentGroup ) ) {
				ITest[] tests = devices[deviceindex].getTests();
				for ( int testindex = 0; testindex < tests.length; testindex++ ) {
					if ( tests[testindex] instanceof Test ) {
						com.selnenia.diagnostic.obj.Package pkg = ( (Test) tests[testindex] ).getParentPackage();
						if ( uniquePkgHash.get( pkg ) == null ) {
							uniquePkgHash.put( pkg, pkg );
						}
					}
				}
			}
		}
		retval = new com.selnenia.diagnostic.obj.Package[uniquePkgHash.size()];
		int index = 0;
		for ( Enumeration enumeration = uniquePkgHash.elements(); enumeration.hasMoreElements(); ) {
			retval[index] = (com.selnenia.diagnostic.obj.Package) enumeration.nextElement();
			index++;
		}
		return ( retval );
	}
	
	/**
	 * Returns a list of IDevice objects for the specified Package. All devices
	 * returned will be related to the specified Package.
	 * 
	 * @param pkg
	 *            The Package to search for.
	 * @return An IDevice array of all devices related to the specified package.
	 *         If no device matching found, then an array with 0 elements is
	 *         returned.
	 */
	public synchronized IDevice[] getDevicesByPackage( com.selnenia.diagnostic.obj.Package pkg ) {
		DiagnosticEngine.getLog().println( "public IDevice[] TestCollection.getDevicesByPackage(Package pkg<=" + pkg + ">)", 97 );
		ArrayList selectedDevices = new ArrayList();
		for ( Iterator iter = m_testCollection.iterator(); iter.hasNext(); ) {
			IDevice dev = (IDevice) iter.next();
			ITest[] tests = dev.getTests();
			for ( int i = 0; i < tests.length; i++ ) {
				if ( tests[i] instanceof Test ) {
					com.selnenia.diagnostic.obj.Package tempPackage = ( (Test) tests[i] ).getParentPackage();
					if ( tempPackage.equals( pkg ) ) {
						selectedDevices.add( dev );
						break; // break as soon as a match is found
					}
				}
			}
		}
		return ( (IDevice[]) selectedDevices.toArray( new IDevice[0] ) );
	}
	
	/**
	 * Returns the tests of the specified Package, if it is in this
	 * TestCollection.
	 * 
	 * @param pkg
	 *            The Package to search for.
	 * @return An ITest array of the package's tests, or <code>null</code> if
	 *         the package is not found.
	 */
	public synchronized ITest[] getTestsByPackage( com.selnenia.diagnostic.obj.Package pkg ) {
		DiagnosticEngine.getLog().println( "public ITest[] TestCollection.getTestsByPackage(Package pkg<=" + pkg + ">)", 97 );
		ITest[] retval = null;
		com.selnenia.diagnostic.obj.Package[] allPackages = getAllPackages();
		for ( int packageIndex = 0; packageIndex < allPackages.length; packageIndex++ ) {
			// The loop does not stop at the first match, so the last equal package wins. The
			// result is null when nothing matches.
			if ( allPackages[packageIndex].equals( pkg ) ) {
				retval = allPackages[packageIndex].getTests();
			}
		}
		return ( retval );
	}
	
	/**
	 * <p>
	 * Removes the specified diagnostic package and all of its tests from the
	 * TestCollection.
	 * </p>
	 * <p>
	 * If the diagnostic package does not exist in the TestCollection object,
	 * then it will be ignored.
	 * </p>
	 * 
	 * @param pkg
	 *            The Package to remove.
	 */
	public synchronized void removePackage( com.selnenia.diagnostic.obj.Package pkg ) {
		DiagnosticEngine.getLog().println( "public void TestCollection.removePackage(Package pkg<=" + pkg + ">)", 97 );
		
		/* find matching package and remove tests */
		Test[] removeTests = pkg.getTests();
		
		/* remove tests from all devices */
		IDevice[] thisDevices = getAllDevices();
		for ( int thisIndex = 0; thisIndex < thisDevices.length; thisIndex++ ) {
			for ( int removeIndex = 0; removeIndex < removeTests.length; removeIndex++ ) {
				thisDevices[thisIndex].removeTest( removeTests[removeIndex] );
			}
			
			/* must remove the appropriate index attribute */
			thisDevices[thisIndex].removeAttribute( pkg.getUniqueId() );
			
			/*
			 * If none of the package links exist for the device, then we need
			 * to remove the device to avoid testing devices with no tests.
			 */
			boolean removeDevice = true;
			// The package list is rebuilt for every device, after this package's tests have
			// already been removed. A device stays in the collection only while it still holds an
			// attribute for some remaining package.
			com.selnenia.diagnostic.obj.Package[] thisPackages = getAllPackages();
			for ( int packageIndex = 0; packageIndex < thisPackages.length; packageIndex++ ) {
				if ( thisDevices[thisIndex].getAttribute( thisPackages[packageIndex].getUniqueId() ) != null ) {
					removeDevice = false;
					break;
				}
			}
			if ( removeDevice ) {
				m_testCollection.remove( thisDevices[thisIndex] );
				
				/* make sure we don't leave the parent hanging here */
				BaseDevice thisBaseDevice = (BaseDevice) thisDevices[thisIndex];
				thisBaseDevice.setParentDevice( null );
			}
		}
	}
	
	/**
	 * <p>
	 * Runs a unit test of the methods selected by the arguments.
	 * </p>
	 * 
	 * @param args
	 *        <ul>
	 *        <li>[0] methodName - The method to test.</li>
	 *        <li>[1] methodName specific argument.</li>
	 *        </ul>
	 */
	static public void unitTest( String[] args ) {
		
		/* arguments check */
		if ( args.length > 0 ) {
			
			/* start unit testing */
			System.out.println( "TestCollection.unitTest(): Initializing DiagnosticEngine..." );
			IDiagnosticEngine idiagnosticengine = DiagnosticEngine.getInstance();
			
			if ( args[0].equalsIgnoreCase( "getAllComponentGroups" ) ) {
				System.out.println( "TestCollection.unitTest(): Beginning testing of TestCollection.getAllComponentGroups()" );
				ComponentGroup[] cgs = idiagnosticengine.getTestCollection().getAllComponentGroups();
				for ( int cgindex = 0; cgindex < cgs.length; cgindex++ ) {
					System.out.print( cgs[cgindex].getIdentifier() );
					if ( cgs[cgindex].getPath() != null ) {
						System.out.println( "\t" + cgs[cgindex].getPath() );
					} else {
						System.out.println( "" );
					}
					IDevice[] devices = idiagnosticengine.getTestCollection().getDevicesByComponentGroup( cgs[cgindex] );
					for ( int deviceindex = 0; deviceindex < devices.length; deviceindex++ ) {
						System.out.println( "\t" + devices[deviceindex].getDeviceName() );
					}
					System.out.print( "\n" );
				}
				System.out.print( "\n" );
				
			} else if ( args[0].equalsIgnoreCase( "all" ) ) {
				System.out.println( "TestCollection.unitTest(): Beginning testing of all TestCollection methods" );
				IDevice[] devices = null;
				ITest[] tests = null;
				com.selnenia.diagnostic.obj.Package[] packages = null;
				ComponentGroup[] componentGroups = null;
				TestCollection tc = idiagnosticengine.getTestCollection();
				devices = tc.getAllDevices();
				tests = tc.getAllTests();
				packages = tc.getAllPackages();
				componentGroups = tc.getAllComponentGroups();
				System.out.println( "TestCollection.unitTest(): Done test all methods" );
				
			} else if ( args[0].equalsIgnoreCase( "getAllDevices" ) ) {
				System.out.println( "TestCollection.unitTest(): Beginning testing of TestCollection.getAllDevices()" );
				IDevice[] allDevices = idiagnosticengine.getTestCollection().getAllDevices();
				for ( int deviceindex = 0; deviceindex < allDevices.length; deviceindex++ ) {
					System.out.println( allDevices[deviceindex].getDeviceName() + "_" + allDevices[deviceindex].getDeviceIndex() );
					ITest[] tests = idiagnosticengine.getTestCollection().getTestsByDevice( allDevices[deviceindex] );
					for ( int testindex = 0; testindex < tests.length; testindex++ ) {
						System.out.println( "\t" + tests[testindex].getName() );
					}
					System.out.print( "\n" );
				}
				System.out.print( "\n" );
				
			} else if ( args[0].equalsIgnoreCase( "diff" ) ) {
				if ( args.length > 1 && args[1] != null ) {
					System.out.println( "TestCollection.unitTest(): Beginning testing of TestCollection.diff()" );
					
					/* load the configuration */
					String configfilename = args[1];
					System.out.println( "TestCollection.unitTest(): Loading system configuration from <" + configfilename + ">" );
					XMLConfigLoader configloader = new XMLConfigLoader( configfilename );
					
					/* find the difference */
					TestCollectionDifferences diff = idiagnosticengine.getTestCollection().diff( configloader.getTestCollection() );
					if ( diff != null ) {
						System.out.println( "TestCollection.unitTest(): System difference detected!" );
						XMLSerializationFilter filter = new XMLSerializationFilter();
						System.out.println( diff.toXML( true, filter ) );
						
					} else {
						System.out.println( "TestCollection.unitTest(): No difference detected!" );
					}
					
				} else {
					System.out.println( "Usage: TestCollection.unitTest( diff, [configfilename] )" );
				}
				
			} else if ( args[0].equalsIgnoreCase( "merge" ) ) {
				System.out.println( "TestCollection.unitTest(): Beginning testing of TestCollection.merge()" );
				
				/* get the TC from the master device list */
				TestCollection primaryTC = idiagnosticengine.getTestCollection();
				XMLSerializationFilter filter = new XMLSerializationFilter();
				System.out.println( "TestCollection.unitTest(): primaryTC(" + primaryTC.toXML( true, filter ) + ")" );
				
				/* enumerate a package */
				com.selnenia.diagnostic.obj.Package[] allPackages = primaryTC.getAllPackages();
				// This branch expects at least three packages to exist.
				idiagnosticengine.enumeratePackage( allPackages[2] );
				TestCollection secondaryTC = idiagnosticengine.getTestCollection();
				System.out.println( "TestCollection.unitTest(): secondaryTC(" + secondaryTC.toXML( true, filter ) + ")" );
				
			} else if ( args[0].equalsIgnoreCase( "toXML" ) ) {
				if ( args.length > 1 && args[1] != null ) {
					System.out.println( "TestCollection.unitTest(): Beginning testing of TestCollection.toXML()" );
					StringBuffer retval = new StringBuffer();
					
					ComponentGroup componentGroup = new ComponentGroup( args[1] );
					XMLSerializationFilter filter = new XMLSerializationFilter( Locale.ENGLISH );
					filter.setComponentGroup( componentGroup );
					filter.setFilterType( 0 );
					
					/* generate tree */
					retval.append( idiagnosticengine.getTestCollection().toXML( true, filter ) );
					System.out.println( "\n" + retval.toString() );
					
				} else {
					System.out.println( "Usage: TestCollection.unitTest( toXML, [componentGroup] )" );
				}
				
			}
			
			/* end unit testing */
			System.out.println( "TestCollection.unitTest(): Done!" );
			idiagnosticengine.shutdown();
			idiagnosticengine = null;
			
		} else {
			System.out.println( "Usage: TestCollection.unitTest( [methodName] )" );
		}
	}
}
