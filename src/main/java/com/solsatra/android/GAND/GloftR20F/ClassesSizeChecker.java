/*
 * Compares the current class-file size inside the package with a saved value. The stored text that
 * MIDlet.a returns for revisionKey is parsed and XORed with bytesToInt(savedSizeKey). ApkReader
 * measures the entry named by dexExtension. On a mismatch the notifier's tzParamSet flag is raised
 * and showBanMessage runs; otherwise the "tz_param" preference is written.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.wrapper.NativeUtils2;
import com.solsatra.android.wrapper.ApkReader;

import javax.microedition.midlet.MIDlet;

public final class ClassesSizeChecker implements Runnable {
    private OfflineBanNotifier owner;

    public ClassesSizeChecker(OfflineBanNotifier offlineBanNotifier) {
        this.owner = offlineBanNotifier;
    }

    // Compares the saved dex size with the installed one and shows the ban message on a mismatch.
    @Override
    public final void run() {
        String saved = MIDlet.a(MIDlet.bZj, new String(this.owner.revisionKey));
        long j = 0;
        if (saved != null) {
            try {
                // The XOR undoes how the value is kept: with a key of {0,0,0,5} and stored text
                // "12", j would be 12^5 = 9. A missing or unparsable value leaves j at 0.
                j = ((long) OfflineBanNotifier.bytesToInt(this.owner.savedSizeKey)) ^ Long.parseLong(saved);
            } catch (NumberFormatException ignored) {
            }
        }
        long classesSize = ApkReader.getInstance().getClassesSize(new String(this.owner.dexExtension));
        new StringBuilder("classesSize: ").append(classesSize);
        new StringBuilder("classesSizeSaved: ").append(j);
        // When no saved value is found, j is 0, so any nonzero measured size counts as a mismatch.
        if (classesSize != j) {
            this.owner.tzParamSet = true;
            OfflineBanNotifier.showBanMessage();
        }
        // tzParamSet is never reset here, so after one mismatch in this process "tz_param" is not
        // written by later runs.
        if (!this.owner.tzParamSet) {
            NativeUtils2.setPreference("tz_param", "yes", NativeUtils2.getContext().getPackageName());
        }
    }
}
