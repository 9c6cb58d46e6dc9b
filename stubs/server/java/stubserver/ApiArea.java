// Stand-in for the app's backend (stubs/server): one area of the API (one handler class per area),
// which registers its paths on the server.
package stubserver;

public interface ApiArea {
    void register(StubServer server);
}
