/*
 * Builds the conditioned object that the chooser services pass to the policy chooser, loading its
 * attributes from the context when one is given.
 */
package com.calnera.ipml.util.chooser;

import com.lanvebex.vplmpolicy.chooser.DefaultConditionedObject;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;

import matrix.db.Context;

/**
 * For given typename generate adaptor 
 */
public abstract class ConditionnedObjectFactory
{
  public static IConditionnedObject getConditionedObjectBasedOnTypename( Context context, String typename)
  {
	DefaultConditionedObject conditionedObject = null;	  
    // A null type name yields null rather than an object.
    if (null != typename)
    {
      conditionedObject = new DefaultConditionedObject(typename);
      if (null != context)
      {
        conditionedObject.setAttributes( context);
      }
    }
    return conditionedObject;
  }
}
