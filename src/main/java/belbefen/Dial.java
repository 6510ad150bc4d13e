/*
 * Draws a fixed-size knob whose value in [0,1] stands for one full turn of a pointer line.
 * mouseDragged turns the pointer's angle around the centre into a value and repaints. paint draws
 * grey and white arcs as a rim, then the pointer. update calls paint without clearing the panel,
 * so paint erases the previous pointer itself by redrawing it in the background colour at
 * oldX/oldY, the end point saved by the last paint. setValue clamps out-of-range input; dragging
 * always yields values already in range.
 */
package belbefen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/** Dial is a generic Dial component
 * -- a component which lets you turn a dial to set a value in [0..1].
 * @see java.awt.Panel
 */

public class Dial extends Panel implements MouseMotionListener {
	/**
	 * 0 points straight down, and 0.25, 0.5 and 0.75 point right, up and left.
	 */
	double value = 0.;
	/**
	 * End point of the last pointer drawn. It starts at (0,0), so the first paint erases a line
	 * towards the top-left corner.
	 */
	int oldX=0, oldY=0;
	Dimension dimension = new Dimension(10, 10);

	public Dial(int x, int y) {
		dimension.width = x;
		dimension.height = y;
		this.setBackground(Color.lightGray);
		addMouseMotionListener(this);
		this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}

	public void setValue(double v) {
		if (v < 0) value = 0;
		else if (v > 1.) value = 1.;
		else value = v;
	}

	public double getValue() {
		return value;
	}

	public Dimension getMinimumSize() {
		return dimension;
	}
	public Dimension getPreferredSize() {
		return dimension;
	}
	public Dimension getMaximumSize() {
		return dimension;
	}

	/**
	 * Skipping the default clear avoids flicker, which is why paint must erase the old pointer
	 * itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		g.setColor(Color.gray);
		// Grey outer arcs on the lower right and white on the upper left, with the inner pair the
		// other way round, give the rim a raised edge around a sunken face.
		g.drawArc(1, 1, dimension.width-1, dimension.height-1, -135, 180);
		g.drawArc(2, 2, dimension.width-3, dimension.height-3, -135, 180);
		g.drawArc(3, 3, dimension.width-5, dimension.height-5, 40, 190);
		g.drawArc(4, 4, dimension.width-7, dimension.height-7, 40, 190);
		g.setColor(Color.white);
		g.drawArc(3, 3, dimension.width-5, dimension.height-5, -130, 170);
		g.drawArc(4, 4, dimension.width-7, dimension.height-7, -130, 170);
		g.drawArc(1, 1, dimension.width-1, dimension.height-1, 45, 180);
		g.drawArc(2, 2, dimension.width-3, dimension.height-3, 45, 180);

		// delete old line
		g.setColor(getBackground());
		g.drawLine(dimension.width/2, dimension.height/2, oldX, oldY);
		g.drawLine(dimension.width/2+1, dimension.height/2+1, oldX+1, oldY+1);

		// draw new line
		oldX = dimension.width/2 + (int)(.9*(dimension.width/2.*Math.sin(value*2.*Math.PI)));
		// The pointer reaches 0.9 of the half size. Value 0 gives sin 0 = 0 and cos 0 = 1, so the
		// pointer runs straight down; 0.25 gives sin = 1, so it runs right.
		oldY = dimension.height/2 + (int)(.9*(dimension.height/2.*Math.cos(value*2.*Math.PI)));
		g.setColor(Color.black);
		g.drawLine(dimension.width/2+1, dimension.height/2+1, oldX+1, oldY+1);
		g.setColor(Color.white);
		g.drawLine(dimension.width/2, dimension.height/2, oldX, oldY);
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		// atan2 returns a value in [-PI, PI], so adding PI and dividing by 2PI lands in [0,1]. A
		// pointer right of centre gives atan2(-dx, -0) = -PI/2, so the value is 0.25, which
		// matches paint.
		value = (Math.PI + Math.atan2(-(e.getX() - dimension.width/2.),
									 -(e.getY() - dimension.height/2.))) / (2*Math.PI);
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
	}

}
