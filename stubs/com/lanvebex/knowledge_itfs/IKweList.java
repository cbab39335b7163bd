// Stand-in for the platform's knowledge engine API (not the real product): a list of the knowledge language (positions count from 1).
package com.lanvebex.knowledge_itfs;

public interface IKweList {
	int GetSize();

	IKweValue GetItem(int pos);

	int FindItem(IKweValue value);

	int FindItem(IKweValue value, int startpos);

	boolean ReorderItem(int olditem, int newpos);

	boolean InsertItem(int item, IKweValue value);

	boolean ReplaceItem(int item, IKweValue value);

	boolean RemoveItem(int item);

	boolean RemoveAll();
}
