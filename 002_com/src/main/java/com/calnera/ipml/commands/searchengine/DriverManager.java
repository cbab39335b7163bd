package com.calnera.ipml.commands.searchengine;

import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.jsystem.util.Sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class deals with managing all the drivers.
 * @filename "DriverManager.xml"
 */
public class DriverManager {
	
	/**
	 * inner class to store info about driver.
	 */
	public static class DriverInfo{
		private String _name = null;
		private String _classname = null;
		
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this._name = name;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return this._name;
		}
		
		/**
		 * @param name the class name to set
		 */
		public void setClassName(String name) {
			this._classname = name;
		}

		/**
		 * @return the class name
		 */
		public String getClassName() {
			return this._classname;
		}
		
		public String toString(){
			return "driver name=" + _name + " classname=" + _classname;
		}
	}
	

	/**
	 * Static and shared by every instance; it is filled only once, by the static initializer. It
	 * maps a statement name to a Vector of DriverInfo kept in file order.
	 */
	private static Hashtable _htDrivers = new Hashtable();
	

	private IPMLSession _session = null;
	
	/**
	 * Output Writer
	 */
	private static PrintWriter _log_writer;


	/**
	 * Prefix for message.
	 */
	private static String s_PrefixMsg = "DriverManager: ";
	/**
	 * Message prefix for warning
	 */
	private static String s_WarningType = "Warning: ";
	/**
	 * Message prefix for error
	 */
	private static String s_ErrorType = "Error: ";
	/**
	 * Flag for debug mode.
	 */
	private static boolean s_debugMode = false;
	
	/**
	 * Init static values  read from xml file.
	 */
	static
	{   
        // Init Log in System.out
        setLogWriter(new PrintWriter(System.out));
        
		// Any failure here is only printed. The class still loads with an empty table, and
		// getDrivers then returns empty sets.
		try {
			
			DocumentBuilderFactory dbFactory = null;
			DocumentBuilder dBuilder = null;
			Document doc = null;
			File fXmlFile = null;  
			InputStream fis = null;
			
			// check if we are in debug mode
			if(Sys.getEnvEx("DriverManagerDebug") != null){
				System.out.println(s_PrefixMsg + s_WarningType + "Debug Activated");
				s_debugMode = true;
			}

			// load the file
			String dm_path = Sys.getEnvEx("DriverManagerPath");
			if(dm_path == null){
				// The file is looked up at the root of the class path of DriverManager.
				fis = DriverManager.class.getResourceAsStream("/" + DriverManager.Prop_FileName);
				if(fis == null) {
					throw new FileNotFoundException(s_PrefixMsg+s_ErrorType+" Load properties file:"+DriverManager.Prop_FileName+" not found\n");
				}
			} else {
				// build a file
				String path = dm_path;
				File f = new File(path);
				// verify file's default parameters
				if(!f.exists()){
					println(s_PrefixMsg + s_ErrorType + "Input file:"+path+ " not exist");
					throw new FileNotFoundException(s_PrefixMsg+s_ErrorType+"Input file:"+path+ " not exist\n");
				}
				fXmlFile = f;		
				fis = new FileInputStream(fXmlFile);
			}
			
			// parse the xml file introduction level
			dbFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			try {
				// External entities are turned off where the parser allows it. A parser that lacks
				// these features keeps its defaults and parsing goes on.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// parser does not support these features; keep its defaults
			}
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(fis);

			doc.getDocumentElement().normalize();

			// parse the xml file statement level
			getDrivers(doc.getDocumentElement().getChildNodes());

			//println out the list
			dumpStatement();
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The DriverManager constructor with IPMLSession.
	 */
	public DriverManager(IPMLSession session) {
		_session = session;
	}
	
	/**
	 * to get the set of all driver for a statement name and expression.
	 * @param statementName
	 * @param exp the expression the drivers must support.
	 * @return a Set.
	 */
	public Set<ISearchDriver> getDrivers(String statementName, WSimpleExp exp ) {
		
		Set<ISearchDriver> dcList = new HashSet<ISearchDriver>();
		// An unknown statement name gives an empty set, not null.
		Vector drivers = getStatement(statementName);
		if(drivers == null) return dcList;
		
		Enumeration em = drivers.elements();
		
		// Drivers are loaded through the context class loader when there is one, otherwise through
		// Class.forName.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		while(em.hasMoreElements()){
			DriverInfo di = (DriverInfo)em.nextElement();
			String className = di.getClassName();
			ISearchDriver dc = null;
			try {
				// A new driver instance is created on every call with this session. A class that
				// fails to load or construct is logged and skipped, so it does not abort the
				// lookup.
				dc = (ISearchDriver)getNewInstance(loader, className, _session);
			} catch(Exception e) {
				println(s_PrefixMsg + s_WarningType + "getDrivers failed for:"+className.toString()+e.getMessage());
			}
			if(dc == null){
				println(s_PrefixMsg + s_WarningType + " impossible instanciation of driver:"+di.getName() + " ClassName:" + di.getClassName());
				continue;
			}
			// Only drivers whose doSupport accepts the expression are returned. The result is a
			// HashSet, so the driver order from the file is lost.
			if(dc.doSupport(exp))
				dcList.add(dc);
		}
		
		return dcList;
	}


	/**
	 * to put a <code>Vector</code> <code>driverName</code> <code>className</code>
	 * for the statement <code>statementName</code>.
	 * 
	 * @param statementName
	 * @param driverName
	 * @param className
	 * @return boolean.
	 */
	private static boolean putStatement(String statementName, String driverName, String className) {
		
		if(s_debugMode)
			println("putStatement istatement=" + statementName + " drivername=" + driverName + " classname=" + className);
		
		boolean done = true;
		
		// A statement or driver missing its name or class name is rejected, and the caller logs a
		// warning.
		if(statementName == null)	
			return false;
		
		if(driverName == null)	
			return false;
		
		if(className == null)	
			return false;
		
		Vector iStatement = (Vector)_htDrivers.get(statementName);
		if(iStatement == null){
			Vector dcList = new Vector();
			DriverInfo di = new DriverInfo();
			di.setClassName(className);
			di.setName(driverName);
			if(di != null) dcList.add(di);			
			_htDrivers.put(statementName, dcList);
		} else {
			DriverInfo di = new DriverInfo();
			di.setClassName(className);
			di.setName(driverName);
			if(di != null) iStatement.add(di);		
		}
		
		return done;
	}

    private static Vector getStatement(String statementName) {
    	if(statementName == null)
    		return null;
    	else if (_htDrivers == null)
    		return null;
    	else 
    		return (Vector)_htDrivers.get(statementName);
    }
    
    private static void dumpStatement(){
    	if(_htDrivers == null) return;

    	StringBuffer sb = new StringBuffer();
    	Set<String> keys = _htDrivers.keySet();
    	for(String statementName:keys) {
    		if(statementName == null) continue;
    		sb.append(s_PrefixMsg+ "statement=" + statementName);
    		Vector drivers = getStatement(statementName);
    		// The statement name comes from the key set, so getStatement never returns null here.
    		Enumeration em = drivers.elements();
    		while(em.hasMoreElements()){
    			DriverInfo di = (DriverInfo)em.nextElement();
    			sb.append(di.toString());
    		}
    		sb.append("\n");
    	}
    	println(sb.toString());
    }
    
    private static Object getNewInstance(ClassLoader loader,
            String classTotInstantiate,
            IPMLSession con)
    throws ClassNotFoundException,
           IllegalAccessException,
           InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        Class kklass = null;
        if (loader == null)
         kklass = java.lang.Class.forName(classTotInstantiate);
        else
         kklass = loader.loadClass(classTotInstantiate);
        // Drivers must have a public no-argument constructor. The session is then set through
        // setSession and not through the constructor.
        ISearchDriver kk = (ISearchDriver)kklass.getConstructor().newInstance();
        
        if (kk != null) {
        	kk.setSession(con);
        }     
        
        return (Object)kk;
    }

    /**
	 * get the LogWriter
	 */
	public static PrintWriter getLogWriter() {
		return _log_writer;
	}

	/**
	 * set the LogWriter
	 */
	public static void setLogWriter(PrintWriter writer) {
		_log_writer = writer;
	}

	private static void println(String str){
		if(_log_writer != null) {
			_log_writer.println(str);
			_log_writer.flush();
		}
	}
    
    /**
     * The file name to be interpreted.
     */
	public static final String Prop_FileName  = "DriverManager.xml";
    
	/**
	 * Get all the drivers of a given xml tree.
	 * @param <code>NodeList</code> nodelist.
	 */
	private static void getDrivers(NodeList nodlist) {

		for (int i = 0; i < nodlist.getLength(); i++) {

			Node nnode = nodlist.item(i);
			String val = nnode.getNodeName();
			if (val == null) continue;
			if (val.equalsIgnoreCase("statement") == true) {
				getStatement(nnode);
			}
		}
	}
  
	/**
	 * To get a Statement Tag for a given Node.
	 * @param <code>Node</code> nnode.
	 */
	private static void getStatement(Node nnode) {
		if (nnode.getNodeType() != Node.ELEMENT_NODE) 
			return;
	
		NamedNodeMap nmap = nnode.getAttributes();
		if (nmap == null) return;
		int len = nmap.getLength();
		// Each attribute named "name" (case-insensitive) registers all child driver elements under
		// that statement name. Statements without one are ignored.
		for (int i = 0; i < len; i++) {
			Node inode = nmap.item(i);
			if ((inode instanceof Node)) {
				String val = inode.getNodeName();
				if (val.equalsIgnoreCase("name") == true) {
					String statementName = inode.getNodeValue();
					NodeList nodlist = nnode.getChildNodes();
					DriverInfo di = null;
					for (int ii = 0; ii < nodlist.getLength(); ii++) {
						di = getDriver(nodlist.item(ii));
						if(di == null) continue;
						if(putStatement(statementName, di.getName(), di.getClassName()) == false)
							println(s_PrefixMsg+s_WarningType + "Initialisation driver "+di.getName()+" failed ");
					}
				}
			}
		}
	}
  
	/**
	 * To get a Driver Tag for a given Node.
	 * @param <code>Node</code> nnode.
	 */
	private static DriverInfo getDriver(Node nnode) {
		
		DriverInfo di = null;
		
		if (nnode == null) return di;
		if (nnode.getNodeType() != Node.ELEMENT_NODE) 
			return null;
	
		di = new DriverInfo();
		NodeList nodlist = nnode.getChildNodes();
		Node inode = null;
		String val = null;
		String valval = null;
		// A driver element that has no name or classname child gives a DriverInfo with null
		// fields, and putStatement then rejects it.
		if (nodlist == null) return di;
		for (int i = 0; i < nodlist.getLength(); i++) {
			inode = nodlist.item(i);
			val = inode.getNodeName();
			if (val.equalsIgnoreCase("name") == true) {
				valval = getDriverValue(inode);
				di.setName(valval);
			} else if(val.equalsIgnoreCase("classname") == true) {
				valval = getDriverValue(inode);
				di.setClassName(valval);
			}
	  	}
		
		return di;
	}
  
	/**
	 * to get a Value of this Deriver for a Statement.
	 * @param <code>Node</code> nnode.
	 */
	private static String getDriverValue(Node nnode) {

		NodeList nodlist = nnode.getChildNodes();
		// Only the first child's value is returned, usually the text node. An empty element gives
		// null.
		for (int i = 0; i < nodlist.getLength(); i++) {
			nnode = nodlist.item(i);
			String val = nnode.getNodeValue();
			return val;
		}
		return null;
	}

}
