// Stand-in for the SignalR 2 Java client (not served by any registry).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The client side of one server hub: dispatches the hub's calls to the handlers set by on(). */
public class HubProxy {
  private final String hubName;
  private final Map<String, List<Handler>> handlers = new ConcurrentHashMap<>();
  private final Gson gson = new Gson();

  private interface Handler {
    void call(JsonElement[] args);
  }

  HubProxy(String hubName) {
    this.hubName = hubName;
  }

  String getHubName() {
    return hubName;
  }

  /** Calls handler with the first argument of each call of the hub method eventName. */
  public <E1> void on(String eventName, final SubscriptionHandler1<E1> handler, final Class<E1> parameter1) {
    handlers.computeIfAbsent(eventName.toLowerCase(), k -> new CopyOnWriteArrayList<>())
        .add(args -> handler.run(convert(args.length > 0 ? args[0] : null, parameter1)));
  }

  private <T> T convert(JsonElement element, Class<T> type) {
    if (element == null || element.isJsonNull()) {
      return null;
    }
    if (type == String.class && element.isJsonPrimitive()) {
      return type.cast(element.getAsString());
    }
    return gson.fromJson(element, type);
  }

  void invokeEvent(String method, JsonElement[] args) {
    List<Handler> list = handlers.get(method.toLowerCase());
    if (list != null) {
      for (Handler handler : list) {
        handler.call(args);
      }
    }
  }
}
