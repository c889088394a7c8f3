/*
 * Keeps a map from each event class to its subscribers. The instance lock guards register,
 * unregister and the lookup in post. Dispatch matches the event's exact runtime class, so a
 * subscriber registered for BusEvent gets no ConfigChangeEvent.
 */
package com.zalvilor.android.browser.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件类型分发事件的总线
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<Class<? extends BusEvent>, List<Subscriber>> subscribers = new HashMap<>();

    public interface Subscriber {
        void onEvent(BusEvent event);
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * A subscriber is registered once for each event class.
     */
    public synchronized void register(Class<? extends BusEvent> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(eventClass, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unregister(Class<? extends BusEvent> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list != null) {
            // Removing a subscriber that was never registered leaves the list unchanged.
            list.remove(subscriber);
        }
    }

    /**
     * Delivered on the posting thread to the subscribers of the event's own class.
     */
    public void post(BusEvent event) {
        List<Subscriber> list;
        synchronized (this) {
            list = subscribers.get(event.getClass());
            if (list == null) {
                return;
            }
            // The list is copied under the lock and delivered after it is released. Subscribers
            // can register or unregister during delivery without changing this pass, and no lock
            // is held while they run.
            list = new ArrayList<>(list);
        }
        for (Subscriber subscriber : list) {
            subscriber.onEvent(event);
        }
    }
}
