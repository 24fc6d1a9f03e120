/*
 * Treats int arrays as duplicates when ArrayUtil.equals reports them equal. subList wraps a
 * List.subList view of the backing list in a new instance.
 */
package com.cydavik.util.dataStructure;

import com.cydavik.util.array.ArrayUtil;

import java.util.List;

public class ListUniqueArrayInt extends ListUnique<int[]> {

	public ListUniqueArrayInt() {
		super();
	}

	public ListUniqueArrayInt(List<int[]> list) {
		super(list);
	}

	public ListUniqueArrayInt(int initialSize) {
		super(initialSize);
	}

	@Override
	public boolean equals(int[] one, int[] two) {
		return ArrayUtil.equals(one, two);
	}

	@Override
	public ListUnique<int[]> subList(int i, int indFim) {
		return new ListUniqueArrayInt(list.subList(i, indFim));
	}

}
