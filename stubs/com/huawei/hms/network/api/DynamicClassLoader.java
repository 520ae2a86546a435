/*
 * Stand-in for Network Kit's DynamicClassLoader: loads a module's classes from its archives,
 * parent first. On this host the archives are read as jars; native libraries are looked up in the
 * library path's folders.
 */
package com.huawei.hms.network.api;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

class DynamicClassLoader extends URLClassLoader {
    private final String librarySearchPath;

    DynamicClassLoader(String dexPath, String librarySearchPath, ClassLoader parent) {
        super(urls(dexPath), parent);
        this.librarySearchPath = librarySearchPath;
    }

    @Override
    protected String findLibrary(String libname) {
        for (String folder : librarySearchPath.split(File.pathSeparator)) {
            File library = new File(folder, System.mapLibraryName(libname));
            if (library.isFile()) {
                return library.getPath();
            }
        }
        return null;
    }

    private static URL[] urls(String dexPath) {
        String[] paths = dexPath.isEmpty() ? new String[0] : dexPath.split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        try {
            for (int i = 0; i < paths.length; i++) {
                urls[i] = new File(paths[i]).toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(dexPath, e);
        }
        return urls;
    }
}
