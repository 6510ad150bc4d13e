/*
 * Exercises sound output. soundedRenderer puts a renderer in a packed frame, applies the given
 * options, switches the parameter heuristic off, loads the disc image and clears the canvas. One
 * test renders with audio on and checks that curves were drawn. Another renders on a second thread
 * and checks that switching audio off lets that thread end. The last two check MusicalContext's
 * tonic and run PlayCurve's main to its end.
 */
package belbefen;

import static org.junit.Assert.*;

import java.awt.Frame;

import javax.sound.midi.ShortMessage;

import music.MusicalContext;

import org.junit.Test;

/** needs a sound card, or its stand-in stubs/asound.conf through ALSA_CONFIG_PATH */
public class SoundTest {

  /** a renderer shown in a frame, with the dark disc loaded and the given options */
  static LightLineRenderer soundedRenderer(String... args) throws Exception {
    LightLineRenderer r = new LightLineRenderer();
    Frame f = new Frame();
    f.add(r);
    f.pack();
    r.parseArgs(args);
    r.setUseParameterHeuristic(false);
    r.loadImage(LightLineRendererTest.discURL());
    r.clear();
    return r;
  }

  @Test(timeout = 30000)
  public void metaEventsDrawTheCurveAsItSounds() throws Exception {
    // Two iterations of 40-point curves keep the sounded run short.
    LightLineRenderer r = soundedRenderer("-i", "2", "-l", "40", "-g", "0.002", "-k", "1", "-r", "3");
    r.setUseAudio(true); // as the speaker button does, with the default point increment
    r.render(r.getIterations());
    assertTrue(r.drawIterations > 0);
    assertTrue(LightLineRendererTest.darkPixels(r) > 0);
    r.setUseAudio(false);
  }

  @Test(timeout = 30000)
  public void switchingSoundOffReleasesAPlayingCurve() throws Exception {
    LightLineRenderer r = soundedRenderer("-i", "3", "-l", "400", "-g", "0.002", "-k", "1", "-r", "3", "-aw", "4");
    // -aw 4 is expected to switch on weighted accumulation times and to set the point increment to
    // 4.
    assertTrue(r.pc.isWeightedAccTimes());
    assertEquals(4, r.pc.getPointIncrement());
    Thread t = new Thread(() -> r.render(r.getIterations()));
    t.start();
    // After 1.5 seconds the 400-point curves should still be playing; switching audio off must
    // then let render return within 5 seconds.
    Thread.sleep(1500);
    assertTrue(t.isAlive());
    r.setUseAudio(false);
    t.join(5000);
    assertFalse(t.isAlive());
  }

  @Test
  public void heardNotesMoveTheTonic() throws Exception {
    MusicalContext m = new MusicalContext();
    for (int k = 0; k < 8; k++)
      m.hear(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 100));
    // After eight NOTE_ON messages for key 67, the tonic is expected to be 7, which is 67 mod 12.
    assertEquals(7, m.tonica);
  }

  @Test(timeout = 30000)
  public void midiCheckRunsToItsEnd() {
    PlayCurve.main(new String[0]);
  }
}
