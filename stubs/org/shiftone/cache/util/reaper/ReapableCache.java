/*
 * Stand-in for the ShiftOne cache library's ReapableCache, which no registry serves: a cache whose
 * entries expire after a timeout, and that drops the least recently (LRU) or least often (LFU)
 * used entry past its size. Not thread-safe; callers synchronize.
 */
package org.shiftone.cache.util.reaper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReapableCache {

	private static class Entry {
		final Object value;
		final long created = System.currentTimeMillis();
		long lastUse;
		long uses;

		Entry(Object value) {
			this.value = value;
		}
	}

	private final long timeoutMillis;
	private final int maxSize;
	private final boolean leastOftenUsed;
	private final Map<Object, Entry> entries = new HashMap<Object, Entry>();
	private long clock;

	public ReapableCache(long timeoutMillis, int maxSize, boolean leastOftenUsed) {
		this.timeoutMillis = timeoutMillis;
		this.maxSize = maxSize;
		this.leastOftenUsed = leastOftenUsed;
	}

	public void addObject(Object key, Object value) {
		reap();
		entries.remove(key);
		if (entries.size() >= maxSize) {
			entries.remove(victim());
		}
		Entry entry = new Entry(value);
		entry.lastUse = ++clock;
		entries.put(key, entry);
	}

	public Object getObject(Object key) {
		reap();
		Entry entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		entry.lastUse = ++clock;
		entry.uses++;
		return entry.value;
	}

	public void remove(Object key) {
		entries.remove(key);
	}

	public void clear() {
		entries.clear();
	}

	public int size() {
		reap();
		return entries.size();
	}

	private void reap() {
		long now = System.currentTimeMillis();
		for (Iterator<Entry> it = entries.values().iterator(); it.hasNext();) {
			if (now - it.next().created > timeoutMillis) {
				it.remove();
			}
		}
	}

	private Object victim() {
		Object victim = null;
		Entry worst = null;
		for (Map.Entry<Object, Entry> e : entries.entrySet()) {
			Entry entry = e.getValue();
			boolean worse = worst == null
					|| (leastOftenUsed && entry.uses != worst.uses ? entry.uses < worst.uses : entry.lastUse < worst.lastUse);
			if (worse) {
				worst = entry;
				victim = e.getKey();
			}
		}
		return victim;
	}
}
