/*
 * Covers general data utilities, each test on its own: LRU and LFU caches, stopword lists,
 * relative-time text, pixel-width truncation, tokenizing, JAXB save/load with compression, typed
 * property lookups, file logging and one-line stack traces. Files go into a JUnit temporary folder
 * that is removed after each test.
 */
package com.cydavik.util.data;

import static org.junit.Assert.*;

import com.cydavik.util.ErrorUtil;
import com.cydavik.util.Log;
import com.cydavik.util.PropertiesFileLoader;
import com.cydavik.util.Stopwords;
import com.cydavik.util.cache.ConcurrentCache;
import com.cydavik.util.languageTools.DateByLanguage;
import com.cydavik.util.languageTools.LanguageStopWords;
import com.cydavik.util.string.StringEmptyTokenizer;
import com.cydavik.util.string.StringRandom;
import com.cydavik.util.text.TextUtil;
import com.cydavik.util.time.DateUtil;
import com.cydavik.util.xml.Loader;
import com.cydavik.util.zip.PrinterZipType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lruCacheDropsLeastRecentlyUsedAndExpired() throws Exception {
		// Capacity 2 with a 60 s lifetime; reading "a" makes "b" the least recently used, so
		// adding "c" evicts "b".
		ConcurrentCache<String, Integer> cache = ConcurrentCache.getLruCache("lru", 60000, 2);
		cache.add("a", 1);
		cache.add("b", 2);
		assertEquals(Integer.valueOf(1), cache.get("a"));
		cache.add("c", 3);
		assertNull(cache.get("b"));
		assertEquals(2, cache.size());
		cache.remove("a");
		assertEquals(1, cache.size());
		cache.clear();
		assertEquals(0, cache.size());

		// A 50 ms lifetime and a 120 ms sleep leave enough margin that the entry has surely
		// expired.
		ConcurrentCache<String, Integer> shortLived = ConcurrentCache.getLruCache("short", 50, 10);
		shortLived.add("a", 1);
		Thread.sleep(120);
		assertNull(shortLived.get("a"));
	}

	@Test
	public void lfuCacheDropsLeastOftenUsed() {
		ConcurrentCache<String, Integer> cache = ConcurrentCache.getLfuCache("lfu", 60000, 2);
		cache.add("a", 1);
		cache.add("b", 2);
		// "a" is read twice and "b" once, so adding "c" evicts "b" as the least used while the new
		// "c" is kept.
		cache.get("a");
		cache.get("a");
		cache.get("b");
		cache.add("c", 3);
		assertNull(cache.get("b"));
		assertEquals(Integer.valueOf(1), cache.get("a"));
		assertEquals(Integer.valueOf(3), cache.get("c"));
	}

	@Test
	public void stopWords() {
		// The BRAZILIAN list holds the unaccented form "sao", while Stopwords.pt_BR holds the
		// accented "não".
		assertTrue(LanguageStopWords.BRAZILIAN.contains("sao"));
		assertTrue(LanguageStopWords.BRAZILIAN.contains("para"));
		assertTrue(LanguageStopWords.SPANISH.contains("porque"));
		assertFalse(LanguageStopWords.SPANISH.contains("gato"));
		assertTrue(Stopwords.pt_BR.contains("não"));
		assertTrue(Stopwords.pt_BR.contains("de"));
	}

	@Test
	public void relativeTimeText() {
		Locale pt = new Locale("pt", "BR");
		Locale es = new Locale("es");
		// The short flag gives "min" and "h"; counts of 0 come out as 1, and the noun switches to
		// plural above 1.
		assertEquals("1 minuto atrás", DateByLanguage.getNewsDateInLastMinutes(pt, 1, false));
		assertEquals("5 min atrás", DateByLanguage.getNewsDateInLastMinutes(pt, 5, true));
		assertEquals("1 hora atrás", DateByLanguage.getNewsDateInLastHours(pt, 1, false));
		assertEquals("1 h atrás", DateByLanguage.getNewsDateInLastHours(pt, 0, true));
		assertEquals("hace 1 minuto", DateByLanguage.getNewsDateInLastMinutes(es, 0, false));
		assertEquals("hace 1 hora", DateByLanguage.getNewsDateInLastHours(es, 1, false));
		assertEquals("hace 1 h", DateByLanguage.getNewsDateInLastHours(es, 1, true));
		assertEquals("hace 3 horas", DateByLanguage.getNewsDateInLastHours(es, 3, false));

		Calendar old = Calendar.getInstance();
		// set changes only the date fields; a date this old falls back to the dd/MM/yyyy pattern.
		old.set(2009, Calendar.DECEMBER, 31);
		assertEquals("31/12/2009", DateUtil.formatRecentData(old.getTime(), pt, TimeZone.getDefault(), "dd/MM/yyyy"));
		String recent = DateUtil.formatRecentData(new java.util.Date(), es, TimeZone.getDefault(), "dd/MM/yyyy");
		// A date of just now reads as one minute, not zero.
		assertEquals("hace 1 minuto", recent);
		// Minutes elapsed, not the clock's fields: 2 to 59 minutes back, mostly across the hour.
		int back = Calendar.getInstance().get(Calendar.MINUTE) % 58 + 2;
		assertEquals(back + " minutos atrás", DateUtil.formatRecentData(new java.util.Date(System.currentTimeMillis() - back * 60000L),
				pt, TimeZone.getDefault(), "dd/MM/yyyy"));
	}

	@Test
	public void textPixelWidth() {
		// "Ao" and "Ão" are both 17 pixels, so the tilde does not change the width.
		assertEquals(17, TextUtil.txtToPixel("Ao"));
		assertEquals(17, TextUtil.txtToPixel("Ão"));
		// With a width limit it returns the longest prefix that fits: one "M" in 20 pixels, or "M"
		// plus two tildes.
		assertEquals("M", TextUtil.txtToPixel("MM", 20));
		assertEquals("M~~", TextUtil.txtToPixel("M~~~", 20));
		assertEquals("Ç", TextUtil.txtToPixel("Çç", 10));
	}

	@Test
	public void tokenizerKeepsEmptyTokensAndRandomConsonants() {
		List<String> tokens = new ArrayList<String>();
		// Unlike StringTokenizer, consecutive and trailing delimiters each yield an empty token.
		for (StringEmptyTokenizer t = new StringEmptyTokenizer("a,,b,", ","); t.hasMoreElements();) {
			tokens.add(t.nextElement());
		}
		assertEquals(Arrays.asList("a", "", "b", ""), tokens);
		String random = StringRandom.getSequenciaConsoantesAleatoria(3, 6);
		// The character class excludes the five vowels; the message shows the string if it fails.
		assertTrue(random, random.matches("[b-df-hj-np-tv-z]{3,6}"));
	}

	@Test
	public void savesAndLoadsJaxbObjects() throws Exception {
		// Each compression type must round-trip, and the missing "sub" directory must be created
		// by save.
		for (PrinterZipType type : new PrinterZipType[] { PrinterZipType.NONE, PrinterZipType.GZIP, PrinterZipType.ZLIB, PrinterZipType.ZIP }) {
			Note note = new Note();
			note.title = "Olá " + type;
			note.count = 3;
			File file = new File(tmp.getRoot(), "sub/" + type + ".xml");
			Loader.save(note, file, type, "UTF-8");
			Note loaded = Loader.load(Note.class, file, type);
			assertEquals(note.title, loaded.title);
			assertEquals(3, loaded.count);
		}
		// Only the uncompressed file can be read as text; it shows the title written in UTF-8 with
		// "á" intact.
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "sub/NONE.xml").toPath()), StandardCharsets.UTF_8).contains("<title>Olá NONE</title>"));
	}

	@Test
	public void typedProperties() throws Exception {
		// Loads the test_props resource, which holds seven keys.
		PropertiesFileLoader bundle = new PropertiesFileLoader("test_props");
		assertEquals("cydavik", bundle.getString("name"));
		assertEquals(42, bundle.getInt("int"));
		assertEquals(9000000000L, bundle.getLong("long"));
		assertEquals(1.5f, bundle.getFloat("float"), 0);
		assertEquals(2.25, bundle.getDouble("double"), 0);
		assertTrue(bundle.getBoolean("flag"));
		// A missing key gives false for booleans and null for strings and arrays.
		assertFalse(bundle.getBoolean("missing"));
		assertNull(bundle.getString("missing"));
		assertNull(bundle.getStringArray("missing", ","));
		// The separator is a regular expression, so the pipe is escaped.
		assertEquals(Arrays.asList("a", "b", "c"), bundle.getStringArrayAsList("list", "\\|"));
		assertEquals(7, bundle.getKeys().size());

		File file = tmp.newFile("f.properties");
		Files.write(file.toPath(), "x=1\n".getBytes());
		assertEquals(1, new PropertiesFileLoader(file).getInt("x"));
	}

	@Test
	public void fileLogAndOneLineStackTrace() throws Exception {
		File out = new File(tmp.getRoot(), "out.log");
		// Both println and err_println write to the same file in call order.
		Log log = new Log(out.getPath());
		log.println("first");
		log.err_println("second");
		log.close();
		// \r is removed so the check passes with either line separator.
		assertEquals("first\nsecond\n", new String(Files.readAllBytes(out.toPath())).replace("\r", ""));

		String error = ErrorUtil.erroToString(new IllegalStateException("boom"));
		assertTrue(error.startsWith("java.lang.IllegalStateException: boom"));
		// The trace is flattened onto one line.
		assertFalse(error.contains("\n"));
	}
}
