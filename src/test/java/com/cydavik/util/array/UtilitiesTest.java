/*
 * Checks many helper classes through JUnit assertions, with one test method per area: arrays,
 * collections, counting, dates, timing, files and streams, compressed files and memory. Each test
 * builds its own inputs and writes files under the TemporaryFolder rule. Two tests touch JVM-wide
 * state, the default time zone and files in the working directory, and undo it in finally blocks.
 * Those blocks must stay if the tests are reordered or run in parallel.
 */
package com.cydavik.util.array;

import static org.junit.Assert.*;

import com.cydavik.util.Combinator;
import com.cydavik.util.dataStructure.DataStructureUtil;
import com.cydavik.util.dataStructure.DoubleKeyMap;
import com.cydavik.util.dataStructure.ListUniqueArrayInt;
import com.cydavik.util.io.BufferUtil;
import com.cydavik.util.io.FileUtil;
import com.cydavik.util.io.GZIPObjectInputStream;
import com.cydavik.util.io.GZIPObjectOutputStream;
import com.cydavik.util.math.MathUtil;
import com.cydavik.util.system.MemoryUtil;
import com.cydavik.util.time.DataUtil;
import com.cydavik.util.time.DateUtil;
import com.cydavik.util.time.Measurer;
import com.cydavik.util.time.Sleeper;
import com.cydavik.util.time.TimerUtil;
import com.cydavik.util.zip.PrinterZip;
import com.cydavik.util.zip.PrinterZipType;
import com.cydavik.util.zip.ReaderZip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so files made under
	 * it need no cleanup of their own.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void arrays() {
		String[] words = { "a", "b", "C", "d" };
		// Only the case-insensitive lookup finds "C", at index 2; the exact lookup of "c" gives
		// -1.
		assertEquals(2, ArrayUtil.indexOfIgnoreCase(words, "c"));
		assertEquals(-1, ArrayUtil.indexOf(words, "c"));
		// The expected values pin the meaning down: after the leading run {a, b} comes {C, d}, and
		// before the run {b, C} comes {a}.
		assertArrayEquals(new String[] { "C", "d" }, ArrayUtil.getFirstSubArrayLater(words, new String[] { "a", "b" }));
		assertArrayEquals(new String[] { "a" }, ArrayUtil.getFirstSubArrayBefore(words, new String[] { "b", "C" }));
		assertArrayEquals(new int[] { 3, 2, 1 }, ArrayUtil.reverserOrder(new int[] { 1, 2, 3 }));
		// addElement appends only when the value is absent: adding 3 grows {1, 2}, while adding 2,
		// already present, leaves it unchanged on the next line.
		assertArrayEquals(new int[] { 1, 2, 3 }, ArrayUtil.addElement(new int[] { 1, 2 }, 3));
		assertArrayEquals(new int[] { 1, 2 }, ArrayUtil.addElement(new int[] { 1, 2 }, 2));
		assertArrayEquals(new int[] { 1, 2, 3 }, ArrayUtil.concat(new int[] { 1 }, new int[] { 2, 3 }));
		assertArrayEquals(new int[] { 4, 5 }, ArrayUtil.stringToVetInt("4,5", ","));
		assertEquals(Arrays.asList(1, 2), ArrayUtil.convertToList(new int[] { 1, 2 }));
		assertTrue(ArrayUtil.isSubArray(new int[] { 1, 2, 3 }, new int[] { 2, 3 }));
		// In this data, 1 and 0 are the positions of "x" in the first and second arrays, and the
		// run shared from there is {x, y}.
		assertArrayEquals(new String[] { "x", "y" }, ArrayUtil.getIntersecao(new String[] { "a", "x", "y" }, new String[] { "x", "y", "b" }, 1, 0));
		// The longest run common to {a, x, y} and {q, x, y, b} is {x, y}, read from the public
		// field intersecao.
		IntersecaoArrays biggest = ArrayUtil.getMaiorIntersecao(new String[] { "a", "x", "y" }, new String[] { "q", "x", "y", "b" });
		assertArrayEquals(new String[] { "x", "y" }, biggest.intersecao);

		List<int[]> list = new ArrayList<int[]>(Arrays.asList(new int[] { 1 }, new int[] { 2 }, new int[] { 1 }));
		// The list is changed in place and arrays are compared by content: the two separate {1}
		// arrays count as one, leaving 2 entries.
		ArrayUtil.eliminaRepetidos(list);
		assertEquals(2, list.size());
		ListUniqueArrayInt unique = new ListUniqueArrayInt();
		unique.add(new int[] { 1, 2 });
		// The second {1, 2} is a distinct array with equal contents and is still rejected, so
		// three adds leave 2 entries.
		unique.add(new int[] { 1, 2 });
		unique.add(new int[] { 2 });
		assertEquals(2, unique.size());
	}

	@Test
	public void arrayIteratorIsAListIterator() {
		ArrayIterator<String> it = new ArrayIterator<String>(new String[] { "a", "b", "c" });
		// On a fresh iterator nextIndex is 0 and previousIndex is -1, as ListIterator requires.
		assertEquals(0, it.nextIndex());
		assertEquals(-1, it.previousIndex());
		assertEquals("a", it.next());
		assertEquals("b", it.next());
		assertEquals(2, it.nextIndex());
		// After two next calls the cursor sits at 2; previous steps back over "b" and returns it
		// again, leaving the cursor at 1.
		assertEquals("b", it.previous());
		assertEquals(1, it.nextIndex());
		assertEquals(0, it.previousIndex());
		// set replaces the element last returned, here "b" from previous, so the following next
		// returns "B".
		it.set("B");
		assertEquals("B", it.next());
		try {
			it.remove();
			fail();
		} catch (UnsupportedOperationException e) {
		}
		// On a fresh iterator, previous is expected to wrap to the last element, "c", instead of
		// throwing as java.util list iterators do.
		assertEquals("c", new ArrayIterator<String>(new String[] { "a", "b", "c" }).previous());
	}

	@Test
	public void collections() {
		List<Integer> list = new ArrayList<Integer>();
		// The list is only read by the two trim calls: the first gives the first two elements and
		// the second the last two, and both are copies.
		DataStructureUtil.addAll(list, 1, 2, 3, 4);
		assertEquals(Arrays.asList(1, 2), DataStructureUtil.trimAsCopy(list, 2));
		assertEquals(Arrays.asList(3, 4), DataStructureUtil.trimAtBeginningAsCopy(list, 2));
		assertEquals("1;2;3;4", DataStructureUtil.list(list, ";"));
		// {1, 2} and {2, 3} share only the value 2, so the count is 1.
		assertEquals(1, DataStructureUtil.qtdIntersecoes(new HashSet<Long>(Arrays.asList(1L, 2L)), new HashSet<Long>(Arrays.asList(2L, 3L))));
		Map<String, AtomicInteger> counts = new HashMap<String, AtomicInteger>();
		DataStructureUtil.incOcorr(counts, "x");
		// The first call adds 1 and creates the counter; the second adds the given 2, so 1 + 2 =
		// 3.
		DataStructureUtil.incOcorr(counts, "x", 2);
		assertEquals(3, counts.get("x").get());
		assertTrue(DataStructureUtil.isNullOrEmpty(null));

		// One put makes the pair reachable both ways: getT looks up by the first key and getS by
		// the second.
		DoubleKeyMap<String, Integer> map = new DoubleKeyMap<String, Integer>();
		map.put("one", 1);
		assertEquals(Integer.valueOf(1), map.getT("one"));
		assertEquals("one", map.getS(1));
		assertTrue(map.containsS("one") && map.containsT(1));
	}

	@Test
	public void countingAndStatistics() {
		// Worked values: 120 = 5·4·3·2·1, 20 = 5·4 and 10 = 20/2.
		assertEquals(120, MathUtil.fatorial(5));
		assertEquals(20, MathUtil.arranjo(5, 2));
		assertEquals(10, MathUtil.combinacao(5, 2));
		assertEquals(2.5, MathUtil.avg(1, 2, 3, 4), 1e-9);
		// The sample has mean 40/8 = 5 and squared deviations summing to 32; 32/8 = 4 and its root
		// is 2, so the divisor is n, not n−1 (which would give about 2.14).
		assertEquals(2, MathUtil.desvioPadrao(Arrays.asList(2, 4, 4, 4, 5, 5, 7, 9)), 1e-9);
		double[] distribution = MathUtil.funcaoDistribuicao(3);
		assertEquals(3, distribution.length);
		// Only contiguous runs are expected, longest first and in input order: one of three items,
		// two of two and three of one, so "a c" is absent.
		assertArrayEquals(new String[] { "a b c", "a b", "b c", "a", "b", "c" },
				new Combinator().doCombinations(Arrays.asList("a", "b", "c")));
	}

	@Test
	public void dates() throws Exception {
		Calendar cal = Calendar.getInstance();
		// A date is found inside free text, and a two-digit year of 09 is read as 2009.
		cal.setTime(DateUtil.parse("publicado em 31-12-09 às 10h"));
		assertEquals(2009, cal.get(Calendar.YEAR));
		cal.setTime(DateUtil.parse("31/12/09"));
		assertEquals(2009, cal.get(Calendar.YEAR));
		// Text without a date gives null instead of an exception.
		assertNull(DateUtil.parse("sem data"));
		Date d = DateUtil.parseToDate("2009-12-31 10:30", "yyyy-MM-dd HH:mm");
		// An empty text gives null instead of an exception.
		assertNull(DateUtil.parseToDate("", "yyyy"));
		// A round trip through an XML calendar and back to a timestamp must keep the exact
		// millisecond value.
		assertEquals(d, DateUtil.convertToTimestamp(DateUtil.convertToXmlCalendar(d.getTime())));
		// The later date first gives a positive count: from 10:30 on the last day of the year to
		// midnight two days later is 37.5 hours, expected as 2.
		assertEquals(2, DateUtil.daysBetween(DateUtil.parseToDate("2010-01-02", "yyyy-MM-dd"), d, false));
		// The earlier time first gives a negative result: 08:59 to 10:30 is 91 minutes, expected
		// as −2.
		assertEquals(-2, DateUtil.hoursBetween(DateUtil.parseToDate("2009-12-31 08:59", "yyyy-MM-dd HH:mm"), d, false));
		// Only the time of day is cleared; the hour of the result is 0.
		assertEquals(0, DateUtil.discardHoursPrecision(d.getTime()).get(Calendar.HOUR_OF_DAY));

		// The two-digit year of the input is printed with four digits, and the next line's addDia
		// crosses the year boundary.
		DataUtil data = new DataUtil("31/12/09");
		assertEquals("31/12/2009", data.toString());
		data.addDia();
		assertEquals("01/01/2010", data.toString());
		assertEquals(1, DataUtil.diffInDays(data, new DataUtil("31/12/09")));
		// A long laid out as year, month, day, hour, minute and second comes back as
		// month/day/year without the time.
		assertEquals("12/31/2009", DataUtil.longToDate(20091231170509L));
		// A day/month/year text expands with a day; the month/year text "03/09" is also accepted
		// and expands without one.
		assertEquals("31 dezembro 2009", new DataUtil("31/12/09").getExpande());
		assertEquals("March 2009", new DataUtil("03/09").getExpande(Locale.US));
		try {
			// Unparseable text makes the constructor throw the checked ParseException.
			new DataUtil("sem data");
			fail();
		} catch (ParseException e) {
		}
		// Two days across the spring-forward night count as two.
		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched so that a daylight-saving change falls between the two
		// days: Saturday noon to Monday noon is then only 47 real hours, and 47/24 in whole days
		// would be 1.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// The test relies on getCalDate returning the live calendar, so setting its fields
			// changes this DataUtil.
			DataUtil saturday = new DataUtil(Locale.US);
			saturday.getCalDate().set(2024, Calendar.MARCH, 9, 12, 0);
			DataUtil monday = new DataUtil(Locale.US);
			monday.getCalDate().set(2024, Calendar.MARCH, 11, 12, 0);
			assertEquals(2, DataUtil.diffInDays(monday, saturday));
		} finally {
			// Restores the JVM-wide default so other tests keep their own zone.
			TimeZone.setDefault(zone);
		}

		// The shared formats are used by one thread at a time.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> runs = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 4; t++) {
			// Builds four distinct day/month/year texts, one per thread, and parses each once up
			// front on this thread to get its expected Date.
			final String text = (10 + t) + "/0" + (t + 1) + "/0" + t;
			final Date expected = DateUtil.parse(text);
			runs.add(pool.submit(() -> {
				// Each thread parses its own text 2000 times, and any mismatch makes its future
				// false; an exception thrown inside is rethrown later by get.
				for (int i = 0; i < 2000; i++) {
					if (!expected.equals(DateUtil.parse(text))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> run : runs) {
			// get waits for each worker and rethrows its exception wrapped in ExecutionException,
			// which fails the test.
			assertTrue(run.get());
		}
		pool.shutdown();
	}

	@Test
	public void timing() throws Exception {
		Measurer m = new Measurer();
		// Measurer brackets the 100 ms sleep; the checks below use 90 ms to allow for timer
		// granularity.
		m.doBeginMeasurer();
		long start = System.currentTimeMillis();
		Sleeper sleeper = new Sleeper(100);
		sleeper.sleep();
		m.doEndMeasurer();
		assertTrue(System.currentTimeMillis() - start >= 90);
		assertTrue(m.getDelay() >= 90);
		// The 0.09 bound against a 100 ms sleep shows getDiffTime is measured in seconds.
		assertTrue(TimerUtil.getDiffTime(start) >= 0.09);
		// A start 60 000 ms in the past must read as 1 minute within 0.01.
		assertEquals(TimerUtil.getDiffTimeInMinute(start - 60000), 1, 0.01);
		try {
			// The arguments 10 and 5, in that order, are rejected with a RuntimeException.
			Sleeper.sleep(10, 5);
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void filesAndStreams() throws Exception {
		File f = new File(tmp.getRoot(), "a/b/t.txt");
		// The parent folders a/b must exist before the write below can open t.txt.
		FileUtil.createParentFolders(f);
		FileUtil.write("# comment\nx\n\ny\nx\n", f, "UTF-8");
		assertEquals("# comment\nx\n\ny\nx\n", FileUtil.read(f, "UTF-8"));
		// With true, the blank line and the "#" comment are dropped, but the repeated x is kept.
		assertEquals(Arrays.asList("x", "y", "x"), FileUtil.getLines(f, "UTF-8", true));
		// The comment line is kept here, while the blank line and the second x are dropped, in
		// first-seen order.
		assertEquals(new ArrayList<String>(Arrays.asList("# comment", "x", "y")), new ArrayList<String>(FileUtil.getDistinctNoBlankLines(f.getPath())));
		File nums = tmp.newFile("n.txt");
		FileUtil.write("3\n1\n2\n", nums, "UTF-8");
		// With true the numbers come back sorted: 3, 1, 2 are read as 1, 2, 3.
		assertEquals(Arrays.asList(1, 2, 3), FileUtil.intReader(nums, true));
		File copy = new File(tmp.getRoot(), "copy.txt");
		assertTrue(FileUtil.copy(f, copy));
		assertArrayEquals(FileUtil.readBytes(f), FileUtil.readBytes(copy));
		File obj = tmp.newFile("o.bin");
		FileUtil.writeObj(new ArrayList<String>(Arrays.asList("s")), obj);
		assertEquals(Arrays.asList("s"), FileUtil.readObj(obj));
		// A bare relative file has no parent folder, and writeObj must still work; the file lands
		// in the working directory and is deleted in finally.
		File bare = new File("bare.bin");
		try {
			FileUtil.writeObj("s", bare);
			assertEquals("s", FileUtil.readObj(bare));
		} finally {
			bare.delete();
		}
		// With true the folder a is removed together with everything below it.
		FileUtil.deleteFolder(new File(tmp.getRoot(), "a"), true);
		assertFalse(new File(tmp.getRoot(), "a").exists());

		// "olá" is 4 bytes in UTF-8, so the bytes only turn back into the text if the given
		// charset is used.
		assertEquals("olá", BufferUtil.makeString(new ByteArrayInputStream("olá".getBytes("UTF-8")), "UTF-8"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferUtil.doPassBuffer(new ByteArrayInputStream(new byte[] { 1, 2 }), bytes);
		assertArrayEquals(new byte[] { 1, 2 }, bytes.toByteArray());
		// A read error is passed on, not printed.
		try {
			BufferUtil.doPassBuffer(new InputStream() {
				@Override
				public int read() throws IOException {
					throw new IOException("disk");
				}
			}, bytes);
			fail();
		} catch (RuntimeException e) {
			// The IOException from read arrives as the cause of an unchecked exception.
			assertTrue(e.getCause() instanceof IOException);
		}
		// Short reads count the bytes read, not the buffer size.
		InputStream trickle = new ByteArrayInputStream(new byte[10]) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Hands back at most one byte per call, so a count based on the requested length
				// would overshoot.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		// With a limit of 5, exactly 5 of the 10 bytes are buffered, even though they come one at
		// a time.
		assertEquals(5, BufferUtil.doPreBuffer(trickle, 5).size());

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Several objects share one gzip stream, and close writes the gzip trailer, so it must
		// come before the bytes are read back.
		GZIPObjectOutputStream out = new GZIPObjectOutputStream(zipped);
		out.writeObject("first");
		out.writeObject(Arrays.asList(1, 2));
		out.close();
		GZIPObjectInputStream in = new GZIPObjectInputStream(new ByteArrayInputStream(zipped.toByteArray()));
		// Objects come back in the order they were written.
		assertEquals("first", in.readObject());
		assertEquals(Arrays.asList(1, 2), in.readObject());
		in.close();
	}

	@Test
	public void compressedFiles() throws Exception {
		// Every type, NONE included, writes data.txt plus that type's extension and reads back the
		// same bytes.
		for (PrinterZipType type : PrinterZipType.values()) {
			File file = new File(tmp.getRoot(), "data.txt");
			PrinterZip printer = new PrinterZip(file, type);
			printer.write("conteúdo ".getBytes("UTF-8"));
			// write accepts both a byte array and an InputStream and appends them in call order.
			printer.write(new ByteArrayInputStream(type.name().getBytes("UTF-8")));
			printer.close();
			// The file on disk is the given name plus getExtension(), not the given name itself.
			assertTrue(new File(file.getPath() + type.getExtension()).exists());
			ReaderZip reader = new ReaderZip(file, type);
			assertEquals("conteúdo " + type, new String(BufferUtil.makeBuffer(reader.getInputStream()), "UTF-8"));
			reader.close();
		}
		// A relative name with no parent folder is written in the working directory as
		// solto.txt.gz, which the finally block removes.
		File loose = new File("solto.txt");
		try {
			PrinterZip printer = new PrinterZip(loose, PrinterZipType.GZIP);
			printer.write("solto".getBytes("UTF-8"));
			printer.close();
			assertEquals("solto", new String(BufferUtil.makeBuffer(new ReaderZip(loose, PrinterZipType.GZIP).getInputStream()), "UTF-8"));
		} finally {
			new File("solto.txt.gz").delete();
		}

		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.txt");
		FileUtil.write("A", a, "UTF-8");
		FileUtil.write("B", b, "UTF-8");
		File zip = new File(tmp.getRoot(), "all.zip");
		// Two files go into one zip; the output folder path passed to unzipMultipleFiles ends with
		// a separator.
		PrinterZip.compactMultipleFile(Arrays.asList(a, b), zip.getPath());
		List<File> files = ReaderZip.unzipMultipleFiles(zip, tmp.newFolder("out").getPath() + "/");
		assertEquals(2, files.size());
		// Extracted files are listed in archive order, so b.txt comes second.
		assertEquals("B", FileUtil.read(files.get(1), "UTF-8"));

		// Folders in the archive are made; a damaged entry is an error, not a short file.
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(archive);
		// A folder entry followed by a file inside it: unzip must create d and list only the file.
		zout.putNextEntry(new ZipEntry("d/"));
		zout.putNextEntry(new ZipEntry("d/x.txt"));
		byte[] noise = new byte[4096];
		// Seeded random bytes barely compress, so cutting the archive at 2000 bytes truncates the
		// entry's data itself.
		new Random(1).nextBytes(noise);
		zout.write(noise);
		zout.close();
		File nested = new File(tmp.getRoot(), "nested.zip");
		Files.write(nested.toPath(), archive.toByteArray());
		files = ReaderZip.unzipMultipleFiles(nested, tmp.newFolder("nested").getPath() + "/");
		assertEquals(1, files.size());
		// The whole 4096-byte entry is written out.
		assertEquals(4096, files.get(0).length());
		File cut = new File(tmp.getRoot(), "cut.zip");
		// The truncated copy must make unzip throw IOException instead of leaving a short file.
		Files.write(cut.toPath(), Arrays.copyOf(archive.toByteArray(), 2000));
		try {
			ReaderZip.unzipMultipleFiles(cut, tmp.newFolder("cut").getPath() + "/");
			fail();
		} catch (IOException e) {
		}
		try {
			// a is a regular file, so no path can be created under it, and the constructor must
			// throw IOException.
			new PrinterZip(new File(a, "x.txt"), PrinterZipType.NONE);
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void memoryReport() {
		// The report must name the used, free and total figures; hasFreeMemory is only called, and
		// its result is not checked.
		String report = MemoryUtil.showMemoryInfo();
		assertTrue(report.contains("MEM USING") && report.contains("MEM FREE") && report.contains("MEM TOTAL"));
		MemoryUtil.hasFreeMemory();
	}
}
