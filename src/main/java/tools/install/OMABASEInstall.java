package tools.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Base of the component installers. The subclass's constructor names the component
 * (INSTALLATIONNAME), its install record (INSTALLINI, kept in the working folder), its
 * archive (INSTALLJARNAME), its id (INSTALLAUTRYDBID) and display strings. install unpacks
 * the archive into the install folder and records what it wrote; unInstall removes what
 * the record names.
 */
public abstract class OMABASEInstall
{
    protected String INSTALLATIONNAME;
    protected String INSTALLINI;
    protected String UNINSTALLDISPLAYSTRING;
    protected String INSTALLJARNAME;
    protected int INSTALLAUTRYDBID;
    protected String OMADISPLAYSTRING;

    /**
     * Unpacks INSTALLJARNAME from the folder source (the working folder when null) into
     * installDir and writes the install record.
     */
    public void install(String source, String installDir)
    {
        File archive = new File(source, INSTALLJARNAME);
        if (!archive.isFile())
        {
            System.out.println(OMADISPLAYSTRING + ": " + archive.getPath() + " not found");
            return;
        }
        try
        {
            if (!new OMAZipTool().unzip(archive.getPath(), installDir))
            {
                System.out.println(OMADISPLAYSTRING + ": install failed");
                return;
            }
            PrintWriter ini = new PrintWriter(new FileWriter(INSTALLINI));
            ini.println("[" + INSTALLATIONNAME + "]");
            ini.println("DisplayName=" + UNINSTALLDISPLAYSTRING);
            ini.println("Id=" + INSTALLAUTRYDBID);
            ini.println("InstallDir=" + installDir);
            ZipFile zip = new ZipFile(archive);
            for (Enumeration e = zip.entries(); e.hasMoreElements(); )
            {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (!entry.isDirectory())
                    ini.println("File=" + entry.getName());
            }
            zip.close();
            ini.close();
            System.out.println(OMADISPLAYSTRING + " installed in " + installDir);
        }
        catch (IOException e)
        {
            System.out.println(OMADISPLAYSTRING + ": install failed - " + e);
        }
    }

    /** Deletes the files the install record names, then the record. */
    public void unInstall()
    {
        File record = new File(INSTALLINI);
        if (!record.isFile())
        {
            System.out.println(UNINSTALLDISPLAYSTRING + " is not installed");
            return;
        }
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(record));
            String installDir = null;
            String line;
            while ((line = in.readLine()) != null)
            {
                if (line.startsWith("InstallDir="))
                    installDir = line.substring(11);
                else if (line.startsWith("File="))
                    new File(installDir, line.substring(5)).delete();
            }
            in.close();
            record.delete();
            System.out.println(UNINSTALLDISPLAYSTRING + " removed");
        }
        catch (IOException e)
        {
            System.out.println(UNINSTALLDISPLAYSTRING + ": uninstall failed - " + e);
        }
    }

    /** Reports the dependency files that are missing (version and extra are not checked). */
    public void checkDependencies(String runtimeFile, String devFile, String version, String extra)
    {
        String[] files = { runtimeFile, devFile };
        for (int i = 0; i < files.length; i++)
        {
            if (files[i] != null && !new File(files[i]).exists())
                System.out.println(OMADISPLAYSTRING + ": missing " + files[i]);
        }
    }

    public static void usage()
    {
        System.out.println("Usage: -i <installDir> | -ic <installDir> <sourceDir> | -u");
    }
}
