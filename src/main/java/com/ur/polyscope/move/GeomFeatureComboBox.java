/*
 * A combo box that lists the joggable geometric features of the current installation and keeps the
 * robot model's jog feature in step with it. On refresh it rebuilds its model and looks the
 * current feature up again by name, so the model points into the current container. If that name
 * is missing or the feature is not joggable, it falls back to the first item, then selects the
 * result.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class GeomFeatureComboBox extends JComboBox {

    private final MoveTabRobotModel robotModel;
    private FeaturesLookup featuresLookup;

    GeomFeatureComboBox(MoveTabRobotModel robotModel, FeaturesLookup featuresLookup) {
        this.robotModel = robotModel;
        this.featuresLookup = featuresLookup;
        // The placeholder is a String, so getSelectedFeature's cast fails until the first refresh.
        setModel(new DefaultComboBoxModel<>(new String[]{"No feature"}));
    }

    public void updateFeatureComboboxWithCurrentInstallation() {
        DefaultComboBoxModel model = new DefaultComboBoxModel(featuresLookup.getFeatureContainer().getJoggableGeomNodes());
        setModel(model);

        if (robotModel.getJoggableGeomFeature() == null) {
            // With an empty feature list, getItemAt(0) returns null and the jog feature becomes
            // null.
            robotModel.setJoggableGeomFeature((ViewableGeomFeature) getItemAt(0));
        } else {
            //refresh the model's feature reference from the current installation
            robotModel.setJoggableGeomFeature(updateReferenceToGeomFeature(robotModel.getJoggableGeomFeature().getName()));

            if (isGeomFeatureSetTo_NOT_Joggable(robotModel.getJoggableGeomFeature())) {
                robotModel.setJoggableGeomFeature((ViewableGeomFeature) getItemAt(0));
            }
        }

        //select current geom feature in the combo box
        setSelectedItem(robotModel.getJoggableGeomFeature());
    }

    private ViewableGeomFeature updateReferenceToGeomFeature(String geomFeatureName) {
        return featuresLookup.getFeatureContainer().getFeatureByName(geomFeatureName);
    }

    //check if the geom feature is missing or not joggable
    private boolean isGeomFeatureSetTo_NOT_Joggable(ViewableGeomFeature geomFeature) {
        // A feature missing from the installation counts as not joggable.
        return geomFeature == null ? true : !geomFeature.isJoggableEnabled();
    }

    public ViewableGeomFeature getSelectedFeature() {
        return (ViewableGeomFeature) getSelectedItem();
    }
}
