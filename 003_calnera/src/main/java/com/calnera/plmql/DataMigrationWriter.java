package com.calnera.plmql;

import com.calnera.jsystem.util.ExceptionUtils;

import java.io.IOException;

import matrix.db.MatrixWriter;

/**
 * Cette classe propose des wrapper autour du MatrixWriter
 * Un mecanisme d'ecriture console a été fait pour pouvoir invoquer les
 * DataMigrations entre 2 modeles n'importe quand, sans outil specifique
 * Le developpeur n'a qu'a passer 'null' a la place de la reference sur le 'MatrixWriter'
 */
public final class DataMigrationWriter
{
	/**
	 * When null, every write goes to the console instead, so a migration can run without a
	 * server-side writer.
	 */
	private MatrixWriter _matrixwriter;

	public DataMigrationWriter(MatrixWriter mw){ _matrixwriter = mw; }
	public void setMatrixWriter(MatrixWriter mw){ _matrixwriter = mw; }

	//----------- int
	public void write(int cInt) throws IOException { write((Integer.valueOf(cInt)).toString()); }
	public void writeln(int cInt) throws IOException { writeln((Integer.valueOf(cInt)).toString()); }
	//----------- double
	public void write(double cDouble) throws IOException { write((Double.valueOf(cDouble)).toString()); }
	public void writeln(double cDouble) throws IOException { writeln((Double.valueOf(cDouble)).toString()); }
	//----------- long
	public void write(long cLong) throws IOException { write((Long.valueOf(cLong)).toString()); }
	public void writeln(long cLong) throws IOException { writeln((Long.valueOf(cLong)).toString()); }
	//----------- String
	public void write(String str) throws IOException
	{
		// A null str throws NullPointerException here, but with no writer it prints "null"
		// instead.
		if(null != _matrixwriter) _matrixwriter.write(str.toCharArray());
		else System.out.print(str);
	}
	public void writeln(String str) throws IOException
	{
		// The newline is appended before writing because MatrixWriter has no println; with no
		// writer, System.out.println adds the line separator.
		if(null != _matrixwriter) _matrixwriter.write((str+"\n").toCharArray());
		else System.out.println(str);
	}
	//----------- Management
	public void flush() throws IOException 	{ if(null != _matrixwriter) _matrixwriter.flush(); }
	/**
	 * Closing only touches the wrapped writer; with no writer, flush and close do nothing and the
	 * console stays open.
	 */
	public void close() throws IOException 	{ if(null != _matrixwriter) _matrixwriter.close(); }
	//----------- Exception
	public void write(Exception e) throws IOException
	{
		if(null != _matrixwriter)
		{
			// On the writer path the stack trace comes first, then the exception's own toString,
			// each under its own header.
			String str = ExceptionUtils.getStackTrace(e);
			String str_exc = e.toString();
			_matrixwriter.write("\n[ STACK ]\n");
			_matrixwriter.write(str.toCharArray());
			_matrixwriter.write("\n");
			_matrixwriter.write("\n[ EXCEPTION ]\n");
			_matrixwriter.write(str_exc);
			_matrixwriter.write("\n");
		}
		else
		{
			// With no writer, the trace goes to standard error, not standard output, so it can
			// interleave out of order with the console messages.
			e.printStackTrace();
		}
	}
	
}
