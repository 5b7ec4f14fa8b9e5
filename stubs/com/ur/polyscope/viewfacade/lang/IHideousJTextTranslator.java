// Stand-in for the host program's IHideousJTextTranslator: translates the texts inside a component.
package com.ur.polyscope.viewfacade.lang;

import java.awt.Component;

public interface IHideousJTextTranslator {
	void translateJText(Component component);
}
