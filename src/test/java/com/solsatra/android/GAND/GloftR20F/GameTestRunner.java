package com.solsatra.android.GAND.GloftR20F;

import android.content.pm.Signature;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's class loader, but the wrapper's
 * javax.microedition classes extend Android's (MIDlet is an Activity): this runner loads them in
 * the sandbox with the game.
 */
public class GameTestRunner extends RobolectricTestRunner {
    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        keepOffline();
    }

    /**
     * Points the web proxies at a closed port of this machine, where tests leave them: a request
     * that a test's game leaves running (its session signs in once a later test's loader has ended)
     * is refused at once and reaches no host that the code names.
     */
    public static void keepOffline() {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "" + closed.getLocalPort());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return SignedApp.class;
    }

    /** An installed app is signed; the host's package record has no signature until given one. */
    public static final class SignedApp extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            android.app.Application app = RuntimeEnvironment.getApplication();
            org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .signatures = new Signature[] {new Signature("00")};
            // As in a new process, whatever ran before: the host activity is there before the game
            // first reads it, no update prompt is up and no service is located yet (an earlier test's
            // stand-in is gone).
            if (com.solsatra.android.GAND.GloftR20F.S1280x720.Clock2.activity == null)
                com.solsatra.android.GAND.GloftR20F.S1280x720.Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
            com.solsatra.android.GAND.GloftR20F.S1280x720.GameState.wifiReady = false;
            com.solsatra.android.GAND.GloftR20F.S1280x720.GameState.platformType = 0;
            // No frame event (a key or a tap an earlier test's frames took) waits for this test's frames.
            com.solsatra.android.GAND.GloftR20F.S1280x720.Clock2.event = -1;
            for (com.solsatra.android.GAND.GloftR20F.S1280x720.RequestSpec spec : com.solsatra.android.GAND.GloftR20F.S1280x720.RequestSpec.getAll())
                spec.getUrlHolder().clearUrl();
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration c = super.createClassLoaderConfig(method);
        return new Config(get(c, "classNameTranslations"), get(c, "interceptedMethods"), get(c, "instrumentedPackages"),
                get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"), get(c, "packagesToNotAcquire"),
                get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"), get(c, "classesToNotInstrumentRegex"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(InstrumentationConfiguration c, String name) {
        try {
            Field f = InstrumentationConfiguration.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Config extends InstrumentationConfiguration {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Config(Map<String, String> translations, Collection intercepted, Collection<String> packages, Collection<String> classes,
                Collection<String> notAcquire, Collection<String> packagesNotAcquire, Collection<String> notInstrument,
                Collection<String> packagesNotInstrument, String notInstrumentRegex) {
            super(translations, intercepted, packages, classes, notAcquire, packagesNotAcquire, notInstrument,
                    packagesNotInstrument, notInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
                    || super.shouldAcquire(name);
        }

        // Robolectric reuses a sandbox for an equal configuration: keep this one apart.
        @Override
        public boolean equals(Object o) {
            return o instanceof Config && super.equals(o);
        }

        @Override
        public int hashCode() {
            return ~super.hashCode();
        }
    }
}
