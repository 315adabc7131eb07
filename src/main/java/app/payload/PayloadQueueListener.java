package app.payload;

public interface PayloadQueueListener {

    /** Event type 1: a payload was added. */
    void onQueueChanged(int eventType);
}
