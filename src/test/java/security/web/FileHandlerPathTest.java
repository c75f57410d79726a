/*
 * Checks SecurityTypeDefs.isValidFileHandlerRequest, given a servlet URI, a parameter name and its
 * value, for the download and view-file servlets. Download accepts the oma_ log and zip files in
 * the temp folder and rejects a system file or an empty value. ViewFile accepts /temp or an upload
 * folder as path, and a plain relative file name, but not one that climbs out with "..", even
 * after a subfolder.
 */
package security.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The paths the download and view servlets accept (the path manipulation filter's rules). */
public class FileHandlerPathTest {

	@Test
	public void downloadTakesOnlyTheTempFilesOfExportAndSave() {
		String uri = "/servlet/DownloadServlet";
		assertTrue(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "/i/iws/temp/oma_12.log"));
		assertTrue(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "/i/iws/temp/oma_3.zip"));
		assertFalse(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "/etc/passwd"));
		assertFalse(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", ""));
	}

	@Test
	public void viewFileTakesTheTempOrAnUploadFolderAndARelativeName() {
		String uri = "/servlet/ViewFile";
		assertTrue(SecurityTypeDefs.isValidFileHandlerRequest(uri, "path", "/temp"));
		assertTrue(SecurityTypeDefs.isValidFileHandlerRequest(uri, "path", "/oma/upload/37"));
		assertFalse(SecurityTypeDefs.isValidFileHandlerRequest(uri, "path", "/etc"));
		assertTrue(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "oma_1.html"));
		assertFalse(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "../iws/config/iws.ini"));
		assertFalse(SecurityTypeDefs.isValidFileHandlerRequest(uri, "file", "a/../../iws/config/iws.ini"));
	}
}
