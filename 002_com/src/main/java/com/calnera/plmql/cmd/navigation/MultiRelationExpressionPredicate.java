/*
 * Predicate that collects child relation predicates in the order they are appended, for a subclass
 * to combine; items() gives callers a read-only view of that list.
 */
package com.calnera.plmql.cmd.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MultiRelationExpressionPredicate extends RelationExpressionPredicate {

    private final ArrayList items = new ArrayList();
    
        
        
    public void append(RelationExpressionPredicate pred){
        items.add(pred);
    }

  
  
    public List items(){
        return Collections.unmodifiableList(items);
    }
    
    
  
}
