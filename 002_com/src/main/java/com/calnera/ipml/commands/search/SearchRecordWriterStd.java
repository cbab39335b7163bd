/*
 * Writes standard-search records, replacing three function outputs with values from the
 * SearchImplementationStd it wraps: Count writes computeCount, PageBoundaries writes each
 * remaining page boundary, and the interface-attribute function expands into attributes written as
 * if they were listed one by one.
 */
package com.calnera.ipml.commands.search;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLCountFunction;
import com.calnera.ipml.commands.common.IPMLInterfaceAttributeFunction;
import com.calnera.ipml.commands.common.IPMLPageBoundariesFunction;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

class SearchRecordWriterStd extends RecordWriter {
    
	private final SearchImplementationStd stmt;

	public SearchRecordWriterStd(SearchImplementationStd search) {
		super(search.stmt);
		this.stmt = search;

	}

	@Override
	protected void visit_IPMLCountFunction(IPMLCountFunction l) throws  MatrixException,
	IPMLException, IOException{
		int count = stmt.computeCount();
		out.writeFunction(l.getIPMLName(), count);
	}
 

	@Override
	protected void visit_IPMLPageBoundariesFunction(IPMLPageBoundariesFunction l) throws  MatrixException,
	IPMLException, IOException{

		IPMLSelectable a = (IPMLSelectable)  l.getArguments().get(0);
		out.openFunction("PageBoundaries(" + a.getIPMLName() + ")"); 
		String pgBoundary = null ;
		// Stops at the first null; computeNextPageBoundary returns null once it has drained and
		// closed the shared cursor, so later calls yield no boundaries.
		while((pgBoundary = stmt.computeNextPageBoundary())!= null) {
			out.writeValue(3, null, pgBoundary);
		}
		out.closeFunction();
}


	 @Override
	 protected void visit_IPMLInterfaceAttributeFunction(IPMLInterfaceAttributeFunction l)
			 throws MatrixException, IPMLException, IOException {
		
		// Each attribute is visited through this writer, as a listed attribute would be.
		List<IPMLAttribute> attributes = stmt.getInterfaceAttributes(currentObj, l.getInterface());
		for (IPMLAttribute obj:attributes) {
			obj.accept(this);
		}
		
	}



}
