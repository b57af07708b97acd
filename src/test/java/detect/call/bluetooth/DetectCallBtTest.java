/*
 * Checks the setup screen on launch: the defaults shown before anything is saved, the toasts and
 * enable request when Bluetooth is missing or off, and the answer to that request. It also checks
 * that Save writes the settings to shared preferences and starts Activity2, and that a later
 * launch reads the saved values back into the fields.
 */
package detect.call.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher does: the setup screen, DetectCallBt. */
@RunWith(RobolectricTestRunner.class)
public class DetectCallBtTest {

	private static DetectCallBt launch() {
		return Robolectric.buildActivity(DetectCallBt.class).setup().get();
	}

	private static String field(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsDefaultsBeforeAnySave() {
		DetectCallBt setup = launch();
		// Nothing is saved yet in this test, so the fields show the built-in defaults.
		assertEquals("HC-07", field(setup, R.id.editText1));
		assertEquals("0123456789", field(setup, R.id.editText2));
	}

	@Test
	public void launchWithoutAdapterOrWithBluetoothOff() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		launch();
		assertTrue(ShadowToast.showedToast("Device doesn't support Bluetooth"));

		// Restores support before the second launch, which then finds the adapter present but
		// disabled.
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Intent request = shadowOf(launch()).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		assertTrue(ShadowToast.showedToast("Enabling Bluetooth!!"));
	}

	@Test
	public void enableRequestAnswered() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		DetectCallBt setup = launch();
		Intent request = shadowOf(setup).getNextStartedActivity();
		// Feeds the request's answer back as if the user accepted; the screen must stay open.
		shadowOf(setup).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(ShadowToast.showedToast("BlueTooth is now Enabled"));
		assertFalse(setup.isFinishing());

		// The same request, refused, must make the screen finish.
		shadowOf(setup).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowToast.showedToast("Error occured while enabling.Leaving the application.."));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void saveStoresSettingsAndStartsMonitor() {
		DetectCallBt setup = launch();
		((EditText) setup.findViewById(R.id.editText1)).setText("HC-05");
		((EditText) setup.findViewById(R.id.editText2)).setText("5550100");
		((CheckBox) setup.findViewById(R.id.adminst)).setChecked(true);
		setup.findViewById(R.id.button1).performClick();

		// The file name and keys here must match what the setup screen writes and reads, or both
		// this check and the next launch's defaults break.
		SharedPreferences saved = setup.getSharedPreferences("datadetectcallbt", Context.MODE_PRIVATE);
		assertEquals("HC-05", saved.getString("DevName", null));
		assertEquals("5550100", saved.getString("admin", null));
		assertTrue(saved.getBoolean("adm_st", false));
		assertEquals(Activity2.class.getName(),
				shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

		// A second launch in the same test sees the stored preferences, so the fields hold the
		// saved values rather than HC-07 and the default number.
		DetectCallBt next = launch();
		assertEquals("HC-05", field(next, R.id.editText1));
		assertEquals("5550100", field(next, R.id.editText2));
	}
}
