/*
 * Rewrites a text file so that every "<name>" tag is replaced by a given string. replace reads the
 * whole file into memory and substitutes each occurrence from left to right. It then writes the
 * result to a sibling file with a "temp" suffix and moves that file over the original. main takes
 * the file, the tag name and the substitute as its three arguments.
 */
package tools.install;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class ReplaceName
{
    private String filename;
    private String pattern;
    private String replacer;

    public ReplaceName( String file , String string , String substitute )
    {
        filename = file;
        // The name is wrapped in angle brackets, so "HOME" is searched as "<HOME>".
        pattern = new StringBuffer().append("<").append(string).append(">").toString() ;
        replacer = substitute;
    }

    public void replace()
    {
        int input = 0;
        int pointer = 0;
        int length = pattern.length();

        try
        {
            File from = new File( filename );
            FileInputStream instream = new FileInputStream( from );
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();

            try
            {
                while( input != -1 )
                {
                    input = instream.read() ;

                    if( input != -1 )
                        outstream.write( input );
                }
            }
            finally
            {
                instream.close();
            }

            // Bytes are decoded with the platform default charset, and FileWriter writes with the
            // same default.
            String buffer = outstream.toString();

            while( pointer != -1 )
            {
                pointer = buffer.indexOf( pattern , pointer );

                if( pointer != -1 )
                {
                    String part1 = buffer.substring( 0 , pointer );
                    String part2 = buffer.substring( pointer + length );
                    buffer = new StringBuffer().append(part1).append(replacer).append(part2).toString();
                    // The search resumes after the inserted text, so a substitute containing the
                    // tag is not expanded again. For example, "a<A>b" with substitute "x<A>"
                    // becomes "ax<A>b", and the next search starts at 5 and finds nothing.
                    pointer = pointer + replacer.length();
                }
            }

            File to = new File( new StringBuffer().append(filename).append("temp").toString() );
            StringReader in = new StringReader( buffer );
            OutputStreamWriter out = new FileWriter( to );

            int source = 0;

            try
            {
                while( source != -1 )
                {
                    source = in.read();

                    if( source != -1 )
                        out.write( source );
                }
            }
            finally
            {
                out.close();
            }

            // The original is deleted first so that the rename has a free target.
            from.delete();
            to.renameTo( from );
        }
        catch( FileNotFoundException e )
        {
            // This handler comes before the IOException one because FileNotFoundException is a
            // subclass of IOException.
            System.out.println("Could not find file");
        }
        catch( IOException e )
        {
            System.out.println("IOException while reading file");
        }
    }

    public static void main(String[] args)
    {
        try
        {
            new ReplaceName ( args[0] , args[1] , args[2]).replace();
        }
        catch ( ArrayIndexOutOfBoundsException e)
        {
            System.out.println("Not enough arguments");
        }
    }
}
