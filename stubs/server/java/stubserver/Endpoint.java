// Stand-in for the app's backend (stubs/server): one server call, answered from the store.
package stubserver;

public interface Endpoint {
    Reply handle(Call call) throws Exception;
}
