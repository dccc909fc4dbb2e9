/*
 * Reacts to the Bluetooth broadcasts that BluetoothHelper registers for and updates that class's
 * shared static state. Found devices and name changes keep foundDevices limited to devices whose
 * name starts with deviceNamePrefix. ACL events track aclConnected for the current peer, and
 * discovery restarts each time it finishes until cancelDiscovery intervenes. Adapter state changes
 * keep bluetoothEnabled current. Disconnects are reported through disconnectListener, which must
 * be set beforehand.
 */
package com.solsatra.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The BroadcastReceiver that listens for discovered devices, connection
 * changes and adapter state changes.
 */
final class DeviceEventReceiver extends BroadcastReceiver {
    
    @Override
    public final void onReceive (Context context, Intent intent) {
        String action = intent.getAction();
		BluetoothDevice device = BluetoothHelper.getDeviceFromIntent(intent);
		            
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        	
			// Skips devices that are already listed or have no name, so a repeated broadcast adds
			// nothing.
			if (!BluetoothHelper.foundDevices.contains(device) && device.getName() != null && device.getName().startsWith(BluetoothHelper.deviceNamePrefix)) {
				BluetoothHelper.foundDevices.add(device);
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			BluetoothHelper.aclConnected = true;
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			// Only the current peer's disconnect counts; ACL events for other devices are ignored.
			if (device.equals(BluetoothHelper.connectedDevice)) {
				BluetoothHelper.aclConnected = false;
				BluetoothHelper.disconnectListener.onDisconnected();
			}	
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
			if (device.equals(BluetoothHelper.connectedDevice)) {
				BluetoothHelper.aclConnected = false;
				BluetoothHelper.disconnectListener.onDisconnected();
			}
		} else if(BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
			String newName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
			// A listed device renamed away from the prefix is dropped, while unlisted devices are
			// never added here.
			if (BluetoothHelper.foundDevices.contains(device) && !newName.startsWith(BluetoothHelper.deviceNamePrefix)) {
				BluetoothHelper.foundDevices.remove(device);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
	        // When discovery finishes, restart it unless it was cancelled
			if (!BluetoothHelper.cancelingDiscovery) {
				BluetoothAdapter.getDefaultAdapter().startDiscovery();
			} else {
				// A cancellation suppresses only one restart, because the flag is cleared here.
				BluetoothHelper.cancelingDiscovery = false;
			}
	    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {	
	    	int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
	    	// Reports only the change away from enabled; the assignment below clears the flag, so
	    	// a second TURNING_OFF or OFF broadcast does not notify again.
	    	if ((state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) && BluetoothHelper.bluetoothEnabled) {
	    		BluetoothHelper.disconnectListener.onDisconnected();
	    	}
	    	// Any state other than STATE_ON, including STATE_TURNING_ON, counts as disabled.
	    	BluetoothHelper.bluetoothEnabled = (state == BluetoothAdapter.STATE_ON);
	    }             
    }            
}
