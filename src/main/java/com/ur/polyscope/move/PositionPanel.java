/*
 * Combines a tool-position panel on top and a joint-position panel below into one column of fixed
 * width. Both sub-panels share the model and pose requester passed to the constructor. The getters
 * pass through the sub-panels' fields, indicators and labels, so callers can read and fill them
 * without reaching into the sub-panels. updateFeaturePose reaches only the tool-position panel.
 */
package com.ur.polyscope.move;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.poseeditor.PoseRequester;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PositionPanel extends JPanel {
    private final ToolPositionPanel toolPositionPanel;
    private final JointPositionVectorPanel jointPositionVectorPanel;

    public PositionPanel(ViewContext context, MoveTabRobotModel robotModel, PoseRequester poseRequester) {
        toolPositionPanel = new ToolPositionPanel(context, robotModel, poseRequester);
        jointPositionVectorPanel = new JointPositionVectorPanel(context, robotModel, poseRequester);

        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout(5, 5));
        // Preferred and minimum width are both 380 pixels, so layouts that honour minimum size
        // keep the column at least that wide.
        setPreferredSize(new Dimension(380, -1));
        setMinimumSize(new Dimension(380, -1));
        setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

        // The tool-position panel is added through its getPanel(), while the joint panel is added
        // as a component itself.
        add(toolPositionPanel.getPanel(), BorderLayout.NORTH);
        add(jointPositionVectorPanel, BorderLayout.CENTER);
    }

    public List<JTextField> getToolPositionFields() {
        return toolPositionPanel.getToolPositionFields();
    }

    public List<JointPositionIndicator> getJointPositionIndicators() {
        return jointPositionVectorPanel.getJointPositionIndicators();
    }

    public List<JTextField> getJointPositionFields() {
        return jointPositionVectorPanel.getJointPositionFields();
    }

    public List<JLabel> getJointRevolutionLabels() {
        return jointPositionVectorPanel.getJointRevolutionLabels();
    }

    /**
     * Only the tool-position panel receives the feature pose; the joint fields are left as they
     * are.
     */
    public void updateFeaturePose(Pose6d featurePose) {
        toolPositionPanel.updateFeaturePose(featurePose);
    }

    public ToolPositionPanel getToolPositionPanel() {
        return toolPositionPanel;
    }

    public JointPositionVectorPanel getJointPositionVectorPanel() {
        return jointPositionVectorPanel;
    }
}
