/*
 * Tests the project's Lucene index tools and search beans against real indexes built in a JUnit
 * temporary folder. The index helper writes a fresh index with one stored Id per document. It
 * returns the folder path with a trailing slash, which the tests rely on when appending file names
 * such as idsToDel.info. ids reads back the surviving Ids in document order, so each merge or
 * distribution is checked by the exact Id lists it leaves. The background cases start a
 * MergerIndex thread and wait on the file system, as there is no completion signal. The mail case
 * receives its error report through a GreenMail server.
 */
package com.cydavik.util.index;

import static org.junit.Assert.*;

import com.cydavik.util.conn.MailAndImageTest;
import com.cydavik.util.search.QueryRequest;
import com.cydavik.util.search.QueryResponse;
import com.cydavik.util.search.ResultBean;
import com.cydavik.util.search.SnippetUtil;
import com.cydavik.util.time.Range;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.lucene.analysis.br.BrazilianAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The true argument creates the index anew at that path, and optimize before close leaves it
	 * as one segment.
	 */
	private String index(String name, String... ids) throws Exception {
		File dir = new File(tmp.getRoot(), name);
		IndexWriter w = new IndexWriter(dir.getPath(), new BrazilianAnalyzer(), true);
		for (String id : ids) {
			Document doc = new Document();
			// NOT_ANALYZED indexes each Id as one exact term rather than passing it through the
			// analyzer.
			doc.add(new Field("Id", id, Field.Store.YES, Field.Index.NOT_ANALYZED));
			w.addDocument(doc);
		}
		w.optimize();
		w.close();
		return dir.getPath() + "/";
	}

	/**
	 * Walks document numbers up to maxDoc and skips deleted slots, so only live Ids are returned,
	 * in index order.
	 */
	private static List<String> ids(String path) throws Exception {
		IndexReader r = IndexReader.open(path);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < r.maxDoc(); i++) {
			if (!r.isDeleted(i)) {
				ids.add(r.document(i).get("Id"));
			}
		}
		r.close();
		return ids;
	}

	private static void write(String path, String text) throws Exception {
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void highlightsQueryTermsOutsideTags() throws Exception {
		// The query words are plural, yet the singular gato and preto in the text are marked. The
		// class value gato inside the tag is left alone.
		HighLight hl = new HighLight("gatos pretos");
		assertEquals("<p class=\"gato\">O <B>gato</B> <B>preto</B> dorme</p>", hl.bold("<p class=\"gato\">O gato preto dorme</p>"));
		// highlight wraps each match in a span with the class name given.
		assertEquals("<i>os <span class=\"hl\">gatos</span> <span class=\"hl\">pretos</span></i>",
				hl.highlight("<i>os gatos pretos</i>", "hl"));
		// With no match, the markup is returned as given.
		assertEquals("<p>O rato dorme</p>", hl.bold("<p>O rato dorme</p>"));
	}

	@Test
	public void buildsSnippets() throws Exception {
		SnippetUtil snippet = new SnippetUtil();
		assertEquals("The <B>quick</B> brown fox", snippet.buildSnippet("The quick brown fox", "quick"));
		// The stray parentheses in the query do not stop brown from being marked.
		assertEquals("The quick <B>brown</B> fox", snippet.buildSnippet("The quick brown fox", "brown)("));
		// A blank query gives null instead of the text.
		assertNull(snippet.buildSnippet("The quick brown fox", "  "));
	}

	@Test
	public void optimizesAndMerges() throws Exception {
		String dest = index("dest", "a");
		String src = index("src", "b", "c");
		// src's documents are appended after dest's own, giving a, b, c.
		Merger.doExecute(dest, src);
		assertEquals(Arrays.asList("a", "b", "c"), ids(dest));
		// A failed merge leaves the target unlocked for the next one.
		Merger.doExecute(dest, new File(tmp.getRoot(), "missing").getPath());
		// d arrives after the existing three, so the merge from the missing folder left dest
		// writable.
		Merger.doExecute(dest, index("more", "d"));
		assertEquals(Arrays.asList("a", "b", "c", "d"), ids(dest));
		// With no sources dest is still processed. maxDoc counts deleted slots too, so 4 means
		// exactly the four live documents remain.
		Merger.doExecute(dest);
		assertEquals(4, IndexReader.open(dest).maxDoc());
	}

	@Test
	public void distributesIndexIntoCopies() throws Exception {
		String source = index("source", "n1");
		// The source's deletion list names o1, which each existing copy loses before n1 is added.
		write(source + "idsToDel.info", "o1;");
		String empty = new File(tmp.newFolder("empty"), "").getPath() + "/";
		String full = index("fullIndex", "o1", "o2");
		String other = index("other", "o1", "o3");
		// A copy's own deletion list is not applied: o3 stays in other, and the source's list is
		// appended to that file, giving "o3;o1;".
		write(other + "idsToDel.info", "o3;");

		String missing = new File(tmp.getRoot(), "missing").getPath() + "/";
		// The blank last path is passed through without stopping the other copies.
		DistributeIndex.distribuirIndex(new String[] { missing, empty, full, other, " " }, new BrazilianAnalyzer(), source);

		// A target folder that did not exist ends up holding just the source's n1.
		assertEquals(Arrays.asList("n1"), ids(missing));
		assertEquals(Arrays.asList("n1"), ids(empty));
		// o2 keeps its place ahead of the added n1.
		assertEquals(Arrays.asList("o2", "n1"), ids(full));
		assertEquals(Arrays.asList("o3", "n1"), ids(other));
		assertEquals("o3;o1;", new String(Files.readAllBytes(new File(other + "idsToDel.info").toPath())));
		// No merger.lock is left in the copy after distributing.
		assertFalse(new File(full + "merger.lock").exists());

		IndexWriter w = new IndexWriter(full, new BrazilianAnalyzer());
		// Deletes from the writer's index the Ids in the source's idsToDel.info; o1 is already
		// gone, so nothing changes.
		DistributeIndex.removeToIndex(w, source);
		w.close();
		assertEquals(Arrays.asList("o2", "n1"), ids(full));
		// Listing n1 instead makes the next call remove it.
		write(source + "idsToDel.info", "n1;");
		w = new IndexWriter(full, new BrazilianAnalyzer());
		DistributeIndex.removeToIndex(w, source);
		w.close();
		assertEquals(Arrays.asList("o2"), ids(full));
	}

	@Test
	public void failedMergeSendsMail() throws Exception {
		// Stopped in finally so the server does not outlive a failing test.
		GreenMail server = MailAndImageTest.startMailServer();
		try {
			File broken = tmp.newFolder("broken");
			// Three files holding only "x" make a folder that is not a readable index, so merging
			// it fails.
			for (String name : new String[] { "a", "b", "idsToDel.info" }) {
				write(new File(broken, name).getPath(), "x");
			}
			String target = index("target", "t1");
			DistributeIndex.distribuirIndex(new String[] { target }, new BrazilianAnalyzer(), broken.getPath());
			// Waits up to 10000 ms for one message.
			assertTrue(server.waitForIncomingEmail(10000, 1));
			assertEquals("Merger Error!", server.getReceivedMessages()[0].getSubject());
			// The failed merge adds nothing, so the target keeps only t1.
			assertEquals(Arrays.asList("t1"), ids(target));
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts the merger, waits until the remote folder is copied, then gives the merge its time.
	 */
	private static void runRound(MergerIndex merger, String remote, long mergeMillis) throws Exception {
		// A daemon thread does not keep the JVM alive if a round never ends.
		merger.setDaemon(true);
		merger.start();
		long end = System.currentTimeMillis() + 20000;
		// Polls every 100 ms, for at most 20 seconds, until the remote folder is empty; the tests
		// take that as the sign the copy was made.
		while (new File(remote).list().length > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// A fixed wait, since nothing signals that the merge has finished.
		Thread.sleep(mergeMillis);
	}

	@Test
	public void backgroundMergeRound() throws Exception {
		String idx = index("main", "m1");
		String remote = index("remote", "r1");
		File tmpLocal = new File(tmp.getRoot(), "tmpLocal");
		MergerIndex merger = new MergerIndex(idx, remote, tmpLocal.getPath(), 0);
		// A related pair is merged in the same round, adding x2 to relIdx.
		merger.setRelatedMergerIndex(index("relIdx", "x1"), index("relRemote", "x2"), new File(tmp.getRoot(), "relTmp").getPath());
		runRound(merger, remote, 500);
		// A successful round empties both the remote folder and the local temporary folder.
		assertEquals(0, new File(remote).list().length);
		assertEquals(0, tmpLocal.list().length);
		assertEquals(Arrays.asList("m1", "r1"), ids(idx));
		assertEquals(Arrays.asList("x1", "x2"), ids(new File(tmp.getRoot(), "relIdx").getPath()));
		// After the round hasFileBlock is true for the main index folder, and false for the path
		// relIdx/home.block.
		assertTrue(MergerIndex.hasFileBlock(idx));
		assertFalse(MergerIndex.hasFileBlock(new File(tmp.getRoot(), "relIdx/home.block").getPath()));
	}

	@Test
	public void failedBackgroundMergeKeepsLocalCopy() throws Exception {
		String idx = index("main", "m1");
		String remote = index("remote", "r1");
		File tmpLocal = new File(tmp.getRoot(), "tmpLocal");
		// The target stays locked, so the merge fails.
		IndexWriter lock = new IndexWriter(idx, new BrazilianAnalyzer());
		try {
			MergerIndex merger = new MergerIndex(idx, remote, tmpLocal.getPath() + "/", 0);
			runRound(merger, remote, 3500);
			// After the failure the copy stays in tmpLocal, with three or more files from the
			// remote index, and no merger.lock is left there.
			assertFalse(new File(tmpLocal, "merger.lock").exists());
			assertTrue(tmpLocal.list().length >= 3);
		} finally {
			lock.close();
		}
		// Once the writer closes, the main index still holds only m1.
		assertEquals(Arrays.asList("m1"), ids(idx));
	}

	@Test
	public void queryRequestKeyAndTimeWindows() throws Exception {
		QueryRequest q = new QueryRequest();
		q.setKeywords("gato");
		q.setRange(new Range(95000, 200000));
		QueryRequest copy = (QueryRequest) q.clone();
		copy.setRange(new Range(90000, 200000));
		// The two requests differ only in range start (95000 against 90000) and share a hash code,
		// while different keywords give a different one.
		assertEquals(q.hashCode(), copy.hashCode());
		copy.setKeywords("rato");
		assertNotEquals(q.hashCode(), copy.hashCode());

		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.HOUR_OF_DAY, 0);
		expected.set(Calendar.MINUTE, 0);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		// Midnight today minus one day is where the day window starts.
		expected.add(Calendar.DATE, -1);
		assertEquals(expected.getTimeInMillis(), QueryRequest.getQueryDay().getRange().getStart());
		// Six more days back, seven in all, is where the week window starts.
		expected.add(Calendar.DATE, -6);
		assertEquals(expected.getTimeInMillis(), QueryRequest.getQueryWeek().getRange().getStart());
		// The month start is only checked to fall on a whole second.
		assertEquals(0, QueryRequest.getQueryMonth().getRange().getStart() % 1000);
	}

	@Test
	public void queryResponseResults() {
		QueryResponse<ResultBean> r = new QueryResponse<ResultBean>();
		// An empty response gives an empty id array, not null.
		assertEquals(0, r.getIds().length);
		// Each ResultBean takes the id first and the base second, as getIds and getBase show.
		r.setResult(new ResultBean[] { new ResultBean(7, 3), new ResultBean(8, 1), new ResultBean(9, 3) });
		assertArrayEquals(new int[] { 7, 8, 9 }, r.getIds());
		assertEquals(8, r.getResult(8).getId());
		assertNull(r.getResult(1));
		assertEquals(3, r.getBase(9));
		assertEquals(-1, r.getBase(1));
		// Distinct bases keep first-seen order, 3 then 1, with the repeated 3 dropped.
		assertArrayEquals(new int[] { 3, 1 }, r.getDistinctBases());
	}
}
