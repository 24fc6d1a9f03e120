/*
 * Tracks whether each byte of an HTML stream falls in text, a tag, an anchor, an href value, a
 * comment or a listed bad tag, and calls the subclass's filter with every byte after updating that
 * state. On '<', read scans the whole tag ahead, sets tagName and the flags, then pushes the bytes
 * back into a 10240-byte pushback buffer so they are returned one by one. The array reads loop
 * over read, so every byte passes filter.
 */
package com.cydavik.util.html.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;

public abstract class HtmlFilterInputStream extends FilterInputStream {

	public final static int ON_FILE_END = 0;

	public final static int ON_TEXT = 1;

	public final static int ON_TAG = 2;

	public final static int ON_TAG_LINK = 3;

	public final static int ON_TAG_DATA = 4;

	public final static int ON_LINK_TEXT = 5;

	public final static int ON_TAG_A = 6;

	public static final String HREF_NAME = "href";
	
	protected boolean onLink=false;

	protected boolean closeTag=false;
	
	private int href_name_i=0;
	
	protected int lastc=0;
	protected int last2c=0;
	
	protected int lastStateOnBadTags = 0;		
	protected boolean lastOnLink=false;
	protected boolean onComment=false;
	protected boolean onBadTags=false;
	protected String[] badTags=new String[0];	
	
	protected int state = ON_TEXT;
	
	protected int lastState = ON_TEXT;
	
	protected static String[] stateName = { "ON_FILE_END", "ON_TEXT",
			"ON_TAG", "ON_TAG_LINK", "ON_TAG_DATA", "ON_LINK_TEXT" ,"ON_TAG_A"};

	protected int lastFoundState = 0;
	
	private static final int PB_BUFFER = 1024*10;
	
	private final StringBuilder buffer = new StringBuilder(10);
		
	protected String tagName="";
	
	private final StringBuilder buffTagName=new StringBuilder();
			
	
	public HtmlFilterInputStream(InputStream inputStream) {
		super(new PushbackInputStream(inputStream, PB_BUFFER));
	}

	abstract protected int filter(int c);

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * Stops at the end of input and returns -1 only when no byte was read first; a len of 0
	 * returns 0.
	 */
	public int read(byte[] b, int off, int len) throws IOException {

		int count = 0;

		for (int i = 0; i < len; i++) {

			int c = read();

			if (c >= 0) {

				b[i + off] = (byte) c;
				count++;

			} else {

				if (count == 0) {
					count = -1;
				}

				break;
			}
		}

		return count;
	}

	public int read() throws IOException {

		int c = in.read();

		int backupState = state;
		
		lastOnLink=onLink;

		// Inside an anchor tag the bytes are matched case-sensitively against 'href'. After 'f'
		// completes the match, the next byte, such as '=', switches to ON_TAG_LINK, where a '?'
		// switches to ON_TAG_DATA.
		switch (state) {

		case ON_TAG_LINK:

			if (c == '?') {
				state = ON_TAG_DATA;
			}
			break;
		case ON_TAG_A:			
			if(href_name_i<HREF_NAME.length()){
				if(HREF_NAME.charAt(href_name_i)==c)
					href_name_i++;
				else
					href_name_i=0;
			}else
				 if(href_name_i==HREF_NAME.length()){
					state = ON_TAG_LINK;
				}

			break;
		}

		tag: switch (c) {

		case -1:
			state = ON_FILE_END;
			break;

		case '<':{
				
			// Leading '<', space and line-break bytes are kept in buffer so they are pushed back
			// as well.
			while(c >=0 && (c==' ' || c=='\n' || c=='\r' || c=='<')){
				buffer.append((char)c);
				c=in.read();
			}
			
			state = ON_TAG;
			
			closeTag=false;
			
			int cn=c;
			
			// Example: for '<img src', c is 'i' and buffTagName ends as 'mg ', so tagName becomes
			// '<img' without the terminator.
			while(cn >=0 && cn!=' ' && cn!='\n' && cn!='>' && cn!='\r' && cn!='\t'){
				cn=in.read();	
				buffTagName.append((char)cn);
				if(buffTagName.length()==PB_BUFFER-1){						
						break;
				}					
			}
			
			if(buffTagName.length() > 0){
				
				tagName="<"+((char)c)+buffTagName.toString().substring(0, buffTagName.toString().length()-1);
				
				// Each char holds one byte read; the end of stream is not pushed back.
				if(cn < 0)
					buffTagName.setLength(buffTagName.length()-1);
				((PushbackInputStream) in).unread(buffTagName.toString().getBytes(StandardCharsets.ISO_8859_1));
				
				buffTagName.setLength(0);
				
			}else{
				buffTagName.setLength(0);
				tagName="";
			}
														
			//Identifica comentarios
			if(c=='!'){
				int c1=in.read();
				int c2=in.read();
				
				if(c1=='-' && c2=='-'){
					onComment=true;
				}else{
					onComment=false;
				}
				if(c2 >= 0)
					((PushbackInputStream)in).unread(c2);
				if(c1 >= 0)
					((PushbackInputStream)in).unread(c1);

			}
			if(c=='/'){
				buffer.append((char)c);
				c=in.read();				
				closeTag=true;
			}
									
			//Identifica ponteiros
			if(c=='a' || c=='A'){
				buffer.append((char)c);
				c=in.read();
				
				if(c==' ' || c=='\n' || c=='\r' || c=='>'){
					state = ON_TAG_A;
					href_name_i=0;
					onLink=!closeTag;
				}				
			}
			
			if (c >= 0)
				buffer.append((char)c);

			while (c >= 0 && c!='>') {

				c = in.read();
				
				if (c < 0)
					break;
				
				buffer.append((char)c);
		
				// An overlong tag is pushed back and the next byte is returned without finishing
				// the tag.
				if(buffer.length()==PB_BUFFER-1){
						
						((PushbackInputStream) in).unread(buffer.toString().getBytes(StandardCharsets.ISO_8859_1));
						buffer.setLength(0);
																							
						c = in.read();
						break tag;
				}
								
			}
				
			int i=0;
			int j=0;

			// Only buffer is lowered, so badTags entries must be lowercase. An entry matches when
			// it is a prefix of the tag text or the tag text is a prefix of it; for example,
			// '<script' matches '<SCRIPT src=x>'.
			for(i=0;i<badTags.length;i++){
				for(j=0;j<badTags[i].length() && j<buffer.length();j++){
					if(Character.toLowerCase(buffer.charAt(j))!=badTags[i].charAt(j))
						break;					
				}
				if(j==badTags[i].length() || j==buffer.length()){
					break;
				}
			}
			onBadTags=false;
						
			if(i!=badTags.length){
				onBadTags=true;
				
				lastStateOnBadTags = backupState;
				
			}
			
										
			((PushbackInputStream) in).unread(buffer.toString().getBytes(StandardCharsets.ISO_8859_1));
			
			buffer.setLength(0);



			// The pushed-back bytes are read again, so the byte returned is the first one
			// collected, normally '<'.
			c = in.read();
		}
		
			break;
			
		case '>':
			
			state=ON_TAG;
									
			// Leaving a bad tag restores the state saved at its '<'; when a link was open,
			// lastState reports ON_LINK_TEXT instead.
			if(onBadTags && lastOnLink){
			
				backupState=state=ON_LINK_TEXT;
				
				state=lastStateOnBadTags;
				
								
			}else if(onBadTags){
				
				state = backupState = lastStateOnBadTags;
									
			}
						
			// '/>' closes a link or a bad tag, and '-->' ends a comment.
			if(lastc=='/' && onLink)
				onLink=false;
			
			if(lastc=='/' && onBadTags)
				onBadTags=false;
			
			if(lastc=='-' && last2c=='-' && onComment)
				onComment=false;
			
									
			break;
			
		default: 
			
			// The byte after '>' starts text; after a closing bad tag it also clears onBadTags.
			if(lastc == '>')
				state = ON_TEXT;
			
			if(lastc == '>' && onBadTags)
				backupState=ON_TEXT;
			
			if(lastc == '>' && closeTag && onBadTags)
				onBadTags=false;
			
			break;		
		}
				
		// lastc and last2c are updated after filter runs, so during filter they still hold the
		// previous two bytes.
		lastState=backupState;
		
		filter(c);		
		
		last2c=lastc;
		
		lastc = c;

		return c;
	}
}
