// Plain stand-in for Azure Notification Hubs (a push service, not served by any registry): it
// lets RegistrationIntentService run. It checks the connection string as the real hub would need
// it and hands out a new registration id; nothing is sent anywhere.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class NotificationHub {
  private final String hubName;

  public NotificationHub(String notificationHubPath, String connectionString, Context context) {
    if (notificationHubPath == null || connectionString == null
        || !connectionString.startsWith("Endpoint=") || !connectionString.contains("SharedAccessKey=")) {
      throw new IllegalArgumentException("Invalid hub path or connection string");
    }
    this.hubName = notificationHubPath;
  }

  /** A registration of this device with the given tags. */
  public Registration register(String pnsHandle, String... tags) {
    for (String tag : tags) {
      if (tag == null || tag.isEmpty()) {
        throw new IllegalArgumentException("A tag cannot be empty");
      }
    }
    return new Registration(hubName + "-" + UUID.randomUUID(), Arrays.asList(tags));
  }

  public static class Registration {
    private final String registrationId;
    private final List<String> tags;

    Registration(String registrationId, List<String> tags) {
      this.registrationId = registrationId;
      this.tags = tags;
    }

    public String getRegistrationId() {
      return registrationId;
    }

    public List<String> getTags() {
      return tags;
    }
  }
}
