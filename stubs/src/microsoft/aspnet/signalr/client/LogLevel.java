// Stand-in for the SignalR 2 Java client (not served by any registry).
package microsoft.aspnet.signalr.client;

/** How much a logged message matters. */
public enum LogLevel {
  Critical,
  Information,
  Verbose
}
