package com.selnenia.oma.common;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This interface can be implemented to make a OMA component class
 */
public interface IOMAComponent
{
   /**
    * Gets the component name of this   IOMA component.
    *
    * @return - the component name
    */
   public String getComponentName();

   /**
    * Gets the display name for this   IOMA component.
    *
    * @return - the display string
    */
   public String getDisplayName();

   /**
    * Gets the help context for this   component.
    *
    * @return - the help context
    */
   public String getHelpContext();

   /**
    * Gets a vector list of component names from this   OMA component.
    *
    * @return - the vector of IOMAComponent objects.
    */
   public Vector getComponentList();

   /**
    * Gets a vector list of virtual component names from this OMA component.
    * For eg. In logical volumes, there can be a collection of volumes which are
    * not associated with any physical disks.
    * This list is a Vector of Vector, Zeroth element of the list is the vector of components.
    * First element is a vector of their parents. 
    * @return - the vector of objects.
    */
   public Vector getVirtualComponents();

   /**
    * Gets the child object by its component string.
    *
    * @param componentName - the name of the child object you're looking for. 
    * @return - the IOMAComponent of the child or null if it cannot be found. 
    * @exception - NoSuchElementException.  The element you're looking for
    *        does not exist. 
    */
   public IOMAComponent getComponent(String componentName)
      throws NoSuchElementException;

   /**
    * Gets the child object by its ID string.
    *
    * @param compId - the ID of the child object you're looking for. 
    * @return - the IOMAComponent of the child or null if it cannot be found. 
    * @exception - NoSuchComponentException.  The element you're looking for
    *        does not exist. 
    */
   public IOMAComponent getComponentById(String compId)
      throws NoSuchComponentException;

   /**
    * Gets the menu item list for this component.
    *
    * @return - the Vector of strings containing menu item names. 
    */
   public Vector getMenuItemList();

   /**
    * Gets the component and all of its children's data in XML.
    *
    * @return - the XML string for this component and its children. 
    */
   public String getXMLString();

   /**
    * Gets the required user rights for this component.
    *
    * @return - the required user rights. 
    */
   public int getRequiredUserRights();


   /**
    * Gets the component Id of this component.
    *
    * @return - the component ID. 
    */
   public String getComponentId();
   
   /**
    * Gets the OMAHealthobject for the current object.
    * @return OMAHealthObject
    */
   public OMAHealthObject getOMAHealthObj();
   
   /**
    * Gets the current object Health.
    * @return the health value
    */
   public int getHealth();
      
   /**
    * Add a new component at run time.
    * @param component the component to add
    */
   public void addComponent(IOMAComponent component);

}
