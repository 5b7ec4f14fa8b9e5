// Stand-in for the host program's own bindings: what the host hands in to the bundle's classes.
package com.ur.host;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.polyscope.move.MoveTabCardPanel;
import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.automove.AutoMoveAndPlay;
import com.ur.polyscope.move.automove.AutoMoveAndStep;
import com.ur.polyscope.move.automove.AutoMoveContinuePanel;
import com.ur.polyscope.move.automove.AutoMoveTabPanel;
import com.ur.polyscope.move.poseeditor.PoseEditorPanel;
import com.ur.polyscope.move.viewfacade.MoveRobotInstallationLookupService;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator;
import com.ur.polyscope.viewfacade.monitor.LatestRobotModeFacade;
import com.ur.polyscope.viewfacade.monitor.RobotModeListenerFacade;
import com.ur.polyscope.viewfacade.monitor.veto.NoRobotDeviceVeto;
import com.ur.polyscope.viewfacade.monitor.veto.RobotDeviceVetoable;
import com.ur.simulation.SimulatedController;

import java.awt.Component;
import java.awt.Container;

import javax.inject.Inject;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class HostModule extends AbstractModule {
	private final boolean g5;

	/** g5: whether the G5 layout's cards are bound (else G3's). */
	public HostModule(boolean g5) {
		this.g5 = g5;
	}

	@Override
	protected void configure() {
		bind(MoveTabCardPanel.class).to(g5 ? com.ur.polyscope.move.G5MoveTabPanel.class : com.ur.polyscope.move.G3MoveTabPanel.class);
		bind(AutoMoveTabPanel.class).to(g5 ? com.ur.polyscope.move.automove.G5AutoMoveTabPanel.class : com.ur.polyscope.move.automove.G3AutoMoveTabPanel.class);
		bind(PoseEditorPanel.class).to(g5 ? com.ur.polyscope.move.poseeditor.G5PoseEditorPanel.class : com.ur.polyscope.move.poseeditor.G3PoseEditorPanel.class);
		// One instance each, so that the extension bound to the AutoMove tab is the one whose moveTo the host calls.
		bind(AutoMoveContinuePanel.class).in(Singleton.class);
		bind(AutoMoveAndPlay.class).in(Singleton.class);
		bind(AutoMoveAndStep.class).in(Singleton.class);
		bind(RobotDeviceVetoable.class).to(NoRobotDeviceVeto.class);
		bind(IHideousJTextTranslator.class).to(KeyTranslator.class);
		bind(RobotModeListenerFacade.class).to(LatestRobotModeFacade.class);
		bind(JointPositionRangeProvider.class).to(JointRanges.class);
		bind(MoveRobotInstallationLookupService.class).toInstance(() -> () -> ACTIVE_TCP);
		Multibinder.newSetBinder(binder(), JointPositionMessageProvider.class);
	}

	@Provides
	@Source(Arm.class)
	Recipe<Arm> armRecipe() {
		return SimulatedController.armRecipe();
	}

	@Provides
	@Source(RobotMode.class)
	Recipe<RobotMode> robotModeRecipe() {
		return SimulatedController.robotModeRecipe();
	}

	/** The installation's active TCP: 10 cm out along the flange's z axis. */
	static final MoveTCP ACTIVE_TCP = new MoveTCP() {
		public Pose6d getOffset() {
			return new Pose6d(0, 0, 0.1, 0, 0, 0);
		}

		public String getName() {
			return "TCP";
		}
	};

	/** Every joint turns two turns, -2π to 2π, in normal and reduced mode alike. */
	static class JointRanges implements JointPositionRangeProvider {
		public boolean withPositionLimits(JointType type) {
			return true;
		}

		public double getMaximumCombinedPosition(JointType type) {
			return 2 * Math.PI;
		}

		public double getMinimumCombinedPosition(JointType type) {
			return -2 * Math.PI;
		}

		public double getMaximumPosition(JointType type, boolean reducedMode) {
			return 2 * Math.PI;
		}

		public double getMinimumPosition(JointType type, boolean reducedMode) {
			return -2 * Math.PI;
		}

		public boolean hasRestrictions() {
			return false;
		}

		public boolean isRestricted(JointType type, boolean reducedMode) {
			return false;
		}

		public boolean isJointInsideRange(JointType type, double pos) {
			return pos >= getMinimumCombinedPosition(type) && pos <= getMaximumCombinedPosition(type);
		}
	}

	/** Turns texts that are keys of the bundle's texts (labels, buttons, border titles) into their texts. */
	static class KeyTranslator implements IHideousJTextTranslator {
		private final TextResource texts;

		@Inject
		KeyTranslator(TextResource texts) {
			this.texts = texts;
		}

		public void translateJText(Component component) {
			if (component instanceof JLabel) {
				((JLabel) component).setText(translate(((JLabel) component).getText()));
			} else if (component instanceof AbstractButton) {
				((AbstractButton) component).setText(translate(((AbstractButton) component).getText()));
			}
			if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder) {
				TitledBorder border = (TitledBorder) ((JComponent) component).getBorder();
				border.setTitle(translate(border.getTitle()));
			}
			if (component instanceof Container) {
				for (Component child : ((Container) component).getComponents()) {
					translateJText(child);
				}
			}
		}

		private String translate(String text) {
			return text != null && texts.contains(text) ? texts.get(text) : text;
		}
	}
}
