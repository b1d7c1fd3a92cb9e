package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Publishes events to handlers registered per event class; events published before
 * flushPendingEvents runs are held in a queue and delivered in arrival order afterwards.
 */
class EventBus implements Publisher, Subscriber {

	/**
	 * Executor that will be used for handlers that did not supply their own.
	 */
	private final Executor defaultExecutor;

	/**
	 * All access to this map must be performed under a synchronized(this) lock.
	 */
	private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlersByType =
			new HashMap<>();

	/**
	 * Non-null means events are still being buffered; set to null exactly once by
	 * flushPendingEvents, after which publish delivers directly.
	 */
	private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

	EventBus(Executor defaultExecutor) {
		this.defaultExecutor = defaultExecutor;
	}

	/**
	 * Returns the live entry set of the concurrent map, so iteration outside the lock tolerates
	 * concurrent subscribes; an unknown event type yields an empty set.
	 */
	private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
		ConcurrentHashMap<EventHandler<Object>, Executor> handlersForEventType =
				handlersByType.get(event.getType());
		if (handlersForEventType == null) {
			return Collections.emptySet();
		}

		return handlersForEventType.entrySet();
	}

	/**
	 * Delivers the event to the handler of the given subscriber entry.
	 */
	static void handleEvent(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
		((EventHandler) entry.getKey()).handle(event);
	}

	@Override
	public void publish(Event<?> event) {
		Preconditions.checkNotNull(event);

		synchronized (this) {
			// Until the pending events have been flushed, new events are queued as well so that
			// order is preserved.
			if (pendingEvents != null) {
				pendingEvents.add(event);
				return;
			}
		}

		// Delivery happens outside the lock so a handler that publishes or subscribes cannot
		// deadlock; each handler runs on its own executor.
		for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
			entry.getValue().execute(zzi.zza(entry, event));
		}
	}

	@Override
	public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
		subscribe(type, defaultExecutor, handler);
	}

	@Override
	public synchronized <T> void subscribe(
			Class<T> type, Executor executor, EventHandler<? super T> handler) {
		Preconditions.checkNotNull(type);
		Preconditions.checkNotNull(handler);
		Preconditions.checkNotNull(executor);
		// The first subscription for a type creates its handler map; a repeat subscription of the
		// same handler replaces its executor.
		if (!handlersByType.containsKey(type)) {
			handlersByType.put(type, new ConcurrentHashMap<>());
		}
		handlersByType.get(type).put((EventHandler<Object>) handler, executor);
	}

	/**
	 * The queue is detached under the lock and replayed outside it; a second call finds null and
	 * does nothing.
	 */
	final void flushPendingEvents() {
		Queue<Event<?>> events = null;
		synchronized (this) {
			if (pendingEvents != null) {
				events = pendingEvents;
				pendingEvents = null;
			}
		}
		if (events != null) {
			for (Event<?> event : events) {
				publish(event);
			}
		}
	}
}
