package com.calnera.plmql.cmd.query;

import com.calnera.jsystem.util.Sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QueryTrace
{
	private static final XLogger LOGGER = XLoggerFactory.getXLogger("VPMQUERY");

	private boolean	 _active = false;
	private boolean	 _initActive = false;
	private String _prefix = "";
	private static final int LINEMAXLENGTH=512;

	private void initSysEnv()
	{
		String status = Sys.getEnvEx("MX_VPMQUERYTRACE");
		if(status==null)
			status="";
		if(status.equalsIgnoreCase("on"))
		{
			_active=true;
			_initActive=true;
		}
	}

	public QueryTrace()
	{
		super();
		initSysEnv();
	}

	private boolean isActive(Context context)
	{
		if (!_initActive)
		{
			String status = "";
			try
			{
				status = Environment.getValue(context, "MX_VPMQUERYTRACE");
			}
			catch (MatrixException mex)
			{
				LOGGER.error("Cannot get context value of MX_VPMQUERYTRACE: {} ", mex.getMessage());
				LOGGER.catching(mex);
			}
			if (status == null) status = "";
			_active = status.equalsIgnoreCase("on");
			_initActive = true;
		}
		return _active;
	}

    private void updatePrefix(Context context, String...strings)
    {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
		Thread currentThread = Thread.currentThread();
		_prefix = sdf.format(d)+"\tVPMQUERY"+"\t" + "t@" + currentThread.getId() + "\tcontext@" + objectId(context)+"\t" ;
		for (String s : strings)
			_prefix+=s + "\t";
    }

	private void print(String...strings)
	{
		for (String string : strings)
		{
			for (String str : string.split("\n"))
			{
				if(str.length()>=LINEMAXLENGTH)
				{
					System.out.println(_prefix + str.substring(0,LINEMAXLENGTH));
					String remaining=str.substring(LINEMAXLENGTH);
					while(remaining.length()>=LINEMAXLENGTH)
					{
						System.out.println(_prefix + "  " + remaining.substring(0,LINEMAXLENGTH));
						remaining=remaining.substring(LINEMAXLENGTH);
					}
					System.out.println(_prefix + "  " + remaining);
				}
				else
					System.out.println(_prefix + str);
			}
		}
	}

    private String getContextString(Context context)
    {
    	if( context == null)
    		return "NULL";
    	String rv = "context@"+objectId(context)+"=>";
    	try
    	{
    	    rv += "application:"+context.getApplication();
    	}
    	catch(MatrixException mex)
    	{
    	    rv += "application:EXCEPTION "+mex.getMessage();
    	}
    	rv+= ",locale:"+context.getLocale();
    	rv+= ",vault:"+context.getVault();
    	rv+= ",user:"+context.getUser();
    	rv+= ",role:"+context.getRole();
    	rv+= ",tenant:"+context.getTenant();
    	return rv;
    }
	private void printBOWS(BusinessObjectWithSelect bows)
	{
		if(bows==null)
		{
			print("NULL");
			return;
		}
		Vector keys = bows.getSelectKeys();
		Vector values = bows.getSelectValues();
		short types[] = bows.getSelectTypes();
		print("{");
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			String value = (String) values.get(i);
			value = value.replace('\u0007', ';');
			print("key:"+key+", value:["+value+"], type:"+types[i]);
		}
		print("}");

	}

	private void printROWS(RelationshipWithSelect rows)
	{
		if(rows==null)
		{
			print("NULL");
			return;
		}
		Vector keys = rows.getSelectKeys();
		Vector values = rows.getSelectValues();
		short types[] = rows.getSelectTypes();
		print("{");
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			String value = (String) values.get(i);
			value = value.replace('\u0007', ';');
			print("key:"+key+", value:["+value+"], type:"+types[i]);
		}
		print("}");
	}

	public void printErrorObject(String tag,Context context,ErrorObject errorObject)
	{
		if(!isActive(context))
			return;
		synchronized (QueryTrace.class)
		{
			updatePrefix(context, tag);
			if(errorObject instanceof BusinessObjectWithSelect)
				printBOWS((BusinessObjectWithSelect)errorObject);
			else if(errorObject instanceof RelationshipWithSelect)
				printROWS((RelationshipWithSelect)errorObject);
		}
	}


	private String objectId(Object object)
	{
		if(object==null)
			return "NULL";
		return Integer.toHexString(System.identityHashCode(object)).toString();
	}

	public void printQuery(String tag,Context context,Object query, String vaultPattern, String typePattern, String whereExpression)
	{
		if(!isActive(context))
			return;
		synchronized (QueryTrace.class)
		{
			updatePrefix(context, tag,"query@"+objectId(query));
			print(getContextString(context));
			print(
					"vault:"+vaultPattern,
					"type:"+typePattern,
					"whereExpression:"+whereExpression
				 );
		}
	}

	public void printQueryIterator(String tag,Context context,Object query,Object queryIterator, StringList busSelects,
			StringList relSelects, int pageSize)
	{
		if(!isActive(context))
			return;

		synchronized (QueryTrace.class)
		{
			updatePrefix(context, tag, "query@"+objectId(query),"queryIterator@"+objectId(queryIterator));
			print(getContextString(context));
			StringBuffer buffer=new StringBuffer();
			buffer.append("selectList:");
			buffer.append("[");
			Iterator<String> itr=busSelects.iterator();
			while(itr.hasNext())
			{
				buffer.append(itr.next());
				if(itr.hasNext())
					buffer.append(',');
			}
			buffer.append(']');
			print(buffer.toString());

			buffer=new StringBuffer();
			buffer.append("orderByList:");
			buffer.append("[");

			itr=relSelects.iterator();
			while(itr.hasNext())
			{
				buffer.append(itr.next());
				if(itr.hasNext())
					buffer.append(',');
			}
			buffer.append(']');
			print(buffer.toString());
			print("pageSize:"+pageSize);
		}
	}

	public void printQueryIteratorClose(String tag,Context context,Object queryIterator)
	{
		if(!isActive(context))
			return;
		synchronized (QueryTrace.class)
		{
			updatePrefix(context, tag);
			print("queryIterator@"+objectId(queryIterator));
		}
	}

	public void printGetSelectRelationshipData(String tag,Context context,String[] ids,StringList selectList)
	{
		printGetSelectBusinessObjectData(tag, context, ids, selectList);
	}

	public void printGetSelectBusinessObjectData(String tag,Context context,String[] ids,StringList selectList)
	{
		if(!isActive(context))
			return;
		synchronized (QueryTrace.class)
		{
			updatePrefix(context, tag);
			print(getContextString(context));
			StringBuffer buffer=new StringBuffer();
			buffer.append("ids:");
			buffer.append("[");
			for(int i=0;i<ids.length;i++)
			{
				buffer.append(ids[i]);
				if(i<ids.length-1)
					buffer.append(',');
			}
			buffer.append(']');
			print(buffer.toString());
			buffer=new StringBuffer();
			buffer.append("selectList:");
			buffer.append("[");
			Iterator<String> itr=selectList.iterator();
			while(itr.hasNext())
			{
				buffer.append(itr.next());
				if(itr.hasNext())
					buffer.append(',');
			}
			buffer.append(']');
			print(buffer.toString());
		}

	}
}
