/*
 * Checks that a LightCurve on a uniform gray image, where the gradient gives no push, moves only
 * by its initial speed along its start angle. flatCurve builds the curve, sets step and speed,
 * then computes every point.
 */
package belbefen;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class LightCurveTest {

  /** a curve on a flat gray image, where the gradient adds nothing */
  private LightCurve flatCurve(double speed) {
    int[] pix = new int[50 * 50];
    Arrays.fill(pix, 128);
    LightCurve c = new LightCurve(0, new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), pix,
        25, 10, Math.PI / 2, 10, true);
    c.setStepSize(1);
    c.setInitialSpeed(speed);
    c.computeAll();
    return c;
  }

  @Test
  public void initialSpeedMovesTheCurveAlongItsStartAngle() {
    LightCurve moving = flatCurve(2);
    assertEquals(25, moving.xCoords[9]);
    // With start angle pi/2 and step 1, speed 2 adds 2 to y per point, so index 9 sits at y = 10 +
    // 18 = 28 while x stays at 25.
    assertEquals(10 + 9 * 2, moving.yCoords[9]);

    LightCurve resting = flatCurve(0);
    assertEquals(25, resting.xCoords[9]);
    assertEquals(10, resting.yCoords[9]);
  }
}
