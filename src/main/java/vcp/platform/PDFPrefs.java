/*
 * Edits which application opens PDFs, stored as the pdf.viewer property through GUIActions. The
 * panel builds its own JFrame and shows it through setVisible. Its radio buttons choose between
 * the value "default" and a path that is typed or picked with a file chooser. OK, or Enter in the
 * path field, saves the choice to GUIActions, writes it to vcp.cfg and disposes the frame; Cancel
 * disposes the frame and leaves the property unchanged.
 */
package vcp.platform;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import vcp.utilities.ExceptionDialog;

public class PDFPrefs extends JPanel implements ActionListener {
	private JFrame frame;
	
	private JRadioButton dfault, custom;
	private JTextField path;
	private JButton browse, ok, cancel;
	
	private JFileChooser fileChooser;
	
	/* Prefs Window */
	public PDFPrefs() {
		// Three columns and five rows: the path field spans columns 0–1 beside Browse, and OK and
		// Cancel sit in columns 1 and 2 of the last row.
		super(new TableLayout(new double[][] {
				new double[] { TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED },
				new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
							   TableLayout.PREFERRED, TableLayout.PREFERRED }
		}));
		
		ButtonGroup g = new ButtonGroup();
		dfault = new JRadioButton("Default Viewer");
		custom = new JRadioButton("Specify a Viewer");
		g.add(dfault);
		g.add(custom);
		
		dfault.addActionListener(this);
		custom.addActionListener(this);
		
		path = new JTextField(25);
		path.addActionListener(this);
		browse = new JButton("Browse...");
		browse.addActionListener(this);
		
		// The match ignores case, so "Default" also selects the default viewer; any other value is
		// treated as a custom path and shown in the field.
		if (GUIActions.getProperty("pdf.viewer").equalsIgnoreCase("default")) {
			dfault.setSelected(true);
			path.setEnabled(false);
			browse.setEnabled(false);
		} else {
			custom.setSelected(true);
			path.setText(GUIActions.getProperty("pdf.viewer"));
		}
		
		ok = new JButton("OK");
		cancel = new JButton("Cancel");
		
		ok.addActionListener(this);
		cancel.addActionListener(this);
		
		add(dfault, "0, 0, 2, 0");
		add(custom, "0, 1, 2, 1");
		add(new JLabel("Path to PDF Viewer Application:"), "0, 2, 2, 2");
		add(path, "0, 3, 1, 3");
		add(browse, "2, 3");
		add(ok, "1, 4");
		add(cancel, "2, 4");
		
		fileChooser = new JFileChooser();
		
		frame = new JFrame("VCP PDF Preferences");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(this);
		frame.pack();
	}
	
	/**
	 * Showing the panel also shows the frame built in the constructor, which is the window holding
	 * it.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		frame.setVisible(b);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		
		if (s == dfault || s == custom) {
			// The path field and Browse are usable only while Specify a Viewer is selected.
			path.setEnabled(custom.isSelected());
			browse.setEnabled(custom.isSelected());
		} else if (s == browse) {
			if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				path.setText(fileChooser.getSelectedFile().getPath());
			}
		} else if (s == ok || s == path) {
			if (dfault.isSelected()) {
				GUIActions.setProperty("pdf.viewer", "default");
			} else {
				// With the custom option selected and the field empty, an empty string is stored
				// as the viewer.
				GUIActions.setProperty("pdf.viewer", path.getText());
			}

			try {
				// Only pdf.viewer is put into a fresh Properties, so vcp.cfg is rewritten holding
				// that one property.
				Properties p = new Properties();
				p.setProperty("pdf.viewer", GUIActions.getProperty("pdf.viewer"));
				FileOutputStream out = new FileOutputStream("vcp.cfg");
				p.store(out, "");
				out.close();
			} catch (Exception ex) {
				ExceptionDialog.showExceptionDialog("Configuration Store Error",
						"There was an error saving the configuration.\n\n" +
						"Configuration changes will not be saved.", ex);
			}

			frame.dispose();
		} else if (s == cancel) {
			frame.dispose();
		}
	}
	
	public static void main(String [] args) {
		new PDFPrefs().setVisible(true);
	}
}
