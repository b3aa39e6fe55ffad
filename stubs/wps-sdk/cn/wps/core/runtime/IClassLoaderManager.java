/*
 * Stand-in for cn.wps.core.runtime.IClassLoaderManager of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK, and WPS Office is not installed here). WPS loads its writer,
 * spreadsheet, presentation and PDF modules through their own class loaders; none of those modules is
 * here, so every module loader is the parent loader, which finds no WPS class (the callers then report
 * ClassNotFoundException, as with WPS absent).
 */
package cn.wps.core.runtime;

public class IClassLoaderManager {
    static final IClassLoaderManager instance = new IClassLoaderManager();

    private ClassLoader parentClassLoader = IClassLoaderManager.class.getClassLoader();

    public static IClassLoaderManager getInstance() {
        return instance;
    }

    public ClassLoader getParentClassLoader() {
        return parentClassLoader;
    }

    public void setParentClassLoader(ClassLoader parentClassLoader) {
        this.parentClassLoader = parentClassLoader;
    }

    public ClassLoader getMoServiceClassLoader() {
        return parentClassLoader;
    }

    public ClassLoader getWrClassLoader(ClassLoader parent) {
        return parent;
    }

    public ClassLoader getWriterRtfClassLoader() {
        return parentClassLoader;
    }

    public ClassLoader getWriterHtmlClassLoader() {
        return parentClassLoader;
    }

    public ClassLoader getSsClassLoader(ClassLoader parent) {
        return parent;
    }

    public ClassLoader getPptClassLoader(ClassLoader parent) {
        return parent;
    }

    public ClassLoader getPdfClassLoader(ClassLoader parent) {
        return parent;
    }
}
