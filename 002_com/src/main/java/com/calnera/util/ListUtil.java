package com.calnera.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;

/**
 * Utility class for ArrayLists (at least ...)
 * High performance oriented.
 */
public abstract class ListUtil
{
  private ListUtil()
  {
    
  }
  
  /**
   *  Flattens the given List which may contain sub lists
   * @param inputList, the given list that may contain sub lists.
   * @return List, a flattened List that doesn't contain any sub list.
   */
  public static final List flatten(List inputList)
  {
    // First pass sizes the result exactly so the second pass never grows the array.
    int _size = 0;
    for(Object o : inputList)
    {
      // Only one level is flattened; lists nested inside sub lists stay as elements.
      if (o instanceof List)
      {
        _size += ((List)o).size();
      }
      else
      {
        ++_size;
      }
    }
    final ArrayList _result = new ArrayList(_size); // Only gets bigger than inputList when it contains lists
    for(Object o : inputList)
    {
      if (o instanceof List)
      {
        _result.addAll((List)o);
      }
      else
      {
        _result.add(o);
      }
    }
    return _result;
  }

  /**
   * Constructs a List that will contain all the Objects
   * that appear in the 2 given Lists (both considered as a set of elements).
   * Requires a specific comparator because I want this for String, BusinessObject and BusinessObjectWithSelect.
   * The elements are taken from the smallest list, in its order.
   * 
   * @param li1, the first input List to intersect with li2
   * @param li2, the second input List to intersect li1 with
   * @param comparator, the Comparator used to compare the elements of the two input lists
   * @return, a new List instance that will only contain the elements that appear in the 2 inputs
   */
  @SuppressWarnings("unchecked") static final public List Intersection( List li1, List li2, Comparator comparator )
  {
    // For each item of the smallest list, we check if it is in the other one. If the search is successful we add the item to result
    List result = new ArrayList();
    
    int n1 = li1.size();
    int n2 = li2.size();
    // Nothing to do is one of the list is empty !
    if( n1 == 0 ||
        n2 == 0)
    {
      return result;
    }
    
    
    int outerN;
    int innerN;
    List outerLi;
    List innerLi;
    
    // We put the "smallest" list at the outer level, the lookup is done in the other one
    if ( n2 < n1 )
    {
      // outer at  iteration level
      outerN = n2;
      outerLi = li2;
      // inner (where the lookup is done)
      innerN = n1;
      innerLi = li1;
    }
    else
    {
      // outer at  iteration level
      outerN = n1;
      outerLi = li1;
      // inner (where the lookup is done)
      innerN = n2;
      innerLi = li2;
    }
    for( int i = 0 ; i < outerN ; ++i )
    {
      Object outer = outerLi.get( i );
      for( int j = 0 ; j < innerN ; ++j )
      {
        Object inner = innerLi.get( j );
        // Identity match first, so two null entries match each other without calling the
        // comparator.
        if( outer == inner )
        {
          // Strict equality, leave the loop
          result.add( outer );
          break;
        }
        else if( outer == null || 
                 inner == null )
        {
          // One of them is null, the comparator can't be used : try the next inner element
          continue;
        }
        else if(  comparator.compare( outer, inner ) == 0 )
        {
          // non-strict equality, we use the provided comparator
          result.add( outer );
          // leave loop
          break;
        }
      }
    }
    return result;
  }
  
  
  /**
   * Wraps an element of the list so that the kept elements can be chained
   * in their original order while being checked for duplicates.
   */
  private final static class rdLink
  {
    /** The object that this link contained */
    public final Object item;
    /** The next kept element */
    public rdLink next = null;
    
    public rdLink(Object o)
    {
      item = o;
      next = null;
    }
    /** Delegates to the contained element */
    public int hashCode()
    {
      // A null item makes hashing throw, so removeDuplicates does not accept null elements.
      return item.hashCode();
    }
    /** Two links are equal when their contained elements are equal */
    public boolean equals(Object o)
    {
      if( o instanceof rdLink )
      {
        // Equality is delegated to the items' own equals, consistent with hashCode.
        return ((rdLink)o).item.equals( item );
      }
      return false;
    }
  }
  /**
   * The following classe is the guy that will take care of the filtering of dumplicate in the List.
   */
  private final static class rdSet
  {
    private final HashSet set = new HashSet();
    
    public rdSet()
    {
    }
    /**
     * Returns the new link when the object was not yet present, null otherwise.
     */
    public rdLink add( Object o )
    {	
      // The set holds the link wrappers, so equal items collapse to the first link added.
      final rdLink here = new rdLink(o);
      // effectively add "here" inside the underlying HashSet.
      if( set.add(here) )
      {
        return here;
      }
      return null;
    }
  }
  
  /**
   * Builds a new list containing the elements of the input list without duplicates,
   * keeping the first occurrence of each element, in order.
   * 
   * @param l : the input list containing possibly dupplicates
   * @return a new list, cleaned of dupplicates 
   */
  public static final List removeDuplicates( List l )
  {
    final rdSet marker = new rdSet();
    int n = l.size();
    if( n == 0 )
    {
      return new ArrayList();
    }
    
    rdLink firstNode = null;
    rdLink currentNode = null;
    for( int i = 0 ; i < n ; ++i )
    {
      // Links are chained in first-seen order so the output keeps the input order.
      final Object extract = l.get(i);
      // Check if it is already present inside the set or not
      final rdLink newNode = marker.add( extract );
      if( newNode != null )
      {
        // add in result
	if( firstNode == null )
        {
          firstNode = newNode;
        }
        else
        {
          currentNode.next = newNode;
        }
        currentNode = newNode;
      }
    }
    // Counting the chain lets the result list be allocated at its exact size.
    n = 0;
    rdLink countHelper = firstNode;
    while( countHelper != null )
    {
      ++n;
      countHelper = countHelper.next;
    }
    final ArrayList returned = new ArrayList( n );
    rdLink linker = firstNode;
    while( linker != null )
    {
      returned.add( linker.item );
      linker = linker.next;
    }
    return returned;
  }


  
  
  public static abstract class Predicate
  {
    public abstract boolean accept( Object o );
  }
  
  public final static class ExcludeItem extends Predicate
  {
    private final Object item;
    public ExcludeItem( Object item )
    {
      this.item = item;
    }
    public boolean accept(Object o)
    {
      // Throws on a null element, since equals is called on the element.
      return ! o.equals(item);
    }

  }
  
  public static final List filter(List src, Predicate p)
  {
    final int n = src.size();
    final List result = new ArrayList(n);
    
    for(int i = 0; i < n; ++i)
    {
      final Object extract = src.get(i);
      if(p.accept(extract))
      {
        result.add(extract);
      }
    }
    
    return result;
  }

  public static final List keepNonMatching(List src, Predicate p)
  {
    final int n = src.size();
    final List result = new ArrayList(n);
    
    for(int i = 0; i < n; ++i)
    {
      final Object extract = src.get(i);
      if(! p.accept(extract))
      {
        result.add(extract);
      }
    }
    
    return result;
  }

  /**
   * Result capacity is the source size, the most it can hold.
   */
  public static final BusinessObjectWithSelectList filter(BusinessObjectWithSelectList src, Predicate p)
  {
    final int n = src.size();
    final BusinessObjectWithSelectList zeResult = new BusinessObjectWithSelectList(n);
    
    final BusinessObjectWithSelectItr toFilterItr = new BusinessObjectWithSelectItr(src);
    for(; toFilterItr.next(); )
    {
      final BusinessObjectWithSelect extract = toFilterItr.obj();
      if(p.accept(extract))
      {
        zeResult.addElement(extract);
      }
    }
    
    return zeResult;
  }

  
  // map related
  
  public static abstract class Operator
  {
    public abstract Object apply(Object o);
  }
  
  
  public static final List map(List src, Operator op)
  {
    final int n = src.size();
    final List result = new ArrayList(n);
    for(int i = 0; i < n; ++i)
    {
      result.add(op.apply(src.get(i)));
    }
    
    return result;
  }
  
  public static final List filterAndMap(List toHandle, ListUtil.Predicate filter, ListUtil.Operator operator)
  {
    final int n = toHandle.size();
    final List result = new ArrayList(n);
    for(int i = 0; i < n; ++i)
    {
      final Object extract = toHandle.get(i);
      if(filter.accept(extract))
      {
        result.add(operator.apply(extract));
      }
    }
    
    return result;
  }

}
