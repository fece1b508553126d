/*
 * Runs a framed command protocol over a pair of byte streams: public methods build CR
 * LF-terminated frames and queue them, sendData() releases them one at a time to a writer thread,
 * and a reader thread passes incoming bytes to update(), which cuts out frames for parse() to turn
 * into listener callbacks. A 7-byte 0xAA 0x55 frame holds the queue until a 7-byte reply arrives;
 * resendCounter resends it every 500 ms, at most three times, and then overtime() empties the
 * queue and reports failure. Callers' threads, the reader thread and Timer threads all read and
 * write lastCommand, isResponsed and counter.
 */
package com.zenteVex.iRelax.pumpkin.protocol;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class MassageChairController
{
	private final String TAG = MassageChairController.class.getName();
	
	private ReadThread readThread = null;
	
	private writeThread writeThread = null;
	
	private Set<MassageChairListener> listeners = new CopyOnWriteArraySet<MassageChairListener> ();
	
	/**
	 * Frame most recently polled and written; parse() matches replies against its bytes 2 and 3,
	 * and resendCounter compares by reference to see whether its frame is still current.
	 */
	private byte[] lastCommand = null;
	
	//lastCommand发送后收到命令确认，isResponsed置true
	private boolean isResponsed = true;
	
	//重发次数计数器
	private int counter = 0;
	
	//重发时间间隔
	private final int RESEND_INTERVAL = 100;   //ms
	//重发超时时间
	private final int RESEND_TIMEOUT = 500;
	
	private Queue<byte[]> commandQueue = new ConcurrentLinkedQueue<byte[]>();

	public MassageChairController(InputStream is, OutputStream os) {
		readThread = new ReadThread(is);
		writeThread = new writeThread(os);
		
		readThread.start();
		writeThread.start();
	}
	
	
	public void close() {
		try {
			readThread.shutdown();
			writeThread.shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * This method and the six setters share one 7-byte frame with id 1 or 16 to 21; parse() maps
	 * those ids (0x01, 0x10 to 0x15) back to the matching ...Finished callback.
	 */
	public void sendCommand(int command)
	{
		sendData(1, command);
	}
	public void setStrength(int strength)
	{
		sendData(16, strength);
	}
	public void setSpeed(int speed)
	{
		sendData(17, speed);
	}
	public void setWidth(int width)
	{
		sendData(18, width);
	}
	public void setArmPressure(int armPressure)
	{
		sendData(19, armPressure);
	}
	public void setFootPressure(int footPressure)
	{
		sendData(20, footPressure);
	}
	public void setFootSpeed(int footSpeed)
	{
		sendData(21, footSpeed);
	}
	
	/**
	 * The call methods send 9-byte frames from sendCallCommand(), for which sendData() arms no
	 * reply timer.
	 */
	public void callAnswer() {
		sendCallCommand((byte) 0x43, (byte) 0x45);
	}
	
	public void callHangup() {
		sendCallCommand((byte) 0x43, (byte) 0x46);
	}
	
	public void callHangup2() {
		sendCallCommand((byte) 0x43, (byte) 0x47);
	}
	
	public void callVolumnUp() {
		sendCallCommand((byte) 0x43, (byte) 0x4b);
	}
	
	public void callVolumnDown() {
		sendCallCommand((byte) 0x43, (byte) 0x4c);
	}
	
	public void queryVolumn() {
		sendCallCommand((byte) 0x56, (byte) 0x4f);
	}
	
	/**
	 * The whole array is queued as one frame; because isResponsed is set true after sendData(), a
	 * later command goes out without waiting, and a pending resend timer finds it true and does
	 * nothing.
	 */
	public void updateFirmware(byte[] firmwareBytes) {
		if (firmwareBytes != null && firmwareBytes.length > 0) {
			this.commandQueue.offer(firmwareBytes);
			this.sendData();
			this.isResponsed = true;
		}
	}
	
	private void sendCallCommand(byte one, byte two) {
		byte[] msg = new byte[9];
		msg[0] = 'A';
		msg[1] = 'T';
		msg[2] = '#';
		msg[3] = 'T';
		msg[4] = one;
		msg[5] = two;
		// Checksum is the low byte of bytes 3 to 5 summed; for callAnswer, 0x54 + 0x43 + 0x45 =
		// 0xDC.
		msg[6] = (byte) (msg[3] + msg[4] + msg[5]);
		msg[7] = 0x0D;
		msg[8] = 0x0A;
		
		this.commandQueue.offer(msg);
		
		this.sendData();
		this.isResponsed = true;
	}

	
	/**
	 * Frame is 0xAA 0x55, id, value, low byte of id + value, CR, LF; setSpeed(3) gives AA 55 11 03
	 * 14 0D 0A, and both ints are cut to their low byte.
	 */
	private void sendData(int one, int two)
	{
		byte[] msg = new byte[7];
		msg[0] = (byte) 0xAA;
		msg[1] = (byte) 0x55;
		msg[2] = (byte) one;
		msg[3] = (byte) two;
		msg[4] = (byte) (msg[2] + msg[3]);
		msg[5] = (byte) 0x0D;
		msg[6] = (byte) 0x0A;
		
		this.commandQueue.offer(msg);
		this.sendData();
	}
	
	/**
	 * Sends the queue head only while no reply is awaited; otherwise the frame waits until parse()
	 * accepts a reply and calls this again, or overtime() drops it.
	 */
	private void sendData() {
		if (this.isResponsed) {
			lastCommand = this.commandQueue.poll();
			
			if (lastCommand != null) {
				writeThread.write(lastCommand);
				
				//为了重新计数
				counter = 0;
				isResponsed = false;
				
				// The 0xAA frames from sendData(int, int) pass this test and get a 500 ms reply
				// timer; 9-byte call frames fail on byte 0, and frames over 20 bytes fail on
				// length.
				if (lastCommand.length > 6 && lastCommand[0] != 'A' && lastCommand[1] != 'T' && lastCommand[2] != '#'
						&& lastCommand.length <= 20) {	
		
					new Timer().schedule(new resendCounter(), RESEND_TIMEOUT);
				} else {
					// A call command or firmware awaits no confirming frame, so a command queued behind
					// it goes out now; lastCommand stays the one sent when none waits.
					isResponsed = true;
					if (!commandQueue.isEmpty())
						sendData();
				}
			}
		}
	}
	
	private void resend() {
		
		writeThread.write(lastCommand);
		
		if (lastCommand.length > 6 && lastCommand[0] != 'A' && lastCommand[1] != 'T' && lastCommand[2] != '#') {	

			new Timer().schedule(new resendCounter(), RESEND_TIMEOUT);
		}
	}
	
	/**
	 * Also reached from ReadThread on an IOException; isResponsed goes true so a later command is
	 * sent at once, while lastCommand keeps the failed frame.
	 */
	private void overtime() {
		
		isResponsed = true;
		
		this.commandQueue.clear();
		for (MassageChairListener listener : listeners) {
			listener.communicationFailed();
		}
	}

	/**
	 * Receive buffer kept across update() calls, so a frame split over several reads is joined.
	 */
	private Vector<Byte> content =new Vector<Byte>();

	/**
	 * Appends the new bytes, then works on the buffer head: a byte that cannot start a frame is
	 * dropped, and a frame start is cut at the first CR LF and handed to parse(), which removes it
	 * from the buffer. A null argument only reprocesses what is buffered.
	 */
	private void update(byte[] data)
	{
		int index = 0;
		byte temp;

		int size = content.size();
		if (data != null) {
			for(index=0; index<data.length; index++){
				temp = data[index];
				content.add(temp);
			}
		}
		while(content.size()>0){

			temp = content.elementAt(0);
			
			index = 0;
			if((temp & 0xFF) == 0xAA || 
					(content.size() > 3 && content.elementAt(0) == 0x41 && content.elementAt(1) == 0x54 && content.elementAt(2) == 0x23)) {
				
				Vector<Byte> data1 = new Vector<Byte>();
				
				// Copies until a CR directly followed by LF, leaving index at the LF; if none is
				// buffered, data1 lacks the CR LF tail and parse() leaves the buffer unchanged.
				for(index=0; index<content.size(); index++){
					temp = content.elementAt(index);
					data1.add(temp);
					if(temp == 0x0D){
						index++;
						if(index < content.size()) {
							temp = content.elementAt(index);
							data1.add(temp);
							if(temp == 0x0A){
								break;
							}
						}
					}
				}
				size = content.size();
				parse(data1, index);
				// The loop goes on only if parse() shrank the buffer and another LF sits at
				// position 6 or later; with AA 55 10 05 15 0D 0A 99 buffered, the frame is
				// removed, no LF remains, and 99 waits for the next read.
				for(index=0; index<content.size(); index++){
					temp = content.elementAt(index);
					if(temp == 0x0A){	
						break;
					}
				}
				if(index >=content.size() || index < 6 || content.size() == size){
					break;
				}
			}else{			        
				content.remove(0);
			}
			
		}
	}

	
	/**
	 * Accepts a frame only if it ends in CR LF; len is the LF position from update(), so len + 1
	 * bytes leave the buffer. The frame is then tried as a call event, a 7-byte reply, then a
	 * 10-byte status report.
	 */
	private void parse(Vector<Byte> data, int len){
		int index = 0;
		int size = data.size();
		if( size > 2 && data.elementAt(size - 2) == 0x0D && data.elementAt(size - 1) == 0x0A ){
			for(index = 0; index<=len && content.size() > 0; index++) {
				content.remove(0);
			}
			
			if (size >= 6 && data.elementAt(0) == 0x41 && data.elementAt(1) == 0x54 && data.elementAt(2) == 0x23 && data.elementAt(3) == 0x42) {
				
				if(data.elementAt(4) == 0x42 && data.elementAt(5) == 0x43 && size >= 9) {
					String caller_num = "";
					// Caller number is the bytes between the header and the last three, each
					// decoded alone with the default charset; a 9-byte frame gives an empty
					// number.
					List<Byte> name_bytes = data.subList(6, data.size() - 3);
			    	for(byte bb : name_bytes) {  
			    		caller_num += byteToString(new byte[] {bb});  
			    	}		
			    	for (MassageChairListener listener : listeners) {
			    		listener.receiveCall(caller_num);
					}
				} else if (data.elementAt(4) == 0x42 && data.elementAt(5) == 0x52) {
					for (MassageChairListener listener : listeners) {
			    		listener.hangup();
					}
				} else if (data.elementAt(4) == 0x42 && data.elementAt(5) == 0x48) {
					for (MassageChairListener listener : listeners) {
			    		listener.hangup2();
					}
				} else if (data.elementAt(4) == 0x42 && data.elementAt(5) == 0x41) {
					for (MassageChairListener listener : listeners) {
			    		listener.answer();
					}
				} else if (data.elementAt(4) == 0x56 && data.elementAt(5) == 0x4F && size >= 10) {
					int hpfVolumn;
					int a2dpVolumn;
					try {
						// Each pair of digit bytes becomes one value; a pair that is not hex text
						// drops the whole event with a warning.
						hpfVolumn = this.getVolumnValue(data.elementAt(6), data.elementAt(7));
						a2dpVolumn = this.getVolumnValue(data.elementAt(8), data.elementAt(9));
					} catch (NumberFormatException e) {
						Log.w(TAG, "Invalid volume value", e);
						return;
					}
					for (MassageChairListener listener : listeners) {
			    		listener.callVolumn(hpfVolumn, a2dpVolumn);
					}
				} else if (data.elementAt(4) == 0x49 && data.elementAt(5) == 0x45 && size >= 8) {
					int hpfVolumn;
					try {
						hpfVolumn = this.getVolumnValue(data.elementAt(6), data.elementAt(7));
					} catch (NumberFormatException e) {
						Log.w(TAG, "Invalid volume value", e);
						return;
					}
					for (MassageChairListener listener : listeners) {
			    		listener.callVolumn(hpfVolumn, -1);
					}
				}
				return;
			}
			
			//命令应答
			if (size == 7 && lastCommand != null) {
				
				boolean isSuccessful = false;
				
				// Success means the reply echoes the sent id and value; the callback is still
				// chosen by the sent id, and a call frame's id reaches no ...Finished callback.
				if (data.elementAt(2) == lastCommand[2] && data.elementAt(3) == lastCommand[3]) {
					//命令确认
					isSuccessful = true;
				}
				
				switch (lastCommand[2]) {
				case 0x01:
					for (MassageChairListener listener : listeners) {
			    		listener.sendCommandFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x10:
					for (MassageChairListener listener : listeners) {
						listener.setStrengthFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x11:
					for (MassageChairListener listener : listeners) {
						listener.setSpeedFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x12:
					for (MassageChairListener listener : listeners) {
						listener.setWidthFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x13:
					for (MassageChairListener listener : listeners) {
						listener.setArmPressureFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x14:
					for (MassageChairListener listener : listeners) {
						listener.setFootPressureFinished(lastCommand[3], isSuccessful);
					}
					break;
				case 0x15:
					for (MassageChairListener listener : listeners) {
						listener.setFootSpeedFinished(lastCommand[3], isSuccessful);
					}
					break;
					default:
						break;
				
				}
				
				// A reply id of 0xC0 counts as failed whatever the echo check found.
				if (data.elementAt(2) == (byte) 0xC0) {
					//异常响应
					for (MassageChairListener listener : listeners) {
						listener.onResponseFaild();
					}
				} else {
					//正常响应
					for (MassageChairListener listener : listeners) {
						listener.onResponseSuccess();
					}
				}
				
				// Any 7-byte reply ends the wait, so pending timers stop resending, and the next
				// queued frame is sent.
				this.isResponsed = true;
				sendData();
				return;
			}
	
			if (size == 10) {
				byte checkValue1 = data.elementAt(7);
				// Byte 7 must equal the low byte of bytes 2 to 6 summed; F1 01 02 03 04 needs
				// 0xFB.
				int checkSum = data.elementAt(2) + data.elementAt(3) + data.elementAt(4) + data.elementAt(5);
				byte checkValue2 = data.elementAt(6);
				if (checkValue1 != (byte) (checkValue2 + checkSum)) {
					// An empty array is queued for the writer whether the check passes or fails;
					// only a passing frame reaches the listeners.
					writeThread.write(new byte[]{});
					return;
				}else{
					writeThread.write(new byte[]{});
				}
				switch (data.elementAt(2) & 0xFF)
				{
				case 0xF1 :
					for (MassageChairListener listener : listeners) {
						listener.systemInfoReceived(data.elementAt(3), data.elementAt(4), data.elementAt(5), data.elementAt(6));
					}
					break;
				case 0xF2 :
					for (MassageChairListener listener : listeners) {
						listener.autoMassageStatusReceived(data.elementAt(3), data.elementAt(4), data.elementAt(5), data.elementAt(6));
					}
					break;
				case 0xF3 :
					for (MassageChairListener listener : listeners) {
						listener.manualMassageStatusReceived(data.elementAt(3), data.elementAt(4), data.elementAt(5), data.elementAt(6));
					}
					break;
				case 0xF4 :
					for (MassageChairListener listener : listeners) {
						listener.airPressuredMassageStatusReceived(data.elementAt(3), data.elementAt(4), data.elementAt(5), data.elementAt(6));
					}
					break;
				case 0xF5 :
					for (MassageChairListener listener : listeners) {
						listener.otherMassageStatusReceived(data.elementAt(3), data.elementAt(5));
					}
					break;
				case 0xF6 :
					for (MassageChairListener listener : listeners) {
						listener.positionAdjustmentStatusReceived(data.elementAt(3));
					}
					break;
				case 0xF7 :
					for (MassageChairListener listener : listeners) {
						listener.serviceReceived(data.elementAt(3), data.elementAt(4));
					}
					break;
				}
			}
		}
	}
    /**
     * A CopyOnWriteArraySet ignores a second add of the same listener, and callbacks from other
     * threads iterate over a snapshot.
     */
    public void addMassageChairListener(MassageChairListener listener) {
    	listeners.add(listener);
    }
    
    public void removeMassageChairListener(MassageChairListener listener) {
    	listeners.remove(listener);
    }
	private static String stringToHexString(String str){
		String ret = "";
		for(int i = 0; i < str.length() ; i ++ ){
			char c = str.charAt(i);
			ret += Integer.toHexString(c);
		}
		return ret;
	}
	
	private static String byteToHexString(byte[] str){
		String ret = "";
		for(int i = 0; i < str.length ; i ++ ){
			byte c = str[i];
			ret += Integer.toHexString(c & 0xFF)+ " ";
		}
		return ret;
	}
	private static String byteToString(byte[] str){
		return new String(str);
	}
	private static String byteToHexString(Byte[] str){
		String ret = "";
		for(int i = 0; i < str.length ; i ++ ){
			byte c = str[i];
			ret += Integer.toHexString(c & 0xFF)+ " ";
		}
		return ret;
	}
	/**
	 * 读取串口数据的线程，因为没有用handler来实现所以可以直接while循环
	 */
	private class ReadThread extends Thread {

		private boolean isRunning = true;
		private InputStream inStream = null; 

		public ReadThread(InputStream is) {
			this.inStream = is;
		}

		/**
		 * Polls available() instead of blocking, sleeping 100 ms between empty checks; every chunk
		 * read is parsed by update() on this thread.
		 */
		public void run() {
			
			while (isRunning) {

				try {
					
					// 获取接收缓冲区中的字节数并更新到dataLength
					int dataLength = inStream.available();

					if (dataLength > 0) {
						// 读取缓冲区的数据并存入到data数组中、
						byte[] data = new byte[dataLength];
						inStream.read(data, 0, dataLength);
						Log.d(TAG,"Read:" + "(" + dataLength + ":" + byteToHexString(data)+":"+byteToString(data) + ")");
						
						//解析数据
						update(data);
					} else {
						sleep(RESEND_INTERVAL);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The link is gone: stop reading and tell the listeners, unless close() stopped the thread.
					if (isRunning) {
						isRunning = false;
						overtime();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}


		/**
		 * The flag is cleared first, so an IOException seen afterwards is not reported through
		 * overtime().
		 */
		public void shutdown() throws IOException {
			
			isRunning = false;
			inStream.close();
		}
	}

	private class resendCounter extends TimerTask {
		
		// Times out only the command it was started for; an earlier command's timer leaves later ones alone.
		private byte[] command = lastCommand;
		
		public resendCounter(){
			
		}
		
		@Override
		public void run() {
			
			if (isResponsed == false && command == lastCommand) {
				
				// With no reply: sent at 0 ms, resent at 500, 1000 and 1500 ms, and at 2000 ms,
				// with counter at 3, overtime() reports failure.
				if (counter < 3) {
					
					counter += 1  ;					
					resend();
				} else {
					overtime();
				}
			}
		}
	}
	
	
	/**
	 * 向串行口写数据的线程，
	 * 以queue的形式存放需要写在串口中的byte数据
	 */	
	private class writeThread extends Thread {

		private boolean isRunning = true;
		byte[] temp ;
		private Queue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
		private OutputStream outStream = null;
		
		public writeThread(OutputStream os) {
			this.outStream = os;
		}
		
		/**
		 * Only queues the array; the run loop writes it later, so callers do not wait on the
		 * stream.
		 */
		public  void write(byte[] data){
			queue.offer(data);
		}
		
		/**
		 * Writes one frame per pass and sleeps only when the queue is empty; a write error is
		 * printed and the loop moves on.
		 */
		public void run() {
			while (isRunning) {
				if (queue.size() > 0) {
					temp = queue.poll();
					
					try {
						
						Log.d(TAG,"Write:" + "(" + temp.length + ":" + byteToHexString(temp)+ ":"+byteToString(temp) + ")");
						outStream.write(temp);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					try {
						sleep(RESEND_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		

		public void shutdown() throws IOException {
			
			isRunning = false;
			outStream.flush();
			outStream.close();
		}
	}
	/**
	 * Each byte is read as one hex digit and the two decimal results are joined as text: '0','F'
	 * gives "0"+"15" = 15, '1','2' gives 12, 'A','5' gives 105; a non-hex byte throws
	 * NumberFormatException.
	 */
	private int getVolumnValue(byte hex1, byte hex2) {
		String hexStr1 = new String(new byte[] {hex1});
		String hexStr2 = new String(new byte[] {hex2});
		String temp = String.valueOf(Integer.parseInt(hexStr1, 16)) + String.valueOf(Integer.parseInt(hexStr2, 16));
		return Integer.parseInt(temp);
	}


	public byte[] getLastCommand() {
		return lastCommand;
	}
}
