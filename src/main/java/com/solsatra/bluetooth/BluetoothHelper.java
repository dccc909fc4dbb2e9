/*
 * Keeps all Bluetooth state in static fields and lets a device act as either server or client. The
 * server side calls makeDiscoverable and then startListening, whose AcceptThread accepts a
 * connection and sends handshakeCode. The client side calls startDiscovery, which fills
 * foundDevices through DeviceEventReceiver, then getDeviceNames and connectToDevice(index), which
 * connects and waits for that code. After either side connects, getInputStream and getOutputStream
 * expose the socket's streams, and closeConnections resets them. setDeviceNamePrefix and
 * setDisconnectListener must be called before discovery and connection events arrive.
 */
package com.solsatra.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BluetoothHelper
{
	/**
	 * Standard Serial Port Profile (SPP) UUID, used both for the listening
	 * server socket and for outgoing connections.
	 */
	public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	/**
	 * Devices are kept only if their name starts with this. It must be set before discovery,
	 * because a null prefix makes startsWith throw.
	 */
	public static String deviceNamePrefix;
	/**
	 * Peer of the current connection, set by connectToDevice or AcceptThread; disconnect
	 * broadcasts are matched against it.
	 */
	public static BluetoothDevice connectedDevice;
    
    /**
     * Devices found during discovery whose name starts with deviceNamePrefix.
     */
	public static List<BluetoothDevice> foundDevices = new ArrayList<>();
	
	/**
	 * Returns names in foundDevices order, so index i here is the index connectToDevice expects.
	 * Each name drops its first seven characters, so ABCDEFGPlayer becomes Player; a name shorter
	 * than seven characters throws.
	 */
	public static String[] getDeviceNames() {
		String[] names = new String[ foundDevices.toArray(new BluetoothDevice[foundDevices.size()]).length ];
		for(int i = 0; i < names.length; i++) {
			names[i] = foundDevices.get(i).getName().substring(7);
		}
		return names;
	}
	
	/**
	 * Clears earlier results and starts a scan. Found devices arrive through receiver, which
	 * restarts the scan each time it finishes until cancelDiscovery is called.
	 */
	public static void startDiscovery () {
		foundDevices.clear();
	    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	    activity.registerReceiver(receiver, filter);
	    // On API 23 and later the coarse location permission is requested here, but discovery
	    // starts without waiting for the answer.
	    if (Build.VERSION.SDK_INT >= 23) {
	       ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
	                  LOCATION_REQUEST_CODE);
	    }
	
	    mBluetoothAdapter.startDiscovery(); 
	}
	
	/**
	 * Uses the adapter cached by enableBluetooth, makeDiscoverable or isReady, and does nothing
	 * before one of those has run.
	 */
	public static void disableBluetooth() {
		if(adapter != null && adapter.isEnabled()) {
	    	adapter.disable();
	    }
	}
	
	/**
	 * Sets bluetoothEnabled as soon as enabling is requested, without waiting for the adapter to
	 * report STATE_ON.
	 */
	public static void enableBluetooth() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			if(!adapter.isEnabled()) {		    	
				adapter.enable();
			}
			bluetoothEnabled = true;		
		}
	}
	
    /**
     * Asks the user to make this device discoverable unless it is already connectable and
     * discoverable, then registers receiver for connection and state events.
     */
    public static void makeDiscoverable() {
        
        BluetoothHelper.discoveryPending = false;
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
		    if ((adapter.isEnabled())) {
		    	bluetoothEnabled = true;
		    } 	    
		    
	        int requiredScanMode = BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	        if (BluetoothAdapter.getDefaultAdapter().getScanMode() != requiredScanMode) {
	            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
	            
	            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	            	// Requests 5 * 60 = 300 seconds of discoverability on Android N and later, and
	            	// 0 on older versions.
	            	i.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 5 * 60);
	        	} else {
	    	    	i.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);	    	
	    	    }	    	    
	            try { 
	    			Thread.sleep(100);
	    		} catch(Exception err) {} 
	            // The user's answer comes back to the activity under request code 9988.
	            activity.startActivityForResult(i, 9988);
	        }
		} 
		
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	    activity.registerReceiver(receiver, filter);
    }
    
    /**
     * Resets the server flags before starting a new AcceptThread, so isServerConnected reads false
     * until that thread has sent the handshake.
     */
    public static void startListening() {
    	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();    	
    	serverSocket = null;
    	serverConnected = false;
    	
    	new AcceptThread(adapter).start();

	    
	    IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	    activity.registerReceiver(receiver, filter);
    }
	
	/**
	 * Returns null when no socket exists; an IOException from the socket propagates unchecked
	 * through rethrowUnchecked.
	 */
	public static OutputStream getOutputStream() {
		try {
			if (socket == null) {
				return null;
			}
			return socket.getOutputStream();
		} catch (Throwable t) {
			// rethrowUnchecked never returns; the throw keyword only satisfies the compiler's need
			// for a return or a throw here.
			throw rethrowUnchecked(t);
		}
	}
	
	public static InputStream getInputStream() {
		try {
			if (socket == null) {
				return null;
			}
			return socket.getInputStream();
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}
	
	public static boolean isServerConnected() {
		return serverConnected;
	}
	
	public static boolean isHandshakeDone() {
		return handshakeDone;
	}
    
    /**
     * Also refreshes the cached adapter. bluetoothEnabled is the flag that enableBluetooth,
     * makeDiscoverable and DeviceEventReceiver maintain.
     */
    public static boolean isReady() {
    	adapter = BluetoothAdapter.getDefaultAdapter();
	    return adapter != null && adapter.isEnabled() && bluetoothEnabled;
    }
    
    public static void cancelDiscovery() {
    	// Set first so that DeviceEventReceiver does not restart the scan on the next
    	// discovery-finished event. The cached adapter must already be set.
    	cancelingDiscovery = true; 
        adapter.cancelDiscovery();
    }
    
    public static String getLocalName() {
    	return BluetoothAdapter.getDefaultAdapter().getName();
    }
    
    public static boolean isAclConnected() {
    	return aclConnected;
    }
    
    /**
     * If closing the server socket throws, the client socket is left open, but both flags below
     * are still reset.
     */
    public static void closeConnections() {
    	try {
			if (serverSocket != null) {
				serverSocket.close();
				serverSocket = null;
			}
	
			if (socket != null) {	
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	handshakeDone = false;
        serverConnected = false;
    }
    
    public static boolean isDiscoveryPending() {
    	return discoveryPending;
    }
    
    public static void setDisconnectListener(DisconnectListener listener) {
    	disconnectListener = listener;
    }
    
    public static BluetoothDevice getDeviceFromIntent(Intent intent) {
    	return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    }
    
    public static void setLocalName(String name) {		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.setName(name);
	}
    
    public static void setDeviceNamePrefix(String prefix) {
    	deviceNamePrefix = prefix;
    }
	
	public static String getBluetoothName() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.getName();	
	}
	
	/**
	 * Connects as a client to foundDevices[index] and returns true only when the peer sends back
	 * handshakeCode within 15 seconds of connectStartTime. An out-of-range index throws, because
	 * it is read outside the try.
	 */
	public static boolean connectToDevice (int index) {
		socket = null;
		handshakeDone = false;
		// Stops discovery before connecting, and also keeps the receiver from restarting it.
		cancelDiscovery();
		
		connectedDevice = foundDevices.get(index);
		BluetoothHelper.connectStartTime = System.currentTimeMillis();
		
		// Retry the connection until it succeeds or the timeout expires
		while (true) {
			try {
				socket = connectedDevice.createRfcommSocketToServiceRecord(sppUuid);
				// Blocks until connected; any exception here or later makes the method return
				// false rather than retry.
				socket.connect();
				
				Thread.sleep(20);
				if (connectedDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
					// Restart the timeout while pairing is still in progress
					BluetoothHelper.connectStartTime = System.currentTimeMillis();
				}
				
				// A connected socket ends the attempt either way, so the outer loop repeats only
				// while isConnected is false.
				if (socket.isConnected()) {
					InputStream inputStream = getInputStream();
					byte[] msg = new byte[4]; // must be 4 bytes
					int bytesRead = 0;
					while (System.currentTimeMillis() - BluetoothHelper.connectStartTime < 15000) {
						if (inputStream.available() > 0) {
							// A read may deliver fewer bytes than asked, so bytesRead accumulates
							// until all four have arrived.
							bytesRead += inputStream.read(msg, bytesRead, 4 - bytesRead);
						}
						
						if (bytesRead == 4) {
							// Decodes big-endian to match AcceptThread's putInt, so bytes 00 00 22
							// 1B give 8731. Any other value breaks out and returns false.
							if (ByteBuffer.wrap(msg).getInt() == handshakeCode) {
								handshakeDone = true;
								return true;
							}
							break;
						}
						
						Thread.sleep(10);
					}
					
					return false;
				}
			} catch (Exception err) {
				return false;
			}
			
			if (System.currentTimeMillis() - BluetoothHelper.connectStartTime >= 15000) {
				return false;
			}
		}
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call and the cast is erased, so the original
		// checked exception is thrown unchanged.
		throw (T) thrown;
	}
	
	private static final int LOCATION_REQUEST_CODE = 1001;
		
	static BluetoothSocket socket;
	static BluetoothServerSocket serverSocket;
	/**
	 * Start of the current 15-second window, written by both AcceptThread and connectToDevice.
	 */
	static volatile long connectStartTime;
	static DisconnectListener disconnectListener;
	/**
	 * Captured once when the class is initialized. Every receiver registration and the
	 * discoverable request use this activity.
	 */
	private static Activity activity = NativeUtils2.getActivity();
	static boolean serverConnected = false;
	private static boolean handshakeDone = false;
	
	/**
	 * Set by cancelDiscovery and cleared by DeviceEventReceiver on the next discovery-finished
	 * event.
	 */
	static boolean cancelingDiscovery = false;
	static boolean aclConnected = false;
	/**
	 * Four-byte value the server sends and the client must read back for the handshake to succeed.
	 */
	static int handshakeCode = 8731;
	static boolean bluetoothEnabled = false;
	
	private static BluetoothAdapter adapter;
	public static boolean discoveryPending = false;
	/**
	 * One receiver instance shared by startDiscovery, makeDiscoverable and startListening.
	 */
	private static final BroadcastReceiver receiver = new DeviceEventReceiver();
}
