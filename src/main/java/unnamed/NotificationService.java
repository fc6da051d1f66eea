/*
 * Keeps an ongoing notification that shows equalizer state through custom small and large layouts
 * and lets the user act on it. onCreate prepares notificationBuilder. On Android O and later it
 * also registers a low-importance channel and enters the foreground with a bare notification.
 * showNotification rebuilds both RemoteViews, wires each button to a broadcast whose action comes
 * from AppHelper, fills in texts and theme colours, and re-posts through startForeground under the
 * same ID, replacing the earlier notification. Subclasses supply applyTheme, which
 * onConfigurationChanged calls once night mode is known. Exceptions inside the try blocks are
 * printed and not passed on.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.internal.Intrinsics;
import music.volume.equalizer.bassbooster.virtualizer.pay.R;

/**
 * 通知服务类，显示EQ状态的前台通知。
 */
public abstract class NotificationService extends Service {

    /**
     * Created in onCreate and reused by every showNotification call. If construction there failed,
     * it stays null, which showNotification turns into a caught exception.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * The collapsed layout. It is replaced with a fresh RemoteViews on each showNotification call,
     * so no earlier click handler, image or colour carries over.
     */
    public RemoteViews smallView;
    /**
     * The expanded layout, rebuilt on each call like smallView. Only this layout carries the
     * preset, bass and virtualizer step buttons and the divider lines.
     */
    public RemoteViews bigView;

    /**
     * Called by onConfigurationChanged whenever the system reports night mode as on or off. The
     * subclass decides how to restyle.
     */
    public abstract void applyTheme();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Kotlin runtime check: a null newConfig throws NullPointerException before the superclass
        // sees it.
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are compared. Example: uiMode 0x21 (normal type, night on)
        // masked with 0x30 gives 0x20, which is UI_MODE_NIGHT_YES, so applyTheme runs. A masked
        // value of 0 is UI_MODE_NIGHT_UNDEFINED and changes nothing.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
            case Configuration.UI_MODE_NIGHT_NO:
                applyTheme();
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
    }

    /**
     * 创建通知，Android O 及以上创建通知渠道并启动前台服务。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The builder is bound to Channel_ID. On versions before O, NotificationCompat ignores
            // the channel argument.
            notificationBuilder = new NotificationCompat.Builder(getApplication(), Channel_ID);
            notificationBuilder.setGroup(Channel_Group);
            // There is no timestamp, and the notification is marked ongoing so the user cannot
            // swipe it away. A small icon is set because a notification cannot be posted without
            // one.
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_lib_notification_small_icon);

            // Before O, no channel is created and startForeground is not called here. On those
            // versions the first showNotification call puts the service in the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance posts without sound. The channel's user-visible name comes from a
                // string resource.
                NotificationChannel notificationChannel = new NotificationChannel(Channel_ID, getResources().getString(R.string.coocent_eq_dialog_title), NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // getSystemService may return null. Channel creation is then skipped, but
                // startForeground still runs.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // Posts the builder before any custom views are attached, so the service is in the
                // foreground before showNotification supplies content.
                startForeground(ONGOING_NOTIFICATION_ID, notificationBuilder.build());
            }
        } catch (Exception e) {
            // Any exception is only printed, and onCreate returns normally. notificationBuilder
            // may then be null, or the foreground start may not have happened.
            e.printStackTrace();
        }
    }

    /**
     * 更新通知显示。
     *
     * @param name         EQ名称
     * @param bassStrength 低音强度
     * @param virtualizer  环绕立体声强度
     * @param switchIcon   EQ switch图标
     */
    public final void showNotification(String name, int bassStrength, int virtualizer, int switchIcon, PendingIntent pendingIntent) {

        // name must be non-null. This check sits outside the try, so a null name throws to the
        // caller instead of being printed.
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            // Both views are recreated from scratch on every call, so every handler, image, text
            // and colour below has to be set again here.
            this.smallView = new RemoteViews(getPackageName(), R.layout.lib_notification_small);
            bigView = new RemoteViews(getPackageName(), R.layout.lib_notification_big);

            // One Intent is reused for close and then toggle. Both getBroadcast calls use request
            // code 0, so only the differing action keeps the two PendingIntents apart under Intent
            // matching.
            final Intent intent = new Intent();
            intent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getExitAction());

            PendingIntent servicePendingClose = null;
            try {
                servicePendingClose = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, intent, 0);


                if (smallView != null) {
                    smallView.setOnClickPendingIntent(R.id.img_smallNotification_close, servicePendingClose);
                }
                // The action switches to toggle for the second PendingIntent. The close
                // PendingIntent was already obtained with the exit action.
                intent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getToggleAction());
                PendingIntent servicePendingSwitch = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, intent, 0);

                if (smallView != null) {
                    smallView.setOnClickPendingIntent(R.id.img_smallNotification_eqSwitch, servicePendingSwitch);
                }
            } catch (Exception e1) {
                // If getting either PendingIntent fails, the remaining small-view buttons are left
                // without click handlers, but the switch icon and texts below are still filled in.
                e1.printStackTrace();
            }
            // switchIcon is a drawable resource id from the caller that shows the switch state. It
            // is set on both views.
            if (smallView != null) {
                smallView.setImageViewResource(R.id.img_smallNotification_eqSwitch, switchIcon);
            }
            // With a non-null pendingIntent, tapping the body fires it. With null, no root click
            // handler is set on either view.
            if (pendingIntent != null) {
                try {
                    if (smallView != null) {
                        smallView.setOnClickPendingIntent(R.id.rl_small_notification_root, pendingIntent);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // The large view gets its own Intent. It is reused for close, toggle and later the six
            // step buttons, each told apart only by its action under request code 0.
            final Intent bigNotificationIntent = new Intent();
            bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getExitAction());

            try {
                PendingIntent bigNotificationCloseIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_close, bigNotificationCloseIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getToggleAction());
                PendingIntent bigNotificationSwitchIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_eqSwitch, bigNotificationSwitchIntent);
                }
            } catch (Exception e2) {
                // A failure here leaves the large close or toggle button unwired, but the rest of
                // the method continues.
                e2.printStackTrace();
            }
            if (bigView != null) {
                bigView.setImageViewResource(R.id.img_bigNotification_eqSwitch, switchIcon);
            }
            if (pendingIntent != null) {
                try {
                    if (bigView != null) {
                        bigView.setOnClickPendingIntent(R.id.rl_bigNotification_root, pendingIntent);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // The small title is the equalizer label followed by name run through the small title
            // format. The bass and virtualizer lines each use the small subtitle format with their
            // own strength.
            String smallNotificationTitleFormatStr = getResources().getString(R.string.equalizer2_format_small_notification_title);
            Intrinsics.checkNotNullExpressionValue(smallNotificationTitleFormatStr, "resources.getString(R.st…small_notification_title)");

            String smallNotificationTitleStr = String.format(smallNotificationTitleFormatStr, name);
            String smallNotificationSubtitleFormatStr = getResources().getString(R.string.equalizer2_format_small_notification_subtitle);
            Intrinsics.checkNotNullExpressionValue(smallNotificationSubtitleFormatStr, "resources.getString(R.st…ll_notification_subtitle)");

            // String.format uses the default locale, so the digits in the strengths follow the
            // device's locale settings.
            String smallNotificationBassSubtitleStr = String.format(smallNotificationSubtitleFormatStr, bassStrength);
            // The same subtitle resource is read a second time for the virtualizer line, so both
            // small subtitles share one text pattern and differ only in the value.
            String smallNotificationSubtitleFormatStr2 = getResources().getString(R.string.equalizer2_format_small_notification_subtitle);
            Intrinsics.checkNotNullExpressionValue(smallNotificationSubtitleFormatStr2, "resources.getString(R.st…ll_notification_subtitle)");

            String smallNotificationVirSubtitleStr = String.format(smallNotificationSubtitleFormatStr2, virtualizer);

            if (smallView != null) {
                // The label string and the formatted value are joined directly; no separator is
                // added here.
                smallView.setTextViewText(R.id.tv_smallNotification_title, getResources().getString(R.string.equalizer_main_equalizer) + smallNotificationTitleStr);
            }

            if (smallView != null) {
                smallView.setTextViewText(R.id.tv_smallNotification_subtitle, getResources().getString(R.string.equalizer_main_bass_boost) + smallNotificationBassSubtitleStr);
            }

            if (smallView != null) {
                smallView.setTextViewText(R.id.tv_smallNotification_subtitle2, getResources().getString(R.string.equalizer_main_virtualizer) + smallNotificationVirSubtitleStr);
            }

            // The large view shows name as is. The bass and virtualizer strengths use the big
            // subtitle format, which is read once for each.
            String bigNotificationBassSubtitleFormatStr = getResources().getString(R.string.equalizer2_format_big_notification_subtitle);
            Intrinsics.checkNotNullExpressionValue(bigNotificationBassSubtitleFormatStr, "resources.getString(R.st…ig_notification_subtitle)");

            String bigNotificationBassSubtitleStr = String.format(bigNotificationBassSubtitleFormatStr, bassStrength);

            String bigNotificationVirSubtitleFormatStr = getResources().getString(R.string.equalizer2_format_big_notification_subtitle);
            Intrinsics.checkNotNullExpressionValue(bigNotificationVirSubtitleFormatStr, "resources.getString(R.st…ig_notification_subtitle)");

            String bigNotificationVirSubtitleStr = String.format(bigNotificationVirSubtitleFormatStr, virtualizer);
            if (bigView != null) {
                bigView.setTextViewText(R.id.tv_bigNotification_eqTitle, name);
            }

            if (bigView != null) {
                bigView.setTextViewText(R.id.tv_bigNotification_bassTitle, bigNotificationBassSubtitleStr);
            }

            if (bigView != null) {
                bigView.setTextViewText(R.id.tv_bigNotification_virTitle, bigNotificationVirSubtitleStr);
            }

            // Both views show the launcher icon in their icon slot.
            if (smallView != null) {
                smallView.setImageViewResource(R.id.img_smallNotification_icon, R.mipmap.ic_launcher);
            }
            if (bigView != null) {
                bigView.setImageViewResource(R.id.img_bigNotification_icon, R.mipmap.ic_launcher);
            }
            // detectTheme receives the small layout and its title view id, and the callback passed
            // here supplies both branches. Each branch recolours bigView's two divider lines and
            // six step-button images. Only when its flag is true does it also set the text colours
            // of both views.
            NotificationThemeUtil.Companion.detectTheme(NotificationService.this, R.layout.lib_notification_small, R.id.tv_smallNotification_title, new NotificationThemeUtil.Companion.ThemeCallback() {
                @Override
                public void onLightTheme(boolean isLight) {
                    // Light branch: the divider lines take the light line colour, and the step
                    // buttons use drawable resources directly. btn_notification03 and
                    // btn_notification04 serve both the bass row and the virtualizer row.
                    if (bigView != null) {
                        bigView.setInt(R.id.tv_bigNotification_line, "setBackgroundColor", getResources().getColor(R.color.lib_light_notification_line));
                    }
                    if (bigView != null) {
                        bigView.setInt(R.id.tv_bigNotification_line2, "setBackgroundColor", getResources().getColor(R.color.lib_light_notification_line));
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_eqStart, R.drawable.btn_notification01);
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_eqEnd, R.drawable.btn_notification02);
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_bassStart, R.drawable.btn_notification03);
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_bassEnd, R.drawable.btn_notification04);
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_virStart, R.drawable.btn_notification03);
                    }
                    if (bigView != null) {
                        bigView.setImageViewResource(R.id.img_bigNotification_virEnd, R.drawable.btn_notification04);
                    }
                    // Text is recoloured only when isLight is true. Titles become black, and
                    // bigView's three subtitle views get the light subtitle colour.
                    if (isLight) {
                        int textColor = Color.BLACK;
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_title, textColor);
                        }
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_subtitle, textColor);
                        }
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_subtitle2, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_eqTitle, textColor);
                        }
                        int subtitleTextColor = getResources().getColor(R.color.lib_light_notification_subtitle_text);
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_eqSubtitle, subtitleTextColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_bassTitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_bassSubtitle, subtitleTextColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_virTitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_virSubtitle, subtitleTextColor);
                        }
                    }
                }

                @Override
                public void onDarkTheme(boolean isLight) {
                    // Dark branch: it mirrors the light one but uses the dark line colour and sets
                    // the step buttons as bitmaps from loadBitmap rather than as resource ids.
                    if (bigView != null) {
                        bigView.setInt(R.id.tv_bigNotification_line, "setBackgroundColor", getResources().getColor(R.color.lib_dark_notification_line));
                    }
                    if (bigView != null) {
                        bigView.setInt(R.id.tv_bigNotification_line2, "setBackgroundColor", getResources().getColor(R.color.lib_dark_notification_line));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_eqStart, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification01, null));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_eqEnd, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification02, null));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_bassStart, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification03, null));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_bassEnd, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification04, null));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_virStart, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification03, null));
                    }
                    if (bigView != null) {
                        bigView.setImageViewBitmap(R.id.img_bigNotification_virEnd, NotificationThemeUtil.Companion.loadBitmap(NotificationService.this, R.drawable.btn_notification04, null));
                    }
                    // When the flag is true here, every text view in both layouts, subtitles
                    // included, gets the single dark text colour.
                    if (isLight) {
                        int textColor = getResources().getColor(R.color.lib_dark_notification_text);
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_title, textColor);
                        }
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_subtitle, textColor);
                        }
                        if (smallView != null) {
                            smallView.setTextColor(R.id.tv_smallNotification_subtitle2, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_eqTitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_eqSubtitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_bassTitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_bassSubtitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_virTitle, textColor);
                        }
                        if (bigView != null) {
                            bigView.setTextColor(R.id.tv_bigNotification_virSubtitle, textColor);
                        }
                    }
                }
            });

            // The step buttons exist only on the large view: previous and next preset, bass down
            // and up, virtualizer down and up. Each one reuses bigNotificationIntent with a new
            // action under request code 0.
            try {
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getPrevPresetAction());
                PendingIntent eqStartIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_eqStart, eqStartIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getNextPresetAction());
                PendingIntent eqEndIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_eqEnd, eqEndIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getBassDownAction());
                PendingIntent bassStartIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_bassStart, bassStartIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getBassUpAction());
                PendingIntent bassEndIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_bassEnd, bassEndIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getVirtDownAction());
                PendingIntent virStartIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_virStart, virStartIntent);
                }
                bigNotificationIntent.setAction(AppHelper.INSTANCE.forContext(NotificationService.this).getVirtUpAction());
                PendingIntent virEndIntent = PendingIntent
                        .getBroadcast(getApplicationContext(), 0, bigNotificationIntent, 0);

                if (bigView != null) {
                    bigView.setOnClickPendingIntent(R.id.img_bigNotification_virEnd, virEndIntent);
                }
            } catch (Exception e2) {
                // An exception here leaves the step buttons after the failing one without
                // handlers. The views are still attached and posted below.
                e2.printStackTrace();
            }
            // notificationBuilder is null only if onCreate failed. In that case
            // throwUninitializedPropertyAccessException throws, the outer catch prints it, and
            // nothing is posted.
            NotificationCompat.Builder builder = notificationBuilder;
            if (builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("builder");
            }

            // The custom views become the collapsed and expanded content of the notification.
            builder.setCustomContentView(this.smallView);
            builder.setCustomBigContentView(this.bigView);

            // Using the same ID replaces the notification from onCreate or from the previous call.
            // Before O, this is where the service first enters the foreground.
            startForeground(ONGOING_NOTIFICATION_ID, builder.build());


        } catch (Exception e) {
            // Any other exception inside the try, such as a missing resource, is printed, and no
            // new notification is posted by this call.
            e.printStackTrace();
        }
    }

    /**
     * 统一Channel的ID
     */
    public static final String Channel_ID = "channel";
    /**
     * Group key set on every notification built by this service.
     */
    private static final String Channel_Group = "group";
    /**
     * Shared by onCreate and showNotification, so each post replaces the previous one instead of
     * adding a second notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 1;
}
