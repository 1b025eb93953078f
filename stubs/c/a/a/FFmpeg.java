package c.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ffmpeg library's executor: runs the machine's ffmpeg (Debian's package, from
 * PATH) with the given arguments on a background thread and posts the handler's calls to the main
 * looper.
 */
public class FFmpeg {

    public static void execute(String[] arguments, c_2 handler) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        new Thread(() -> {
            mainHandler.post(handler::s);
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    String outputLine = line;
                    output.append(line).append('\n');
                    mainHandler.post(() -> handler.b(outputLine));
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
                success = false;
            }
            String whole = output.toString();
            if (success) {
                mainHandler.post(() -> handler.a(whole));
            } else {
                mainHandler.post(() -> handler.c(whole));
            }
            mainHandler.post(handler::a);
        }).start();
    }
}
