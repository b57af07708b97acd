/*
 * Acts as the setup screen: it fills the device-name field, the admin-number field and the admin
 * checkbox from the "datadetectcallbt" preferences, and asks the user to turn Bluetooth on if it
 * is off. Save writes the three fields back under the same keys and then starts Activity2, which
 * reads those keys in its own onCreate, so the key names and the preferences name must stay in
 * step between the two activities.
 */
package detect.call.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class DetectCallBt extends Activity {
	
	BluetoothAdapter myBTadapter;
	
    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult compares against this value,
     * so both sides must use the same one.
     */
    Integer REQ_BT_ENABLE = 1;
	public String strDevNamed = "HC-07";
	public String strAdmind = "0123456789";	
	
	EditText edittxtAdmin;
	EditText edittxtDevName;
	CheckBox adminbox;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_detect_call_bt);
		SharedPreferences savedata = getSharedPreferences("datadetectcallbt", MODE_PRIVATE);
		String strAdmin = savedata.getString("admin", strAdmind);
		String strDevName = savedata.getString("DevName", strDevNamed);
		
		edittxtDevName = findViewById(R.id.editText1);
		edittxtDevName.setText(strDevName);
		edittxtAdmin = findViewById(R.id.editText2);
		edittxtAdmin.setText(strAdmin);
		adminbox = findViewById(R.id.adminst);
		// If "adm_st" was never saved, the checkbox keeps the checked state from its layout.
		adminbox.setChecked(savedata.getBoolean("adm_st", adminbox.isChecked()));
		
		myBTadapter = BluetoothAdapter.getDefaultAdapter();
		if(myBTadapter == null)
		{
			Toast.makeText(getApplicationContext(), "Device doesn't support Bluetooth",Toast.LENGTH_LONG).show();
		}else
		{
			
			if(!myBTadapter.isEnabled())
			{
		    	Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    	startActivityForResult(enableBtIntent, REQ_BT_ENABLE);
		    	Toast.makeText(getApplicationContext(), "Enabling Bluetooth!!",Toast.LENGTH_LONG).show();
			}
		}
	}

public void Save(final View view){
		SharedPreferences savedata = getSharedPreferences("datadetectcallbt", MODE_PRIVATE);
		SharedPreferences.Editor savemd = savedata.edit();
				
		edittxtAdmin = findViewById(R.id.editText2);
		String strAdmin=edittxtAdmin.getText().toString();
		edittxtDevName = findViewById(R.id.editText1);
        String strDevName=edittxtDevName.getText().toString();
		adminbox = findViewById(R.id.adminst);
	        // onCreate loads the checkbox from "adm_st"; its current screen state is what gets saved.
	        boolean admin_en=adminbox.isChecked();
		// Activity2 reads these keys; renaming one only here makes Activity2 fall back to its
		// defaults.
		savemd.putString("admin", strAdmin);
		savemd.putString("DevName", strDevName);
		savemd.putBoolean("adm_st", admin_en);
		// commit writes synchronously, so the values are stored before Activity2 starts and reads
		// them.
		savemd.commit();
       
        //*------Go to next
	    Intent myIntent = new Intent(view.getContext(), Activity2.class);
		startActivityForResult(myIntent, 0);				
}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==REQ_BT_ENABLE)
		{
			if(resultCode == RESULT_OK)
			{//user press ok 
				Toast.makeText(getApplicationContext(), "BlueTooth is now Enabled",Toast.LENGTH_LONG).show();
			}
			// A cancelled prompt closes the setup screen; result codes other than OK and CANCELED
			// only skip both toasts.
			if(resultCode == RESULT_CANCELED)
			{//user press cancel
				Toast.makeText(getApplicationContext(), "Error occured while enabling.Leaving the application..",Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

}
