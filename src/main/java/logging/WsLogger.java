package logging;

import android.util.Log;

/** Logs the web service calls, each category under its own tag. */
public class WsLogger
{
    /** 0 logs nothing, 1 logs results with their bodies cut short, 2 logs whole bodies. */
    public static int logLevel = 1;

    public enum LogCategory { WS_API_SESSION_CALLS, WS_API_CALLS }

    public static void log(LogCategory category, String message)
    {
        if(logLevel > 0) { Log.d(category.name(), message); }
    }
}
