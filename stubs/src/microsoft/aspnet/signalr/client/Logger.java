// Stand-in for the SignalR 2 Java client (not served by any registry): only the members that
// LiveDataService calls, talking to the stand-in server in stubs/src/stubserver.
package microsoft.aspnet.signalr.client;

/** Receives the client's internal messages. */
public interface Logger {
  void log(String message, LogLevel level);
}
