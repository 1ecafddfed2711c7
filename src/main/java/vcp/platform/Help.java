/*
 * Loads an HTML help page from the classpath and shows it in a read-only editor pane inside its
 * own window, with an OK button that hides the window. The frame is created hidden, closing it
 * only hides it, and setVisible shows or hides both the panel and the frame.
 */
package vcp.platform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vcp.utilities.ExceptionDialog;

/**
 * Help
 * 
 * Shows the VCP help page in a window.
 */
public class Help extends JPanel implements ActionListener {
    JFrame frame;
    JButton ok;
    
    public Help() {
        super( new BorderLayout() );
        StringBuffer buff = new StringBuffer();
        
        try {
            // Reads the page line by line and puts the newline back after each line, since
            // readLine strips it.
            BufferedReader file = new BufferedReader( new InputStreamReader( Help.class.getResourceAsStream("/vcp/help.html" ) ) );
        
            String line;
        
            while( (line = file.readLine() ) != null ) {
                buff.append( line ).append( '\n' );
            }
            file.close();
        }
        catch( Exception e ) {
            // If reading fails, an error dialog is shown and the pane shows whatever lines were
            // read before the failure, which may be nothing.
            ExceptionDialog.showExceptionDialog( "yeah", "stuff", e );
        }

        // Turns on text and shape antialiasing before each paint so the HTML is drawn smoothly.
        JEditorPane help = new JEditorPane( "text/html", buff.toString() ) {
                public void paintComponent( Graphics graphics ) {
                    Graphics2D g2 = (Graphics2D)graphics;
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                        RenderingHints.VALUE_ANTIALIAS_ON);
                    super.paintComponent( g2 );
                }
            };
        help.setEditable( false );

        ok = new JButton( "OK" );
        ok.addActionListener( this );
        
        add( new JScrollPane( help ), BorderLayout.CENTER );
        // move the caret to the start so the page shows from the top
        help.setCaretPosition( 0 );
        add( ok, BorderLayout.SOUTH );
        
        frame = new JFrame( "VCP Help" );
        frame.setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE );
        frame.getContentPane().add( this );
        // The size is fixed at 500 by 450 rather than packed, since the page's content would set
        // the packed size.
        frame.setSize( new Dimension( 500, 450 ) );
    }

    public void setVisible( boolean visible ) {
        super.setVisible( visible );
        frame.setVisible( visible );
    }

    public void actionPerformed( ActionEvent event ) {
        frame.setVisible( false );
    }

    /**
     * Lets the help window be opened on its own.
     */
    public static void main( String[] args ) {
        new Help().setVisible( true );
    }
}
