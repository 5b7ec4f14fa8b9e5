/*
 * Abstract card panel base for editing a robot target, either as six joint values or as a tool
 * pose with a rotation. Callers use one of the show methods. A defined position reference is
 * turned into a PoseRequest by the subclass; a missing or undefined one gets a request seeded with
 * the latest robot joint positions. Either way the listener is stored first, then the card panel
 * stacks its current card and switches to the card keyed by the concrete subclass, passing the
 * request along. Warning messages from a set of providers are merged by the nested aggregator.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.polyscope.move.PositionReference;
import com.ur.polyscope.move.internal.ControllerRequirement;
import com.ur.polyscope.move.viewfacade.MoveMotionDefiningNode;
import com.ur.polyscope.move.viewfacade.MovePositionNode;
import com.ur.polyscope.move.viewfacade.MoveTCP;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.CardPanel;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

abstract public class PoseEditorPanel extends CardPanel {
    /**
     * "##0.00" always shows at least one integer digit and two decimals, so 0.5 prints as "0.50";
     * the rotation format keeps four decimals instead.
     */
    protected final static DecimalFormat degFormat = new DecimalFormat("##0.00");
    protected final static DecimalFormat rotationFormat = new DecimalFormat("##0.0000");
    protected final static double minJointIncreaseDecrease = 0.005;
    protected final static double maxJointIncreaseDecrease = 2.5;
    protected final static double minPositionIncreaseDecrease = 0.01;
    protected final static double maxPositionIncreaseDecrease = 15.0;
    /**
     * Component names join a field key with the simple name of PoseEditorPanel itself, not of the
     * subclass, giving e.g. "joint1InputField.PoseEditorPanel".
     */
    public static final String JOINT_1_INPUT_Field = "joint1InputField." + PoseEditorPanel.class.getSimpleName();
    public static final String JOINT_2_INPUT_Field = "joint2InputField." + PoseEditorPanel.class.getSimpleName();
    public static final String JOINT_3_INPUT_Field = "joint3InputField." + PoseEditorPanel.class.getSimpleName();
    public static final String JOINT_4_INPUT_Field = "joint4InputField." + PoseEditorPanel.class.getSimpleName();
    public static final String JOINT_5_INPUT_Field = "joint5InputField." + PoseEditorPanel.class.getSimpleName();
    public static final String JOINT_6_INPUT_Field = "joint6InputField." + PoseEditorPanel.class.getSimpleName();

    public static final String TOOL_X_INPUT_Field = "toolXInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String TOOL_Y_INPUT_Field = "toolYInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String TOOL_Z_INPUT_Field = "toolZInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String TOOL_RX_INPUT_Field = "toolRXInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String TOOL_RY_INPUT_Field = "toolRYInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String TOOL_RZ_INPUT_Field = "toolRZInputField." + PoseEditorPanel.class.getSimpleName();
    public static final String FEATURES_COMBO_BOX = "featuresComboBox." + PoseEditorPanel.class.getSimpleName();
    public static final String ROTATION_TYPE_COMBO_BOX = "rotationTypeComboBox." + PoseEditorPanel.class.getSimpleName();

    /**
     * Ids 0-2 are coordinates, 3-5 rotations and 6-11 joints; NONE has id -1, so isRotation,
     * isCoordinate and isJoint all return false for it.
     */
    protected enum ValueToEdit {NONE(-1), X_COORD(0), Y_COORD(1), Z_COORD(2), X_ROT(3), Y_ROT(4), Z_ROT(5), JOINT1(6), JOINT2(7),
        JOINT3(8), JOINT4(9), JOINT5(10), JOINT6(11);
        private final int id;

        ValueToEdit(int id) {
            this.id = id;
        }

        public boolean isRotation() {
            return id >= 3 && id < 6;
        }

        public boolean isCoordinate() {
            return id >= 0 && id < 3;
        }

        public boolean isJoint() {
            return id > 5;
        }

        /**
         * Maps JOINT1..JOINT6 to joint numbers 0..5 by subtracting 6. Any other value throws, e.g.
         * X_ROT reports jointNumber -3.
         */
        public JointType getJoint() {
            if (isJoint()) {
                return JointType.fromJointNumber(id - 6);
            }
            throw new RuntimeException("No matching jointNumber for " + (id - 6));
        }
    }

    /**
     * Arrays.asList gives fixed-size lists; both keep id order, coordinates before rotations and
     * JOINT1 before JOINT6.
     */
    protected static List<ValueToEdit> COORD_LIST = Arrays.asList(ValueToEdit.X_COORD, ValueToEdit.Y_COORD, ValueToEdit.Z_COORD, ValueToEdit.X_ROT, ValueToEdit.Y_ROT,
            ValueToEdit.Z_ROT);
    protected static List<ValueToEdit> JOINT_LIST = Arrays.asList(ValueToEdit.JOINT1, ValueToEdit.JOINT2, ValueToEdit.JOINT3, ValueToEdit.JOINT4, ValueToEdit.JOINT5,
            ValueToEdit.JOINT6);
    /**
     * Stays null until a show call stores the listener, just before the card switch.
     */
    protected PoseEditorListener poseListener = null;
    protected final JointConfigurationSettings jointConfigurationSettings;
    protected final JointPositionRangeProvider jointPositionRangeProvider;
    protected final FeaturesLookup featureLookup;
    protected final ControllerRequirement controllerRequirement;
    protected final JointPositionMessageProviderAggregator messageProvider;


    public PoseEditorPanel(Set<JointPositionMessageProvider> messageProvider,
                           JointPositionRangeProvider jointPositionRangeProvider,
                           JointConfigurationSettings jointConfigurationSettings,
                           FeaturesLookup featureLookup,
                           ControllerRequirement controllerRequirement){
        this.jointConfigurationSettings = jointConfigurationSettings;
        this.jointPositionRangeProvider = jointPositionRangeProvider;
        this.featureLookup = featureLookup;
        this.controllerRequirement = controllerRequirement;
        // Wraps the provider set so panel code can query a single provider.
        this.messageProvider = new JointPositionMessageProviderAggregator(messageProvider);
    }


    private void setPoseListener(PoseEditorListener listener) {
        poseListener = listener;
    }

    /**
     * A null or undefined reference falls back to the robot's current joint position rather than
     * asking the subclass.
     */
    public void show(PositionReference positionReference, PoseEditorListener listener, CardPanel panel) {
        if (positionReference == null || positionReference.isUndefined()) {
            show(listener, panel);
        } else {

            showPanel(createPoseRequest(positionReference), listener, panel);
        }
    }

    public void show(PoseEditorListener listener, CardPanel panel) {
        // Reads the latest robot state at call time and builds a new JointPositionVector from its
        // joint positions for the request.
        JointPositionVector jointPosition = new JointPositionVector(RobotState.getLatestRobotState().jointPosition);
        showPanel(createPoseRequest(jointPosition), listener, panel);
    }

    protected PoseRequest createPoseRequest(JointPositionVector jointPositionVector) {
        // show PoseEditor with current joint position when position reference undefined
        PoseRequest poseRequest = new PoseRequest();
        poseRequest.setCurrentJointPosition(jointPositionVector);
        return poseRequest;
    }

    /**
     * Only called with a non-null, defined reference; see the first show overload.
     */
    protected abstract PoseRequest createPoseRequest(PositionReference positionReference);


    /**
     * Returns a TCP only when the reference is a MovePositionNode whose motion-defining node has a
     * TCP reference that dereferences to non-null; every other case yields null. The cast throws
     * ClassCastException if the dereferenced object is not a MoveTCP.
     */
    protected MoveTCP getTCPFromPositionReference(PositionReference positionReference) {
        MoveTCP tcp = null;
        if (positionReference instanceof MovePositionNode) {
            MoveMotionDefiningNode node = ((MovePositionNode) positionReference).getMotionDefiningNode();
            if (node != null && node.getTcpReference() != null && node.getTcpReference().dereference() != null) {
                tcp = (MoveTCP) node.getTcpReference().dereference();
            }
        }
        return tcp;
    }

    /**
     * The listener is stored before the switch so it is in place when the card opens; getClass()
     * makes the runtime subclass the card key.
     */
    private void showPanel(PoseRequest poseRequest, PoseEditorListener poseEditorListener, CardPanel panel) {
        setPoseListener(poseEditorListener);
        panel.stackCurrentCardAndSwitchTo(getClass(), poseRequest);

    }

    protected static class JointPositionMessageProviderAggregator implements JointPositionMessageProvider {
        private Set<JointPositionMessageProvider> messageProviders;

        public JointPositionMessageProviderAggregator(Set<JointPositionMessageProvider> messageProviders) {
            this.messageProviders = messageProviders;
        }

        /**
         * Asks each provider in the set's iteration order and keeps the last non-empty message.
         * For example, with providers returning "", "A" and "B" in that order the result is "B".
         * With no providers, or only empty messages, it returns "". A provider with a non-empty
         * message is called a second time to fetch the value kept.
         */
        @Override
        public String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose) {
            String result = "";
            for (JointPositionMessageProvider each : messageProviders) {
                if (!StringUtils.isNullOrEmpty(each.getWarningMessage(jointPositions, toolPose))) {
                    result = each.getWarningMessage(jointPositions, toolPose);
                }
            }
            return result;
        }
    }


}
