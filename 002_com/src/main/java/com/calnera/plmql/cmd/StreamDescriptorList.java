/*
 * Typed list of StreamDescriptor over the list inherited from MultiValueAttribute. format writes
 * "[", then each descriptor's toString separated by commas, then "]", so an empty list prints [].
 */
package com.calnera.plmql.cmd;

public class StreamDescriptorList extends MultiValueAttribute{
  
   public StreamDescriptorList(StreamDescriptorList inStreams) {
       super(inStreams);
   }

   public StreamDescriptorList(int size) { 
       super(size);     
   }

   public void add(StreamDescriptor toadd)
   {
      list.add(toadd);
   }
   
   public StreamDescriptor get(int  i) {
       return (StreamDescriptor)list.get(i);
   }  
   
	/**
	 * display list of stream descriptors separated with ','
	 */
	public String format()
	{  
		StringBuffer buf = new StringBuffer(); 
		buf.append("["); 
		
		for(int i=0;i<list.size();i++){
			if(i != 0)
				buf.append(","); 
			
			StreamDescriptor sd = (StreamDescriptor)list.get(i);
			buf.append(sd.toString());
		} 
		buf.append("]"); 
		
		return buf.toString();

	}
}
