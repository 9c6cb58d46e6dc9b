// Stand-in for the app's backend (stubs/server): the manual page that the settings' about, manual
// and video entries show (GET /doc.html, from doc.html beside the seeds).
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class ManualHandler implements ApiArea {

    @Override
    public void register(StubServer server) {
        server.open("GET", "/doc.html", this::page);
    }

    private Reply page(Call call) throws IOException {
        try (InputStream in = ManualHandler.class.getResourceAsStream("/stubserver/doc.html")) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
