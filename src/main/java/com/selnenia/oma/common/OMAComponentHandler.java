/*
 * Turns a SAX stream of component XML into an object tree, using a stack of open elements to link
 * each child to its parent. startElement builds a component, menu item, health command, param
 * string or virtual component from the tag's attributes and pushes it. endElement pops it and
 * attaches it to whatever is now on top, if that type can hold it. Top-level components are also
 * collected in m_vComponentList, which callers read after parsing.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class OMAComponentHandler extends DefaultHandler 
{
	/**
	 * When app is null, components and menu items are built with their no-argument constructors
	 * instead.
	 */
	public OMAComponentHandler(IOMAApplicationRegistration app) 
	{
		m_app = app;
	}
	
	/**
	 * Holds only top-level components; nested ones are reachable only through their parents.
	 */
	public Vector m_vComponentList = new Vector();

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		if (localName.equalsIgnoreCase("Component")) 
		{
			OMAComponent comp;
			
			if(m_app != null)
				comp = new OMAComponent(m_app);
			else
				comp = new OMAComponent();
			
			// An empty stack means no recognised element is open, so this component is top-level;
			// it is still pushed so that its children can find it.
			if (m_componentStack.isEmpty()) 
			{
				m_vComponentList.addElement(comp);
			}
			m_componentStack.push(comp);
			
			for (int i=0; i < atts.getLength(); i++) 
			{
				if (atts.getLocalName(i).equalsIgnoreCase("name"))
					comp.setComponentName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("display"))
					comp.setDisplayName(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("help"))
			    	comp.setHelpContext(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("app"))
			   		comp.setApplicationName(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("id"))
			   		comp.setComponentId(atts.getValue(i));
			}
		} 
		else if (localName.endsWith("MenuItem")) 
		{
			// Any element whose local name ends in MenuItem, matched case-sensitively, becomes a
			// menu item; it never enters the top-level list, so it is kept only if its end tag
			// finds a parent.
			OMAMenuItem item;
			
			if(m_app != null)
				item = new OMAMenuItem(m_app);
			else
				item = new OMAMenuItem();
			
			m_componentStack.push(item);
			
			for (int i=0; i < atts.getLength(); i++) 
			{
				if (atts.getLocalName(i).equalsIgnoreCase("name"))
					item.setItemName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("display"))
					item.setDisplayName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("default"))
					item.setDefault(atts.getValue(i).equalsIgnoreCase("true"));
				else if (atts.getLocalName(i).equalsIgnoreCase("href"))
					item.setContextURL(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("help"))
					item.setHelpContext(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("app"))
			   		item.setApplicationName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("id"))
			   		item.setMenuItemId(atts.getValue(i));
			}
		}
		else if (localName.equalsIgnoreCase("HealthCommand")) 
		{
			OMAHealthObject healthObj = new OMAHealthObject();
			m_componentStack.push(healthObj);
			
			for (int i=0; i < atts.getLength(); i++) 
			{
				if (atts.getLocalName(i).equalsIgnoreCase("databridge"))
					healthObj.setDataBridge(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("application"))
					healthObj.setAppName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("omacmd"))
					healthObj.setOMACommand(atts.getValue(i));
			}
		}
		else if (localName.equalsIgnoreCase("param")) 
		{
			// Builds the string in attribute order: name="a" value="b" gives "a=b", and with no
			// name attribute the result is "=b".
			String param = "";
			
			for (int i=0; i < atts.getLength(); i++) 
			{
				if (atts.getLocalName(i).equalsIgnoreCase("name"))
					param += atts.getValue(i);
				
				if (atts.getLocalName(i).equalsIgnoreCase("value"))
					param += "=" + atts.getValue(i);
			}
			m_componentStack.push(param);
		}
		
		// A plain if rather than else-if, but VirtualComponent matches none of the earlier tests,
		// so at most one branch runs.
		if (localName.equalsIgnoreCase("VirtualComponent")) 
		{
			OMAVirtualComponent vComp = new OMAVirtualComponent();
			
			for (int i=0; i < atts.getLength(); i++) 
			{
				if (atts.getLocalName(i).equalsIgnoreCase("name"))
					vComp.setComponentName(atts.getValue(i));
				else if (atts.getLocalName(i).equalsIgnoreCase("display"))
					vComp.setDisplayName(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("help"))
			   		vComp.setHelpContext(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("app"))
			   		vComp.setApplicationName(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("id"))
			   		vComp.setComponentId(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("cl"))
			   		vComp.setCLTarget(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("snb"))
			   		vComp.setSNBTarget(atts.getValue(i));
			   	else if (atts.getLocalName(i).equalsIgnoreCase("lsnb"))
			   		vComp.setLSNBTarget(atts.getValue(i));
			}
			// Pushed after its attributes are set, while the other branches push first; either
			// order leaves the same object on the stack.
			m_componentStack.push(vComp);
		}
	}

	/**
	 * Each matched end tag pops what its start tag pushed; other element names touch nothing, so
	 * the stack stays balanced only if tags nest as written.
	 */
	public void endElement (String namespaceURI, String localName, String qName) throws SAXException 
	{
		Object obj;
		if (localName.equalsIgnoreCase("Component")) 
		{
			obj = m_componentStack.pop();
			try
			{
				Object parent = m_componentStack.peek();
				// A component whose parent is not a component is popped and discarded.
				if (parent instanceof OMAComponent)
					((OMAComponent)parent).addComponent((IOMAComponent)obj);
			}
			catch (EmptyStackException e) 
			{
			}
		} 
		else if (localName.endsWith("MenuItem")) 
		{
			OMAMenuItem item;
			
			item = (OMAMenuItem)m_componentStack.pop();
			
			// A menu item needs an open parent, because peek on an empty stack throws
			// EmptyStackException; a parent that is not an OMAComponent is cast to OMAMenuItem,
			// which is how submenus nest.
			obj = m_componentStack.peek();
			if (obj instanceof OMAComponent)
				((OMAComponent)obj).addMenuItem(item);
			else
				((OMAMenuItem)obj).addMenuItem(item);
		}
		else if(localName.equalsIgnoreCase("param")) 
		{
			String param;
			
			param = (String)m_componentStack.pop();
			
			obj = m_componentStack.peek();
			// A param outside a health command is popped and dropped.
			if (obj instanceof OMAHealthObject)
				((OMAHealthObject)obj).setParam(param);
		}
		else if (localName.equalsIgnoreCase("HealthCommand")) 
		{
			OMAHealthObject healthObj;
			
			healthObj = (OMAHealthObject)m_componentStack.pop();
			
			obj = m_componentStack.peek();
			// A health command whose parent is not a component is popped and dropped.
			if (obj instanceof OMAComponent)
				((OMAComponent)obj).setOMAHealthObj(healthObj);
		}
		else if (localName.equalsIgnoreCase("VirtualComponent")) 
		{
			OMAVirtualComponent vComp;
			
			vComp = (OMAVirtualComponent)m_componentStack.pop();
			
			obj = m_componentStack.peek();
			if (obj instanceof OMAComponent)
				((OMAComponent)obj).addVirtualComponent(vComp);
		}
	}
	
	/**
	 * Holds open elements as plain Objects of mixed types: components, menu items, health objects,
	 * param strings and virtual components.
	 */
	private Stack m_componentStack = new Stack();
	private IOMAApplicationRegistration m_app;
}
