package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler builds the component tree with a stack. Each start tag pushes an object, and each
 * end tag pops it and attaches it to the object now on top, which is its parent.
 */
class OMAComponentHandler extends DefaultHandler {
  /**
  * Creates a handler that builds components for the given
  * application registration, which may be null.
  */
  public OMAComponentHandler(IOMAApplicationRegistration app) {
	  m_app = app;
  }
  
  public Vector m_vComponentList = new Vector();

    /**
    * Receive notification of the start of an element.
    *
    * <p>Creates the component, menu item, health command,
    * parameter or virtual component for the element and
    * pushes it onto the stack.</p>
    *
    * @param uri The Namespace URI, or the empty string if the
    *        element has no Namespace URI or if Namespace
    *        processing is not being performed.
    * @param localName The local name (without prefix), or the
    *        empty string if Namespace processing is not being
    *        performed.
    * @param qName The qualified name (with prefix), or the
    *        empty string if qualified names are not available.
    * @param attributes The attributes attached to the element.  If
    *        there are no attributes, it shall be an empty
    *        Attributes object.
    * @exception org.xml.sax.SAXException Any SAX exception, possibly
    *            wrapping another exception.
    */
    public void startElement (
        String uri,
        String localName,
        String qName,
        Attributes attributes
    ) throws SAXException {

		if (localName.equalsIgnoreCase("Component")) 
		{
			OMAComponent obj;
			
			if ( m_app != null )
			{
				obj = new OMAComponent(m_app);
			}	
			else 
			{ 
				obj = new OMAComponent();
			}

			// A component opened while the stack is empty has no parent, so it is recorded as a
			// top-level result.
			if (m_componentStack.isEmpty())
				m_vComponentList.addElement(obj);

			m_componentStack.push(obj);

			for (int i = 0; i < attributes.getLength(); i++)
			{
				if (attributes.getLocalName(i).equalsIgnoreCase("name"))
					obj.setComponentName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("display"))
					obj.setDisplayName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("help"))
					obj.setHelpContext(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("app"))
					obj.setApplicationName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("id"))
					obj.setComponentId(attributes.getValue(i));
			}
		}
		else if (localName.endsWith("MenuItem"))
		{
			// Any element whose local name ends in "MenuItem" is treated as a menu item, and that
			// suffix check is case sensitive.
			OMAMenuItem menu;
			if ( m_app != null )
			{
				menu = new OMAMenuItem(m_app);
			}
			else 
			{ 
				menu = new OMAMenuItem();
			}

			m_componentStack.push(menu);
			
			for (int i = 0; i < attributes.getLength(); i++)
			{
				if (attributes.getLocalName(i).equalsIgnoreCase("name"))
					menu.setItemName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("display"))
					menu.setDisplayName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("default"))
				{					
					// Only "true", in any case, sets the default. Any other value sets false.
					menu.setDefault(attributes.getValue(i).equalsIgnoreCase("true")? true:false);
				}
				else if (attributes.getLocalName(i).equalsIgnoreCase("href"))
					menu.setContextURL(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("help"))
					menu.setHelpContext(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("app"))
					menu.setApplicationName(attributes.getValue(i));
				else if (attributes.getLocalName(i).equalsIgnoreCase("id"))
					menu.setMenuItemId(attributes.getValue(i));
			}
		}
		else if (localName.equalsIgnoreCase ( "HealthCommand" )) {
			OMAHealthObject omahealthobject = new OMAHealthObject ();
			m_componentStack.push ( omahealthobject );

				for (int i = 0; i < attributes.getLength(); i++) {
					if (attributes.getLocalName(i).equalsIgnoreCase("databridge"))
						omahealthobject.setDataBridge(attributes.getValue(i));
					else if (attributes.getLocalName(i).equalsIgnoreCase("application"))
						omahealthobject.setAppName(attributes.getValue(i));
					else if (attributes.getLocalName(i).equalsIgnoreCase("omacmd"))
						omahealthobject.setOMACommand(attributes.getValue(i));
		  }
		}
		else if (localName.equalsIgnoreCase ( "param" )) {
			// A param element becomes "name=value", so name="x" value="5" gives "x=5". The parts
			// are appended in attribute order.
			String sParam = "";

			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equalsIgnoreCase("name"))
					sParam += attributes.getValue(i);
				if (attributes.getLocalName(i).equalsIgnoreCase("value"))
					sParam += "=" + attributes.getValue(i);
			}

			m_componentStack.push(sParam);
		}

        // This check stands on its own rather than in the else chain, but no other branch above
        // matches "VirtualComponent".
        if ( localName.equalsIgnoreCase("VirtualComponent") ) {
            OMAVirtualComponent omaVComp = new OMAVirtualComponent ();

            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getLocalName(i).equalsIgnoreCase("name"))
                    omaVComp.setComponentName(attributes.getValue(i));
                else if (attributes.getLocalName(i).equalsIgnoreCase("display"))
                    omaVComp.setDisplayName(attributes.getValue(i));
                else if (attributes.getLocalName(i).equalsIgnoreCase("help"))
                    omaVComp.setHelpContext(attributes.getValue(i));
                else if (attributes.getLocalName(i).equalsIgnoreCase("app"))
                    omaVComp.setApplicationName(attributes.getValue(i));
                else if (attributes.getLocalName(i).equalsIgnoreCase("id"))
                    omaVComp.setComponentId(attributes.getValue(i));
                else if (attributes.getLocalName(i).equalsIgnoreCase ( "cl" ))
                    omaVComp.setCLTarget (attributes.getValue (i));
                else if (attributes.getLocalName(i).equalsIgnoreCase ( "snb" ))
                    omaVComp.setSNBTarget (attributes.getValue (i));
                else if (attributes.getLocalName(i).equalsIgnoreCase ( "lsnb" ))
                    omaVComp.setLSNBTarget (attributes.getValue (i));
            }

            // The object is pushed after its attributes are set so that endElement pops and
            // attaches it.
            m_componentStack.push(omaVComp);
        }

    }

    /**
    * Receive notification of the end of an element.
    *
    * <p>Pops the finished object off the stack and attaches it
    * to its parent.</p>
    *
    * @param uri The Namespace URI, or the empty string if the
    *        element has no Namespace URI or if Namespace
    *        processing is not being performed.
    * @param localName The local name (without prefix), or the
    *        empty string if Namespace processing is not being
    *        performed.
    * @param qName The qualified name (with prefix), or the
    *        empty string if qualified names are not available.
    * @exception org.xml.sax.SAXException Any SAX exception, possibly
    *            wrapping another exception.
    */
    public void endElement (String uri, String localName, String qName)
        throws SAXException {
        
		if (localName.equalsIgnoreCase("Component")) {
			IOMAComponent comp = (IOMAComponent) m_componentStack.pop();
			
			// An empty stack after the pop means this was a top-level component, which
			// startElement already added to the list.
			try {
                Object parent = m_componentStack.peek();
                // A component whose parent is not a component is dropped.
                if (parent instanceof OMAComponent)
                    ((OMAComponent)parent).addComponent(comp);
            }
            catch (EmptyStackException ese) {
                // We're finished, return and leave components in place
            }
		}
		else if (localName.endsWith("MenuItem")) {
			OMAMenuItem menu = (OMAMenuItem) m_componentStack.pop();
			// A menu item's parent is either a component or another menu item, which allows nested
			// menus.
			Object obj = m_componentStack.peek();
			
			if (obj instanceof OMAComponent)
				((OMAComponent)obj).addMenuItem(menu);
			else
				((OMAMenuItem)obj).addMenuItem(menu);
		}
		else if (localName.equalsIgnoreCase ( "param" )) {
			String param = (String) m_componentStack.pop();
			Object obj = m_componentStack.peek();

			// A param that is not directly inside a HealthCommand is dropped.
			if ( obj instanceof OMAHealthObject )
				((OMAHealthObject)obj).setParam ( param );
		}
		else if (localName.equalsIgnoreCase ( "HealthCommand" )) {
			OMAHealthObject healthObj = (OMAHealthObject) m_componentStack.pop ();
			Object obj = m_componentStack.peek ();

			// A health command is kept only when it sits directly inside a component.
			if ( obj instanceof OMAComponent )
				((OMAComponent)obj).setOMAHealthObj ( healthObj );
		} else if ( localName.equalsIgnoreCase("VirtualComponent")) {
			OMAVirtualComponent vcomp = (OMAVirtualComponent)m_componentStack.pop();
			Object obj = m_componentStack.peek();

			// A virtual component is kept only when it sits directly inside a component.
			if ( obj instanceof OMAComponent ) {
				((OMAComponent)obj).addVirtualComponent (vcomp);
			}
		}
    }

  private Stack m_componentStack = new Stack();
  private IOMAApplicationRegistration m_app = null;
}
