// Stand-in for the PLM kernel client API (not the real product): an object (business object, connection, path) read
// with the values of the selects asked.
package matrix.db;

public interface ObjectWithSelect {
}
