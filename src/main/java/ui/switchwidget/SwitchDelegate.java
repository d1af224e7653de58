package ui.switchwidget;

/**
 * The object that renders a switch and holds its state indexes; the switches cast it to
 * SwitchRenderer.
 */
public interface SwitchDelegate {
}
