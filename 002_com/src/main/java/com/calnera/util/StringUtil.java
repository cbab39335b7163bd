/*
 * Converts between raw lists, arrays and StringList, and builds new StringLists by copying,
 * merging, deduplicating, intersecting or dropping the head; it also joins strings with a
 * separator. Deduplication and intersection reuse ListUtil and convert its plain-list results back
 * to StringList.
 */
package com.calnera.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import matrix.util.StringList;

public abstract class StringUtil
{
  private StringUtil()
  {
  }
  
  /**
   * Casts each element to String, so any non-String element throws ClassCastException.
   */
  public static final StringList typeMoreStrongly(List l)
  {
    if( l == null ) return null;
    
    int n = l.size();
    StringList result = new StringList(n);
    
    for(int i = 0; i < n; ++i)
    {
      result.addElement((String)l.get(i));
    }
    
    return result;
  }

  public static final StringList duplicate(StringList toBeDuplicated)
  {
    int n = toBeDuplicated.size();
    StringList result = new StringList(n);
    
    for(int i = 0; i < n; ++i)
    {
      result.add(toBeDuplicated.get(i));
    }
    
    return result;
  }
  
  /**
   * ListUtil keeps the first occurrence of each element in its original order, so [a,b,a,c]
   * becomes [a,b,c].
   */
  public static final StringList removeDuplicates(StringList toClean)
  {
    return typeMoreStrongly(ListUtil.removeDuplicates(toClean));
  }
  
  /**
   * Changes to in place, appending in order; a null from is ignored.
   */
  public static final void addAll(StringList to, StringList from)
  {
	if( from == null ) return;
    int n = from.size();
    for(int i = 0; i < n ; ++i)
    {
      to.add(from.get(i));
    }
  }

    
  /**
   * A null list yields an empty array rather than null.
   */
  public static final String[] toArray(StringList list)
  {
	if( list == null )
	{
      return new String[0];
	}
    int n = list.size();
    final String[] result = new String[n];
    for(int i = 0 ; i < n ; ++i)
    {
      result[i] = (String)list.get(i);
    }
    return result;
  }

  public static final StringList fromArray(String[] array)
  {
    if( array == null ) return null;
    final int n = array.length;
    final StringList result = new StringList(n);
    for(int i = 0; i < n ; ++i)
    {
      result.add(array[i]);
    }
    return result;
  }
  
  /**
   * Always returns a new list or null: two nulls give null, and a single non-null input is copied.
   * Otherwise l1 comes before l2 and duplicates are kept, so [a,b] and [b] give [a,b,b].
   */
  public static final StringList merge(StringList l1, StringList l2)
  {
    if( l1 == null ) return ( l2 == null ) ? null : duplicate(l2);
    if( l2 == null ) return duplicate(l1);
    
    final StringList result = new StringList( l1.size() + l2.size() );
    
    addAll( result, l1 );
    addAll( result, l2 );
    
    return result;
  }
  
  /**
   * Light map functions for better performances.
   */
  public static abstract class Operator
  {
    public abstract Object apply(Object o);
  }
  
  public static final void map(StringList list, Operator op)
  {
    for(int i = 0, n = list.size(); i < n; ++i)
    {
      op.apply(list.get(i));
    }
  }
  
  /**
   * Each element becomes its toString(), and null elements stay null.
   */
  public static final StringList toStringList(ArrayList input)
  {
    if( input == null )
    {
      return new StringList();
    }
    final int n = input.size();
    final StringList result = new StringList(n);
    for(int i = 0, n2 =input.size(); i < n2; ++i)
    {
      result.add(((input.get(i) == null) ? null : input.get(i).toString()));
    }
    return result;
  }
  

  /** Do not call me with large collections ;-) */
  public static final StringList Intersection(StringList li1, StringList li2)
  {
    // Compares with String.compareTo and keeps elements from the shorter list in its order, so
    // [x,y,y] against [y,z,w,v] yields [y,y]. Each element is found by a linear scan, so the cost
    // is the product of the sizes.
    return toStringList((ArrayList) ListUtil.Intersection(li1, li2, new Comparator(){ public int compare(Object o1, Object o2){ return ((String)o1).compareTo((String)o2);}} )); 
  }
  
 
	/**
	 * Returns StringList containing element except the first one of the input
	 * StringList
	 * 
	 * @param pStringList
	 * @return a new StringList without the first element
	 */
	public static final StringList tail(StringList pStringList) {
		// An empty input throws; otherwise copying starts at index 1, so [a,b,c] gives [b,c].
		int lSLSize = pStringList.size();
		if (lSLSize == 0)
			throw new RuntimeException(
					"Input StringList is empty, cannot compute tail ! ");

		StringList lTail = new StringList(lSLSize - 1); // size is 0 initially
														// and we call
														// addElement
		for (int i = 1; i < lSLSize; i++)
			lTail.addElement(pStringList.get(i));

		return lTail;
	}  

	public static final String join(Collection<String> coll, String separator)
	{
	  final StringBuilder sb = new StringBuilder();
	  join(coll, separator, sb);
	  return sb.toString();
	}
	  
	/**
	 * Puts the separator only between elements, so [a,b,c] with "," appends "a,b,c"; an empty
	 * collection appends nothing.
	 */
	public static final void join(Collection<String> coll, String separator, StringBuilder sbAppend)
	{
	  boolean first = true;
	  for(String val : coll )
	  {
	    if( first )
	    {
	      first = false;
	    }
	    else
	    {
	      sbAppend.append( separator );
	    }
	    sbAppend.append( val );
	  }
	}

}
