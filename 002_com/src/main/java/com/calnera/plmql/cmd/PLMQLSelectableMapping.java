/*
 * Turns one PLMQL attribute request (type, optional extension, attribute name) into a pattern code
 * plus the database selectable expressions to fetch, and keeps the dictionary mappings used on the
 * way. The static factories call a private constructor, and the constructor fixes all state.
 * Wildcard extension requests are handled first by testAndFillExtQuery, and only when it declines
 * does one of the two fill overloads run: one for the adapter-based dictionary, one for the core
 * dictionary with its hard-coded names and mapping visitor. Callers then read the result through
 * the getters, and an mxArgs map can empty the selectable list without changing the pattern.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseObject;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP_END;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMQLSelectableMapping {

   private static final XLogger LOGGER = XLoggerFactory.getXLogger(PLMQLSelectableMapping.class);

   /**
    * Pattern code set when no mapping is found for the attribute on the core-dictionary path.
    */
   public final static int ERROR = -1;
   
   /**
    * Negative codes for patterns decided in this class; on the mapping path the pattern is
    * whatever the mapping's own getPattern returns.
    */
   final static public int PLMID = -2;
   final static public int STREAM_DESC_V0 = -3;
   final static public int STREAM_DESC_V1 = -4;
   final static public int MX_INTERFACE_ATTR_ALL = -5;
   final static public int SEMANTIC_REL = -6;
   final static public int MATURITY_CURRENTSTATE = -7;
   final static public int MATURITY_EVENTLIST = -8;
   final static public int CBP_ATTRIBUTE = -9;
   final static public int CBP_BASIC_PROPERTY = -10;
   final static public int MX_INTERFACE_ALL = -11;
   final static public int MX_INTERFACE_ALL_ATTR_ALL = -12;
   
   
   /**
    * One hard-coded translation: the pattern to report and the selectables to request for it.
    */
   static class HardcodedEntry
   {
     final int pattern;
     final String[] selectables;
     HardcodedEntry(int pat, String[] sel) { pattern = pat; selectables = sel; }
     HardcodedEntry(int pat, String sel) { pattern = pat; selectables = new String[]{sel}; }
   }
   /**
    * Keyed by upper-cased attribute name; each value is a HardcodedEntry array, and only
    * V_STREAMDESCRIPTORS holds two entries, picked by stream-descriptor format in the
    * core-dictionary fill.
    */
   static private final Map purePlmqlAttrs = new HashMap();
   static
   {
     purePlmqlAttrs.put("PLMID", new HardcodedEntry[]{new HardcodedEntry(PLMID, new String[]{"physicalid","logicalid","majorid","type", "interface"})});
     purePlmqlAttrs.put("*", new HardcodedEntry[]{new HardcodedEntry(MX_INTERFACE_ATTR_ALL, "interface")});
     purePlmqlAttrs.put("V_SR", new HardcodedEntry[]{new HardcodedEntry(SEMANTIC_REL, SelectableServices.getSRWithPEArray())});
     purePlmqlAttrs.put("V_SRS", new HardcodedEntry[]{new HardcodedEntry(SEMANTIC_REL, SelectableServices.getSRWithPEArray())});
     

     purePlmqlAttrs.put("V_PATHRELATIONS", new HardcodedEntry[]{new HardcodedEntry(SEMANTIC_REL, SelectableServices.getSRWithPEArray())});
     purePlmqlAttrs.put("MATURITY_CURRENTSTATE", new HardcodedEntry[]{new HardcodedEntry(MATURITY_CURRENTSTATE, "current")});
     purePlmqlAttrs.put("MATURITY_EVENTLIST", new HardcodedEntry[]{new HardcodedEntry(MATURITY_EVENTLIST, "current.signature")});
     purePlmqlAttrs.put("V_STREAMDESCRIPTORS",new HardcodedEntry[]{
         new HardcodedEntry(STREAM_DESC_V0,new String[]{"attribute[StreamDescriptors]","format.file.store", "format"}),
         new HardcodedEntry(STREAM_DESC_V1,new String[]{"format.file.name","format.file.store", "format.file.format","format.file.modified"})
        });
   }

   /**
    * Returns the hard-coded attribute names, which bypass dictionary lookup; the order follows the
    * HashMap and is not fixed.
    */
   public static String[] getNonDicoPLMQLSelectables() {
	   Set set = purePlmqlAttrs.keySet();
	   return (String[]) set.toArray(new String[set.size()]);
   }
   
   
   private SimpleAttribute _plmqlAttr;
 
   private Mapping_VPLM_ENTITY _typeMapping;

   /**
    * Set only when a mapping is found; for relationship mappings it holds the mapping's parent,
    * since the attribute mapping is just one end.
    */
   private Mapping   _parentMapping; // Rel. mapping are a end mapping, so a Parent has to be defined.
   private Mapping   _mapping;

   /**
    * Either one of the negative codes above, ERROR, or a mapping's own pattern code.
    */
   private int _pattern;
   private String[] _selectables;
   
   /**
    * Set only by the adapter-based fill, once the attribute is found; null on every other path.
    */
   private IPLMDictionaryAttributeAdapter _attrAdapter = null;
   
   public IPLMDictionaryAttributeAdapter getAttributeAdapter()
   {
    return _attrAdapter;
   }
   
   /**
    * Builds one mapping per element in list order; each element must be a SimpleAttribute or the
    * cast fails, and any MatrixException stops the whole batch.
    */
   public static List lookup(Context ctx, List atb, Map mxArgs)
   throws MatrixException
   {
     List r = new ArrayList(atb.size());
     for (Iterator it = atb.iterator(); it.hasNext(); )
     {
       r.add(new PLMQLSelectableMapping(ctx, (SimpleAttribute)it.next(), mxArgs));
     }
     return r;
   }   

   /**
    * Same as the list form for one attribute, with no mxArgs, so selectables are never suppressed.
    */
   public static PLMQLSelectableMapping lookup(Context ctx, SimpleAttribute atb)
    throws MatrixException
   {
     return new PLMQLSelectableMapping(ctx, atb, null);
   }   
	 

   public static PLMQLSelectableMapping lookup(
		Context ctx,
        IVPLMCoreDictionaryExtensionType vte,
        String attrname) {
   	return new PLMQLSelectableMapping(ctx, vte, attrname);
   }
   
   public static PLMQLSelectableMapping lookup(Context ctx, IVPLMCoreDictionaryBaseObject target, String attrName) {
	   return new PLMQLSelectableMapping(ctx, target, attrName);
   }
   
   /**
    * Dictionary types go to the core fill as the entity; anything else is cast to an extension
    * type and passed with a null entity. The "type.attr" string is used only in the no-mapping
    * debug message, and no mxArgs or PLMQL attribute are kept.
    */
   private PLMQLSelectableMapping(Context ctx, IVPLMCoreDictionaryBaseObject target, String attrName) {
	   if (target instanceof IVPLMCoreDictionaryType) {
		   fill(ctx, (IVPLMCoreDictionaryType)target, null, attrName, null, target.getName(ctx) + "." + attrName);
	   } else {
		   fill(ctx, null, (IVPLMCoreDictionaryExtensionType)target, attrName, null, target.getName(ctx) + "." + attrName);
	   }
   }

   private PLMQLSelectableMapping(Context ctx,
		  IVPLMCoreDictionaryExtensionType vte,
          String attrname) {
     	   // Do not Call constructor accepting SimpleAttribute whereas Database info is not available.
     	   fill(ctx, null, vte, attrname, null, vte.getName(ctx) + "." + attrname); 	   
   }
   
   /**
    * The entity adapter decides the path: adapter-based types use the adapter fill, and the rest
    * unwrap to a core-dictionary type, which must exist or a RuntimeException is thrown.
    */
   private PLMQLSelectableMapping(Context ctx,
 	        		 SimpleAttribute a, Map mxArgs) throws MatrixException {

     String typename = a.getTypeName();
     String extname = a.getExtension();
     String attrname = a.getName();

     IPLMDictionaryEntityAdapter tadapt = IPLMDicoServices.PLMType2DicoType(ctx, typename);
     if (tadapt.isUnicorn()) {
       if (!testAndFillExtQuery(ctx, extname, attrname, null, true)) {

         IPLMDictionaryExtensionAdapter vteadapt = null;

         // A null or empty extension leaves the extension adapter null, so attributes are looked
         // up on the type alone.
         if (extname != null && !extname.isEmpty()) {
           vteadapt = IPLMDicoServices.PLMType2DicoExtensionType(ctx, extname);
         }
         
         fill(ctx,
        		 tadapt,
        		 vteadapt,
        		 attrname,
        		 mxArgs,
        		 a);
       }
     } else {
       IVPLMCoreDictionaryType cde = (IVPLMCoreDictionaryType)tadapt.getIVPLMCoreDictionaryBaseClass();
       if (cde == null)
        throw new RuntimeException("Type \"" + typename + "\" not found in PLM dictionary");
       if (!testAndFillExtQuery(ctx, extname, attrname, cde, false)) {
        fill(ctx, cde, extname != null && extname.length()>0 ? PLMDicoServices.PLMType2dicoExtensionType(ctx, extname) : null,
    		 attrname, mxArgs, a);
       }
     }

     // Only this constructor records the PLMQL attribute, so getPLMQLSelectable returns null for
     // objects built from dictionary objects.
     _plmqlAttr = a; // Save the PLMQL representation.
   }
   
   private boolean testAndFillExtQuery(Context ctx, String extname, String attrname, IVPLMCoreDictionaryType cde, boolean isUnicorn) {
   	boolean isHandle = false;
   
   	if (extname != null && !extname.isEmpty()) {
       // The || short-circuits, so the extension is only checked when the type is not
       // adapter-based.
       if (extname.equals(isUnicorn || IPLMDicoServices.isUnicornExtension(ctx, extname) ? "Interface/*" : "*")) {
   	    if (attrname == null)
   	     _pattern = MX_INTERFACE_ALL;
   	    else if (attrname.equals("*"))
   		 _pattern = MX_INTERFACE_ALL_ATTR_ALL;
   	    else
   	   	 throw new RuntimeException("Selecting a given attribute in all interfaces is not supported. Got extName:" + extname + ", attrName:" + attrname);
   	    
   	    _selectables = new String[]{"interface"};
   	    isHandle = true;
       } else if (attrname != null && attrname.equals("*")) {
       	String itfName = IPLMDicoServices.PLMExt2M1Itf(ctx, extname);

       	_pattern = MX_INTERFACE_ATTR_ALL;
       	StringBuilder sb = new StringBuilder();
       	sb.append("interface[").append(itfName).append("].").append("attribute");
       	_selectables = new String[]{sb.toString()};
       	isHandle = true;
       }
   	}
   	
   	if (isHandle) {
   	 _mapping = null;
   	 _parentMapping = null;
   	 // The type mapping exists only for core-dictionary types; cde is null on the adapter-based
   	 // path, so no lookup is made there.
   	 _typeMapping = isUnicorn ? null : (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, cde);
   	}
   	
   	return isHandle;
   }

   /**
    * Same wildcard handling as above, but it only recognises "*" and always looks up the type
    * mapping; the interface name comes from the list-based conversion, taking the first result.
    */
   private boolean testAndFillExtQuery(Context ctx, String extname, String attrname, IVPLMCoreDictionaryType cde) {
   	boolean isHandle = false;
   
   	if (extname != null && !extname.isEmpty()) {
       if (extname.equals("*")) {
   	    if (attrname == null)
   	     _pattern = MX_INTERFACE_ALL;
   	    else if (attrname.equals("*"))
   		 _pattern = MX_INTERFACE_ALL_ATTR_ALL;
   	    else
   	   	 throw new RuntimeException("Selecting a given attribute in all interfaces is not supported. Got extName:" + extname + ", attrName:" + attrname);
   	    
   	    _selectables = new String[]{"interface"};
   	    isHandle = true;
       } else if (attrname != null && attrname.equals("*")) {
       	List listeItf = new LinkedList();
       	listeItf.add(extname);
       	String itfName = (String) PLMDicoServices.PLMExt2M1Itf(ctx, listeItf).iterator().next();

       	_pattern = MX_INTERFACE_ATTR_ALL;
       	StringBuilder sb = new StringBuilder();
       	sb.append("interface[").append(itfName).append("].").append("attribute");
       	_selectables = new String[]{sb.toString()};
       	isHandle = true;
       }
   	}
   	
   	if (isHandle) {
   	 _mapping = null;
   	 _parentMapping = null;
   	 _typeMapping = (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, cde);
   	}
   	
   	return isHandle;
   }

   /**
    * Adapter-based fill. Relationship-path names pass through as they are; any other name is
    * looked up first on the extension, then on the type, and a MatrixException is thrown if
    * neither defines it. No mapping objects are kept, so all three mapping fields end up null.
    */
   private void fill(Context ctx, IPLMDictionaryEntityAdapter tadapt,
		  IPLMDictionaryExtensionAdapter vteAdapt,
          String attrname,
          Map mxArgs,
          Object whyMx) throws MatrixException {

     // basic attribute are not supported by "attribute[name]" mechanism => name

	 String[] selectables = null;

	 // Navigation expressions such as "to.name" are already valid selectables, so they are used
	 // verbatim as basic properties.
	 if (attrname.startsWith("to.") ||
	     attrname.startsWith("from.") ||
	     attrname.startsWith("frommid.") ||
	     attrname.startsWith("tomid.") ||
	     attrname.startsWith("fromrel.") ||
	     attrname.startsWith("torel."))
	 {
       _pattern = CBP_BASIC_PROPERTY;
       selectables = new String[] {attrname};
	 } else {

	  IPLMDictionaryAttributeAdapter atbadapter = null;

	  // first on extension, then on type
	  if (vteAdapt != null) {
	     atbadapter = vteAdapt.getAttribute(ctx, attrname);
	  }
	  
	  if (atbadapter == null) {
	     atbadapter = tadapt.getAttribute(ctx, attrname);
	  }

	  if (atbadapter == null) {
	     throw new MatrixException("Undefined attribute [" + attrname + "] on type [" +
	   		  tadapt.getName(ctx) + "]");
	  }
	  
	  _attrAdapter = atbadapter;
	     
	  // Basic attributes are selected by bare name; all others go through attribute[...], and
	  // multi-valued ones also fetch ".size" so the number of values is known. For example, a
	  // multi-valued V_Foo gives {"attribute[V_Foo]", "attribute[V_Foo].size"}.
	  if (atbadapter.isBasicAttribute()) {
	   // attribute that are not supported by attribute[] mechanism
		_pattern = CBP_BASIC_PROPERTY;
	    selectables = new String[] {attrname}; // !! no "attribute[" around
	  } else {
	    _pattern = CBP_ATTRIBUTE;
		if (atbadapter.isMultiValuated(ctx)) {
		  selectables = new String[] {"attribute[" + attrname + "]",
			           "attribute[" + attrname + "].size"};
		} else {
		  selectables = new String[] {"attribute[" + attrname + "]"};
		}
	  }
	 }

     // do not declare selectable if mechanism is to dump mx*Args
     if (mxArgs != null && mxArgs.containsKey(attrname.toUpperCase())) {
       _selectables = new String[0];
     } else {
       _selectables = selectables;
     }
     
     _mapping = null;
     _parentMapping = null;
     _typeMapping = null; 
   }	 
   
   /**
    * Core-dictionary fill. Hard-coded names win first; otherwise an attribute mapping is found on
    * the extension, then on the type's attributes, then on its defined relations. A visitor then
    * turns that mapping into selectables, and any mapping kind it does not handle throws.
    */
   private void fill(Context ctx, IVPLMCoreDictionaryType entity,
		  IVPLMCoreDictionaryExtensionType vte,
          String attrname,
          Map mxArgs,
          Object whyMx) {
     String[] selectables;
     
     Mapping_VPLM_ENTITY tmapping = (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, entity);
     
     String upperAtbName = null;
     // The upper-cased name is taken before the MATURITY_CURRENTSTATE rename below, so the
     // hard-coded lookup still uses the original key.
     if (attrname != null && attrname.length()>0)
    	 upperAtbName=attrname.toUpperCase();
     // MODEL ----------------------------------------------------------------
     if (attrname != null && attrname.equals("MATURITY_CURRENTSTATE"))
    	attrname = "current";
     // A null name gives a null key, which is not in the map, so any non-null entries imply a
     // non-null attrname.
     HardcodedEntry[] entries = (HardcodedEntry[])purePlmqlAttrs.get(upperAtbName);
     if (entries != null)
     {
        // Pour ttd.V_StreamDescriptors, il faut demander format ou format.file.name suivant l'étage vplm
        int idx = 0;
        // The second (V1) entry is used only when the type mapping has pattern 0 and its
        // stream-descriptor format is 1; in every other case, including a null type mapping, the
        // V0 entry is used.
        if(attrname.equalsIgnoreCase("V_STREAMDESCRIPTORS") && tmapping!=null && tmapping.getPattern(ctx)==0)
        	if(((Mapping_VPLM_CLASS) tmapping).getSDFormat(ctx) == 1)
        		idx = 1;
        selectables = entries[idx].selectables;
        _pattern = entries[idx].pattern;
        _mapping = null;
        _parentMapping = null;
        _typeMapping = tmapping;
     }
     else // use mapping--------------------------------------------            
     {        
      Mapping mapping = null;
      
      // An empty or null name leaves mapping null, which yields pattern ERROR and null
      // selectables.
      if (attrname != null && attrname.length() > 0) {
    	 if (vte != null) {
    		 Mapping_VPLM_ENTITY vteEntityMapping = (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, vte);
    		 if (vteEntityMapping != null) {
    			 // With an extension given, only the extension's own mapping is consulted, never
    			 // the type.
    			 mapping = vteEntityMapping.getAttributeMapping(ctx, vte.getAttribute(ctx, attrname));     
    		 }
    	 } else {
    	    IVPLMCoreDictionaryAttribute ca = entity.getAttribute(ctx, attrname); 
  		    if (ca != null) {
  			   if (tmapping != null)
  			     mapping = tmapping.getAttributeMapping(ctx, ca);
  		    } else // try dicorel
  		    {
  		    	IVPLMCoreDictionaryDefinedRelation dr = entity.getDefinedRelation(ctx, attrname);
  		        if (dr != null && tmapping != null) {
  		      	   mapping = tmapping.getRelationshipMapping(ctx, dr);
  		        }
  		    }
    	 }
      }
     
      if (mapping == null) {
        LOGGER.debug("PLMQLSelectableMapping = no mapping found for {}", whyMx);
      }
      
      // A one-slot array lets the anonymous visitor write its result, because a captured local
      // must be effectively final.
      final String[][] selectablesTab = new String[][]{null};
      
      if(mapping != null)
      {
        // get selectable according to pattern and fill other member
        // that could be useful later to have mapping specific info
        mapping.accept(new MappingVisitor() {
         public void visit_Mapping_VPLM_SIMPLE_BASIC(Mapping_VPLM_SIMPLE_BASIC m)
         {
           String sel =  m.getM1Basic(ctx);
           selectablesTab[0] = new String[]{sel};
         }
         public void visit_Mapping_VPLM_SIMPLE(Mapping_VPLM_SIMPLE m)
         {
           // Uses the same attribute[...] plus ".size" form as the adapter path, but with the
           // mapped attribute name.
           if (m.getVplmSimple(ctx).isMultiValuated(ctx)) {
             selectablesTab[0] = new String[]{"attribute[" +m.getM1Attribute(ctx).getName() + "]",
                     "attribute[" +m.getM1Attribute(ctx).getName() + "].size"};
           } else {
             selectablesTab[0] = new String[]{"attribute[" +m.getM1Attribute(ctx).getName() + "]"};
           }
         }
         // Constant mappings leave the slot null, so getSelectables returns an empty array.
         public void visit_Mapping_VPLM_SIMPLE_CONSTANT(Mapping_VPLM_SIMPLE_CONSTANT m)
         {
        	 // selectable = null (no need to fetch attribute)
         }
         public void visit_Mapping_VPLM_RELATIONSHIP(Mapping_VPLM_RELATIONSHIP m)
         {
           // relationship (maybe more than one result); do an object expression in to/from section
           String[] fromto = (m.getM1Direction(ctx)==0) ?
                   new String[]{"from", "to"} : new String[]{"to", "from"};
           String aliso = m.getM1Relationship(ctx).getName();
           selectablesTab[0] =
              new String[]{
               fromto[0] + "[" + aliso + "]." + fromto[1] + ".physicalid",
               fromto[0] + "[" + aliso + "]." + fromto[1] + ".logicalid",
               fromto[0] + "[" + aliso + "]." + fromto[1] + ".majorid",
               fromto[0] + "[" + aliso + "]." + fromto[1] + ".type" };
         }
         public void visit_Mapping_VPLM_RELATIONSHIP_END(Mapping_VPLM_RELATIONSHIP_END m)
         {
           // relationship end (max one result); can be handled like an attribute
           String prefix = m.getM1End(ctx) == 2 ? "from" : "to";
           selectablesTab[0] = new String[]{
               prefix + ".physicalid",prefix + ".logicalid",prefix + ".majorid",
               prefix + ".type"};       
         }
         public void visit_Mapping(Mapping m)
         {
           throw new RuntimeException("Unsupported mapping pattern : " + m.getPatternName(ctx));  
         }
        });
      }
      
      selectables = selectablesTab[0];

      _pattern = mapping != null ? mapping.getPattern(ctx) : ERROR;
      _mapping = mapping;
      _parentMapping = mapping != null ? mapping.getParent(ctx) : null;
      _typeMapping = tmapping;
     }

     // do not declare selectable if mechanism is to dump mx*Args
     if (mxArgs != null && mxArgs.containsKey(upperAtbName)) {
       _selectables = new String[0];
     } else {
       _selectables = selectables;
     }
   }	 
   
   public int getPattern()
   {
     return _pattern;
   }

   public String[] getSelectables()
   {
     // defensive copy
     if (_selectables != null) {
       // Returns a copy so callers cannot change the stored array; a null result, as for constant
       // mappings or ERROR, comes back as an empty array.
       return (String[])_selectables.clone();
     } 
     return new String[0];
   }

   public SimpleAttribute getPLMQLSelectable()
   {
     return _plmqlAttr;
   }
   
   public Mapping getMapping()
   {
     return _mapping;
   }

   /**
    * Null on the adapter-based path and when the core dictionary has no mapping for the type.
    */
   public Mapping getTypeMapping()
   {
     return _typeMapping;
   }

   public Mapping getParentMapping()
   {
     return _parentMapping;
   }
 }
