/*
 * Follows what the device's music players report and whether audio is active, and rebroadcasts
 * both as intents. dataReceiver, handed out by getReceiver for the caller to register, turns each
 * song-info intent into a Message that messageHandler delivers 100 ms later to processMessage,
 * which updates songName and artist, applies per-package rules and broadcasts song info.
 * startPolling starts pollRunnable, which checks AudioManager.isMusicActive every 600 ms and
 * broadcasts play-state changes; a resume schedules clearRunnable 200 ms later to reset the song
 * to the placeholder. The ready flag is dropped by every processed message and raised 1.6 s later
 * by resetRunnable, and it stops that reset from wiping a fresh title. release cancels the pending
 * tasks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MusicPlayerMonitor {
   /**
    * Stateless helpers for UI code that reads the song-info broadcast, shared through this static
    * field.
    */
   public static final MusicPlayerMonitor.MusicInfoUtils Companion = new MusicPlayerMonitor.MusicInfoUtils();
   public Context context;
   public AudioManager audioManager;
   /**
    * Last activity state the poll loop acted on; it is seeded from AudioManager so the first poll
    * reports only a real change, not the startup state.
    */
   public boolean musicActive;
   public final Handler cleanupHandler;
   public final Runnable stopRunnable;
   public ServiceCallback callback;
   public MusicPlayerMonitor.PlayerListener listener;
   public String currentPackage;
   public String songName;
   public String artist;
   /**
    * Staging fields for one specific player package: its name, artist and album are kept here and
    * copied into songName only when a later message confirms the artist and album (see
    * processMessage).
    */
   public String tmpSongName;
   public String tmpArtist;
   public String tmpAlbum;
   public boolean sending;
   public final Handler pollHandler;
   public final Runnable pollRunnable;
   public final Handler clearHandler;
   public final Runnable clearRunnable;
   public final Handler messageHandler;
   /**
    * True while no song message has been processed in the last 1600 ms; clearRunnable acts only
    * while it holds.
    */
   public boolean ready;
   public final Handler resetHandler;
   public final Runnable resetRunnable;
   public final BroadcastReceiver dataReceiver;

   /**
    * The no-argument Handler constructors bind every handler to the calling thread's Looper, so
    * construction must happen on a thread that has one, and all posted tasks and messages then run
    * on that thread.
    */
   public MusicPlayerMonitor(final Context context, final ServiceCallback callback) {
      this.context = context;
      this.callback = callback;
      // With a null context audioManager stays null, musicActive starts false, and pollRunnable
      // ends after its first run without re-posting.
      this.audioManager = (AudioManager)(context != null ? context.getSystemService(Context.AUDIO_SERVICE) : null);
      AudioManager manager = this.audioManager;
      this.musicActive = manager != null ? manager.isMusicActive() : false;
      this.cleanupHandler = new Handler();
      this.stopRunnable = new CallbackRunnable(callback);
      this.currentPackage = "";
      // The literal "unknow" marks an absent value; compareSongInfo skips it and resetSongInfo
      // writes it.
      this.songName = "unknow";
      this.artist = "unknow";
      this.tmpSongName = "unknow";
      this.tmpArtist = "unknow";
      this.tmpAlbum = "";
      this.pollHandler = new Handler();
      this.pollRunnable = new Runnable() {
         @Override
         public void run() {
            // A null audioManager also skips the re-post below, so the loop stops here.
            if(MusicPlayerMonitor.this.audioManager != null) {
               AudioManager currentManager = MusicPlayerMonitor.this.audioManager;
               boolean active;
               if(currentManager != null) {
                  active = currentManager.isMusicActive();
               } else {
                  active = false;
               }

               // Only transitions act; an unchanged state just re-posts.
               if(active != MusicPlayerMonitor.this.musicActive) {
                  Log.v("TAGF", "run begin");
                  // On a stop both the callback and the listener are told, unlike the EQ path,
                  // where the listener is only a fallback.
                  if(!active) {
                     if(callback != null) {
                        callback.onChanged();
                     }

                     MusicPlayerMonitor.PlayerListener currentListener = MusicPlayerMonitor.this.listener;
                     if(currentListener != null) {
                        currentListener.onMusicStopped();
                     }
                  }

                  MusicPlayerMonitor.this.musicActive = active;
                  if(MusicPlayerMonitor.this.musicActive) {
                     Log.v("TAGF", "unKnowHandler");
                     // On a resume the song is reset 200 ms later unless a song message is
                     // processed first, which lowers ready and, for a playable message, removes
                     // this task. Example: a resume with no song message in the last 1.6 s clears
                     // the title after about 200 ms.
                     MusicPlayerMonitor.this.clearHandler.postDelayed(MusicPlayerMonitor.this.clearRunnable, 200L);
                  }

                  try {
                     if(context != null) {
                        // Broadcasts the new state as the boolean extra isPlaying; failures are
                        // only logged, so polling continues.
                        context.sendBroadcast(new Intent(IntentActions.INSTANCE.getPlayStateAction(context)).putExtra("isPlaying", MusicPlayerMonitor.this.musicActive));
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  Log.v("TAGF", "run over");
               }

               // Re-posts itself every 600 ms whether or not anything changed; release removes it.
               MusicPlayerMonitor.this.pollHandler.postDelayed(this, 600L);
            }
         }
      };
      this.clearHandler = new Handler();
      this.clearRunnable = new Runnable() {
         @Override
         public final void run() {
            // Skips the reset when a message was processed within the last 1600 ms, so a fresh
            // title is not overwritten.
            if(MusicPlayerMonitor.this.ready) {
               MusicPlayerMonitor.this.songName = "unknow";
               MusicPlayerMonitor.this.artist = "unknow";
               // Also empties the broadcaster's package name, which is set again only by a later
               // song-info broadcast in processMessage.
               Broadcaster.Companion.getInstance().setPackageName("");

               try {
                  if(context != null) {
                     context.sendBroadcast(new Intent(IntentActions.INSTANCE.getSongClearedAction(context)));
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      };
      // Delivers the delayed Messages built by dataReceiver to processMessage on this handler's
      // thread.
      this.messageHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicPlayerMonitor.this.processMessage(msg);
         }
      };
      this.ready = true;
      this.resetHandler = new Handler();
      // Reopens the clear window and drops any clear still pending, so a clear scheduled while
      // ready was false never runs after this point.
      this.resetRunnable = new Runnable() {
         @Override
         public final void run() {
            MusicPlayerMonitor.this.ready = true;
            MusicPlayerMonitor.this.clearHandler.removeCallbacks(MusicPlayerMonitor.this.clearRunnable);
         }
      };
      // this receiver is created but neither stored nor registered
      new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if(intent != null) {
               try {
                  String action = intent.getAction();
                  if(!Intrinsics.areEqual(IntentActions.INSTANCE.getReceiveMusicAction(context), action)) {
                     if(!Intrinsics.areEqual("ask.com.example.equalizer.eq.status", action)) {
                        return;
                     }

                     if(callback == null) {
                        MusicPlayerMonitor.PlayerListener currentListener = MusicPlayerMonitor.this.listener;
                        if(currentListener != null) {
                           currentListener.onEqStatusChanged();
                        }
                        return;
                     }

                     callback.onChanged();
                  } else {
                     MusicInfo musicInfo;
                     try {
                        musicInfo = intent.getParcelableExtra("music");
                     } catch (Exception e) {
                        e.printStackTrace();
                        musicInfo = null;
                     }

                     if(musicInfo == null) {
                        return;
                     }

                     String packageName = musicInfo.getPackageName();
                     if(ConfigManager.INSTANCE.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Intrinsics.areEqual("samsung", Build.BRAND)
                           && (Intrinsics.areEqual(packageName, "com.samsung.android.app.music.chn")
                           || Intrinsics.areEqual(packageName, "com.google.android.music"))
                           && Intrinsics.areEqual(musicInfo.getPlaying(), Boolean.TRUE)) {
                        MusicPlayerMonitor.PlayerListener currentListener = MusicPlayerMonitor.this.listener;
                        if(currentListener != null) {
                           currentListener.onMusicStopped();
                        }
                     }

                     if(callback == null) {
                        MusicPlayerMonitor.PlayerListener currentListener = MusicPlayerMonitor.this.listener;
                        if(currentListener != null) {
                           currentListener.onStateChanged(musicInfo.getPlayState());
                        }
                        return;
                     }

                     callback.onStateChanged(musicInfo.getPlayState());
                  }
               } catch (ClassCastException e) {
                  e.printStackTrace();
                  return;
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }
            }
         }
      };
      this.dataReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if(intent != null) {
               // Every exception in this block is caught and logged, so onReceive never throws
               // back to its caller.
               try {
                  String action = intent.getAction();
                  // For a song-info intent the MusicInfo parcel is only forwarded here; the real
                  // handling happens in processMessage.
                  if(Intrinsics.areEqual(IntentActions.INSTANCE.getReceiveMusicAction(context), action)) {
                     Log.v("TAGF", "EqInitUtil.getReceiveMusicAction");
                     MusicPlayerMonitor.this.sending = true;
                     // The extras class loader is set before the parcel is read so MusicInfo can
                     // be rebuilt. A failed read leaves musicInfo null, which is still forwarded
                     // and later reported as isMusicNull.
                     intent.setExtrasClassLoader(MusicInfo.class.getClassLoader());

                     MusicInfo musicInfo;
                     try {
                        musicInfo = intent.getParcelableExtra("music");
                     } catch (Exception e) {
                        e.printStackTrace();
                        musicInfo = null;
                     }

                     Message message = Message.obtain();
                     Bundle bundle = new Bundle();
                     bundle.putParcelable("music_info", musicInfo);
                     message.setData(bundle);
                     // Each intent gets its own message with the same 100 ms delay, so a burst is
                     // processed in arrival order.
                     MusicPlayerMonitor.this.messageHandler.sendMessageDelayed(message, 100L);
                  }

                  // Only the EQ status action continues past here.
                  if(!Intrinsics.areEqual("ask.com.example.equalizer.eq.status", action)) {
                     return;
                  }

                  // For the EQ status the callback takes precedence; the listener is told only
                  // when no callback was given.
                  if(callback == null) {
                     MusicPlayerMonitor.PlayerListener currentListener = MusicPlayerMonitor.this.listener;
                     if(currentListener != null) {
                        currentListener.onEqStatusChanged();
                     }
                     return;
                  }

                  callback.onChanged();
               } catch (ClassCastException e) {
                  Log.e("TAGF", "dataReceiver ClassCastException !");
                  e.printStackTrace();
                  return;
               } catch (Exception e) {
                  Log.e("TAGF", "dataReceiver Exception !");
                  e.printStackTrace();
                  return;
               }
            }
         }
      };
   }

   /**
    * Applies one song-info message. It stages data for one specific player, decides play, copies
    * name and artist, applies that player's staging rule and gates another package on audio
    * activity. It then broadcasts song info, lowers ready, restarts its 1600 ms timer and reports
    * play state while audio is active. An early return skips every later step, including the ready
    * reset.
    */
   public final void processMessage(Message msg) {
      Log.v("TAGF", "handleMessage");
      MusicInfo musicInfo = msg.getData().getParcelable("music_info");
      if(musicInfo != null) {
         // currentPackage changes only when a parcel arrives; with a null parcel the checks below
         // reuse the previous package.
         this.currentPackage = musicInfo.getPackageName();
         // For this one player the name, album and artist are staged, and the album only together
         // with a non-null name.
         if(Intrinsics.areEqual("com.samsung.android.app.music.chn", this.currentPackage)) {
            if(musicInfo.getName() != null) {
               this.tmpSongName = musicInfo.getName();
               Log.v("TAGF", "tmpName value = " + this.tmpSongName);
               if(musicInfo.getAlbum() != null) {
                  this.tmpAlbum = musicInfo.getAlbum();
               }
            }

            if(musicInfo.getArtist() != null) {
               this.tmpArtist = musicInfo.getArtist();
            }

            // If this player says explicitly that it is not playing, processing ends here; a null
            // playing value falls through.
            if(musicInfo.getPlaying() != null && !Intrinsics.areEqual(musicInfo.getPlaying(), Boolean.TRUE)) {
               return;
            }
         }
      }

      boolean play;
      // play is false only for a playState of 0 from a blacklisted package. Example: a blacklisted
      // package with state 0 keeps the old songName and sends no song-info intent, yet still
      // lowers ready below.
      if(musicInfo != null && musicInfo.getPlayState() == 0 && BlacklistFilter.Companion.contains(this.currentPackage)) {
         play = false;
      } else {
         play = true;
      }

      // A null name or artist keeps the previous value; a playable message also cancels any
      // pending clear.
      if(musicInfo != null && play) {
         if(musicInfo.getName() != null) {
            this.songName = musicInfo.getName();
         }

         if(musicInfo.getArtist() != null) {
            this.artist = musicInfo.getArtist();
         }

         this.clearHandler.removeCallbacks(this.clearRunnable);
      }

      if(Intrinsics.areEqual("com.samsung.android.app.music.chn", this.currentPackage)) {
         // The staged title is used only when the current artist equals the staged one and the
         // album matches case-sensitively; otherwise the name becomes the placeholder. Example:
         // staged album "A" and message album "a" give the placeholder, and a null parcel gives it
         // too, because the staged album is never null.
         if(Intrinsics.areEqual(this.artist, this.tmpArtist) && StringsKt.equals(this.tmpAlbum, musicInfo != null?musicInfo.getAlbum():null, false)) {
            this.songName = this.tmpSongName;
         } else {
            this.songName = "unknow";
         }
      }

      // For this other package the message is used only while audio is active; otherwise
      // processing stops before broadcasting and before ready is lowered.
      if(Intrinsics.areEqual("com.musixmatch.android.lyrify", this.currentPackage)) {
         StringBuilder builder = (new StringBuilder()).append("_______________________");
         AudioManager manager = this.audioManager;
         boolean active;
         if(manager != null) {
            active = manager.isMusicActive();
         } else {
            active = false;
         }

         Log.e("TAGF", builder.append(!active).toString());
         AudioManager currentManager = this.audioManager;
         if(currentManager == null || !currentManager.isMusicActive()) {
            return;
         }
      }

      Context currentContext = this.context;
      // The song-info intent goes out only with a context and play true. isMusicNull is true for a
      // missing parcel, and isStatePlayer carries the parcel's playing value, which may be null.
      if(currentContext != null && play) {
         Intent intent = (new Intent(IntentActions.INSTANCE.getSongInfoAction(currentContext))).putExtra("isMusicNull", musicInfo == null);
         intent.putExtra("name", this.songName);
         intent.putExtra("artist", this.artist);
         intent.putExtra("isStatePlayer", musicInfo != null ? musicInfo.getPlaying() : null);
         intent.putExtra("currentPackageName", this.currentPackage);

         try {
            Context target = this.context;
            if(target != null) {
               target.sendBroadcast(intent);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         Log.v("TAGF", "send song info ---> " + this.songName + '_' + this.artist);
         // currentPackage is pushed to the broadcaster, but an empty value keeps the name already
         // stored there (valueOrFallback).
         String packageName = this.currentPackage;
         if(packageName != null) {
            Broadcaster broadcaster = Broadcaster.Companion.getInstance();
            MusicPlayerMonitor.MusicInfoUtils utils = Companion;
            broadcaster.setPackageName(utils.valueOrFallback(packageName, Broadcaster.Companion.getInstance().getPackageName()));
         }
      }

      // removeCallbacks before postDelayed means only the latest message's timer survives, so
      // ready returns 1600 ms after the last message, not the first.
      this.ready = false;
      this.resetHandler.removeCallbacks(this.resetRunnable);
      this.resetHandler.postDelayed(this.resetRunnable, 1600L);
      AudioManager playingManager = this.audioManager;
      boolean playing;
      if(playingManager != null) {
         playing = playingManager.isMusicActive();
      } else {
         playing = false;
      }

      // Play state is reported only while audio is active and a parcel exists.
      if(playing) {
         if(musicInfo != null) {
            String playerPackage = musicInfo.getPackageName();
            // When the config flag is on, on API 28 or later, for one device brand and two player
            // packages that report playing, the listener first gets onMusicStopped.
            if(ConfigManager.INSTANCE.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Intrinsics.areEqual("samsung", Build.BRAND)
                  && (Intrinsics.areEqual(playerPackage, "com.samsung.android.app.music.chn")
                  || Intrinsics.areEqual(playerPackage, "com.google.android.music"))
                  && Intrinsics.areEqual(musicInfo.getPlaying(), Boolean.TRUE)) {
               MusicPlayerMonitor.PlayerListener currentListener = this.listener;
               if(currentListener != null) {
                  currentListener.onMusicStopped();
               }
            }

            // The callback takes precedence; the listener gets the state only when no callback was
            // given.
            if(this.callback != null) {
               this.callback.onStateChanged(musicInfo.getPlayState());
            } else {
               MusicPlayerMonitor.PlayerListener currentListener = this.listener;
               if(currentListener != null) {
                  currentListener.onStateChanged(musicInfo.getPlayState());
               }
            }
         }
      }

   }

   /**
    * Nothing here registers this receiver; the caller registers and unregisters it.
    */
   public final BroadcastReceiver getReceiver() {
      return this.dataReceiver;
   }

   /**
    * The listener is read on every event, so a change takes effect with the next one.
    */
   public final void setListener(MusicPlayerMonitor.PlayerListener listener) {
      this.listener = listener;
   }

   public final boolean isMusicActive() {
      return this.musicActive;
   }

   public final String getArtist() {
      return this.artist;
   }

   public final String getSongName() {
      return this.songName;
   }

   /**
    * The first poll runs 100 ms later; after that pollRunnable schedules itself.
    */
   public final void startPolling() {
      this.pollHandler.postDelayed(this.pollRunnable, 100L);
   }

   /**
    * Cancels every task posted here and clears the broadcaster's package name; messages already
    * queued on messageHandler are not removed.
    */
   public final void release() {
      this.cleanupHandler.removeCallbacks(this.stopRunnable);
      this.pollHandler.removeCallbacks(this.pollRunnable);
      this.clearHandler.removeCallbacks(this.clearRunnable);
      this.resetHandler.removeCallbacks(this.resetRunnable);
      Broadcaster.Companion.getInstance().setPackageName("");
   }

   /**
    * Gets events when no ServiceCallback is present; onMusicStopped is delivered even when a
    * callback exists.
    */
   public interface PlayerListener {
      void onMusicStopped();

      void onStateChanged(int player);

      void onEqStatusChanged();
   }

   public static final class MusicInfoUtils {
      public MusicInfoUtils() {
      }

      /**
       * Returns fallback only for exactly the empty string, and null comes back unchanged.
       * Example: ("", "a") gives "a", and (null, "a") gives null.
       */
      public final String valueOrFallback(String str, String fallback) {
         String result = str;
         if(Intrinsics.areEqual(str, "")) {
            result = fallback;
         }

         return result;
      }

      /**
       * Writes the placeholder into each non-null view.
       */
      public final void resetSongInfo(TextView trackName, TextView trackArtist) {
         if(trackName != null) {
            trackName.setText("unknow");
         }

         if(trackArtist != null) {
            trackArtist.setText("unknow");
         }

      }

      /**
       * Keeps the current text for a null or placeholder value; each view must be non-null when
       * its value is real.
       */
      public final void compareSongInfo(TextView trackName, String name, TextView trackArtist, String artist) {
         Log.v("TAGF", "compareSongInfo");
         if(name != null && !Intrinsics.areEqual("unknow", name)) {
            trackName.setText(name);
         }

         if(artist != null && !Intrinsics.areEqual("unknow", artist)) {
            trackArtist.setText(artist);
         }

      }

      /**
       * Reads slot 1 of a parseSongInfo result, where "1" means the broadcast carried song fields;
       * the array needs at least two slots.
       */
      public final boolean hasMusic(String[] str) {
         return Intrinsics.areEqual(str[1], "1");
      }

      /**
       * Returns {package, hasSong, playing} as strings, defaulting to {"", "0", "0"}. Without
       * extras the views are left alone. With isMusicNull false, name and artist are written when
       * present; a missing one leaves the existing text, or the placeholder if the view is blank.
       * Example: package p with playing true gives {p, "1", "1"}.
       */
      public final String[] parseSongInfo(Intent intent, TextView trackName, TextView trackArtist) {
         String[] state = new String[]{"", "0", "0"};
         Bundle extras = intent.getExtras();
         if(extras != null) {
            String packageName = extras.getString("currentPackageName");
            if(packageName == null) {
               packageName = "";
            }

            state[0] = packageName;
            if(!extras.getBoolean("isMusicNull")) {
               String name = extras.getString("name");
               String artist = extras.getString("artist");
               // An absent or null isStatePlayer reads as false, giving "0".
               boolean isPlaying = extras.getBoolean("isStatePlayer", false);
               state[2] = isPlaying?"1":"0";
               if(trackName != null) {
                  if(name != null) {
                     trackName.setText(name);
                  } else {
                     boolean isTextEmpty;
                     if(trackName.getText() != null && trackName.getText().toString().length() != 0) {
                        isTextEmpty = false;
                     } else {
                        isTextEmpty = true;
                     }

                     if(isTextEmpty) {
                        trackName.setText("unknow");
                     }
                  }
               }

               if(trackArtist != null) {
                  if(artist != null) {
                     trackArtist.setText(artist);
                  } else {
                     boolean isTextEmpty;
                     if(trackArtist.getText() != null && trackArtist.getText().toString().length() != 0) {
                        isTextEmpty = false;
                     } else {
                        isTextEmpty = true;
                     }

                     if(isTextEmpty) {
                        trackArtist.setText("unknow");
                     }
                  }
               }

               state[1] = "1";
            }
         }

         return state;
      }
   }
}
