/*
 * Builds the start screen: four buttons in an equal 2×2 grid, each passing its click to a
 * GUIActions call that loads a module, shows the common definitions, or opens one of two
 * introduction PDFs.
 */
package vcp.platform;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This is the panel that appears when the program first starts
 */
public class SplashGUI extends JPanel implements ActionListener {

	JButton loadModule, combinatorialIntro, commonDefs, aboutVCP;

	public SplashGUI() {
		super();
		// FILL for both columns and both rows splits the panel into four equal cells with 8-pixel
		// gaps.
		TableLayout layout = new TableLayout(new double [][] {
				new double[] { TableLayout.FILL, TableLayout.FILL },
				new double[] { TableLayout.FILL, TableLayout.FILL }});

		layout.setHGap(8);
		layout.setVGap(8);

		this.setLayout(layout);
		loadModule = new JButton("Load Module");
		combinatorialIntro = new JButton("About Combinatorial Proofs");
		commonDefs = new JButton("View Common Definitions");
		aboutVCP = new JButton("About VCP");

		loadModule.addActionListener(this);
		combinatorialIntro.addActionListener(this);
		commonDefs.addActionListener(this);
		aboutVCP.addActionListener(this);

		add(loadModule, "0, 0");
		add(combinatorialIntro, "1, 0");
		add(commonDefs, "0, 1");
		add(aboutVCP, "1, 1");

	}

	public void actionPerformed(ActionEvent e) {
		// The cast holds because this listener is registered only on the four buttons.
		JButton button = (JButton)e.getSource();

		if (button == loadModule) {
			GUIActions.loadModule();
		} else if (button == combinatorialIntro) {
			GUIActions.displayPDF("modules/definitions/CombProofIntro.pdf");
		} else if (button == commonDefs) {
			GUIActions.showBasicDefs();
		} else if (button == aboutVCP) {
			GUIActions.displayPDF("modules/definitions/ProjectIntro.pdf");
		}
	}

}
