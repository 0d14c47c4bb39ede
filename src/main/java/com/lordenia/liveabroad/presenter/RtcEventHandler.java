/*
 * Receives Agora RTC engine events for AudioRoomPresenter. Only onUserOffline reaches the app: it
 * posts through the presenter so that the view's onUserLeft runs for the departed uid. Every other
 * callback at most calls the base implementation and builds a string from its arguments.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;

import io.agora.rtc.IRtcEngineEventHandler;

final class RtcEventHandler extends IRtcEngineEventHandler {
     private AudioRoomPresenter owner;

     RtcEventHandler(AudioRoomPresenter owner) { this.owner = owner; }

     public final void onError(final int err) {
          super.onError(err);
          new StringBuilder("-->onError<--").append(err);
     }

     public final void onWarning(int warn) {
          super.onWarning(warn);
          new StringBuilder("-->onWarning<--").append(warn);
     }

     public final void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
          super.onJoinChannelSuccess(channel, uid, elapsed);
          new StringBuilder("-->onJoinChannelSuccess<--").append(channel)
                  .append("  -->uid<--").append(uid);

     }

     /**
      * Unlike the other callbacks, this one does not call the base implementation.
      */
     public final void onUserMuteAudio(final int uid, final boolean muted) {
          new StringBuilder().append(uid).append(" -->onUserMuteAudio<--");
     }

     public final void onAudioMixingFinished() {
          super.onAudioMixingFinished();
     }

     public final void onRejoinChannelSuccess(String channel, int uid, int
             elapsed) {
          super.onRejoinChannelSuccess(channel, uid, elapsed);
          new StringBuilder().append(uid).append(" -->RejoinChannel<--");
     }

     public final void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
          super.onLeaveChannel(stats);
     }

     public final void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
          super.onAudioVolumeIndication(speakers, totalVolume);
     }



     public final void onActiveSpeaker(final int uid) {
          super.onActiveSpeaker(uid);
          new StringBuilder("-->onActiveSpeaker<--").append(uid);
     }

     public final void onConnectionLost() {
          super.onConnectionLost();
     }

     public final void onStreamPublished(String url, int error) {
          super.onStreamPublished(url, error);
          new StringBuilder("-->onStreamUrlPublished<--").append(url)
                  .append(" -->error code<--").append(error);
     }

     public final void onStreamUnpublished(String url) {
          super.onStreamUnpublished(url);
          new StringBuilder("-->onStreamUrlUnpublished<--").append(url);
     }

     public final void onTranscodingUpdated() {
          super.onTranscodingUpdated();
     }

     public final void onUserJoined(final int uid, int elapsed) {
          super.onUserJoined(uid, elapsed);
          new StringBuilder("-->onUserJoined<--").append(uid);
     }

     public final void onClientRoleChanged(int oldRole, int newRole) {
          super.onClientRoleChanged(oldRole, newRole);
          // newRole 1 is Agora's broadcaster role and gets the host label; any other value gets
          // the audience label.
          new StringBuilder("-->onClientRoleChanged<--").append(newRole == 1 ? "主播" : "观众");
     }

     public final void onUserOffline(final int uid, final int reason) {
          super.onUserOffline(uid, reason);
          new StringBuilder("-->onUserOffline<--").append(uid)
                  .append("\n-->reason<--").append(reason);
          // The view update is handed to the presenter's post instead of being made on the
          // engine's callback thread, and is skipped when no view is attached.
          if (owner.view != null) {
               // reason is carried into the task, but only uid reaches the view.
               owner.post(() -> notifyUserOffline(uid, reason));
          }


     }

     /**
      * Casts the presenter's view to AudioRoomCallback, so the presenter must have been attached
      * with a view of that type.
      */
     private void notifyUserOffline(int uid, int reason) {
          ((AudioRoomCallback)owner.view).onUserLeft(uid);
     }
}
