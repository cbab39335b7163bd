package com.calnera.vplm.QueryBuilder;

/**
 * PathExpression ::= expression describing the link between the handle and
 * the relevant relationship or expresssion in the query tree 
 * (ex :isowningobject@relationship...and so on) 
 *
 */

public final class PathExpression
{	
	/**
	  * Entity ::= (when typing an expression,
	  *             objects or relationships are named)
	  * type or pseudoType                       (object)
	  * type or pseudoType : rel or pseudoRel    (object in relationship)
	  * rel or pseudoRel                         (relationship)
	  * rel or pseudoRel  : type or pseudoType   (relationship from object)
	  *                                          ...according its context usage
	  */
    private final String  	  _entity;
    
   /**
    *Attribute ::= expression to describe
    *              the target of the predicate... ex::Targetname
    */
    private final String	  _attribute;

    /**
     * Both parts are stored as given, with no null check.
     */
    public PathExpression(String entity  , String attribute)
    {
    	_entity 	= entity;    	
    	_attribute 	= attribute;
    }

   
    // Used in the sql request as a table qualifier (=alias )
    String GetEntity()
    {
      // Entity serves as the table qualifier in the generated request.
      return _entity;
    }
      
     // Used in the sql request as a column qualifier 
    String GetAttribute()
    {
      // Attribute is the only part of the expression the predicates print.
      return _attribute;
    }
  }
