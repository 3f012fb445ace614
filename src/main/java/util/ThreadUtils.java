package util;

public class ThreadUtils {

    /** Pauses the calling thread; an interruption only ends the pause early. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch( InterruptedException e ) {
            Thread.currentThread().interrupt();
        }
    }
}
