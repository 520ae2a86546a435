/*
 * Drives AbstractInitializer through a small subclass that names the motion-capture module, its
 * creator class and a chosen context policy, with module versions set as application meta-data in
 * Robolectric's package manager. versions writes the app's own version and can install the remote
 * provider package with its own; initial then resolves a dynamic context, which resolve maps to
 * LOCAL, REMOTE or NONE. One test also runs detection end to end through the creator and delegate
 * of the loaded module, and another checks the download Intent offered when loading fails and that
 * the context resolves once a remote version appears.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator;
import com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate;
import com.huawei.hms.motioncaptureaidl.SkeletonFrameParcel;
import com.huawei.hms.motioncaptureaidl.SkeletonOptionsParcel;
import com.huawei.hms.motioncaptureaidl.SkeletonParcel;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.IContextPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractInitializerTest {
    /**
     * Meta-data key under which both the app and the remote package carry the module version.
     */
    private static final String VERSION = "com.huawei.hms.module.motioncapture.version";

    private Application app;

    /** What a motion-capture engine would write: the module, its creator and how to reach it. */
    static class MotionCaptureInitializer extends AbstractInitializer {
        /**
         * Fixed per instance, so resolve builds a fresh initializer for every policy it tries.
         */
        private final IContextPolicy policy;

        MotionCaptureInitializer(IContextPolicy policy) {
            this.policy = policy;
        }

        @Override
        protected IContextPolicy getContextPolicy() {
            return policy;
        }

        @Override
        protected IInterface generateDynamicDelegateBridge(IBinder binder) {
            // getDynamicDelegate later hands back what this builds, which is why the tests cast it
            // to IRemoteSkeletonCreator.
            return IRemoteSkeletonCreator.Stub.asInterface(binder);
        }

        @Override
        protected String getCreatorClass() {
            return "com.huawei.hms.motioncapturemodule.SkeletonCreator";
        }

        @Override
        protected int getMinApkVersion() {
            // The expectations below hold with this at 1: no version-reading policy picks a side
            // whose version is 0.
            return 1;
        }

        @Override
        protected String getModuleName() {
            return "motioncapture";
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Sets the module's version in the app (local) and, when remote is not null, in HMS Core. */
    private void versions(int local, Integer remote) {
        // The app's own package info is edited in place, so each call replaces the local version
        // that the next initializer sees.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData(local);
        // A null remote installs nothing and leaves any remote package from an earlier call as it
        // was.
        if (remote != null) {
            PackageInfo hmsCore = new PackageInfo();
            hmsCore.packageName = "com.huawei.hwid";
            hmsCore.applicationInfo = new ApplicationInfo();
            hmsCore.applicationInfo.packageName = hmsCore.packageName;
            hmsCore.applicationInfo.metaData = metaData(remote);
            shadowOf(app.getPackageManager()).installPackage(hmsCore);
        }
    }

    private static Bundle metaData(int version) {
        Bundle metaData = new Bundle();
        metaData.putInt(VERSION, version);
        return metaData;
    }

    /** Where the policy resolves the module: "LOCAL", "REMOTE" or "NONE". */
    private String resolve(IContextPolicy policy) {
        MotionCaptureInitializer initializer = new MotionCaptureInitializer(policy);
        initializer.initial(app);
        Context context = initializer.getDynamicContext();
        // Identity comparison: the app itself as the dynamic context means the local copy was
        // chosen; any other non-null context belongs to the remote module.
        return context == null ? "NONE" : context == app ? "LOCAL" : "REMOTE";
    }

    @Test
    public void detectionRunsAcrossTheAidlProxyAndStubOfTheRemoteModule() throws Exception {
        // Local version 0 and remote 1, so the prefer-highest-or-remote policy should load the
        // remote module.
        versions(0, 1);
        MotionCaptureInitializer initializer = new MotionCaptureInitializer(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_REMOTE);
        initializer.initial(app);
        assertTrue(initializer.isOperational());
        IRemoteSkeletonCreator creator = (IRemoteSkeletonCreator) initializer.getDynamicDelegate();
        IRemoteSkeletonDelegate detector = creator.newRemoteSkeletonDelegate();
        // The module has its own copy of the AIDL classes, so calls go through the proxy.
        assertFalse(creator instanceof Binder);
        assertFalse(detector instanceof Binder);

        SkeletonOptionsParcel options = new SkeletonOptionsParcel(0, new Bundle());
        // initialize returns 0 on success; the app context goes across wrapped with ObjectWrapper.
        assertEquals(0, detector.initialize(ObjectWrapper.wrap(app), options));
        SkeletonFrameParcel frame = new SkeletonFrameParcel();
        frame.width = 40;
        frame.height = 30;
        frame.bytes = new byte[40 * 30];
        // Paints a 10 by 10 block of value 200 on an all-zero frame, columns 24 to 33 and rows 10
        // to 19, one byte per pixel at index y * 40 + x.
        for (int y = 10; y < 20; y++) {
            for (int x = 24; x < 34; x++) {
                frame.bytes[y * 40 + x] = (byte) 200;
            }
        }
        List<SkeletonParcel> skeletons = detector.detect(new Bundle(), frame, options);
        assertEquals(1, skeletons.size());
        assertEquals(7, skeletons.get(0).joints.size());
        // The shift is the block's centre: (24 + 33) / 2 = 28.5 across and (10 + 19) / 2 = 14.5
        // down, within 0.01.
        assertEquals(28.5f, skeletons.get(0).shift.get(0), 0.01f);
        assertEquals(14.5f, skeletons.get(0).shift.get(1), 0.01f);
        // The first joint rotation is expected to be the identity quaternion, with w = 1.
        assertEquals(1f, skeletons.get(0).jointRot.get(0).w, 0);

        // After destroy, detect gives an empty list instead of failing, and initialize with a null
        // context reports -1.
        assertEquals(0, detector.destroy());
        assertTrue(detector.detect(new Bundle(), frame, options).isEmpty());
        assertEquals(-1, detector.initialize(null, options));
    }

    @Test
    public void eachPolicyPicksLocalRemoteOrNoneByItsRule() {
        // Only the app carries a version, and it is 0: POLICY_LOCAL still takes the app, while
        // both prefer-highest policies find nothing.
        versions(0, null);
        assertEquals("LOCAL", resolve(AbstractInitializer.POLICY_LOCAL));
        assertEquals("NONE", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_LOCAL));
        assertEquals("NONE", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_REMOTE));
        // With the app at 2 and no remote package yet, prefer-highest-or-remote falls back to
        // local, and the remote-only policy finds nothing.
        versions(2, null);
        assertEquals("LOCAL", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_REMOTE));
        assertEquals("NONE", resolve(AbstractInitializer.POLICY_REMOTE));
        // On a tie at 2, each prefer-highest policy takes the side its name prefers.
        versions(2, 2);
        assertEquals("LOCAL", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_LOCAL));
        assertEquals("REMOTE", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_REMOTE));
        // A higher remote version, 2 over 1, wins even under the policy that prefers local.
        versions(1, 2);
        assertEquals("REMOTE", resolve(AbstractInitializer.POLICY_PREFER_HIGHEST_OR_LOCAL));
        assertEquals("REMOTE", resolve(AbstractInitializer.POLICY_REMOTE));
        // A remote package that is present but at version 0 is not loaded by POLICY_REMOTE.
        versions(0, 0);
        assertEquals("NONE", resolve(AbstractInitializer.POLICY_REMOTE));
    }

    @Test
    public void loadExceptionBundleHoldsTheLoadersDownloadIntent() {
        versions(0, null);
        // POLICY_REMOTE with no remote package installed fails to load and leaves a bundle for the
        // caller.
        MotionCaptureInitializer initializer = new MotionCaptureInitializer(AbstractInitializer.POLICY_REMOTE);
        initializer.initial(app);
        // The bundle's Intent targets the remote provider package and names the module, so a
        // caller such as the bridge activity can relay it as it is.
        Intent download = initializer.getLoadExceptionBundle().getParcelable("module_download_activity");
        assertEquals("com.huawei.hwid", download.getPackage());
        assertEquals("motioncapture", download.getStringExtra("module_name"));

        MotionCaptureInitializer local = new MotionCaptureInitializer(AbstractInitializer.POLICY_LOCAL);
        local.initial(app);
        // A successful local load leaves no exception bundle.
        assertNull(local.getLoadExceptionBundle());
        // Installing the remote version after the failed initial makes the same initializer
        // resolve on its next call without calling initial again, so resolution is retried on
        // demand, and the identity check shows the context is then kept.
        versions(0, 1);
        assertNull(initializer.getLoadExceptionBundle());
        assertNotNull(initializer.getDynamicContext());
        assertSame(initializer.getDynamicContext(), initializer.getDynamicContext());
    }
}
