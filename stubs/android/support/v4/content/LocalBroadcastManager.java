// Stand-in for the support library's LocalBroadcastManager (not served on Maven Central): delivers an
// intent in-process, on the main thread, to each registered receiver whose filter matches it.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalBroadcastManager {
  private static LocalBroadcastManager instance;

  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

  private LocalBroadcastManager(Context context) {
    this.context = context;
  }

  public static synchronized LocalBroadcastManager getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcastManager(context.getApplicationContext());
    }
    return instance;
  }

  public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // Registering a receiver again replaces its filter here; the support library keeps every
    // filter a receiver was registered with.
    receivers.put(receiver, filter);
  }

  public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
    receivers.remove(receiver);
  }

  public synchronized boolean sendBroadcast(final Intent intent) {
    final List<BroadcastReceiver> matched = new ArrayList<>();
    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
      if (entry.getValue().match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
        matched.add(entry.getKey());
      }
    }
    if (matched.isEmpty()) {
      return false;
    }
    handler.post(new Runnable() {
      @Override public void run() {
        for (BroadcastReceiver receiver : matched) {
          receiver.onReceive(context, intent);
        }
      }
    });
    return true;
  }
}
