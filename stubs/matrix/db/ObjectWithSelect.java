// Stand-in for the PLM kernel client API (not the real product): an object (business object, connection, path) read
// with the values of the selects asked.
package matrix.db;

import matrix.util.StringList;

public interface ObjectWithSelect {
	String getSelectData(String select);

	StringList getSelectDataList(String select);

	StringList getSelectKeys();

	StringList getSelectValues();
}
