package com.calnera.vplm.fcs.vvs;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 *         <B>VVFOutputMapping</B> maps VVF entry files to VVF entries
 *         file outstream 
*/
public class VVFOutputMapping {


	/** Hashtable of VVF entry stream by VVF file entry
	 * 
	 */
	private Hashtable _ht=null;

	/** the temp folder where to create VVF entry streams
	 * 
	 */
	private String _tempDirPath=null;

	/** Construct from the list of target VVF file entries, and the
	 *  the list of compressed output stream 
	 *  Make sure that if stream not present onthe output stream VVF entry
	 *  gets put in tha temp folder. 
	 * @param iEntriesList Vector containing the Vector of VVF entries
	 * @param iStreamList Vector containing the output file streams.
	 * @param iTmpFolder folder used for entries without an output stream
	 */
    public VVFOutputMapping(Vector iEntriesList
    		               ,Vector iStreamList
    		               ,String iTmpFolder) 
    {
    	// Maps each entry name to an output path. Entries and streams are paired by index, so the
    	// i-th entry goes to the i-th stream.
    	_ht = new Hashtable();
    	String strTmp;
        for (int i=0;i<iEntriesList.size();i++)
        {
        	// Default used when no stream exists at this index: the entry name under the temp
        	// folder.
        	strTmp = iTmpFolder + File.separator + iEntriesList.elementAt(i); 
		    // Entries beyond the end of the stream list keep the temp-folder path.
		    if (i < iStreamList.size()) 
		    {
		    	strTmp = (String) iStreamList.elementAt(i) ;
		    	int p = strTmp.indexOf("file://");
		        if (p>=0) {
		        	strTmp = strTmp.substring(p+7);
		            File f = new File(strTmp);
		            if (f.isDirectory()) {
		            }
		        }
		    }
		    	    
		    // A duplicate entry name overwrites the earlier mapping, so the last stream wins.
		    _ht.put(iEntriesList.elementAt(i),strTmp);
        }        
    }
    
    
    /** Return the stream.
     * Any not present on the output stream is put in the temp folder (for later dispatch).
     * 
     * @param iString 
     * @return String the path where to put the file ouput stream.
     */
    public String getTargetPath(String iString) 
    {
    	// Returns null for a name that was not among the constructor entries.
    	return (String) _ht.get(iString);
    }


 
    
}

// -- end of  VVFOutputMapping.java
