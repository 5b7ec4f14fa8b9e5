/*
 * Card panel type shared by the move tab card implementations.
 */
package com.ur.polyscope.move;

import com.ur.swing.CardPanel;

public class MoveTabCardPanel extends CardPanel {
}
