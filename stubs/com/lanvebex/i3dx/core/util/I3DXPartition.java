// Stand-in for the platform's i3dx list partition (not the real product): cuts a list into consecutive chunks of
// at most a given size (the last one may be shorter).
package com.lanvebex.i3dx.core.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class I3DXPartition<T> extends AbstractList<List<T>> {

	private final List<T> values;
	private final int size;

	public I3DXPartition(Collection<T> values, int size) {
		if (size <= 0) {
			throw new IllegalArgumentException("Partition size must be positive: " + size);
		}
		this.values = new ArrayList<>(values);
		this.size = size;
	}

	/** The chunks of a list, as plain lists. */
	public static <T> List<List<T>> ofSize(List<T> values, int size) {
		return new ArrayList<>(new I3DXPartition<>(values, size));
	}

	@Override
	public List<T> get(int index) {
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException("Chunk " + index + " of " + size());
		}
		int from = index * size;
		return new ArrayList<>(values.subList(from, Math.min(from + size, values.size())));
	}

	@Override
	public int size() {
		return (values.size() + size - 1) / size;
	}
}
