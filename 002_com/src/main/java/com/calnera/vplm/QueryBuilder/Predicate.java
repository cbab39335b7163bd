/*
 * Empty common base type for every predicate node the factories return.
 */
package com.calnera.vplm.QueryBuilder;

abstract  public class Predicate 
{ 
}
