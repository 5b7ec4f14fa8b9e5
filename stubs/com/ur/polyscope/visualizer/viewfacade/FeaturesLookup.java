// Stand-in for the host program's FeaturesLookup: one feature container for the whole program.
package com.ur.polyscope.visualizer.viewfacade;

import javax.inject.Singleton;

@Singleton
public class FeaturesLookup {
	private final FeatureContainer container = new FeatureContainer();

	public FeatureContainer getFeatureContainer() {
		return container;
	}
}
