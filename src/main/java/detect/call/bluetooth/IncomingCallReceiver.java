/*
 * Builds one line of text per phone-state broadcast so the call state and the caller reach the
 * Bluetooth link together, e.g. RINGING 5550100.
 */
package detect.call.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.IOException;

/**
 * Hands each phone state change to Activity2.sendDataBT as the call state, then the caller's
 * number when the broadcast carries one.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {
		String callText = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// Without a number extra, as on hang-up, only the state goes, e.g. IDLE.
		if (number != null)
			callText += " " + number;
		try {
			Activity2.sendDataBT(callText);
		} catch (IOException e) {
			// A failed send is only printed.
			e.printStackTrace();
		}
}

}
