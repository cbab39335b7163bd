package com.lanvebex.WSEngine;

import com.lanvebex.jsystem.ws.IMethodCall;
import com.lanvebex.jsystem.ws.ServiceProxyFactory;
import com.calnera.jsystem.ws.IXmlDeserializer;
import com.calnera.jsystem.ws.IXmlSerializer;

import java.util.Properties;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements a simple WSWrapper.
 * It makes use of the super class invoke method, and provide the implementation
 * of the getProxy() method according to the configuration set in the constructor.  
 *
 */
public class WSWrapperImpl extends WSWrapper {
	

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(WSWrapperImpl.class);
    
	
	
	// To determine the service version to use
    private  Properties   _configuration   = null;
    /**
     * These are read once in the constructor; changing _configuration later has no effect on
     * getProxy().
     */
    private  String          _SERVICE_ID_      = null;
    private  String          _END_POINT_URI_   = null;
    private  String          _CONFIG_NAME_     = null;
    private  String          _METHOD_NAME_     = null;

    
    
    /**
     * Creates an instance of the class. The distant service to use is described by some properties.
     * Those properties are set in this constructor.
     */
    public WSWrapperImpl() {
    	
    	_configuration = new Properties();
    	_configuration.put("WSWrapperImpl.serviceId",		"ping");
        _configuration.put("WSWrapperImpl.endpointUri",		"http://ws-host.example:8091/ematrix/webservice?id=ping");
        _configuration.put("WSWrapperImpl.methodName",		"ping");

        _SERVICE_ID_      = _configuration.getProperty("WSWrapperImpl.serviceId");
        _END_POINT_URI_   = _configuration.getProperty("WSWrapperImpl.endpointUri");
        // No configName entry is put, so this stays null and createServiceProxy receives a null
        // configuration name.
        _CONFIG_NAME_     = _configuration.getProperty("WSWrapperImpl.configName");
        _METHOD_NAME_     = _configuration.getProperty("WSWrapperImpl.methodName");

    }
    
    

    /**** 
     * This is where the logic to determine which service to call should be implemented.
     * Here it is just based on configuration parameters.
     */
	@Override
	protected IMethodCall getProxy() {
		
		IMethodCall result = null;
		
		ServiceProxyFactory serviceProxyFactory = ServiceProxyFactory.getInstance();
		
		// Log the available services
    	LOGGER.trace("{}",serviceProxyFactory.getAvailableServices());

		// A new proxy and method call are created on every invoke(); the chained call assumes
		// createServiceProxy does not return null.
		result = serviceProxyFactory.createServiceProxy(_SERVICE_ID_,	_END_POINT_URI_, _CONFIG_NAME_).createMethodCall(_METHOD_NAME_);

		return result;
		
	}  

	
	
	@Override
	protected IXmlSerializer getSerializer(String javaType) {
		// Both serializer hooks return null, so whatever the proxy does with a null serializer
		// decides the encoding.
		return null;
	}



	@Override
	protected IXmlDeserializer getDeserializer(String javaType) {
		return null;
	}
	
}
