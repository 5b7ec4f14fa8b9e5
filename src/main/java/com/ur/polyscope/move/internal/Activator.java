/*
 * Registers a ServiceBinderImpl as the ServicesBinder service, with no service properties, when
 * the OSGi bundle starts. Stopping the bundle does nothing here.
 */
package com.ur.polyscope.move.internal;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		context.registerService(ServicesBinder.class, new ServiceBinderImpl(), null);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		
	}
}
