/*
 * Builds a fixed-width window that pairs two pictures with two read-only text blocks, with an OK
 * button below them. The panel creates and owns its own frame, which starts hidden. Callers show
 * or hide that frame through setVisible, and the OK button and the close box only hide it, so the
 * same window can be shown again.
 */
package vcp.platform;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * About
 * 
 * Shows a window saying who we are.
 */
public class About extends JPanel implements ActionListener {

    /**
     * Both icons are loaded from the classpath once, when the class is first initialized.
     */
    public static ImageIcon PHIL = new ImageIcon( About.class.getResource("/vcp/platform/sam.jpg") );
    public static ImageIcon CALLIE = new ImageIcon( About.class.getResource("/vcp/platform/jamie.jpg") );
    
    JFrame frame;
    JButton ok;

    public About() {
        TableLayout layout;
        // Two columns, one sized to the pictures and one filling the rest with text, and three
        // rows sized to their content.
        setLayout( layout = new TableLayout( new double[][]{{TableLayout.PREFERRED,
                                                             TableLayout.FILL},
                                                            {TableLayout.PREFERRED,
                                                             TableLayout.PREFERRED,
                                                             TableLayout.PREFERRED}} ) );
        layout.setHGap( 4 );
        layout.setVGap( 4 );
        JTextArea firstAbout, secondAbout;
        firstAbout = new JTextArea( "Sam Ortlund will graduate from Lakeside University in 2006 with degrees in Computer Science and Philosophy and a minor in Mathematics. He plans to go to grad school for Computer Science within two years of graduating from Lakeside. He has no idea what comes after that. In his free time, he enjoys being outside, listening to and playing music, fiddling with computers, and spending time with family and friends." );
        secondAbout = new JTextArea( "Jamie Brandt is a senior math-education major at Lakeside University. Her favorite math classes are Discrete Mathematics and Abstract Algebra. Though she likes learning about math, she has an even greater passion for helping others understand the subject. Led by this passion and a desire to follow God, Jamie is planning to pursue a career in teaching math. Aside from mathematics, Jamie enjoys basketball, reading novels, and playing board games with her five younger brothers and sisters. Originally from Wisconsin, Jamie loves returning to the dairy state to spend time with her family." );
        firstAbout.setEditable( false );
        firstAbout.setLineWrap( true );
        firstAbout.setWrapStyleWord( true );
        secondAbout.setEditable( false );
        secondAbout.setLineWrap( true );
        secondAbout.setWrapStyleWord( true );
        // Constraints read "column,row", so each picture sits to the left of its own text.
        add( new JLabel( PHIL ), "0,0" );
        add( new JLabel( CALLIE ), "0,1" );
        add( new JScrollPane( firstAbout ), "1,0" );
        add( new JScrollPane( secondAbout ), "1,1" );
        // "0,2,1,2" makes the button span both columns of the last row.
        add( ok = new JButton( "OK" ), "0,2,1,2" );
        ok.addActionListener( this );

        frame = new JFrame( "About VCP" );
        // The window is hidden rather than disposed, so later calls to setVisible reuse it.
        frame.setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE );
        frame.getContentPane().add( this );
        frame.pack();
        // Packing sets the height, and then the width is forced to 500 while the packed height is
        // kept.
        frame.setSize( new Dimension( 500, (int)frame.getSize().getHeight() ) );
        frame.validate();
        frame.setResizable( false );
        repaint();
   }

    /**
     * Overridden to show or hide the frame instead of this panel.
     */
    public void setVisible( boolean visible ) {
        frame.setVisible( visible );
    }

    public void actionPerformed( ActionEvent event ) {
        frame.setVisible( false );
    }
}
