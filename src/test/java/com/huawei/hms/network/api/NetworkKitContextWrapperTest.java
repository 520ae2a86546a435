/*
 * Checks NetworkKitContextWrapper, which wraps the host Application and, given paths to a module
 * archive, serves that archive's package name, resources and a class loader over it. When the
 * archive cannot be read, or no paths are given at all, the wrapper answers with the host's own
 * package name and resources instead.
 */
package com.huawei.hms.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.networkkit.embedded.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NetworkKitContextWrapperTest {
    @Test
    public void servesTheModulesClassLoaderPackageAndResources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The archive is expected at this path relative to the working directory, and its
        // resources are read through the generated R ids below.
        File module = new File("target/networkkit-module.apk");
        NetworkKitContextWrapper context = new NetworkKitContextWrapper(app, new String[] {module.getPath()});

        assertEquals("com.huawei.hms.networkkit.embedded", context.getPackageName());
        // R ids resolve against the module's resources here, not the host's.
        assertEquals("httpdns.example.invalid", context.getResources().getString(R.string.networkkit_httpdns_domain));
        assertEquals("restclient", context.getResources().getStringArray(R.array.huawei_module_network_services)[0]);
        ClassLoader classLoader = context.getClassLoader();
        // The class loader is a URLClassLoader whose first URL is the archive, with the app's
        // loader as parent.
        assertEquals(module.toURI().toURL(), ((URLClassLoader) classLoader).getURLs()[0]);
        assertSame(app.getClassLoader(), classLoader.getParent());
        // A class the parent already has comes back as the parent's own class, so the loader asks
        // its parent first.
        assertSame(NetworkKitContextWrapper.class, classLoader.loadClass(NetworkKitContextWrapper.class.getName()));
        // Resources come from the archive, so they must be a different object from the host's.
        assertTrue(app.getResources() != context.getResources());
    }

    @Test
    public void withoutAReadableArchiveFallsBackToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notAnApk = File.createTempFile("module", ".apk");
        // A file with the .apk suffix but plain text inside, so parsing it as an archive fails.
        Files.writeString(notAnApk.toPath(), "not an archive");
        NetworkKitContextWrapper unreadable = new NetworkKitContextWrapper(app, new String[] {notAnApk.getPath()});
        assertSame(app.getResources(), unreadable.getResources());
        assertEquals(app.getPackageName(), unreadable.getPackageName());
        // A null path array is accepted and also falls back to the host's package name.
        assertEquals(app.getPackageName(), new NetworkKitContextWrapper(app, null).getPackageName());
    }
}
