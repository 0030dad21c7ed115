/*
 * Enumerates app states, each with a string label equal to its constant name, and maps a label
 * back to its constant through the companion's fromLabel.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AppState2 {
    UNDEFINED("UNDEFINED"),
    FOREGROUND("FOREGROUND"),
    BACKGROUND("BACKGROUND");
    
    private final String label;
    public static final AppStateCompanion Companion = new AppStateCompanion(null);

    public final String getLabel()
    {
        return this.label;
    }
    
    AppState2(final String label) {
        this.label = label;
    }
    
    public static final class AppStateCompanion
    {
        private AppStateCompanion() {
        }
        
        public AppStateCompanion(final DefaultConstructorMarker marker) {
            this();
        }
        
        // Falls back to UNDEFINED when no constant carries the given label.
        public final AppState2 fromLabel(final String s) {
            // Scans every constant with exact, case-sensitive matching: FOREGROUND gives
            // FOREGROUND, while foreground gives UNDEFINED; a null argument throws here.
            Intrinsics.checkNotNullParameter(s, "value");
            final AppState2[] values = AppState2.values();
            final int length = values.length;
            int i = 0;
            AppState2 appState2 = null;
            while (i < length) {
                final AppState2 appState3 = values[i];
                if (Intrinsics.areEqual((Object)appState3.getLabel(), (Object)s)) {
                    appState2 = appState3;
                    break;
                }
                ++i;
            }
            if (appState2 == null) {
                appState2 = AppState2.UNDEFINED;
            }
            return appState2;
        }
    }
}
