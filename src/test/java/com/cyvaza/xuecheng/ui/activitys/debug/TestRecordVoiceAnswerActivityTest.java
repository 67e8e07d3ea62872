/*
 * Robolectric tests of the voice-answer debug screen that feed the shadowed AudioRecord with
 * generated 16-bit PCM and read the score the layout shows. setUp signs a grade-8 user in and
 * grants the recording and storage permissions. recordAndScore installs the audio source and
 * launches the screen, then waits for getMAppId to arrive from the backend. It taps record, lets
 * three simulated seconds pass, taps again and waits for the score text. A loud tone must score
 * strictly between 0 and 100, and silence exactly "0".
 */
package com.cyvaza.xuecheng.ui.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.cyvaza.xuecheng.AppDriver;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.widget.voiceanswer.RecordVoiceAnswerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The voice answer on its debug screen: the evaluation keys come from the backend, the answer is
 * recorded through the device's recorder, and the evaluation scores what was recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class TestRecordVoiceAnswerActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signInOfGrade8("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // The audio source is held statically by ShadowAudioRecord, so it is cleared here;
        // otherwise the next test would record this test's signal.
        ShadowAudioRecord.clearSource();
        driver.shutdown();
    }

    /** Records for three seconds of what the microphone hears (a loud tone, or silence): the score shown. */
    private String recordAndScore(boolean loud) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes little-endian samples, low byte first. The i + 1 bound stops before a
                // trailing odd byte, yet the whole requested size is still reported as read.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    // A 440 Hz sine of amplitude 8000 at 16 kHz, with sample counting on across
                    // calls so the wave stays continuous; for example, sample 10 gives
                    // 8000·sin(2π·440·10/16000) = 8000·sin(1.728) ≈ 7901.
                    short v = loud ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000.0)) : 0;
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                return sizeInBytes;
            }
        });
        TestRecordVoiceAnswerActivity screen = driver.launch(TestRecordVoiceAnswerActivity.class);
        RecordVoiceAnswerLayout layout = screen.findViewById(R.id.recordVoiceAnswerLayout);
        assertTrue(driver.waitFor(() -> layout.getMAppId() != null));
        TextView score = layout.findViewById(R.id.answerResultFractionTv);
        // Emptied first so that the wait below only passes once a new score has been written after
        // this recording.
        score.setText("");
        layout.findViewById(R.id.recordLayout).performClick();
        driver.pass(3000);
        layout.findViewById(R.id.recordLayout).performClick();
        assertTrue(driver.screen(), driver.waitFor(() -> score.getText().length() > 0));
        return score.getText().toString();
    }

    @Test
    public void recordedAnswerIsScoredFromItsAudio() {
        int loud = Integer.parseInt(recordAndScore(true));
        assertTrue("score " + loud, loud > 0 && loud < 100);
    }

    @Test
    public void silentAnswerScoresNothing() {
        assertEquals("0", recordAndScore(false));
    }
}
