/*
 * Resumes the last radio stream the app recorded as playing. On start it reads the URL and the
 * playing flag from AppSettings, and plays only when both are set and the intent carries the
 * resume action. The MediaPlayer callbacks write back to AppSettings: a finished prepare marks the
 * stream playing, while completion, an error or a setup failure marks it stopped and stops the
 * service. onDestroy then releases the player. A second start while a player exists is ignored.
 */
package app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.App;
import app.BuildConfig;
import app.utils.AppSettings;

import haibison.android.go.Go;

public class RadioChannelPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    static final String ACTION_RESUME_LAST_PLAY = BuildConfig.APPLICATION_ID + ".RESUME_LAST_PLAY";

    private final Go go = App.newGo("RadioChannelPlayerService");
    /**
     * Package-private. It stays null when a start is refused, and onDestroy releases it without
     * setting it back to null.
     */
    MediaPlayer player;
    private String streamUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One player per service instance, so further start commands change nothing while one
        // exists.
        if (player != null) return START_NOT_STICKY;
        streamUrl = AppSettings.getLastPlayUrl(this);
        // Refuses unless the action matches and the stored record has a URL and was playing; in
        // that case the service stops at once and player stays null.
        if (!ACTION_RESUME_LAST_PLAY.equals(intent.getAction()) || streamUrl == null
                || !AppSettings.isLastPlayPlaying(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(streamUrl);
            // Prepares asynchronously; onPrepared starts playback once preparation is done.
            player.prepareAsync();
        } catch (Exception e) {
            go.e(e);
            // A data source that cannot be set follows the same path as a finished stream: the
            // record is marked not playing and the service stops.
            onCompletion(player);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Rewrites the record with the same URL and marks it as playing.
        AppSettings.setLastPlay(this, streamUrl, true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onCompletion(mp);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; onCompletion is called here by hand instead.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Keeps the URL but clears the playing flag, so the next resume request is refused.
        AppSettings.setLastPlay(this, streamUrl, false);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (player != null) player.release();
        super.onDestroy();
    }

    /**
     * Reuses start and buildPendingIntent from JobService.IntentBuilder, aimed at this service
     * with the resume action and no extras.
     */
    public static final class IntentBuilder extends JobService.IntentBuilder {
        private IntentBuilder(Context context) {
            super(context, RadioChannelPlayerService.class, ACTION_RESUME_LAST_PLAY);
        }

        public static IntentBuilder newLastPlayResumer(Context context) {
            return new IntentBuilder(context);
        }
    }
}
