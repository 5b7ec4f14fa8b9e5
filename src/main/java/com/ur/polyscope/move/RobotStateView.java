/*
 * Form panel that labels a feature combo box and a read-only active-TCP text field. The
 * constructor attaches the given selection listener, and addFeatureSelectedListener adds more
 * listeners to the same combo box. Callers read the selected feature, set the shown TCP name, and
 * refresh the feature list from the current installation, all through pass-through methods.
 */
package com.ur.polyscope.move;

import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.swing.ViewContext;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RobotStateView {
    private final JPanel panel;
    private final GeomFeatureComboBox geomFeaturesComboBox;
    private final JTextField displayedTCPField;

    RobotStateView(ViewContext view, MoveTabRobotModel robotModel, FeaturesLookup featuresLookup, ActionListener geomFeatureSelectionListener) {
        geomFeaturesComboBox = new GeomFeatureComboBox(robotModel, featuresLookup);
        displayedTCPField = new JTextField();
        // Not editable, so only setDisplayedTCP changes the text.
        displayedTCPField.setEditable(false);
        TextResource text = view.getTextResource(TextResource.class);

        // This listener and any added through addFeatureSelectedListener all sit on the same combo
        // box.
        geomFeaturesComboBox.addActionListener(geomFeatureSelectionListener);

        // The labels are given first and the components after, in matching order: the Feature
        // label with the combo box, and the active-TCP label with the text field.
        panel = view.createFormBuilder().label(
                text.Feature())
                .label(text.ActiveTCP()).end()
                .component(geomFeaturesComboBox)
                .component(displayedTCPField).getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder());

    }

    public void setDisplayedTCP(String name) {
        displayedTCPField.setText(name);
    }

    public void addFeatureSelectedListener(ActionListener listener) {
        geomFeaturesComboBox.addActionListener(listener);
    }

    public void updateFeatureComboboxWithCurrentInstallation() {
        geomFeaturesComboBox.updateFeatureComboboxWithCurrentInstallation();
    }

    public ViewableGeomFeature getSelectedFeature() {
        return geomFeaturesComboBox.getSelectedFeature();
    }

    public JPanel getPanel() {
        return panel;
    }
}
