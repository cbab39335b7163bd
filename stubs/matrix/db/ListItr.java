// Stand-in for the PLM kernel client API (not the real product): the kernel's way of walking a list:
// next() moves to the next element and tells whether there is one, obj() gives it.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

abstract class ListItr<E> {
	private final List<E> list;
	private int pos = -1;

	ListItr(List<? extends E> list) {
		this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	/** Moves to the next element; false when there is none. */
	public boolean next() {
		if (pos + 1 < list.size()) {
			pos++;
			return true;
		}
		pos = list.size();
		return false;
	}

	/** The element next() moved to. */
	public E obj() {
		return pos >= 0 && pos < list.size() ? list.get(pos) : null;
	}
}
