/*
 * Wraps a BinaryMessenger in a final field so it travels as one value.
 */
package inapppurchase;

import messaging.BinaryMessenger;

public final class MessengerHolder {
    public final BinaryMessenger messenger;
    
    public MessengerHolder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
