package com.calnera.ipml.commands.searchengine;

import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.common.itf.IRecordIterator;

import java.util.List;

/**
 * Interface for Driver.
 */
public interface ISearchDriver {
	
	/**
	 * DriverManager calls this right after the no-argument constructor, before doSupport or
	 * getIterator.
	 */
	public void setSession(IPMLSession session);
	
	public void setStatement(IPMLExecuteStatement stmt);
	
	/**
	 * Version of Interface.
	 * @return int
	 */
	public int getVersion();
	
	/**
	 * Name of the Driver.
	 * @return String
	 */
	public String getDriverName();
	
	/**
	 * Test if the driver implentation support the <code>WSimpleExp</code>.
	 * @param e to support.
	 * @return boolean.
	 */
	public boolean doSupport(WSimpleExp e);
	
	/**
	 * Test if the driver implentation support the <code>IPMLSelectable</code>.
	 * @param att to support.
	 * @return boolean.
	 */
	public boolean doSupport(IPMLSelectable att);
	
	/**
	 * iterator.
	 * @return an iterator.
	 */
	public IRecordIterator getIterator(List<IPMLEntity> searchEntities,
			                    List<IPMLSelectable> selectList,
			                    WExp whereExp,
			                    SearchOptions options) throws SearchDriverException;
	
	/**
	 * iterator.
	 * @return an iterator.
	 */
	public IRecordIterator getIterator(List<IPMLEntity> searchEntities, List<IPMLSelectable> selectList, WExp whereExpression, IRecordIterator resultRecordIterator, SearchOptions options) throws SearchDriverException;

}
