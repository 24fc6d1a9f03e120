/*
 * Turns an HTML byte stream into filtered text. The parser superclass hands each character it
 * reads to filter, and filter writes what it keeps into buffPageFilter; getPageFilter later
 * decodes that buffer with charSet and trims its end. The options change how each character is
 * handled, so set them before the stream is read: entity decoding, tag removal by a remove list
 * (tagsToRemove) or a keep list (tagsToHold), link and font marks, link collection and redirect
 * detection. Look-ahead reads rely on the stream being a PushbackInputStream, because the code
 * casts it to one in order to unread bytes. The static helpers clearCharset, getFormFilter and
 * filterByTag wrap common uses.
 */
package com.cydavik.util.html.filter;

import com.cydavik.util.URLUtil;
import com.cydavik.util.html.HtmlDecode;
import com.cydavik.util.html.filter.bean.RedirectLinkBean;
import com.cydavik.util.io.BufferUtil;
import com.cydavik.util.string.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterHtmlPage extends HtmlInputStreamParser {

    /**
     * Maps each opening tag prefix to its closing tag and is passed to the superclass by every
     * constructor that takes no map. It is one shared static HashMap, so a change to it affects
     * all later instances.
     */
    private static Map<String, String> tagsToFilter = initTagsToFilter();

    /**
     * Runs during static initialization while the field is still null, so the three entries are
     * put in once.
     */
    private static Map<String, String> initTagsToFilter() {
        if (tagsToFilter == null) {
            tagsToFilter = new HashMap<String, String>();
            tagsToFilter.put("<script", "</script>");
            tagsToFilter.put("<style", "</style>");
            tagsToFilter.put("<select", "</select>");
        }
        return tagsToFilter;
    }

    /**
     * Entries are compared by exact equality with the lowercased tag name, so each one names a
     * single tag: "<b" and "<br" are separate entries. The list stays empty unless
     * useDefaultFormatedTag is set or addTagToRemove is called.
     */
    private final List<String> tagsToRemove = new ArrayList<String>();

    private void initTagsToRemove() {
        tagsToRemove.add("<font");
        tagsToRemove.add("<strong");
        tagsToRemove.add("</strong");
        tagsToRemove.add("</font");
        tagsToRemove.add("<h1");
        tagsToRemove.add("</h1");
        tagsToRemove.add("<h2");
        tagsToRemove.add("</h2");
        tagsToRemove.add("<h3");
        tagsToRemove.add("</h3");
        tagsToRemove.add("<h4");
        tagsToRemove.add("</h4");
        tagsToRemove.add("<h5");
        tagsToRemove.add("</h5");
        tagsToRemove.add("<span");
        tagsToRemove.add("</span");
        tagsToRemove.add("<br");
        tagsToRemove.add("<b");
        tagsToRemove.add("</b");
        tagsToRemove.add("<i");
        tagsToRemove.add("</i");
        tagsToRemove.add("<u");
        tagsToRemove.add("</u");
        tagsToRemove.add("<nobr");
        tagsToRemove.add("</nobr");
        tagsToRemove.add("<wbr");
        tagsToRemove.add("</wbr");

        tagsToRemove.add("</small");
        tagsToRemove.add("<small");
        tagsToRemove.add("<big");
        tagsToRemove.add("</big");
    }
    /**
     * When non-empty this acts as a keep list: filter ignores tagsToRemove and drops the markup of
     * every tag not listed here.
     */
    private Set<String> tagsToHold = new LinkedHashSet<String>();
    /**
     * Encodes the strings that filter writes and decodes the buffer in getPageFilter. A null or
     * empty constructor argument keeps this default.
     */
    private String charSet = "ISO-8859-1";
    /**
     * True while the characters of an '&' entity are being gathered into buffHtmlCode instead of
     * being written.
     */
    private boolean hasHtmlTag;
    private final StringBuilder buffHtmlCode = new StringBuilder();
    private static final String[] redirectTags = {"<meta", "<frame"};
    /**
     * Gathers the raw characters of the current meta or frame tag until the tag ends, for
     * locateLinkReirect.
     */
    private final StringBuilder attributeName = new StringBuilder();
    private final List<RedirectLinkBean> listRedirectFile = new ArrayList<RedirectLinkBean>();
    private final List<String> allLinks = new ArrayList<String>();
    private boolean locateRedirect;
    private boolean convertHtmlTags = false;
    private boolean applyTagsRemoval;
    private boolean removeNumberOnTag;
    private boolean removeNumberOnText;

    private final ByteArrayOutputStream buffPageFilter = new ByteArrayOutputStream(1024);
    /**
     * Makes the keep-or-drop decision happen once per tag, at its first ON_TAG character. It is
     * set true again at '>'.
     */
    private boolean showOnTag = true;
    /**
     * Decides whether the characters of the current tag are written. It is set false for a dropped
     * tag and reset at its closing '>'.
     */
    private boolean addCode = true;
    /**
     * Holds onComment from the previous character, so addToBuffer can turn the '>' that closes a
     * comment into a space.
     */
    private boolean lastComment = false;

    public FilterHtmlPage(InputStream inputStream, String charSet, boolean useDefaultFormatedTag) {
        this(inputStream, tagsToFilter, charSet, useDefaultFormatedTag, true);
    }

    public FilterHtmlPage(InputStream inputStream, String charSet, boolean useDefaultFormatedTag, boolean userCorrectorTag) {
        this(inputStream, tagsToFilter, charSet, useDefaultFormatedTag, userCorrectorTag);
    }

    public FilterHtmlPage(InputStream inputStream, Map<String, String> filterTags, String charSet, boolean useDefaultFormatedTag) {
        this(inputStream, filterTags, charSet, useDefaultFormatedTag, true);
    }

    /**
     * The other three constructors delegate here. They default userCorrectorTag to true and use
     * the static tagsToFilter when no map is given.
     */
    public FilterHtmlPage(InputStream inputStream, Map<String, String> tagsToFilter, String charSet,
            boolean useDefaultFormatedTag, boolean userCorrectorTag) {
        super(inputStream, tagsToFilter, userCorrectorTag);
        if ((charSet != null) && (!charSet.equals(""))) {
            this.charSet = charSet;
        }
        // Only loads the default list. Nothing is removed until setApplyTagsRemoval(true) is also
        // called.
        if (useDefaultFormatedTag) {
            initTagsToRemove();
        }
    }

    private String urlProcess = "";

    public void setUrlProcess(String urlProcess) {
        this.urlProcess = urlProcess;
    }

    public void setLocateRedirect(boolean locateRedirect) {
        this.locateRedirect = locateRedirect;
    }

    public List<RedirectLinkBean> getListRedirectFile() {
        return listRedirectFile;
    }

    public void setConvertHtmlTags(boolean convertHtmlTags) {
        this.convertHtmlTags = convertHtmlTags;
    }

    @Deprecated
    public void setRemoveFormatedTags(boolean removeFormatedTags) {
        setApplyTagsRemoval(removeFormatedTags);
    }

    public void setApplyTagsRemoval(boolean applyTagsRemoval) {
        this.applyTagsRemoval = applyTagsRemoval;
    }

    /**
     * filter lowercases the tag name before the lookup, so entries should be lowercase prefixes
     * such as "<tt" or "</tt", without '>'.
     */
    public void addTagToRemove(String tag) {
        tagsToRemove.add(tag);
    }

    public void removeTagToRemove(String tag) {
        tagsToRemove.remove(tag);
    }

    /**
     * Any non-empty hold set switches filter into keep-list mode, even when applyTagsRemoval is
     * false.
     */
    public void addTagsToHold(Set<String> tagsToHold) {
        this.tagsToHold.addAll(tagsToHold);
    }

    public void addTagToHold(String tagToHold) {
        this.tagsToHold.add(tagToHold);
    }

    public void setRemoveComment(boolean removeComment) {
    }

    public void setRemoveNumberOnTag(boolean removeNumber) {
        this.removeNumberOnTag = removeNumber;
    }

    public void setRemoveNumberOnText(boolean removeNumber) {
        this.removeNumberOnText = removeNumber;
    }

    /**
     * The addMark flags record that an opening mark was written, so a closing mark is written only
     * after a matching open mark.
     */
    private boolean addMarkLink = false;
    private boolean addMarkFont = false;
    private boolean createMarkLink = false;
    private boolean createMarkFont = false;
    private boolean extractAllLink;
    /**
     * Limits link collection to the first ON_TAG character of each tag. It is reset at '>'.
     */
    private boolean addLink = true;

    public void setCreateMarkLink(boolean createMarkLink) {
        this.createMarkLink = createMarkLink;
    }

    public void setExtractAllLink(boolean extractAllLink) {
        this.extractAllLink = extractAllLink;
    }

    public List<String> getAllLinks() {
        return this.allLinks;
    }

    /**
     * Encodes txt with charSet, runs it through a filter that decodes entities and removes no
     * tags, and returns the result. If anything throws, txt comes back unchanged: a null charSet
     * makes getBytes throw NullPointerException. Empty output gives null, because getPageFilter
     * returns null for an empty buffer.
     */
    public static String clearCharset(String txt, String charSet) {
        ByteArrayInputStream in = null;
        FilterHtmlPage f = null;
        try {
            in = new ByteArrayInputStream(txt.getBytes(charSet));
            f = new FilterHtmlPage(in, charSet, false);
            f.setConvertHtmlTags(true);
            BufferUtil.doReadInput(f);
            return f.getPageFilter();
        } catch (Exception e) {
            return txt;
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (f != null) {
                    f.close();
                    f = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Maps a few fixed code values to plain space, '-', '"' or a middle dot before any other
     * handling. Other values pass through untouched. Not applied to UTF-8, whose multibyte
     * sequences hold such bytes.
     */
    private int replaceInvalidChar(int c) {
        switch (c) {
            case 145:
                c = ' ';
                break;
            case 146:
                c = ' ';
                break;
            case 150:
                c = '-';
                break;
            case 151:
                c = '-';
                break;
            case 8211:
                c = '-';
                break;
            case 8212:
                c = '-';
                break;
            case 8220:
                c = '\"';
                break;
            case 8221:
                c = '\"';
                break;
            case 8226:
                c = '\u00b7';
                break;

            case 65533:
                c = ' ';
                break;
        }
        return c;
    }

    @Override
    protected int filter(int c) {
        try {
            if (!this.charSet.equalsIgnoreCase("UTF-8")) {
                c = replaceInvalidChar(c);
            }
            // Line breaks and tabs are written as a single space before the skipChar check and
            // before any entity or tag logic. The original c is still returned, so the parser sees
            // the real character.
            if ((c == '\n') || (c == '\r') || (c == '\t')) {
                buffPageFilter.write(' ');
                return c;
            }
            // skipChar comes from the superclass. While it is set nothing is written, and a space
            // is returned instead of c.
            if (this.skipChar) {
                return ' ';
            }
            // extraTag is written ahead of the current character whenever the superclass sets
            // addExtraTag.
            if (this.addExtraTag) {
                buffPageFilter.write(this.extraTag.getBytes(this.charSet));
            }
            if (this.convertHtmlTags) {
                // Peeks one byte after '&' and pushes it back. "&amp" starts an entity, while "&
                // b" stays literal because a space follows. For "&amp;", the '&' itself is
                // appended at the hasHtmlTag branch below.
                if (this.state == ON_TEXT && c == '&') {
                    int c1 = in.read();
                    if (c1 >= 0 && c1 != ' ') {
                        this.hasHtmlTag = true;
                    }
                    if (c1 >= 0) {
                        ((PushbackInputStream) in).unread(c1);
                    }
                }
                // Text state only (removeNumberOnText applies in ON_TEXT). An entity ends at ';'
                // or a space. For example, "&amp" plus ';' is decoded and written. If decoding
                // gives null, the raw collected text is written instead.
                if (this.state == ON_TEXT && hasHtmlTag
                        && (c == ';' || c == ' ')) {
                    this.hasHtmlTag = false;
                    this.buffHtmlCode.append((char) c);
                    String code = HtmlDecode.decode(this.buffHtmlCode.toString());
                    if (code == null) {
                        code = this.buffHtmlCode.toString();
                    }
                    buffPageFilter.write(code.getBytes(this.charSet));
                    this.buffHtmlCode.setLength(0);
                    return c;
                } else if (this.state == ON_TAG || c < 0) {
                    // A tag or the end of input ends an unfinished entity: its text is kept as is.
                    buffPageFilter.write(this.buffHtmlCode.toString().getBytes(this.charSet));
                    this.buffHtmlCode.setLength(0);
                    this.hasHtmlTag = false;
                }

                // While an entity is being gathered its characters are held back, and tag
                // handling, link handling and the redirect scan are skipped for them.
                if (this.hasHtmlTag) {
                    this.buffHtmlCode.append((char) c);
                    return c;
                }
            }
            // At the first ON_TAG character of an "<a" tag, getBodyTag reads the rest of the tag
            // ahead and URLUtil.getHref extracts the link. Any exception is swallowed, and that
            // tag adds no link.
            if (extractAllLink && state == ON_TAG && addLink
                    && tagName.equalsIgnoreCase("<a")) {
                try {
                    String body = getBodyTag(c);
                    String hrefValue = URLUtil.getHref(body);
                    if (hrefValue.length() > 0) {
                        this.allLinks.add(hrefValue);
                    }
                } catch (Exception e) {
                }
                this.addLink = false;
            }
            if (c == '>') {
                this.addLink = true;
            }
            // With no removal and no hold set, every character goes straight to addToBuffer.
            if (!this.applyTagsRemoval && this.tagsToHold.isEmpty()) {
                this.addToBuffer(c);
            } else {
                if (this.state == ON_TAG && this.showOnTag) {
                    // Strips a trailing '/' so that a self-closing "<br/" matches the "<br" entry.
                    if (this.tagName.endsWith("/")) {
                        this.tagName = this.tagName.substring(0,
                                this.tagName.length() - 1);
                    }
                    if (this.tagsToHold.isEmpty()) {
                        if (this.tagsToRemove.contains(this.tagName.toLowerCase())) {
                            // The whole tag, including its closing '>', is suppressed: addCode is
                            // checked before it is reset at '>'. The link or font mark is written
                            // in the tag's place.
                            this.addCode = false;
                            try {
                                if (createMarkLink) {
                                    createMarkLink(c);
                                }
                                if (createMarkFont) {
                                    createMarkFont(c);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    else if (!this.tagsToHold.contains(this.tagName.toLowerCase())) {
                        // Keep-list mode: a tag not in tagsToHold is dropped, while the text
                        // between tags is still written.
                        this.addCode = false;
                    }
                    this.showOnTag = false;
                }
                if (this.addCode) {
                    this.addToBuffer(c);
                }
                if (c == '>') {
                    this.addCode = true;
                    this.showOnTag = true;
                }
            }
        } catch (IOException ex) {
        }
        // Updated only after the write, so addToBuffer always compares the current character
        // against the previous character's comment state.
        this.lastComment = onComment;
        // Characters that returned earlier never reach the redirect scan: whitespace, skipped
        // characters and entity text.
        if (this.locateRedirect) {
            return this.locateLinkReirect(c);
        }
        return c;
    }

    /**
     * Reads ahead to the next '>' or end of input. It returns the text after c, excluding '>',
     * with CR, LF and tab turned into spaces. The pushback buffer must hold the whole tag, or
     * unread throws IOException. c itself was already read and is not pushed back.
     */
    private String getBodyTag(int c) throws Exception {
        StringBuilder tmp = new StringBuilder();
        StringBuilder byteRead = new StringBuilder();
        int cHrf = c;
        while (cHrf >= 0) {
            cHrf = this.in.read();
            byteRead.append((char) cHrf);
            if (cHrf == '>') {
                break;
            }
            if ((cHrf == '\r') || (cHrf == '\t')
                    || (cHrf == '\n')) {
                tmp.append(' ');
            } else {
                tmp.append((char) cHrf);
            }
        }
        // push everything read back so the parser sees the tag body again
        for (int k = byteRead.length() - 1; k >= 0; k--) {
            ((PushbackInputStream) this.in).unread(byteRead.charAt(k));
        }
        byteRead.setLength(0);
        return tmp.toString();
    }

    private void createMarkLink(int c) throws Exception {
        if (this.tagName.equalsIgnoreCase("<a")) {
            // The mark replaces the dropped tag. For example, href "x.html" with an empty
            // urlProcess writes [LINK href="x.html"]. With urlProcess set, the value is first
            // passed through URLUtil.toAbsoluteURL, and the raw value is kept if that throws.
            String tagBody = getBodyTag(c);

            String hrefValue = URLUtil.getHref(tagBody);

            if (hrefValue != null && !hrefValue.isEmpty()) {
                if (this.urlProcess != null && !this.urlProcess.isEmpty()) {
                    try {
                        hrefValue = URLUtil
                                .toAbsoluteURL(this.urlProcess, hrefValue);
                    } catch (Exception e) {
                    }
                }

                String mark = "[LINK href=\"" + hrefValue + "\"]";
                this.buffPageFilter.write(mark.getBytes(this.charSet));
                this.addMarkLink = true;
            }
        } else if (tagName.equalsIgnoreCase("</a") && addMarkLink) {
            this.buffPageFilter.write("[/LINK]".getBytes(this.charSet));
            this.addMarkLink = false;
        }
    }

    private void createMarkFont(int c) throws Exception {
        if (this.tagName.equalsIgnoreCase("<font")) {
            String tagBody = getBodyTag(c);

            // The mark carries whatever URLUtil.getFont returns for the tag body. An empty or null
            // value writes no mark.
            String fontValue = URLUtil.getFont(tagBody);

            if (fontValue != null && !fontValue.isEmpty()) {
                String mark = "[FONT color=\"" + fontValue + "\"]";
                this.buffPageFilter.write(mark.getBytes(this.charSet));
                this.addMarkFont = true;
            }
        } else if (this.tagName.equalsIgnoreCase("</font") && addMarkFont) {
            this.buffPageFilter.write("[/FONT]".getBytes(this.charSet));
            this.addMarkFont = false;
        }
    }

    /**
     * Works in two phases. While a meta or frame tag is open and not in a comment, each character
     * is gathered. At the first character after the tag ends, the gathered text is parsed once and
     * cleared; this relies on tagName still naming the tag that just ended.
     */
    public int locateLinkReirect(int c) {
        if ((this.state == ON_TAG) && !this.onComment) {
            for (int i = 0; i < redirectTags.length; i++) {
                if (redirectTags[i].equalsIgnoreCase(this.tagName)) {
                    this.attributeName.append((char) c);
                }
            }
        } else {
            if (this.attributeName.length() > 0) {
                // The search runs on a lowercased copy but substrings are cut from attributeName.
                // Both have the same length, so the indexes match and the URL keeps its original
                // case.
                String tag = this.attributeName.toString().toLowerCase();
                String endUrlChar = "";

                if (this.tagName.equalsIgnoreCase("<meta")) {
                    if (tag.contains("refresh")) {
                        int urlIndex = tag.indexOf("url");
                        int endUrl = tag.indexOf("content");
                        if (endUrl > 0) {
                            // "content=" is eight characters long, so endUrl + 8 is the character
                            // that opens the value. For content="5; url=a.html" that is '"', and
                            // the URL a.html is cut at the next '"'.
                            endUrlChar = tag.substring(endUrl + 8, endUrl + 9);
                            if (urlIndex > 0) {
                                // urlIndex + 4 skips "url=".
                                String urlRedirect = this.attributeName.substring(urlIndex + 4);
                                if (endUrlChar.equalsIgnoreCase("\"") || endUrlChar.equalsIgnoreCase("'")) {
                                } else {
                                    // An unquoted content value ends at a space.
                                    endUrlChar = " ";
                                }
                                // Cuts at the quote, else at ';', else keeps the rest of the tag.
                                if (urlRedirect.contains(endUrlChar)) {
                                    urlRedirect = urlRedirect.substring(0, urlRedirect.indexOf(endUrlChar));
                                } else if (urlRedirect.contains(";")) {
                                    urlRedirect = urlRedirect.substring(0, urlRedirect.indexOf(";"));
                                }
                                RedirectLinkBean redirect = new RedirectLinkBean();
                                redirect.setTagRedirect(this.tagName);
                                redirect.setLinkRedirect(urlRedirect);
                                listRedirectFile.add(redirect);
                            }
                        }
                    }
                } else if (this.tagName.equalsIgnoreCase("<frame")) {
                    if (tag.contains("src")) {
                        int srcIndex = tag.indexOf("src");
                        if (srcIndex > 0) {
                            // srcIndex + 4 is the character after "src=". A quote there is skipped and
                            // used as the terminator; otherwise a space ends the URL.
                            endUrlChar = tag.substring(srcIndex + 4, srcIndex + 5);
                            String urlRedirect = "";
                            if (endUrlChar.equalsIgnoreCase("\"") || endUrlChar.equalsIgnoreCase("'")) {
                                urlRedirect = this.attributeName.substring(srcIndex + 5);
                            } else {
                                endUrlChar = " ";
                                urlRedirect = this.attributeName.substring(srcIndex + 4);
                            }
                            if (urlRedirect.contains(endUrlChar)) {
                                urlRedirect = urlRedirect.substring(0, urlRedirect.indexOf(endUrlChar));
                            }
                            RedirectLinkBean redirect = new RedirectLinkBean();
                            redirect.setTagRedirect(this.tagName);
                            redirect.setLinkRedirect(urlRedirect);
                            listRedirectFile.add(redirect);
                        }

                    }
                }
                // Cleared only after a gathered tag is parsed, so the next meta or frame tag
                // starts empty.
                this.attributeName.setLength(0);
            }
        }

        return c;
    }

    /**
     * Characters inside comments are never written. Digits become spaces in text (ON_TEXT) or tag
     * (ON_TAG) when the matching option is set.
     */
    private void addToBuffer(int c) {
        if (!this.onComment) {
            // The '>' that closes a comment is written as a space rather than dropped.
            if ((this.lastComment) && (c == '>')) {
                if (c == '>') {
                    this.buffPageFilter.write(' ');
                }
            }
            else {
                if (this.state == ON_TEXT) {
                    if (Character.isDigit(c) && this.removeNumberOnText) {
                        this.buffPageFilter.write(' ');
                    } else {
                        this.buffPageFilter.write(c);
                    }
                } else if (this.state == ON_TAG) {
                    if (Character.isDigit(c) && this.removeNumberOnTag) {
                        this.buffPageFilter.write(' ');
                    } else {
                        this.buffPageFilter.write(c);
                    }
                } else {
                    this.buffPageFilter.write(c);
                }

            }

        }
    }

    @Override
    public String getPageFilter() {
        String r = null;
        // Returns null when nothing was written, not an empty string.
        if (this.buffPageFilter.size() > 0) {
            try {
                r = this.buffPageFilter.toString(this.charSet);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("erro htmlParser");
                // If charSet is not a supported encoding, the bytes are decoded with the platform
                // default instead.
                r = this.buffPageFilter.toString();
            }

            if (r != null) {
                // Walks back from the end while characters fall outside StringUtil.validChars. For
                // example, if the last two characters are invalid, limit ends at length minus 3
                // and both are cut. If every character is invalid, the result is the empty string.
                int limit = r.length() - 1;
                for (int i = limit; i >= 0; i--) {
                    if (!StringUtil.validChars
                            .contains(Character.toLowerCase(r.charAt(i)))) {
                        limit--;
                    } else {
                        break;
                    }
                }
                if (limit < r.length() - 1) {
                    r = r.substring(0, limit + 1);
                }
            }
        }
        return r;
    }

    /**
     * Same decoding as getPageFilter without the trailing trim. It also returns null for an empty
     * buffer.
     */
    public StringBuilder getPageFilterBuilder() {
        if (this.buffPageFilter.size() > 0) {
            try {
                return new StringBuilder(this.buffPageFilter.toString(this.charSet));
            } catch (UnsupportedEncodingException ex) {
                return new StringBuilder(this.buffPageFilter.toString());
            }
        }
        return null;
    }

    /**
     * Builds a keep-list filter, so only form, link, image, paragraph and break markup survive,
     * while all text is kept. "<img" and "<br" have no closing entries. The caller still has to
     * read the stream through the returned filter.
     */
    public static FilterHtmlPage getFormFilter(InputStream in, String charset) {
        FilterHtmlPage filter = new FilterHtmlPage(in, charset, false);
        filter.addTagToHold("<form");
        filter.addTagToHold("</form");
        filter.addTagToHold("<input");
        filter.addTagToHold("</input");
        filter.addTagToHold("<textarea");
        filter.addTagToHold("</textarea");
        filter.addTagToHold("<button");
        filter.addTagToHold("</button");
        filter.addTagToHold("<label");
        filter.addTagToHold("</label");

        filter.addTagToHold("<img");

        filter.addTagToHold("<a");
        filter.addTagToHold("</a");

        filter.addTagToHold("<p");
        filter.addTagToHold("</p");
        filter.addTagToHold("<br");
        return filter;
    }

    /**
     * Replaces matching tags with a space. For tag "B" the pattern is <(/)?\b(B|b|B)\b.*?(>|$), so
     * both "<b ...>" and "</B>" are removed. With no names given, the pattern matches every tag.
     * Names are inserted into the regex without escaping.
     */
    public static String filterByTag(String html, String... tagname) {
        StringBuilder regex = new StringBuilder("<(/)?");
        if (tagname != null && tagname.length > 0) {
            regex.append("\\b(");
            for (String tag : tagname) {
                regex.append(tag + "|"
                        + tag.toLowerCase() + "|"
                        + tag.toUpperCase() + "|");
            }
            regex.delete(regex.length() - 1, regex.length());
            regex.append(")\\b");
        }
        // The lazy ".*?" stops at the first '>'. An unclosed tag matches up to the end of input
        // through '$', but since '.' does not cross line breaks, that happens only when the tag is
        // on the last line.
        regex.append(".*?(>|$)");
        return html.replaceAll(regex.toString(), " ");
    }

    public void setCreateMarkFont(boolean createMarkFont) {
        this.createMarkFont = createMarkFont;
    }

    public static void main(String[] args) {
        // Runs the sample text through clearCharset with UTF-8.
        System.out.println(clearCharset("\u00c7\u00c3\u00c1\u00c2\u00c9\u00ca\u00cd\u00ce - \u00d5\u00d3\u00d4\u00da\u00db - \u00f5\u00f3 - \u00fa\u00fb fff",
                "UTF-8"));
        // The null charset makes getBytes throw inside clearCharset, so the input is printed
        // unchanged.
        System.out.println(clearCharset("\u00d3", null));
        System.out.println("fim");
    }

}
