/*
 * Builds the program's main window with its File and Help menus, running either standalone through
 * main or as an applet through init. Both paths reach createGUIFrame, which puts this instance's
 * mainPanel into a new frame. In applet mode the applet page holds only a button that shows that
 * frame again. setMainPanel swaps the panel shown inside mainPanel. Every menu item and the button
 * feed actionPerformed, which dispatches on the event source.
 */
package vcp;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vcp.platform.About;
import vcp.platform.GUIActions;
import vcp.platform.Help;
import vcp.platform.ModuleChooser;
import vcp.platform.ModulePanel;
import vcp.platform.PDFPrefs;
import vcp.utilities.ExceptionDialog;

public class VCP extends JApplet implements ActionListener
{
   /**
    * Stays null for an applet until init builds it, which is why createMenu, pack and setTitle
    * check it first.
    */
   private JFrame frame;
   /**
    * Decides whether Quit only disposes the frame or ends the JVM.
    */
   private boolean applet = false;
   private JMenuItem loadModule, quit;
   private JMenuItem about, aboutVCP, aboutComb, help;
   private JMenuItem pdfPrefs;
   private JMenu file;

   private JPanel mainPanel;
   private JButton showFrame;

   /**
    * Applet form: with no frame, createMenu builds nothing here, and init later creates both the
    * frame and the menu.
    */
   public VCP()
   {
      this(null, true);
   }

   /**
    * A GridLayout(1,1) makes whichever single panel mainPanel holds fill it; it starts with a
    * ModulePanel.
    */
   public VCP(JFrame frame, boolean applet)
   {
      this.applet = applet;
      this.frame = frame;
      createMenu();

      mainPanel = new JPanel();
      mainPanel.setLayout(new GridLayout(1, 1));
      mainPanel.add(new ModulePanel());
      GUIActions.initialize(this);

      ModuleChooser.initialize();
   }

   /**
    * Builds nothing without a frame, so it is run again from setFrame once one exists. The items
    * it creates are the objects actionPerformed compares sources against.
    */
   private void createMenu()
   {
      if ( frame != null )
      {
	      JMenuBar bar = new JMenuBar();

	      file = new JMenu("File");
	      file.setMnemonic(KeyEvent.VK_F);
	      bar.add(file);

	      loadModule = new JMenuItem("Load Module...", KeyEvent.VK_L);
	      loadModule.setAccelerator(
	          KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
	      loadModule.addActionListener(this);
	      file.add(loadModule);
	      
	      pdfPrefs = new JMenuItem("PDF Preferences...", KeyEvent.VK_P);
	      pdfPrefs.addActionListener(this);
	      file.add(pdfPrefs);

	      file.add(new JSeparator());
	      quit = new JMenuItem("Quit", KeyEvent.VK_Q);
	      quit.addActionListener(this);
	      file.add(quit);

	      JMenu helpMenu = new JMenu("Help");
	      helpMenu.setMnemonic(KeyEvent.VK_H);
	      bar.add(helpMenu);

	      this.help = new JMenuItem("Help", KeyEvent.VK_H);
	      // F1 with no modifier keys opens Help.
	      this.help.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_F1,
	                                                       0 ) );
	      this.help.addActionListener( this );
	      helpMenu.add( this.help );
	      
	      helpMenu.add(new JSeparator());
	      this.about = new JMenuItem("About the Creators ...", KeyEvent.VK_A);
	      this.about.addActionListener(this);
	      helpMenu.add(this.about);
	      helpMenu.add(new JSeparator());
	      this.aboutVCP = new JMenuItem("About VCP (PDF)",  KeyEvent.VK_V);
	      this.aboutVCP.addActionListener(this);
	      helpMenu.add(this.aboutVCP);
	      this.aboutComb = new JMenuItem("About Combinatorial Proofs (PDF)",  KeyEvent.VK_C);
	      this.aboutComb.addActionListener(this);
	      helpMenu.add(this.aboutComb);

	      frame.setJMenuBar(bar);
      }
   }

   public boolean isApplet()
   {
      return applet;
   }

   public JFrame getFrame()
   {
      return frame;
   }

   /**
    * Replaces the one child of mainPanel and re-packs, so the window takes the new panel's
    * preferred size. It needs frame to be set, since frame is used unchecked.
    */
   public void setMainPanel(JPanel panel)
   {
      mainPanel.removeAll();
      mainPanel.add(panel);
      mainPanel.validate();
      frame.pack();
      frame.validate();
      validate();
   }

   public void pack()
   {
      if(frame != null) frame.pack();
   }

   public void setTitle(String title)
   {
      if(frame != null) frame.setTitle(title);
   }

   /**
    * Dispatches by identity of the event source; a source matching none of the items does nothing.
    */
   public void actionPerformed(ActionEvent e)
   {
      Object s = e.getSource();

      if (s == quit)
      {
	      // An applet's host has to keep running, so only the frame goes away; a standalone run
	      // ends the JVM.
	      if (applet)
	         frame.dispose();
	      else
	         System.exit(0);
      } else if (s == loadModule)
	      GUIActions.loadModule();
      else if (s == help)
         new Help().setVisible(true);
      else if (s == about)
         new About().setVisible(true);
      else if (s == showFrame)
      {
	      // Shows the frame again after it was closed with DISPOSE_ON_CLOSE; NORMAL also restores
	      // it from minimized.
	      if (frame != null)
	      {
	         frame.setVisible(true);
	         frame.setExtendedState(JFrame.NORMAL);
	      }
      } else if ( s == aboutVCP )
         GUIActions.displayPDF("modules/definitions/ProjectIntro.pdf");
      else if ( s == aboutComb )
         GUIActions.displayPDF("modules/definitions/CombProofIntro.pdf");
      else if ( s == pdfPrefs )
         (new PDFPrefs()).setVisible(true);
   }

   public void handle(Throwable e)
   {
      ExceptionDialog.showExceptionDialog("Error", "An error ocurred.", e);
   }

   /**
    * frame must be stored before createMenu, which builds the menu only when frame is non-null.
    */
   private void setFrame(JFrame frame)
   {
      this.frame = frame;
      createMenu();
   }

   /**
    * The applet page shows only a button, while the full interface lives in a separate frame built
    * around this instance's mainPanel.
    */
   public void init()
   {
      applet = true;
      showFrame = new JButton("Show VCP Main Window");
      showFrame.addActionListener(this);
      getContentPane().add(showFrame);
      setFrame(createGUIFrame(this));
      // file is non-null here only because setFrame has just run createMenu with a frame. The
      // applet's menu drops PDF Preferences.
      file.remove(pdfPrefs);
      pack();
      frame.validate();
   }

   /**
    * With null, it creates the standalone VCP that owns the frame, and closing that frame exits.
    * With an applet's instance, closing only disposes the frame, which the Show button can bring
    * back.
    */
   private static JFrame createGUIFrame(VCP vcp)
   {
      JFrame frame = new JFrame("VCP");
      if (vcp == null)
      {
	      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	      vcp = new VCP(frame, false);
      } else
	      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	      
      frame.getContentPane().add(vcp.mainPanel);
      frame.pack();
      frame.setVisible(true);
      return frame;
   }

   /**
    * Installs the handler before the interface is built, then builds it on the Swing event thread.
    */
   public static void main(String [] args)
   {
      // Uncaught exceptions, those on the event thread included, are shown by handle(Throwable)
      // of the program's instance.
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
         {
	         public void uncaughtException(Thread t, Throwable e)
	         {
	            GUIActions.vcp.handle(e);
	         }
         });

      SwingUtilities.invokeLater(new Runnable()
         {
	         public void run()
	         {
	            createGUIFrame(null);
	         }
         });
   }
}
