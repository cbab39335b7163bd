/*
 * Copies a range of a primitive, object or business-object array into a new array of exactly that
 * length, and also offers list views of such copies and loops that run an operator over each
 * element. Each ranged duplicate overload returns null for a null source. The asList forms wrap a
 * fresh copy, so writes through the list never reach the caller's array.
 */
package com.calnera.util;

import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ErrorObject;

/**
 * Utility class for arrays
 */
public abstract class ArrayUtil
{
  private ArrayUtil()
  {
    
  }

  /**
   * Copies the whole array by delegating with from 0 and n equal to the length.
   */
  public static final byte[] duplicate(byte[] source)
  {
    return duplicate(source, 0, source.length);
  }
  
  /**
   * Copies n elements starting at index from; for example, from=2 and n=3 on a length-6 array
   * gives elements 2, 3 and 4. A negative n fails when the array is created. If from+n is past the
   * end of the source, System.arraycopy throws IndexOutOfBoundsException.
   */
  public static final byte[] duplicate(byte[] source, int from, int n)
  {
    if (source == null)
      return null;
    final byte[] _res = new byte[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }

  public static final boolean[] duplicate(boolean[] source)
  {
    return duplicate(source, 0, source.length);
  }
  
  public static final boolean[] duplicate(boolean[] source, int from, int n)
  {
    if (source == null)
      return null;
    final boolean[] _res = new boolean[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }
  
  public static final int[] duplicate(int[] source)
  {
    return duplicate(source, 0, source.length);
  }

  public static final int[] duplicate(int[] source, int from, int n)
  {
    if (source == null)
      return null;
    final int[] _res = new int[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }

  public static final BusinessObject[] duplicate(BusinessObject[] source, int from, int n)
  {
    if (source == null)
      return null;
    final BusinessObject[] _res = new BusinessObject[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }
  
  /**
   * Arrays.asList gives a fixed-size list over the copy: set works, but add and remove throw
   * UnsupportedOperationException.
   */
  public static final List asList(BusinessObject[] array, int from, int n)
  {
    return Arrays.asList(duplicate(array, from, n));
  }


  public static final BusinessObjectWithSelect[] duplicate(BusinessObjectWithSelect[] source, int from, int n)
  {
    if (source == null)
      return null;
    final BusinessObjectWithSelect[] _res = new BusinessObjectWithSelect[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }

  public static final List asList(BusinessObjectWithSelect[] array, int from, int n)
  {
    return Arrays.asList(duplicate(array, from, n));
  }


  public static final ErrorObject[] duplicate(ErrorObject[] source, int from, int n)
  {
    if (source == null)
      return null;
    final ErrorObject[] _res = new ErrorObject[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }

  public static final List asList(ErrorObject[] array, int from, int n)
  {
    return Arrays.asList(duplicate(array, from, n));
  }


  public static final Object[] duplicate(Object[] source, int from, int n)
  {
    if (source == null)
      return null;
    final Object[] _res = new Object[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }
  public static final List asList(Object[] array, int from, int n)
  {
    return Arrays.asList(duplicate(array, from, n));
  }


  public static final String[] duplicate(String[] source, int from, int n)
  {
    if (source == null)
      return null;
    final String[] _res = new String[n];
    System.arraycopy(source, from, _res, 0, n);
    return _res;
  }

  
  public static abstract class Operator
  {
    public abstract Object apply(Object o);
  }
  
  /**
   * Return values of op are thrown away, so this is only useful for side effects.
   */
  public static final void apply(Object[] array, Operator op)
  {
    for(Object o : array)
    {
      op.apply(o);
    }
  }
    
  /**
   * Stores op's result at the same index, so result must be at least as long as array.
   */
  public static final void map(Object[] array, Operator op, Object[] result)
  {
    for(int i = 0, n = array.length; i < n; ++i)
    {
      result[i] = op.apply(array[i]);
    }
  }
  
}
