/*
 * Stand-in for the ShiftOne cache library's LruCacheFactory, which no registry serves: it makes
 * a ReapableCache that drops the least recently used entry past its size.
 */
package org.shiftone.cache.policy.lru;

import org.shiftone.cache.util.reaper.ReapableCache;

public class LruCacheFactory {

	public ReapableCache newReapableCache(String name, long timeoutMillis, int maxSize) {
		return new ReapableCache(timeoutMillis, maxSize, false);
	}
}
