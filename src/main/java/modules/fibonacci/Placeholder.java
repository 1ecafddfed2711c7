package modules.fibonacci;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A placeholder for a module that displays no visualization.
 */
public class Placeholder extends JPanel 
{
	/**
	 * Shown for an exposition that has nothing to animate.
	 */
	public Placeholder()
	{
		add(new JLabel("There is no visualization to accompany this exposition."));
	}
}
