/*
 * Builds URScript programs as text and writes each one to the controller with
 * ControllerSocket.writeBytes. The two sendSimulatedRobotProgram overloads produce endless loops
 * that set the joints to a start position and then run movej or movel, which gives a repeating
 * preview. The other two methods produce single moves: movej at reduced default joint speed, or
 * movel at fixed speed, optionally after a revolution counter reset near given joints. Joint
 * vectors and poses are inserted through their toString forms.
 */
package com.ur.polyscope.move.automove;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;

import javax.inject.Inject;

/**
 * Generates scripts used for the automove feature.
 */
public class MoveRobotControllerRPC {

    private static final String INKOGNITO = "inkognito";
    /**
     * Read on each sendMoveJProgram call, so changes to the settings apply to the next program.
     */
    private JointConfigurationSettings jointConfigurationSettings;

    @Inject
    public MoveRobotControllerRPC(JointConfigurationSettings jointConfigurationSettings) {
        this.jointConfigurationSettings = jointConfigurationSettings;
    }

    /**
     * Send a URScript to the controller that repeatedly places the robot at
     * the initialPosition param and then moves it to the targetPosition param
     * using the movej command.
     */
    public void sendSimulatedRobotProgram(JointPositionVector initialPosition, JointPositionVector targetPosition) {
        StringBuffer s = new StringBuffer();
        s.append("def inkognito():\n");
        s.append("  while True:\n");
        s.append("    set_pos(" + initialPosition + ")\n");
        s.append("    reset_revolution_counter(qNear=" + targetPosition + ")\n");
        s.append("    movej(" + targetPosition + ")\n");
        s.append("  end\n");
        s.append("end\n");
        ControllerSocket.writeBytes(s.toString());
    }
    
    /**
     * Unlike the joint overload, this loop has no revolution counter reset and gives movel no
     * acceleration or speed.
     */
    public void sendSimulatedRobotProgram(JointPositionVector initialPosition, Pose6d targetPose) {
        StringBuffer s = new StringBuffer();
        s.append("def inkognito():\n");
        s.append("  while True:\n");
        s.append("    set_pos(" + initialPosition + ")\n");
        s.append("    movel("+targetPose.toString() +")\n");
        s.append("  end\n");
        s.append("end\n");
        ControllerSocket.writeBytes(s.toString());
    }

    public void sendMoveJProgram(JointPositionVector targetPosition) {
        // Half the default joint speed and a quarter of the default acceleration; for example,
        // defaults of 1.0 and 1.4 give v=0.5 and a=0.35.
        double velocity = jointConfigurationSettings.getVJointDefault() / 2.0;
        double acceleration = jointConfigurationSettings.getAJointDefault() / 4.0;
        StringBuffer s = new StringBuffer();
        s.append("def inkognito():\n");
        s.append("    reset_revolution_counter(qNear="+targetPosition+")\n");
        s.append("    movej(" + targetPosition + ", a =" + acceleration +", v=" + velocity + ")\n");
        s.append("end\n");
        ControllerSocket.writeBytes(s.toString());
    }

    public void sendMoveLProgram(Pose6d targetPose, JointPositionVector qNear) {
        StringBuffer s = new StringBuffer();
        s.append("def inkognito():\n");
        // qNear is optional; with null the program holds only the movel line.
        if(qNear != null){
            s.append("    reset_revolution_counter(qNear="+qNear+")\n");
        }
        s.append("    movel("+targetPose+", a =0.1, v=0.1)\n");
        s.append("end\n");        
        ControllerSocket.writeBytes(s.toString());
    }

}
