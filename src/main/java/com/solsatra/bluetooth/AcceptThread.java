/*
 * Runs the server side of a connection on its own thread. It repeatedly opens an RFCOMM listener
 * on the SPP UUID until a client is accepted, and waits up to 15 seconds for that client to be
 * bonded. It then sends the four-byte handshake code and sets serverConnected. The thread writes
 * socket, serverSocket, connectedDevice and connectStartTime into BluetoothHelper's shared
 * statics, which connectToDevice and closeConnections also use.
 */
package com.solsatra.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.nio.ByteBuffer;

final class AcceptThread extends Thread {
	private BluetoothAdapter adapter;
	
	AcceptThread(BluetoothAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void run() {
		while (true) {
			try {
				if ((adapter.isEnabled())) {	
					BluetoothHelper.serverSocket = adapter.listenUsingRfcommWithServiceRecord("Name", BluetoothHelper.sppUuid);

					if (BluetoothHelper.serverSocket != null) {
						BluetoothHelper.socket = BluetoothHelper.serverSocket.accept();
						
						BluetoothHelper.connectedDevice = BluetoothHelper.socket.getRemoteDevice();
						BluetoothHelper.connectStartTime = System.currentTimeMillis();
						while (BluetoothHelper.connectedDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
							if (System.currentTimeMillis() - BluetoothHelper.connectStartTime >= 15000) {
								break;		
							}		
							Thread.sleep(10);
						}

						// If the device is still not bonded, the thread ends without setting
						// serverConnected.
						if (BluetoothHelper.connectedDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
	                        break;
	                    }
						
						Thread.sleep(20);
						// Send the handshake code to the connecting device
						ByteBuffer buffer = ByteBuffer.allocate(4);
						// ByteBuffer is big-endian, so 8731 goes out as bytes 00 00 22 1B, the
						// order connectToDevice decodes.
						buffer.putInt(BluetoothHelper.handshakeCode);
						byte[] result = buffer.array();
						
						BluetoothHelper.socket.getOutputStream().write(result);
						Thread.sleep(20);
						BluetoothHelper.serverConnected = true;
	                    break;
					}
				} 
				
				// While the adapter is off, the loop polls every 20 ms.
				Thread.sleep(20);
			} catch (Exception e) {
				// Any exception, such as accept failing, goes straight back to the top of the loop
				// without sleeping.
				continue;
			}
		}
	}
}
