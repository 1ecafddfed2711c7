package vcp.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import vcp.VCP;
import vcp.utilities.ExceptionDialog;

/**
 * GUIActions
 *
 * This class performs all required actions on behalf of any
 * GUI for VCP.  It does not, however, populate a toolbar or
 * a menu.
 */
public class GUIActions {

    /** The primary VCP application class.  This is used as the parent
     *  component in any dialogs that are spawned. */
    public static VCP vcp;

    /** The configuration data.  This gives control over a custom PDF
     *  viewing program */
    protected static Properties config;

    /** A mapping between the category names and their associated
     *  PDFs */
    protected static HashMap categoryPDFs;


    static {
        // Defaults are set before load, so keys absent from vcp.cfg keep them. If loading fails,
        // the values set so far remain.
        try {
            // getResourceAsStream returns null when vcp.cfg is not on the classpath. The load then
            // fails and the dialog below is shown.
            InputStream in = GUIActions.class.getResourceAsStream("/vcp.cfg");
            config = new Properties();
            config.setProperty( "pdf.viewer", "default" );
            config.setProperty( "categories", "Binomial,Fibonacci" );
            config.load( in );
            in.close();
            
            // now load all of the categories
            String[] categories = getCategories();
            categoryPDFs = new HashMap( categories.length );
            for( int i = 0; i < categories.length; i++ ) {
                // Keys are lower-cased but looked up as written. Example: "Binomial" stores the
                // value of "Binomial.pdf" under "binomial".
                categoryPDFs.put( categories[i].toLowerCase(), config.getProperty( categories[i] + ".pdf" ) );
            }
        }
        catch( Exception e ) {
            ExceptionDialog.showExceptionDialog( "VCP: Configuration Error",
                                                 "There was a problem loading the configuration file.\nA default configuration will be used.",
                                                 e );
        }

        // construct the help and about windows up front
        new Help();
        // This runs before initialize can finish, so vcp is still null here.
        new About();
    }

    /**
     * Displays a specified HTML Page.  This method attempts to use
     * some heuristics, depending on the operating environment to open
     * the passed HTML page.
     *
     * This method shows an error dialog if it cannot figure out how to
     * display the page.
     *
     * @param url The url of the HTML page.
     */
    public static void displayHTML( String url ) {
        try {
            // initialize must have set vcp before this or any other method that uses it is called.
            if( vcp.isApplet() ) {
                vcp.getAppletContext().showDocument( new URL( url ), "_blank" );
            }
            else {
                if( System.getProperty("os.name").equals( "Linux" ) ) {
                    Runtime.getRuntime().exec( new String[]{ "firefox", url } );
                }
                else if( System.getProperty("os.name").startsWith( "Windows" ) ) {
                    // No shell, so characters such as & stay part of the URL.
                    Runtime.getRuntime().exec( new String[]{ "rundll32", "url.dll,FileProtocolHandler", url } );
                }
                else if( System.getProperty("os.name").startsWith( "Mac OS X" ) ) {
                    Runtime.getRuntime().exec( new String[]{ "open", url } );
                }
                else {
                    JOptionPane.showMessageDialog( vcp.getFrame(),
                                                   "No program is registered to open HTML urls on " + System.getProperty("os.name"),
                                                   "No Program Registered",
                                                   JOptionPane.ERROR_MESSAGE );
                }
            }
        }
        catch( Exception e ) {
            ExceptionDialog.showExceptionDialog( "Cannot Open PDF", "The PDF url, \"" + url + "\" cannot be opened.", e );
        }
    }
    
    /**
     * Displays a specified PDF.  This method attempts to use some
     * non-default pdf viewer if one has been specified in the config
     * file.  If not, it picks a PDF program based on the operating
     * system.
     *
     * This method shows an error dialog if it cannot figure out how to
     * display the file.
     *
     * @param path The relative path of the PDF file with respect to
     * the directory from which VCP was spawned.
     */
    public static void displayPDF( String path ) {
        try {
            if( vcp.isApplet() ) {
                vcp.getAppletContext().showDocument( new URL( vcp.getCodeBase(), path ), "_blank" );
            }
            else {
                // Outside an applet, paths resolve against the working directory, not the code
                // base.
                path = System.getProperty("user.dir") + "/" + path;
                if( new File( path ).exists() ) {
                    // "default" picks a program by OS name. Any other value is run as the viewer
                    // command, with the path as its argument.
                    if( config.getProperty( "pdf.viewer" ).equals( "default" ) ) {
                        if( System.getProperty("os.name").equals( "Linux" ) ) {
                            Runtime.getRuntime().exec( new String[]{ "xpdf", path } );
                        }
                        else if( System.getProperty("os.name").startsWith( "Windows" ) ) {
                            Runtime.getRuntime().exec( "cmd /C \"" + path + "\"" );
                        }
                        else if( System.getProperty("os.name").startsWith( "Mac OS X" ) ) {
                            Runtime.getRuntime().exec( new String[]{ "osascript",
                                                                     "-e",
                                                                     "tell application \"Finder\"\r" +
                                                                     "open (POSIX file \"" + path + "\" as alias)\r" +
                                                                     "end tell" } );
                        }
                        else {
                            JOptionPane.showMessageDialog( vcp.getFrame(),
                                                           "No program is registered to open PDF files on " + System.getProperty("os.name"),
                                                           "No Program Registered",
                                                           JOptionPane.ERROR_MESSAGE );
                        }
                    }
                    else {
                        String[] command;
                        if( System.getProperty("os.name").startsWith( "Mac OS X" ) ) {
                            // On Mac OS X the value is an application name passed to open -a.
                            command = new String[] { "open", "-a", config.getProperty( "pdf.viewer" ), path };
                        }
                        else {
                            command = new String[] { config.getProperty( "pdf.viewer" ), path };
                        }
                        Runtime.getRuntime().exec( command );
                    }
                }
                else {
                    JOptionPane.showMessageDialog( vcp.getFrame(),
                                                   path + " does not exist",
                                                   "PDF file does not exist",
                                                   JOptionPane.ERROR_MESSAGE );
                }
            }
        }
        catch( Exception e ) {
            ExceptionDialog.showExceptionDialog( "Cannot Open PDF", "The PDF file, \"" + path + "\" cannot be opened.", e );
        }
    }

    /**
     * Displays the loadModule dialog.  This method launches a
     * ModuleChooser.
     */
    public static void loadModule() {
        Module module;
        // Nothing happens when the chooser returns null. getLocation always ends with "/", so the
        // exposition file name joins directly onto it.
        if( ( module = ModuleChooser.showModuleChooser( vcp.getFrame() ) ) != null ) {
            // open up the exposition PDF
            displayPDF( "modules/" + module.getLocation() + module.getProperty( "exposition" ) );
            // show the module
            ModulePanel panel = new ModulePanel( module );

            vcp.setMainPanel( panel );

            vcp.setTitle( "VCP - " + module.getProperty( "name" ) );
        }
    }
    
    /**
     * Repacks the main VCP window.  This is an expensive call, and
     * should only be used when the GUI undergoes radical structural
     * changes.
     */
    public static void pack() {
        vcp.pack();
    }

    // stores the application and, outside an applet, loads vcp.cfg
    // from the working directory
    public static void initialize(VCP vcp) {
        GUIActions.vcp = vcp;
        if( !GUIActions.vcp.isApplet() ) {
            try {
                // Loaded on top of the classpath configuration, so keys in the working-directory
                // file override it. A missing file quietly keeps the current values.
                FileInputStream in = new FileInputStream( "vcp.cfg" );
                config.load( in );
                in.close();
                // The categories and their PDFs may have changed, so they are mapped again.
                String[] categories = getCategories();
                categoryPDFs = new HashMap( categories.length );
                for( int i = 0; i < categories.length; i++ )
                    categoryPDFs.put( categories[i].toLowerCase(), config.getProperty( categories[i] + ".pdf" ) );
            }
            catch( FileNotFoundException e ) {
                // just use the default config stuff
            }
            catch( Exception e ) {
                ExceptionDialog.showExceptionDialog( "VCP: Configuration Error",
                                                     "There was a problem loading the configuration file.\nA default configuration will be used.",
                                                     e );
            }
        }
    }

    public static URL getRoot() {
        if( vcp.isApplet() )
            return vcp.getCodeBase();

        try {
            // Example: a working directory of /opt/vcp gives file:/opt/vcp/.
            return new URL( "file:" + System.getProperty("user.dir") + "/" );
        }
        catch( MalformedURLException e ) { }

        // Reached only when the URL is malformed.
        return null;
    }

    public static String getRootAsString() {
        if( vcp.isApplet() )
            return vcp.getCodeBase().toString();

        // Ends with the platform separator, whereas getRoot always ends with "/".
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    public static void showBasicDefs() {
        displayPDF( "modules/definitions/CommonDefs.pdf" );
    }

    // these methods are here for convenience
    // it should be kept that getCategories returns categories in the
    // same order as found in the vcp.cfg file.
    public static String[] getCategories() {
        // Example: "Binomial,Fibonacci" gives two entries. Spaces after commas stay part of the
        // names.
        return config.getProperty( "categories" ).split( "," );
    }

    public static String getProperty( String property ) {
        return config.getProperty( property );
    }

    /**
     * Changes only the in-memory configuration.
     */
    public static void setProperty( String property, String value ) {
        config.setProperty( property, value );
    }
}
