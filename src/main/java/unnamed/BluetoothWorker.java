/*
 * Manages Bluetooth RFCOMM links: a listener thread accepts one incoming connection at a time on
 * the SPP_UUID service record, and client threads open outgoing sockets, either secure or
 * insecure. Every link that connects passes through onConnected, which registers the socket with
 * the shared ConnectionManager and starts a ConnectedThread that reads chunks and posts them to
 * the Handler. Writes run on the caller's thread through that same registry. Events reach the
 * caller only as Handler messages with numeric what codes, plus one broadcast on read failure.
 * start() must run before any connection or write, because it is the only place connectionManager
 * is assigned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothWorker {
	AppLogger log = AppLogger.getLogger(BluetoothWorker.class);	
	/**
	 * Broadcast action sent from ConnectedThread when a read fails or the stream ends.
	 */
	public static final String ACTION_BT_READ_EXCEPTION = "com.itron.android.aishua.BT_READ_EXCEPTION";

	private static final String SERVICE_NAME = "BluetoothConn";
	/**
	 * SharedPreferences file and key under which UnsecureRetrySocketThread stores true after its
	 * insecure connection succeeds.
	 */
	private static final String PREFS_NAME = "unsecureBtConnectName";
	private static final String PREFS_KEY_UNSECURE_CONNECT = "unsecureBtConnect" ;

	/**
	 * Service UUID used both for the listening service record and for every outgoing socket, so
	 * both ends must agree on it.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothAdapter bluetoothAdapter;
	private final Handler handler;
	/**
	 * Null when no listener runs; start() creates one only in that case, and stopServerSocket sets
	 * it back to null.
	 */
	private ServerSocketThread serverSocketThread;
	/**
	 * Shared registry of live sockets and their readers; stays null until start() fetches the
	 * singleton.
	 */
	private ConnectionManager connectionManager = null;
	/**
	 * Read by connectTo to choose the insecure retry thread over the secure client thread.
	 */
	private boolean insecure = false;

	private final Context context;
	/**
	 * Handler what code sent when an insecure connection succeeds, before onConnected registers
	 * the socket.
	 */
	public static final int MSG_CONNECTED = 2001;  

	public BluetoothWorker(Context context, Handler handler) {
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();		
		this.handler = handler;
		this.context = context;
	}

	/**
	 * While a listener exists, a second call only logs. Each call also refetches
	 * connectionManager; ServerSocketThread relies on this when it calls start() again after each
	 * accepted connection.
	 */
	public synchronized void start() {
		log.debug("[startSession] ServerSocketThread start...");		

		if (serverSocketThread == null) {
			log.debug("[startSession] mServerSocketThread is dead");
			serverSocketThread = new ServerSocketThread();
			serverSocketThread.start();
		} else {
			log.debug("[startSession] mServerSocketThread is alive : " + this);
		}

		connectionManager = ConnectionManager.getInstance();
	}

	/**
	 * Turns the adapter on if it is off, then connects on a new thread. Because
	 * UnsecureRetrySocketThread sleeps in its constructor, an insecure call blocks here for about
	 * two seconds while holding this worker's lock.
	 */
	public synchronized void connectTo(BluetoothDevice device) {
		log.debug("[connectTo] ClientSocketThread start...");
		BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();  
		if (!bluetoothAdapter.isEnabled()){  
			bluetoothAdapter.enable(); //强制开启 
		}
		if(insecure){
			log.debug("不用配对码连接通道");
			new UnsecureRetrySocketThread(device).start();
		}else{
			new ClientSocketThread(device).start();
		}
	}

	public synchronized void onConnected(BluetoothSocket socket) {		
		log.debug("[connected]");    	
		sendToast(socket.getRemoteDevice().getName() +  " has connected.");
		// The reader fetches the socket's streams in its constructor, so that work happens on this
		// thread, under the lock.
		final ConnectedThread connectedThread = new ConnectedThread(socket);	
		// The socket must be registered before the thread starts, because ConnectedThread.run
		// loops only while the manager contains this socket; starting first could end the read
		// loop at once. The connected state goes out only then, so the first write finds it.
		connectionManager.addSocket(socket, connectedThread, 1);
		sendCommandState(true);

		log.debug("[connected] connectedThread hashcode = " + connectedThread.toString());

		connectedThread.start();
	}

	public int processBytes(byte[] bytes){    	  
		return 0;
	}

	/**
	 * Writes synchronously on the calling thread, not on the reader's thread. Only a socket still
	 * registered reaches write; others are just logged. The method takes no lock itself; the two
	 * bulk writers below lock around each call.
	 */
	public void writeToDevice(BluetoothSocket socket, byte[] out){
		log.debug("writeToDevice start...");

		ConnectedThread connectedThread = connectionManager.getConnectedThread(socket);
		log.debug("[writeToDevice] connectedThread hashcode = " + connectedThread);

		if(connectionManager.containsSocket(socket)){
			log.debug("[writeToDevice] The socket is alived.");
			connectedThread.write(out);
		}else{
			log.debug("[writeToDevice] The socket has been closed.");
		}
	}

	/**
	 * The lock is taken per socket, not for the whole loop, so a connect or disconnect can run
	 * between two writes.
	 */
	public void writeToDevices(Set<BluetoothSocket> socketSet, byte[] out){
		log.debug("writeToDevices start...");

		for (BluetoothSocket socket : socketSet) {
			synchronized (this) {
				writeToDevice(socket, out);
			}
		}
	}

	public void writeToAllDevices(byte[] out){
		log.debug("writeToAllDevices start...");

		log.debug("bluetooth send " + HexUtils.toHexString(out, 0, out.length));
		// Sends the same bytes to each registered socket in turn.
		Set<BluetoothSocket> socketSet = connectionManager.getSockets(); 

		for (BluetoothSocket socket : socketSet) {
			synchronized (this) {
				writeToDevice(socket, out);

				log.debug("[writeToAllDevices] currentTimeMillis: " + System.currentTimeMillis());
			}
		}
	}

	/**
	 * cancel clears running before closing, so the listener's blocked accept ends without a
	 * restart; nulling the field lets the next start() build a fresh listener.
	 */
	public void stopServerSocket(){
		log.debug("[disconnectServerSocket] ----------------");

		if (serverSocketThread != null){
			serverSocketThread.cancel();
			serverSocketThread = null;
			log.debug("[disconnectServerSocket] NULL mServerSocketThread");
		}		    
	}

	/**
	 * Each socket goes through disconnectSocket, so each one sends its own state and what 7
	 * messages.
	 */
	public void disconnectByAddress(String address){
		Set<BluetoothSocket> socketSet = connectionManager.getSocketsByAddress(address); 
		for (BluetoothSocket socket : socketSet) {
			disconnectSocket(socket);
		}
	}

	/**
	 * Only a registered socket produces events: it reports state false (what 6), sends what 7 and
	 * is unregisters, which ends its reader loop at the loop's next check. A second call for the
	 * same socket only logs.
	 */
	public synchronized void disconnectSocket(BluetoothSocket socket) {
		log.debug("[disconnectSocket] ------------------" + socket.toString() +
				" ; device name is " + socket.getRemoteDevice().getName());
		if(!connectionManager.containsSocket(socket)){
			log.debug("[disconnectSocket] mSocketConfig doesn't contain the socket: " + socket.toString() +
					" ; device name is " + socket.getRemoteDevice().getName());
		}else{
			sendCommandState(false);
			handler.sendEmptyMessage(7);

			connectionManager.removeSocket(socket);
		}
	}

	/**
	 * Stops the listener first, so its failing accept returns instead of calling start() again,
	 * then disconnects each registered socket.
	 */
	public void terminate(){
		log.debug("[terminated] --------------");

		stopServerSocket();

		for (BluetoothSocket socket : connectionManager.getSockets()) {
			log.debug("[terminated] Left Socket(s): " + connectionManager.getSockets().size());
			disconnectSocket(socket);
		}

		log.debug("[terminated] Final Left Socket(s): " + connectionManager.getSockets().size());
	}

	/**
	 * Posts what 5 carrying the text under the key "toast".
	 */
	private void sendToast(String str){
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", str);
		msg.setData(bundle);
		handler.sendMessage(msg); 
	}

	/**
	 * Posts what 6 carrying the state under REQUEST_COMMAND_STATE: true after onConnected
	 * registers a socket, false after a disconnect or a failed connect.
	 */
	private void sendCommandState(boolean requestState){
		Message msg = handler.obtainMessage(6);
		Bundle bundle = new Bundle();
		bundle.putBoolean("REQUEST_COMMAND_STATE", requestState);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public boolean isInsecure() {
		return insecure;
	}

	public void setInsecure(boolean insecure) {
		this.insecure = insecure;
	}

	/**
	 * Per-socket reader that owns a Thread named after the remote device; run loops on that
	 * thread, while write runs on whichever thread calls it.
	 */
	public class ConnectedThread implements Runnable {
		private Thread thread = null;

		private BluetoothSocket socket;
		private InputStream inputStream;
		private OutputStream outputStream;

		private ConnectedThread(BluetoothSocket socket) {

			// Start the thread to connect with the given device
			thread = new Thread(this, socket.getRemoteDevice().toString());
			this.socket = socket;

			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the BluetoothSocket input and output streams
			try {
				// If either call throws, any stream not yet fetched stays null.
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();

				log.debug("[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");
			} catch (IOException e) {
				e.printStackTrace();
			}

			inputStream = tmpIn;
			outputStream = tmpOut;
		}

		public void start(){
			thread.start();
		}

		@Override
		public void run() {
			log.debug("BEGIN ConnectedThread" + this);

			byte[] buffer = new byte[1024];
			String inputMessage;
			int readBytes;
			byte lastByte;

			log.debug("[ConnectedThread] Create string builder");

			// Keep listening to the InputStream while connected
			while (connectionManager.containsSocket(socket)) {
				// Each read takes at most 1024 bytes, so one chunk can hold part of a device
				// message or several messages; the stream gives no framing.
				try {
					// Read the input stream and pass it to somewhere
					readBytes  = inputStream.read(buffer, 0, 1024);
					// End of stream takes the same path as a read error: broadcast, disconnect,
					// leave the loop.
					if (readBytes < 0) {
						throw new IOException("End of stream reached");
					}
					if (readBytes == 0) {
						continue;
					}
					inputMessage = HexUtils.toHexString(buffer, 0, readBytes);
					log.debug("[ConnectedThread] Input message: " + inputMessage);
					lastByte = buffer[readBytes-1];

					log.debug("[ConnectedThread] read bytes: " + readBytes);

					log.debug("[ConnectedThread] Input message: " + inputMessage);

					log.debug("[ConnectedThread] currentTimeMillis: " + System.currentTimeMillis());

					// Posts two messages per chunk: what 4 with the byte count and the remote
					// device, then what 2 with the count minus two and the hex text. For a 10-byte
					// read, arg1 is 10 and then 8.
					handler.obtainMessage(4, readBytes, -1, socket.getRemoteDevice())
					.sendToTarget();
					handler.obtainMessage(2, readBytes-2, -1, inputMessage)
					.sendToTarget();

					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				} catch (IOException e) {
					log.debug("dreamer 发送蓝牙读取数据异常信息");
					// disconnectSocket removes the socket from the manager, so the loop condition
					// would also end the loop after this.
					context.sendBroadcast(new Intent(ACTION_BT_READ_EXCEPTION));
					disconnectSocket(socket);
					log.debug("[ConnectedThread] disconnect the socket");
					e.printStackTrace();

					break;
				}
			}
			log.debug("[ConnectedThread] break from while");
		}

		/**
		 * Write to the connected OutStream.
		 * @param buffer  The bytes to write
		 */
		public void write(byte[] buffer) {
			try {
				Thread thread = Thread.currentThread();
				log.debug("write thread.getId(): " + thread.getId());
				log.debug("write thread.getName(): " + thread.getName());        
				// A write error is only printed: the socket stays registered and the what 3 echo
				// is skipped.
				outputStream.write(buffer);                
				// Share the sent message with the handler
				handler.obtainMessage(3, -1, -1, buffer)
				.sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listener that accepts one connection, hands it to onConnected, closes its own server socket
	 * and then listens again through start().
	 */
	class ServerSocketThread implements Runnable {
		private BluetoothServerSocket serverSocket = null;
		private Thread thread = null;
		private volatile boolean running = false;

		/**
		 * Listen and accept connections through different server sockets 
		 */
		public ServerSocketThread() {
			// now init all member variables for listening
			thread = new Thread(this);
			BluetoothServerSocket tmp = null;
			try {
				log.debug("[ServerSocketThread] Enter the listen server socket");
				// Registers the service record under SERVICE_NAME. If this throws, running stays
				// false and run skips its loop.
				tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord(
						SERVICE_NAME,
						SPP_UUID);

				log.debug("[ServerSocketThread] serverSocket hash code = " + tmp.hashCode());
				running = true;
			} catch (IOException e) {
				e.printStackTrace();

				sendToast("Listen failed. Restart application again");
				running = false;	             
				serverSocketThread = null;    		
			}
			serverSocket = tmp;

			if (null != serverSocket) {
				String name = serverSocket.toString();
				log.debug("[ServerSocketThread] serverSocket name = " + name);                
			}            
		}

		public void start(){
			thread.start();
		}

		@Override
		public void run() {
			log.debug("BEGIN ServerSocketThread" + this);
			BluetoothSocket socket;

			// Listen to the server sockets if we're not connected
			while (running) {
				try {
					// This is a blocking call and will only return on a successful connection or an exception

					log.debug("[ServerSocketThread] Enter while loop");
					log.debug("[ServerSocketThread] serverSocket hash code = " + serverSocket.hashCode());

					// Blocks until a client connects or cancel closes the server socket.
					socket = serverSocket.accept();
					log.debug("[ServerSocketThread] Got client socket");                

				} catch (IOException e) {
					// A cleared running flag means cancel closed the socket, so the thread returns
					// without restarting.
					if (!running) {
						return;
					}
					break;
				}

				// If a connection was accepted
				if (null == socket) {
					continue;
				}

				// Holding the worker's lock across both steps keeps any locked write or disconnect
				// from running between registering the socket and closing the listener.
				synchronized (BluetoothWorker.this) {
					log.debug("[ServerSocketThread] " + socket.getRemoteDevice() + " is connected.");
					onConnected(socket);
					stopServerSocket();
				}
				break;
			}	    
			// Every exit from the loop reaches start() except the IOException accept() throws
			// after cancel() has cleared running, so stopServerSocket on its own leaves no
			// listener.
			log.debug("[ServerSocketThread] break from while");
			// Restart the session with a new server socket thread
			BluetoothWorker.this.start();
		}

		/**
		 * Clears running before closing, so the accept exception that the close causes is read as
		 * a deliberate stop.
		 */
		public void cancel() {

			log.debug("[ServerSocketThread] disconnect " + this);
			running = false;
			try {
				log.debug("[ServerSocketThread] disconnect serverSocket name = " + serverSocket.toString());
				serverSocket.close();
				log.debug("[ServerSocketThread] mmServerSocket is closed.");            
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}

	}

	/**
	 * One-shot outgoing connection attempt: if the socket cannot be created or connected, it
	 * reports state false and ends; on success it goes to onConnected.
	 */
	class ClientSocketThread implements Runnable {
		private Thread thread = null;
		private final BluetoothSocket socket;
		private final BluetoothDevice device;

		/**
		 * Connect the device through different client sockets
		 * @param device  The target device to connect
		 */
		public ClientSocketThread(BluetoothDevice device) {

			thread = new Thread(this);

			log.debug("[SocketThread] Enter these server sockets");

			BluetoothSocket tmp = null;
			this.device = device;

			try {
				// The insecure flag is read here, at construction, on the caller's thread.
				if(BluetoothWorker.this.insecure){
					log.debug("Insecure connect");
					tmp = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
				}else{
					log.debug("secure connect");
					tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
				}

				log.debug("[SocketThread] Constructure: " +
						"Get a BluetoothSocket for a connection, create Rfcomm");
			} catch (IOException e) {
				e.printStackTrace();
			}

			socket = tmp;
		}

		public void start(){
			thread.start();
		}

		@Override
		public void run(){
			log.debug("BEGIN ServerSocketThread" + this);
			// Always cancel discovery before connecting
			bluetoothAdapter.cancelDiscovery();

			if (socket == null) {
				sendCommandState(false);
				thread = null;
				return;
			}

			// Make a connection to the BluetoothSocket
			try {
				// This is a blocking call and will only return on a successful connection or an exception
				socket.connect();
				log.debug("[SocketThread] Return a successful connection");                
			} catch (IOException e) {
				e.printStackTrace();
				// A failed connect reports state false only, with no toast and no what 7, because
				// the socket was never registered.
				sendCommandState(false);

				// Close the socket
				try {
					socket.close();
					log.debug("[SocketThread] Connect fail, close the client socket");
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				} 

				thread = null;
				return;
			}
			// Do work to manage the connection (in a separate thread)
			synchronized (BluetoothWorker.this) {
				onConnected(socket);
				log.debug("[SocketThread] " + device + " is connected.");
			}
			thread = null;
			log.debug("END mConnectThread");
		}
	}

	/**
	 * This thread runs while attempting to make an outgoing connection with a
	 * device. It runs straight through; the connection either succeeds or
	 * fails.
	 */
	class UnsecureRetrySocketThread implements Runnable {
		private Thread thread = null;
		private final BluetoothSocket socket;
		private final BluetoothDevice device;

		/**
		 * The two-second pause runs here on the constructing thread, before the insecure socket is
		 * created; an interrupt or creation error leaves socket null.
		 */
		public UnsecureRetrySocketThread(BluetoothDevice device) {

			thread = new Thread(this);

			log.debug("[SocketThread] Enter these server sockets");

			BluetoothSocket tmp = null;
			this.device = device;

			try {
				Thread.sleep(2000);
				tmp = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);    
				log.debug("第二次连接");
				log.debug("[SocketThread] Constructure: " +
						"Get a BluetoothSocket for a connection, create Rfcomm");
			} catch (Exception e) {
				e.printStackTrace();
			}

			socket = tmp;
		}

		public void start(){
			thread.start();
		}

		@Override
		public void run(){
			log.debug("BEGIN ServerSocketThread" + this);
			// Always cancel discovery before connecting
			bluetoothAdapter.cancelDiscovery();

			// Make a connection to the BluetoothSocket
			try {
				// This is a blocking call and will only return on a successful connection or an exception
				socket.connect();
				log.debug("第二次蓝牙连接成功");    
				log.debug("[SocketThread] Return a successful connection");                

				// This message goes out as soon as connect returns, before the preference is
				// written and before onConnected sends state true.
				handler.sendEmptyMessage(MSG_CONNECTED);
				SharedPreferences sharedPrefs = BluetoothWorker.this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = sharedPrefs.edit();                 
				// commit writes the preference synchronously on this thread.
				editor.putBoolean(PREFS_KEY_UNSECURE_CONNECT, true);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				// The catch takes any Exception, so a null socket from the constructor also lands
				// here; its close then throws again and is caught below, leaving state false as
				// the only result.
				sendCommandState(false);

				// Close the socket
				try {
					socket.close();
					log.debug("[SocketThread] Connect fail, close the client socket");
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				} 

				thread = null;
				return;
			}
			// Do work to manage the connection (in a separate thread)
			synchronized (BluetoothWorker.this) {
				onConnected(socket);
				log.debug("[SocketThread] " + device + " is connected.");
			}
			thread = null;
			log.debug("END mConnectThread");
		}
	}


}
