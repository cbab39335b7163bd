/*
 * Builds the tree of a driven expansion, where each node wraps a database object and holds a
 * parent link, a child set created on first use and a keyed data container. Children are added
 * only through the Create* methods, which reject null input and return null instead of adding a
 * node whose object already appears on the path to the top. Internal nodes are hidden from
 * callers: GetParentNode, GetRootNode and GetChildrenNodes(false) look through them to the nearest
 * non-internal nodes. A context path can be stored under DEN_keyContext, but only while the node
 * has no children.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.calnera.jsystem.util.Sys;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import matrix.db.ErrorObject;

/**
 * Driven Expand Node implementation
 *
 */
public class ENOVDrivenExpandNode implements ENOVIDrivenExpandNode
{
	/**
	 * Key under which SetContext stores the context data and GetContext and GetBareContext read it
	 * back.
	 */
	public static final String DEN_keyContext = "_DEN_CONTEXT_";

	private 		ENOVDrivenExpandNode 			m_pParentNode;
	/**
	 * Stays null until addChild creates it, so every reader treats null the same as having no
	 * children.
	 */
	private 		HashSet 						m_ChildrenNodes;
	private 		ErrorObject 					m_hObject;
	private 		boolean 						m_Internal;
	protected 		ENOVDrivenExpandNodeDataContainer 	m_Container;

	/**
	 * A relation node never equals a node; two other nodes are equal when their wrapped objects
	 * are equal by ErrorObject.equals.
	 */
	public boolean equals(Object rhs) {
		if (rhs instanceof ENOVDrivenExpandRelationNode)
			return false;
		if (rhs instanceof ENOVDrivenExpandNode) {
			return (((ENOVDrivenExpandNode) rhs).m_hObject.equals(m_hObject));
		} else
			return false;
	}

	// Accessible mais pas publique
	boolean GetInternal() {return m_Internal;}

	/**
	 * The container's put always stores the new data; false means the key already held a different
	 * data object, which has now been replaced.
	 */
	boolean AddData(String sName, ENOVDrivenExpandNodeData pData) {return m_Container.Add(sName, pData);}
	
	ENOVDrivenExpandNodeData GetData(String sName) {return m_Container.Get(sName);}

	public ENOVDrivenExpandNode(ENOVDrivenExpandNode pParent, ErrorObject hRoot, boolean internal)
	{
		m_pParentNode = pParent;
		m_hObject = hRoot;
		m_Internal = internal;
		m_ChildrenNodes = null;
		m_Container = new ENOVDrivenExpandNodeDataContainer();
	}

	public ENOVDrivenExpandNode(ENOVDrivenExpandNode pParent, ErrorObject hRoot)
	{
		this(pParent, hRoot, false);
	}

	/**
	 * A childless node removes itself from its parent, and then the parent checks itself the same
	 * way. For root→A→B with B childless, B is removed, then A (now empty) is removed, and the
	 * walk stops at the root because it has no parent.
	 */
	public void filterOutBranchMaybe() {
		if (areChildrenNodesEmpty() && m_pParentNode != null) {
			RemoveFromParent();
			m_pParentNode.filterOutBranchMaybe();
		}
	}
	
	private boolean areChildrenNodesEmpty() {
		return m_ChildrenNodes == null || m_ChildrenNodes.size() == 0;
	}
	
	/**
	 * Returns the nearest non-internal ancestor, or null when there is none.
	 */
	public ENOVIDrivenExpandNode GetParentNode()
	{		
		
		// Internal ancestors are skipped, as GetChildrenNodes skips internal children.
		ENOVDrivenExpandNode l_parent = m_pParentNode;
		
		while(l_parent != null) {
			
			if (l_parent.m_Internal == false) {
				return l_parent;
			}
			
			l_parent = l_parent.m_pParentNode;
			
		}
		
		return null;
	}

	/**
	 * Because the climb goes through GetParentNode, internal ancestors are never returned: for
	 * R(internal)→A→B, calling this on B gives A, and a node with no visible ancestor returns
	 * itself.
	 */
	public ENOVIDrivenExpandNode GetRootNode()
	{
		ENOVIDrivenExpandNode pNode = this;
		ENOVIDrivenExpandNode pUp = null;

		do
		{
			pUp=pNode;
			pNode = pUp.GetParentNode();
		}
		while(pNode!=null);

		return pUp;
	}

	public List GetChildrenNodes()
	{
		return GetChildrenNodes(false);
	}

	public List GetTreeNodes()
	{
		return this.GetTreeNodesRecurse(false);
	}

	public ErrorObject GetObject() {return m_hObject;}

	/**
	 * Returns a fresh copy of the stored path, or null when SetContext was never called on this
	 * node.
	 */
	public List GetContext()
	{
		List aRet = null;
		ENOVDrivenExpandNodeData pData = GetData(DEN_keyContext);
		if(null != pData)
		{
			ENOVDrivenExpandNodeContextData pMCData = (ENOVDrivenExpandNodeContextData)pData;
			Sys.Assert(null != pMCData);
			aRet = pMCData.GetContextPath();
			Sys.Assert(aRet.size() > 0);
		}
		return aRet;
	}

	/**
	 * Unlike GetContext, this returns the stored data object itself rather than a copy of its
	 * path.
	 */
	public ENOVDrivenExpandNodeContextData GetBareContext()
	{
		ENOVDrivenExpandNodeContextData pMCData = null;
		ENOVDrivenExpandNodeData pData = GetData(DEN_keyContext);
		if(null != pData)
		{
			pMCData = (ENOVDrivenExpandNodeContextData)pData;
			Sys.Assert(null != pMCData);
			Sys.Assert(pMCData.GetContextPath().size() > 0);
		}
		return pMCData;
	}

	public boolean RemoveFromParent()
	{
		// The removal matches the child through the HashSet; the result is true whenever the
		// parent has a child set, whether or not this node was in it. The node keeps its own
		// parent link afterwards.
		if((null != m_pParentNode) && (null != m_pParentNode.m_ChildrenNodes))
		{
			m_pParentNode.m_ChildrenNodes.remove(this);
			return true;
		}
		return false;
	}

	// Walks up from this node through its ancestors looking for the given object
	public boolean LookForCycle(Object hObject)
	{
		Sys.Assert(null != hObject);
		
		ENOVDrivenExpandNode pNode = this;
		while(null != pNode)
		{
			ENOVDrivenExpandNode pUp = (ENOVDrivenExpandNode)pNode;
			Sys.Assert(null != pUp);
			// The check uses reference identity, not equals, and starts at this node, so for root
			// A with child B, B.CreateChildNode(A) finds A and returns null.
			if(hObject == pUp.m_hObject)
			return true;
			pNode = pUp.m_pParentNode;
		}
		return false;
	}

	public ENOVIDrivenExpandNode CreateChildNode(ErrorObject hObject, boolean internal)
	{
		ENOVIDrivenExpandNode pRet = null;
		if(null == hObject)
		{
			throw new IllegalArgumentException("Info: Invalid input object argument");
		}
		
		// When a cycle is found nothing is added and null is returned, so callers must check the
		// result.
		if(!LookForCycle(hObject))
		{
			ENOVDrivenExpandNode pNode;
			pNode = new ENOVDrivenExpandNode(this, hObject, internal);

			Sys.Assert(addChild(pNode));

			pRet = pNode;
		}
		
		return pRet;
	}

	public ENOVIDrivenExpandNode CreateChildRelationNode(ErrorObject hObject, List aPath, IVPLMCoreDictionaryEnumerator iDicoRefByPath, IVPLMCoreDictionaryEnumerator iDicoRefByType, boolean internal)
	{
		ENOVIDrivenExpandNode pRet = null;
		
		if(null == hObject)
		{
			throw new IllegalArgumentException("Info: Invalid input object argument");
		}
		
		// The object is checked before the path; a null aPath throws NullPointerException here
		// rather than IllegalArgumentException.
		if (0 == aPath.size())
		{
			throw new IllegalArgumentException("Info: Invalid input path argument");
		}
		
		if(!LookForCycle(hObject))
		{
			ENOVDrivenExpandRelationNode pNode;
			pNode = new ENOVDrivenExpandRelationNode(this, hObject, internal, aPath, iDicoRefByPath, iDicoRefByType);
			Sys.Assert(null != pNode);

			Sys.Assert(addChild(pNode));

			pRet = pNode;
		}
		
		return pRet;
	}
	
	public ENOVIDrivenExpandNode CreateChildRelationNode(ErrorObject hObject, ENOVLinkListImpl.ILinkItem linkItem, boolean internal)
	{
		ENOVIDrivenExpandNode pRet = null;

		if(null == linkItem) {
			throw new IllegalArgumentException("Info: Invalid input object argument");
		}

		// The path is read from the link item's main relationship only to check that it is
		// non-empty; the node itself is built from the link item.
		List aPath = linkItem.getMainSR().getPathElements();
		
		if(null == hObject)
		{
			throw new IllegalArgumentException("Info: Invalid target object argument");
		}
		
		if (0 == aPath.size())
		{
			throw new IllegalArgumentException("Info: Invalid input path argument");
		}
		
		if(!LookForCycle(hObject))
		{
			ENOVDrivenExpandRelationNode pNode;
			pNode = new ENOVDrivenExpandRelationNode(this, hObject, internal, linkItem);
			Sys.Assert(null != pNode);
			Sys.Assert(addChild(pNode));
			pRet = pNode;
		}
		
		return pRet;
	}

	public ENOVIDrivenExpandNode CreateChildExtensionNode(ErrorObject hObject, String sExtensionName, boolean internal)
	{
		ENOVIDrivenExpandNode pRet = null;
		if(null == hObject){
			throw new IllegalArgumentException("Info: Invalid input extension argument.");
		}
		
		// A null extension name throws NullPointerException here; only an empty name gets the
		// IllegalArgumentException.
		if (sExtensionName.length() == 0){
			throw new IllegalArgumentException("Info: Invalid input extension name.");
		}
		
		if(!LookForCycle(hObject))
		{
			ENOVDrivenExpandExtensionNode pNode;
			pNode = new ENOVDrivenExpandExtensionNode(this, hObject, internal, sExtensionName);
			Sys.Assert(null != pNode);
			ENOVIDrivenExpandNode pChild = pNode;
			Sys.Assert(null != pChild);
			Sys.Assert(addChild(pChild));

			pRet = pChild;
		}
		return pRet;
	}

	public List GetChildrenNodes(boolean local) 
	{
		List aRet = new ArrayList();

		// With local set, all direct children are returned, internal ones included, in HashSet
		// order.
		if (true == local)
		{
			if (m_ChildrenNodes != null)
			{
				Iterator iteratorNodes = m_ChildrenNodes.iterator();
				while (iteratorNodes.hasNext())
				{
					ENOVIDrivenExpandNode pChild = (ENOVIDrivenExpandNode)iteratorNodes.next();
					aRet.add(pChild);
				}
			}
		}
		else
		{
			ENOVDrivenExpandNode pNode = this;
			Sys.Assert(null != pNode);
			
			List aTodo = new ArrayList();
			List aDone = new ArrayList();
			aTodo.add(pNode);

			// Breadth-first walk: internal children are traversed, the others are collected
			while(aTodo.size() > 0)
			{
				aDone = new ArrayList();
				Iterator itTodo = aTodo.iterator();
				while(itTodo.hasNext())
				{
					ENOVIDrivenExpandNode pUp = (ENOVIDrivenExpandNode)itTodo.next();
					Sys.Assert(null != pUp);
					pNode = (ENOVDrivenExpandNode)pUp;
					Sys.Assert(null != pNode);
					if(pNode.m_ChildrenNodes != null)
					{
						Iterator iteratorNodes = pNode.m_ChildrenNodes.iterator();
						while(iteratorNodes.hasNext())
						{
							ENOVIDrivenExpandNode pChild = (ENOVIDrivenExpandNode)iteratorNodes.next();
							Sys.Assert(null != pChild);
							ENOVDrivenExpandNode pChildN = (ENOVDrivenExpandNode)pChild;
							Sys.Assert(null != pChildN);
							if(false == pChildN.m_Internal)
							{
								aRet.add(pChild);
							}
							else
							{
								aDone.add(pChild);
							}
						}
					}
				}
				// Only internal children make up the next level, so the children of a collected
				// non-internal node are not visited.
				aTodo = aDone;
			}
		}
		return aRet;
	}
	
	/**
	 * Builds a depth-first list in which each child is followed by its own subtree; with local
	 * false, internal nodes are passed over at every level.
	 */
	public List GetTreeNodesRecurse(boolean local)
	{
	    List aRet = new ArrayList();
	    
	    List aChild = this.GetChildrenNodes(local);
	    
		int nCount = aChild.size();
		for(int idx = 0; idx < nCount; ++idx) {
			
			ENOVIDrivenExpandNode pChild = (ENOVIDrivenExpandNode)aChild.get(idx);

			Sys.Assert(null != pChild);

			aRet.add(pChild);
			
			ENOVDrivenExpandNode pChild2 = (ENOVDrivenExpandNode)pChild;
		
			Sys.Assert(null != pChild2);
		
			List aChild2 = pChild2.GetTreeNodesRecurse(local);
		
			aRet.addAll(aChild2);
		
		}
		return aRet;
	}
	
	/**
	 * SetContext must be called before any child is added, for example right after building a root
	 * node.
	 */
	public void SetContext(List paMatrixContext)
	{
		int nChildrenNodes = (null == m_ChildrenNodes)? 0 : m_ChildrenNodes.size();
		
		if(nChildrenNodes > 0)
		{
			throw new IllegalArgumentException("Problem: The context of a node with children Nodes cannot be defined.");
		}
		
		if(0 == paMatrixContext.size())
		{
			throw new IllegalArgumentException("Problem: Invalid input context.");
		}
		
		// A second call with different data replaces the earlier data and then throws, because Add
		// reports a different previous value.
		if(!AddData(DEN_keyContext, new ENOVDrivenExpandNodeContextData(paMatrixContext)))
		{
			throw new RuntimeException("Problem: An error occured while storing context.");
		}
	}

	public static ENOVIDrivenExpandNode CreateRootNode(ErrorObject hObject)
	{
		if(null == hObject) {
			throw new IllegalArgumentException("Info: Invalid input argument.");
		}
		return new ENOVDrivenExpandNode(null,hObject);
	}
	
	// ---------------------------------------------------------------------
	// Private services
	// ---------------------------------------------------------------------

	private boolean addChild(ENOVIDrivenExpandNode aChild)
	{
		// Returns false when an equal child is already in the set, which leaves the set unchanged.
		if (m_ChildrenNodes == null)
			m_ChildrenNodes = new HashSet();
		
		return m_ChildrenNodes.add(aChild);
	}
}
