/*
 * Holds the values of a multi-valued attribute together with a code for how they are to be
 * applied. The values sit in an untyped list, which can also hold nested MultiValueAttribute
 * instances through add.
 */
package com.calnera.plmql.cmd;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiValueAttribute
{

  /* Nature of the synchronization */
  public static final int ADD_OR_OVERWRITE = 0x01;
  /**
   * The codes are single-bit values, so they can also be tested with bit masks.
   */
  public static final int REWRITE = 0x02;
  public static final int SYNCHRONIZE = 0x04;
  public static final int CHANGE = 0x08;
  public static final int ADD = 0x10;
  public static final int DEL = 0x40;
  protected ArrayList list;
  protected int func;

  /**
   * Shallow copy.
   * @param multiValueAttribute_p
   */
  public MultiValueAttribute(MultiValueAttribute multiValueAttribute_p)
  {
  	// ArrayList.clone copies only the list itself, so the copy and the source share their
  	// elements.
  	list = (ArrayList) multiValueAttribute_p.list.clone();
  	func = multiValueAttribute_p.func;
  }
  
  public void add(MultiValueAttribute newMVA_p)
  {
    list.add(newMVA_p);
  }

  /**
   * 
   * @param newFunc_p argument meaning type is int
   * @see com.calnera.plmql.cmd.MultiValueAttribute.ADD_OR_OVERWRITE
   * @see com.calnera.plmql.cmd.MultiValueAttribute.REWRITE
   * @see com.calnera.plmql.cmd.MultiValueAttribute.SYNCHRONIZE
   * @see com.calnera.plmql.cmd.MultiValueAttribute.CHANGE
   * @see com.calnera.plmql.cmd.MultiValueAttribute.ADD
   */
  public MultiValueAttribute(int newFunc_p)
  {
    
    func = newFunc_p;
    list = new ArrayList();
  }

  public Iterator iterator()
  {
    return list.iterator();
  }

  public int getFunc()
  {
    return func;
  }

  public int size()
  {
    return list.size();
  }
  
  public Object remove(int newIndex_p)
  {
    // An index outside 0 to size()-1 throws IndexOutOfBoundsException.
    return list.remove(newIndex_p);
  }

  /**
   * @return the list
   */
  public ArrayList getList() {
    return list;
  }
  
  public String format(){
    // Any call throws, so a subclass must override this before it can be formatted.
    throw new RuntimeException("This method must not be called !");
  }
}
