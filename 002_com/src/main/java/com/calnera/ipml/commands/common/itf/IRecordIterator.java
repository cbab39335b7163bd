package com.calnera.ipml.commands.common.itf;

/**
 * Forward-only cursor over records; callers should close it when done, even after a failure.
 */
public interface IRecordIterator
{
    boolean hasNext() throws Exception;
    
    IRecord next() throws Exception;
    
    /**
     * When returns a paging id, it is called ONLY once - after the last call to next().
     *  Returns null otherwise
     */
    String pageId() throws Exception;
    
    void close() throws Exception;
}
