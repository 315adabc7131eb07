package app.state;

/** started turns true when the controller completes the install phase. */
public final class SdkState {

    public boolean started;
}
