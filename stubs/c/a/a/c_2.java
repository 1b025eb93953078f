package c.a.a;

/**
 * Stand-in for the ffmpeg library's execute response handler, under the name the app's code
 * extends. FFmpeg beside it calls these on the main thread; each is empty here.
 */
public class c_2 {
    /** The command has started. */
    public void s() {
    }

    /** One line of ffmpeg's output, as it comes. */
    public void b(String line) {
    }

    /** ffmpeg exited with 0; the whole output. */
    public void a(String output) {
    }

    /** ffmpeg failed or could not be run; the whole output. */
    public void c(String output) {
    }

    /** The command has finished, after a(String) or c(String). */
    public void a() {
    }
}
