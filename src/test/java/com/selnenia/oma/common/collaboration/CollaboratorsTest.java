/*
 * Tests the collaboration layer without its native library. A queue-backed RemoteCollaborator
 * subclass drives the listening thread through notifications, a failed registration and an early
 * removal, and Recorder collects what each dependent receives. Each test feeds integers into the
 * queue and polls the Recorder until the expected list appears. ScheduledTask is checked only up
 * to the point where schedule throws. A last test shows that the native-backed classes load but
 * fail on their first native call.
 */
package com.selnenia.oma.common.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import com.selnenia.oma.common.arbitration.ResourceLock;
import com.selnenia.oma.common.jobstatus.Job;
import com.selnenia.oma.common.notificationnetwork.NotificationNetworkCollaborator;
import com.selnenia.oma.common.scheduler.ScheduledTask;
import com.selnenia.oma.common.scheduler.ScheduledTaskException;

public class CollaboratorsTest {

	/** Answers RemoteCollaborator's waits from a queue; stopWaitNotification makes the wait return -1. */
	static class QueueCollaborator extends RemoteCollaborator {
		/**
		 * Each take blocks the listening thread until the test adds a value; a -1 added by
		 * stopWaitNotification is what ends the wait.
		 */
		final BlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
		int registration;
		/**
		 * The value registerForNotification returns; the second test passes -1 so that
		 * registration fails.
		 */
		QueueCollaborator(int registration) { this.registration = registration; }
		protected int registerForNotification() { return registration; }
		protected int waitForNotification(int h) {
			try { return events.take(); } catch (InterruptedException e) { return -1; }
		}
		protected void stopWaitNotification(int h) { events.add(-1); }
		/**
		 * Wraps the number so that Recorder can compare notifications by their text.
		 */
		protected INotification createNotification(final int n) {
			return new INotification() { public String toString() { return "" + n; } };
		}
	}

	static class Recorder implements IDependent {
		final List<String> got = new ArrayList<String>();
		ICollaborator from;
		/**
		 * Synchronized because the listening thread writes here while the test thread reads
		 * through seen.
		 */
		public synchronized void handleNotification(ICollaborator c, INotification n) { from = c; got.add(n.toString()); }
		synchronized String seen() { return got.toString(); }
	}

	static void waitFor(Recorder r, String expected) throws InterruptedException {
		// Polls up to 200 times at 10 ms, about two seconds in all, then asserts so that a
		// mismatch reports the last list seen.
		for (int i = 0; i < 200 && !r.seen().equals(expected); i++) Thread.sleep(10);
		assertEquals(expected, r.seen());
	}

	@Test(timeout = 10000)
	public void notificationsReachEachDependentOnceUntilTheLastOneLeaves() throws Exception {
		QueueCollaborator c = new QueueCollaborator(5);
		Recorder a = new Recorder(), b = new Recorder();
		c.addDependent(a);
		// Adding the same dependent twice must not double its notifications: a still expects
		// exactly [1, 2].
		c.addDependent(a);
		c.addDependent(b);
		c.events.add(1);
		c.events.add(2);
		waitFor(a, "[1, 2]");
		waitFor(b, "[1, 2]");
		assertEquals(c, a.from);
		c.removeDependent(a);
		c.events.add(3);
		waitFor(b, "[1, 2, 3]");
		// a was removed before 3 was queued, so its list stays at [1, 2] while b keeps receiving.
		assertEquals("[1, 2]", a.seen());
		c.removeDependent(b); // returns once the listening thread has ended
		c.events.add(4);
		// The 50 ms pause gives a listener that is still running time to deliver 4, which would
		// then show up in b.
		Thread.sleep(50);
		assertEquals("[1, 2, 3]", b.seen());
	}

	@Test(timeout = 10000)
	public void aFailedRegistrationEndsTheListenerWithoutWaiting() throws Exception {
		QueueCollaborator c = new QueueCollaborator(-1);
		Recorder a = new Recorder();
		c.addDependent(a);
		c.events.add(1);
		Thread.sleep(100);
		c.removeDependent(a);
		assertEquals("[]", a.seen());
		// The 1 is still queued, so after registration returned -1 the listener never took from
		// the queue.
		assertEquals(Integer.valueOf(1), c.events.peek());
	}

	@Test(timeout = 10000)
	public void theLastDependentLeavingBeforeTheRegistrationEndsStopsTheListenerWithItsHandle() throws Exception {
		QueueCollaborator c = new QueueCollaborator(5) {
			protected int registerForNotification() {
				// The delay keeps registration running while removeDependent is called, so the
				// stop has to wait for the handle that registration returns.
				try { Thread.sleep(200); } catch (InterruptedException e) { }
				return registration;
			}
			// Only handle 5 wakes the wait; with any other handle the thread stays blocked and the
			// test runs into its timeout.
			protected void stopWaitNotification(int h) { if (h == registration) events.add(-1); }
		};
		Recorder a = new Recorder();
		c.addDependent(a);
		c.removeDependent(a); // returns once the listening thread has ended
	}

	@Test
	public void scheduleChecksTheTaskInOrderBeforeTheScheduler() {
		// Each row changes one argument from the row before and expects the next error id: an
		// empty first argument gives -15; "t" gives -16; adding "p" gives -17 for a fifth argument
		// of 6 or -1; and 5 gives -18.
		assertEquals(-15, scheduleError(new ScheduledTask("", "", "", "u", 9, 0, 1, 0, 1, 1, 2030, "")));
		assertEquals(-16, scheduleError(new ScheduledTask("t", "", "", "u", 9, 0, 1, 0, 1, 1, 2030, "")));
		assertEquals(-17, scheduleError(new ScheduledTask("t", "p", "", "u", 6, 0, 1, 0, 1, 1, 2030, "")));
		assertEquals(-17, scheduleError(new ScheduledTask("t", "p", "", "u", -1, 0, 1, 0, 1, 1, 2030, "s")));
		assertEquals(-18, scheduleError(new ScheduledTask("t", "p", "", "u", 5, 0, 1, 0, 1, 1, 2030, "")));
		ScheduledTask unscheduled = new ScheduledTask("t", "p", "", "u", 0, 0, 1, 0, 1, 1, 2030, "s");
		// Cancel is called on a task that was never scheduled, and it must not throw.
		unscheduled.cancel();
		assertEquals(-1, unscheduled.getState());
		assertEquals(0, unscheduled.getLastExitCode());
	}

	static int scheduleError(ScheduledTask task) {
		try {
			task.schedule();
		} catch (ScheduledTaskException e) {
			return e.getId();
		}
		// Reached only when schedule returns normally, which fails the test; the return after it
		// is never reached.
		fail("scheduled");
		return 0;
	}

	/** No program path calls these classes, so their library stays unloaded: they load, and a native call fails. */
	@Test
	public void withoutTheirLibraryTheCollaboratorsLoadAndFailOnTheFirstNativeCall() throws Exception {
		List<String> failed = new ArrayList<String>();
		try { new ResourceLock("r").lock(5); } catch (UnsatisfiedLinkError e) { failed.add("lock"); }
		try { new Job("g", "j"); } catch (UnsatisfiedLinkError e) { failed.add("job"); }
		try { ScheduledTask.getAllTaskNames(); } catch (UnsatisfiedLinkError e) { failed.add("tasks"); }
		try { NotificationNetworkCollaborator.NNNotify("t", "a", null); } catch (UnsatisfiedLinkError e) { failed.add("notify"); }
		// The order of the list shows that each of the four calls threw UnsatisfiedLinkError on
		// its own, in sequence.
		assertEquals("[lock, job, tasks, notify]", failed.toString());
	}
}
