package com.calnera.ipml.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache (Least Recently Used).
 * 
 * It is only valid to pass new LRU<K,V>() (without argument)
 * or new LRU<K,V>(capacity) (with an integer).
 */
public class LRU<K,V> extends LinkedHashMap<K,V>
{
	private final int _maximumCapacity;

	public LRU()
	{
		this(1000);
	}
	
	public LRU(int capacity)
	{
		// Access order (true) makes each get move the entry to the tail, so the eldest entry is
		// the least recently used.
		super(16, 0.75f, true);
		_maximumCapacity = capacity;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry<K,V> eldest)
	{
		// Runs after each put; evicts one entry once size exceeds the capacity, e.g. the 1001st
		// put with the default evicts the oldest.
		return size() > _maximumCapacity;
	}
	
	public int getMaximumCapacity()
	{
		return _maximumCapacity;
	}
}
