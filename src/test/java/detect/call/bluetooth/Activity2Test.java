/*
 * Drives the monitor end to end under Robolectric. Each test saves settings on the setup screen
 * and starts Activity2 from the intent Save produced. It then waits for the background connect,
 * fires phone-state broadcasts and reads back what reached the module's socket. Reads drain the
 * socket's sink, so each written() sees only output since the last one.
 */
package detect.call.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** The monitor screen as Save starts it, with one module named "HC-05" paired. */
@RunWith(RobolectricTestRunner.class)
public class Activity2Test {

	/**
	 * Same digits as the setup screen's default admin number; startBySave types them in anyway.
	 */
	private static final String ADMIN = "0123456789";
	private BluetoothSocket socket;

	@Before
	public void freshProcess() throws IOException {
		// Activity2 keeps connection and admin state in static fields, so each test clears them
		// instead of inheriting another test's stream or admin number.
		Activity2.btdev = false;
		Activity2.admin_en = true;
		Activity2.strAdmin = null;
		Activity2.mmOutputStream = null;
		BluetoothDevice module = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(module).setName("HC-05");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(module));
		// Kept so a test can close or block it before the monitor connects.
		socket = module.createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	private static ActivityController<Activity2> startBySave(String devName, boolean adminMode) {
		DetectCallBt setup = Robolectric.buildActivity(DetectCallBt.class).setup().get();
		((EditText) setup.findViewById(R.id.editText1)).setText(devName);
		((EditText) setup.findViewById(R.id.editText2)).setText(ADMIN);
		((CheckBox) setup.findViewById(R.id.adminst)).setChecked(adminMode);
		// Save stores the settings and starts Activity2; the intent it starts is replayed to build
		// the monitor as the app would.
		setup.findViewById(R.id.button1).performClick();
		Intent started = shadowOf(setup).getNextStartedActivity();
		return Robolectric.buildActivity(Activity2.class, started).setup();
	}

	/** openBT connects on its own thread. */
	private static void awaitConnect() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 seconds, and returns quietly on timeout; the
		// assertions that follow report a failed connect.
		for (int i = 0; i < 100 && Activity2.mmOutputStream == null; i++)
			Thread.sleep(50);
	}

	private static void call(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null)
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Runs the queued receiver on the main looper so its send finishes before the test reads
		// the sink.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String written(Activity2 monitor) throws IOException {
		InputStream sink = shadowOf(monitor.mmSocket).getOutputStreamSink();
		// Reading all available bytes empties the sink, giving an empty string when nothing was
		// sent.
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes);
	}

	@Test
	public void connectsToThePairedModuleNamedInSetup() throws InterruptedException {
		Activity2 monitor = startBySave("HC-05", true).get();
		awaitConnect();
		assertTrue(ShadowToast.showedToast("Bluetooth shield available."));
		assertTrue(monitor.mmSocket.isConnected());
	}

	@Test
	public void adminCallSendsOneThenTheCallText() throws Exception {
		Activity2 monitor = startBySave("HC-05", true).get();
		awaitConnect();
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		assertEquals("1RINGING " + ADMIN + "\n", written(monitor));
	}

	@Test
	public void adminModeSendsOtherCallsAndHangUpWithoutOne() throws Exception {
		Activity2 monitor = startBySave("HC-05", true).get();
		awaitConnect();
		call(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
		assertEquals("RINGING 5550100\n", written(monitor));
		call(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals("IDLE\n", written(monitor));
	}

	@Test
	public void adminModeOffSendsOnlyOneForTheAdmin() throws Exception {
		Activity2 monitor = startBySave("HC-05", false).get();
		awaitConnect();
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		// With admin mode off, the admin's call sends only 1, with no call text or newline.
		assertEquals("1", written(monitor));
		call(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
		assertEquals("", written(monitor));
	}

	@Test
	public void unpairedNameGivesNoConnectionAndCallsSendNothing() {
		Activity2 monitor = startBySave("HC-07", true).get();
		assertTrue(ShadowToast.showedToast(
				"No bluetooth shield available.Check name,connection,range!!!"));
		assertFalse(Activity2.btdev);
		assertNull(monitor.mmSocket);
		// No assertion: the test passes as long as a call with no stream open throws nothing.
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
	}

	@Test
	public void resumingAgainSendsEachCallOnce() throws Exception {
		// After a full stop and resume, a duplicate send would show up here as 11.
		Activity2 monitor = startBySave("HC-05", false).pause().stop().restart().start().resume().get();
		awaitConnect();
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		assertEquals("1", written(monitor));
	}

	@Test
	public void failedConnectSendsNothing() throws IOException {
		// Closing the socket first makes the monitor's connect fail, leaving the stream unset.
		socket.close();
		startBySave("HC-05", true);
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		assertNull(Activity2.mmOutputStream);
	}

	/**
	 * The timeout fails the test if setup waits on the blocked connect instead of returning.
	 */
	@Test(timeout = 10000)
	public void connectLeavesTheScreenFreeAndCallsWait() throws Exception {
		shadowOf(socket).blockConnect();
		Activity2 monitor = startBySave("HC-05", true).get();
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		shadowOf(socket).unblockConnect();
		awaitConnect();
		call(TelephonyManager.EXTRA_STATE_RINGING, ADMIN);
		// One copy only: the call made while the connect was blocked must have sent nothing.
		assertEquals("1RINGING " + ADMIN + "\n", written(monitor));
	}
}
