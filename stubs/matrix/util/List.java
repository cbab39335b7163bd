// Stand-in for the PLM kernel client API (not the real product): the kernel's list, an ArrayList with the
// element-style methods the kernel's lists offer.
package matrix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

public class List<E> extends ArrayList<E> {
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

	public void addElement(E e) {
		add(e);
	}

	public E elementAt(int i) {
		return get(i);
	}

	public E getElement(int i) {
		return get(i);
	}

	public E firstElement() {
		return get(0);
	}

	public E lastElement() {
		return get(size() - 1);
	}

	public void setElementAt(E e, int i) {
		set(i, e);
	}

	public void insertElementAt(E e, int i) {
		add(i, e);
	}

	public boolean removeElement(Object o) {
		return remove(o);
	}

	public void removeElementAt(int i) {
		remove(i);
	}

	public void removeAllElements() {
		clear();
	}

	public Enumeration<E> elements() {
		return Collections.enumeration(this);
	}

	public void copyInto(Object[] array) {
		toArray(array);
	}
}
