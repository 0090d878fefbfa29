package com.syvoto.dmliveyogi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs stubs/ApiServer.java on a free port and points the app's prefs Settings/api at it. */
public class Stub {
    final Process process;
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public Stub(int balance, String... markets) throws Exception {
        Path file = Files.createTempFile("markets", ".txt");
        Files.write(file, Arrays.asList(markets));
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "0", file.toString(), "" + balance)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        Thread reader = new Thread(() -> {
            try {
                for (String line = out.readLine(); line != null; line = out.readLine()) log.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        String api = "http://127.0.0.1:" + first.substring(first.lastIndexOf(' ') + 1) + "/APIs/";
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putString("api", api).commit();
    }

    public void stop() {
        process.destroy();
    }

    /** The stub's log lines that start with the prefix. */
    public List<String> lines(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (log) {
            for (String line : log) if (line.startsWith(prefix)) found.add(line);
        }
        return found;
    }

    /** Runs the main looper, where Volley's answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
