/*
 * Stand-in for the embedded web server's FileServlet (stec.iws), which is not
 * to be had: serves the static file that the request names from the document
 * root, by Jetty's DefaultServlet.
 */
package stec.iws;

import org.eclipse.jetty.servlet.DefaultServlet;

public class FileServlet extends DefaultServlet {
}
