package com.calnera.plmql.cmd;

import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Path;

/**
 * Class used to store Path and information linked to a path
 * such as interfaces, path elements, path attributes.
 * This class allow efficient cache on path related information.
 */
public class PathDataHolder {
	/**
	 * Entries are plain holders; the getters return null until the matching setter has been
	 * called, and setting null clears that cache entry.
	 */
	private Path _path;
	private List<Path.Element> _elements = null;
	private AttributeList _attbList = null;
	private List<String> _itfs = null;

	public PathDataHolder(Path path) {
		_path = path;
	}

	/**
	 * Sets the path pelements in cache
	 * @param pelements as a list
	 */
	public void setPathElements(List<Path.Element> pelements) {
		// The list is stored by reference, so later changes by the caller show through
		// getPathElements().
		_elements = pelements;
	}

	/**
	 * Gets from cache the path elements
	 * @return null if not cached, else the cached list
	 */
	public List<Path.Element> getPathElements() {
		return _elements;
	}

	/**
	 * Sets the path attributes in cache
	 * @param attbList as a list
	 */
	public void setPathAttributes(AttributeList attbList) {
		_attbList = attbList;
	}

	/**
	 * Gets from cache the path attributes
	 * @return null if not cached, else the cached list
	 */
	public AttributeList getPathAttributes() {
		return _attbList;
	}

	/**
	 * Get the stored path
	 * @return the path
	 */
	public Path getPath() {
		return _path;
	}

	/**
	 * Sets the interfaces in cache
	 * @param itfs as a list
	 */
	public void setInterfaces(List<String> itfs) {
		_itfs = itfs;
	}

	/**
	 * Gets from cache the interfaces
	 * @return null if not cached, else the cached list
	 */
	public List<String> getInterfaces() {
		return _itfs;
	}
}
