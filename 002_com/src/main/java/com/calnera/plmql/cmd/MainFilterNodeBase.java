package com.calnera.plmql.cmd;

import matrix.db.Context;

/**
 * Base class of main filter nodes, whose negation is again a main filter node.
 * 
 */

public abstract class MainFilterNodeBase extends FilterNode implements MainFilterItf {

    public MainFilterNodeBase(Context context) {
	super(context);
    }

    @Override
    abstract public MainFilterNodeBase getNegation();

    @Override
    final public MainFilterItf getMainFilterNegation() {
	return getNegation();
    }
    
}
