// Stand-in for the PLM kernel client API (not the real product): the kernel's list, a Vector (callers hand the
// kernel's lists on as Vectors) with the element-style methods the kernel's lists offer.
package matrix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class List<E> extends Vector<E> {
	private static final long serialVersionUID = 1L;

	public List() {
		super();
	}

	public List(int capacity) {
		super(Math.max(capacity, 0));
	}

	public List(Collection<? extends E> c) {
		super(c);
	}

	public E getElement(int i) {
		return get(i);
	}

	/** The elements as a plain typed list. */
	public java.util.List<E> getTypedList() {
		return new ArrayList<>(this);
	}

	/** The elements as a plain list. */
	public java.util.List<E> toList() {
		return new ArrayList<>(this);
	}

}
