/*
 * Runs a named operation through the expression engine and streams its outputs to a record-set
 * writer. The binding registered for the operation picks the path: EKL procedures run through
 * Completion, while web-service and Java bindings go through an evaluator built from generated
 * operation arguments. Each path checks the signature first, matches the outputs by position to
 * the declared output names and writes them value by value. Engine text goes both to the error
 * manager as PCS info and to the trace log. Exceptions become a global error, client tasks are
 * flushed, and the result reports whether the transaction escaped being aborted.
 */
package com.calnera.plmql.cmd.execute;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationEvaluator;
import com.lanvebex.EKLEngine.OperationTracker;
import com.lanvebex.EKLEngine.ResourcesManager;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.completion.lib.Completion;
import com.lanvebex.JavaEngine.JavaEvaluator;
import com.lanvebex.WSEngine.WSEvaluator;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMRecordSetWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ExecuteQL : entry point for executing a EKL program ...
 */
public class ExecuteQL
{
  /**
   * Parameter key whose value switches on verbose engine output when it is exactly the string
   * true.
   */
  public static final String _VerboseMode_="VERBOSE_MODE";
  public static final String _ExecuteMode_="EXECUTE_MODE";

  public static boolean execute(Context context, String OperationName, List Arguments, PLMDataSetWriter writer, Map parameters) throws MatrixException,IOException
  {
	  Logger logger = LoggerFactory.getLogger("expressionengine");	  
	  // A local transaction manager that only remembers whether cancelTransaction was called;
	  // initTransaction resets that flag and cleanUpData does nothing. The writer passed alongside
	  // it receives the error output.
	  ErrorManager error=new ErrorManager(new ITransactionManager(){
		private boolean _isTransactionCanceled=false;
		public void cancelTransaction(){_isTransactionCanceled=true;}
		public void initTransaction(){_isTransactionCanceled=false;}
		public boolean isTransactionCanceled(){return _isTransactionCanceled;}
		public boolean noCheckDuplicateNames(){return false;}
		public void cleanUpData(){}
	  },writer);
	
	  StringBuffer sb = new StringBuffer();
	  boolean verbose =false;
	  // Verbose mode needs the exact value true; any other text, other letter case, or a missing
	  // key leaves it off.
	  if (parameters.get(_VerboseMode_)!=null)
	  {
		  verbose = (parameters.get(_VerboseMode_).equals("true"));
	  }
	  
	  try
	  {
			// The binding code chooses the branch: 1 for EKL, 2 for web service, 3 for Java. Any
			// other value throws, and the outer catch posts that as a global error.
			int iBinding = ResourcesManager.getSingleton().getBinding(context, OperationName);
			switch (iBinding) {
			case 1: // EKL
				try {

					ResourcesManager.getSingleton().checkSignature(context, OperationName, Arguments);		
					PLMIDSet output = Completion.ExecuteEKLPLMProcedure(context, OperationName, Arguments, verbose, sb);		
					String[] asOutputNames = ResourcesManager.getSingleton().getOutputArguments(context, OperationName);
					if (null != output)
					{
						// An array result supplies one value per declared output name, in order,
						// and the two counts must agree. A single non-array result needs exactly
						// one declared output. For example, two declared names with a
						// three-element array throw a mismatch.
						if (output.getClass().isArray())
						{
							if (asOutputNames.length!=((Object[])(Object)output).length) 
								throw new RuntimeException("output length mismatch");	
							for (int i=0;i<((Object[])(Object)output).length;i++)
							{
								Object current_output = ((Object[])(Object)output)[i];
								((PLMRecordSetWriter)writer).openOutputForWrite(asOutputNames[i]);
								writeValue((PLMRecordSetWriter)writer,current_output);
								((PLMRecordSetWriter)writer).closeOutput();
							}					
						}
						else 
						{	
							if (asOutputNames.length!=1) 
								throw new RuntimeException("output length mismatch");	
							((PLMRecordSetWriter)writer).openOutputForWrite(asOutputNames[0]);
							writeValue((PLMRecordSetWriter)writer,output);
							((PLMRecordSetWriter)writer).closeOutput();		
						}
					}
		
					error.PostPCSInfo(sb.toString());						
				}
				finally  
				{
					// The collected engine text is traced even when execution throws.
					logger.trace(sb.toString());					
				}
				
				break;
			case 2: // WebService
			case 3: // Java
				Object output = null;
				OperationTracker tracker = null;
				try {
					
					ResourcesManager.getSingleton().checkSignature(context, OperationName, Arguments);
	
					// insert Context object as an argument if binding = Java
					
					if ((3 == iBinding) && ( (Arguments.size()==0) || (!(Arguments.get(0) instanceof matrix.db.Context)) ) ) Arguments.add(0,context);
					
					// construct the evaluation helper
					
					OperationArguments argsEval = ResourcesManager.getSingleton().generateOperationArguments(context, OperationName, Arguments);
	
					// using the right evaluation helper
					
					if (2 == iBinding) tracker = new WSEvaluator();
					else if (3 == iBinding) tracker = new JavaEvaluator();	
					
					// evaluate
					
					output = ((OperationEvaluator)tracker).evaluate(argsEval);

					// get the names of the outputs
					
					String[] asOutputNames = ResourcesManager.getSingleton().getOutputArguments(context, OperationName);
	
					if (null!=output)
					{
						// if we have an array and and array of outputs
						if (output.getClass().isArray())
						{
							// checks the number of outputs
							if (asOutputNames.length!=((Object[])output).length) throw new RuntimeException("output length mismatch");	
							// dump in the stream all the outputs concatenated 
							for (int i=0;i<((Object[])output).length;i++)
							{
								Object current_output = ((Object[])output)[i];
								((PLMRecordSetWriter)writer).openOutputForWrite(asOutputNames[i]);
								writeValue((PLMRecordSetWriter)writer,current_output);
								((PLMRecordSetWriter)writer).closeOutput();
							}					
						}
						else 
						{	
							if (asOutputNames.length!=1) throw new RuntimeException("output length mismatch");	
							((PLMRecordSetWriter)writer).openOutputForWrite(asOutputNames[0]);
							writeValue((PLMRecordSetWriter)writer,output);
							((PLMRecordSetWriter)writer).closeOutput();		
						}
					}			
	
					// Statistics are appended only after the outputs are written, so they reach
					// the PCS info message only when writing succeeded.
					argsEval.printStatistics(sb,verbose);
					error.PostPCSInfo(sb.toString());						
				}
				finally 
				{
					logger.trace(sb.toString());					
				}
			break;
			default /* UNDEFINED */:throw new RuntimeException("Undefined binding for '"+OperationName+"'");
		}		
	} catch (Exception e){error.PostGlobalError(e);}
	  // Client tasks are refreshed, passed to the error-log flush, then cleared, so the next call
	  // on this context starts with none.
	  context.updateClientTasks();
	  error.flushErrorLog(context.getClientTasks());
	  context.clearClientTasks();
	  return !error.isTransactionAborted();
  }
  
  
  /**
   * Flattens the value recursively: arrays and PLMIDSets are expanded element by element, a PLMID
   * is written as a PLMID value, and anything else is written as text in its own value element. A
   * null writes an empty value element. A string already wrapped as a CDATA section is written
   * unchanged, while other text is normalized first.
   */
  private static void writeValue (PLMRecordSetWriter writer, Object o) throws MatrixException,IOException
  {
	  
		if ((null!=o)&&(o.getClass().isArray()))
			{
			Object[] currentArrValue=(Object[])o;
			for (int j=0;j<currentArrValue.length;j++) writeValue(writer,currentArrValue[j]);
			}
		else if (o instanceof PLMIDSet)
				{
					Iterator it = ((PLMIDSet)o).getIterator();
					while (null!=it&&it.hasNext()) writeValue(writer,it.next());
				}
				else 
				{
					if (o instanceof PLMID)
					{
						writer.openValForWrite();
						writer.writePLMID((PLMID)o);
						writer.closeVal();
					}
					else
					{
						writer.openValForWrite();
						if (null!=o) 
							{
								String s = o.toString();
								if (s.startsWith("<![CDATA[") && s.endsWith("]]>"))
									writer.write(s);
								else
									writer.write(MatrixPLMQL.normalize(s));
							}
						
						writer.closeVal();								
					}
				}
  }
  

}
