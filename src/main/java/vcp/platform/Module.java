/*
 * Holds a module's properties, preset with defaults that later loaded values can replace, together
 * with the directory where the module lives.
 */
package vcp.platform;

import java.util.Properties;

/**
 * Module
 *
 * The properties of a module, with defaults, and its location.
 */
public class Module extends Properties {
    String location;
    
    public Module( String location ) {
        setProperty( "name", "No Name" );
        setProperty( "abstract", "No Abstract Found" );
        setProperty( "category", "other" );
        setProperty( "author.exposition.name", "Anonymous" );
        setProperty( "author.visualization.name", "Anonymous" );
        setProperty( "author.exposition.contact", "None Provided" );
        setProperty( "author.visualization.contact", "None Provided" );

        this.location = location;

        // Ensures the location ends in a slash, so "binomial" becomes "binomial/" and a file name
        // can be appended directly.
        if( !this.location.endsWith("/") )
            this.location += "/";
    }

    public String toString() {
        // Lets a module appear by its name wherever it is turned into text.
        return getProperty( "name" );
    }

    public String getLocation() {
        return location;
    }
}
