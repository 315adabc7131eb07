package client;

/**
 * Where the backend is: a setting, so tests and examples can point it at this machine.
 */
public final class ClientInfo {
    public final String host;
    public final int port;

    public ClientInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
