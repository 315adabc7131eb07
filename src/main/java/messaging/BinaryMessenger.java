package messaging;

/**
 * The messenger under the name ImageDelegate and the in-app purchase plug-in use.
 */
public interface BinaryMessenger extends Messenger {
}
