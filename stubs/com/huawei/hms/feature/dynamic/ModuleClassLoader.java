/*
 * Stand-in for the class loader of a module loaded from HMS Core. Like a module's own package, it
 * defines the module's classes itself, with its own copy of the motion-capture AIDL classes, and
 * takes everything else from the app's class loader. On this host it reads the class files from
 * the app's class path.
 */
package com.huawei.hms.feature.dynamic;

import java.io.IOException;
import java.io.InputStream;

public class ModuleClassLoader extends ClassLoader {
    private static final String[] MODULE_PACKAGES = {"com.huawei.hms.motioncaptureaidl.", "com.huawei.hms.motioncapturemodule."};

    ModuleClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && inModule(name)) {
                loaded = findClass(name);
            }
            if (loaded == null) {
                return super.loadClass(name, resolve);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            byte[] bytes = in.readAllBytes();
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private static boolean inModule(String name) {
        for (String modulePackage : MODULE_PACKAGES) {
            if (name.startsWith(modulePackage)) {
                return true;
            }
        }
        return false;
    }
}
