/*
 * Runs the voice call screen unchanged, but titles it as a video call and tags its saved call
 * record with the video-call attribute.
 */
package com.belnelia.im.ui;

/**
 * 视频通话页面：与语音通话相同，只是记录标为视频通话
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String getCallName() {
        return "视频通话";
    }

    @Override
    protected String getCallAttribute() {
        return "is_video_call";
    }
}
