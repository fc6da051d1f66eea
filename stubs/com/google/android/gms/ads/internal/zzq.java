// Stand-in for the ads runtime's zzq: the static home of the error reporter.
package com.google.android.gms.ads.internal;

import java.util.ArrayList;
import java.util.List;

public final class zzq {
    public static final Reporter reporter = new Reporter();

    public static Reporter zzku() {
        return reporter;
    }

    public static final class Reporter {
        /** Each report as "tag: error", oldest first. */
        public final List<String> reports = new ArrayList<>();

        public synchronized void b(Throwable error, String tag) {
            reports.add(tag + ": " + error);
        }
    }
}
