/*
 * Declares this bundle's bindings for the injection framework. TextResource and AutoMoveDone each
 * map to one implementation class. AutoMoveDoneUiExtension and MoveTabPointStrategy each collect
 * several implementations as extension points. load contributes nothing.
 */
package com.ur.polyscope.move.internal;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.automove.AutoMoveAndPlay;
import com.ur.polyscope.move.automove.AutoMoveAndStep;
import com.ur.polyscope.move.automove.AutoMoveContinuePanel;
import com.ur.polyscope.move.automove.AutoMoveDone;
import com.ur.polyscope.move.automove.AutoMoveDoneUiExtension;
import com.ur.polyscope.move.automove.G5AutoMoveTabSubPanel;
import com.ur.polyscope.move.impl.TextResourceImpl;
import com.ur.polyscope.move.internal.strategies.JointPositionVectorMoveTabStrategy;
import com.ur.polyscope.move.internal.strategies.Pose6dMoveTabStrategy;

public class ServiceBinderImpl implements ServicesBinder {


	@Override
	public void bind(Binder binder) {
		binder.bindClass(TextResource.class, TextResourceImpl.class);

		binder.bindClass(AutoMoveDone.class, G5AutoMoveTabSubPanel.class);
		// Three UI extensions (continue, play and step) are all attached to the one
		// AutoMoveDoneUiExtension point.
		binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveContinuePanel.class);
		binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveAndPlay.class);
		binder.bindToExtensionPoint(AutoMoveDoneUiExtension.class, AutoMoveAndStep.class);

		// Both point strategies join the same extension point. Each one's useStrategy accepts only
		// its own point type, JointPositionVector or Pose6d.
		binder.bindToExtensionPoint(MoveTabPointStrategy.class, JointPositionVectorMoveTabStrategy.class);
		binder.bindToExtensionPoint(MoveTabPointStrategy.class, Pose6dMoveTabStrategy.class);
		
		binder.requestStaticBinding(ControllerSocketSender.class);	}

	@Override
	public void load(Builder builder) {	}
}
