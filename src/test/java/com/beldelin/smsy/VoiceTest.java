package com.beldelin.smsy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Record, play, encode and recognise, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	MainActivity activity;
	String dir;
	/** What the microphone hears, and how many bytes it handed over. */
	byte sample;
	AtomicInteger heard = new AtomicInteger();
	/**
	 * Every AudioRecord the activity builds, collected by the source provider so that release can
	 * be checked across all of them.
	 */
	List<AudioRecord> recorders = new ArrayList<AudioRecord>();

	@Before
	public void setUp() {
		activity = Game.start();
		dir = activity.getFilesDir().getPath();
		activity.initXunFei(dir);
		ShadowAudioRecord.setSourceProvider(record -> {
			recorders.add(record);
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					// Fills the whole requested range but reports only half of it as read, so a
					// recording that keeps exactly the reported bytes adds up to heard.
					Arrays.fill(data, offset, offset + size, sample);
					heard.addAndGet(size / 2);
					return size / 2;
				}
			};
		});
	}

	boolean microphoneReleased() {
		// AudioRecord.release leaves the state at STATE_UNINITIALIZED; when no recorder was built,
		// this is true as well.
		return recorders.stream().allMatch(record -> record.getState() == AudioRecord.STATE_UNINITIALIZED);
	}

	/** The game calls from its own thread, which has no Looper. */
	void onGameThread(Runnable call) throws InterruptedException {
		// Joining makes the call finish before the test goes on.
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
	}

	File voice(String id) {
		return new File(dir + "/voicedata/" + id + ".pcm");
	}

	void record(String id, int chunks) {
		// RecorderStart must answer 0 and each update true, or the helper fails the test.
		assertEquals(0, activity.RecorderStart(id, 10, true));
		for (int i = 0; i < chunks; i++) {
			assertTrue(activity.RecorderUpdate());
		}
		activity.RecorderStop();
	}

	@Test
	public void recordingKeepsWhatWasReadAndItsVolume() throws Exception {
		onGameThread(() -> activity.EnableXunFei(false));
		sample = 100;
		assertEquals(0, activity.RecorderStart("loud", 10, true));
		assertTrue(activity.RecorderUpdate());
		// One update with samples of 100 is expected to give volume 4, and silence gives 0 below.
		assertEquals(4, activity.getRecordVolume());
		assertTrue(activity.RecorderUpdate());
		activity.RecorderStop();
		assertTrue(microphoneReleased());
		byte[] loud = new byte[heard.get()];
		Arrays.fill(loud, (byte) 100);
		// The file must hold exactly the bytes reported as read, all of value 100, not the whole
		// buffers that were filled.
		assertArrayEquals(loud, Files.readAllBytes(voice("loud").toPath()));

		sample = 0;
		record("quiet", 1);
		assertEquals(0, activity.getRecordVolume());
		// One update instead of two, so the file is half as long as the loud one.
		assertEquals(loud.length / 2, voice("quiet").length());
	}

	@Test
	public void playingAPcmWritesItWhole() throws Exception {
		// 12345 bytes counting up, so a dropped, repeated or reordered byte, or a lost odd tail,
		// breaks the comparison.
		byte[] pcm = new byte[12345];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (byte) i;
		}
		voice("p").getParentFile().mkdirs();
		Files.write(voice("p").toPath(), pcm);
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		assertEquals(0, activity.playAudioDataFile("p", false));
		// Waiting on the playback future ensures every chunk has reached the listener before the
		// comparison.
		activity.m_xunfei.player.get(10, TimeUnit.SECONDS);
		assertArrayEquals(pcm, played.toByteArray());
		assertEquals(-1, activity.playAudioDataFile("none", false));
	}

	@Test
	public void pcmEncodesToAacAndPlays() throws Exception {
		// One second of 16-bit mono at 16 kHz: 16000 samples of a 440 Hz tone with amplitude 8000,
		// low byte first.
		byte[] pcm = new byte[32000];
		for (int i = 0; i < pcm.length / 2; i++) {
			short s = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		voice("a").getParentFile().mkdirs();
		Files.write(voice("a").toPath(), pcm);
		assertEquals(0, activity.pcm2AAC("a"));
		byte[] aac = Files.readAllBytes(new File(dir + "/voicedata/a").toPath());
		// The first 12 bits must be the ADTS sync word, all ones.
		assertEquals(0xFFF, ((aac[0] & 0xFF) << 4) | ((aac[1] & 0xF0) >> 4));
		assertEquals(-10, activity.pcm2AAC("none"));

		// The path is expected literally, double slash and trailing dot included, because the
		// shadow matches media info by this exact string.
		String played = dir + "/voicedata//a.";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals(0, activity.playAudioDataFile("a", true));
		assertTrue(activity.m_xunfei.mediaPlayer.isPlaying());
		ShadowMediaPlayer.addException(DataSource.toDataSource(dir + "/voicedata//b."), new IOException("unreadable"));
		// The IOException registered for b's source is expected to give -30.
		assertEquals(-30, activity.playAudioDataFile("b", true));
	}

	@Test
	public void recognitionTurnsThePcmIntoText() throws Exception {
		onGameThread(() -> activity.EnableXunFei(true));
		sample = 7;
		// Each ws entry contributes the w of its first cw candidate, 你好 then 世界, which is why 泥嚎
		// is left out of the expected text.
		SpeechRecognizer.setTestResult("{\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"泥嚎\"}]},{\"cw\":[{\"w\":\"世界\"}]}]}");
		record("r", 2);
		// The whole PCM file, by its length in bytes, is expected to reach the recognizer.
		assertTrue(Game.logged("SpeechRecognizer", "writeAudio " + voice("r").length() + " bytes"));
		assertEquals("你好世界", activity.getIatResultAll());
		assertTrue(activity.isAllRecognized());

		SpeechRecognizer.setTestResult(null);
		assertEquals(0, activity.pcm2Txt("r"));
		// With no result set, pcm2Txt still answers 0, but nothing is recognized and the text is
		// empty.
		assertFalse(activity.isAllRecognized());
		assertEquals("", activity.getIatResultAll());
		SpeechRecognizer.setTestResult("{\"ws\":[{\"cw\":[{\"w\":\"x\"}]}]}");
		assertEquals(-1, activity.pcm2Txt("none"));
		assertFalse(activity.isAllRecognized());

		int started = Game.log("SpeechRecognizer").size();
		activity.RecorderStart("c", 10, true);
		activity.RecorderUpdate();
		activity.RecorderCancel();
		assertTrue(microphoneReleased());
		// Cancelling must release the microphone and log no stopListening after the count taken in
		// started.
		assertFalse(Game.log("SpeechRecognizer").subList(started, Game.log("SpeechRecognizer").size()).stream()
				.anyMatch(l -> l.startsWith("stopListening")));
		// The main thread keeps its Looper.
		Game.start().EnableXunFei(true);
	}

	@Test
	public void resetReleasesTheDevices() throws Exception {
		onGameThread(() -> activity.EnableXunFei(false));
		activity.RecorderStart("x", 10, true);
		activity.resetAudio();
		activity.RecorderUpdate();
		// resetAudio released the recorder, so the update reads nothing.
		assertEquals(0, heard.get());

		activity.RecorderStart("x", 10, true);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/voicedata//x."), new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.playAudioDataFile("x", true);
		// No folder is made in this test, so voicedata must already exist from the setup or the
		// calls above.
		Files.write(voice("long").toPath(), new byte[1 << 20]);
		CountDownLatch playing = new CountDownLatch(1);
		CountDownLatch reset = new CountDownLatch(1);
		AtomicInteger chunks = new AtomicInteger();
		// The listener holds the first chunk until the reset has been called, which catches
		// playback in the middle of the file.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			chunks.incrementAndGet();
			playing.countDown();
			try {
				reset.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		activity.playAudioDataFile("long", false);
		assertTrue(playing.await(10, TimeUnit.SECONDS));
		activity.ResetAudioDevice();
		reset.countDown();
		activity.m_xunfei.player.get(10, TimeUnit.SECONDS);
		// Only the held chunk was written; the reset stopped the rest of the 1 MiB file.
		assertEquals(1, chunks.get());
		assertNull(activity.m_xunfei.mediaPlayer);
		activity.RecorderUpdate();
		// ResetAudioDevice also released the recording started for x, so this update reads
		// nothing.
		assertEquals(0, heard.get());
	}
}
