/*
 * Tests the renderer's command-line options and its image loading. discURL draws a black disc on a
 * white 80x60 image and saves it as a temporary PNG, so tests can load it by URL. darkPixels
 * counts canvas pixels darker than the light-gray ground as a measure of how much was drawn. The
 * applet and sound tests reuse both helpers.
 */
package belbefen;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

public class LightLineRendererTest {

  /** a dark disc on white, 80x60, written to a temporary file */
  static URL discURL() throws Exception {
    BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 80, 60);
    g.setColor(Color.black);
    g.fillOval(20, 10, 40, 40);
    File f = File.createTempFile("disc", ".png");
    f.deleteOnExit();
    ImageIO.write(img, "png", f);
    return f.toURI().toURL();
  }

  /** pixels of the canvas darker than its light-gray ground */
  static int darkPixels(LightLineRenderer r) {
    BufferedImage canvas = (BufferedImage) r.canvas;
    int n = 0;
    for (int y = 0; y < canvas.getHeight(); y++)
      for (int x = 0; x < canvas.getWidth(); x++)
        if ((canvas.getRGB(x, y) & 0xff) < Color.lightGray.getBlue()) n++;
    return n;
  }

  @Test
  public void optionsSetTheRenderingParameters() {
    LightLineRenderer r = new LightLineRenderer();
    r.parseArgs(new String[] {"-s", "3", "-c", "-x", "-i", "5", "-l", "7", "-g", "0.2", "-k", "0.5",
        "-v", "2", "-r", "9", "-p", "1.5"});
    assertTrue(r.getUseSplines());
    assertEquals(3, r.getControlScale(), 0);
    assertTrue(r.getUseContrast());
    assertEquals(5, r.getIterations());
    assertEquals(7, r.getCurveLength());
    assertEquals(0.2, r.getGradientScale(), 0);
    assertEquals(0.5, r.getStepSize(), 0);
    assertEquals(2, r.getInitialSpeed(), 0);
    assertEquals(1.5f, r.getPenWidth(), 0);
    assertFalse(r.getUseAudio());
    // The -r seed is checked by comparing the renderer's first draw with that of a Random seeded
    // with 9.
    assertEquals(new java.util.Random(9).nextDouble(), r.rand.nextDouble(), 0);
  }

  @Test
  public void loadsAnImageFromAUrlAndSizesTheCurvesFromIt() throws Exception {
    URL url = discURL();
    LightLineRenderer r = new LightLineRenderer(url);
    assertEquals(80, r.imgW);
    assertEquals(60, r.imgH);
    // imgpix holds one value per pixel, row by row with width 80: index 0 is the white corner
    // (255), and 30 * 80 + 40 is pixel (40,30), the disc's centre (0).
    assertEquals(255, r.imgpix[0]);
    assertEquals(0, r.imgpix[30 * 80 + 40]);
    // With no options, iterations default to 2 * sqrt(80 * 60) = 2 * 69.28, truncated to 138, and
    // the curve length takes the same value.
    assertEquals((int) (2 * Math.sqrt(80 * 60)), r.getIterations());
    assertEquals(r.getIterations(), r.getCurveLength());

    ImageChooser chooser = new ImageChooser();
    chooser.addImage(url);
    // The chooser's first child holds its buttons, and in a new chooser the first is the added
    // image's button.
    ImageButton button = (ImageButton) ((java.awt.Container) chooser.getComponent(0)).getComponent(0);
    assertEquals(80, button.getImage().getWidth(null));
  }
}
