/*
 * Tests engine rules against real temporary files. A configuration written by a TestCollection is
 * read back by XMLConfigLoader and diffed. The XMLFileLog result log is checked over two sessions
 * and a size limit, and a task name with markup is checked in the log and in a scheduled task's
 * XML. SchedulerSettings is checked for its next run dates and delays. The helpers build the
 * device tree the configuration tests compare.
 */
package com.selnenia.diagnostic.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import com.selnenia.diagnostic.engine.configloader.xml.XMLConfigLoader;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.FRUInfo;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;
import com.selnenia.diagnostic.scheduler.SchedulerSettings;

/** The engine's rules: configuration differences, the result log, the scheduler's timing. */
public class DiagnosticEngineRulesTest {

	/**
	 * Builds a memory device whose location is passed both to the constructor and to
	 * setDeviceLocation. It gets an empty FRUInfo and the given parent location.
	 */
	private static Device device(String location, String parent) {
		Device d = new Device(location);
		d.setDeviceClass("memory");
		d.setDeviceLocation(location);
		d.setDeviceParentLocation(parent);
		d.setDeviceFRUInfo(new FRUInfo());
		return d;
	}

	/** A system device with the given devices under it, as the engine enumerates them. */
	private static TestCollection collection(String... locations) {
		TestCollection c = new TestCollection();
		// The root's parent location is "". Each child is linked both ways and added to the
		// collection, so collection("A", "B") holds 3 devices.
		Device root = device("root", "");
		c.addDevice(root);
		for (String l : locations) {
			Device d = device(l, "root");
			d.setParentDevice(root);
			root.addChildDevice(d);
			c.addDevice(d);
		}
		return c;
	}

	@Test
	public void configurationDifferencesAgainstTheSavedConfiguration() throws Exception {
		File config = File.createTempFile("config", ".xml");
		config.deleteOnExit();
		// Writes a root with two DIMMs; loading it back must give 3 devices, the root plus the two
		// DIMMs.
		collection("DIMM_A1", "DIMM_A2").writeConfiguration(config);
		TestCollection saved = new XMLConfigLoader(config.getPath()).getTestCollection();
		assertEquals(3, saved.getAllDevices().length);
		// The same layout diffs to null, meaning no differences.
		assertNull(collection("DIMM_A1", "DIMM_A2").diff(saved));
		// Swapping DIMM_A2 for DIMM_B1 gives exactly one added and one subtracted device.
		TestCollectionDifferences diff = collection("DIMM_A1", "DIMM_B1").diff(saved);
		assertEquals("DIMM_B1", diff.getAddedDevices()[0].getDeviceLocation());
		assertEquals("DIMM_A2", diff.getSubtractedDevices()[0].getDeviceLocation());
	}

	@Test
	public void resultLogKeepsEarlierSessionsAndRefusesWhatExceedsItsSize() throws Exception {
		File file = File.createTempFile("results", ".xml");
		// The file is removed so XMLFileLog starts with no log, and deleteOnExit still cleans up
		// what it writes.
		file.delete();
		file.deleteOnExit();
		XMLFileLog log = new XMLFileLog(file, 1);
		log.appendResults("<Result type=\"4\"/>");
		log.writeLog();
		XMLFileLog again = new XMLFileLog(file, 1);
		again.appendResults("<Result type=\"2\"/>");
		// new char[1024 * 1024] gives 1,048,576 NUL characters, all turned into 'x'. This result
		// exceeds the log's limit of 1 and must be dropped, while both small results are kept.
		again.appendResults("<Result>" + new String(new char[1024 * 1024]).replace('\0', 'x') + "</Result>");
		again.writeLog();
		String text = new String(Files.readAllBytes(file.toPath()));
		assertTrue(text, text.contains("<Result type=\"4\"/>") && text.contains("<Result type=\"2\"/>"));
		assertFalse(text.contains("xxxx"));
	}

	@Test
	public void aTaskNameHoldingMarkupKeepsTheResultLogAndTheTaskWellFormed() throws Exception {
		File file = File.createTempFile("results", ".xml");
		file.delete();
		file.deleteOnExit();
		// A .bak file next to the log is also deleted at exit.
		new File(file.getPath() + ".bak").deleteOnExit();
		Result result = new Result();
		result.addAttribute("taskname", "disks & \"memory\"");
		XMLFileLog log = new XMLFileLog(file, 1);
		log.appendResults(result.toXML(false, new XMLSerializationFilter()));
		log.writeLog();
		// Opening the log again and writing it with nothing appended checks that the escaped entry
		// survives being read and rewritten.
		new XMLFileLog(file, 1).writeLog(); // the engine opens its result log again at the next start
		String text = new String(Files.readAllBytes(file.toPath()));
		// '&' and '"' must appear as &amp; and &quot; inside the attribute.
		assertTrue(text, text.contains("taskname=\"disks &amp; &quot;memory&quot;\""));
		// the scheduled tasks pages show the task by its XML
		DiagnosticScheduledTask task = new DiagnosticScheduledTask();
		task.setTaskName("disks & \"memory\"");
		task.setSchedulerSettings(new SchedulerSettings(new Date(), SchedulerSettings.FREQUENCY_DAILY));
		// A standard DOM parser must accept the task XML and return the name unchanged, so the
		// escaping round-trips.
		assertEquals("disks & \"memory\"", DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(task.toXML(false, new XMLSerializationFilter())))).getDocumentElement().getAttribute("taskname"));
	}

	@Test
	public void schedulerTiming() {
		long hour = 3600000L;
		// The past start is 3 days and 1 hour, or 73 hours, before now.
		Date past = new Date(System.currentTimeMillis() - 3 * 24 * hour - hour);
		Date future = new Date(System.currentTimeMillis() + hour);
		// A one-time schedule already passed has no next date; one still ahead runs at its own
		// start.
		assertNull(new SchedulerSettings(past, SchedulerSettings.FREQUENCY_ONE_TIME).getNextExecutionDate());
		assertEquals(future, new SchedulerSettings(future, SchedulerSettings.FREQUENCY_ONE_TIME).getNextExecutionDate());
		// Daily from 73 hours ago: start + 72 h is 1 hour ago, so the next run is start + 96 h, 23
		// h from now. The 22 h floor allows for time spent running the test.
		long daily = new SchedulerSettings(past, SchedulerSettings.FREQUENCY_DAILY).getNextExecutionDate().getTime() - System.currentTimeMillis();
		assertTrue(daily > 22 * hour && daily <= 23 * hour);
		// A daily schedule repeats every 86,400,000 ms, 24 hours; a monthly one reports -1 instead
		// of a fixed delay.
		assertEquals(86400000L, new SchedulerSettings(past, SchedulerSettings.FREQUENCY_DAILY).getDelayMillis());
		assertEquals(-1L, new SchedulerSettings(past, SchedulerSettings.FREQUENCY_MONTHLY).getDelayMillis());
	}
}
