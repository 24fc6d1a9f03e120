/*
 * Wraps an ObjectOutputStream so that writeObject serializes an object into an in-memory gzip
 * buffer and sends the compressed bytes on as one byte[] object, which a reader must read, gunzip
 * and deserialize. Raw write, flush and close go straight to the wrapped stream.
 */
package com.cydavik.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPObjectOutputStream extends OutputStream{
	
	private ObjectOutputStream out;
	
	public GZIPObjectOutputStream(OutputStream out) throws IOException{
		this(new ObjectOutputStream(out));
	}

	public GZIPObjectOutputStream(ObjectOutputStream out) throws IOException{
		this.out = out;
	}

	public void writeObject(Object obj) throws IOException{
		ByteArrayOutputStream byteOut = null;
		GZIPOutputStream gzip = null;
		ObjectOutputStream objectOut = null;

		try {
			byteOut = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(byteOut);
			objectOut = new ObjectOutputStream(gzip);
			objectOut.writeObject(obj);
			objectOut.flush();
			// finish writes the gzip trailer before the buffer is copied; without it the bytes
			// would not decompress.
			gzip.finish();
			byte[] buf = byteOut.toByteArray();
			byteOut.close();
			byteOut = null;
			gzip.close();
			gzip = null;
			objectOut.close();
			objectOut = null;
			out.writeObject(buf);
		} catch(Exception e){
			// Any failure, including one from the wrapped stream, becomes an IOException carrying
			// the cause.
			throw new IOException(e);
		} finally {
			try {if(byteOut != null){byteOut.close(); byteOut = null;}} catch(Exception e){}
			try {if(gzip != null){gzip.close(); gzip = null;}} catch(Exception e){}
			try {if(objectOut != null){objectOut.close(); objectOut = null;}} catch(Exception e){}
		}
	}
	
	@Override
	public void write(int b) throws IOException{
		out.write(b);
		
	}
	
	@Override
    public void flush() throws IOException{
		out.flush();
    }
	
	@Override
    public void close() throws IOException{
		out.close();
    }

}
