package com.calnera.ipml.commands.search;

import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

/*
 * Class Search implementation (abstraction)
 */
abstract class SearchImplementation {
 
    /**
     * The statement is shared with the record writer and is changed in place by the prepare steps.
     */
    protected final SearchStatement stmt;

    /**
     * Callers run prepareBefore, then prepareAfter, then execute, in that order, on the same
     * statement.
     */
    public SearchImplementation(SearchStatement stmt) {
        this.stmt =  stmt;
    }

    /*
     *  Add the page boundaries function and its default order by
     */
    public abstract void prepareBefore() throws MatrixException, IPMLException, IOException;
    
    /*
     * Add pageBoundaries clause to where expression
     */
    public abstract void prepareAfter() throws MatrixException, IPMLException, IOException;
    
    /*
     * Execution of the search
     */
    public abstract void execute() throws MatrixException, IPMLException, IOException;

}
