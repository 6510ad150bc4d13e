/*
 * Drives the whole applet through synthetic AWT events. start launches it through main once for
 * the class, finds its frame by title and takes the applet as the frame's first component. All
 * tests share that frame and applet, so buttons added or switches flipped in one test are still
 * there in the next. buttons reads the chooser's inner panel, and mouse sends a mouse event at
 * (10,10). quitEndsTheProgram runs this class's main in a child JVM, so that Quit ends that
 * process and not the test runner.
 */
package belbefen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** the applet as main starts it in its AppletFrame; needs a screen (Xvfb) */
public class LinesAndSoundAppletTest {

  static Frame frame;
  static LinesAndSoundApplet applet;

  @BeforeClass
  public static void start() {
    LinesAndSoundApplet.main(new String[0]);
    for (Frame f : Frame.getFrames())
      if ("ETUGUES - ETUDES GRADUEES".equals(f.getTitle())) frame = f;
    applet = (LinesAndSoundApplet) frame.getComponent(0);
  }

  @AfterClass
  public static void quit() {
    frame.dispose();
  }

  static Component[] buttons() {
    return ((Container) applet.chooser.getComponent(0)).getComponents();
  }

  static void mouse(Component c, int id) {
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 10, 10, 1, false));
  }

  @Test
  public void startShowsTheChooser() {
    Component[] b = buttons();
    // Sound button, seven image buttons, step dial and plus button make ten.
    assertEquals(10, b.length);
    assertTrue(b[0] instanceof SoundButton);
    for (int i = 1; i < 8; i++) assertTrue(b[i] instanceof ImageButton);
    assertTrue(b[8] instanceof Dial);
    assertTrue(b[9] instanceof AddButton);
  }

  @Test(timeout = 30000)
  public void choosingAnImageDrawsItsCurves() throws Exception {
    applet.addImageFromURL(LightLineRendererTest.discURL().toString());
    Component[] b = buttons();
    // addImageFromURL appends the disc's button at the end of the chooser.
    ImageButton disc = (ImageButton) b[b.length - 1];
    mouse(disc, MouseEvent.MOUSE_CLICKED);
    // Joining the render thread lets the assertions see the finished drawing, and the 30-second
    // timeout stops a render that hangs.
    applet.thread.join();
    assertSame(disc.getImage(), applet.renderer.source);
    assertTrue(LightLineRendererTest.darkPixels(applet.renderer) > 100);
  }

  @Test
  public void plusButtonAddsTheImageTypedIn() throws Exception {
    int before = buttons().length;
    // Index 9 is the plus button, which puts a TextField on the applet.
    mouse(buttons()[9], MouseEvent.MOUSE_CLICKED);
    TextField field = null;
    for (Component c : applet.getComponents())
      if (c instanceof TextField) field = (TextField) c;
    field.setText(LightLineRendererTest.discURL().toString());
    // A typed newline submits the URL; afterwards the field must be gone and one button added
    // where the old list ended.
    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
    for (Component c : applet.getComponents())
      assertFalse(c instanceof TextField);
    Component[] after = buttons();
    assertEquals(before + 1, after.length);
    assertEquals(80, ((ImageButton) after[before]).getImage().getWidth(null));
  }

  @Test
  public void dialSetsTheStepSize() {
    Dial dial = (Dial) buttons()[8];
    // A drag to (10,40) is expected to give the dial a positive value and to set the step size to
    // 0.1 plus that value.
    dial.dispatchEvent(new MouseEvent(dial, MouseEvent.MOUSE_DRAGGED, 0, 0, 10, 40, 0, false));
    assertTrue(dial.getValue() > 0);
    assertEquals(0.1 + dial.getValue(), applet.renderer.getStepSize(), 0);
  }

  @Test
  public void keysOnTheDrawingAreaSwitchScaleOriginalAndSound() {
    LightLineRenderer r = applet.renderer;
    boolean scaled = r.scaleImage, orig = r.showOrig;
    for (char key : "soa".toCharArray())
      r.dispatchEvent(new KeyEvent(r, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key));
    assertEquals(!scaled, r.scaleImage);
    assertEquals(!orig, r.showOrig);
    assertTrue(r.getUseAudio());
    // Releasing the mouse on the sound button switches audio off again.
    mouse(buttons()[0], MouseEvent.MOUSE_RELEASED);
    assertFalse(r.getUseAudio());
  }

  @Test
  public void quitEndsTheProgram() throws Exception {
    // Starts a new JVM with the same Java home and class path, running this class's main.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
    // ended is false if the child was still running after 30 seconds; an exit code of 0 shows that
    // Quit ended it.
    boolean ended = p.waitFor(30, TimeUnit.SECONDS);
    p.destroyForcibly();
    assertTrue(ended);
    assertEquals(0, p.exitValue());
  }

  /** File -> Quit of a started program, in a process of its own */
  public static void main(String[] args) {
    start();
    // The first item of the menu bar's first menu is taken as Quit, and the event carries its
    // label as the command.
    MenuItem quit = frame.getMenuBar().getMenu(0).getItem(0);
    quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getLabel()));
  }
}
