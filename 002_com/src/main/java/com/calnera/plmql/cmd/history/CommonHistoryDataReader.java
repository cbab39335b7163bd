/*
 * Parses a history stream into alternating key and value elements, then answers questions about
 * the recorded operation from that map. The constructor drains the stream through
 * HistoryInputStream once; every getter afterwards reads only the stored map through readRecord.
 * getInformations reads the operation name and compares it, ignoring case, with the inherited
 * constants to pick the data keys for that operation. getInformationsXML writes the same map as
 * attributes.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.plmql.cmd.history.itf.HistoryIInputStream;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CommonHistoryDataReader extends CommonHistoryData
{
  /**
   * Key-to-value map filled once by the constructor; a key repeated in the stream keeps its last
   * value.
   */
  private final HashMap _ht;

    // initialize with the specified buffer. The buffer should be fully
    // filled with a complete set.
    //
    public CommonHistoryDataReader( InputStream in ) throws IOException
    {
      // Each pass reads a key element, then a value element; the loop stops as soon as a pass
      // yields no value, including when the stream ends right after a key.
      _ht = new HashMap();
      HistoryIInputStream hs = new HistoryInputStream(in);
      hs.open();
      try
      {
        String k = null;
        String v = null;
        do
        {
          v = null;
          InternalHistoryElement ed = hs.read();

          if( ed != null )
          {
            k = new String( ed._data );
            if( k != null )
            {
              ed = hs.read();

              if( ed != null)
              {
                v = new String( ed._data );
                _ht.put( k, v );
              };
            };
          };

        }while( v != null );

      } catch ( IOException e ) { };

      // An IOException from the stream, such as an empty stream or a missing int marker, ends
      // reading silently, so the map keeps the pairs read so far and close still runs.
      hs.close();
    }

      public String getOpName()
    {
    	return readRecord( TAG_OperationName );
    }

  private String getCompInstanceOf()
  {
    return readRecord( "CompInstanceOf" );
  }

  /**
   * Each getOp*Data method returns a fresh map holding only those of its data keys that are
   * present in the stream; an absent key is left out rather than stored as null.
   */
  private HashMap getOpCreateData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_Create_Data_OriginObject );
    if( s != null )
    {
      h.put( TAG_OperationName_Create_Data_OriginObject, s );
    };

    return h;
  }

  /**
   * Update and delete carry no extra keys, so their maps are always empty.
   */
  private HashMap getOpUpdateData()
  {
    HashMap h = new HashMap();
    String s = null;

    return h;
  }

  private HashMap getOpCorrectionData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_Correction_SnapshotId );
    if( s != null )
    {
      h.put( TAG_OperationName_Correction_SnapshotId, s );
    };

    return h;
  }

  private HashMap getOpDeleteData()
  {
    HashMap h = new HashMap();
    String s = null;

    return h;
  }

  private HashMap getOpChangeStatusData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_ChangeStatus_Data_PreviousState );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeStatus_Data_PreviousState, s );
    };
    s = readRecord( TAG_OperationName_ChangeStatus_Data_NewState );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeStatus_Data_NewState, s );
    };

    return h;
  }

  private HashMap getOpChangeOwnershipData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_PreviousOwner );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_PreviousOwner, s );
    };

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_NewOwner );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_NewOwner, s );
    };

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_PreviousProject );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_PreviousProject, s );
    };

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_NewProject );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_NewProject, s );
    };

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_PreviousOrg );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_PreviousOrg, s );
    };

    s = readRecord( TAG_OperationName_ChangeOwnership_Data_NewOrg );
    if( s != null )
    {
      h.put( TAG_OperationName_ChangeOwnership_Data_NewOrg, s );
    };

    return h;
  }

  private HashMap getOpNewVersionData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_NewVersion_Data_NewObject );
    if( s != null )
    {
      h.put( TAG_OperationName_NewVersion_Data_NewObject, s );
    };

    return h;
  }

  private HashMap getOpCloneData()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_Clone_Data_NewObject );
    if( s != null )
    {
      h.put( TAG_OperationName_Clone_Data_NewObject, s );
    };

    return h;
  }

  private HashMap getOpChangeAuthorityControl()
  {
    HashMap h = new HashMap();
    String s = null;

    s = readRecord( TAG_OperationName_ChangeAuthorityControl_PreviousVal );
    if( s != null ) {
      h.put( TAG_OperationName_ChangeAuthorityControl_PreviousVal, s );
    };

    s = readRecord( TAG_OperationName_ChangeAuthorityControl_NewVal );
    if( s != null ) {
      h.put( TAG_OperationName_ChangeAuthorityControl_NewVal, s );
    }

    return h;
  }

  /**
   * Adds CompInstanceOf if it is stored, then the operation name; with no name the map holds at
   * most CompInstanceOf. A stored name changestatus matches ChangeStatus ignoring case, keeps its
   * own spelling under Operation, and adds whichever of the previous-state and new-state keys
   * exist.
   */
  public HashMap getInformations()
  {
    HashMap h;
    String s;

    h = new HashMap();

    s = getCompInstanceOf();
    if( s != null )
    {
      h.put( "CompInstanceOf", s );
    }    

    s = getOpName();
    if( s == null )
    {
      return h;
    };

    // We have a OpName, go back with it.
    //
    h.put( TAG_OperationName, s );
    // Stays null for an unrecognized operation name, which then contributes only the Operation
    // entry.
    HashMap hh = null;

    if( s.equalsIgnoreCase( TAG_OperationName_Create ) )
    {
      hh = getOpCreateData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_Update ) )
    {
      hh = getOpUpdateData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_Correction ) )
    {
      hh = getOpCorrectionData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_Delete ) )
    {
      hh = getOpDeleteData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_ChangeStatus ) )
    {
      hh = getOpChangeStatusData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_ChangeOwnership ) )
    {
      hh = getOpChangeOwnershipData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_NewVersion ) )
    {
      hh = getOpNewVersionData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_NewMinorVersion ) )
    {
      hh = getOpNewVersionData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_Clone ) )
    {
      hh = getOpCloneData();
    }
    else if( s.equalsIgnoreCase( TAG_OperationName_ChangeAuthorityControl ) )
    {
      hh = getOpChangeAuthorityControl();
    }

    if( hh != null )
    {
      h.putAll( hh );
    }

    return h;
  }

  /**
   * Writes the informations of getInformations (operation name, CompInstanceOf and the operation
   * data) as attributes of the record being written.
   */
  public void getInformationsXML( PLMDataSetQueryWriter writer ) throws IOException
  {
    // Attribute order follows HashMap iteration, not stream order; every key and value is a
    // String.
    for( Object o : getInformations().entrySet() )
    {
      Map.Entry e = (Map.Entry) o;
      writer.writeAttribute( (String) e.getKey(), (String) e.getValue() );
    }
  }

  private String readRecord( String k )
  {
    // Returns null for any key the stream did not contain; the getters use that null to leave the
    // key out.
    String v = null;
    if( _ht != null )
    {
      v = (String) _ht.get( k );
    };
    return v;
  }

};
