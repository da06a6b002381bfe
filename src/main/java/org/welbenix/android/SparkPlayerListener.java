/*
 * Receives ExoPlayer callbacks and turns them into actions on one Spark instance and on Spark's
 * static player and handler. A change in playing state starts or cancels spark.playingTask on the
 * shared handler. When VOD, replay or custom playback ends, the listener stops the player,
 * refreshes the state, and then either lets Spark.handleCompletion take over or restarts playback.
 * Errors show a shortened toast in the custom state and otherwise trigger a retry. Track changes
 * merge discovered language codes into spark.subtitles. Several other callbacks only log, and a
 * few do nothing.
 */
package org.welbenix.android;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.welbenix.android.beans.ChannelBean;

import strings.StringDecoder;

public class SparkPlayerListener implements Player.EventListener {
    /**
     * Instance state such as playbackState, reconnectTime and subtitles is read and written
     * through this reference. The player, handler, playbackEnded flag, handleCompletion and
     * showToast are reached statically on Spark.
     */
    public final Spark spark;

    public SparkPlayerListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + isPlaying);
        if (isPlaying) {
            // The task is posted with a 10 ms delay. removeCallbacks drops pending posts of this
            // same Runnable, so pausing cancels a run that has not happened yet.
            Spark.handler.postDelayed(spark.playingTask, 10);
        } else {
            Spark.handler.removeCallbacks(spark.playingTask);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + playWhenReady + StringDecoder.decode("") + playbackState);
        // Only STATE_ENDED leads to end handling. For LIVE, reconnectTime is just stamped with the
        // current time, while VOD, REPLAY and CUSTOM finish the current item.
        if (playbackState == Player.STATE_ENDED) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            spark.reconnectTime = System.currentTimeMillis();
            if (spark.playbackState == PlayerTypes.PlaybackState.LIVE) {
                spark.reconnectTime = System.currentTimeMillis();
            } else if (spark.playbackState == PlayerTypes.PlaybackState.VOD || spark.playbackState == PlayerTypes.PlaybackState.REPLAY || spark.playbackState == PlayerTypes.PlaybackState.CUSTOM) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + spark.playbackState);
                // The order matters here. The flag is set and the player is stopped with reset
                // before the state is refreshed, and then handleCompletion gets the first chance.
                // If it returns true, playback is not restarted here.
                Spark.playbackEnded = true;
                Spark.player.stop(true);
                spark.refreshPlaybackState();
                if (Spark.handleCompletion(spark, spark.currentItem)) return;
                spark.startPlayback(true);
            }
        }
        // For these three states this runs on every callback, including right after startPlayback,
        // so the state is refreshed again.
        if (spark.playbackState == PlayerTypes.PlaybackState.VOD || spark.playbackState == PlayerTypes.PlaybackState.REPLAY || spark.playbackState == PlayerTypes.PlaybackState.CUSTOM) {
            spark.refreshPlaybackState();
        }
        // Each callback that arrives with playWhenReady true passes 5000 (5 * 1000) to
        // scheduleHide.
        if (playWhenReady) spark.scheduleHide(5 * 1000);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.i(StringDecoder.decode(""), "" + reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + error);
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Arrays.toString(error.getStackTrace()));
        String disstr = error.toString();
        if (spark.playbackState == PlayerTypes.PlaybackState.CUSTOM) {
            // If the text after the last colon has at least 20 characters, that tail is kept
            // untrimmed. A shorter tail switches to the trimmed text from the second-to-last colon
            // onward. With no colon the string is unchanged. For example, "A: B: xyz" has the
            // 4-character tail " xyz", so the result is "B: xyz".
            int lastIndex = disstr.lastIndexOf(':');
            if(lastIndex != -1){
                String tail = disstr.substring(lastIndex + 1);
                if (tail.length() < 20){//最后一个冒号之后的内容少于20个字符时，改从倒数第二个冒号处截取
                    int prevIndex = disstr.substring(0, lastIndex).lastIndexOf(':');
                    if(prevIndex != -1) {
                        disstr = disstr.substring(prevIndex + 1).trim();
                    } else {
                        disstr = tail;
                    }
                } else {
                    disstr = tail;
                }
            }
            // Whichever text was chosen is cut to its last 20 characters. For example, a
            // 35-character string keeps characters 15 to 34.
            if (disstr.length() > 20) {
                disstr = disstr.substring(disstr.length() - 20);
            }
            String err = StringDecoder.decode("") + disstr;
            Spark.showToast(err, 0);
        } else {
            // In states other than CUSTOM the player is retried, and reconnectTime is set 4000 ms
            // ahead of now, unlike the end branch, which sets it to now.
            Spark.player.retry();
            spark.reconnectTime = System.currentTimeMillis() + 4 * 1000;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + trackSelections.length);
        // The map works as a set. Its keys remove duplicate language codes, so a language found in
        // several groups counts once.
        HashMap<String, Boolean> languages = new HashMap<>();
        for (int i = 0; i < trackGroups.length; i++) {
            // Only the first format of each group is inspected. A group counts when its MIME type
            // contains the decoded substring and both its id and language are non-null.
            String mimetype = trackGroups.get(i).getFormat(0).sampleMimeType;
            String langcode = trackGroups.get(i).getFormat(0).language;
            String id = trackGroups.get(i).getFormat(0).id;
            if (mimetype.contains(StringDecoder.decode(""))) {
                if(id!=null) {
                    if(langcode!=null) {
                        languages.put(langcode, true);
                    }
                }
            }
        }
        // The subtitle list is touched only when at least two distinct languages were found.
        if (languages.size() > 1) {
            final Iterator<String> iterator = languages.keySet().iterator();
            while (iterator.hasNext()) {
                String code = iterator.next();
                if (spark.subtitles == null) {
                    spark.subtitles = new ArrayList<>();
                }
                // An entry with the same decoded type and code is skipped, so repeated track
                // changes add no duplicates. New entries get an empty URL.
                Iterator<ChannelBean.SourcesBean.SubtitlesBean> iterator2 = spark.subtitles.iterator();
                boolean has = false;
                while (iterator2.hasNext()) {
                    ChannelBean.SourcesBean.SubtitlesBean bean = iterator2.next();
                    if (bean.getType().equals(StringDecoder.decode("")) && bean.getCode().equals(code)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + code);
                    ChannelBean.SourcesBean.SubtitlesBean subtitlesBean = new ChannelBean.SourcesBean.SubtitlesBean();
                    subtitlesBean.setCode(code);
                    subtitlesBean.setType(StringDecoder.decode(""));
                    subtitlesBean.setUrl("");
                    spark.subtitles.add(subtitlesBean);
                }
            }
            // refreshSubtitles runs before the adapter is notified, and both run whenever two or
            // more languages were found, even if no entry was added.
            spark.refreshSubtitles();
            spark.subtitleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.i(StringDecoder.decode(""), "" + reason);
    }

    @Override
    public void onSeekProcessed() {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i(StringDecoder.decode(""), "" + repeatMode);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }
}
