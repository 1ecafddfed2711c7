/*
 * Lays out the per-module screen: a column of action buttons on the left and, on the right, a
 * large button that is later replaced by the module's visualization panel. The Module constructor
 * starts a thread that loads the class named by the module's main.class property and instantiates
 * it into modulePanel. The first click on the large button waits for that thread, then swaps the
 * panel in. Restart replaces that panel with a fresh instance of the same class, and the other
 * buttons hand off to GUIActions.
 */
package vcp.platform;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import vcp.utilities.ExceptionDialog;

/**
 * This is the panel that appears for each module
 */
public class ModulePanel extends JPanel implements ActionListener {

	JButton defs, exposition, startOver, startVisualization;
	JButton loadAnotherModule, aboutVCP, aboutComb;
	Module module;
	/**
	 * Volatile because the loader thread writes it while the event thread reads it in
	 * displayModulePanel.
	 */
	volatile JPanel modulePanel;
	
	Class modulePanelClass;
	Thread moduleLoadThread;
	
	/**
	 * Without a module no load thread is started; the large button is disabled and its text
	 * cleared, but it keeps its original preferred size so the layout matches the module version.
	 */
	public ModulePanel() {
		modulePanel = null;
		layoutPanel();
		startVisualization.setEnabled(false);
		Dimension default_ = startVisualization.getPreferredSize();
		startVisualization.setText("");
		startVisualization.setPreferredSize(default_);
		startVisualization.setSize(default_);
	}
	
	public ModulePanel(Module m) {
		super();
		module = m;
		modulePanel = null;
		
		// Loading starts before the layout is built, so it runs while the panel is being created
		// and shown.
		moduleLoadThread = new Thread(new Runnable() { public void run() { loadModuleMainClass(); } });
		moduleLoadThread.start();
		
		layoutPanel();
		exposition.setEnabled(true);
		defs.setEnabled(true);
	}
	
	private void layoutPanel() {
		// The large button, and later the module panel, spans columns 1–2 over both rows; the
		// button column sits in cell 0,0.
		TableLayout layout = new TableLayout(new double [][] {
				new double[] { TableLayout.PREFERRED,
						   TableLayout.PREFERRED,
						   TableLayout.FILL },
				new double[] { TableLayout.PREFERRED,
						   TableLayout.FILL }});
		layout.setHGap(8);
		layout.setVGap(8);
		setLayout(layout);
		
		defs = new JButton("Common Definitions");
		exposition = new JButton("Exposition");
		startOver = new JButton("Restart Visualization");
		loadAnotherModule = new JButton("Load Module");
		startVisualization = new JButton("<html>The exposition of the proof should open in another window.<br><br>" +
				"Click here to display the visualization when you are ready.</html>");
		aboutVCP = new JButton("About VCP");
		aboutComb = new JButton("About Combinatorial Proofs");
		
		defs.addActionListener(this);
		exposition.addActionListener(this);
		startOver.addActionListener(this);
		loadAnotherModule.addActionListener(this);
		startVisualization.addActionListener(this);
		aboutVCP.addActionListener(this);
		aboutComb.addActionListener(this);
		
		startOver.setEnabled(false);
		exposition.setEnabled(false);
		defs.setEnabled(false);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		// An unbounded maximum size lets BoxLayout stretch each button to the column width, so the
		// buttons share one width; rigid 20-pixel gaps separate the three groups.
		Dimension maxSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		defs.setMaximumSize(maxSize);
		exposition.setMaximumSize(maxSize);
		startOver.setMaximumSize(maxSize);
		loadAnotherModule.setMaximumSize(maxSize);
		aboutVCP.setMaximumSize(maxSize);
		aboutComb.setMaximumSize(maxSize);
		Dimension rigidSep = new Dimension(0, 20);
		buttonPanel.add(defs);
		buttonPanel.add(exposition);
		buttonPanel.add(startOver);
		buttonPanel.add(Box.createRigidArea(rigidSep));
		buttonPanel.add(loadAnotherModule);
		buttonPanel.add(Box.createRigidArea(rigidSep));
		buttonPanel.add(aboutVCP);
		buttonPanel.add(aboutComb);
		
		add(startVisualization, "1, 0, 2, 1");
		add(buttonPanel, "0, 0");
	}
	
	/**
	 * Applets use Class.forName; otherwise a ModuleClassLoader with an empty prefix looks for
	 * class files relative to the working directory. newInstance needs a no-argument constructor
	 * and the result must be a JPanel; if any step fails, the error dialog is shown and
	 * modulePanel stays null.
	 */
	public void loadModuleMainClass() {
		try {
			if (GUIActions.vcp.isApplet()) {
				modulePanelClass = Class.forName(module.getProperty("main.class"));
			} else {
				ClassLoader mcl = new ModuleClassLoader();
				modulePanelClass = mcl.loadClass(module.getProperty("main.class"));
			}
			modulePanel = (JPanel)modulePanelClass.newInstance();
		} catch (Exception e) {
			ExceptionDialog.showExceptionDialog("Module Error", "An error ocurred while loading the module.",
					e);
		}
	}

	private void displayModulePanel() {
		try {
			// Waits if the class is still loading. If loading failed, modulePanel stays null and
			// the add below ends in the general catch, before the button is removed.
			if (modulePanel == null) {
				startVisualization.setText("Loading Module...");
				moduleLoadThread.join();
			}

			// Goes into the same cells as the button it replaces.
			add(modulePanel, "1, 0, 2, 1");
			remove(startVisualization);
			validate();
			
			GUIActions.pack();
			
			modulePanel.validate();
			modulePanel.repaint();
			
			// Restart is enabled only after a panel has been added, so startOver has a modulePanel
			// to remove.
			startOver.setEnabled(true);
		} catch (InterruptedException ie) {
			ExceptionDialog.showExceptionDialog("Module Error", "There was a problem displaying the visualization, try " +
					"clicking the button again.", ie);
		} catch (Exception e) {
			ExceptionDialog.showExceptionDialog("Error", "There was a problem displaying the visualization.", e);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		
		if (s == startVisualization) {
			displayModulePanel();
		} else if (s == exposition) {
			// The PDF path is built as modules/ + the module's location + its exposition property.
			GUIActions.displayPDF("modules/" + module.getLocation() + module.getProperty("exposition"));
		} else if (s == defs) {
			GUIActions.showBasicDefs();
		} else if (s == startOver) {
			try {
				remove(modulePanel);
				// A new instance of the already loaded class starts the visualization again from
				// its initial state; the class itself is not loaded again.
				modulePanel = (JPanel)modulePanelClass.newInstance();
				add(modulePanel, "1, 0, 2, 1");
				validate();
				
				GUIActions.pack();
				
				modulePanel.validate();
				modulePanel.repaint();
			} catch (Exception ex) {
				ExceptionDialog.showExceptionDialog("Module Load Error", "There was an error reloading the module", ex);
			}
		} else if (s == loadAnotherModule) {
			GUIActions.loadModule();
		} else if (s == aboutVCP) {
			GUIActions.displayPDF("modules/definitions/ProjectIntro.pdf");
		} else if (s == aboutComb) {
			GUIActions.displayPDF("modules/definitions/CombProofIntro.pdf");
		}
	}
}
