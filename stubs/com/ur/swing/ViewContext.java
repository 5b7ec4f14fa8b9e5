// Stand-in for the host program's ViewContext: what a view needs to build itself (texts, widgets, fonts).
package com.ur.swing;

import com.google.inject.Injector;

import javax.inject.Inject;

public class ViewContext {
	private final Injector injector;
	private final URFontFactory fontFactory = new URFontFactory();

	@Inject
	public ViewContext(Injector injector) {
		this.injector = injector;
	}

	/** The texts of the given resource interface, as bound in the injector. */
	public <T> T getTextResource(Class<T> type) {
		return injector.getInstance(type);
	}

	public WidgetFactory createWidgetFactory() {
		return new WidgetFactory();
	}

	/** A new builder for one form. */
	public FormBuilder createFormBuilder() {
		return new FormBuilder();
	}

	public URFontFactory getFontFactory() {
		return fontFactory;
	}
}
