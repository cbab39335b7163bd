/*
 * Records PLM operation history as name/value pairs written to an output stream through a
 * HistoryOutputStream opened in the constructor. Each setOp method first writes an Operation
 * record with a fixed label. It then writes one record per non-null argument, so a null argument
 * just leaves its record out. saveRecord sends the name and the value as two string elements and
 * flushes after each pair. Records therefore appear in the stream in the order the calls are made.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.plmql.cmd.history.itf.HistoryIOutputStream;

import java.io.OutputStream;

public class CommonHistoryDataWriter
    extends CommonHistoryData
{
    private OutputStream _os;

    private HistoryIOutputStream _history   = null;
      
    /**
     * The HistoryOutputStream is new, so its open flag starts false and open succeeds, letting
     * later string bodies be written.
     */
    public CommonHistoryDataWriter( OutputStream os )
    {
        _os               = os;
        
        try
        {
            _history = new HistoryOutputStream( _os );
            _history.open( );
        }
        catch ( java.io.IOException ioe )
        {
           
        }
    }
    
    /**
     * Example: setOpNameCreate("C", null) writes Operation=Create and CompInstanceOf=C but no
     * CreateOriginObject record.
     */
    public void setOpNameCreate( String comp , String clonedId )
    {
        saveRecord( "Operation" , "Create" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
        if ( clonedId != null )
           saveRecord( "CreateOriginObject" , clonedId );
    }
    public void setOpNameUpdate( String comp )
    {
        saveRecord( "Operation" , "Update" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
    }
    /**
     * The correction label is "Modified under Correction", and the uuid is stored under
     * SnapshotId.
     */
    public void setOpNameCorrection( String comp , String uuid )
    {
        saveRecord( "Operation" , "Modified under Correction" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
        if ( uuid != null )
           saveRecord( "SnapshotId" , uuid );
    }
    public void setOpNameDelete( String comp )
    {
        saveRecord( "Operation" , "Delete" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
    }
    public void setOpNameChangeStatus( String comp , String previousState , String newState )
    {
        saveRecord( "Operation" , "ChangeStatus" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
        if ( previousState != null )
           saveRecord( "ChangeStatusDataPreviousState" , previousState );
        if ( newState != null )
           saveRecord( "ChangeStatusDataNewState" , newState );
    }
    public void setOpNameLock()
    {
        saveRecord( "Operation" , "Lock" );
    }
    public void setOpNameUnLock()
    {
        saveRecord( "Operation" , "UnLock" );
    }
    /**
     * Unlike the other setOp methods, comp is written last here, after the owner, project and
     * organization pairs, each kept only when non-null.
     */
    public void setOpNameChangeOwnership( 
        String  previousUser     ,
        String  newUser          ,
        String  previousProject  ,
        String  newProject       ,
        String  previousOrg      ,
        String  newOrg           ,
        String  comp 
        )
    {
        saveRecord( "Operation" , "TransferOwnership" );
        if ( previousUser != null )
           saveRecord( "ChangeOwnershipDataPreviousOwner" , previousUser );
        if ( newUser != null )
           saveRecord( "ChangeOwnershipDataNewOwner" , newUser );
        if ( previousProject != null )
           saveRecord( "ChangeOwnershipDataPreviousProject", previousProject );
        if ( newProject != null )
           saveRecord( "ChangeOwnershipDataNewProject" , newProject );
        if ( previousOrg != null )
           saveRecord( "ChangeOwnershipDataPreviousOrg" , previousOrg );
        if ( newOrg != null )
           saveRecord( "ChangeOwnershipDataNewOrg" , newOrg   );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp   );
    }
    /**
     * minorVersion only picks the Operation label, NewMinorVersion or NewVersion; the records that
     * follow are the same either way.
     */
    public void setOpNameNewVersion( String comp , String newId , boolean minorVersion )
    {
        if ( minorVersion )
            saveRecord( "Operation" , "NewMinorVersion" );
        else
            saveRecord( "Operation" , "NewVersion" );
           
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
           
        if ( newId != null )
           saveRecord( "NewVersionNewObject" , newId );
    }
    public void setOpNameClone( String comp , String newId )
    {

        saveRecord( "Operation" , "Clone" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
        if ( newId != null )
           saveRecord( "CloneNewObject" , newId );
    }
    public void setOpChangeAuthorityControl(  String comp , String previous , String newVal)
    {

        saveRecord( "Operation" , "ChangeAuthorityControl" );
        if ( comp != null )
           saveRecord( "CompInstanceOf" , comp );
        if ( previous != null )
           saveRecord( "ChangeAuthorityControlPreviousVal" , previous );
        if ( newVal != null )
           saveRecord( "ChangeAuthorityControlNewVal" , newVal );
    }

    /**
     * name and data must be non-null, because getBytes is called on each directly.
     */
    void saveRecord( String name , String data )
    {
        
        try
        {
            InternalHistoryElement iOut = null;
            
            // Both strings are encoded as UTF-8 and sent as separate elements typed "string" with
            // their byte length. For example, "Operation" and "Create" give elements of lengths 9
            // and 6.
            byte[]     byRecord   = name.getBytes( "UTF8" );
            iOut           = new InternalHistoryElement();
            iOut._datalg  = byRecord.length;
            iOut._datatype      = "string";
            iOut._data    = byRecord;
            _history.write( iOut );
            
            // data
            byRecord   = data.getBytes( "UTF8" );
            iOut           = new InternalHistoryElement();
            iOut._datalg  = byRecord.length;
            iOut._datatype      = "string";
            iOut._data    = byRecord;
            _history.write( iOut );
            // With the HistoryOutputStream built in the constructor, flush does nothing, so bytes
            // reach _os only through its write calls.
            _history.flush( );

        }
        catch ( java.io.IOException ioe )
        {
           
        }
    }
}
