package detect.call.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class Activity2 extends Activity  {

public String strDevNamed = "HC-07";
public String strAdmind = "0123456789";

public static boolean admin_en = true;
public static boolean btdev = false;
public String strDevName;
public static String strAdmin;

BluetoothAdapter mBluetoothAdapter;
BluetoothSocket mmSocket;
BluetoothDevice mmDevice;
static volatile OutputStream mmOutputStream;
InputStream mmInputStream;



@Override
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act2);
	
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"Detect call bluetooth");
			// These keys and this file name must match what DetectCallBt.Save writes. Until it has
			// saved, the defaults above are used.
			SharedPreferences savedata = getSharedPreferences("datadetectcallbt", MODE_PRIVATE);
			strDevName = savedata.getString("DevName", strDevNamed);
			strAdmin = savedata.getString("admin", strAdmind);
			admin_en = savedata.getBoolean("adm_st", admin_en);  //False or true	
		findBT();
		
}

       protected void onStart() {
       		super.onStart();
			// connect() blocks, so openBT runs off the main thread.
			new Thread(new Runnable() {
			public void run() {
			try {
            openBT();
			} catch (IOException e) {
			
			}
			}
			}).start();
	   }
	   
void findBT() {
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter == null) return;

    if(!mBluetoothAdapter.isEnabled()) {
      Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBluetooth, 1);
    }
	
	//Find the paired device with the configured name
    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
    if(pairedDevices.size() > 0) {
        for(BluetoothDevice device : pairedDevices) {
            // Only the first paired device whose name equals strDevName is taken.
            if(strDevName.equals(device.getName())) {
                mmDevice = device;
				btdev=true;
				Toast.makeText(this, "Bluetooth shield available.", Toast.LENGTH_LONG).show();
                break;
            }
        }
        if (mmDevice == null)
			Toast.makeText(this, "No bluetooth shield available.Check name,connection,range!!!", Toast.LENGTH_LONG).show();			
    }
}

void openBT() throws IOException {
// btdev is set only when findBT matched a paired device, so mmDevice is non-null here.
if (btdev){
    // This is the standard Serial Port Profile UUID, so the paired module must offer a serial port
    // service.
    UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
    // connect() blocks until connected or throws, on the thread that onStart starts. onStart
    // discards the exception, which leaves both streams null.
    mmSocket.connect();
    mmOutputStream = mmSocket.getOutputStream();
    mmInputStream = mmSocket.getInputStream();
		}
}

/**
 * Static so the call receiver can call it without this activity. It sends nothing until openBT
 * has opened mmOutputStream. It writes "1" when strAdmin appears past the first character of
 * callText. When admin_en is set, it also sends callText and a newline.
 */
public static void sendDataBT(String callText) throws IOException{
		if (btdev && mmOutputStream != null){
			if (callText.indexOf(strAdmin)>0)
			{
			String msg = "1";
			mmOutputStream.write(msg.getBytes());
			}
			if (admin_en)
			{
			String admmsg = callText + "\n";
			mmOutputStream.write(admmsg.getBytes());
			}
		}
}
	
	

	//--------- Work on Lock Screen
private PowerManager.WakeLock wl;
IncomingCallReceiver callReceiver;

	@Override
	public void onResume() {
	    super.onResume();
	    // The receiver is registered on the first resume only, and unregistered in onDestroy.
	    if (callReceiver == null) {
	    IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	    callReceiver = new IncomingCallReceiver();
	    registerReceiver(callReceiver, filter);
	    }
	    // The wake lock keeps the screen on while the app waits for calls. It is acquired on every
	    // resume but released only in onDestroy.
	    wl.acquire();
	}
	   
	@Override
	protected void onPause() {
	    super.onPause();
	}

	public void onBackPressed() {
		System.exit(0);
	} 
	@Override
	protected void onStop() {
	  super.onStop();      
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();		
	    unregisterReceiver(callReceiver);
		if (btdev && mmOutputStream != null){
		try {
		mmOutputStream.close();
		mmInputStream.close();
		mmSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		wl.release();
		finish();
	    android.os.Process.killProcess(android.os.Process.myPid());
	}	
   
}
