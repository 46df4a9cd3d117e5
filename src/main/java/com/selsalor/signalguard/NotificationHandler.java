/*
 * Rebuilds the ongoing status notification each time a status code arrives as a numeric string in
 * msg.obj. The custom view is filled from SSService's static state: title, bar image, signal text
 * and the two log counts. The status-bar icon is chosen from the icon settings and
 * signalMagnitude. Outside quiet hours, codes 2, 3 and 4 add sound, vibration and lights. The
 * notification is then marked ongoing and the service is asked to show it.
 */
package com.selsalor.signalguard;

import android.app.Notification;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.text.ParseException;

class NotificationHandler extends Handler
{
  final SSService service;
  
  NotificationHandler(SSService service)
  {
    this.service = service;
  }
  
  /**
   * msg.obj must be a String holding an integer, or the cast or parse throws before the
   * notification changes. Code 1, and any code other than 2, 3 or 4, redraws without adding any
   * alert.
   */
  public void handleMessage(Message msg)
  {
    int statusCode = Integer.parseInt((String)msg.obj);
    SSService.notificationView.setImageViewResource(R.id.imageView1, SSService.defaultIconId);
    SSService.notificationView.setTextViewText(R.id.tvsoftguid, SSService.notifyTitle);
    // signalBars 1 to 5 select the matching bar image; 0 and any other value show the empty-bar
    // image.
    switch (SSService.signalBars)
    {
    case 1: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_1_32);
      break;
    case 2: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_2_32);
      break;
    case 3: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_3_32);
      break;
    case 4: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_4_32);
      break;
    case 5: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_5_32);
      break;
    default: 
      SSService.notificationView.setImageViewResource(R.id.imageView2, R.drawable.signal_0_32);
      break;
    }
    SSService.notificationView.setTextViewText(R.id.textView2, SSService.notifyText);
    SSService.notificationView.setTextViewText(R.id.textView3, String.valueOf(SSService.logCount));
    SSService.notificationView.setTextViewText(R.id.textView4, String.valueOf(SSService.alertLogCount));
    SSService.notification.contentView = SSService.notificationView;
    SSService.notification.contentIntent = SSService.mainPendingIntent;
    // When isRunIcon is 2 the icon is set to 0. Otherwise runIconType 1 picks from
    // signalIconsLight, type 2 picks from signalIconsDark or signalIconsSmall, and any other type
    // uses defaultIconId.
    if (SSService.isRunIcon != 2)
    {
      if (SSService.runIconType == 1)
      {
        if (SSService.isLte)
        {
          // signalMagnitude holds the absolute dBm and is used directly as the array index.
          SSService.notification.icon = SSService.signalIconsLight[SSService.signalMagnitude];
        }
        else
        {
          // Non-LTE magnitudes are capped at 130 before indexing, and the capped value is written
          // back to the shared signalMagnitude.
          if (SSService.signalMagnitude > 130) {
            SSService.signalMagnitude = 130;
          }
          SSService.notification.icon = SSService.signalIconsLight[SSService.signalMagnitude];
        }
      }
      else if (SSService.runIconType == 2)
      {
        if (SSService.isLte)
        {
          // LTE magnitudes of 94 and above index signalIconsSmall from 0; for example, -100 dBm
          // gives magnitude 100 and index 6. Magnitudes below 94 index signalIconsDark directly.
          if (SSService.signalMagnitude >= 94) {
            SSService.notification.icon = SSService.signalIconsSmall[(-94 + SSService.signalMagnitude)];
          } else {
            SSService.notification.icon = SSService.signalIconsDark[SSService.signalMagnitude];
          }
        }
        else
        {
          if (SSService.signalMagnitude > 130) {
            SSService.signalMagnitude = 130;
          }
          SSService.notification.icon = SSService.signalIconsDark[SSService.signalMagnitude];
        }
      }
      else
      {
        SSService.notification.icon = SSService.defaultIconId;
      }
    }
    else
    {
      SSService.notification.icon = 0;
    }
    // defaults and sound are cleared on every message, so a plain redraw does not replay the alert
    // from the previous message.
    SSService.notification.defaults = 0;
    SSService.notification.sound = null;
    try
    {
      // During quiet hours no sound, vibration or lights are added for any code.
      if (!this.service.isQuietHours()) {
        if (statusCode == 2)
        {
          try
          {
            // Loss and restore alerts are on unless their setting is 2, and the ring is also
            // skipped while isRecentlyRang() is true. A ring type URI, when set, replaces the
            // default sound.
            if ((SSService.isLostRing != 2) && (!this.service.isRecentlyRang())) {
              if (SSService.lostRingType != null) {
                SSService.notification.sound = Uri.parse(SSService.lostRingType);
              } else {
                SSService.notification.defaults |= Notification.DEFAULT_SOUND;
              }
            }
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
          if (SSService.isLostShake != 2) {
            SSService.notification.defaults |= Notification.DEFAULT_VIBRATE;
          }
          if (SSService.isLostLed != 2) {
            SSService.notification.defaults |= Notification.DEFAULT_LIGHTS;
          }
        }
        else if (statusCode == 3)
        {
          try
          {
            if ((SSService.isRestoreRing != 2) && (!this.service.isRecentlyRang())) {
              if (SSService.restoreRingType != null) {
                SSService.notification.sound = Uri.parse(SSService.restoreRingType);
              } else {
                SSService.notification.defaults |= Notification.DEFAULT_SOUND;
              }
            }
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
          if (SSService.isRestoreShake != 2) {
            SSService.notification.defaults |= Notification.DEFAULT_VIBRATE;
          }
          if (SSService.isRestoreLed != 2) {
            SSService.notification.defaults |= Notification.DEFAULT_LIGHTS;
          }
        }
        else if (statusCode == 4)
        {
          try
          {
            // The base-change alerts test == 1, so they are off unless the setting is exactly 1.
            // This differs from the != 2 tests used for codes 2 and 3.
            if ((SSService.isBaseChangeRing == 1) && (!this.service.isRecentlyRang())) {
              if (SSService.baseChangeRingType != null) {
                SSService.notification.sound = Uri.parse(SSService.baseChangeRingType);
              } else {
                SSService.notification.defaults |= Notification.DEFAULT_SOUND;
              }
            }
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
          // isBaseChangeShake and isBaseChangeLed are set from the FromSettingBaseChangeShake and
          // FromSettingBaseChangeLed extras.
          if (SSService.isBaseChangeShake == 1) {
            SSService.notification.defaults |= Notification.DEFAULT_VIBRATE;
          }
          if (SSService.isBaseChangeLed == 1) {
            SSService.notification.defaults |= Notification.DEFAULT_LIGHTS;
          }
        }
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    // FLAG_ONGOING_EVENT is OR'd in, so any flags already on the notification are kept.
    SSService.notification.flags = (Notification.FLAG_ONGOING_EVENT | SSService.notification.flags);
    this.service.showNotification();
    super.handleMessage(msg);
  }
}
