// Stand-in for the SignalR 2 Java client (not served by any registry): names the server-sent
// events transport, which HubConnection runs.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport {
  public ServerSentEventsTransport(Logger logger) {
  }
}
