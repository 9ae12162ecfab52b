// Stand-in: the maker's wls library, not served; sets a command off at a time through AlarmManager.
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.UUID;

public final class CommandReceiver {
    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long time, long window) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setWindow(AlarmManager.RTC_WAKEUP, time, window, command);
    }
}
