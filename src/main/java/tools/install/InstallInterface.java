package tools.install;

/**
 * What a component installer offers its command line (LUInstall).
 */
public interface InstallInterface
{
    public void install(String source, String installDir);

    public void unInstall();

    public void checkDependencies(String runtimeFile, String devFile);
}
