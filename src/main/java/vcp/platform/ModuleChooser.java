/*
 * Shows a modal dialog for picking a module from a tree of categories and modules, and returns the
 * chosen Module or null. When moduleRoot is still null, initialize starts a background thread that
 * runs loadModules. That method builds the shared static moduleRoot from the category list and
 * from each module's module.cfg. Each dialog starts a waiter thread that joins the loader and
 * then, on the event thread, replaces the loading label with a JTree over moduleRoot. Selecting a
 * module node fills the name, author and summary fields and sets current, and OK or Cancel records
 * retVal and disposes the dialog, which lets the blocked setVisible call in showModuleChooser
 * return.
 */
package vcp.platform;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import vcp.VCP;
import vcp.utilities.ExceptionDialog;
import vcp.utilities.ScrollableTextArea;

public class ModuleChooser extends JDialog 
implements TreeSelectionListener, ActionListener {
    /**
     * Result codes stored in retVal; showModuleChooser compares getValue against OK to decide
     * whether to return the selection.
     */
    public static int OK = 0;
    public static int CANCEL = 1;
    
    /**
     * Runs loadModules. Each dialog builds its tree once this thread has ended.
     */
    static Thread moduleLoadThread;
    /**
     * Shared by every dialog; loadModules fills it with one node per category, each holding its
     * modules, plus modules whose category matches none of them.
     */
    static DefaultMutableTreeNode moduleRoot;
    JTree moduleTree;
	ScrollableTextArea summary;
	JLabel name, authors, loadingLabel;
	JButton cancelButton, okButton;
	/**
	 * Starts as CANCEL, so closing the window with the title-bar close button makes
	 * showModuleChooser return null.
	 */
	int retVal = CANCEL;
	/**
	 * Last module selected in the tree; it stays null if OK is pressed before any module is
	 * picked, and showModuleChooser then returns null.
	 */
	Module current;
	
	/**
	 * Standalone entry point: constructs VCP, appends /vcp to the user.dir property, prints the
	 * chosen module (or null) and exits.
	 */
	public static void main(String [] args) {
	    new VCP();
		System.setProperty("user.dir", System.getProperty("user.dir") + "/vcp");
	    System.out.println(showModuleChooser(null));
	    System.exit(0);
	}

	protected ModuleChooser(Frame owner) {
		super(owner, "Choose a Module");

		current = null;

		setModal(true);
		
		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
		
		// Four columns and four rows: column 0 holds the loading label, and later the tree, across
		// rows 0–2. Columns 1–3 hold the name, authors and summary in rows 0–2, and row 3 puts
		// Cancel and OK in columns 2 and 3.
		TableLayout layout = new TableLayout(new double [][] {
				new double[] { TableLayout.PREFERRED, 
						   TableLayout.FILL,
						   TableLayout.PREFERRED,
						   TableLayout.PREFERRED },
				new double[] { TableLayout.PREFERRED,
						   TableLayout.PREFERRED,
						   TableLayout.FILL,
						   TableLayout.PREFERRED }});
		layout.setHGap(8);
		layout.setVGap(8);
		contentPane.setLayout(layout);

		// A border drawn in the panel's own background colour acts as an 8-pixel margin.
		contentPane.setBorder(new LineBorder(contentPane.getBackground(), 8));

		summary = new ScrollableTextArea();
		summary.getJScrollPane().setPreferredSize(new Dimension(400, 200));

		name = new JLabel();
		name.setFont(name.getFont().deriveFont(16f));
		authors = new JLabel();
		authors.setFont(authors.getFont().deriveFont(10f));
		cancelButton = new JButton("Cancel");
		okButton = new JButton("OK");

		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		
		contentPane.add(name, "1, 0, 3, 0");
		contentPane.add(authors, "1, 1, 3, 1");
		contentPane.add(loadingLabel = new JLabel("Loading\nModules..."), "0, 0, 0, 2");
		contentPane.add(summary.getJScrollPane(), "1, 2, 3, 2");
		contentPane.add(cancelButton, "2, 3");
		contentPane.add(okButton, "3, 3");
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();

		// The join waits on its own thread until loadModules has filled moduleRoot, so the event
		// thread stays free to show the loading label. The tree is then built on the event thread.
		// If the wait is interrupted, the tree is built from whatever has loaded so far.
		final Runnable showTree = new Runnable() {
			public void run() {
				moduleTree = new JTree(moduleRoot);

				// Set the attributes of the tree
				DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
				moduleTree.setRootVisible(false);
				((DefaultTreeModel)moduleTree.getModel()).setAsksAllowsChildren(true);
				moduleTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

				// Expand every row of the tree
				for(int i = 0; i < moduleTree.getRowCount(); i++) {
					moduleTree.expandRow(i);
				}

				// Add the listener to track the selection
				moduleTree.addTreeSelectionListener(ModuleChooser.this);

				// Replace the "loading" pane with the tree
				getContentPane().remove(loadingLabel);
				getContentPane().add(new JScrollPane(moduleTree,
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), "0, 0, 0, 2");
				validate();
				repaint();

				// After validate the tree has its laid-out size, and its minimum and preferred
				// sizes are fixed to that size.
				moduleTree.setMinimumSize(moduleTree.getSize());
				moduleTree.setPreferredSize(moduleTree.getSize());
			}
		};
		new Thread(new Runnable() {
			public void run() {
				try {
					moduleLoadThread.join();
				} catch (InterruptedException ie) {}
				SwingUtilities.invokeLater(showTree);
			}
		}).start();
	}
	
	/**
	 * Only nodes whose user object is a Module change the display; clicking a category node, which
	 * holds a String, leaves current and the labels as they were.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
		
		if(n.getUserObject() instanceof Module) {
			current = (Module)n.getUserObject();
			name.setText(current.getProperty("name"));
			// Joins the two author properties with a comma, e.g. exposition author A and
			// visualization author B show as "A, B".
			authors.setText(current.getProperty("author.exposition.name") +
							", " +
							current.getProperty("author.visualization.name"));
			summary.setContent(current.getProperty("abstract"));
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			retVal = OK;
			hideModuleChooser();
		} else if (e.getSource() == cancelButton) {
			retVal = CANCEL;
			hideModuleChooser();
		}
	}

	/**
	 * Starts the loader only while moduleRoot is null; loadModules assigns moduleRoot first thing,
	 * so later calls reuse the tree already built.
	 */
	public static synchronized void initialize() {
		if (moduleRoot == null) {
			moduleLoadThread = new Thread(new Runnable() {
				public void run() {
					loadModules();
				}
			});
			moduleLoadThread.start();
		}
	}
	
	public static Module showModuleChooser(Frame owner) {
		ModuleChooser mc;

		initialize();

		mc = new ModuleChooser(owner);
		mc.setValue(CANCEL);

		// The dialog is modal, so this call blocks until OK, Cancel or the close button disposes
		// it.
		mc.setVisible(true);
		if (mc.getValue() == OK)
			return mc.current;
		else
			return null;
	}
	
	protected void setValue(int v) {
		retVal = v;
	}
	
	protected int getValue() {
		return retVal;
	}
	
	protected void hideModuleChooser() {
		this.dispose();
	}

	/**
	 * Runs on moduleLoadThread. The root first gets one node per category from
	 * GUIActions.getCategories, in that order; then each module named in the list is read from its
	 * module.cfg and placed under its category.
	 */
	protected static void loadModules() {
		BufferedReader in;

		// Initialize the root node
		moduleRoot = new DefaultMutableTreeNode();
		Module m = null;
		DefaultMutableTreeNode next;

		// Load in all the categories
		String [] categories = GUIActions.getCategories();
		Hashtable<String, DefaultMutableTreeNode> categoryNodes = new Hashtable<String, DefaultMutableTreeNode>(categories.length);
		for(int i = 0;  i < categories.length; i++) {
			// Keys are lower-cased, so a module's category property matches regardless of case,
			// e.g. "Sets" and "sets" find the same node.
			categoryNodes.put(categories[i].toLowerCase(), next = new DefaultMutableTreeNode(categories[i]));
			next.setAllowsChildren(true);
			moduleRoot.add(next);
		}

		// Load in all the modules
		try {
			// Applets read the list as a classpath resource; otherwise the modules/ location under
			// GUIActions.getRoot() is opened, and each line read is taken as a module directory
			// name.
			if (GUIActions.vcp.isApplet()) {
				in = new BufferedReader(new InputStreamReader(
						ModuleChooser.class.getResource("/modules/module_list").openStream()));
			} else {
				in = new BufferedReader(new InputStreamReader(
						new URL(GUIActions.getRoot(), "modules/").openStream()));
			}

			String s;

			while ((s = in.readLine()) != null) {
				try {
					InputStream data;
					if (GUIActions.vcp.isApplet()) {
						data = ModuleChooser.class.getResource("/modules/" + s + "/module.cfg").openStream();
					} else {
						data = new URL(GUIActions.getRoot(), "modules/" + s +
								"/module.cfg").openStream();
					}

					m = new Module(s);
					m.load(data);
					data.close();

					DefaultMutableTreeNode n = new DefaultMutableTreeNode(m);
					// Marked as not allowing children, so the tree shows each module as a leaf.
					n.setAllowsChildren(false);

					// A module whose category is not among the loaded categories is added directly
					// under the root, beside the category nodes.
					if (categoryNodes.get(m.getProperty("category").toLowerCase()) != null) {
						categoryNodes.get(m.getProperty("category").toLowerCase()).add(n);
					} else {
						moduleRoot.add(n);
					}
				} catch (FileNotFoundException fnfe) {
					// Skip modules whose configuration is missing
				}
			}
			in.close();
		} catch(IOException ioe) {
			ExceptionDialog.showExceptionDialog("Module Load Error", "There was a problem loading modules.\n" +
						"The program will now exit.", ioe);
			System.exit(1);
		}
	}
}
