/*
 * Two session commands, START and STOP, each with a string value equal to its name, plus one
 * shared lookup that maps an exact string back to a command and throws IllegalArgumentException
 * for any other string.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum SessionCommand {
   START("START"),
   STOP("STOP");
   /**
    * The one shared lookup instance, reached as SessionCommand.lookup; it holds no state.
    */
   public static final SessionCommandLookup lookup = new SessionCommandLookup((DefaultConstructorMarker)null);
   private final String value;

   private SessionCommand(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   public static final class SessionCommandLookup {
      private SessionCommandLookup() {
      }

      /**
       * Runs a linear, case-sensitive scan over values(), so "START" gives START and "start"
       * throws; a null argument is rejected by the parameter check first.
       */
      public final SessionCommand fromValue(String value) {
         Intrinsics.checkNotNullParameter(value, "value");
         SessionCommand[] commands = SessionCommand.values();
         int length = commands.length;
         int i = 0;

         SessionCommand command;
         while(true) {
            if (i < length) {
               command = commands[i];
               if (!Intrinsics.areEqual((Object)command.getValue(), (Object)value)) {
                  ++i;
                  continue;
               }
               break;
            }

            // A null here marks that the scan found no match, which becomes the exception below.
            command = null;
            break;
         }

         if (command == null) {
            throw new IllegalArgumentException("Unknown value: " + value);
         } else {
            return command;
         }
      }

      public SessionCommandLookup(DefaultConstructorMarker marker) {
         this();
      }
   }
}
