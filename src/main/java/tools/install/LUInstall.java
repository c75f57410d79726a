/*
 * Sets up an install package named "LU" by filling in the identifying fields inherited from
 * OMABASEInstall, then lets the command line choose between installing and uninstalling. The first
 * argument picks the action and later arguments supply the directories.
 */
package tools.install;

public class LUInstall extends OMABASEInstall implements InstallInterface
{
    public LUInstall ()
    {
        INSTALLATIONNAME     = "LU";
        INSTALLINI           = "LUINST.ini";
        UNINSTALLDISPLAYSTRING = "Update Service";
        INSTALLJARNAME       = "omluinst.jar";
        INSTALLAUTRYDBID     = 4;
        OMADISPLAYSTRING = "Update Service";
    }

    public void checkDependencies(String runtimeFile,String devFile)
    {
        // Passes "0" and null as the two extra arguments to the base class's four-argument check.
        super.checkDependencies(runtimeFile,devFile,"0",null);
    }

    public static void main (String args[])
    {
        LUInstall LUinst  = new LUInstall();

        try
        {
            // Flags are matched without regard to case; an unknown flag does nothing, and too few
            // arguments lead to the usage call.
            if (args[0].equalsIgnoreCase("-u"))
                LUinst.unInstall();
            else if (args[0].equalsIgnoreCase("-i"))
                LUinst.install(null,args[1]);
            else if (args[0].equalsIgnoreCase("-ic"))
            {
                String InstallDir = args[1];
                LUinst.install(args[2],InstallDir);
            }

        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            usage();
        }
    }


}
