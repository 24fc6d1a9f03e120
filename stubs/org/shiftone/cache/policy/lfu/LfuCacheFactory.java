/*
 * Stand-in for the ShiftOne cache library's LfuCacheFactory, which no registry serves: it makes
 * a ReapableCache that drops the least often used entry past its size.
 */
package org.shiftone.cache.policy.lfu;

import org.shiftone.cache.util.reaper.ReapableCache;

public class LfuCacheFactory {

	public ReapableCache newReapableCache(String name, long timeoutMillis, int maxSize) {
		return new ReapableCache(timeoutMillis, maxSize, true);
	}
}
