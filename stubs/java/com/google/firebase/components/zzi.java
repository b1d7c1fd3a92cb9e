// Stand-in for Firebase's internal helper of EventBus: the task that hands one event to one handler.
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

final class zzi {
    static Runnable zza(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
        return () -> EventBus.handleEvent(entry, event);
    }
}
