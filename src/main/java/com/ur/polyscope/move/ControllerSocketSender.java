/*
 * Static helpers that talk to the robot controller. Fire-and-forget commands and small scripts go
 * out through a replaceable SendToController. Inverse kinematics and TCP pose queries go through
 * RemoteInterface and wait for a reply whose buffer holds big-endian doubles. State shared by all
 * callers is static: the sender, the stop-program listeners and the injected text resource.
 * setRealRobotBlocking writes straight to ControllerSocket and then polls the latest robot state.
 */
package com.ur.polyscope.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.controllerinterface.HMCMessage;
import com.ur.polyscope.controllerinterface.RemoteInterface;
import com.ur.polyscope.controllerinterface.SendToController;
import com.ur.polyscope.controllerinterface.SendToControllerImpl;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ControllerSocketSender {
    private static final String INKOGNITO = "inkognito";
    /**
     * The number of milliseconds setRealRobotBlocking waits for the robot state to report real.
     */
    public static final int TIMEOUT = 1500;
    private static SendToController sendToController = new SendToControllerImpl();
    private static List<StopRobotListener> stopRobotListeners = new ArrayList<StopRobotListener>();
    private static TextResource textResource;
    
    /**
     * Because the field is static, this replaces the sender for every later command from any
     * caller.
     */
    public static void setSendToController(SendToController sendToController) {
        ControllerSocketSender.sendToController = sendToController;
    }
    
    @Inject
    public static void setTextResource(TextResource textResource) {
        ControllerSocketSender.textResource = textResource;
    }

    public static void setRealRobotBlocking() {
        // Does nothing when the socket is not connected.
        if (ControllerSocket.isConnected()) {
            try {
                ControllerSocket.writeBytes("set real\n");
            } catch (Exception e) {
                Log.error("Could not send \"set real\": ", e);
                // A write failure is logged, then rethrown unchecked with the localized message
                // and the cause's text joined by a colon.
                throw new RuntimeException(textResource.failedToActivateRealRobot()+":"+e.getMessage());
            }

            // A timeout does not throw. It only notifies registered ControllerConnectionListeners
            // that "set real" could not be sent, and the method then returns normally.
            if (!Waiting.until(new Waiting.ItHappens() {

                @Override
                public boolean itHappened() {
                    return RobotState.getLatestRobotState().real;
                }
            }, TIMEOUT, TimeUnit.MILLISECONDS)) {
                EventNotificationService.notify(ControllerConnectionListener.class,
                        new NotificationStrategy<ControllerConnectionListener>() {
                            @Override
                            public void notify(ControllerConnectionListener controllerConnectionListener) {
                                controllerConnectionListener.failedToSendMessage("set real");
                            }
                        });
            }
        }
    }

    public static JointPositionVector getInverseKinematicsMoveL(Vector3d pos, Vector3d axisangle, JointPositionVector near_jpv) {
        Point3d p = new Point3d(pos);
        Point3d r = new Point3d(axisangle);
        return getInverseKinematicsMoveL(p, r, near_jpv);
    }

    public static JointPositionVector getInverseKinematicsMoveL(Point3d pos, Point3d axisangle, JointPositionVector near_jpv) {
        // For example, pos (0.1, 0.2, 0.3) and axis-angle (0, 3.14, 0) give
        // "get_inverse_kinematics_movel([0.1,0.2,0.3,0.0,3.14,0.0],", followed by near_jpv's
        // string form and ")".
        StringBuffer s = new StringBuffer("get_inverse_kinematics_movel([" +
                pos.x + "," + pos.y + "," + pos.z + "," +
                axisangle.x + "," + axisangle.y + "," + axisangle.z +
                "]," + near_jpv + ")");
        return receiveJointPositionVector(new RemoteInterface().sendHMCMessageAndWait(s));
    }

    // send speedj to the robot
    public static void sendSpeedJoint(double[] jointSpeed, double acceleration, double minTime) {
        // Indices 0 to 5 are read, so jointSpeed needs at least six elements or an
        // ArrayIndexOutOfBoundsException is thrown. The call is wrapped in a def inkognito()
        // block, for example "speedj([0.1, 0.0, 0.0, 0.0, 0.0, 0.0], 1.0, 0.5)".
        StringBuffer b = new StringBuffer();
        b.append("def inkognito():\n");
        b.append("  speedj([");
        b.append(jointSpeed[0] + ", ");
        b.append(jointSpeed[1] + ", ");
        b.append(jointSpeed[2] + ", ");
        b.append(jointSpeed[3] + ", ");
        b.append(jointSpeed[4] + ", ");
        b.append(jointSpeed[5] + "], ");
        b.append(acceleration + ", " + minTime + ")\n");
        b.append("end\n");
 
        sendToController.send(b.toString());
        
    }

    public static Pose6d getTCPPose(JointPositionVector jpv) {
        // Returns null without contacting the controller when there is no defined joint vector.
        if (jpv == null || jpv.isUndefined()) {
            return null;
        }

        StringBuffer s = new StringBuffer("get_tcp_pose(" + jpv + ")");
        HMCMessage hmcResponseMessage = new RemoteInterface().sendHMCMessageAndWait(s);

        // A null reply or a null buffer gives null. Otherwise six doubles are read in order as the
        // six Pose6d constructor arguments. A buffer shorter than 48 bytes raises an EOFException,
        // which is an IOException, so it is logged and null is returned.
        if (hmcResponseMessage != null) {

            DataInputStream dis = null;
            if (hmcResponseMessage.buffer == null) {
                Log.error("HMC Message buffer is null!?");
                return null;
            }

            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.buffer);

                dis = new DataInputStream(bais);
                return new Pose6d(dis.readDouble(), dis.readDouble(), dis.readDouble(),
                        dis.readDouble(), dis.readDouble(), dis.readDouble());
            } catch (IOException e) {
                Log.error("HMC.getJointPath: Parse error (or similar) " + e);
            } finally {
                try {
                    dis.close();
                } catch (IOException ex) {
                }
            }
        }
        return null;
    }

    // send stopj to the robot
    public static void sendStopJoint(double acceleration) {
        // possible options: a
        // format: stopj(a)
        StringBuffer b = new StringBuffer();
        b.append("def inkognito():\n");
        // An acceleration of 2.0, for example, gives the script line "stopj(2.0)" inside a def
        // inkognito() block.
        b.append("  stopj(" + acceleration + ")\n");
        b.append("end\n");
        sendToController.send(b.toString());
    }

    // send stopl to the robot
    public static void sendStopLinear(double acceleration) {
        // possible options: a
        // format: stopl(a)
        StringBuffer b = new StringBuffer();
        b.append("def inkognito():\n");
        // Same shape as sendStopJoint but uses stopl, giving for example "stopl(1.5)".
        b.append("  stopl(" + acceleration + ")\n");
        b.append("end\n");
        sendToController.send(b.toString());

    }
    
    public static void sendSetRealRobot() {
        sendToController.send("set real\n");
    }
    
    public static void sendSetSimulatedRobot() {
        sendToController.send("set sim\n");
    }
    
    public static boolean sendStopProgram() {
        // Listeners are told after every attempt, even a failed one. The user-program flag on
        // ControllerSocket is cleared only when the send reports success.
        boolean didWriteBytes  = sendToController.send("stop program\n");
        for (StopRobotListener stopRobotListener: stopRobotListeners) {
            stopRobotListener.stopProgramSent();
        }
        if (didWriteBytes) {
            ControllerSocket.setUserProgramOnRobot(false);
        }
        return didWriteBytes;
    }

    @Deprecated
    public static void sendRestartSCB() {
        sendToController.send("restart scb\n");
    }
    
    public static void sendSetTCPTransform(Pose6d pose) {
        // Format: set_tcp(POSE)
        // Example: set_tcp(p[.1,.2,.3,0,3.14,0])
        StringBuffer b = new StringBuffer();
        b.append("sec setTCPTransform():\n");
        // The pose's string form is inserted as set_tcp's argument.
        b.append("  set_tcp(" + pose + ")\n");
        b.append("end\n");

        sendToController.send(b.toString());
    }
    
    public static JointPositionVector getInverseKinematics(Pose6d pose, JointPositionVector near_jpv) {
        // Position and rotation are copied into points, and the reply goes through the same
        // decoding as the point overload.
        Point3d p = new Point3d(pose.getPos());
        Point3d r = new Point3d(pose.getRot());
        return getInverseKinematics(p, r, near_jpv);
    }

    public static JointPositionVector getInverseKinematics(Point3d pos, Point3d axisangle, JointPositionVector near_jpv) {
        StringBuffer s = new StringBuffer("get_inverse_kinematics([" +
                pos.x + "," + pos.y + "," + pos.z + "," +
                axisangle.x + "," + axisangle.y + "," + axisangle.z +
                "]," + near_jpv + ")");
        return receiveJointPositionVector(new RemoteInterface().sendHMCMessageAndWait(s));
    }

    /**
     * Shared decoder for both inverse kinematics queries. A null reply returns null without
     * logging. A null buffer and an empty buffer each log a different message and return null.
     * Otherwise six doubles become joints 0 to 5.
     */
    private static JointPositionVector receiveJointPositionVector(HMCMessage hmcResponseMessage) {
        if (hmcResponseMessage != null) {
            if (hmcResponseMessage.buffer == null) {
                Log.error("HMC Message buffer is null!?");
                return null;
            } else if (hmcResponseMessage.buffer.length == 0) {
                Log.error("Inverse kinematics failed, no solution found.");
                return null;
            } else {
                DataInputStream dis = null;
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.buffer);
                    dis = new DataInputStream(bais);
                    JointPositionVector newjpv = new JointPositionVector();
                    for (int i = 0; i < 6; i++) {
                        newjpv.setJoint(i, dis.readDouble());
                    }
                    // The stream is closed only on this success path. A short buffer raises an
                    // EOFException, which is caught below, logged, and null is returned.
                    dis.close();
                    return newjpv;
                } catch (IOException e) {
                    Log.error("HMC.getJointPath: Parse error (or similar) " + e);
                }
            }
        }
        return null;
    }

    /**
     * Callback invoked by sendStopProgram after each stop-program send, whether or not the write
     * succeeded.
     */
    public static interface StopRobotListener {
        void stopProgramSent();
    }
}
