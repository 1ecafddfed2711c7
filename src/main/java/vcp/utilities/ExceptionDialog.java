/*
 * Shows a modal error dialog with the message on top and a hidden, scrollable text area below it
 * holding optional meta text and the throwable's stack trace. Each static showExceptionDialog call
 * builds the dialog, and the constructor itself shows it, so the call returns only after the
 * dialog is closed. Button presses reach propertyChange as option pane events. OK hides and
 * disposes the dialog, while Details toggles the trace area and repacks.
 */
package vcp.utilities;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExceptionDialog extends JDialog implements PropertyChangeListener {

  private JOptionPane optionPane;
  private Throwable excp;
  private JScrollPane exceptionDetails;

  private ExceptionDialog (String title, String message, String meta, 
    Throwable excp, Frame owner) {
    super(owner, title, true);
    createDialog(title, message, meta, excp);
  }

  private ExceptionDialog (String title, String message, String meta, 
    Throwable excp) {
    // The cast picks the JDialog constructor that takes a Frame owner, so a null owner is not
    // ambiguous.
    super((Frame) null, title, true);
    createDialog(title, message, meta, excp);
  }

  private void createDialog(String title, String message, String meta,
      Throwable excp) {

    this.excp = excp;

    StringWriter excpWriter = new StringWriter();
    // excp must not be null, because its trace is printed into a string here to fill the text
    // area.
    this.excp.printStackTrace(new PrintWriter(excpWriter));

    // Meta text, when given, is separated from the trace by a blank line; the area asks for 6 rows
    // by 45 columns.
    JTextArea exception = new JTextArea((meta == null ? "" : meta + "\n\n" ) 
        + excpWriter.toString(), 6, 45);
    exception.setEditable(false);
    exceptionDetails = new JScrollPane(exception, 
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   
    // The details start hidden, so pack() sizes the dialog for the message alone until Details is
    // pressed.
    exceptionDetails.setVisible(false);


    Object [] array = { message, exceptionDetails };

    Object [] options = {"OK", "Details"};

    optionPane = new JOptionPane(array, JOptionPane.ERROR_MESSAGE, 
              JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
    optionPane.addPropertyChangeListener(this);
    setContentPane(optionPane);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    setResizable(false);
    pack();

    // The dialog is modal, so this call blocks until the dialog is hidden or disposed.
    setVisible(true);

  }

  public void propertyChange(PropertyChangeEvent e) {
    if (isVisible()) {

      Object value = optionPane.getValue();

      // Resetting the value lets the same button fire again. The reset raises another event whose
      // value matches neither label, so that event does nothing.
      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

      if (value.equals("OK")) {
        setVisible(false);
	dispose();
      } else if (value.equals("Details")) {
        // Each Details press flips the area's visibility, and pack() resizes the dialog to fit.
        exceptionDetails.setVisible(!exceptionDetails.isVisible());
        exceptionDetails.revalidate();
        pack();
      }
    }
  }

  public static void showExceptionDialog(String title, String message,
      String meta, Throwable excp, Frame owner) {
    new ExceptionDialog(title, message, meta, excp, owner);
  }

  public static void showExceptionDialog(String title, String message,
      String meta, Throwable excp) {
    new ExceptionDialog(title, message, meta, excp);
  }

  public static void showExceptionDialog(String title, String message,
      Throwable excp) {
    new ExceptionDialog(title, message, null, excp);
  }

  public static void showExceptionDialog(String title, String message,
      Throwable excp, Frame owner) {
    new ExceptionDialog(title, message, null, excp, owner);
  }

  public static void main (String [] args) {
    showExceptionDialog("test", "error", new Exception("blah, blah, blah"), null);
  }

}
