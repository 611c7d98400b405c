/*
 * Before each test it reserves a port, writes a temporary config (loopback only, anonymous clients
 * allowed), starts the broker and polls until a TCP connect succeeds; after the test it clears the
 * setting and destroys the process.
 */
package cloud;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;

/** Runs Debian's mosquitto on a free port of 127.0.0.1 and points the "tuya.mqtt.url" setting at it. */
public class MosquittoRule extends ExternalResource {
    public String url;
    private Process process;

    @Override
    protected void before() throws Throwable {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed so the broker can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        try (FileWriter out = new FileWriter(conf)) {
            out.write("listener " + port + " 127.0.0.1\nallow_anonymous true\n");
        }
        // The absolute path is used when it is executable; otherwise the name is looked up on
        // PATH.
        String bin = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        // The output is discarded so a full pipe can never block the broker.
        process = new ProcessBuilder(bin, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Tries every 50 ms for up to 10 s, and stops early with an error once the process has
        // exited.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("mosquitto did not start", e);
                }
            }
        }
        url = "tcp://127.0.0.1:" + port;
        System.setProperty("tuya.mqtt.url", url);
    }

    @Override
    protected void after() {
        System.clearProperty("tuya.mqtt.url");
        process.destroy();
    }
}
