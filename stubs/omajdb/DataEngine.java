/*
 * Stand-in for the native data engine behind com.selnenia.oma.db.JniODB, which
 * talks to the server's hardware and is not to be had. libomajdb32.so
 * (omajdb.c) hands each call here. The answers come from the description of
 * one simulated server (the XML files in the folder named by -Domajdb.description,
 * by default stubs/omajdb; the <Bridge>s of one name in several files are joined),
 * one <Bridge name="..."> a data bridge, by a few
 * generic rules that the bridge's <Command> entries name:
 *   select="X"  the first element X that the request's keys match: its content;
 *   list="X"    every element X that the request's keys match, whole;
 *   set="X"     writes the request's other keys into every element X that matches;
 *   append="X"  adds an element X holding the request's keys;
 *   remove="X"  takes away every element X that the request's keys match.
 * A list rule with file="R" writes its elements inside <R> to a temp file and
 * answers <Path> of that file instead (replies that name a data file).
 * Any other attribute of a <Command>, key="Name", stores the request's key under
 * the element name Name (a set command that names a value otherwise than its get),
 * key="" leaves the key out; the child elements of a set <Command> are written
 * into every match too (what a command such as a clear sets without a key).
 * key="@Name" (set) writes the key into the match's attribute Name, which later requests must then match.
 * A set key named like a child of the match that holds elements copies those elements' values into the
 * match instead of being stored (default=true restores a probe's <default> thresholds).
 * A key whose name is a rule's (set, list, ...) is stored under Name by _set="Name" etc.
 * The child elements of a select <Command> pick an element whose element of that name has that text (a free slot).
 * An appended element gets the next free oid when its kind has oids; wrap="W" puts it in a new <W> with its oid.
 * A key matches an element when the element has no attribute of that name or
 * the attribute has the key's value (a key given several times, as byobjtype,
 * matches when the attribute has any of its values). Every answer ends in <SMStatus>: 0, or -1
 * for an unknown bridge or command, or when nothing matches. Text of an element
 * whose name ends in "Path" is taken relative to -Domajdb.root (the install).
 * A selected element with ini="F#K" answers the value of key K in the install's file F
 * ({X} in F is the request's key X) where F has one, else its own text.
 */
package omajdb;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataEngine {

	private static final String OK = "<SMStatus>0</SMStatus>";
	private static final String FAILED = "<SMStatus>-1</SMStatus>";

	private static final List<String> RULES = java.util.Arrays.asList("name", "select", "list", "set", "append", "remove", "file", "wrap");

	private static Document description;
	private static final List<String> bridges = new ArrayList<String>();

	/** Handle of the named bridge; an unknown bridge gets one too and answers FAILED. */
	public static synchronized long load(String bridgeName) throws Exception {
		if (description == null) {
			description = read();
		}
		if (!bridges.contains(bridgeName)) {
			bridges.add(bridgeName);
		}
		return bridges.indexOf(bridgeName) + 1;
	}

	public static synchronized String sendCmd(long handle, String[] params, boolean wide) throws Exception {
		Element bridge = child(description.getDocumentElement(), "Bridge", "name", bridges.get((int) handle - 1));
		List<String[]> keys = new ArrayList<String[]>();
		String command = null;
		for (String param : params) {
			int eq = param.indexOf('=');
			String name = eq < 0 ? param : param.substring(0, eq);
			String value = eq < 0 ? "" : param.substring(eq + 1);
			if (name.equals("omacmd")) {
				command = value;
			} else if (!name.startsWith("omausr")) {
				keys.add(new String[] {name, value});
			}
		}
		Element rule = bridge == null ? null : child(bridge, "Command", "name", command);
		if (rule == null) {
			return FAILED;
		}
		for (String[] key : keys) {
			String as = RULES.contains(key[0]) ? "_" + key[0] : key[0];
			if (rule.hasAttribute(as)) {
				key[0] = rule.getAttribute(as);
			}
		}
		if (rule.hasAttribute("append")) {
			Element added = description.createElement(rule.getAttribute("append"));
			for (String[] key : keys) {
				setValue(added, key[0], key[1]);
			}
			NodeList kind = bridge.getElementsByTagName(added.getTagName());
			long oid = 0;
			for (int i = 0; i < kind.getLength(); i++) {
				String value = ((Element) kind.item(i)).getAttribute("oid");
				oid = value.matches("\\d+") ? Math.max(oid, Long.parseLong(value)) : oid;
			}
			if (oid > 0 && child(added, "oid", null, null) == null) {
				added.setAttribute("oid", String.valueOf(oid + 1));
			}
			Element parent = rule.hasAttribute("wrap") ? (Element) bridge.appendChild(description.createElement(rule.getAttribute("wrap"))) : bridge;
			if (parent != bridge && added.hasAttribute("oid")) {
				parent.setAttribute("oid", added.getAttribute("oid"));
			}
			parent.appendChild(added);
			return OK;
		}
		String type = rule.getAttribute(rule.hasAttribute("select") ? "select"
				: rule.hasAttribute("list") ? "list" : rule.hasAttribute("remove") ? "remove" : "set");
		List<Element> matches = new ArrayList<Element>();
		NodeList all = bridge.getElementsByTagName(type);
		for (int i = 0; i < all.getLength(); i++) {
			Element candidate = (Element) all.item(i);
			boolean match = true;
			for (String[] key : keys) {
				if (candidate.hasAttribute(key[0]) && !given(keys, key[0], candidate.getAttribute(key[0]))) {
					match = false;
				}
			}
			for (Node n = rule.getFirstChild(); n != null && rule.hasAttribute("select"); n = n.getNextSibling()) {
				NodeList field = n instanceof Element ? candidate.getElementsByTagName(n.getNodeName()) : null;
				if (field != null && (field.getLength() == 0 || !field.item(0).getTextContent().equals(n.getTextContent()))) {
					match = false;
				}
			}
			if (match) {
				matches.add(candidate);
			}
		}
		StringBuilder reply = new StringBuilder();
		if (rule.hasAttribute("list")) {
			for (Element match : matches) {
				reply.append(serialize(match));
			}
			if (rule.hasAttribute("file")) {
				File file = File.createTempFile("omajdb", ".xml");
				file.deleteOnExit();
				String root = rule.getAttribute("file");
				java.nio.file.Files.write(file.toPath(), ("<" + root + ">" + reply + "</" + root + ">").getBytes("UTF-8"));
				reply = new StringBuilder("<Path>" + file.getPath() + "</Path>");
			}
			return reply.append(OK).toString();
		}
		if (rule.hasAttribute("remove")) {
			for (Element match : matches) {
				match.getParentNode().removeChild(match);
			}
			return OK;
		}
		if (matches.isEmpty()) {
			return FAILED;
		}
		if (rule.hasAttribute("set")) {
			for (Element match : matches) {
				for (String[] key : keys) {
					Element stored = child(match, key[0], null, null);
					if (key[0].startsWith("@")) {
						match.setAttribute(key[0].substring(1), key[1]);
					} else if (stored != null && stored.getElementsByTagName("*").getLength() > 0) {
						copy(stored, match);
					} else if (!match.hasAttribute(key[0]) && key[0].length() > 0) {
						setValue(match, key[0], key[1]);
					}
				}
				copy(rule, match);
			}
			return OK;
		}
		Element answer = (Element) matches.get(0).cloneNode(true);
		NodeList inis = answer.getElementsByTagName("*");
		for (int i = 0; i < inis.getLength(); i++) {
			Element e = (Element) inis.item(i);
			if (e.hasAttribute("ini")) {
				String[] ref = e.getAttribute("ini").split("#");
				for (String[] key : keys) {
					ref[0] = ref[0].replace("{" + key[0] + "}", key[1]);
				}
				File file = new File(System.getProperty("omajdb.root", "install"), ref[0]);
				java.util.Properties values = new java.util.Properties();
				if (file.isFile()) {
					try (java.io.Reader in = new java.io.FileReader(file)) {
						values.load(in);
					}
				}
				e.setTextContent(values.getProperty(ref[1], e.getTextContent()));
				e.removeAttribute("ini");
			}
		}
		for (Node n = answer.getFirstChild(); n != null; n = n.getNextSibling()) {
			reply.append(serialize(n));
		}
		return reply.append(OK).toString();
	}

	/** Whether the request gives the key that value (a key given several times matches any of them). */
	private static boolean given(List<String[]> keys, String name, String value) {
		for (String[] key : keys) {
			if (key[0].equals(name) && key[1].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** Writes the values of the child elements of from into to. */
	private static void copy(Element from, Element to) {
		for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				setValue(to, n.getNodeName(), n.getTextContent());
			}
		}
	}

	private static void setValue(Element element, String name, String value) {
		Element field = child(element, name, null, null);
		if (field == null) {
			field = (Element) element.appendChild(description.createElement(name));
		}
		field.setTextContent(value);
	}

	/** The first child element of that name (and, with attribute, that attribute value). */
	private static Element child(Element parent, String name, String attribute, String value) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)
					&& (attribute == null || ((Element) n).getAttribute(attribute).equals(value))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String serialize(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	private static Document read() throws Exception {
		String root = new File(System.getProperty("omajdb.root", "install")).getAbsolutePath();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("Server"));
		File[] files = new File(System.getProperty("omajdb.description", "stubs/omajdb")).listFiles();
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().endsWith(".xml")) {
				continue;
			}
			Element part = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (Node n = part.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) {
					continue;
				}
				Element bridge = child(doc.getDocumentElement(), "Bridge", "name", ((Element) n).getAttribute("name"));
				if (bridge == null) {
					bridge = (Element) doc.getDocumentElement().appendChild(doc.createElement("Bridge"));
					bridge.setAttribute("name", ((Element) n).getAttribute("name"));
				}
				while (n.getFirstChild() != null) {
					bridge.appendChild(doc.adoptNode(n.getFirstChild()));
				}
			}
		}
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String text = e.getTextContent().trim();
			if (e.getNodeName().endsWith("Path") && e.getElementsByTagName("*").getLength() == 0
					&& !new File(text).isAbsolute()) {
				e.setTextContent(new File(root, text).getPath());
			}
		}
		return doc;
	}
}
