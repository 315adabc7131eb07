/*
 * Holds payloads waiting to be sent, oldest first, behind the queue's own lock. Callers peek at
 * the head, send it, and remove it only after that. Every add notifies the listeners, and add and
 * remove both record the time of the change.
 */
package app.payload;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Payloads waiting to be sent, oldest first. */
public final class PayloadQueue {

    final List<Payload> payloads = new ArrayList<>();
    /**
     * Listeners are iterated in add without the queue's lock held, so a copy-on-write set lets
     * another thread register a listener during notification without a
     * ConcurrentModificationException.
     */
    final Set<PayloadQueueListener> listeners = new CopyOnWriteArraySet<>();
    long lastUpdateTimeMillis;

    public synchronized int count() {
        return payloads.size();
    }

    public synchronized long lastUpdateTimeMillis() {
        return lastUpdateTimeMillis;
    }

    public void add(Payload payload) {
        synchronized (this) {
            payloads.add(payload);
            lastUpdateTimeMillis = System.currentTimeMillis();
        }
        // Listeners are notified after the lock is released, so a slow listener does not block
        // other threads using the queue.
        for (PayloadQueueListener listener : listeners) {
            listener.onQueueChanged(1);
        }
    }

    public void addListener(PayloadQueueListener listener) {
        listeners.add(listener);
    }

    /** The oldest payload, or null. */
    public synchronized Payload peek() {
        // The head stays in the queue; QueueProcessor removes it only after a send succeeds or it
        // is dropped.
        return payloads.isEmpty() ? null : payloads.get(0);
    }

    public synchronized void remove(Payload payload) {
        // Payload does not override equals, so this removes that exact instance; the update time
        // changes even if the payload was not in the queue.
        payloads.remove(payload);
        lastUpdateTimeMillis = System.currentTimeMillis();
    }
}
