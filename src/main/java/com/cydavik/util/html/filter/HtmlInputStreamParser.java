/*
 * Scans an HTML byte stream one byte at a time for subclasses that filter pages. After each '<',
 * read() looks ahead to learn the tag name, then pushes the looked-ahead bytes back into a
 * PushbackInputStream, so the tag still comes out byte by byte. While doing so it keeps state that
 * subclasses can inspect from filter(): the parse state, whether a comment is open, and whether an
 * "a" tag with href is open. With correctPage set, it counts open table, row and cell tags and
 * drops stray closing tags. It also records in extraTag, with addExtraTag, the closing tags that
 * would balance the table, but this class does not write them into the stream itself. Elements
 * listed in tagsToFilter are skipped up to their end marker, and each removed run is returned as a
 * single space with skipChar set.
 */
package com.cydavik.util.html.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses implement filter(), which sees each value read() is about to return. Bulk reads go
 * through read(), so they are filtered the same way.
 */
abstract public class HtmlInputStreamParser extends FilterInputStream {

    //Estados da máquina
    public static final int ON_TEXT = 1;
    public static final int ON_TAG = 2;

    /**
     * True only for the read() call whose returned space replaces removed markup, that is, a stray
     * closing table tag or a skipped element. It is cleared at the start of every read().
     */
    protected boolean skipChar = false;
    /**
     * Set when '<!' is followed by "--", and cleared at a '>' whose two previously returned values
     * were both '-'. While it is set, table correction and element skipping are not done.
     */
    protected boolean onComment = false;
    /**
     * The last and second-to-last values returned by read(). Together they detect the "--" before
     * a comment's closing '>'.
     */
    protected int lastc = 0;
    protected int last2c = 0;
    /**
     * ON_TAG from a '<' until its '>' or until a skipped element ends; ON_TEXT otherwise.
     */
    protected int state = ON_TEXT;
    protected int lastState = ON_TEXT;
    /**
     * Indexed by the state constants, so stateName[ON_TEXT] is "ON_TEXT" and stateName[ON_TAG] is
     * "ON_TAG".
     */
    protected static String stateName[] = {
        "ON_FILE_END",
        "ON_TEXT",
        "ON_TAG",
        "ON_TAG_LINK",
        "ON_TAG_DATA",
        "ON_LINK_TEXT",
        "ON_TAG_A"
    };
    protected int lastFoundState = 0;
    /**
     * Capacity of the pushback wrapper. Every look-ahead is checked against it before being pushed
     * back, and one that would not fit sets errorOnProcess instead. It is public and not final, so
     * its value at construction or at changeInputStream() decides the wrapper's size.
     */
    public static int PB_BUFFER = 100 * 1024;
    /**
     * Below the pushback size, so the bytes read while skipping an element fit back in the stream.
     */
    private static final int PB_BUFFER_TAG = 99 * 1024;
    /**
     * '<' plus the characters up to the first space, tab, line break or '>'. For example, "<table
     * border=1>" gives "<table" and "</td>" gives "</td". It is empty when the character after '<'
     * and any spaces ends the name at once.
     */
    protected String tagName = "";
    /**
     * Holds the '<', any spaces, line breaks or repeated '<' before the name, and the bytes read
     * after them. All of these are pushed back at the end of the '<' branch.
     */
    private final StringBuilder buffer = new StringBuilder(10);
    private final StringBuilder buffTagName = new StringBuilder();
    private final StringBuilder buffLink = new StringBuilder();
    /**
     * onLinkTag marks the current tag as an "a" tag whose attributes contain "href=". openLinkTag
     * stays set from such a tag until "</a>". onTextLinkTag is set at that tag's '>' and cleared
     * at "</a>", so it marks the link text.
     */
    protected boolean onLinkTag = false;
    protected boolean openLinkTag = false;
    protected boolean onTextLinkTag = false;
    /**
     * Set when a look-ahead was too long to push back, or when pushing back threw. The bytes read
     * ahead are then missing from the output.
     */
    private boolean errorOnProcess = false;
    /**
     * The last table, row or cell tag the corrector handled. It is compared with "</tr" to notice
     * two "</tr" tags in a row.
     */
    private String tagAntCorrector = "";
    /**
     * Maps a lowercase tag name such as "<script" to one or more end markers separated by ';'.
     * Markers are compared with the lowercased input, with whitespace left out.
     */
    private Map<String, String> tagsToFilter = null;
    /**
     * Closing tags, such as "</td></tr>", that would balance the table at the current tag. It is
     * only meaningful while addExtraTag is true, and read() resets addExtraTag on every call.
     */
    protected String extraTag = "";
    protected boolean addExtraTag = false;    
    private boolean correctPage = true;
    
    /**
     * Maps each opening table, row and cell name to its closing name and the reverse. A closing
     * tag can therefore find the opening name that tagControl uses as its key.
     */
    private Map<String, String> tagCorrect = null;

    private void initTagCorrect() {
        if (tagCorrect == null) {
            tagCorrect = new HashMap<String, String>();
            tagCorrect.put("<table", "</table");
            tagCorrect.put("<tr", "</tr");
            tagCorrect.put("<td", "</td");
            tagCorrect.put("</table", "<table");
            tagCorrect.put("</tr", "<tr");
            tagCorrect.put("</td", "<td");
        }
    }
    /**
     * Open depth, keyed only by the three opening names. Each "<table", "<tr" or "<td" adds 1, and
     * each matching closing tag takes 1 away.
     */
    private Map<String, Integer> tagControl = null;

    private void initTagControl() {
        if (tagControl == null) {
            tagControl = new HashMap<String, Integer>();
            tagControl.put("<table", 0);
            tagControl.put("<td", 0);
            tagControl.put("<tr", 0);
        }
    }

    /**
     * A null tagsToFilter becomes an empty map, so no element is skipped.
     */
    public HtmlInputStreamParser(InputStream in, Map<String, String> tagsToFilter, boolean correctPage) {
    	 super(new PushbackInputStream(in, PB_BUFFER));
        initTagCorrect();
        initTagControl();
        if (tagsToFilter == null) {
            this.tagsToFilter = new HashMap<String, String>();
        } else {
            this.tagsToFilter = tagsToFilter;
        }
        this.correctPage = correctPage;
    }

    public boolean isErrorOnProcess() {
        return errorOnProcess;
    }

    /**
     * Calls read() once per byte, so filtering and skipping also apply to bulk reads. It stops at
     * end of stream and returns -1 only if no byte was stored; len 0 returns 0.
     */
    public int read(byte b[], int off, int len)
            throws IOException {
        int count = 0;
        for (int i = 0; i < len; i++) {
            int c = read();

            if (c >= 0) {
                b[off + i] = (byte) c;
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
    /**
     * Number of table, row and cell tags the corrector has counted.
     */
    int totalRead = 0;

    /**
     * Returns the next value of the page. After a '<' it reads ahead, and in most cases it pushes
     * everything back and returns the '<' itself. The tag then passes through unchanged, and only
     * the flags and counters are updated.
     */
    public int read()
            throws IOException {
        int c = in.read();
        skipChar = false;
        addExtraTag = false;
        // Breaking to parse leaves the switch with c set to the space that replaces removed
        // markup.
        parse:
        switch (c) {
            case '<':
                //IGNORA ESPACOS,QUEBRA DE LINHA RETORNO DE CARRO
                while (c >= 0 && (c == ' ' || c == '\n' || c == '\r' || c == '<')) {
                    buffer.append((char) c);
                    c = in.read();
                }

                // Peeks two bytes to tell "<!--" from other '<!' markup. They are pushed back in
                // reverse order, so c1 is read again first.
                if (c == '!') {
                    int c1 = in.read();
                    int c2 = in.read();

                    if (c1 == '-' && c2 == '-') {
                        onComment = true;
                    } else {
                        onComment = false;
                    }
                    // The end of stream is not pushed back.
                    if (c2 >= 0) {
                        ((PushbackInputStream) in).unread(c2); //volta 
                    }
                    if (c1 >= 0) {
                        ((PushbackInputStream) in).unread(c1); //volta 
                    }
                }

                this.state = ON_TAG;

                //PEGA A TAG
                int cn = c;
                // The first name character c is not stored, but the terminator is. For example,
                // "<table border" leaves "able " in buffTagName.
                for (;;) {
                    if (cn < 0 || cn == ' ' || cn == '\n' || cn == '>' || cn == '\r' || cn == '\t') {
                        break;
                    } else {

                        cn = in.read();

                        buffTagName.append((char) cn);

                        // The cap keeps the name within the pushback capacity.
                        if (buffTagName.length() == PB_BUFFER - 1) {
                            break;
                        }
                    }
                }

                //TAG INPUT STREAM VOLTA NO TEMPO ATE ANTES DA TAG EM QUESTAO
                if (buffTagName.length() > 0) {
                    // Drops the stored terminator: "<" + 't' + "able" gives "<table".
                    tagName = "<" + (char) c + buffTagName.toString().substring(0, buffTagName.toString().length() - 1);
                    
                    if (buffTagName.length() < PB_BUFFER) {
                        // Pushing back in reverse leaves the stream just after c again.
                        for (int k = buffTagName.length() - 1; k >= 0; k--) {
                            ((PushbackInputStream) in).unread(buffTagName.charAt(k)); //volta 
                        }
                    } else {
                        errorOnProcess = true;
                    }
                    buffTagName.setLength(0);
                } else {
                    buffTagName.setLength(0);
                    tagName = "";
                }

                // For example, "<table><tr><td>" leaves the table, tr and td counts at 1 each, and
                // a later "</td>" brings td back to 0.
                if (correctPage && !onComment) {
                    String controlTag = tagCorrect.get(tagName.toLowerCase());

                    if (controlTag != null) {
                        totalRead++;
                        // An opening name is a key, so it is incremented. A closing name is not a
                        // key, so its opening pair from tagCorrect is decremented instead.
                        Integer val = tagControl.remove(tagName.toLowerCase());
                        if (val == null) {
                            val = tagControl.remove(controlTag.toLowerCase());
                            val--;
                            tagControl.put(controlTag.toLowerCase(), val);
                        } else {
                            val++;
                            tagControl.put(tagName.toLowerCase(), val);
                        }

                        Integer valTable = tagControl.get("<table");
                        Integer valTr = tagControl.get("<tr");
                        Integer valTd = tagControl.get("<td");

                        // A negative count means a closing tag with nothing open. Only one is
                        // handled per call, checking cell, then row, then table.
                        if (valTd < 0) {
                            //pula um </td>
                            for (int i = 0; i < "</td>".length() - 2; i++) {
                                in.read();
                            }
                            valTd++;
                            tagControl.put("<td", valTd);
                            buffer.setLength(0);
                            skipChar = true;
                            c=' ';
                            tagAntCorrector = tagName;
                            break;

                        }
                       
                        if (valTr < 0) {
                            //pula um </tr>
                            for (int i = 0; i < "</tr>".length() - 2; i++) {
                                in.read();
                            }
                            valTr++;
                            tagControl.put("<tr", valTr);
                            buffer.setLength(0);
                            skipChar = true;
                            c=' ';
                            tagAntCorrector = tagName;
                            break;
                        }
                        
                        if (valTable < 0) {
                            //pula uma </table>
                            for (int i = 0; i < "</table>".length() - 2; i++) {
                                in.read();
                            }
                            valTable++;
                            tagControl.put("<table", valTable);
                            buffer.setLength(0);
                            skipChar = true;
                            c=' ';
                            tagAntCorrector = tagName;
                            break;
                        }                       

                        // Two or more rows are open beyond the cells. For example,
                        // "<table><tr><tr>" gives tr 2 and td 0. One row is taken off the count,
                        // and extraTag becomes "<td></td></tr>" at a "<tr", or "</tr>" otherwise.
                        if (valTr > valTd + 1) {
                            addExtraTag = true;
                            valTr--;
                            tagControl.put("<tr", valTr);
                            extraTag = "";
                            if (tagName.equalsIgnoreCase("<tr")) {
                                extraTag = "<td></td>";
                            }
                            if (!onComment) {
                                extraTag += "</tr>";
                            }
                            
                            tagAntCorrector = tagName;
                        }
                                              
                        // More cells are open than rows. If a "</tr" directly follows another
                        // "</tr", its "tr>" is consumed, the row is counted back, and c is left as
                        // the last byte read. Otherwise the cell count drops and extraTag is
                        // "</td>".
                        if (valTd > valTr) {
                            if (tagAntCorrector.equals("</tr") && tagName.equals("</tr")) {
                                for (int i = 0; i < "</tr>".length() - 2; i++) {
                                    c = in.read();
                                }
                                valTr++;
                                tagControl.put("<tr", valTr);
                                tagAntCorrector = tagName;
                            } else {
                                addExtraTag = true;
                                valTd--;
                                tagControl.put("<td", valTd);
                                if (!onComment) {
                                    extraTag = "</td>";
                                }
                            }
                        } else if (valTr > valTable) {
                            addExtraTag = true;
                            extraTag = "";
                            // A cell is open in the row being closed; at "<tr" the new row is
                            // already counted in valTr. With no cell open none is closed.
                            if (valTd > 0 && valTd + (tagName.equalsIgnoreCase("<tr") ? 1 : 0) >= valTr) {
                                valTd--;
                                tagControl.put("<td", valTd);
                                if (!onComment) {
                                    extraTag = "</td>";
                                }
                            }
                            valTr--;
                            tagControl.put("<tr", valTr);
                            if (!onComment) {
                                extraTag += "</tr>";
                            }
                        } else if (valTable - valTr > 1 || valTable - valTd > 1) {
                            addExtraTag = true;
                            valTable--;
                            tagControl.put("<table", valTable);
                            if (!onComment) {
                                extraTag = "</table>";
                            }
                        }
                        tagAntCorrector = tagName;
                    }
                }

                // Skips a listed element. The bytes read here are consumed and not pushed back,
                // unless the end marker is too far away.
                if (tagsToFilter != null && !onComment) {
                    boolean debug = false;
                    String endMarkers = tagsToFilter.get(tagName.toLowerCase());
                    StringBuilder buffSkipTag = new StringBuilder();

                    if (endMarkers != null) {
                        // Each marker tracks its own partial match in codeTag. startTag tracks a
                        // partial match of tagName, which is used to count nested elements of the
                        // same name.
                        String[] markers = endMarkers.split(";");
                        StringBuilder startTag = new StringBuilder();
                        StringBuilder codeTag[] = new StringBuilder[markers.length];
                        // Every byte read while skipping, as read, to give back if the end is too far.
                        StringBuilder rawSkipTag = new StringBuilder();
                        for (int i = 0; i < markers.length; i++) {
                            codeTag[i] = new StringBuilder();
                        }

                        // Reading resumes after the name's first character, for example at the 'c'
                        // of "<script".
                        int c2 = in.read();
                        rawSkipTag.append((char) c2);
                        // Depth of the element being skipped. Each unquoted nested opening of the
                        // same name raises it, and each completed end marker lowers it.
                        int numCloseTag = 1;
                        // True until the opening tag's first '>'.
                        boolean onRemoveTag = true;
                        int lastChar = 0;
                        int lastCharBeforeTag = 0;
                        while (c2 > 0) {
                            lastChar = c2;
                            c2 = in.read();
                            if (c2 >= 0) {
                                rawSkipTag.append((char) c2);
                            }
                            if (c2 == '<') {
                                // Remembers the byte before each '<'. This tells a real nested tag
                                // from a tag name inside a quoted attribute value.
                                lastCharBeforeTag = lastChar;
                            }
                            char valRead = Character.toLowerCase((char) c2);


                            // "/>" before the first '>' means the element has no body. The opening
                            // tag is consumed through "/>" and read() returns one space, as for a
                            // skipped element.
                            if (onRemoveTag && lastChar == '/' && c2 == '>') {
                                buffer.setLength(0);
                                skipChar = true;
                                c = ' ';
                                state = ON_TEXT;
                                break parse;
                            }
                            if (c2 == '>') {
                                onRemoveTag = false;
                            }
                            
                            // Whitespace takes no part in matching, so "</ script >" still
                            // completes the marker "</script>".
                            if ((valRead != '\n' && valRead != '\r' && valRead != '\t' && valRead != ' ')) {
                                buffSkipTag.append(valRead);

                                //evitar que leia todas paginas
                                if (rawSkipTag.length() >= (PB_BUFFER_TAG - 1)) {
                                    // The bytes in buffer are pushed back later as well, so both
                                    // must fit together.
                                    if (rawSkipTag.length() + buffer.length() + 1 < PB_BUFFER) {
                                        for (int k = rawSkipTag.length() - 1; k >= 0; k--) {
                                            ((PushbackInputStream) in).unread(rawSkipTag.charAt(k)); //volta 
                                        }
                                    } else {
                                        errorOnProcess = true;
                                    }

                                    if (debug) {
                                        System.out.println("saindo break leu muitas tags..");
                                    }
                                    break;
                                }

                                // A marker that fails at this character starts over from its first
                                // character. When a marker completes, one level closes; at depth 0
                                // the element is gone and read() returns one space in ON_TEXT.
                                for (int i = 0; i < markers.length; i++) {
                                    if (markers[i].charAt(codeTag[i].length()) == valRead) {
                                        codeTag[i].append(valRead);
                                        if (codeTag[i].length() == markers[i].length()) {
                                            if (debug) {
                                                System.out.println("achou endTag -> " + codeTag[i]);
                                            }
                                            skipChar = true;
                                            c=' ';
                                            numCloseTag--;
                                            buffSkipTag.setLength(0);
                                            buffer.setLength(0);
                                            codeTag[i].setLength(0);
                                            if (numCloseTag == 0) {
                                                state = ON_TEXT;
                                                break parse;
                                            }
                                        }
                                    } else {
                                        codeTag[i].setLength(0);
                                    }
                                }

                                //para contar tags com mesmo nome
                                if (tagName.charAt(startTag.length()) == valRead) {
                                    startTag.append(valRead);
                                    if (tagName.length() == startTag.length()) {
                                        if (lastCharBeforeTag != '"' && lastCharBeforeTag != '\'') {
                                            numCloseTag++;
                                            buffSkipTag.setLength(0);
                                            startTag.setLength(0);
                                        } else {
                                            //fim da tag arg="tag"
                                            startTag.setLength(0);
                                        }
                                    }
                                } else {
                                    startTag.setLength(0);
                                }
                            } else {
                                buffSkipTag.append(' ');
                            }
                        }
                    }
                }


                // Peeks for "</a>" to end the link state, then pushes both bytes back.
                if (c == '/') {
                    int c2 = in.read();
                    int c3 = in.read();

                    if ((c2 == 'a' || c2 == 'A') && c3 == '>') {
                        openLinkTag = false;
                        onTextLinkTag = false;
                    }

                    if (c3 >= 0) {
                        ((PushbackInputStream) in).unread(c3); //volta 
                    }
                    if (c2 >= 0) {
                        ((PushbackInputStream) in).unread(c2); //volta 
                    }
                }

                onLinkTag = false;
                // For "<a" followed by a space or line break, reads ahead to '>'. The tag is
                // marked as a link when its attributes contain "href=", in any case.
                if (c == 'a' || c == 'A') {
                    buffer.append((char) c);
                    c = in.read();
                    //<a  ==> garante que isso aconteca
                    if (c == ' ' || c == '\n' || c == '\r') {
                        //PEGA A TAG LINK
                        int cnLink = c;
                        for (;;) {
                            if (cnLink < 0 || cnLink == '>') {
                                break;
                            } else {

                                cnLink = in.read();

                                buffLink.append((char) cnLink);

                                if (buffLink.length() == PB_BUFFER - 1) {
                                    break;
                                }
                            }
                        }

                        //TAG LINK STREAM VOLTA NO TEMPO ATE ANTES DA TAG EM QUESTAO

                        if (buffLink.toString().toLowerCase().indexOf("href=") >= 0) {
                            onLinkTag = true;
                            openLinkTag = true;
                        }

                        if (buffLink.length() < PB_BUFFER) {
                            for (int k = buffLink.length() - 1; k >= 0; k--) {
                                ((PushbackInputStream) in).unread(buffLink.charAt(k)); //volta 
                            }
                        } else {
                            errorOnProcess = true;
                        }
                        buffLink.setLength(0);
                    }
                }

                // buffer now holds '<', the skipped whitespace and the bytes read after them. Once
                // it is pushed back, the next read returns the '<', leaving the tag in the stream
                // as it was.
                buffer.append((char) c);
                try {
                    if (buffer.length() < PB_BUFFER) {
                        for (int k = buffer.length() - 1; k >= 0; k--) {
                            ((PushbackInputStream) in).unread(buffer.charAt(k)); //volta 
                        }
                    } else {
                        errorOnProcess = true;
                    }
                } catch (Exception e) {
                    errorOnProcess = true;
                }
                buffer.setLength(0);

                c = in.read();

                break;
            // At '>' a tag ends. After an "a" tag with href, the text that follows is link text.
            case '>':
                if (onLinkTag) {
                    onTextLinkTag = true;
                }

                onLinkTag = false;
                state = ON_TEXT;

                if (lastc == '-' && last2c == '-' && onComment) {
                    onComment = false;
                }
                break;
        }

        // filter() sees every returned value, including -1 at the end and the space that replaces
        // removed markup. Its result is not used here.
        filter(c);

        last2c = lastc;
        lastc = c;
        return c;
    }

    /**
     * Called once per read() with the value about to be returned.
     */
    abstract protected int filter(int character);

    abstract public String getPageFilter();

    /**
     * Closes the current wrapper and wraps the new stream with a fresh pushback buffer, so bytes
     * still pushed back from the old stream are dropped. Flags, counters and tagControl keep their
     * values.
     */
    public void changeInputStream(InputStream in) {

        try {
            if (this.in != null) {
                this.in.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.in = new PushbackInputStream(in, PB_BUFFER);
    }
}
