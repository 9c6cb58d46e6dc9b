// Stand-in for the app's backend (stubs/server): the /Common area: the update check and the
// picture code that FindPwdActivity shows in a WebView.
package stubserver;

import com.google.gson.JsonObject;

public class CommonHandler implements ApiArea {
    private final Store mStore;

    public CommonHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.open("GET", "/Common/CheckUpdate", this::checkUpdate);
        server.open("GET", "/Common/GetAuthCode", this::authCode);
    }

    /** UpdateResponse.UpdateData of the newest version for sysCode (Data null if there is none). */
    private Reply checkUpdate(Call call) {
        JsonObject newest = mStore.newestVersion(call.param("sysCode", ""));
        if (newest == null) {
            return Reply.ok(null);
        }
        JsonObject data = Json.copy(newest);
        String url = Json.str(data, "DownloadUrl");
        if (url != null && url.startsWith("/") && call.header("Host") != null) {
            data.addProperty("DownloadUrl", "http://" + call.header("Host") + url);
        }
        return Reply.ok(data);
    }

    /** A new picture code, drawn as a PNG; it replaces the previous one. */
    private Reply authCode(Call call) {
        String code = mStore.newAuthCode();
        return new Reply(200, "image/png", AuthCodeImage.png(code))
                .header("Cache-Control", "no-cache, no-store");
    }
}
