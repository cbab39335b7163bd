/*
 * Turns a filled VPLMCloningPerimeter into index-aligned lists of origin PLMIDs, clone PLMIDs and
 * clone ErrorObjects, then drops the origins marked as not cloned. It answers clone,
 * reset-attribute and CE stamp lookups from those lists and the shared maps. Fill must run first:
 * until then the fields are null and every lookup throws NullPointerException.
 */
package com.calnera.vplm.CloningServices;

import com.calnera.plmql.cmd.PLMID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;

public class VPLMCloningTable
{
   private List<PLMID> m_originPLMIDs;
   private List<PLMID> m_clonePLMIDs;
   private List<ErrorObject> m_clones;
   private Context m_ctx;

   private Map<String, List> map_pid2ResetAttrs; //<String pid, List> where List is the array of attr names to reset

   private Map<PLMID, Boolean> map_cestampStatus;
   // map_cestampStatus<PLMID, Boolean keepCEStamp>

   public VPLMCloningTable(final Context ctx)
   {
      m_originPLMIDs = null;
      m_clonePLMIDs = null;
      m_clones = null;
      m_ctx = ctx;

      map_cestampStatus = null;
   }

   public Object ObjectCloneOf(PLMID Origin)
   {
      // Scans linearly, comparing pids; the matching clone sits at the same index in m_clones.
      // Null means the origin is not in the table.
      for(int i=0;i<m_originPLMIDs.size();i++){
         if (m_originPLMIDs.get(i).getPid().equals(Origin.getPid()))
            return (Object) m_clones.get(i);
      }
      return null;
   }
   public PLMID CloneOf(PLMID Origin)
   {
      for(int i=0;i<m_originPLMIDs.size();i++){
         if (m_originPLMIDs.get(i).getPid().equals(Origin.getPid()))
            return (PLMID) m_clonePLMIDs.get(i);
      }
      return null;
   }

   public List getResetAttrs(PLMID ClonedPLMID)
   {
      return map_pid2ResetAttrs.get(ClonedPLMID.getPid());      
   }

   public Boolean cestampToKeep(PLMID ClonedPLMID)
   {
      // False both when the PLMID has no entry and when its entry is false. The key is the PLMID
      // object itself, not its pid.
      return (map_cestampStatus.get(ClonedPLMID) != null && (map_cestampStatus.get(ClonedPLMID).booleanValue() == true));
   }

   public boolean Fill( final VPLMCloningPerimeter Perimeter )
                                throws  MatrixException
   {

      boolean res = true;

      m_originPLMIDs = Perimeter.getOriginPLMIDs();
      m_clonePLMIDs = Perimeter.getClonePLMIDs();
      m_clones = Perimeter.getClones();
      map_pid2ResetAttrs = Perimeter.getResetAttrs();
      map_cestampStatus = Perimeter.getCEStampStatusMap();

      // The perimeter's list getters return new lists, so this removal shortens only the table's
      // lists and leaves the perimeter's maps as they were.
      removeNonClonedPLMIDs(Perimeter);

      return res;
   }

   public List<PLMID> getOriginPLMIDs()
   {
      return m_originPLMIDs;
   }

   private void removeNonClonedPLMIDs(VPLMCloningPerimeter origin)
   {
     List<String> l_nonclonedPLMIDs = origin.getNonClonedPLMIDs();
     List<Integer> l_indexes2remove = new ArrayList<Integer>();
     int i_nbelts = m_originPLMIDs.size();

     for(int i=0;i<i_nbelts;i++) {
       if (l_nonclonedPLMIDs.contains(m_originPLMIDs.get(i).getPid())) {
        l_indexes2remove.add(i);
       }
     }

     // Remove from the end so the remaining indexes stay valid
     int j_nbelts = l_indexes2remove.size();
     for (int j=j_nbelts - 1; j >=0; j--) {
       // Unboxing to int makes remove drop by position; an Integer argument would select
       // remove(Object) and search for an equal element instead. For example, origins [a,b,c,d]
       // with b and d not cloned give indexes [1,3], removed as 3 and then 1.
       int index = (int) l_indexes2remove.get(j);
       m_originPLMIDs.remove(index);
       m_clonePLMIDs.remove(index);
       m_clones.remove(index);
     }
   }
}
