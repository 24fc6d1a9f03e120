/*
 * Wraps another InputStream so its single-byte reads can be cut short or slowed down. After
 * `breakRead()` every read reports end of stream, and with `setDelay(true)` each byte costs one
 * second. The inherited bulk `read` methods of InputStream call `read()`, so both behaviours apply
 * to them as well. `reset` and `close` pass straight through to the wrapped stream.
 */
package com.cydavik.util.inputstream;

import java.io.IOException;
import java.io.InputStream;

public class CydavikInputStream extends InputStream {

	private InputStream in;
	private boolean breakReadInpuStream = false;
	private boolean delayRead = false;
	public boolean isBreakReadInpuStream() {
		return breakReadInpuStream;
	}

	public CydavikInputStream(InputStream in){
		this.in = in;
	}

	public InputStream getInputStream(){
		return in;
	}
	
	public int read() throws IOException {
		// The underlying byte is consumed before the break and delay checks, so after `breakRead`
		// each call still pulls one byte from the wrapped stream and discards it.
		int c = in.read();
		
		if(delayRead){
			try{
				Thread.sleep(1000);
			}catch(Exception e){}
		}
		
		if (breakReadInpuStream){
			return -1;
		}

		return c;
	}

	public void reset() throws IOException{
		in.reset();
	}
	
	public void breakRead(){
		this.breakReadInpuStream = true;
	}

	public void setDelay(boolean delay) {
		this.delayRead = delay;
	}

	public void close() throws IOException{
		in.close();
	}

}
