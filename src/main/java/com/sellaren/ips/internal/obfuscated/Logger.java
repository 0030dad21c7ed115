/*
 * Process-wide logging front end kept in static state: a minimum priority, a tag, a number for
 * each severity and a printer function. info, w and error look up their level's number in
 * priorities and pass it to print. print forwards level, tag and message to the printer only when
 * logging is on and the level reaches the minimum. By default the printer writes to standard
 * output and the minimum priority is 0, which keeps all output off until setPriority is called
 * with a nonzero value.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final Logger instance = INSTANCE;

    /**
     * Value class holding the number used for each severity; equals and hashCode cover all five
     * fields, so instances with the same numbers are interchangeable.
     */
    public static final class Priorities {
        private final int error;
        private final int warning;
        private final int info;
        private final int debug;
        private final int verbose;

        public Priorities(int error, int warning, int info, int debug, int verbose) {
            this.error = error;
            this.warning = warning;
            this.info = info;
            this.debug = debug;
            this.verbose = verbose;
        }

        public final int getError() {
            return this.error;
        }

        public final int getWarning() {
            return this.warning;
        }

        public final int getInfo() {
            return this.info;
        }

        public final int getDebug() {
            return this.debug;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Priorities)) {
                return false;
            }
            Priorities priorities = (Priorities) obj;
            return this.error == priorities.error && this.warning == priorities.warning && this.info == priorities.info && this.debug == priorities.debug && this.verbose == priorities.verbose;
        }

        @Override
        public int hashCode() {
            int i = this.error * 31;
            int i2 = this.warning;
            return ((((((i + i2) * 31) + this.info) * 31) + this.debug) * 31) + this.verbose;
        }

        @Override
        public String toString() {
            return "Priorities(error=" + this.error + ", warning=" + this.warning + ", info=" + this.info + ", debug=" + this.debug + ", verbose=" + this.verbose + ")";
        }
    }

    /**
     * Default printer; invoke unboxes the Kotlin Function3 arguments, and print writes one line
     * such as the priority 4, then the tag, then the message, separated by commas.
     */
    static final class PrintLogger extends Lambda implements Function3 {
        public static final PrintLogger INSTANCE = new PrintLogger();

        PrintLogger() {
            super(3);
        }

        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            print(((Number) obj).intValue(), (String) obj2, (String) obj3);
            return Unit.INSTANCE;
        }

        public final void print(int priority, String tag, String message) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(message, "message");
            System.out.println((priority + ", " + tag + ", ") + message);
        }
    }

    /**
     * Minimum level to print; 0 acts as the off switch, since print and isDebug both return early
     * for priority 0.
     */
    private static int priority;
    private static String tag = "Acme Positioning";
    private static Function3<? super Integer, ? super String, ? super String, Unit> printer = (Function3) PrintLogger.INSTANCE;
    /**
     * Default numbers: error 6, warning 5, info 4, debug 3, verbose 2, so a higher number means
     * more severe.
     */
    private static Priorities priorities = new Priorities(6, 5, 4, 3, 2);

    private Logger() {
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        Logger.priority = priority;
    }

    public final void setPriorities(Priorities priorities) {
        // The Kotlin null check keeps print from ever meeting null priorities.
        Intrinsics.checkNotNullParameter(priorities, "<set-?>");
        Logger.priorities = priorities;
    }

    public final void setPrinter(Function3<? super Integer, ? super String, ? super String, Unit> printer) {
        // Rejects null, so print can invoke the printer without a check.
        Intrinsics.checkNotNullParameter(printer, "<set-?>");
        Logger.printer = printer;
    }

    public final String getTag() {
        return tag;
    }

    public final Printer getPrinter() {
        // A printer that already implements Printer is returned as is; otherwise a lambda adapts
        // it, and that lambda reads the static printer field on each call, so it follows later
        // setPrinter calls.
        return printer instanceof Printer ? (Printer) printer : (level, tag, message) -> printer.invoke(level, tag, message);
    }

    public final Printer getOutput() {
        return getPrinter();
    }

    /**
     * getLogLevel, getMinPriority and getMinimumLevel all return the same value as getPriority.
     */
    public final int getLogLevel() {
        return priority;
    }

    public final int getMinPriority() {
        return priority;
    }

    public final int getMinimumLevel() {
        return priority;
    }

    public final Priorities getLevels() {
        return priorities;
    }

    /**
     * With the defaults and priority 3, debug 3 >= 3 gives true; with priority 4 it gives false.
     */
    public static boolean isDebug() {
        return priority != 0 && priorities.getDebug() >= priority;
    }

    public static void info(String message) {
        print(priorities.getInfo(), message);
    }

    public static void w(String message) {
        print(priorities.getWarning(), message);
    }

    public static void error(String message) {
        print(priorities.getError(), message);
    }

    private static void print(int level, String message) {
        // Example with the defaults and priority 5: error (6) and warning (5) are printed, info
        // (4) is dropped.
        if (level >= priority && priority != 0) {
            printer.invoke(level, tag, message);
        }
    }

    public final Priorities getPriorities() {
        return priorities;
    }
}
