/*
 * A matrix.util.List whose copy constructor adds the source's elements one at a time, so the new
 * list holds the same element objects.
 */
package com.calnera.vplm.SemanticRelation;

import matrix.util.List;

public final class ListOfSRFilterCriteria extends matrix.util.List
{
    public ListOfSRFilterCriteria() {}

    public ListOfSRFilterCriteria(final ListOfSRFilterCriteria listToCopy)
    {
        final int size=listToCopy.size();
        for (int i=0; i<size; i++)
            add(listToCopy.get(i));
    }
}
