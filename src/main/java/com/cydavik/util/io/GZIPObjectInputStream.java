/*
 * Reads objects that were stored as a byte array holding a gzip-compressed serialized object. The
 * outer ObjectInputStream supplies the byte array, which is decompressed and deserialized into the
 * returned object. The plain InputStream methods delegate to the outer stream, so they see raw
 * stream bytes rather than decompressed data.
 */
package com.cydavik.util.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

public class GZIPObjectInputStream extends InputStream {
	private ObjectInputStream in;
	
	public GZIPObjectInputStream(InputStream in) throws IOException{
		// Creating the ObjectInputStream reads the stream header, so this constructor blocks until
		// the header arrives and throws if it is malformed.
		this(new ObjectInputStream(in));
	}
	
	public GZIPObjectInputStream(ObjectInputStream in) throws IOException{
		this.in = in;
	}
	
	public Object readObject() throws IOException{
		
		ByteArrayInputStream by = null;
		GZIPInputStream gz = null;
		ObjectInputStream obi = null;
		
		try{
        
		 // Throws ClassCastException if the next object in the outer stream is not a byte array.
		 byte buff[] = (byte[])in.readObject();
		 
		 by = new ByteArrayInputStream(buff);
         gz = new GZIPInputStream(by);
         obi = new ObjectInputStream(gz);
         
         // A fresh ObjectInputStream is built for each call, and only the first object inside each
         // compressed array is returned.
         Object obj = obi.readObject(); 
         
         by.close();
         by = null;
         gz.close();
         gz = null;
         obi.close();
         obi = null;
         
         return obj;
         
		}catch(ClassNotFoundException e){
			// ClassNotFoundException is rethrown as IOException, so the method declares only
			// IOException.
			throw new IOException(e);
		}finally{
			
			// On the normal path all three streams are already closed and set to null, so this
			// cleanup only acts when an exception left them open.
			try{
				if(by != null){
					by.close();
					by = null;
				}
		         }catch(Exception e){}
					
				try{
					if(gz != null){
						gz.close();
						gz = null;
					}
				 }catch(Exception e){}
					
				try{
					if(obi != null){
						obi.close();
						obi = null;
					}
				 }catch(Exception e){}
			
		}
         
	}
	
	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}

	@Override
	public int available() throws IOException {
		return in.available();
	}

	@Override
	public synchronized void reset() throws IOException {
		in.reset();
	}

}
