/*
 * Drives the install helpers OMAZipTool, ReplaceName and LUInstall, through their main methods or
 * instances, on files in a JUnit temporary folder. Each test writes its inputs, runs the tool and
 * reads back what it produced.
 */
package tools.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates missing parent folders first, so callers can pass nested paths directly.
	 */
	private File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void zipToolPacksAndUnpacksAFolderWithDashesInItsPath() throws Exception {
		write(new File(tmp.getRoot(), "in-dir/sub/b.txt"), "deep");
		String zip = new File(tmp.getRoot(), "a-b.zip").getPath();
		// Without -u the arguments are the archive and then the folder to pack; with -u they are
		// the archive and then the target folder.
		OMAZipTool.main(new String[] { zip, new File(tmp.getRoot(), "in-dir").getPath() });
		OMAZipTool.main(new String[] { "-u", zip, new File(tmp.getRoot(), "out-dir").getPath() });
		assertEquals("deep", read(new File(tmp.getRoot(), "out-dir/sub/b.txt")));
	}

	@Test
	public void zipToolLeavesOutTheArchiveWrittenIntoTheFolderItPacks() throws Exception {
		write(new File(tmp.getRoot(), "pkg/a.txt"), "a");
		File zip = new File(tmp.getRoot(), "pkg/pkg.zip");
		// The archive is written inside the folder it packs but does not contain itself. The
		// single entry is named relative to the packed folder, with a leading slash.
		assertTrue(new OMAZipTool().zip(zip.getPath(), new File(tmp.getRoot(), "pkg").getPath()));
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
			assertEquals(1, z.size());
			assertEquals("/a.txt", z.entries().nextElement().getName());
		}
	}

	@Test
	public void unzipRefusesEntriesOutsideTheFolder() throws Exception {
		File out = tmp.newFolder("out");
		// Both names climb out of the output folder, one to a file beside it and one into a
		// sibling folder. Each pass rewrites the same archive, and unzip must return false and
		// create nothing at the resolved place.
		for (String name : new String[] { "../escaped.txt", "../out2/x.txt" }) {
			File zip = new File(tmp.getRoot(), "evil.zip");
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
			z.putNextEntry(new ZipEntry(name));
			z.write('x');
			z.close();
			assertFalse(name, new OMAZipTool().unzip(zip.getPath(), out.getPath()));
			assertFalse(name, new File(out, name).exists());
		}
	}

	@Test
	public void replaceNameReplacesOnlyTheBracketedPlaceholder() throws Exception {
		File file = write(new File(tmp.getRoot(), "conf.txt"), "home=<HOME> HOME <HOMES> <HOME>\n");
		// Only the exact token <HOME> is replaced; bare HOME and <HOMES> stay. The replacement
		// contains <HOME> itself but is not replaced again.
		ReplaceName.main(new String[] { file.getPath(), "HOME", "x<HOME>" });
		assertEquals("home=x<HOME> HOME <HOMES> x<HOME>\n", read(file));
	}

	@Test
	public void luInstallInstallsTheArchiveAndUninstallsWhatItRecorded() throws Exception {
		File source = tmp.newFolder("cd");
		write(new File(tmp.getRoot(), "pkg/bin/lu.sh"), "tool");
		new OMAZipTool().zip(new File(source, "omluinst.jar").getPath(), new File(tmp.getRoot(), "pkg").getPath());
		File target = new File(tmp.getRoot(), "inst");
		try {
			// -ic takes the target and then the source folder holding omluinst.jar. LUINST.ini is
			// written in the working directory, not in the temporary folder, which is why the
			// finally block deletes it even when an assertion fails.
			LUInstall.main(new String[] { "-ic", target.getPath(), source.getPath() });
			assertEquals("tool", read(new File(target, "bin/lu.sh")));
			assertTrue(new File("LUINST.ini").isFile());
			LUInstall.main(new String[] { "-u" });
			assertFalse(new File(target, "bin/lu.sh").exists());
			assertFalse(new File("LUINST.ini").exists());
		} finally {
			new File("LUINST.ini").delete();
		}
	}
}
