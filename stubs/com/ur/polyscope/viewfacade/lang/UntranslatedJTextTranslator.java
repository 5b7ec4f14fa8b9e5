// Stand-in for the host program's text translator: there is one language here, so texts stay as they are.
package com.ur.polyscope.viewfacade.lang;

import java.awt.Component;

public class UntranslatedJTextTranslator implements IHideousJTextTranslator {
	@Override
	public void translateJText(Component component) {
	}
}
