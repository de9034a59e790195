// Stand-in for the SignalR 2 Java client (not served by any registry): only the members that
// LiveDataService calls. It negotiates a connection token, connects by server-sent events and
// dispatches the hub messages {"M":[{"H":hub,"M":method,"A":[args]}]} to the proxies' handlers.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class HubConnection {
  private final String url;
  private final String queryString;
  private final Logger logger;
  private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();

  public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
    String base = url.endsWith("/") ? url : url + "/";
    this.url = useDefaultUrl ? base + "signalr/" : base;
    this.queryString = queryString;
    this.logger = logger;
  }

  public Logger getLogger() {
    return logger;
  }

  public HubProxy createHubProxy(String hubName) {
    return proxies.computeIfAbsent(hubName.toLowerCase(), HubProxy::new);
  }

  /** Negotiates, then opens the transport; the future completes once the server says so. */
  public Future<Void> start(ServerSentEventsTransport transport) {
    // This stub ignores the transport argument and always reads server-sent events on its own
    // daemon thread, unlike the SignalR Java client, which starts the transport it is given.
    CompletableFuture<Void> started = new CompletableFuture<>();
    Thread thread = new Thread(() -> run(started), "signalr-sse");
    thread.setDaemon(true);
    thread.start();
    return started;
  }

  private String connectionData() {
    JsonArray hubs = new JsonArray();
    for (HubProxy proxy : proxies.values()) {
      JsonObject hub = new JsonObject();
      hub.addProperty("name", proxy.getHubName());
      hubs.add(hub);
    }
    return hubs.toString();
  }

  private HttpURLConnection open(String path, String extra) throws IOException {
    String query = "clientProtocol=1.3&connectionData="
        + URLEncoder.encode(connectionData(), "UTF-8") + extra
        + (queryString == null || queryString.isEmpty() ? "" : "&" + queryString);
    HttpURLConnection connection = (HttpURLConnection) new URL(url + path + "?" + query).openConnection();
    connection.setRequestProperty("Accept", path.equals("connect") ? "text/event-stream" : "application/json");
    if (connection.getResponseCode() != 200) {
      throw new IOException(path + " answered " + connection.getResponseCode());
    }
    return connection;
  }

  private void run(CompletableFuture<Void> started) {
    try {
      String negotiation;
      HttpURLConnection negotiate = open("negotiate", "");
      try (BufferedReader in = new BufferedReader(
          new InputStreamReader(negotiate.getInputStream(), StandardCharsets.UTF_8))) {
        negotiation = in.readLine();
      }
      String token = JsonParser.parseString(negotiation).getAsJsonObject().get("ConnectionToken").getAsString();
      logger.log("Negotiated " + token, LogLevel.Verbose);
      HttpURLConnection connect = open("connect",
          "&transport=serverSentEvents&connectionToken=" + URLEncoder.encode(token, "UTF-8"));
      try (BufferedReader in = new BufferedReader(
          new InputStreamReader(connect.getInputStream(), StandardCharsets.UTF_8))) {
        String line;
        while ((line = in.readLine()) != null) {
          if (!line.startsWith("data:")) {
            continue;
          }
          String data = line.substring(5).trim();
          if (data.equals("initialized")) {
            started.complete(null);
          } else {
            dispatch(data);
          }
        }
      }
      // When the stream ends, this stub only logs and stops, with no reconnect attempt, unlike the
      // SignalR Java client, which tries to reconnect a dropped connection.
      logger.log("Connection closed", LogLevel.Information);
    } catch (Exception e) {
      logger.log("Connection failed: " + e, LogLevel.Critical);
      started.completeExceptionally(e);
    }
  }

  private void dispatch(String data) {
    JsonObject message = JsonParser.parseString(data).getAsJsonObject();
    if (!message.has("M")) {
      return;
    }
    for (JsonElement element : message.getAsJsonArray("M")) {
      JsonObject invocation = element.getAsJsonObject();
      HubProxy proxy = proxies.get(invocation.get("H").getAsString().toLowerCase());
      if (proxy == null) {
        continue;
      }
      JsonArray args = invocation.getAsJsonArray("A");
      JsonElement[] values = new JsonElement[args == null ? 0 : args.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = args.get(i);
      }
      try {
        proxy.invokeEvent(invocation.get("M").getAsString(), values);
      } catch (RuntimeException e) {
        logger.log("Handler failed: " + e, LogLevel.Critical);
      }
    }
  }
}
