// Stand-in for the SignalR 2 Java client (not served by any registry).
package microsoft.aspnet.signalr.client.hubs;

/** Handles a hub method call with one argument. */
public interface SubscriptionHandler1<E1> {
  void run(E1 p1);
}
