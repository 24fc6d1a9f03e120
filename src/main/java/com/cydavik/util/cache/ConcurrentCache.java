/*
 * Wraps a shiftone reapable cache, built with LFU or LRU eviction by the two factories, behind
 * typed methods that all synchronize on the wrapper, so calls from several threads run one at a
 * time.
 */
package com.cydavik.util.cache;

import org.shiftone.cache.policy.lfu.LfuCacheFactory;
import org.shiftone.cache.policy.lru.LruCacheFactory;
import org.shiftone.cache.util.reaper.ReapableCache;

public class ConcurrentCache<K, V> {

	/**
	 * name, time and size go unchanged to newReapableCache; the caller fixes K and V.
	 */
	public static <K, V> ConcurrentCache<K, V> getLfuCache(String name, long time, int size) {
		return new ConcurrentCache<K, V>(new LfuCacheFactory().newReapableCache(name, time, size));
	}
	
	public static <K, V> ConcurrentCache<K, V> getLruCache(String name, long time, int size) {
		return new ConcurrentCache<K, V>(new LruCacheFactory().newReapableCache(name, time, size));
	}
	
	private ReapableCache cache;

	private ConcurrentCache(ReapableCache cache) {
		this.cache = cache;
	}

	public synchronized void add(K key, V obj) {
		cache.addObject(key, obj);
	}

	/**
	 * The cast is unchecked, so a stored value of another type fails with ClassCastException where
	 * the caller uses it.
	 */
	@SuppressWarnings("unchecked")
	public synchronized V get(K key) {
		return (V) cache.getObject(key);
	}

	public synchronized void remove(K key) {
		cache.remove(key);
	}

	public synchronized void clear() {
		cache.clear();
	}

	public synchronized int size() {
		return cache.size();
	}
}
