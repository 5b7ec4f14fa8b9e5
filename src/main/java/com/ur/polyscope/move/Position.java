package com.ur.polyscope.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.util.logging.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.vecmath.Point3d;

/**
 * Base for positions that notify subscribed listeners on change; the listener list is transient,
 * so it is not serialized.
 */
public abstract class Position implements Serializable {
    private transient List<IPositionChangeListener> subscribers;

    @Inject
    public Position() {
        // After deserialization subscribers is null, which is why each method below creates the
        // list lazily.
        subscribers = new ArrayList<IPositionChangeListener>();
    }

    /**
     * Returns a copy of this Position.
     *
     * @return another instance of this Position.
     */
    public abstract Position clone();

    /**
     * Allows any TCP to marchall this Position to the pose that would place the output flange at the tool position
     * assuming no TCP is in use.
     *
     * @return pose6d of this position assuming no TCP is applied.
     */
    public abstract Pose6d getOutputFlangePose();

    /**
     * Sets subscribers.
     *
     * @param subscribers List of PositionListeners.
     */
    public void setSubscribers(List<IPositionChangeListener> subscribers) {
        // The list given is stored as is, not copied, so later changes to it affect this Position.
        this.subscribers = subscribers;
    }

    /**
     * Returns subscribers.
     *
     * @return List of PositionListeners
     */
    public List<IPositionChangeListener> getSubscribers() {
        return subscribers;
    }

    /**
     * Adds PositionListener to list of listeners to be notified when Position changes.
     *
     * @param listener PositionListener which will be subscribed.
     */
    public void subscribeForChanges(IPositionChangeListener listener) {
        if (subscribers == null) {
            subscribers = new ArrayList<IPositionChangeListener>();
        }
        subscribers.add(listener);
    }

    /**
     * Unsubscribes PositionListener from list of listeners to be notified when Position changes.
     *
     * @param listener PositionListener which will be unsubscribed.
     */
    public void unsubscribeForChanges(IPositionChangeListener listener) {
        if (subscribers == null) {
            subscribers = new ArrayList<IPositionChangeListener>();
        }
        // Removing an unsubscribed listener is not an error for the list; it is only logged.
        if (subscribers.contains(listener)) {
            subscribers.remove(listener);
        } else {
            Log.error("Position.unsubscribeForChanges() Error: Tried to remove position change subscriber " + listener + " but it was not subscribed.");
        }
    }

    /**
     * Notifies whoever has signed up to listen for changes to this Position that it has in fact changed.
     * It is very important that any subclass uses this method to alert any reference holders that
     * they should retrieve the new values.
     */
    protected void notifyListeners() {
        if (subscribers == null) {
            subscribers = new ArrayList<IPositionChangeListener>();
        }
        // Stale listeners are collected and removed after the loop, since removing during the
        // for-each would throw ConcurrentModificationException.
        List<IPositionChangeListener> nodesToRemove = new ArrayList<IPositionChangeListener>();
        for (IPositionChangeListener pn : subscribers) {
            // Check if we are still referenced, if we arent, remove us as a listener
            if (pn.getPositionReference() == this) {
                pn.positionHasChanged();
            } else {
                nodesToRemove.add(pn);
            }
        }
        if (nodesToRemove.size() > 0) {
            subscribers.removeAll(nodesToRemove);
        }
    }

    /**
     * States whether a Position has been defined, or is just the default class construction/undefined position
     *
     * @return true if this Position has not been set by any means, false otherwise.
     */
    public abstract boolean isUndefined();

    /**
     * Allows any subclass to marchall itself to a JointPositionVector.
     *
     * @return JointPositionVector of this Position
     */
    public abstract JointPositionVector getJointPositionVector();

    /**
     * Allows any subclass to marchall itself to a Point3d (It's tool position).
     *
     * @return Point3d of this Position
     */
    public abstract Point3d getToolPosition();    // tool position

    /**
     * Allows any subclass to marchall itself to a Point3d (It's tool axis angle).
     *
     * @return Point3d of this Position
     */
    public abstract Point3d getToolAxisAngle();    // tool angle
}
