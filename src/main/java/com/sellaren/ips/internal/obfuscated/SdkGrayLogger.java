/*
 * Turns SDK events into GELF messages and hands them to a message queue. handleError and log apply
 * the reported-flag and reportable checks, while reportMessage and reportThrowable send every
 * time. Each message carries the event's code, title and formatted text plus the shared SdkConfig
 * values, and the queue is looked up through the supplied function at every send, so messages are
 * dropped whenever it returns null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.collections.CollectionsKt;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.MissingFormatArgumentException;

public final class SdkGrayLogger implements ErrorEventHandler {
   /**
    * Read each time a message is built, so values set on it later appear in later messages.
    */
   private final SdkConfig sdkGrayLoggerContext;
   private final Function0<MessageQueue> workerGetter;

   @Override
   public void handleError(EventException e) {
      Intrinsics.checkParameterIsNotNull(e, "e");
      // The reported flag limits an exception to at most one message even if it is handled several
      // times.
      if (!e.isReported()) {
         EventId ev = e.getEventId();
         Throwable cause = (Throwable)e.getCauseException();
         String[] params = e.getEventParams();
         this.log(ev, cause, Arrays.copyOf(params, params.length));
         e.setReported(true);
      }

   }

   @Override
   public void reportMessage(EventId eventId, String... fullMessageParams) {
      Intrinsics.checkParameterIsNotNull(eventId, "eventId");
      Intrinsics.checkParameterIsNotNull(fullMessageParams, "fullMessageParams");
      this.send(this.buildMessage(eventId, (Throwable)null, (Object[])Arrays.copyOf(fullMessageParams, fullMessageParams.length)));
   }

   @Override
   public void reportThrowable(EventId eventId, Throwable throwable) {
      Intrinsics.checkParameterIsNotNull(eventId, "eventId");
      this.send(this.buildMessage(eventId, throwable, new Object[0]));
   }

   public void log(EventId eventId, Throwable throwable, String... fullMessageParams) {
      Intrinsics.checkParameterIsNotNull(eventId, "eventId");
      Intrinsics.checkParameterIsNotNull(fullMessageParams, "fullMessageParams");
      // Events not marked reportable are skipped here, but reportMessage and reportThrowable still
      // send them.
      if (eventId.isReportable()) {
         this.send(this.buildMessage(eventId, throwable, (Object[])Arrays.copyOf(fullMessageParams, fullMessageParams.length)));
      }

   }

   private final GelfMessage buildMessage(EventId eventId, Throwable throwable, Object... args) {
      SdkGelfMessage message = new SdkGelfMessage();
      message.additionalNumbers.put("event_id", eventId.getCode());
      message.shortMessage = eventId.getTitle();

      String fullMessage;
      try {
         StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
         String format = eventId.getMessageFormat();
         Object[] formatArgs = Arrays.copyOf(args, args.length);
         // For example, the format "Map %s failed" with the single argument "A1" gives "Map A1
         // failed".
         fullMessage = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
         Intrinsics.checkExpressionValueIsNotNull(fullMessage, "java.lang.String.format(format, *args)");
      } catch (MissingFormatArgumentException e) {
         // Too few arguments for the format give an empty text, which the check below replaces
         // with the title; other formatting exceptions are not caught here.
         fullMessage = "";
      }

      message.fullMessage = fullMessage;
      String currentFullMessage = message.fullMessage;
      Intrinsics.checkExpressionValueIsNotNull(currentFullMessage, "fullMessage");
      // An empty result, whether from the catch or from a format that renders to nothing, falls
      // back to the title, so the full message carries at least that.
      if (((CharSequence)currentFullMessage).length() == 0) {
         message.fullMessage = message.shortMessage;
      }

      Map<String, String> additionalStrings = message.additionalStrings;
      if (throwable != null) {
         additionalStrings.put("exception", this.stackTraceToString(throwable));
      }

      additionalStrings.put("event_type", this.levelName(eventId));
      additionalStrings.put("customer_id", this.sdkGrayLoggerContext.getCustomerId());
      // A limit of -1 means no truncation, so the map keys "a", "b" and "c" join as "a, b, c" with
      // no prefix or suffix.
      additionalStrings.put("map_keys", CollectionsKt.joinToString((Iterable)this.sdkGrayLoggerContext.getMapKeys(), ", ", "", "", -1, "...", null));
      additionalStrings.put("device_id", this.sdkGrayLoggerContext.getDeviceId());
      additionalStrings.put("sdk_version", this.sdkGrayLoggerContext.getSdkVersion());
      return (GelfMessage)message;
   }

   private final String stackTraceToString(Throwable t) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // The stack trace is printed into memory and decoded as UTF-8; an unsupported encoding
      // yields an empty string.
      t.printStackTrace(new PrintStream((OutputStream)os));

      try {
         String result = os.toString("UTF8");
         Intrinsics.checkExpressionValueIsNotNull(result, "os.toString(\"UTF8\")");
         return result;
      } catch (UnsupportedEncodingException e) {
         return "";
      }
   }

   private final String levelName(EventId $this$levelName) {
      switch($this$levelName.getSeverity()) {
      case ERROR:
         return "ERROR";
      case DEBUG:
         return "DEBUG";
      case INFO:
         return "INFO";
      default:
         // Severities other than the three listed map to "<unknown>".
         return "<unknown>";
      }
   }

   private final void send(GelfMessage message) {
      this.sendToWorker(message);
   }

   private final void sendToWorker(GelfMessage message) {
      try {
         MessageQueue worker = this.workerGetter.invoke();
         // With the getter that ThreadPools supplies, null means the queue is not set up, for
         // example before initialize or after shutdown, so the message is dropped; exceptions from
         // the getter or enqueue are swallowed as well.
         if (worker != null) {
            worker.enqueue(message);
         }
      } catch (Exception e) {
      }

   }

   public SdkGrayLogger(SdkConfig sdkGrayLoggerContext, Function0<? extends MessageQueue> workerGetter) {
      Intrinsics.checkParameterIsNotNull(sdkGrayLoggerContext, "sdkGrayLoggerContext");
      Intrinsics.checkParameterIsNotNull(workerGetter, "workerGetter");
      this.sdkGrayLoggerContext = sdkGrayLoggerContext;
      this.workerGetter = (Function0<MessageQueue>)workerGetter;
   }
}
